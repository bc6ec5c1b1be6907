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
}
