package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.HideApp;

import java.util.List;

/**
 * View of HideAppPresenter2 and HideAppPresenter3: the flat hide list in custom order.
 */
public interface HideAppView extends BaseView {
    /** Answer of the root check. */
    void setRootStatus(boolean isRoot);

    void showHideApps(List<HideApp> apps);

    /** Answer of a restore by package name. */
    void onCommandResult(boolean success);

    void showHideProgress(int mode);

    void onHideAppResult(boolean success, int mode, String packageName);

    void showUnhideCount(int count);
}
