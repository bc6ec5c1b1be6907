package unnamed;

import android.content.Context;

// The application-level component: hands the components below it the context they build from.
public interface AppComponent {
  Context context();
}
