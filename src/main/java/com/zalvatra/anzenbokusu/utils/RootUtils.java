/*
 * Detects root, runs shell commands through su, and builds the pm command prefixes used to enable
 * or hide packages. runAsRoot first calls isDeviceRooted, which tries build tags, a Superuser.apk
 * file and a list of su paths in that order, and only then starts su. The prefix methods choose
 * between the disable/enable and hide/unhide forms by SDK level and the app_hide_mode preference.
 */
package com.zalvatra.anzenbokusu.utils;

import android.os.Build;

import com.zalvatra.anzenbokusu.App;

import java.io.DataOutputStream;
import java.io.File;

import unnamed.Logger;

public class RootUtils {
    /**
     * Returns true once su exits without an exception, whatever the command's own exit code. A
     * device not found rooted, or no su binary (exec throws), gives false.
     */
    public static boolean runAsRoot(String cmd){
        // As in CommandUtils.execute: su is started only on a device found rooted.
        if (!isDeviceRooted()) {
            return false;
        }

        boolean retval = false;
        Process suProcess = null;
        DataOutputStream os = null;
        try {

            suProcess = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(suProcess.getOutputStream());

            // The trailing exit ends the su shell so waitFor can return once the command has run.
            os.writeBytes(cmd + "\n");
            os.writeBytes("exit\n");
            os.flush();

            suProcess.waitFor();
            retval = true;

        } catch (Exception ex)  {

            Logger.d("ROOT error " + ex.getMessage() );
        }
        finally {
            // The stream is closed and then the process destroyed on every path out of the try,
            // including after an exception.
            try {
                if (os != null) {
                    os.close();
                }
                if (suProcess != null) {
                    suProcess.destroy();
                }
            } catch (Exception ex) {
                Logger.e(ex.toString());
            }

        }
        if (retval) {
            Logger.d("Root success ");
        }
        return retval;
    }


    /**
     * Mode 644 keeps the owner read-write and gives everyone else read access to the installed
     * package file; the result of runAsRoot is not checked.
     */
    public static void chmodAppCodePath() {
        // 修改app的文件访问权限，以供外部进程访问
        RootUtils.runAsRoot("chmod 644 "+
                App.getAppContext().getPackageCodePath());
    }

    public static boolean isDeviceRooted() {
        // The checks short-circuit, so the file checks run only when the build tags lack
        // test-keys.
        boolean result = checkBuildTags() || checkSuperuserApk() || checkSuBinaryPaths();

        Logger.w("isDeviceRooted: " + result);
        return result;
    }

    // 判断设备上是否含有su文件
    private static boolean checkSuBinaryPaths() {

        // The first path that exists ends the search with true.
        String[] paths = {  "/sbin/su",
                            "/system/bin/su",
                            "/system/xbin/su",
                            "/data/local/xbin/su",
                            "/data/local/bin/su",
                            "/system/sd/xbin/su",
                            "/system/bin/failsafe/su",
                            "/data/local/su" };
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }

        return false;
    }

    //判断设备上是否存在superuser.apk这个应用
    private static boolean checkSuperuserApk() {
        File superuserApkFile = new File("/system/app/Superuser.apk");
        return superuserApkFile.exists();
    }

    //判断设备编译标签是否含有test-keys
    private static boolean checkBuildTags() {
        String buildTags = android.os.Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    // from 21 on, the command is 'unhide'
    private static String getEnableCommandPrefix(){
        String enableCommand = "pm enable ";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            enableCommand = "pm unhide ";
        }
        return enableCommand;
    }

    public static String getPackageStateCommand(int state) {

        String enableCommand;

        // State 1 always gives "pm enable "; 0 and any other value take the SDK-based prefix, so
        // state 2 gives "pm unhide " on API 21 and "pm enable " on API 19.
        if (state == 0) {
           enableCommand = getEnableCommandPrefix();
        }
        else if (1 == state) {
           enableCommand = "pm enable ";
        } else {
           enableCommand = getEnableCommandPrefix();
        }
        return enableCommand;
    }

    public static String getHideCommandPrefix(){

        String hideCommand = "pm disable ";

        // A missing app_hide_mode counts as 1, which keeps "pm disable "; any other mode switches
        // to "pm hide " on Lollipop and later, while older levels always get "pm disable ".
        int appHideMode = PrefUtils.getInt("app_hide_mode", 1);

        if (1 != appHideMode
                && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            hideCommand = "pm hide ";
        } else {
            hideCommand = "pm disable ";
        }

        return hideCommand;
    }
}
