package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.mvp.entity.Version;
import com.zalvatra.anzenbokusu.utils.RankLetterUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server for the newest published version and tells the user when it is newer than the
 * installed one.
 */
public class UpdateChecker {
    /** JSON {"versionCode":int,"versionName":String}. */
    public static String versionUrl = "https://docs.example/version.json";

    /** Runs off the main thread; the tip is shown on the main thread. */
    public static void checkUpdate() {
        try {
            Version version = getRemoteVersion();
            if (version != null && version.getVersionCode() > RankLetterUtils.getVersionCode()) {
                new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showLong(
                        App.getAppContext().getString(R.string.new_version_update_tips, version.getVersionName())));
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    public static Version getRemoteVersion() throws Exception {
        return new Gson().fromJson(download(versionUrl), Version.class);
    }

    /** The body of a GET request as UTF-8 text. */
    static String download(String address) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
