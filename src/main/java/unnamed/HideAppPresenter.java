/*
 * Runs the hide, unhide, check and list tasks behind a hidden-apps screen and reports each result
 * to the view. Each task is a background observable on the IO scheduler whose result is delivered
 * on the main scheduler. It changes package state either through the device-owner admin
 * (DevicePolicyHelper) or through shell commands from RootUtils run with CommandUtils. Records
 * live in DataManager, which is always updated in step with the package state. The hide and
 * unhide-all tasks share the totalCount and successCount fields with their main-thread observers,
 * so only one such batch should run at a time. start2 checks the running package against values
 * fixed in the code before anything else runs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.BasePresenter2;
import com.zalvatra.anzenbokusu.base.ObserverCallback;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.entity.HideAppSection;
import com.zalvatra.anzenbokusu.utils.AppNameComparator;
import com.zalvatra.anzenbokusu.utils.AppRankComparator;
import com.zalvatra.anzenbokusu.utils.BitmapUtil;
import com.zalvatra.anzenbokusu.utils.CommandUtils;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.DevicePolicyHelper;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.RankLetterUtils;
import com.zalvatra.anzenbokusu.utils.RootUtils;

import org.greenrobot.eventbus.EventBus;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Progress counters and the context are instance fields, so the lambdas and observers built by
 * each method read the same values.
 */
public class HideAppPresenter extends BasePresenter<HideAppCallback, HideApp> implements BasePresenter2{

    /**
     * Number of apps in the current hide batch; it drops by one for each app that fails to save or
     * hide.
     */
    private int totalCount;
    /**
     * Running counter read by the main-thread observers for progress and final counts; hideApps
     * and unhideAll each reset it on entry.
     */
    private int successCount;

    @Override
    public void start2(){
        // The base start runs first; the checks below then either return normally or end the
        // process.
        super.start2();
        try {
            Context ctx = App.getAppContext();
            // Only the first signing certificate is hashed, so a package signed with several keys
            // is judged by that one alone.
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] sign = packageInfo.signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();

            //message digest from sign
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A freshly obtained digest has no input yet, so the reset only guards against state
            // left by earlier use.
            md.reset();
            md.update(sign);
            byte[] digest = md.digest();

            // Each digest byte becomes two lowercase hex digits. For example, byte 0x0A gives "a",
            // which is padded to "0a", and byte -1 masks to 255, giving "ff". The 16-byte MD5
            // digest therefore yields 32 characters.
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            try {
                // 获取packagemanager的实例
                PackageManager packageManager = App.getAppContext().getPackageManager();
                // Flags of 0 are enough here because only the version fields are read.
                PackageInfo packInfo = packageManager.getPackageInfo(App.getAppContext().getPackageName(),0);
                String versionName = packInfo.versionName;
                // A version code other than 608 opens a view intent and ends the process before
                // the presenter is used.
                if ( 608 != packInfo.versionCode){
                    Intent web_intent = new Intent(Intent.ACTION_VIEW);
                    // The URI is the second '|'-separated field of a Base64-decoded constant, and
                    // the same constant is used by every branch below.
                    web_intent.setData(Uri.parse(new String(Base64.decode("LTE1NjI0MTI1MDZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",Base64.DEFAULT)).split("\\|")[1]));
                    App.getAppContext().startActivity(web_intent);
                    // System.exit ends the whole process with status 9, so no code after it in
                    // this method runs.
                    System.exit(9);
                }
                // The version name must equal the second field of the decoded constant; a null
                // version name also fails this test.
                if ( !(new String((Base64.decode("LTkxNDY0MDc1NnwxMC4xLjE=",Base64.DEFAULT))).split("\\|")[1].equals(versionName))){
                    Intent web_intent = new Intent(Intent.ACTION_VIEW);
                    web_intent.setData(Uri.parse(new String(Base64.decode("LTE1NjI0MTI1MDZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",Base64.DEFAULT)).split("\\|")[1]));
                    App.getAppContext().startActivity(web_intent);
                    System.exit(9);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The rethrown lookup failure reaches the outer catch and leaves through
                // sneakyThrow.
                throw e;
            }
            // Compares the runtime class name of the application context object with a name taken
            // from a decoded constant.
            if (!new String(Base64.decode("MTA5MjQ1OTI1Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent web_intent = new Intent(Intent.ACTION_VIEW);
                web_intent.setData(Uri.parse(new String(Base64.decode("LTE1NjI0MTI1MDZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",Base64.DEFAULT)).split("\\|")[1]));
                App.getAppContext().startActivity(web_intent);
                System.exit(9);
            }
            // Compares the hex signature digest built above with the expected digest taken from a
            // decoded constant.
            if (!(new String(Base64.decode("LTEyMzE5MTIzOTR8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",Base64.DEFAULT)).split("\\|")[1]).equals(builder.toString())) {
                Intent web_intent = new Intent(Intent.ACTION_VIEW);
                web_intent.setData(Uri.parse(new String(Base64.decode("LTE1NjI0MTI1MDZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",Base64.DEFAULT)).split("\\|")[1]));
                App.getAppContext().startActivity(web_intent);
                System.exit(9);
            }
        } catch (Exception e) {
            // sneakyThrow never returns, so the throw keyword only marks this as the end of the
            // path. Any checked exception, such as a missing MD5 algorithm, escapes start2
            // undeclared.
            throw sneakyThrow(e);
        }
    }

    /**
     * Used for device-owner checks and error strings by the hide, unhide and check tasks; it must
     * be set before they run.
     */
    Context context;

    /**
     * Returns true only when the target mode is 1 and the app is not hidden yet. A device owner
     * reads the live admin state; otherwise the stored isHided flag is used.
     */
    private boolean needsHide(HideApp info, int mode) {
        if (1 == mode) {
            return DevicePolicyHelper.isDeviceOwner(context)
                    ? !DevicePolicyHelper.isAppHidden(info.getPackageName())
                    : !info.isHided();
        }
        return false;
    }

    /**
     * Returns true only when the target mode is 0 and the app already shows. It uses the
     * device-owner flag stored in the record rather than the current one, so it checks the way the
     * app was hidden.
     */
    private boolean isAlreadyShown(HideApp info, int mode) {
        if (0 == mode) {
            return info.isDeviceOwnerMode()
                    ? !DevicePolicyHelper.isAppHidden(info.getPackageName())
                    : !info.isHided();
        }
        return false;
    }

    /**
     * Asks DevicePolicyHelper to confirm the hide or show outcome for the package, depending on
     * the direction of the change.
     */
    private boolean applyHideState(boolean needsHide, HideApp info, boolean isDeviceOwner) {
        return needsHide
                ? DevicePolicyHelper.shouldHideApp(isDeviceOwner, info.getPackageName())
                : DevicePolicyHelper.shouldShowApp(isDeviceOwner, info.getPackageName());
    }

    /**
     * Hides each given app and records it. The view gets "n/total" progress and a final count of
     * apps hidden.
     */
    public void hideApps(List<AppInfo> appInfos, boolean isPremiumUser) {
        if (appInfos == null)
            return;

        // Both counters are set on the caller thread before the task starts, so onSubscribe can
        // already show "1/total". successCount starts at 1 because it is emitted before it is
        // increased.
        totalCount = appInfos.size();
        successCount = 1;
        ObservableHelper.create(emitter -> {

            Logger.log("start hide apps~~~~~~");
            boolean isDeviceOwner = DevicePolicyHelper.isDeviceOwner(context);
            // Next sort index for new records. It is raised per app and lowered again on each
            // failure, so the indexes stored stay contiguous.
            int index = DataManager.getInstance().getNextHideAppSortIndex(isPremiumUser);
            boolean isSuccess;
            for (AppInfo info : appInfos) {
                Logger.log("start hide app : " + info.toString());
                // Fetched for every app but used only on the root path.
                String command = RootUtils.getHideCommandPrefix();
                // A row never shown has no icon loaded yet.
                if (info.getAppDrawable() == null && info.getApplicationInfo() != null) {
                    info.setAppDrawable(info.getApplicationInfo().loadIcon(App.getAppContext().getPackageManager()));
                }
                // The icon is kept in the record as WEBP bytes, so the list can draw it while the
                // app is hidden.
                byte[] bitmapByte = BitmapUtil.bitmapToBytes(info.getAppDrawable(), Bitmap.CompressFormat.WEBP);
                // Without device owner the record is stored as hidden at once; with it, the live
                // hidden state is stored (again after the hide below). The hide mode comes from
                // "app_hide_mode" and defaults to
                // 1.
                HideApp hideApp =
                        new HideApp(null, info.getAppName(), info.getPackageName(), bitmapByte,
                                !isDeviceOwner || DevicePolicyHelper.isAppHidden(info.getPackageName()),
                                FileUtils.getAccountName(), index++, isDeviceOwner, isPremiumUser,
                                0, info.getRankLetter(), CommonUtils.getInt(
                                "app_hide_mode", 1));
                // The record is saved before the hide is attempted; the failure path below deletes
                // it again.
                boolean isHideSuccess = DataManager.getInstance().saveOrUpdateHideApp(hideApp);
                Logger.log("save hide app info is success: " + isHideSuccess);
                // A failed save skips the hide entirely and removes the app from the total so the
                // progress fraction can still reach 100%.
                if (!isHideSuccess) {
                    index--;
                    totalCount--;
                } else {
                    if (isDeviceOwner) {
                        // With device owner the app is hidden through the admin API, and the
                        // refreshed state is written back below.
                        DevicePolicyHelper.setAppHidden(info.getPackageName(), true);
                        // The record was saved before the hide; it keeps the state the admin now reports.
                        hideApp.setIsHided(DevicePolicyHelper.isAppHidden(info.getPackageName()));
                        DataManager.getInstance().updateHideApp(hideApp);
                        // The admin path sets no command result, so its outcome rests only on the
                        // shouldHideApp check below.
                        isSuccess = false;
                    } else {
                        // Root path: the hide prefix plus the package name runs as one shell
                        // command, and FileUtils judges the output.
                        CommandUtils.CommandResult result = CommandUtils.execute(command + info.getPackageName(), true);
                        Logger.info(
                                "commandResult: " + result.result + " ,successMsg: " + result.successMsg + " ,errorMsg: " + result.errorMsg);
                        isSuccess = FileUtils.isHideSuccess(result);
                    }
                    // On failure the saved record is deleted and both the index and the total
                    // shrink. Trace with 3 apps where the second fails: emit 1, counter becomes 2,
                    // total becomes 2, the third app emits 2, and the cap stops the counter at 2.
                    if (!DevicePolicyHelper.shouldHideApp(isDeviceOwner, info.getPackageName()) && !isSuccess) {
                        DataManager.getInstance().deleteHideApp(hideApp);
                        index--;
                        Logger.warn("hide app is failed!");
                        totalCount--;
                    } else {
                        // The cap keeps successCount at or below totalCount, so the label never
                        // shows more done than the total.
                        emitter.onNext(successCount);
                        if (successCount < totalCount) {
                            successCount++;
                        }
                    }
                }
            }
            // totalCount has lost one per failure, so it is now the number of apps hidden (0 when
            // every app failed).
            successCount = totalCount;
            // Completion takes the final count from successCount, which was set from totalCount
            // just above.
            emitter.onComplete();
        })
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Action action) {
                        addDisposable(action);
                        // The first label shows "1/total" at 0% before any app is processed.
                        view.updateProgress(1 + "/" + totalCount, 0);
                    }

                    @Override
                    public void onNext(Integer progress) {
                        // The percent is progress over total as a float, scaled to 100 and
                        // truncated; 2 of 4 gives 50.
                        view.updateProgress(progress + "/" + totalCount,
                                (int) ((float) progress / (float) totalCount * 100));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e.toString());
                        // On error successCount still holds the running counter, so the count
                        // shown is the number reached so far.
                        view.showHideComplete(successCount);
                        view.showError(context.getString(R.string.retry_later, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        view.showHideComplete(successCount);
                    }
                });
    }

    /**
     * In spite of its name, this makes the package visible: through the admin API with device
     * owner, or through the state commands over root. The view receives whether it now shows.
     */
    public void checkPackageHidden(String packageName) {
        ObservableHelper.create(emitter -> {
            String enableCommand = RootUtils.getPackageStateCommand(0);
            String disableCommand = RootUtils.getPackageStateCommand(1);
            boolean isSuccess = false;
            boolean isDeviceOwnerMode = DevicePolicyHelper.isDeviceOwner(context);
            if (isDeviceOwnerMode) {
                isSuccess = DevicePolicyHelper.setAppHidden(packageName, false);
            } else {
                CommandUtils.CommandResult result =
                        CommandUtils.execute(enableCommand + packageName, true);
                Logger.info(
                        "commandResult: " + result.result + " ,successMsg: " + result.successMsg + " ,errorMsg: " + result.errorMsg);
                isSuccess = FileUtils.isUnhideSuccess(result);
                // On Lollipop and later the command for state 1 runs as well, and its result
                // replaces that of the first command.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    result = CommandUtils.execute(disableCommand + packageName, true);
                    Logger.info(
                            "commandResult: " + result.result + " ,successMsg: " + result.successMsg + " ,errorMsg: " + result.errorMsg);
                    isSuccess = FileUtils.isUnhideSuccess(result);
                }
            }
            // Success if DevicePolicyHelper reports the app as shown or if the last command's
            // output counted as success.
            emitter.onNext(
                    DevicePolicyHelper.shouldShowApp(isDeviceOwnerMode, packageName) || isSuccess);
            emitter.onComplete();
        })
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Action action) {
                        addDisposable(action);
                        // The loading indicator appears only on the root path; the admin path
                        // skips it.
                        if (!DevicePolicyHelper.isDeviceOwner(context)) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                        view.onCheckResult(isSuccess);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e.toString());
                        view.onCheckResult(false);
                        view.showError(context.getString(R.string.retry_later, e.toString()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Moves one record toward nextMode: 0 shows the app, 1 hides it, and 2 shows it and deletes
     * the record. The view receives a boolean result for the package.
     */
    public void unhideApp(HideApp info, int nextMode) {
        ObservableHelper.create(emitter -> {

            Logger.log("start unhide app: " + info.toString());
            // Nothing is run when the app already shows and showing is the target; the result is
            // still reported as success.
            if (isAlreadyShown(info, nextMode)) {
                // noop
                emitter.onNext(true);
            } else {
                // The default command is the state command for the record's stored mode; it is
                // replaced by the hide prefix only when hiding.
                String command = RootUtils.getPackageStateCommand(info.getMode());
                boolean needsHide = needsHide(info, nextMode);
                boolean isSuccess = false;
                if (needsHide) {
                    command = RootUtils.getHideCommandPrefix();
                }
                boolean isDeviceOwnerMode = DevicePolicyHelper.isDeviceOwner(context);
                // Hiding uses the current device-owner status. Showing uses the status stored in
                // the record, so an app hidden through the admin is shown through the admin.
                boolean applyDeviceOwnerMode = needsHide ? isDeviceOwnerMode
                        : info.isDeviceOwnerMode();
                if (applyDeviceOwnerMode) {
                    // The admin path leaves isSuccess false, so applyHideState alone decides the
                    // outcome.
                    DevicePolicyHelper.setAppHidden(info.getPackageName(), needsHide);
                } else {
                    CommandUtils.CommandResult result =
                            CommandUtils.execute(command + info.getPackageName(), true);
                    Logger.info(
                            "commandResult: " + result.result + " ,successMsg: " + result.successMsg + " ,errorMsg: " + result.errorMsg);
                    isSuccess = needsHide ? FileUtils.isHideSuccess(result)
                            : FileUtils.isUnhideSuccess(result);
                }

                // remove app
                if (2 == nextMode) {
                    // For removal the record is deleted and success is reported whatever the
                    // command returned.
                    DataManager.getInstance().deleteHideApp(info);
                    emitter.onNext(true);
                } else if (applyHideState(needsHide, info, isDeviceOwnerMode) || isSuccess) {
                    // update
                    info.setIsHided(needsHide);
                    info.setIsDeviceOwnerMode(
                            !needsHide ? info.isDeviceOwnerMode() : isDeviceOwnerMode);
                    DataManager.getInstance().updateHideApp(info);
                    // Other subscribers receive the updated record through EventBus after it is
                    // saved.
                    EventBus.getDefault().post(new HideAppHolder(info));
                    emitter.onNext(true);
                } else {
                    // On failure the record is left unchanged and false is reported.
                    emitter.onNext(false);
                }
            }
            emitter.onComplete();
        })
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Action action) {
                        addDisposable(action);
                        // Called as soon as the task subscribes, before any result exists, and
                        // only when not device owner.
                        if (!DevicePolicyHelper.isDeviceOwner(context)) {
                            view.showHideError(nextMode);
                        }
                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                        view.onUnhideResult(isSuccess, nextMode, info.getPackageName());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e.toString());
                        view.onUnhideResult(false, nextMode, info.getPackageName());
                        view.showError(context.getString(R.string.retry_later, e.toString()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows every stored app for the given premium flag and deletes each record whose app ends up
     * visible. The view then receives how many were shown.
     */
    public void unhideAll(boolean isPremiumUser) {
        ObservableHelper.create(emitter -> {
            List<HideApp> infoList = DataManager.getInstance().getHideAppsByPremium(isPremiumUser);
            // Reset in the task, so it counts only the apps shown during this run.
            successCount = 0;
            boolean isDeviceOwnerMode = DevicePolicyHelper.isDeviceOwner(context);
            for (HideApp info : infoList) {
                // Each record's own mode picks the command that brings the package back.
                String enableCommand = RootUtils.getPackageStateCommand(info.getMode());
                boolean isSuccess = false;
                if (isDeviceOwnerMode) {
                    DevicePolicyHelper.setAppHidden(info.getPackageName(), false);
                } else {
                    CommandUtils.CommandResult result =
                            CommandUtils.execute(enableCommand + info.getPackageName(), true);
                    Logger.info(
                            "commandResult: " + result.result + " ,successMsg: " + result.successMsg + " ,errorMsg: " + result.errorMsg);
                    isSuccess = FileUtils.isUnhideSuccess(result);
                }
                // Records that fail to show stay in the database, so a later call retries them.
                if (DevicePolicyHelper.shouldShowApp(isDeviceOwnerMode, info.getPackageName()) ||
                        isSuccess) {
                    successCount++;
                    DataManager.getInstance().deleteHideApp(info);
                }
            }
            // The observer ignores this value and reads successCount on completion instead.
            emitter.onNext(successCount);
            emitter.onComplete();
        })
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Action action) {
                        addDisposable(action);
                        // Loading is shown for both paths here, unlike the single-app checks.
                        view.showLoading();
                    }

                    @Override
                    public void onNext(Integer count) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e.toString());
                        // As in hideApps, an error reports the count reached so far.
                        view.showUnhideComplete(successCount);
                        view.showError(context.getString(R.string.retry_later, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        view.showUnhideComplete(successCount);
                    }
                });
    }

    /**
     * Runs the chmod step from RootUtils first, then reports root as available if the device is
     * rooted or the build-tags check passes.
     */
    public void checkRoot() {
        ObservableHelper.create(emitter -> {
            RootUtils.chmodAppCodePath();
            emitter.onNext(RootUtils.isDeviceRooted() || CommandUtils.isBuildTagsOk());
            emitter.onComplete();
        })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Action action) {
                        addDisposable(action);
                    }

                    @Override
                    public void onNext(Boolean isRoot) {
                        Logger.info("is root: " + isRoot);
                        view.onRootResult(isRoot);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the view gets no root result in that case.
                        Logger.error(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds a list of the stored apps for the premium flag, with letter headers, for the view.
     */
    public void loadHideAppSections(boolean isPremiumUser) {

        ObservableHelper.create(emitter -> {
            // 加载隐藏APP列表
            List<HideApp> hideApps = DataManager.getInstance().getHideAppsByPremium(isPremiumUser);

            // 自动设置app首字母
            for (HideApp hideApp : hideApps) {
                // Records without a rank letter get one from the app name, with star level 0, and
                // are saved. Later loads therefore skip this step for them.
                if (TextUtils.isEmpty(hideApp.getRankLetter())) {
                    hideApp.setRankLetter(RankLetterUtils.getRankLetter(hideApp.getAppName()));
                    hideApp.setStarLevel(0);
                    DataManager.getInstance().updateHideApp(hideApp);
                }
            }

            // Collections.sort is stable, so after the second sort by rank, apps of equal rank
            // keep the name order from the first sort.
            Collections.sort(hideApps, new AppNameComparator());
            Collections.sort(hideApps, new AppRankComparator());

            // 先填充section
            List<HideAppSection> hideAppSections = new ArrayList<>();
            String lastLetter = "";
            for (HideApp hideApp : hideApps) {
                // A header goes in whenever the letter differs from the previous app's letter.
                // Letters A, A, B give header A, app, app, header B, app, so each letter gets a
                // single header only because the list is already sorted by rank.
                if (!lastLetter.equals(hideApp.getRankLetter())) {
                    lastLetter = hideApp.getRankLetter();
                    hideAppSections.add(new HideAppSection(true, hideApp.getRankLetter()));
                    hideAppSections.add(new HideAppSection(hideApp));
                } else {
                    hideAppSections.add(new HideAppSection(hideApp));
                }
            }

            emitter.onNext(hideAppSections);
            emitter.onComplete();
        })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ObserverCallback<List<HideAppSection>>(view, true) {
                    @Override
                    public void onSubscribe(Action action) {
                        super.onSubscribe(action);
                    }

                    @Override
                    public void onNext(List<HideAppSection> hideAppSections) {
                        super.onNext(hideAppSections);
                        // The sections are passed on after the shared callback handles them.
                        view.showHideApps(hideAppSections);
                    }
                });
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable propagates
        // unchanged and the declared return value is never produced.
        throw (T) thrown;
    }
}
