package unnamed;

import org.greenrobot.eventbus.EventBus;

/** Another name for the app's one EventBus. */
public class AppEventBus {
  public static EventBus getDefault() {
    return EventBus.getDefault();
  }
}
