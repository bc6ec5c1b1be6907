/*
 * Presents the installed-app list and records which apps are locked. The load methods build the
 * list off the main thread with RankLetterUtils, move delivery to the main thread and pass the
 * result to the view's showApps. Each subscription is registered through addDisposable.
 * updateLockState writes one app's checked state to DataManager, to PrfService.lockedApps and to
 * the "app_lock_using" preference on a background thread.
 */
package unnamed;

import android.content.Context;

import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.BasePresenter2;
import com.zalvatra.anzenbokusu.base.ObserverCallback;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.service.PrfService;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.RankLetterUtils;

import java.util.List;

public class AppListPresenter extends BasePresenter<AppListView, AppInfo> implements BasePresenter2 {
    Context context;

    AppListPresenter() {
    }

    // Clears the checked state of every app when uncheck is set.
    static List<AppInfo> resetChecked(boolean uncheck, List<AppInfo> appInfos) throws Exception {
        if (uncheck) {
            for (AppInfo appInfo : appInfos) {
                appInfo.setChecked(false);
            }
        }
        return appInfos;
    }

    public void updateLockState(AppInfo appInfo) {
        // Each call starts its own thread, and the threads run one at a time on the class lock, so
        // the stored list, the service's lockedApps map and the flag are updated consistently.
        new Thread(() -> {
            synchronized (AppListPresenter.class) {
            if (appInfo.isChecked()) {
                DataManager.getInstance().addLockApp(appInfo.getAppName(), appInfo.getPackageName());
                PrfService.lockedApps.put(appInfo.getPackageName(), true);
                // The flag is written only when it is currently false, so repeated locks cause no
                // redundant writes.
                if (!PrefUtils.getBoolean("app_lock_using", false)) {
                    PrefUtils.putBoolean("app_lock_using", true);
                }
            } else {
                DataManager.getInstance().deleteLockApp(appInfo.getPackageName());
                PrfService.lockedApps.put(appInfo.getPackageName(), false);
                // The flag is cleared only once the stored list is empty, so removing one of
                // several locked apps leaves it on.
                if (!DataManager.getInstance().hasLockApps())
                    PrefUtils.putBoolean("app_lock_using", false);
            }
            }
        }).start();
    }

    public void loadApps() {
        // Emits the full list exactly once and then completes; observeOn delivers onNext on the
        // main thread, so showApps may touch views.
        ObservableHelper.<List<AppInfo>>create(e -> {
            e.onNext(RankLetterUtils.getAllApps());
            e.onComplete();
        }).observeOn(MainScheduler.mainThread()).subscribe(new ObserverCallback<List<AppInfo>>(view, true) {
            @Override
            public void onSubscribe(Action d) {
                super.onSubscribe(d);
                // Registering the subscription lets the base presenter dispose of it later, so a
                // finished view stops receiving results.
                addDisposable(d);
            }

            @Override
            public void onNext(List<AppInfo> appInfos) {
                super.onNext(appInfos);

                view.showApps(appInfos);

            }

        });
    }

    public void loadFilteredApps(boolean ignoreSystem, boolean ignoreDisabled) {
        ObservableHelper.<List<AppInfo>>create(e -> {
            e.onNext(RankLetterUtils.getFilteredApps(ignoreSystem, ignoreDisabled));
            e.onComplete();
        }).map(appInfos -> resetChecked(ignoreDisabled, appInfos)).observeOn(MainScheduler.mainThread()).subscribe(new ObserverCallback<List<AppInfo>>(view, true) {
            @Override
            public void onSubscribe(Action d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

            @Override
            public void onNext(List<AppInfo> appInfos) {
                super.onNext(appInfos);

                view.showApps(appInfos);

            }

        });
    }
}
