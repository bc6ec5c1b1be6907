package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalvatra.anzenbokusu.App;

/**
 * Network state.
 */
public class NetworkUtils {

    /** True when there is no connected network (callers stop on true). */
    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return !isNetworkUnavailable(App.getAppContext());
    }

    /** The current time from a web server's Date header (ms), 0 when it cannot be had. Not on the main thread. */
    public static long getNetworkTime() {
        if (!isNetworkAvailable()) {
            return 0;
        }
        java.net.HttpURLConnection conn = null;
        try {
            conn = (java.net.HttpURLConnection) new java.net.URL("https://www.google.com").openConnection();
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.connect();
            return Math.max(conn.getDate(), 0);
        } catch (Exception e) {
            return 0;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
