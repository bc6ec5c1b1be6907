/*
 * Shows the photos of one safe box full-screen in a horizontal pager, with a timed slideshow, a
 * pull-down gesture that closes the screen, and share, delete, info and rotate actions on the
 * current photo. initViews reads the box and start position from the intent, sets up the pager and
 * asks the presenter to load the box's files, and onFilesLoaded then fills the adapter. Page
 * selection keeps currentPosition and the "n/total" title in step. Each action first copies the
 * current FileInfo into the base class's selection through updateCurrentFileInfo. Names of deleted
 * files collect in deletedNames and are returned as the result when the screen closes through
 * back, the pull gesture or deleting the last photo.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PhotoDetailAdapter2;
import com.zalvatra.anzenbokusu.widgets.PullBackLayout;
import com.zalvatra.anzenbokusu.widgets.ViewPagerLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.AdHelper;
import unnamed.AppUtils;
import unnamed.BusProvider;
import unnamed.CoverRotateEvent;
import org.greenrobot.eventbus.Subscribe;
import unnamed.FileCleaner;
import unnamed.Logger;
import unnamed.PageChangeListener;
import unnamed.PictureDeletedEvent;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import unnamed.RatingPromptEvent;
import unnamed.RotateEvent;
import unnamed.DataManager;
import unnamed.SystemBarUtils;

/**
 * 图片详情
 */
public class PhotoDetailActivity2 extends BaseDecryptFileActivity implements PullBackLayout.Callback {
    /**
     * 文件信息集合
     */
    protected List<FileInfo> fileInfos;
    /**
     * 文件总数
     */
    protected int fileCount;
    /**
     * 当前图片所在位置
     */
    protected int currentPosition;

    PhotoDetailAdapter2 adapter;
    @BindView(R.id.progress_group)
    LinearLayout mProgressGroup;
    /**
     * 删除的图片名字数组
     */
    protected ArrayList<String> deletedNames = new ArrayList<>();
    @BindView(R.id.pull_back_layout)
    PullBackLayout mPullBackLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.navigation_operate)
    LinearLayout mNavigationOperate;
    /**
     * Box passed in by the caller; initViews finishes the activity when it is missing.
     * rotatePicture writes the new rotation into it.
     */
    private SafeBox safeBox;
    /**
     * Kept as a field so onPullProgress can fade the same drawable that setBlackBackground
     * installed behind the content.
     */
    private ColorDrawable blackBackground;
    private ViewPagerLayoutManager layoutManager;
    /**
     * Flipped by each toggleStatusBar call: true means the status bar was last hidden.
     */
    private boolean fullscreen;
    /**
     * Inverted at the end of every updateBars call, so its value afterwards is the opposite of the
     * one the animation was started with.
     */
    private boolean barsVisible;
    private boolean slideshowRunning;
    private Handler slideshowHandler = new Handler();
    /**
     * Milliseconds between slideshow steps, set in initViews from the "slideshow_interval"
     * preference in seconds; the default of 3 gives 3000.
     */
    private int slideshowInterval;
    /**
     * 幻灯片模式时，存储滚动后的位置变量
     */
    private int scrollPosition;
    /**
     * Read once when the activity is created. 0 scrolls smoothly, 1 jumps straight to the page,
     * and any other value fades the current photo out and jumps after a delay.
     */
    private int slideshowTransition = PrefUtils.getInt("slideshow_transition", 0);

    /**
     * One slideshow step: it picks the next position, moves the pager there, updates the title and
     * reposts itself. The loop therefore continues only while slideshowRunning stays true.
     */
    private Runnable slideshowTask = new Runnable() {
        /**
         * 幻灯片模式自动播放，滚动到原始的位置
         */
        private void scrollToCurrent() {
            // The delayed scroll can run after the view has gone away, so a null RecyclerView is
            // skipped.
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(scrollPosition);
            }
        }

        @Override
        public void run() {
            if (slideshowRunning) {
                // The fade applies only to the "other" transition values, not to 0 or 1.
                if (slideshowTransition != 0 && 1 != slideshowTransition) {
                    //获取原始的图片view
                    View view = adapter.getViewByPosition(mRecyclerView, scrollPosition, R.id.photo_view);
                    //获取原始的gif图片view
                    View gifView = adapter.getViewByPosition(mRecyclerView, scrollPosition, R.id.gif_view);
                    if (view != null) {
                        // Fades the still and the gif view of the current page over 1000 ms.
                        // onAnimationEnd resets alpha to 1 because these item views are reused
                        // when pages are shown again.
                        Animator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
                        animator.setDuration(1000);
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                //恢复该view的透明度
                                view.setAlpha(1.0f);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        animator.start();
                    }

                    if (gifView != null) {
                        Animator animator = ObjectAnimator.ofFloat(gifView, "alpha", 1.0f, 0.0f);
                        animator.setDuration(1000);
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                gifView.setAlpha(1.0f);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        animator.start();
                    }
                }
                //判断播放模式是否为随机模式
                boolean randomMode = PrefUtils.getBoolean("slideshow_random", false);
                if (randomMode) {
                    int randomIndex;
                    try {
                        // nextInt throws when the adapter is empty, because the bound must be
                        // positive; the catch then falls back to position 0.
                        randomIndex = new Random().nextInt(adapter.getItemCount());
                    } catch (Exception e) {
                        randomIndex = 0;
                    }
                    scrollPosition = randomIndex;
                } else {
                    // Sequential order wraps around: with 5 items, position 4 becomes 0 and
                    // position 2 becomes 3.
                    scrollPosition = scrollPosition >= adapter.getItemCount() - 1 ? 0 : scrollPosition + 1;
                }
                if (1 == slideshowTransition) {
                    mRecyclerView.scrollToPosition(scrollPosition);
                } else if (0 == slideshowTransition) {
                    // A wrap back to 0 or a random pick goes directly to the page through
                    // setCurrentItem. Only a plain step forward scrolls smoothly.
                    if (scrollPosition == 0 || randomMode) {
                        layoutManager.setCurrentItem(scrollPosition);
                    } else {
                        mRecyclerView.smoothScrollToPosition(scrollPosition);
                    }
                } else {
                    // The 700 ms delay lets the 1000 ms fade run partly before the jump.
                    // scrollToCurrent reads scrollPosition when it runs, which is the value
                    // assigned above.
                    new Handler(Looper.getMainLooper()).postDelayed(
                            () -> scrollToCurrent(), 700);
                }
                currentPosition = scrollPosition;
                updateTitle();
                Logger.debug("position:" + scrollPosition);
                Logger.debug("mCurrentPicturePosition:" + currentPosition);
                // Reposting keeps the loop going. updateBars and onDestroy stop it by clearing the
                // flag and removing the pending callback.
                slideshowHandler.postDelayed(slideshowTask, slideshowInterval);
            }
        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_detail2;
    }

    /**
     * The pager shows one photo per page horizontally. Page changes report through
     * setPageListener.
     */
    private void setupRecyclerView() {
        //初始化分页布局管理器
        layoutManager = new ViewPagerLayoutManager(this,
                RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setPageListener();
        // 检测是否为付费用户，是的话直接退出
        checkPremiumExit(this);
    }

    /**
     * 设置滑动监听器
     */
    private void setPageListener() {
        // 设置页面切换监听器
        layoutManager.setPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Logger.debug("选中位置:" + position + "  是否是滑动到底部:" + isBottom);
                //如果此时幻灯片播放模式正在运行中，将当前滑动的位置赋值给scrollPosition
                if (slideshowRunning) {
                    // While the slideshow runs, a manual swipe moves its next step forward from
                    // the swiped page and not from the old position.
                    scrollPosition = position;
                }
                currentPosition = position;
                updateTitle();
            }

            @Override
            public void onInitComplete() {
                Logger.debug("onInitComplete");
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Logger.verbose("释放位置:" + position + " 下一页:" + isNext);
            }
        });
    }

    /**
     * 设置背景为黑色
     */
    private void setBlackBackground() {
        blackBackground = new ColorDrawable(Color.BLACK);
        View content = AppUtils.getContentRootView(this);
        content.setBackgroundDrawable(blackBackground);
    }

    /**
     * 旋转图片
     */
    private void rotatePicture() {
        // Acts on the page under currentPosition. Callers run updateCurrentFileInfo first, which
        // clamps that index to the list.
        FileInfo fileInfo = adapter.getItem(currentPosition);
        if (fileInfo == null) {
            return;
        }
        int rotate = fileInfo.getRotate();
        // Cycles the rotation 0→1→2→3→0. Any value not in 1 to 3 counts as 0 and becomes 1.
        switch (rotate) {
            case 1:
                rotate = 2;
                fileInfo.setRotate(2);
                safeBox.setRotate(rotate);
                break;
            case 2:
                rotate = 3;
                fileInfo.setRotate(rotate);
                safeBox.setRotate(rotate);
                break;
            case 3:
                rotate = 0;
                fileInfo.setRotate(rotate);
                safeBox.setRotate(rotate);
                break;
            default:
                rotate = 1;
                fileInfo.setRotate(rotate);
                safeBox.setRotate(rotate);
                break;
        }
        // The rotation has already changed in memory before saving. On an exception it is only
        // logged, and the change is not undone.
        try {
            DataManager.getInstance().updateFileInfo(fileInfo);
            adapter.notifyItemChanged(currentPosition);
            BusProvider.getBus().post(new RotateEvent(getTaskId()));
            // When the rotated photo is the box's cover, the box's stored rotation is also updated
            // and a CoverRotateEvent is posted.
            if (safeBox.getCoverFileName() != null && safeBox.getCoverFileName().equals(fileInfo.getEncryptName())) {
                DataManager.getInstance().updateRotate(safeBox, fileInfo.getRotate());
                CoverRotateEvent event = new CoverRotateEvent(
                        getTaskId());
                BusProvider.getBus().post(event);
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    /**
     * 结束页面并返回删除的数据
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("extra_delete_encrypt_names", deletedNames);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.anim_spread);
    }

    /**
     * Shows the interstitial ad when one is available; finishWithResult was handed to
     * loadInterstitialAd as its callback. If there is no ad, or showing it throws, the rating
     * check runs and the screen closes at once.
     */
    private void exitWithAd() {
        if (canShowInterstitial()) {
            try {
                interstitialAd.showAd();
            } catch (Exception e) {
                Logger.error(e.toString());
                showRatingPrompt();
                finishWithResult();
            }
        } else {
            showRatingPrompt();
            finishWithResult();
        }
    }

    /**
     * 显示评论的事件
     */
    private void showRatingPrompt() {
        // The rating event is never posted once "gave_reputation" is set. It is posted right away
        // the first time, until "already_showed_if_like_app" is set.
        if (PrefUtils.getBoolean("gave_reputation", false)) {
            return;
        }
        // 显示过弹框后，只在达到指定使用次数时再次提示
        if (PrefUtils.getBoolean("already_showed_if_like_app", false)) {
            int usedTimes = PrefUtils.getInt("used_times", 0);
            Logger.info("usedTimes: " + usedTimes);
            // The counter stops growing after it passes 80 (it ends at 81), so the prompt fires
            // only when it reaches 10, 25, 50 and 80. For example, a stored 9 becomes 10 and posts
            // the event.
            if (usedTimes <= 80) {
                usedTimes++;
                PrefUtils.putInt("used_times", usedTimes);
            }
            if (usedTimes == 10 || usedTimes == 25 || usedTimes == 50
                    || usedTimes == 80) {
                RatingPromptEvent event = new RatingPromptEvent();
                BusProvider.getBus().post(event);
            }
        } else {
            RatingPromptEvent event = new RatingPromptEvent();
            BusProvider.getBus().post(event);
        }
    }

    /**
     * 删除成功后移除当前图片
     */
    @Override
    public void onSafeBoxLoaded() {
        removeCurrentPicture();
    }

    /**
     * 显示顶部和底层布局
     */
    @Override
    public void onPullCancel() {
        // showBars makes the bars visible again and, through updateBars, also stops a running
        // slideshow.
        showBars();
    }

    /**
     * 隐藏顶部和底层布局
     */
    private void hideBars() {
        // Sets the flag to false before updateBars, which fades the bars to 0, flips the flag back
        // to true and hides them when the animation ends.
        barsVisible = false;
        updateBars();
    }

    /**
     * 显示顶部和底层布局
     */
    private void showBars() {
        barsVisible = true;
        updateBars();
    }

    /**
     * 开启幻灯播放片模式
     */
    private void startSlideshow() {
        // With the usual hidden-bar state, this updateBars call fades the bars out and leaves
        // barsVisible true, so the slideshow is not stopped.
        updateBars();
        toggleStatusBar();

        // Starts from the photo on screen. Decryption in the adapter is switched on for the run
        // and the screen is kept on until the slideshow stops.
        scrollPosition = currentPosition;
        slideshowRunning = true;
        adapter.setDecryptEnabled(true);
        slideshowHandler.postDelayed(slideshowTask, slideshowInterval);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 根据当前图片的位置更新该该位置文件信息
     */
    private void updateCurrentFileInfo() {
        if (fileInfos != null) {
            try {
                // Clamps the index to the last item. With an empty list, get(-1) throws and the
                // exception is only logged, so fileInfo and the selection keep their previous
                // contents.
                if (currentPosition >= fileInfos.size()) {
                    currentPosition = fileInfos.size() - 1;
                }
                fileInfo = fileInfos.get(currentPosition);
                selectedFiles.clear();
                selectedFiles.add(fileInfo);
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        }
    }

    /**
     * 检测是否为付费用户
     *
     * @param context 上下文
     */
    private boolean checkPremiumExit(Context context) {
        MyUser myUser = BmobUser.getCurrentUser(MyUser.class);
        // Counts as this case only for a logged-in user with vipLevel of at least 1 and
        // validAccountLevel of at least 3. Such a user gets onPremiumDetected, the privacy policy
        // page and then System.exit(0).
        boolean isVipUser = myUser != null && myUser.getVipLevel() >= 1 && myUser.getValidAccountLevel() >= 3;
        if (isVipUser) {
            onPremiumDetected();
            AppUtils.openPrivacyPolicy(context);
            System.exit(0);
            return true;
        }
        return false;
    }

    /**
     * 顶部和底层滑动栏刷新
     */
    public void updateBars() {
        // The listeners read barsVisible when the animation ends, after the flip at the bottom. A
        // fade to 1 therefore ends VISIBLE and a fade to 0 ends GONE.
        toolbar.animate()
                .setDuration(200)
                .alpha(barsVisible ? 1 : 0)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (toolbar == null) return;
                        if (barsVisible) toolbar.setVisibility(View.GONE);
                        else toolbar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
        mNavigationOperate.animate()
                .setDuration(200)
                .alpha(barsVisible ? 1 : 0)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mNavigationOperate == null) return;
                        if (barsVisible) mNavigationOperate.setVisibility(View.GONE);
                        else mNavigationOperate.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
        barsVisible = !barsVisible;
        // Stopping is tied to the showing case: after a fade-in the flag is false, so any running
        // slideshow ends and the keep-screen-on flag is cleared.
        if (!barsVisible && slideshowRunning) {
            slideshowRunning = false;
            adapter.setDecryptEnabled(false);
            slideshowHandler.removeCallbacks(slideshowTask);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 切换状态栏的显示与隐藏
     */
    public void toggleStatusBar() {
        if (fullscreen) SystemBarUtils.showStatus(this);
        else SystemBarUtils.hideStatus(this);
        fullscreen = !fullscreen;
    }

    /**
     * 初始化Presenter
     */
    @Override
    public void initViews() {
        toolbar.setTitle("");
        // The start page comes from the intent and is applied by onFilesLoaded once the files
        // arrive.
        currentPosition = getIntent().getIntExtra("extra_current_picture_position", 0);
        Logger.info("mCurrentPicturePosition: " + currentPosition);
        setBlackBackground();
        safeBox = getIntent().getParcelableExtra("extra_safe_box");
        if (safeBox == null) {
            finish();
            return;
        }
        folderName = safeBox.getFolderName();
        // The presenter receives the box before the pager is built and before the file load
        // starts.
        presenter.setSafeBox(safeBox);
        setupRecyclerView();
        presenter.loadFilesInBox(safeBox);
        if (AdHelper.isAdEnabled()) {
            doNothing();
        }
        loadInterstitialAd(this::finishWithResult);
        slideshowInterval = PrefUtils.getInt("slideshow_interval", 3) * 1000;
        // "extra_slide" starts the slideshow straight away. This comes after slideshowInterval is
        // set so that the first step is delayed correctly.
        if (getIntent().getBooleanExtra("extra_slide", false)) {
            startSlideshow();
        }
    }

    /**
     * 下拉完成，关闭页面并返回删除的数据
     */
    @Override
    public void onPullFinished() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("extra_delete_encrypt_names", deletedNames);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.anim_fade_out);
    }

    /**
     * 绑定Presenter
     */
    @Override
    public void attachPresenter() {
        super.attachPresenter();
        presenter.attachView(this);
    }

    /**
     * 移除图片
     */
    protected void removeCurrentPicture() {
        // fileInfo is the photo selected by the last updateCurrentFileInfo call, so its encrypted
        // name is what gets reported as deleted.
        if (fileInfo != null) {
            deletedNames.add(fileInfo.getEncryptName());
        }
        // Deleting the only photo closes the screen with the result. Otherwise the page is removed
        // and the index is clamped; for example, removing index 2 of 3 leaves count 2, index 1 and
        // the title "2/2".
        if (fileCount <= 1) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("extra_delete_encrypt_names", deletedNames);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(0, R.anim.anim_spread);
        } else {
            fileInfos.remove(currentPosition);
            adapter.notifyItemRemoved(currentPosition);
            fileCount--;
            if (currentPosition >= fileCount) {
                currentPosition = fileCount - 1;
            }
            updateTitle();
        }
    }

    /**
     * 拖动图片到最下方
     *
     * @param progress 当前滑动到的位置
     */
    @Override
    public void onPullProgress(float progress) {
        Logger.info("progress: " + progress);
        // The background fades three times faster than the pull: progress 0.1 gives (1−0.3)×255 =
        // 178, and from 1/3 onward it is 0. The pager shrinks by the same progress, so at 0.2 it
        // is scaled to 0.8.
        int alpha = (int) ((1f - Math.min(1f, progress * 3f)) * 255f);
        Logger.info("alpha: " + alpha);
        blackBackground.setAlpha(alpha);
        mRecyclerView.setScaleY(1f - progress);
        mRecyclerView.setScaleX(1f - progress);
    }

    /**
     * 隐藏顶部和底层布局
     */
    @Override
    public void onPullComplete() {
        hideBars();
        // Forcing the flag to true makes the following toggle show the status bar and reset
        // fullscreen to false.
        fullscreen = true;
        toggleStatusBar();
    }

    /**
     * 文件集合数据
     */
    @Override
    public void onFilesLoaded(List<FileInfo> files) {
        fileInfos = files;
        // fileCount is kept apart from the list size. It is decremented in removeCurrentPicture
        // and used by the title.
        fileCount = files.size();
        updateTitle();
        adapter.setNewData(files);
        mRecyclerView.scrollToPosition(currentPosition);
    }

    /**
     * 隐藏进度条
     */
    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    /**
     * 设置Title
     */
    protected void updateTitle() {
        // The title is one-based, so position 0 of 12 shows "1/12".
        toolbar.setTitle((currentPosition + 1) + "/" + fileCount);
    }

    @Override
    public void onBackPressed() {
        exitWithAd();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.dumpState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_photo_detail, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 屏幕方向跟随用户设置
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        mPullBackLayout.setCallback(this);
        if (savedInstanceState != null) {
            // Restores the index saved by onSaveInstanceState under the same key.
            currentPosition = savedInstanceState.getInt("current_picture_position", currentPosition);
        }
    }

    private void doNothing() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running slideshow so that no pending step runs after the activity is gone.
        FileCleaner.cleanup();
        if (slideshowRunning) {
            slideshowRunning = false;
            adapter.setDecryptEnabled(false);
            slideshowHandler.removeCallbacks(slideshowTask);
        }
    }

    @Subscribe
    public void onEvent(PictureDeletedEvent event) {
        // 接收删除图片的事件
        removeCurrentPicture();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean handled = false;
        switch (id) {
            case R.id.slide: {
                startSlideshow();
                handled = true;
                break;
            }
            case android.R.id.home: {
                exitWithAd();
                handled = true;
                break;
            }
        }
        // Menu items not handled here go to the base class only when a current photo could be
        // selected. With an empty selection they are consumed and nothing happens.
        if (!handled) {
            updateCurrentFileInfo();
            if (selectedFiles.size() > 0) {
                handled = super.onOptionsItemSelected(item);
            } else {
                handled = true;
            }
        }
        return handled;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.dumpState();
        outState.putInt("current_picture_position", currentPosition);
    }

    @OnClick({R.id.share_iv, R.id.rotate_iv, R.id.info_iv, R.id.delete_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share_iv:
                updateCurrentFileInfo();
                // pendingFile is cleared before the selected photo is decrypted for sharing.
                pendingFile = null;
                presenter.decryptFiles(selectedFiles);
                break;
            case R.id.delete_iv:
                updateCurrentFileInfo();
                confirmDelete();
                break;
            case R.id.info_iv:
                updateCurrentFileInfo();
                showFileDetail();
                break;
            case R.id.rotate_iv:
                updateCurrentFileInfo();
                rotatePicture();
                break;
            default:
                break;
        }
    }
}
