/*
 * Runs as an accessibility service that watches which package sends window events and, once a
 * password is stored, covers locked apps with a password screen or a fake lock screen. Each event
 * from another package is queued on a single-thread executor, which stores the package in
 * currentPackage and then runs checkForegroundApp. That method either guards installer and
 * uninstall pages or shows the lock for a locked app. Settings live in static fields that the
 * static setters and loadPreferences fill. Every lockedApps entry is set back to true on
 * screen-off, on return to a launcher when lockMechanism is 0, and when the mechanism is switched
 * to 0.
 */
package com.zalvatra.anzenbokusu.service;

import android.accessibilityservice.AccessibilityService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.event.CloseDialogsEvent;
import unnamed.DataManager;
import com.zalvatra.anzenbokusu.db.entity.LockApp;
import com.zalvatra.anzenbokusu.mvp.ui.activity.FakeLockActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordAppLockActivityN;
import com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordAppLockActivityN;
import com.zalvatra.anzenbokusu.utils.ErrorUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.logging.core.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrfService extends AccessibilityService {
    /**
     * Keyed by package name; a true value lets showLockScreenForApp open the lock screen for that
     * package. Static and concurrent because a background thread fills it while the executor
     * thread reads it.
     */
    public static Map<String, Boolean> lockedApps = new ConcurrentHashMap<>();
    /**
     * Last package seen in the foreground, other than this app; isAtHomeScreen tests it for
     * launcher or home names.
     */
    private String lastForegroundApp = "";
    /**
     * Empty strings in both fields make checkForegroundApp do nothing.
     */
    private static String gesturePassword, numberPassword;
    /**
     * 0 turns on re-locking every app on return to a launcher; loadPreferences defaults it to 1.
     */
    private static int lockMechanism;
    private static boolean fakeLockEnabled, installDefend;
    private boolean initialized;
    /**
     * Starts at 0, so isUnlockExpired is already true once the device has been up more than three
     * minutes.
     */
    private static long lastUnlockTime = 0;
    /**
     * Written and read only inside executor tasks, so one event's package is in place before its
     * check runs.
     */
    private static String currentPackage;
    private ExecutorService executor;

    /***************************************
     *  give access to password managers
     **************************************/

    public static void clearPasswords() {
        // With both fields empty, checkForegroundApp skips all locking until the values are
        // reloaded or set again.
        gesturePassword = "";
        numberPassword = "";
    }

    public static void setDefaultPasswords() {
        // Only the in-memory fields change here; preferences are not written.
        gesturePassword = "123456";
        numberPassword = "123456";
    }

    /***************************************
     *  give access to install defend
     **************************************/
    public static void loadInstallDefend() {
        // Reads only this one key, unlike loadPreferences, which reloads all five settings.
        installDefend = PrefUtils.getBoolean("install_defend", false);
    }

    /***************************************
     *  give access to lock mechanism toggler
     **************************************/
    public static void setLockMechanism(int lockType) {
        lockMechanism = lockType;
        // Switching to mechanism 0 re-locks every app at once, rather than waiting for the next
        // launcher visit.
        if(lockMechanism == 0) {
            resetLockApps2();
        }
    }

    /***************************************
     *  give access to fake lock toggler
     **************************************/
    public static void setFakeLockEnabled(boolean fakeLock) {
        fakeLockEnabled = fakeLock;
    }

    /***************************************
     *  service event handlers
     **************************************/
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.trace();
        // startInit already sets initialized, so after onCreate this branch runs only on an
        // instance whose flag is still false.
        if(!initialized) {
            Logger.info("cash is cleared, start init again!");
            startInit();
            initialized = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.trace();
        startInit();
    }

    private void startInit() {
        registerScreenReceiver();
        startBackgroundTask();
        loadPreferences();
        // The executor must exist before the first accessibility event, because
        // onAccessibilityEvent hands every check to it.
        executor = Executors.newSingleThreadExecutor();
        initialized = true;
    }

    /** The vault was unlocked: the passwords may have been set or changed since the start. */
    public static void onSafeBoxUnlocked() {
        // Reloads every setting, not just the passwords: lock mechanism, fake lock and install
        // defend too.
        loadPreferences();
    }

    private static void loadPreferences() {
        gesturePassword = PrefUtils.getString("gesture_password", "");
        numberPassword = PrefUtils.getString("number_password", "");
        // Default 1 keeps the launcher re-locking in isAtHomeScreen turned off.
        lockMechanism = PrefUtils.getInt("app_lock_mechanism", 1);
        fakeLockEnabled = PrefUtils.getBoolean("app_lock_fake", false);
        installDefend = PrefUtils.getBoolean("install_defend", false);
    }

    //注册屏幕广播接收者
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        // Screen-off re-locks apps, and close-system-dialogs forwards home and recents presses.
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(screenReceiver, filter);
    }

    private void startBackgroundTask() {
        // Runs the database read off the calling thread; until it finishes, lockedApps may be
        // empty and showLockScreenForApp returns without locking.
        new Thread(() -> loadLockedApps()).start();
    }

    // marks every locked app from the database as locked
    private static void loadLockedApps() {
        // Clearing first drops packages that are no longer in the database.
        lockedApps.clear();
        for (LockApp app : DataManager.getInstance().getLockApps()) {
            lockedApps.put(app.getPackageName(), true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);
        // shutdown lets queued checks finish but refuses new ones.
        executor.shutdown();
    }

    /***************************************
     *  check last unlock time
     **************************************/
    public static void markUnlockTime() {
        lastUnlockTime = SystemClock.elapsedRealtime();
    }

    public static boolean isUnlockExpired() {
        // Example: markUnlockTime at 1,000,000 ms gives a difference of 150,000 at 1,150,000, so
        // not expired; at 1,180,001 it is 180,001, so expired.
        return SystemClock.elapsedRealtime() - lastUnlockTime > 180000; // 3 minutes
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        //获取无障碍服务提供的窗口信息
        if(event!=null && event.getPackageName() != null){
            //将包名转成String类型
            final String eventPackage = event.getPackageName().toString();

            // 判断当前界面是否是 进入 AppLock
            if (!eventPackage.equals(getPackageName())) {
                // Queuing on the single thread keeps checks in event order and off the main
                // thread.
                executor.execute(() -> {
                    currentPackage = eventPackage;
                    checkForegroundApp();
                });
            }
        }
    }

    void checkForegroundApp() {
        // only when a password has been set
        try {
            // Locking is active when at least one of the two passwords is non-empty.
            if (!TextUtils.isEmpty(gesturePassword) || !TextUtils.isEmpty(numberPassword)) {
                // launch lock screen here
                if (isInstallerPage() && isUnlockExpired()) {
                    launchUnlockScreen();
                } else {
                    showLockScreenForApp();
                }
                // Runs after the lock decision, so even the event that reaches the launcher
                // re-locks apps.
                if (isAtHomeScreen()) {
                    resetLockApps2();
                }
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    private void launchUnlockScreen() {
        Intent lockScreenIntent = new Intent(this, ErrorUtils.isGestureLockType()?
                GesturePasswordAppLockActivityN.class : NumberPasswordAppLockActivityN.class);
        lockScreenIntent.putExtra("extra_package_name", currentPackage);
        lockScreenIntent.putExtra("extra_install_defend", true);
        lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, lockScreenIntent, PendingIntent.FLAG_IMMUTABLE);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Logger.error(e.toString());
        }
    }

    private boolean isAtHomeScreen() {
        // Records a change of foreground package; repeats of the same package leave
        // lastForegroundApp as it is.
        if (!(currentPackage).equals(lastForegroundApp)
                && !currentPackage.equals(getPackageName())) {
            Logger.verbose("TAG", "Current App in foreground is: " + currentPackage);
            lastForegroundApp = currentPackage;
        }
        // A substring test, so any package whose name contains "launcher" or "home" counts as a
        // home screen.
        return lockMechanism == 0 && (lastForegroundApp.contains("launcher")
                || lastForegroundApp.contains("home"));
    }

    private void showLockScreenForApp() {
        // An empty map means the background load has not finished or no app is locked.
        if (lockedApps != null && lockedApps.size() != 0) {
            Intent lockIntent;
            // Reads the locked list from DataManager on each call, so app names come from the
            // database, not from the map.
            List<LockApp> aList = DataManager.getInstance().getLockApps();

            AccessibilityNodeInfo rootNode = getRootInActiveWindow();

            for (LockApp lists : aList) {

                // if the app is in foreground, and locked, launch the lock screen directly
                if (currentPackage.equals(lists.getPackageName()) && rootNode != null && rootNode.isVisibleToUser()) {

                    if (lockedApps.get(currentPackage)
                            && !ErrorUtils.shouldSkipLock()) {

                        lockIntent = createLockIntent();
                        lockIntent.putExtra("extra_package_name", currentPackage);
                        lockIntent.putExtra("extra_app_name", lists.getAppName());
                        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(lockIntent);
                    }

                    break;
                }
            }
        }
    }

    @NonNull
    private Intent createLockIntent() {
        Intent lockIntent;
        // The fake lock screen, when enabled, replaces both real password screens; otherwise
        // ErrorUtils.isGestureLockType picks gesture or number.
        if (!fakeLockEnabled) {
            lockIntent = new Intent(this, ErrorUtils.isGestureLockType()?
                    GesturePasswordAppLockActivityN.class
                    : NumberPasswordAppLockActivityN.class);
        } else {
            lockIntent = new Intent(this, FakeLockActivity.class);
        }
        return lockIntent;
    }

    private static void resetLockApps2() {

        Logger.verbose("resetLockApps()");
        // Every entry goes back to true, so each locked app asks for the password again.
        for (Map.Entry<String, Boolean> map : lockedApps.entrySet()) {
            map.setValue(true);
        }
    }

    /***************************************
     *  install defender
     **************************************/
    private boolean isInstallerPage() {
        CharSequence className = currentPackage;
        // Requires install defend; the package installer always matches, and any other package
        // except settings matches only when isUninstallPage finds install or uninstall controls.
        return installDefend && (
                "com.android.packageinstaller".equals(className)
                        || (!"com.android.settings".equals(className)
                        && isUninstallPage()));
    }

    private boolean isUninstallPage() {
        // True if a clickable install or uninstall label is visible, or if such a label exists as
        // non-clickable text next to a visible OK, cancel, yes or no button.
        return isTappableTextVisible(getString(R.string.a_uninstall))
                || isTappableTextVisible(getString(R.string.a_install))
                || ((findNodeByText(getString(R.string.a_uninstall), false) != null
                || findNodeByText(getString(R.string.a_install), false) != null)
                && (isTappableTextVisible(getString(R.string.a_sure))
                || isTappableTextVisible(getString(R.string.a_cancel))
                || isTappableTextVisible(getString(R.string.a_no))
                || isTappableTextVisible(getString(R.string.a_yes))));
    }

    private boolean isTappableTextVisible(String text) {
        AccessibilityNodeInfo cancelUninstallButton = findNodeByText(text, true);
        // The node must not be an EditText, must not be long-clickable, and must be visible to the
        // user.
        return cancelUninstallButton != null && isNotEditText(cancelUninstallButton.getClassName())
                && !cancelUninstallButton.isLongClickable() && cancelUninstallButton
                .isVisibleToUser();
    }

    private boolean isNotEditText(CharSequence className) {
        // An exact class-name match, so a node reporting another class name passes.
        return !EditText.class.getName().equals(className);
    }

    public AccessibilityNodeInfo findNodeByText(String findText, boolean isClickable) {
        //获取当前视图的第一层group Info
        AccessibilityNodeInfo rootNode = getRootInActiveWindow();
        if (rootNode == null) {
            return null;
        }

        // 查找符合条件的当前项GroupInfo list
        List<AccessibilityNodeInfo> nodeInfos = rootNode.findAccessibilityNodeInfosByText(findText);

        if (nodeInfos == null || nodeInfos.isEmpty()) {
            return null;
        }

        for (AccessibilityNodeInfo node : nodeInfos) {
            // Returns the first match whose clickability equals the flag; false asks for plain,
            // non-clickable text.
            if (node != null && node.isClickable() == isClickable) {
                return node;
            }
        }

        return null;
    }

    @Override
    public void onInterrupt() {
        Logger.info("PrfService", "服务已中断");
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        Logger.info("PrfService", "服务已开启");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info("PrfService", "服务已断开");
        return super.onUnbind(intent);
    }

    //创建广播接收者对象
    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                Logger.debug("action: " + action);
                switch (action) {
                    case Intent.ACTION_SCREEN_ON:
                        // SCREEN ON
                        break;
                    case Intent.ACTION_SCREEN_OFF:
                        // SCREEN OFF
                        lastForegroundApp = "com.com.com";

                        // reset lock app
                        resetLockApps2();
                        break;
                    case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                        // home or recent button
                        EventBus.getDefault().post(new CloseDialogsEvent());
                        break;
                    case Intent.ACTION_USER_PRESENT:
                        // unlock
                        break;

                    default:
                        break;
                }
            }
        }
    };
}
