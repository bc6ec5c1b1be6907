/*
 * Wraps one HideApp as a HideStateEvent and returns it unchanged through getApp.
 */
package unnamed;

import com.zalvatra.anzenbokusu.db.entity.HideApp;

/**
 * 用来存放隐藏的应用
 */
public class HideAppHolder implements HideStateEvent {

    private HideApp app;

    public HideAppHolder(HideApp app) {
        this.app = app;
    }

    public HideApp getApp(){
        return app;
    }
}
