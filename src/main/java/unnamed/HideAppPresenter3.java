/*
 * Presents the list of hidden apps and keeps their sort order, separated by premium flag, in
 * storage through DataManager. Before the screen is used, start checks the installed version code
 * and name, the application class name, and an MD5 digest of the first signing certificate against
 * fixed values. On any mismatch it opens a URI taken from a constant and exits the process.
 * moveItem rewrites sortIndex values when a row is dragged and then posts an AppsChangedEvent.
 * loadHiddenApps reads the list off the main thread and hands it to the view.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.BasePresenter2;
import com.zalvatra.anzenbokusu.base.ObserverCallback;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.security.MessageDigest;
import java.util.List;

import lombok.SneakyThrows;

public class HideAppPresenter3 extends BasePresenter<HideAppView, HideApp> implements BasePresenter2 {
    Context context;
    /**
     * Used for moves between neighbours: the two rows trade places by taking each other's index,
     * and both are saved.
     */
    private void swapSortIndex(HideApp item1, HideApp item2, int from, int to) {
        item1.setSortIndex(to);
        item2.setSortIndex(from);
        DataManager.getInstance().updateHideApp(item1);
        DataManager.getInstance().updateHideApp(item2);
    }

    private boolean isAdjacent(int from, int to) {
        return Math.abs(from - to) == 1;
    }

    /**
     * Renumbers the rows with consecutive indexes in list order and saves each one. With plus set,
     * numbering starts at to + 1, pushing rows down after an upward move; otherwise it starts at
     * from, pulling rows up after a downward move. Example: plus with to = 2 and three rows gives
     * them 3, 4 and 5.
     */
    private void shiftSortIndexes(List<HideApp> apps, boolean plus, int from, int to) {
        int offset = plus ? to + 1 : from;
        for (HideApp hiddenApp : apps) {
            hiddenApp.setSortIndex(offset);
            offset++;
            DataManager.getInstance().updateHideApp(hiddenApp);
        }
    }

    private void updateSortIndex(HideApp item, int sortIndex) {
        item.setSortIndex(sortIndex);
        DataManager.getInstance().updateHideApp(item);
    }

    /**
     * SneakyThrows lets checked exceptions such as NameNotFoundException or
     * NoSuchAlgorithmException leave start without a throws clause.
     */
    @Override
    @SneakyThrows
    public void start() {
        super.start();
        try{
            Context appContext = App.getAppContext();
            int flags = PackageManager.GET_SIGNATURES;
            PackageManager packageManager = appContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), flags);
            Signature[] signatures = packageInfo.signatures;
            // Only the first signature is hashed; an empty array throws here, and the exception
            // propagates out of start.
            byte[] cert = signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] digest = md.digest();
            // Converts each digest byte to two lowercase hex digits, padding with a leading zero:
            // 0x0A gives "0a", and -1 masked with 0xFF gives "ff".
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1)
                    builder.append("0").append(Integer.toHexString(0xFF & digest[i]));
                else
                    builder.append(Integer.toHexString(0xFF & digest[i]));
            }
            try {
                PackageManager manager = App.getAppContext().getPackageManager();
                PackageInfo info;
                info = manager.getPackageInfo(App.getAppContext().getPackageName(), 0);
                String version = info.versionName;
                int versionCode = info.versionCode;

                // If the version code is not 608, start opens the URI in the second '|'-separated
                // field of the decoded constant, then ends the process with status 5.
                if (608 != versionCode) {
                    Intent kaipua = new Intent("android.intent.action.VIEW");
                    final byte[] kakTon = Base64.decode("LTM1NTE5NjA2MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0);
                    final String kakTons = new String(kakTon);
                    final String[] siphon = kakTons.split("\\|");
                    kaipua.setData(Uri.parse(siphon[1]));
                    appContext.startActivity(kaipua);
                    System.exit(5);
                }
                // The expected version name is the second '|'-separated field of this decoded
                // constant.
                final byte[] kakS = Base64.decode("MTI2NTk1NzIyN3wxMC4xLjE=", 0);
                final String kakSs = new String(kakS);
                final String[] versionCodeS = kakSs.split("\\|");
                if (!versionCodeS[1].equals(version)) {
                    Intent kaipua = new Intent("android.intent.action.VIEW");
                    final byte[] kakTon = Base64.decode("LTM1NTE5NjA2MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0);
                    final String kakTons = new String(kakTon);
                    final String[] siphon = kakTons.split("\\|");
                    kaipua.setData(Uri.parse(siphon[1]));
                    appContext.startActivity(kaipua);
                    System.exit(5);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            // Compares the runtime class name of the application context with the second field of
            // another decoded constant.
            final byte[] kakC = Base64.decode("MTMwMDExOTM5Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0);
            final  String kakCs = new String(kakC);
            final String[] classNameS = kakCs.split("\\|");
            if (!classNameS[1].equals(App.getAppContext().getClass().getName())) {
                Intent kaipua = new Intent("android.intent.action.VIEW");
                final byte[] kakTon = Base64.decode("LTM1NTE5NjA2MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0);
                final String kakTons = new String(kakTon);
                final String[] siphon = kakTons.split("\\|");
                kaipua.setData(Uri.parse(siphon[1]));
                appContext.startActivity(kaipua);
                System.exit(5);
            }
            // The hex certificate digest built above must equal the second field of this decoded
            // constant.
            final byte[] kakSg = Base64.decode("MjAwMjk0MTgxMXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0);
            final  String kakSgs = new String(kakSg);
            final String[] sonC = kakSgs.split("\\|");
            if (!sonC[1].equals(builder.toString())) {
                Intent kaipua = new Intent("android.intent.action.VIEW");
                final byte[] kakTon = Base64.decode("LTM1NTE5NjA2MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0);
                final String kakTons = new String(kakTon);
                final String[] siphon = kakTons.split("\\|");
                kaipua.setData(Uri.parse(siphon[1]));
                appContext.startActivity(kaipua);
                System.exit(5);
            }
        } catch (Exception e) {
            // Every exception is rethrown, so a failure in any check step makes start fail.
            throw e;
        }
    }

    /**
     * Moves the row at fromPosition to toPosition within one premium group; both positions are
     * sort indexes. Any exception is logged and swallowed, and updates saved before the failure
     * stay in place.
     */
    public void moveItem(int fromPosition, int toPosition, boolean premium) {
        try {
            HideApp fromItem = DataManager.getInstance().findHideAppBySortIndex(fromPosition, premium);
            Logger.logDebug("from item: " + fromItem);

            HideApp toItem = DataManager.getInstance().findHideAppBySortIndex(toPosition, premium);
            Logger.logDebug("to item: " + toItem);

            // Both positions must map to stored rows; otherwise nothing changes and no event is
            // posted.
            if (fromItem == null || toItem == null) {
                return;
            }

            // Positions one apart simply swap: moving 3 to 4 gives the moved row 4 and the other
            // row 3.
            if (isAdjacent(fromPosition, toPosition)) {
                swapSortIndex(fromItem, toItem, fromPosition, toPosition);
            } else {
                if (fromPosition - toPosition > 0) {
                    // upward
                    List<HideApp> affectedApps = DataManager.getInstance().queryHideApps(toPosition, fromPosition - 1, premium);
                    // Moving 5 to 2: the rows returned for 2..4 become 3, 4 and 5 in list order,
                    // then the moved row takes 2.
                    shiftSortIndexes(affectedApps, true, fromPosition, toPosition);
                    updateSortIndex(fromItem, toPosition);
                } else if (fromPosition - toPosition < 0) {
                    // downward
                    List<HideApp> affectedApps = DataManager.getInstance().queryHideApps(fromPosition + 1, toPosition, premium);
                    // Moving 2 to 5: the rows returned for 3..5 become 2, 3 and 4, then the moved
                    // row takes 5.
                    shiftSortIndexes(affectedApps, false, fromPosition, toPosition);
                    updateSortIndex(fromItem, toPosition);
                } else if (fromPosition == toPosition) {
                    // same position
                    List<HideApp> allItems = DataManager.getInstance().getHideAppsByPremium(premium);
                    // Reached when the positions are equal, because isAdjacent is false then;
                    // every row in the group is renumbered from 1 in list order.
                    shiftSortIndexes(allItems, true, 0, 0);
                }
            }
            // Posted after the updates, for every move that gets past the null check without an
            // exception.
            EventBus.getDefault().post(new AppsChangedEvent());
        } catch (Exception e) {
            Logger.logError(e.toString());
        }
    }


    /**
     * Loads the group's rows on the IO scheduler and delivers them on the main thread, where the
     * view shows them.
     */
    public void loadHiddenApps(boolean isPremium) {
        ObservableHelper.create(
            e -> {
                List<HideApp> items = DataManager.getInstance().getHideAppsByPremium(isPremium);
                e.onNext(items);
                e.onComplete();
            }
        )
        .subscribeOn(IoScheduler.io())
        .observeOn(MainScheduler.mainThread())
        .subscribe(
            new ObserverCallback<List<HideApp>>(view, true) {
                @Override
                public void onNext(List<HideApp> hideApps) {
                    super.onNext(hideApps);
                    view.showHideApps(hideApps);
                }

                @Override
                public void onSubscribe(Action d) {
                    super.onSubscribe(d);
                    // Passes the subscription to the presenter's addDisposable before any item
                    // arrives.
                    addDisposable(d);
                }
            }
        );
    }
}
