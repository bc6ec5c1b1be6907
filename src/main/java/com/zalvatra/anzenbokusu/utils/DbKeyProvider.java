/*
 * Reports whether the app, through its global application context, has been denied a given runtime
 * permission.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.zalvatra.anzenbokusu.App;

public class DbKeyProvider {

    public static boolean isPermissionDenied(String permission) {
        return ContextCompat.checkSelfPermission(App.getAppContext(), permission) == PackageManager.PERMISSION_DENIED;
    }

}
