/*
 * Binds each FileInfo item to a view holder that holds a progress indicator, a PhotoView and a
 * SubsamplingScaleImageView. When a decrypted copy already exists in the unknown-type directory,
 * convert shows it at once; otherwise decryptImage decrypts on an IO thread and shows the result
 * on the main thread. GIFs and rotated images go to the PhotoView through ImageLoader, all others
 * to the subsampling view, which falls back to the PhotoView if it fails to load. The itemView tag
 * under R.id.progress records which item a holder currently shows, so late results for a rebound
 * holder are dropped, and decryptEnabled gates the placeholder and the slideshow transition.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.ui.activity.FilePreventLoseActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PhotoDetailActivity2;
import com.zalvatra.anzenbokusu.utils.RotateTransform;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.CryptoUtil;
import com.zalvatra.anzenbokusu.utils.ResUtils;
import unnamed.AppUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.io.File;
import java.util.Random;

import unnamed.Action;
import unnamed.IoScheduler;
import unnamed.ObservableHelper;
import unnamed.Observer;
import unnamed.Logger;
import unnamed.MainScheduler;

/**
 * 图片详情展示使用
 */
public class PhotoDetailAdapter2 extends BaseQuickAdapter<FileInfo, BaseViewHolder> {

    /**
     * Host activity used for image loading, dialogs and string lookup; the tap handlers cast it to
     * PhotoDetailActivity2 and only log the failure if it is another type.
     */
    Activity activity;

    /**
     * When true, convert shows a placeholder while decrypting, and each picture that is shown
     * plays the slideshow transition chosen in preferences; set through setDecryptEnabled.
     */
    private boolean decryptEnabled;

    /**
     * Shared monitor, so only one decryption runs at a time across all holders of this adapter.
     */
    private final Object decryptLock = new Object();

    public PhotoDetailAdapter2(){
        // Passes a fixed resource id and no initial data to the base adapter, so items are
        // supplied later.
        super(2131493074,null);
    }

    /**
     * Hides the progress indicator and loads the picture into the PhotoView; a failure there is
     * only logged, and the transition still runs afterwards when decryptEnabled is set.
     */
    private void showDecryptedPhoto(BaseViewHolder helper, String photoPath, int rotate) {
        // 图片已解密
        Logger.debug("查看的图片已解密");
        try {
            helper.setVisible(R.id.progress, false);
            PhotoView photoView = helper.getView(R.id.photo);
            loadPhotoView(photoView, photoPath, rotate);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        // A value of -2 means a random transition and -1 means none; any other value is played as
        // a resource id.
        if (decryptEnabled) {
            int anim = getSlideshowAnimation();
            if (anim != -2) {
                if (anim != -1) {
                    startItemAnimation(helper, anim);
                }
            } else {
                startItemAnimation(helper, randomAnimation());
            }
        }
    }

    private int randomAnimation() {
        Random random = new Random();
        // nextInt(7) yields 0..6, so anim is 3..9, matching the fixed cases of
        // getSlideshowAnimation; for example, 0 becomes 3 and returns the first id. The default
        // label shares case 3 and no other value can reach it.
        int anim = random.nextInt(7) + 3;
        Logger.debug("random anim: " + anim);
        switch (anim) {
            default:
            case 3:
                return 2130771985;
            case 4:
                return 2130771991;
            case 5:
                return 2130771990;
            case 6:
                return 2130771987;
            case 7:
                return 2130771988;
            case 8:
                return 2130771989;
            case 9:
                return 2130771986;
        }
    }

    /**
     * Returns the animation resource ID for the current slideshow transition setting
     *
     * @return -2 random animation, -1 no animation, otherwise an animation resource id
     */
    private int getSlideshowAnimation() {
        final String KEY_SLIDESHOW_TRANSITION = "slideshow_transition";
        // A stored 0, 1 or anything outside 2..9 falls to default and returns -1, so no animation
        // plays; 2 maps to the random marker.
        int trans = PrefUtils.getInt(KEY_SLIDESHOW_TRANSITION, 0);
        switch (trans) {
            default:
            case 0:
                return -1;
            case 2:
                return -2;
            case 3:
                return 2130771985;
            case 4:
                return 2130771991;
            case 5:
                return 2130771990;
            case 6:
                return 2130771987;
            case 7:
                return 2130771988;
            case 8:
                return 2130771989;
            case 9:
                return 2130771986;
        }
    }

    public void setDecryptEnabled(boolean enabled) {
        this.decryptEnabled = enabled;
    }

    protected void bindPhotoTap(PhotoView photoView) {
        // A tap on the picture toggles the host's bars and status bar; bindImageClick installs the
        // same handler on the subsampling view.
        photoView.setOnPhotoTapListener((view1, x, y) -> {
            try {
                PhotoDetailActivity2 photoDetailActivity2 = (PhotoDetailActivity2) activity;
                photoDetailActivity2.updateBars();
                photoDetailActivity2.toggleStatusBar();
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        });
    }

    protected void bindImageClick(SubsamplingScaleImageView imageView) {
        imageView.setOnClickListener(view -> {
            try {
                PhotoDetailActivity2 photoDetailActivity2 = (PhotoDetailActivity2) activity;
                photoDetailActivity2.updateBars();
                photoDetailActivity2.toggleStatusBar();
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        });
    }

    protected void startItemAnimation(RecyclerView.ViewHolder viewHolder, int anim) {
        // The animation is loaded with the item view's context and runs on the whole item view,
        // not just the image.
        Animation animation = AnimationUtils.loadAnimation(viewHolder.itemView.getContext(), anim);
        viewHolder.itemView.startAnimation(animation);
    }

    protected void loadPhotoView(PhotoView photoView, String photoPath, int rotate) {
        Logger.debug("imagePath: " + photoPath);
        // Disk caching is turned off for these loads; a non-zero rotate adds a RotateTransform
        // with the angle that FileUtils.getRotation derives from it.
        if(rotate == 0) {
            ImageLoader.with(activity)
                    .load(photoPath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(photoView);
        }
        else{
            ImageLoader.with(activity)
                    .load(photoPath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new RotateTransform( FileUtils.getRotation(rotate)))
                    .into(photoView);
        }
    }

    protected void loadSubsamplingImage(SubsamplingScaleImageView subsamplingScaleImageView, String photoPath, int rotate, BaseViewHolder helper, FileInfo photoItem) {
        Logger.debug("imagePath: " + photoPath);
        // The rotate argument is not applied here; orientation comes from EXIF, and callers send
        // items with a non-zero rotate to the PhotoView instead.
        subsamplingScaleImageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
        subsamplingScaleImageView.setImage(ImageSource.uri(photoPath));
        subsamplingScaleImageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {
                Logger.trace();
            }

            @Override
            public void onImageLoaded() {
                Logger.trace();
            }

            // If the preview cannot be decoded, the item moves to the PhotoView: it is loaded
            // there, the subsampling view is hidden, and the PhotoView gets the tap handler that
            // convert bound to the other view.
            @Override
            public void onPreviewLoadError(Exception e) {
                Logger.error(e.toString());
                showDecryptedPhoto(helper, photoPath, photoItem.getRotate());
                helper.setVisible(R.id.imageView, false);
                helper.setVisible(R.id.photo, true);
                bindPhotoTap(helper.getView(R.id.photo));
            }

            // Same fallback as a preview error, for a failure of the full image.
            @Override
            public void onImageLoadError(Exception e) {
                Logger.error(e.toString());
                showDecryptedPhoto(helper, photoPath, photoItem.getRotate());
                helper.setVisible(R.id.imageView, false);
                helper.setVisible(R.id.photo, true);
                bindPhotoTap(helper.getView(R.id.photo));
            }

            @Override
            public void onTileLoadError(Exception e) {
                // Tile failures are only logged, with no fallback.
                Logger.error(e.toString());
            }

            @Override
            public void onPreviewReleased() {
                Logger.trace();
            }
        });
    }

    /**
     * 解密图片
     *
     * @param encryptedPhoto 加密的图片
     */
    public void decryptImage(final BaseViewHolder helper, FileInfo encryptedPhoto) {
        // Marks the holder with the item being decrypted; both callbacks compare against this tag,
        // so a holder rebound to another item before decryption ends is left untouched.
        helper.itemView.setTag(R.id.progress, encryptedPhoto);
        try {
            CryptoUtil.setDecrypting(false);
            String photoPath;
            // Type 0 items are decrypted into the unknown-type directory under their encrypted
            // name; other types are shown straight from their encrypted path, and no decryption
            // runs for them below.
            if(encryptedPhoto.getEncryptType() == 0) {
                photoPath = PathUtils.getUnknownTypeDirPath() + "/" + encryptedPhoto.getEncryptName();
            }
            else{
                photoPath = encryptedPhoto.getEncryptPath();
            }
            ObservableHelper<Integer> o1 = ObservableHelper.create(e -> {
                    File file = new File(encryptedPhoto.getEncryptPath());
                    long fileLength = 0;
                    if (file.exists()) {
                        fileLength = file.length();
                    }
                    // Type 0 needs room for a full decrypted copy: if the encrypted file is at
                    // least as large as the free space, the stream fails with the marker message
                    // handled in onError. A missing file counts as length 0 and passes this check.
                    if (encryptedPhoto.getEncryptType() == 0 && fileLength >= ResUtils.getFreeSpace()) {
                        Logger.warn("device storage not enough!");
                        e.onError(new Throwable("error_storage_not_enough"));
                        return;
                    }
                    Logger.debug("开始解密~~~~~~");
                    long start = System.nanoTime();
                    // The existence check is repeated inside the lock, so when two binds request
                    // the same file, the second finds the copy and skips decryption.
                    synchronized (decryptLock) {
                        if (encryptedPhoto.getEncryptType() == 0 && !new File(photoPath).exists()) {
                            CryptoUtil.decryptFile(activity, encryptedPhoto.getEncryptPath(), photoPath, false, encryptedPhoto.getEncryptType(), null);
                        }
                    }
                    long end = System.nanoTime();
                    // Converts nanoseconds to milliseconds; for example, 2,500,000 ns is logged as
                    // 2.5 ms.
                    String msg = (end - start) / 1000000d + " ms";
                    Logger.debug("解密完成~~~~~~ 耗时：" + msg);
                    // No value is ever emitted; completion alone signals that the file is ready.
                    e.onComplete();
            });

            final String finalPhotoPath = photoPath;
            // The work runs on the IO scheduler and the callbacks on the main scheduler, where
            // views can be changed.
            o1.subscribeOn(IoScheduler.io())
                    .observeOn(MainScheduler.main()).subscribe( new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Action disposable) {
                            // Hands the subscription handle to AppUtils.trackDisposable.
                            AppUtils.trackDisposable(disposable);
                        }

                        @Override
                        public void onNext(Integer s) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error(e.toString());
                            // Progress is hidden only if the holder still shows this item.
                            if (helper.itemView.getTag(R.id.progress) == encryptedPhoto) {
                                helper.setVisible(R.id.progress, false);
                            }
                            // The marker message from the storage check gets its own toast; other
                            // errors show a generic message with the error text.
                            if ("error_storage_not_enough".equals(e.getMessage())) {
                                ToastUtils.showToast(activity.getString(2131689895));
                            } else {
                                ToastUtils.showToast(activity.getString(2131689962, e.toString()));
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (helper.itemView.getTag(R.id.progress) != encryptedPhoto) {
                                return;
                            }
                            // Parsed as (suffix is .gif) or (rotate is non-zero); such items use
                            // the PhotoView and the others use the subsampling view, with only the
                            // chosen view visible.
                            if(!TextUtils.isEmpty(encryptedPhoto.getSuffix()) && encryptedPhoto.getSuffix().equals(".gif") || encryptedPhoto.getRotate() != 0) {
                                showDecryptedPhoto(helper, finalPhotoPath, encryptedPhoto.getRotate());
                                helper.setVisible(R.id.imageView, false);
                                helper.setVisible(R.id.photo, true);
                            }
                            else{
                                showDecryptedSubsampling(helper, finalPhotoPath, encryptedPhoto.getRotate(), encryptedPhoto);
                                helper.setVisible(R.id.imageView, true);
                                helper.setVisible(R.id.photo, false);
                            }
                            // 解密失败，提示用户重新预览
                            File file = new File(finalPhotoPath);
                            // The views are set up before this check; the dialog's positive button
                            // opens FilePreventLoseActivity, while the negative one just closes
                            // it.
                            if (!file.exists()) {
                                try {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle(2131689967);
                                    builder.setMessage(2131689726);
                                    builder.setPositiveButton(2131690049, (dialog, which) -> {
                                        Intent intent = new Intent(activity, FilePreventLoseActivity.class);
                                        activity.startActivity(intent);
                                    });
                                    builder.setNegativeButton(2131689773, null);
                                    builder.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Failures while setting up the stream hide progress without the tag check and show
            // the generic error toast.
            Logger.error(e.toString());
            helper.setVisible(R.id.progress, false);
            ToastUtils.showToast(activity.getString(2131689962, e.toString()));
        }
    }

    private void showDecryptedSubsampling(BaseViewHolder helper, String photoPath, int rotate, FileInfo photoItem) {
        Logger.debug("查看的图片已解密");
        try {
            helper.setVisible(R.id.progress, false);
            SubsamplingScaleImageView subsamplingScaleImageView = helper.getView(R.id.imageView);
            // Caps zoom at a scale of 10.
            subsamplingScaleImageView.setMaxScale(10);
            loadSubsamplingImage(subsamplingScaleImageView, photoPath, rotate, helper, photoItem);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        // Same transition choice as in showDecryptedPhoto.
        if (decryptEnabled) {
            int anim = getSlideshowAnimation();
            if (anim != -2) {
                if (anim != -1) {
                    startItemAnimation(helper, anim);
                }
            } else {
                startItemAnimation(helper, randomAnimation());
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, FileInfo item) {
        // The cached copy is looked up in the unknown-type directory for every item, whatever its
        // encrypt type; if it is absent, decryptImage resolves the real path.
        String imagePath = PathUtils.getUnknownTypeDirPath() + "/" + item.getEncryptName();
        // Set before any loading, so an earlier decryption for this holder no longer matches and
        // skips its view updates.
        helper.itemView.setTag(R.id.progress, item);

        if (new File(imagePath).exists()) {
            if (!TextUtils.isEmpty(item.getSuffix()) && item.getSuffix().equals(".gif") || item.getRotate() != 0) {
                showDecryptedPhoto(helper, imagePath, item.getRotate());
                helper.setVisible(R.id.imageView, false);
                helper.setVisible(R.id.photo, true);
            }
            else{
                showDecryptedSubsampling(helper, imagePath, item.getRotate(), item);
                helper.setVisible(R.id.imageView, true);
                helper.setVisible(R.id.photo, false);
            }
        } else {
            // Progress stays visible until decryptImage shows the picture or reports an error.
            helper.setVisible(R.id.progress, true);
            if (decryptEnabled) {
                // 解密完成前先显示占位图
                try {
                    // The placeholder goes into whichever view the decrypted picture will later
                    // use.
                    if (!TextUtils.isEmpty(item.getSuffix()) && item.getSuffix().equals(".gif") || item.getRotate() != 0) {
                        PhotoView photoView = helper.getView(R.id.photo);
                        photoView.setImageResource(2131099758);
                    }
                    else{
                        SubsamplingScaleImageView subsamplingScaleImageView = helper.getView(R.id.imageView);
                        subsamplingScaleImageView.setImage(ImageSource.resource(2131099758));
                    }
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
            }
            decryptImage(helper, item);
        }

        // The tap handler is bound to the view chosen by the same test above, so taps on the
        // visible view toggle the bars.
        if(!TextUtils.isEmpty(item.getSuffix()) && item.getSuffix().equals(".gif") || item.getRotate() != 0) {
            bindPhotoTap(helper.getView(R.id.photo));
        }
        else{
            bindImageClick(helper.getView(R.id.imageView));
        }
    }
}
