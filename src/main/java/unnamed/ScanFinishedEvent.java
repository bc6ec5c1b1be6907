package unnamed;

/** One event with RefreshEvent2 / AppListEvent. */
public class ScanFinishedEvent extends RefreshEvent2 {
}
