/*
 * Declares entry points that each take a Context. There are two initialization variants with
 * InitOptions and an InitCallback, library loading from two string arrays, and a version query,
 * the last two reporting through a PermissionCallback.
 */
package unnamed;

import android.content.Context;

public interface SdkCallbackBridge {

    void initialize(Context context, String value, boolean flag, InitOptions initOptions, InitCallback initCallback);
    void initializeSilently(Context context, boolean flag, InitOptions initOptions, InitCallback initCallback);
    void loadLibraries(Context context, String[] values, String[] otherValues, PermissionCallback callback);
    void getVersion(Context context, PermissionCallback callback);
}
