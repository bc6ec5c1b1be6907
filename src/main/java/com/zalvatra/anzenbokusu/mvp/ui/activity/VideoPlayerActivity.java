/*
 * Plays the decrypted videos of one safe box one at a time, with previous/next navigation and an
 * exit that reports removed files back to the caller. initData reads the starting position, safe
 * box and file from the intent and asks the presenter for the box's files, which arrive in
 * onFilesLoaded. loadCurrentFile clamps currentPosition, makes that entry the current and only
 * selected file, and loadVideo either plays an existing decrypted file or asks the presenter to
 * decrypt it, with progress coming through showProgress and the finished path through showMessage.
 * onSafeBoxLoaded drops the current entry and records its encrypt name, and back, home and the
 * interstitial-closed callback end in finishWithResult. initData, initListener and getLayoutResId
 * each compare the installed version code, version name, application class name and
 * signing-certificate MD5 with embedded values, and open a page and end the process on any
 * mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.AdUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.R;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.DataManager;
import unnamed.Logger;
import unnamed.RateAppEvent;
import unnamed.UpdateImageSizeEvent;
import com.zalvatra.anzenbokusu.utils.CommonUtils;

public class VideoPlayerActivity extends BaseDecryptFileActivity {
    @BindView(R.id.progress_bar)
    CircleProgressBar mProgressBar;
    @BindView(R.id.vd_progress_group)
    LinearLayout mProgressGroup;
    @BindView(R.id.video_player)
    JCVideoPlayerStandard mVideoPlayer;
    @BindView(R.id.toolbar_title_tv)
    TextView mToolbarTitleTv;

    /**
     * Set only by the player's toolbar listener; animateToolbar and showInterstitialOrBack read it
     * to choose between showing and hiding.
     */
    private boolean toolbarVisible;
    /**
     * Becomes true once onSafeBoxLoaded has removed a file, so that the ad-closed callback in
     * initData finishes with a result rather than plainly.
     */
    private boolean pendingExit;
    // 当前视频position
    protected int currentPosition;
    /**
     * Kept in step with fileList by hand: set from the loaded list's size and decremented on each
     * removal, and used for the counter text and the button states.
     */
    private int totalCount;
    List<FileInfo> fileList = new ArrayList<>();
    /**
     * Filled by onSafeBoxLoaded, one name per removed file, and handed back to the caller on exit.
     */
    protected ArrayList<String> deletedEncryptNames = new ArrayList<>();

    /**
     * The list goes back even when it is empty, so every exit through here returns RESULT_OK.
     */
    private void finishWithResult(boolean isFinish) {
        Intent data = new Intent();
        // 需要删除安全文件
        data.putStringArrayListExtra("extra_delete_encrypt_names", deletedEncryptNames);
        setResult(RESULT_OK, data);
        finishActivity();
    }

    private void finishActivity() {
        finish();
    }

    private void showSafeBoxDialog() {
        // When no interstitial can be shown, or showing one throws, the rating prompt runs and the
        // activity ends at once; otherwise ending is left to the ad-closed callback registered in
        // initData.
        if (!canShowInterstitial()) {
            showRatingPrompt();
            finishWithResult(true);
            return;
        }
        try {
            interstitialAd.showAd();
        } catch (Exception e) {
            Logger.e(e.toString());
            showRatingPrompt();
            finishWithResult(true);
        }
    }

    /**
     * Nothing happens once the user has rated. Until the "already showed" flag is set elsewhere,
     * every exit posts a RateAppEvent; after that a use counter is raised and the event fires only
     * at 10, 25, 50 and 80 uses.
     */
    private void showRatingPrompt() {
        boolean gaveReputation = PrefUtils.getBoolean("gave_reputation", false);
        if (gaveReputation) {
            return;
        }
        boolean showedIfLikeApp = PrefUtils.getBoolean("already_showed_if_like_app", false);
        if (showedIfLikeApp) {
            int usedTimes = PrefUtils.getInt("used_times", 0);
            Logger.d("usedTimes: " + usedTimes);
            // The counter stops at 81: a stored 80 becomes 81, and 81 is never raised again. For
            // example, a stored 9 becomes 10 and fires the event, and a stored 81 stays 81 and
            // fires nothing.
            if (usedTimes <= 80) {
                usedTimes++;
                PrefUtils.putInt("used_times", usedTimes);
            }
            if (usedTimes == 10 || usedTimes == 25 || usedTimes == 50 || usedTimes == 80) {
                EventBus.getDefault().post(new RateAppEvent());
            }
        } else {
            EventBus.getDefault().post(new RateAppEvent());
        }
    }

    /**
     * Runs on every toolbar show or hide reported by the player, not only on exit: the toolbar
     * fades, and an interstitial is shown or preloaded.
     */
    private void onExitRequested() {
        animateToolbar();
        showInterstitialOrBack();
    }

    private void showTempDeletePrompt() {
        // 显示提示
        boolean prompted = PrefUtils.getBoolean("temp_file_delete_mechanism_prompt", false);
        // Shown at most once, and never for encrypt type 1. The dialog cannot be cancelled, so one
        // of the two buttons always sets the flag.
        if (!prompted && 1 != fileInfo.getEncryptType()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(2131690961);
            builder.setMessage(2131690849);
            builder.setPositiveButton(2131690693, (dialog, which) ->
                    PrefUtils.putBoolean("temp_file_delete_mechanism_prompt", true));
            // This button also marks the prompt as seen, then opens SafeSettingActivity.
            builder.setNegativeButton(2131690130, (dialog, which) -> {
                PrefUtils.putBoolean("temp_file_delete_mechanism_prompt", true);
                openActivity(SafeSettingActivity.class);
            });
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    void loadCurrentFile() {
        try {
            if (fileList == null || fileList.size() == 0) {
                return;
            }
            // Clamps into range, e.g. with 3 files a position of 5 becomes 2 and a position of -1
            // becomes 0, so navigation and removals cannot index past either end.
            if (currentPosition >= fileList.size()) {
                currentPosition = fileList.size() - 1;
            }
            if (currentPosition < 0) {
                currentPosition = 0;
            }
            this.fileInfo = fileList.get(currentPosition);
            // selectedFiles always holds exactly the file on screen, so presenter operations act
            // on that file alone.
            selectedFiles.clear();
            this.selectedFiles.add(fileInfo);
            mToolbarTitleTv.setText(fileInfo.getOriginName());
            loadVideo();
            playCurrentVideo();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Type 0 files are decrypted into the temp decrypt dir under their encrypt name; others use their stored
     * encrypt path. An existing file plays at once. Otherwise progress is shown and the loader
     * prepares it, and showMessage plays it.
     */
    protected void loadVideo() {
        String path = "";
        if (fileInfo.getEncryptType() == 0) {
            path = PathUtils.getUnknownTypeDirPath() + "/" + fileInfo.getEncryptName();
        } else {
            path = fileInfo.getEncryptPath();
        }
        // 已解密的视频，直接播放
        if (new File(path).exists()) {
            Logger.d("视频已解密");
            mProgressGroup.setVisibility(View.GONE);
            playVideoPath(path);
        } else {
            mProgressGroup.setVisibility(View.VISIBLE);
            // The start button and the controls stay hidden until showMessage gets a decrypted
            // path, so playback cannot start on a file that does not exist yet.
            mVideoPlayer.startButton.setVisibility(View.INVISIBLE);
            mVideoPlayer.bottomContainer.setVisibility(View.INVISIBLE);
            presenter.decryptFile(fileInfo, false, false, false);
        }
    }

    @Override
    public void onSafeBoxLoaded() {
        // The pending flag is set before the branch, so the ad path through showSafeBoxDialog also
        // returns the collected names.
        pendingExit = true;
        if (fileInfo != null) {
            deletedEncryptNames.add(fileInfo.getEncryptName());
        }
        // Zero or one file left means nothing remains to show, so the activity exits with the
        // result.
        if (totalCount <= 1) {
            // 只有一张时退出当前页面
            showSafeBoxDialog();
        } else {
            // 大于一张时则显示
            if (currentPosition >= fileList.size()) {
                currentPosition = fileList.size() - 1;
            }
            if (currentPosition < 0) {
                currentPosition = 0;
            }
            fileList.remove(currentPosition);
            totalCount--;
            loadCurrentFile();
        }
    }

    public void animateToolbar() {
        // The toolbar is made visible before fading in so the fade can be seen; it becomes GONE
        // only after a fade-out ends.
        if (toolbarVisible) {
            mToolbar.setVisibility(View.VISIBLE);
        }
        mToolbar.animate().setDuration(200)
                .alpha(toolbarVisible ? 1.0f : 0.0f)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> {
                    // Rechecked when the animation ends, so a show that arrives during a fade-out
                    // is not undone.
                    if (!toolbarVisible) {
                        mToolbar.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    public void showInterstitialOrBack() {
        // A shown toolbar shows an interstitial, and a hidden one only preloads the next.
        if (toolbarVisible) {
            AdUtils.showInterstitial(this);
        } else {
            AdUtils.loadInterstitial(this);
        }
    }

    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    @Override
    public void onFilesLoaded(List<FileInfo> fileInfoList) {
        // The list is replaced and totalCount reset, but only the counter and the buttons refresh
        // here; the video already loading is not reloaded, and currentPosition is not clamped.
        this.fileList = fileInfoList;
        this.totalCount = fileInfoList.size();
        playCurrentVideo();
    }

    @Override
    public void initData() {
        try {
            // Falls back to the first video when no position is passed.
            currentPosition = getIntent().getIntExtra("current_video_position", 0);
            Logger.d("mCurrentPicturePosition: " + currentPosition);
            this.currentFolder = (SafeBox) getIntent().getParcelableExtra("extra_safe_box");
            this.fileInfo = (FileInfo) getIntent().getParcelableExtra("extra_file_info");
            SafeBox safeBox = currentFolder;
            if (safeBox != null) {
                this.currentFolderName = safeBox.getFolderName();
            }
            Logger.d("mFileInfo: " + fileInfo);
            this.selectedFiles.add(this.fileInfo);
            mToolbar.setTitle("");
            // The intent must carry a FileInfo, or this throws, and sneakyThrow passes the
            // exception on.
            mToolbarTitleTv.setText(fileInfo.getOriginName());
            int color = PrefUtils.getInt("accent_color", getResources().getColor(2131099777));
            mProgressBar.setProgressStartColor(color);
            mProgressBar.setProgressEndColor(color);
            // Runs when the interstitial closes: after a removal the activity returns the names,
            // otherwise it just finishes.
            loadInterstitialAd(() -> {
                if (pendingExit) {
                    finishWithResult(false);
                } else {
                    finishActivity();
                }
            });
            presenter.loadSafeBox(currentFolder);

            // 校验签名、版本和应用类名
            Context context = App.getInstance();
            // Flag 64 is PackageManager.GET_SIGNATURES; only the first signature is hashed.
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            byte[] hash = digest.digest();
            // Each byte becomes two lowercase hex digits: 0x0a gives "a", padded to "0a", and 0xff
            // gives "ff". The 16-byte MD5 therefore yields 32 characters.
            for (int i = 0; i < hash.length; i++) {
                String hex;
                if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
                    builder.append("0");
                    hex = Integer.toHexString(hash[i] & 0xff);
                } else {
                    hex = Integer.toHexString(hash[i] & 0xff);
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Each check takes the second '|'-separated field of a Base64-decoded constant and
            // compares it with a live value; a mismatch opens the page from another decoded
            // constant and ends the process with code 15.
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTQyMjIzNjAwNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(15);
            }
            if (!new String(Base64.decode("MTI4OTg1NTY1NHwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTQyMjIzNjAwNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(15);
            }
            if (!new String(Base64.decode("LTQ4NzE3NzQwMXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getInstance().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTQyMjIzNjAwNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(15);
            }
            if (!new String(Base64.decode("OTQyNDkwMzU3fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTQyMjIzNjAwNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(15);
            }
        } catch (Throwable t) {
            // Checked exceptions from the package and digest lookups, such as a missing package or
            // algorithm, leave unwrapped and undeclared.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Hides the decrypting ring so a failed decryption does not leave it spinning.
        mProgressGroup.setVisibility(View.GONE);
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void initListener() {
        try {
            // The base listeners are registered first, then AppIntegrityChecker, then the same
            // four checks as in initData, here ending with code 1.
            super.initListener();
            AppIntegrityChecker.check(this);

            // 校验签名、版本和应用类名
            Context context = App.getInstance();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                String hex;
                if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
                    builder.append("0");
                    hex = Integer.toHexString(hash[i] & 0xff);
                } else {
                    hex = Integer.toHexString(hash[i] & 0xff);
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTYxNTgwNzg4NHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(1);
            }
            if (!new String(Base64.decode("LTkxMTEzMzM3MnwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTYxNTgwNzg4NHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(1);
            }
            if (!new String(Base64.decode("LTExMjg2OTA3MTl8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                    .equals(App.getInstance().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTYxNTgwNzg4NHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(1);
            }
            if (!new String(Base64.decode("LTIxMzI1MTM0MjV8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTYxNTgwNzg4NHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(1);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public int getLayoutResId() {
        try {
            // 校验签名、版本和应用类名
            Context context = App.getInstance();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                String hex;
                if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
                    builder.append("0");
                    hex = Integer.toHexString(hash[i] & 0xff);
                } else {
                    hex = Integer.toHexString(hash[i] & 0xff);
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("OTA1MDM5NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(42);
            }
            if (!new String(Base64.decode("MTgwOTU5MjAyMnwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("OTA1MDM5NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(42);
            }
            if (!new String(Base64.decode("MjA5Mjc0MzUxN3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getInstance().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("OTA1MDM5NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(42);
            }
            if (!new String(Base64.decode("MzQ1NTQ1MjF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("OTA1MDM5NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(42);
            }
            // The layout id comes back only after all four checks pass; a mismatch ends the
            // process with code 42 first.
            return 2131492958;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    protected void playCurrentVideo() {
        // Shows a one-based counter, e.g. position 0 of 3 gives "1/3".
        mVideoPlayer.counterTextView.setText((currentPosition + 1) + "/" + totalCount);
        // 上一张和下一张处理
        if (currentPosition == 0) {
            mVideoPlayer.previousButton.setAlpha(0.3f);
            mVideoPlayer.previousButton.setClickable(false);
            if (totalCount <= 1) {
                mVideoPlayer.nextButton.setAlpha(0.3f);
                mVideoPlayer.nextButton.setClickable(false);
            } else {
                mVideoPlayer.nextButton.setAlpha(1.0f);
                mVideoPlayer.nextButton.setClickable(true);
            }
        } else if (currentPosition + 1 == totalCount) {
            mVideoPlayer.previousButton.setAlpha(1.0f);
            mVideoPlayer.previousButton.setClickable(true);
            mVideoPlayer.nextButton.setAlpha(0.3f);
            mVideoPlayer.nextButton.setClickable(false);
        } else if (currentPosition < totalCount) {
            mVideoPlayer.previousButton.setAlpha(1.0f);
            mVideoPlayer.previousButton.setClickable(true);
            mVideoPlayer.nextButton.setAlpha(1.0f);
            mVideoPlayer.nextButton.setClickable(true);
        }
    }

    /**
     * The presenter hands over the path of the video it has just decrypted: the decrypting ring
     * goes, as for a video decrypted before, and the video plays.
     */
    @Override
    public void showMessage(String imagePath) {
        hideProgress();
        playVideoPath(imagePath);
        // The one-time prompt runs only after a fresh decryption, never for a file that was
        // already decrypted.
        showTempDeletePrompt();
    }

    protected void playVideoPath(String path) {
        mVideoPlayer.setUp(path, 2);
        mVideoPlayer.startVideo();
        // Both listeners are set again on every play, so each newly loaded video replaces the
        // previous handlers.
        mVideoPlayer.setHideOrShowToolbarListener(visibility -> {
            toolbarVisible = visibility == View.VISIBLE;
            onExitRequested();
        });
        mVideoPlayer.setOnPlayGroupClickListener(new JCVideoPlayerStandard.OnPlayGroupClickListener() {
            @Override
            public void onPrevious() {
                // 双击快速操作，则返回
                if (CommonUtils.isFastClick()) {
                    return;
                }
                Logger.d("onPrevious");
                // At position 0 loadCurrentFile clamps -1 back to 0, though the button is disabled
                // there anyway.
                currentPosition--;
                loadCurrentFile();
            }

            @Override
            public void onNext() {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                Logger.d("onNext");
                // At the last index nothing happens, so position never passes the list's end.
                if (currentPosition == fileList.size() - 1) {
                    return;
                }
                currentPosition++;
                loadCurrentFile();
            }
        });
        // A missing or "0" size means the duration was never recorded, so it is measured once in
        // the background.
        if (TextUtils.isEmpty(fileInfo.getImageSize()) || "0".equals(fileInfo
                .getImageSize())) {
            // The file is captured now, so switching videos before the probe finishes still
            // updates the file that was probed.
            final FileInfo probedFile = fileInfo;
            new Thread(() -> {
                try {
                    MediaPlayer player = new MediaPlayer();
                    int duration;
                    try {
                        player.setDataSource(path);
                        player.prepare();
                        duration = player.getDuration();
                    } finally {
                        // The probing player is released even when preparing fails.
                        player.release();
                    }
                    // The duration, in milliseconds, is stored in the image size field, saved, and
                    // broadcast together with the file's id.
                    probedFile.setImageSize(String.valueOf(duration));
                    DataManager.getInstance().updateFileInfo(probedFile);
                    EventBus.getDefault().post(new UpdateImageSizeEvent(probedFile.getId(), probedFile
                            .getImageSize()));
                } catch (Exception e) {
                    // A failed probe is only logged, and the size stays empty so a later play
                    // tries again.
                    Logger.e(e.toString());
                }
            }).start();
        }
    }

    @Override
    public void onBackPressed() {
        // Back follows the same ad-or-finish path as the home button.
        showSafeBoxDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intro opens only while it has not been marked as shown, and only if the temp-delete
        // prompt was already seen or the file is encrypt type 1. This needs fileInfo to be
        // non-null at this point.
        if (!PrefUtils.getBoolean("already_showed_video_intro", false)) {
            if (PrefUtils.getBoolean("temp_file_delete_mechanism_prompt",
                    false) || 1 == fileInfo.getEncryptType()) {
                openActivity(VideoIntroActivity.class);
            }
        }
        // A saved position from a recreated activity wins over the current one, and the current
        // value is kept when the key is missing.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("current_video_position",
                    currentPosition);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131558428, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Stops the player shared across the library. Any exception, e.g. when no player was
            // ever created, is ignored so destruction carries on.
            JCMediaManager.instance().mediaPlayer.stop();
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                showSafeBoxDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing releases every player, so onResume loads the video again.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only while the "unlock" preference is false.
        if (!PrefUtils.getBoolean("unlock", false)) {
            loadVideo();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key as the intent extra, so onCreate restores it from either
        // source.
        outState.putInt("current_video_position", currentPosition);
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
