package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;

import java.util.List;

/**
 * View of AppListPresenter: the installed-app list of the add-hide and app-lock tabs.
 */
public interface AppListView extends BaseView {
    void showApps(List<AppInfo> apps);
}
