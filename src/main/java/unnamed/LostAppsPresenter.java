/*
 * Runs findLostApps on the io scheduler and hands the list to the view on the main thread, then
 * hides progress and reports completion. On failure the view gets a load_failed message instead.
 * findLostApps collects enabled packages, then walks all packages, including disabled and
 * uninstalled-but-kept ones, and keeps the rest that qualify. The context field must be set
 * through LostAppsPresenterInjector before loadData.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.utils.NameComparator;
import com.zalvatra.anzenbokusu.utils.RankLetterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds installed apps that are hidden or disabled but have no hide record any more, so the user
 * can restore them (LostAppsActivity).
 */
public class LostAppsPresenter extends BasePresenter<LostAppsView, AppInfo> {
    Context context;

    LostAppsPresenter() {
    }

    public void loadData() {
        ObservableHelper.<List<AppInfo>>create(emitter -> {
            emitter.onNext(findLostApps());
            emitter.onComplete();
        }).subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(new Observer<List<AppInfo>>() {
                    @Override
                    public void onSubscribe(Action action) {
                        addDisposable(action);
                    }

                    @Override
                    public void onNext(List<AppInfo> apps) {
                        view.showAppList(apps);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        view.hideProgress();
                        view.showError(App.getAppContext().getString(R.string.load_failed, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        // Progress is hidden after the list was delivered, on completion, or on
                        // error.
                        view.hideProgress();
                        view.onLoadFinished();
                    }
                });
    }

    /** Hidden (missing from the normal list) or disabled packages with no HideApp record. */
    private List<AppInfo> findLostApps() {
        PackageManager pm = context.getPackageManager();
        // Enabled packages from the listing without MATCH_UNINSTALLED_PACKAGES; a package absent
        // here or disabled is a candidate below.
        Set<String> visible = new HashSet<>();
        for (ApplicationInfo info : pm.getInstalledApplications(PackageManager.MATCH_DISABLED_COMPONENTS)) {
            if (info.enabled) {
                visible.add(info.packageName);
            }
        }
        List<AppInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(
                PackageManager.MATCH_UNINSTALLED_PACKAGES | PackageManager.MATCH_DISABLED_COMPONENTS)) {
            // Skipped: packages without FLAG_INSTALLED, this app, any package in the enabled set,
            // and any already holding a HideApp record.
            if ((info.flags & ApplicationInfo.FLAG_INSTALLED) == 0
                    || context.getPackageName().equals(info.packageName)
                    || visible.contains(info.packageName)
                    || DataManager.getInstance().findHideApp(info.packageName) != null) {
                continue;
            }
            String name = String.valueOf(info.loadLabel(pm));
            apps.add(new AppInfo(info, name, RankLetterUtils.getRankLetter(name)));
        }
        // Sorted by NameComparator; Collections.sort is stable, so equal names keep their listing
        // order.
        Collections.sort(apps, new NameComparator());
        return apps;
    }
}
