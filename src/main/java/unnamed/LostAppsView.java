package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;

import java.util.List;

/**
 * View of LostAppsPresenter: installed apps that are hidden or disabled without a record.
 */
public interface LostAppsView extends BaseView {
    void showError(String msg);

    void onLoadFinished();

    void showAppList(List<AppInfo> apps);
}
