package unnamed;

import com.zalvatra.anzenbokusu.db.entity.HideApp;

/** An app's hidden state changed; HideAppHolder is posted as this event. */
public interface HideStateEvent {
  HideApp getApp();
}
