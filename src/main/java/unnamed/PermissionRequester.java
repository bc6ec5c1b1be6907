/*
 * Declares what an implementer supplies: ad requests, permission checks and requests, and a
 * message with a button, with results returned through the given callbacks or listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public interface PermissionRequester {

    void requestAdsWithCallback(Context context, AdRequestInfo adRequest, AdCallback adCallback);

    void requestAdsWithListener(Context context, AdRequestInfo adRequest, AdEventListener adListener);

    void checkPermissions(Context context, PermissionCallback callback);

    void requestPermissions(Context context, String[] requiredPermissions, String[] optionalPermissions, PermissionCallback callback);

    void showMessage(Activity activity, String message, String buttonText);
}
