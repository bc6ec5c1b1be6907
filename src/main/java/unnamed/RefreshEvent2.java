package unnamed;

/** Reload the list; one event with AppListEvent. */
public class RefreshEvent2 extends AppListEvent {
}
