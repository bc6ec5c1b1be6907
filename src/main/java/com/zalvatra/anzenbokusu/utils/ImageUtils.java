/*
 * Downloads a picture from a url to a local path off the main thread, then reports on the main
 * thread. The result either becomes an event asking for the file to be encrypted into a safe box
 * or a toast that names the saved path.
 */
package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;

import com.zalvatra.anzenbokusu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.greenrobot.eventbus.EventBus;

import unnamed.Action;
import unnamed.IoScheduler;
import unnamed.Logger;
import unnamed.MainScheduler;
import unnamed.ObservableHelper;
import unnamed.Observer;
import unnamed.OpenFileSelectionEvent;

/**
 * Saves images from the private browser.
 */
public class ImageUtils {

    /**
     * Downloads imageUrl into savePath in the background. With encrypt the downloaded file is
     * handed on by an OpenFileSelectionEvent carrying safeBox, which the browser answers by
     * encrypting the file into that safe box; otherwise the user is told where the file was saved.
     */
    public static void downloadImage(Activity activity, String imageUrl, String savePath, boolean encrypt, String safeBox) {
        // download() runs on the IO scheduler; if it throws, onNext is never reached, so neither
        // the event nor the saved toast appears.
        ObservableHelper.<String>create(emitter -> {
            download(imageUrl, savePath);
            emitter.onNext(savePath);
            emitter.onComplete();
        }).subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Action d) {
                    }

                    @Override
                    public void onNext(String path) {
                        // Only savePath is passed on to the toast; in the encrypt branch the event
                        // carries just the safe box name.
                        if (encrypt) {
                            EventBus.getDefault().post(new OpenFileSelectionEvent(safeBox));
                        } else {
                            ToastUtils.showToast(activity, activity.getString(R.string.image_saved_to, path));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        // The exception text is shown to the user as well as logged.
                        ToastUtils.showToast(activity, activity.getString(R.string.save_failed, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static void download(String address, String savePath) throws Exception {
        File file = new File(savePath);
        File parent = file.getParentFile();
        // Missing parent folders are created first; FileOutputStream fails when the folder does
        // not exist.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        URLConnection conn = new URL(address).openConnection();
        // 15 seconds for connecting and for each read, so a stalled server ends in an exception
        // instead of blocking the IO thread forever.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Runs after both streams have closed, so the HTTP connection is released on success
            // and on failure.
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
        }
    }
}
