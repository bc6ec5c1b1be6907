/*
 * Generic presenter base that holds a view cast to V and a bag of disposables, created on first
 * use and released in onDestroy. start2 checks the running app against a fixed version code and
 * against values decoded from Base64 constants: the version name, the Application class name and
 * the MD5 of the first signing certificate. On a mismatch it opens a VIEW intent for a URL taken
 * from a decoded entry and exits the process. loadIntoView runs a query on the IO scheduler and
 * hands the result, or a formatted failure, to the attached view on the main thread, registering
 * the subscription so onDestroy can dispose it.
 */
package com.zalvatra.anzenbokusu.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;

import java.security.MessageDigest;
import java.util.concurrent.Callable;

import unnamed.Action;
import unnamed.DisposableBag;
import unnamed.IoScheduler;
import unnamed.Logger;
import unnamed.MainScheduler;
import unnamed.ObservableHelper;
import unnamed.Observer;

public class BasePresenter<V, D> implements BasePresenter2 {
    protected V view;
    private DisposableBag disposables;

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(BaseView view) {
        // Unchecked cast: because of erasure, a view that is not a V fails only where it is used
        // as V, not here.
        this.view = (V) view;
    }

    public void detachView() {
        // With view null, loadIntoView callbacks drop any results that arrive later.
        this.view = null;
    }

    public void detachView(BaseView view) {
        detachView();
    }

    public void bindView(BaseView view) {
        attachView(view);
    }

    public void unbindView(BaseView view) {
        detachView();
    }

    /** The base start hook of presenters that override start() rather than start2(). */
    public void start() {
        start2();
    }


    /**
     * activity或fragment生命周期结束时，释放资源。
     */
    @Override
    public void onDestroy() {
        DisposableBag disposables = this.disposables;
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void start2() {
        Context context = App.getAppContext();
        byte[] signatureBytes;
        String redirectEntry;
        Intent viewIntent;
        //获取签名信息
        try {
            // Flag 64 requests the signatures array, and the bytes of its first certificate are
            // hashed further down.
            signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
            // Each decoded constant has the form prefix|value; the code splits on the escaped pipe
            // and takes index 1 as the value.
            redirectEntry = new String(Base64.decode("MTY4ODE4MDQyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0));
            String decoded = new String(Base64.decode("LTIxMTMwNDA5OTF8MTAuMS4x", 0));
            String [] parts  = decoded.split("\\|");
            String expected =  parts[1];
            int expectedVersionCode = 608;
            // decoded now holds the Application class name entry, which is used only after the
            // version checks.
            decoded = new String(Base64.decode("MTkzMTEzMjIzM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0));
            //检查版本信息
            PackageInfo packageInfo = null;
            String text = "";
            try {
                packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                text = packageInfo.versionName;
                // The version code must equal 608 exactly; any other value opens the redirect URL
                // and exits with status 89.
                if (!(expectedVersionCode
                 == packageInfo.versionCode)) {
                    viewIntent = new Intent("android.intent.action.VIEW");
                    decoded = redirectEntry;
                    parts = decoded.split("\\|");
                    redirectEntry = parts[1];
                    viewIntent.setData(Uri.parse(redirectEntry));
                    context.startActivity(viewIntent);
                    // The exit follows startActivity, so nothing after a failed check runs.
                    System.exit(89);
                }
                // The version name must equal the decoded value; this branch decodes the redirect
                // constant again instead of reusing redirectEntry.
                if(!expected.equals(text)){
                    viewIntent = new Intent("android.intent.action.VIEW");
                    viewIntent.setData(Uri.parse(new String(Base64.decode("MTY4ODE4MDQyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                    context.startActivity(viewIntent);
                    System.exit(89);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrown unchanged; the outer catch passes it through rethrow.
                throw e;
            }

            //检查Application类名
            parts = decoded.split("\\|");
            expected = parts[1];
            // Compares the runtime class of the application context with the decoded name, so a
            // different Application class fails the check.
            if (!expected.equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                decoded = redirectEntry;
                parts = decoded.split("\\|");
                redirectEntry = parts[1];
                intent.setData(Uri.parse(redirectEntry));
                context.startActivity(intent);
                System.exit(89);
            }
            // Compared as a plain string with the hex built below, so the case and length must
            // match exactly.
            String expectedDigest = new String(Base64.decode("NDA0MDc1OTQ0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0)).split("\\|")[1];
            try {

                StringBuilder builder = new StringBuilder();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(signatureBytes);
                byte[] hash = digest.digest();
                // Each byte is masked to 0..255 and padded to two hex digits: 0x0a gives "0a", not
                // "a", so the 16 MD5 bytes always make 32 characters.
                for (int i = 0; i < hash.length; i++) {
                    text = Integer.toHexString(hash[i] & 0xff);
                    if (text.length() == 1) {
                        builder.append("0");
                    }
                    builder.append(text);
                }
                if (!expectedDigest.equals(builder.toString())) {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    decoded = redirectEntry;
                    parts = decoded.split("\\|");
                    redirectEntry = parts[1];
                    intent2.setData(Uri.parse(redirectEntry));
                    context.startActivity(intent2);
                    System.exit(89);
                }
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Exception e) {
            // rethrow throws the checked exception without declaring it, so start2 keeps the
            // interface's signature; its return type only lets this be written as a throw.
            throw rethrow(e);
        }
    }

    /**
     * 添加订阅，方便回收资源。
     */
    protected void addDisposable(Action disposable) {
        if (disposables == null) {
            disposables = new DisposableBag();
        }
        disposables.add(disposable);
    }

    /** Receives a load's result, or its failure message, on the main thread. */
    protected interface ViewCallback<T> {
        void accept(T value);
    }

    /**
     * Runs the query on the IO scheduler. On the main thread, while a view is attached, its progress
     * is hidden and the result handed to show; a failure is logged and its load_failed message handed
     * to showError.
     */
    protected <T> void loadIntoView(Callable<T> query, ViewCallback<T> show, ViewCallback<String> showError) {
        // Each subscription emits one value, the query's return, and then completes.
        ObservableHelper.<T>create(emitter -> {
            emitter.onNext(query.call());
            emitter.onComplete();
        }).subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Action action) {
                        // Keeping the subscription handle lets onDestroy dispose a load that is
                        // still running.
                        addDisposable(action);
                    }

                    @Override
                    public void onNext(T result) {
                        // Results that arrive after detachView are dropped, so a destroyed view is
                        // never touched.
                        if (view == null) {
                            return;
                        }
                        ((BaseView) view).hideProgress();
                        show.accept(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure is logged before the view check, so it is recorded even when
                        // no view is attached.
                        Logger.e(e.toString());
                        if (view == null) {
                            return;
                        }
                        ((BaseView) view).hideProgress();
                        // The message is the load_failed string formatted with the exception's
                        // toString.
                        showError.accept(App.getAppContext().getString(R.string.load_failed, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    protected void addSubscription(Action disposable) {
        addDisposable(disposable);
    }

    protected void setDisposable(Action disposable) {
        // Like addSubscription, this adds to the same bag and does not replace earlier entries.
        addDisposable(disposable);
    }

    /**
     * 不声明受检异常而原样抛出。
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        // The generic cast is erased, so the checked exception escapes unchanged and the method
        // never returns normally.
        throw (E) thrown;
    }
}
