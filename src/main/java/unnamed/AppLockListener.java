package unnamed;

import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;

/**
 * Told when a row of the app-lock list is locked or unlocked (AppListPresenter.updateLockState).
 */
public interface AppLockListener {
    void onLockChanged(AppInfo app);
}
