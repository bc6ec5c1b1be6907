package unnamed;

import org.greenrobot.eventbus.EventBus;

/** Another name for the app's one EventBus. */
public class BusProvider {
  public static EventBus getBus() {
    return EventBus.getDefault();
  }
}
