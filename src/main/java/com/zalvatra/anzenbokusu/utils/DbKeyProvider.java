package com.zalvatra.anzenbokusu.utils;

import android.content.pm.PackageManager;

import androidx.core.content.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

import com.zalvatra.anzenbokusu.App;

public class DbKeyProvider {

    public static boolean isPermissionDenied(String permission) {
        // Checks against the application context and returns true only for an explicit
        // PERMISSION_DENIED result.
        return Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(App.getAppContext(), permission) == PackageManager.PERMISSION_DENIED;
    }

}
