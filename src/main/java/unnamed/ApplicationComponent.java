package unnamed;

// The application-level component as the fragment component's builder names it.
public interface ApplicationComponent extends AppComponent {
}
