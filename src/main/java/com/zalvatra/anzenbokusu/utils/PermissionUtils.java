package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.zalvatra.anzenbokusu.mvp.ui.activity.AccessibilityGuideActivity;
import com.zalvatra.anzenbokusu.service.PrfService;

/**
 * The app-lock permission: PrfService must be switched on as an accessibility service, since it is
 * what sees a locked app come to the front.
 */
public class PermissionUtils {

    /** True when the system lists PrfService among the enabled accessibility services. */
    public static boolean hasPermission(Activity activity) {
        String enabled = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName service = new ComponentName(activity, PrfService.class);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        for (String name : splitter) {
            if (service.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    /** Opens the accessibility settings with the guide page over them. */
    public static void requestPermission(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        activity.startActivity(new Intent(activity, AccessibilityGuideActivity.class));
    }
}
