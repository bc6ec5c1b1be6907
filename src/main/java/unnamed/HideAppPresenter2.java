/*
 * Hides and unhides installed apps for a HideAppView, either through device-owner policy calls or
 * through root shell commands, and keeps the stored HideApp records in step. Each public operation
 * builds a one-shot observable whose body runs on an I/O thread. It registers its subscription
 * through addSubscription and hands a result to the view on the main thread. start2 first compares
 * the installed package against embedded values and ends the process on a mismatch. The context
 * field and the unhideCount counter are shared across these pipelines; applyToHiddenApps resets
 * and increments the counter on the worker thread and reads it back on the main thread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.BasePresenter2;
import com.zalvatra.anzenbokusu.base.ObserverCallback;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.CommandUtils;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.DevicePolicyHelper;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.RootUtils;

import org.greenrobot.eventbus.EventBus;

import java.security.MessageDigest;
import java.util.List;

public class HideAppPresenter2 extends BasePresenter<HideAppView, HideApp> implements BasePresenter2 {
    /**
     * Used for device-owner checks and string lookups inside the pipelines below; start2 declares
     * a local of the same name that shadows it.
     */
    Context context;

    /**
     * Any exception raised during the check, including a missing package, is rethrown unchecked
     * through sneakyThrow, so start2 itself declares no checked exceptions.
     */
    @Override
    public void start2() {
        super.start2();
        // Checks version, application class and signing certificate; on mismatch opens a page and exits
        try {
            // Because this local shadows the field, every startActivity call below goes through
            // the application context.
            Context context = App.getAppContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only the first entry of the signatures array returned for GET_SIGNATURES is hashed.
            byte[] cert = packageInfo.signatures[0].toByteArray();
            StringBuilder hexString = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(cert);
            for (byte signatureByte : messageDigest.digest()) {
                // Each digest byte becomes two lowercase hex digits: for a byte of 0x0a,
                // toHexString gives "a", so a leading zero is added to make "0a". The 16-byte MD5
                // digest therefore yields a 32-character string.
                if (Integer.toHexString(0xFF & signatureByte).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & signatureByte));
                } else {
                    hexString.append(Integer.toHexString(0xFF & signatureByte));
                }
            }
            try
            {
                PackageInfo pInfo = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String version = pInfo.versionName;
                final String appVersionCode = "608";
                // versionCode is compared as a decimal string, so a version code of 607 gives
                // "607", which differs from "608" and takes the exit path.
                if (!appVersionCode.equals(String.valueOf(pInfo.versionCode))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Each embedded value is Base64 text that is split on "|", and only the part
                    // after the first bar is used.
                    intent.setData(Uri.parse(new String(android.util.Base64.decode("LTg4NzYzMTc3N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", android.util.Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    // The process ends right after the page is launched, so none of the later
                    // checks run.
                    System.exit(0x4c);
                }
                if (!new String(android.util.Base64.decode("LTQzMTUzNTAyMXwxMC4xLjE=", android.util.Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(android.util.Base64.decode("LTg4NzYzMTc3N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", android.util.Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(0x4c);
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // Rethrown here and then caught by the outer handler, which passes it to
                // sneakyThrow.
                throw e;
            }
            // Compares the runtime class name of the application context object with the embedded
            // name.
            if (!new String(android.util.Base64.decode("LTE3Nzg3NjEzNDh8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", android.util.Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(android.util.Base64.decode("LTg4NzYzMTc3N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", android.util.Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(0x4c);
            }
            // The lowercase hex hash built above is compared as a plain string.
            if (!new String(android.util.Base64.decode("LTE1MDgwNzkxNDN8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", android.util.Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(android.util.Base64.decode("LTg4NzYzMTc3N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", android.util.Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(0x4c);
            }
        }
        catch (Exception e)
        {
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs RootUtils.chmodAppCodePath first, then reports root as true when either the device
     * looks rooted or the root permission check passes, and passes that value to
     * view.setRootStatus. Errors are only logged, so the view keeps whatever root status it had
     * before.
     */
    public void checkRoot() {
        ObservableHelper.<Boolean>create(e -> {
            RootUtils.chmodAppCodePath();
            e.onNext(RootUtils.isDeviceRooted() || CommandUtils.checkRootPermission());
            e.onComplete();
        })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Action d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(Boolean b) {
                        Logger.d("is root: " + b);
                        view.setRootStatus(b);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loads the stored entries filtered by the premium flag and hands the list to
     * view.showHideApps, after ObserverCallback's own onSubscribe and onNext have run.
     */
    public void loadHiddenApps(boolean isPremium) {
        ObservableHelper
                .<List<HideApp>>create(e -> {
                    e.onNext(DataManager.getInstance().getHideAppsByPremium(isPremium));
                    e.onComplete();
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ObserverCallback<List<HideApp>>(view, true) {
                    @Override
                    public void onSubscribe(Action d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(List<HideApp> hideApps) {
                        super.onNext(hideApps);
                        view.showHideApps(hideApps);
                    }
                });
    }

    /**
     * Unhides one package. In device-owner mode it calls setAppHidden with false; otherwise it
     * runs the shell commands from getPackageStateCommand with indices 0 and 1, and the second
     * only on Lollipop and later. The view receives true when either the command check or
     * shouldShowApp reports success.
     */
    public void runCommand(String packageName) {
        ObservableHelper
                .<Boolean>create(e -> {
                    boolean result = false;
                    final String hide1CommandPrefix = RootUtils.getPackageStateCommand(0);
                    final String hide2CommandPrefix = RootUtils.getPackageStateCommand(1);
                    boolean isDeviceOwnerMode = DevicePolicyHelper.isDeviceOwner(context);
                    if (isDeviceOwnerMode) {
                        result = DevicePolicyHelper.setAppHidden(packageName, false);
                    }
                    else {
                        CommandUtils.CommandResult commandResult = CommandUtils.execute(hide1CommandPrefix + packageName, true);
                        Logger.d("commandResult: " + commandResult.result
                                + " ,successMsg: " + commandResult.successMsg
                                + " ,errorMsg: " + commandResult.errorMsg);
                        result = FileUtils.isUnhideSuccess(commandResult);
                        // On Lollipop and later, the outcome of the second command replaces the
                        // first command's outcome in result.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            commandResult = CommandUtils.execute(hide2CommandPrefix + packageName, true);
                            Logger.d("commandResult: " + commandResult.result
                                    + " ,successMsg: " + commandResult.successMsg
                                    + " ,errorMsg: " + commandResult.errorMsg);
                            result = FileUtils.isUnhideSuccess(commandResult);
                        }
                    }

                    // This lets a confirmed visible state count as success even when the shell
                    // output check fails.
                    boolean hasApplied = DevicePolicyHelper.shouldShowApp(isDeviceOwnerMode, packageName);
                    e.onNext(hasApplied || result);
                    e.onComplete();
                })
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Action d) {
                        addSubscription(d);
                        // Progress is shown only on the shell-command path.
                        if (!DevicePolicyHelper.isDeviceOwner(context)) {
                            view.showProgress();
                        }
                    }

                    @Override
                    public void onNext(Boolean b) {
                        view.onCommandResult(b);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view still receives false, and the error text is shown
                        // through the command_error string.
                        Logger.e(e.toString());
                        view.onCommandResult(false);
                        view.showMessage(context.getString(R.string.command_error, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Acts on one entry according to mode. Mode 0 unhides unless the app is already shown. Mode 1
     * hides when canHide allows and otherwise takes the unhide path. Mode 2 unhides and deletes
     * the record. After the policy call or shell command, the method either deletes the record or
     * saves the new hidden state and posts a HideAppHolder event.
     */
    public void unhideApp(final HideApp hideApp, final int mode) {
        ObservableHelper
                .<Boolean>create(e -> {
                    Logger.i("start unhide app: " + hideApp.toString());
                    // For mode 0 with the app not hidden, no command runs and true is reported at
                    // once.
                    if (isAlreadyShown(hideApp, mode)) {
                        e.onNext(true);
                    }
                    else {
                        // Defaults to the state command for the entry's stored mode, and is
                        // replaced by the hide prefix when hiding.
                        String command = RootUtils.getPackageStateCommand(hideApp.getMode());
                        boolean enable = canHide(hideApp, mode);
                        boolean result = false;
                        if (enable) {
                            command = RootUtils.getHideCommandPrefix();
                        }
                        boolean isDeviceOwnerMode = DevicePolicyHelper.isDeviceOwner(context);

                        // When hiding, the current device-owner status picks the mechanism. When
                        // unhiding, the status stored on the entry picks it, so the same mechanism
                        // that hid the app is used to show it.
                        if (enable ? isDeviceOwnerMode : hideApp.isDeviceOwnerMode()) {
                            // The return value of setAppHidden is not kept; success on this path
                            // is judged by applyHide below.
                            DevicePolicyHelper.setAppHidden(hideApp.getPackageName(), enable);
                        }
                        else {
                            CommandUtils.CommandResult commandResult
                                    = CommandUtils.execute(command + hideApp.getPackageName(), true);
                            Logger.d("commandResult: " + commandResult.result
                                    + " ,successMsg: " + commandResult.successMsg
                                    + " ,errorMsg: " + commandResult.errorMsg);
                            result = enable ? FileUtils.isHideSuccess(commandResult) : FileUtils.isUnhideSuccess(commandResult);
                        }

                        // Mode 2 deletes the record and reports true whatever the command outcome
                        // was.
                        if (2 == mode) {//unhide and delete
                            DataManager.getInstance().deleteHideApp(hideApp);
                            e.onNext(true);
                        }
                        else {
                            boolean hasApplied = applyHide(enable, hideApp, isDeviceOwnerMode);
                            if (hasApplied || result) {
                                hideApp.setIsHided(enable);
                                // The device-owner flag is refreshed only when hiding; when
                                // unhiding, the value recorded at hide time is kept.
                                hideApp.setIsDeviceOwnerMode(enable ? isDeviceOwnerMode : hideApp.isDeviceOwnerMode());
                                DataManager.getInstance().saveOrUpdateHideApp(hideApp);
                                // The event is posted after the record is saved, so subscribers of
                                // the default EventBus see the stored state.
                                EventBus.getDefault().post(new HideAppHolder(hideApp));
                                e.onNext(true);
                            }
                            else {
                                // On failure the record is left unchanged.
                                e.onNext(false);
                            }
                        }
                    }
                    e.onComplete();
                })
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Action d) {
                        addSubscription(d);
                        if (!DevicePolicyHelper.isDeviceOwner(context)) {
                            // The mode is passed so the view can show progress that matches the
                            // operation.
                            view.showHideProgress(mode);
                        }
                    }

                    @Override
                    public void onNext(Boolean b) {
                        view.onHideAppResult(b, mode, hideApp.getPackageName());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        view.onHideAppResult(false, mode, hideApp.getPackageName());
                        view.showMessage(context.getString(R.string.command_error, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Asks DevicePolicyHelper whether the target state now holds, using shouldHideApp when hiding
     * and shouldShowApp when showing.
     */
    private boolean applyHide(boolean enable, HideApp hideApp, boolean isDeviceOwnerMode) {
        boolean result;
        if (enable) {
            result = DevicePolicyHelper.shouldHideApp(isDeviceOwnerMode, hideApp.getPackageName());
        }
        else {
            result = DevicePolicyHelper.shouldShowApp(isDeviceOwnerMode, hideApp.getPackageName());
        }

        return result;
    }

    /**
     * True only for mode 0 when the app is not hidden. If the entry was hidden in device-owner
     * mode, the policy query decides; otherwise the stored isHided flag decides. For example, mode
     * 0 with a stored flag of false and no device-owner mode gives true.
     */
    private boolean isAlreadyShown(HideApp hideApp, int mode) {
        boolean alreadyShown = true;
        if (0 != mode) {
            alreadyShown = false;
        }
        else if (hideApp.isDeviceOwnerMode()
                ? DevicePolicyHelper.isAppHidden(hideApp.getPackageName())
                : hideApp.isHided()) {
            alreadyShown = false;
        }

        return alreadyShown;
    }

    /**
     * This is true only for mode 1 when the app is not already hidden. It uses the current
     * device-owner status, while isAlreadyShown uses the one stored on the entry.
     */
    private boolean canHide(HideApp hideApp, int mode) {
        // For example, mode 1 with no device owner and isHided false passes both checks, so the
        // result stays true; any mode other than 1 returns false at once.
        boolean canHide = true;
        if (1 != mode) {
            canHide = false;
        }
        else if (DevicePolicyHelper.isDeviceOwner(context)
                ? DevicePolicyHelper.isAppHidden(hideApp.getPackageName())
                : hideApp.isHided()) {
            canHide = false;
        }

        return canHide;
    }

    /**
     * Unhides every stored entry for the premium flag, deleting each record whose unhide succeeded
     * and counting those deletions. The view receives the count on completion and also on error.
     */
    public void applyToHiddenApps(boolean isPremium) {
        ObservableHelper
                .<Integer>create(e -> {
                    List<HideApp> hideApps = DataManager.getInstance().getHideAppsByPremium(isPremium);
                    // The count is reset on the worker thread before the loop; the main-thread
                    // callbacks read this field rather than the emitted value.
                    unhideCount = 0;
                    // Device-owner status is read once for the whole batch, not taken from each
                    // entry's stored flag.
                    boolean isDeviceOwnerMode = DevicePolicyHelper.isDeviceOwner(context);
                    for (HideApp hideApp : hideApps) {
                        final String command = RootUtils.getPackageStateCommand(hideApp.getMode());
                        boolean result = false;
                        if (isDeviceOwnerMode) {
                            DevicePolicyHelper.setAppHidden(hideApp.getPackageName(), false);
                        }
                        else {
                            CommandUtils.CommandResult commandResult = CommandUtils.execute(command + hideApp.getPackageName(), true);
                            Logger.d("commandResult: " + commandResult.result
                                    + " ,successMsg: " + commandResult.successMsg
                                    + " ,errorMsg: " + commandResult.errorMsg);
                            result = FileUtils.isUnhideSuccess(commandResult);
                        }

                        // An entry counts as unhidden when either the policy state confirms it is
                        // visible or the shell output check passes.
                        if (DevicePolicyHelper.shouldShowApp(isDeviceOwnerMode, hideApp.getPackageName()) || result) {
                            unhideCount++;
                            DataManager.getInstance().deleteHideApp(hideApp);
                        }
                    }

                    e.onNext(unhideCount);
                    e.onComplete();
                })
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Action d) {
                        addSubscription(d);
                        view.showProgress();
                    }

                    // The emitted count is ignored here; onComplete reads the field instead.
                    @Override
                    public void onNext(Integer integer) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        // After an error, the count covers only the entries unhidden before the
                        // failure.
                        view.showUnhideCount(unhideCount);
                        view.showMessage(context.getString(R.string.command_error, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        view.showUnhideCount(unhideCount);
                    }
                });
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception passes through
        // unchanged. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)".
        throw (T) thrown;
    }

    /**
     * Written on the I/O thread in applyToHiddenApps and read on the main thread in its callbacks.
     */
    private int unhideCount;
}
