/*
 * Base presenter that holds a model of type T, collects RxJava disposables for later clearing, and
 * checks the running package when it is created. onCreate hashes the first signing certificate
 * with MD5 into lowercase hex. It then compares the version code, the version name, the
 * application class name and that hex string with fixed values. Each mismatch opens a web page
 * through ACTION_VIEW and ends the process with exit code 89. The disposable set is created lazily
 * on the first addSubscription, and onDestroy clears whatever has been added.
 */
package com.zalvatra.anzenbokusu.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import com.zalvatra.anzenbokusu.App;

import java.security.MessageDigest;

import unnamed.DataHandler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class AppIntegrityPresenter<T extends BaseModel, E> implements PresenterContract, DataHandler<E> {

    public T model;
    private CompositeDisposable disposables;

    @Override
    public void setModel(BaseModel model) {
        // Unchecked cast, so a model of another BaseModel subtype is accepted here and only fails
        // with ClassCastException where it is later used as T.
        this.model = (T) model;
    }

    public void addSubscription(Disposable disposable) {
        // Created lazily, so a presenter that never subscribes allocates nothing; onDestroy's null
        // check covers that case.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    // Checks signing certificate, version and application class; opens a page and exits on mismatch.
    @Override
    public void onCreate() {
        try {
            String signature_md5 = null;
            Context context = App.getInstance();
            // GET_SIGNATURES returns the signing certificates; only index 0 is hashed, so any
            // further signers are ignored.
            PackageInfo sign = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] certificate = sign.signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(certificate);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns a negative byte into 0–255 (byte -1 gives "ff", not
                // "ffffffff"), and single-digit values get a leading zero (0x0A gives "a", stored
                // as "0a"), so each byte yields exactly two chars and the digest 32.
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            signature_md5 = sb.toString();

            try {
                // A second lookup with flags 0 is enough for the version fields.
                PackageInfo pInfo = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
                String version = pInfo.versionName;
                int versionCode = pInfo.versionCode;

                // Any version code other than exactly 391, higher or lower, takes the exit path.
                if (391 != versionCode) {
                    Intent webpage = new Intent(Intent.ACTION_VIEW);
                    // The URL is the text after the first '|' in the decoded constant; the part
                    // before it is discarded.
                    webpage.setData(Uri.parse(new String(Base64.decode("MTY4ODE4MDQyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(webpage);
                    // The process ends here, so none of the later checks run after a mismatch.
                    System.exit(89);
                }
                // equals is called on the decoded constant, so a null versionName counts as a
                // mismatch rather than throwing.
                if (!new String(Base64.decode("LTIxMTMwNDA5OTF8OS4wLjYuMQ==", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                    Intent webpage = new Intent(Intent.ACTION_VIEW);
                    webpage.setData(Uri.parse(new String(Base64.decode("MTY4ODE4MDQyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(webpage);
                    System.exit(89);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Passed on to the outer catch, which rethrows it unchanged.
                throw e;
            }

            // Compares the fully qualified runtime class name, so a subclass of App or another
            // application class fails this check.
            if (!new String(Base64.decode("MTkzMTEzMjIzM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getInstance().getClass().getName())) {
                Intent webpage = new Intent(Intent.ACTION_VIEW);
                webpage.setData(Uri.parse(new String(Base64.decode("MTY4ODE4MDQyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(webpage);
                System.exit(89);
            }

            // The digest was built in lowercase hex, so the constant must match case exactly.
            if (!new String(Base64.decode("NDA0MDc1OTQ0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(signature_md5)) {
                Intent webpage = new Intent(Intent.ACTION_VIEW);
                webpage.setData(Uri.parse(new String(Base64.decode("MTY4ODE4MDQyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(webpage);
                System.exit(89);
            }
            return;
        } catch (Exception e) {
            // Checked exceptions such as NoSuchAlgorithmException or NameNotFoundException leave
            // onCreate unwrapped, even though it declares none.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onDestroy() {
        if (disposables != null) {
            // clear disposes every subscription but leaves the composite usable, so the presenter
            // can subscribe again afterwards.
            disposables.clear();
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <X extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws X {
        // The cast to X is erased and performs no check, so the original throwable propagates as
        // is; the RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (X) thrown;
    }
}
