package unnamed;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * getDefault() is the app's one EventBus; an instance holds a screen's running subscriptions
 * and disposes them all in unregisterAll().
 */
public class EventDispatcher {
  private final List<EventListener> listeners = new ArrayList<>();

  public static EventBus getDefault() {
    return EventBus.getDefault();
  }

  public synchronized void register(EventListener listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  public synchronized void unregisterAll() {
    for (EventListener listener : listeners) {
      listener.dispose();
    }
    listeners.clear();
  }
}
