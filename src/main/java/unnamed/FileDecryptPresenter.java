/*
 * Decrypts an encrypted file on the IO scheduler and reports the result to the view on the main
 * thread. startDecrypt picks the output path and runs decryptFile through an emitter that only
 * errors or completes, never emitting values. In either case the view hides its loading state,
 * then shows an error text or the image at that path.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BasePresenter;
import android.app.Activity;
import android.content.Context;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.CryptoUtil;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.utils.StorageUtils;

import java.io.File;

public class FileDecryptPresenter extends BasePresenter<DecryptView, FileInfo> {

    Context context;
    Activity activity;

    private void decryptFile(FileInfo itemInfo, String decryptPath, RxEmitter<Integer> e) throws Exception {
        File f = new File(itemInfo.getEncryptPath());
        long fileSize = f.exists() ? f.length() : 0L;
        // Only type 0 gets the storage check, and a missing file counts as size 0.
        if (itemInfo.getEncryptType() == 0 && fileSize >= StorageUtils.getAvailableStorage()) {
            Logger.i("device storage not enough!");
            // onError matches this exact message to show the localized storage warning, so both
            // strings must stay equal.
            e.onError(new Throwable("error_storage_not_enough"));
            return;
        }
        Logger.d("\u5f00\u59cb\u89e3\u5bc6~~~~~~");
        long startTime = System.nanoTime();
        // Other types write nothing here but still complete, so the view shows their original
        // path.
        if (itemInfo.getEncryptType() == 0) {
            CryptoUtil.decryptFile(activity, itemInfo.getEncryptPath(), decryptPath, false, itemInfo.getEncryptType(), null);
        }
        // Nanoseconds divided by 1E06 give milliseconds, for example 2,500,000 ns becomes 2.5 ms.
        double countDuration = (System.nanoTime() - startTime) / 1E06;
        String durationStr = countDuration + " ms";
        Logger.d("\u89e3\u5bc6\u5b8c\u6210~~~~~~ \u8017\u65f6\uff1a" + durationStr);
        e.onComplete();
    }

    public void startDecrypt(FileInfo itemInfo) {
        CryptoUtil.setDecrypting(false);
        String decryptPath = null;
        // Type 0 decrypts into the unknown-type folder under its encrypted name, while other types
        // show the encrypted path itself.
        if (itemInfo.getEncryptType() == 0) {
            decryptPath = PathUtils.getUnknownTypeDirPath() + "/" + itemInfo.getEncryptName();
        } else {
            decryptPath = itemInfo.getEncryptPath();
        }
        // This effectively final copy is needed because both the lambda and the observer capture
        // it.
        String finalDecryptPath = decryptPath;
        ObservableHelper.<Integer>create(e -> decryptFile(itemInfo, finalDecryptPath, e))
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Action d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Integer integer) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        view.hideLoading();
                        if ("error_storage_not_enough".equals(e.getMessage())) {
                            view.showError(context.getString(R.string.device_available_storage_not_enough));
                        } else {
                            view.showError(context.getString(R.string.error_msg, e.toString()));
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        view.showDecryptedImage(finalDecryptPath);
                    }
                });
    }
}
