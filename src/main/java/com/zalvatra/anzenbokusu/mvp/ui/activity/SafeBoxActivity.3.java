package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.textfield.TextInputEditText;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.entity.Promotion;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import java.util.List;

import unnamed.AccentColorEvent;
import unnamed.AdFrequencyLimiter;
import unnamed.GridItemDecoration;
import unnamed.GuideBuilder;
import unnamed.GuideHelper;
import unnamed.HighlightHelper;
import unnamed.IoSchedulers;
import unnamed.Logger;
import unnamed.MainScheduler;
import unnamed.PreferenceKeys;
import unnamed.PreferenceStore;
import unnamed.RatingStars;
import unnamed.RxDisposable;
import unnamed.RxObservable;
import unnamed.RxObserver;
import unnamed.RxTransformers;
import unnamed.SnackbarUtil;

public class SafeBoxActivity extends BaseSafeBoxActivity {

    public static int defaultCount = 10;

    private boolean isVisibleToUser;

    private RatingStars ratingStars;
    private AlertDialog ratingDialog;
    public boolean isTabDisabled;
    private int ratingValue;
    public GuideHelper drawer;
    private boolean isDrawerOpen;
    private boolean isDialogShowing;
    private HighlightHelper highlightHelper;
    private long appOpenCount;

    private WrapContentGridLayoutManager layoutManager;
    private GridItemDecoration itemDecoration;
    private int fileItemIndex;
    private AlertDialog promotionDialog;
    private boolean promotionShown;
    private boolean hasPendingPrompt = false;

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    SafeBoxAdapter adapter;

    private void onDisguiseConfirm(DialogInterface dialog, int which) {
        // A required re-login takes priority, so no progress dialog or auto login starts.
        if (AccentColorEvent.needsRelogin(this)) {
            showReloginDialog();
            return;
        }
        showProgressDialog(getString(R.string.processing));
        autoLogin();
    }

    private void showInputError(final TextInputEditText textInputEditText, String error) {
        textInputEditText.setError(error);
        YoYo.with(Techniques.Shake)
                .duration(700L)
                .playOn(textInputEditText);
    }

    private void showPromotionDialog(Promotion promotion) {
        if (promotion == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // Only one promotion dialog at a time, so repeated calls while it is showing do nothing.
        if ((promotionDialog != null) && promotionDialog.isShowing()) {
            return;
        }
        // If the start time was never stored it reads as 0, so diff is the whole epoch time and
        // the hour check below always passes.
        long startTime = PreferenceStore.getLong("app_start_time", 0L);
        long diff = System.currentTimeMillis() - startTime;
        // only after at least one full hour since the app was started
        long passHours = diff / 3600000L;
        // Integer division: 59 minutes gives 0 hours and returns, while 61 minutes gives 1 and
        // continues.
        if (passHours <= 0) {
            return;
        }
        boolean showedPromotion = AdFrequencyLimiter.getBoolean("latest_showed_promotion", 1.0F);
        if (!showedPromotion) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(promotion.getTitle())
                .setMessage(promotion.getMsg());

        // TextUtils.isEmpty treats null and "" alike, so both fall back to the update_account
        // label.
        String cta = TextUtils.isEmpty(promotion.getCta()) ? getString(R.string.update_account) : promotion.getCta();
        builder.setPositiveButton(cta, (dialog, which) -> {
                    onPromotionClick(dialog, which);
                })
                .setNegativeButton(R.string.cancel, null)
                .setNeutralButton(R.string.no_tip, (dialogInterface, which) -> {
                    onNeverAskAgainClick(dialogInterface, which);
                })
                .setOnDismissListener(dialog -> {
                    onRateDialogDismiss(dialog);
                })
                .show();
        // These writes run only after every guard above passed and show() was called.
        promotionShown = true;
        PreferenceStore.putInt("app_used_times", 31);
        PreferenceStore.putBoolean(PreferenceKeys.PROMOTION_SHOWN, true);
    }

    private void checkColorfulThemePrompt() {
        // Prompts are skipped while the drawer is open or a header dialog is showing. The stored
        // flag is read here but never written.
        boolean suitable = !isDrawerOpen && !isDialogShowing;
        if (!suitable) {
            return;
        }
        boolean showed = PreferenceStore.getBoolean("colorful_theme_prompt", false);
        if (showed) {
            return;
        }
        // Requires at least one recorded app open.
        if (appOpenCount < 1) {
            return;
        }
        showReadNowPopup();
    }

    private void showBottomSheet() {
        GuideBuilder builder = new GuideBuilder()
                .setContext(this)
                .setHighlight(rootView)
                .setMaskVisible(false)
                .setDismissOnTouch(false)
                .setLayout(buildDrawerItems())
                .setOnItemLongClick((view, index, item) -> onDrawerItemLongClick(view, index, item))
                .setListener(new GuideHelper.Listener() {
                    @Override
                    public void onSlide(View view, float offset) {
                        // Fades the bottom bar as the drawer slides, for example an offset of 0.25
                        // gives alpha 0.75.
                        if (bottomBar != null) {
                            bottomBar.setAlpha(1.0F - offset);
                        }
                    }

                    @Override
                    public void onShow(View view) {
                        Logger.logShow();
                    }

                    @Override
                    public void onDismiss(View view) {
                        Logger.logShow();
                        RecyclerBinFragment fragment = getRecyclerBinFragment();
                        // The recycle bin list is refreshed only while it is visible, and notes
                        // only once they have loaded.
                        if (fragment != null && fragment.isVisibleToUser) {
                            fragment.refreshItems();
                        }
                        NoteFragment noteFragment = getNoteFragment();
                        if (noteFragment != null && noteFragment.isLoaded) {
                            noteFragment.refreshNotes();
                        }
                    }
                });
        // The user menu spotlight is added only when tabs are enabled.
        if (!isTabDisabled) {
            builder.setSpotlight(buildUserMenu());
        }
        drawer = builder.build();
    }

    private void showRating3Stars(ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5, View view) {
        ratingValue = 3;
        // Stars up to the rating turn yellow and the rest go plain, so a rating of 3 gives three
        // yellow and two plain.
        star1.setImageResource(R.mipmap.ic_star_yellow);
        star2.setImageResource(R.mipmap.ic_star_yellow);
        star3.setImageResource(R.mipmap.ic_star_yellow);
        star4.setImageResource(R.mipmap.ic_star);
        star5.setImageResource(R.mipmap.ic_star);
        // getButton only returns a button once the dialog has been shown, so ratingDialog must
        // already be on screen here. Picking a rating unlocks the positive button.
        ratingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
        ratingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1);
    }

    private void onDisguiseAdviceClick(View view) {
        removeHeaderAndHide();
        PreferenceStore.putBoolean("icon_disguise_advice", true);
    }

    private void removeItemDecoration() {
        if (itemDecoration != null) {
            // Removal errors are only printed, so calling this again is harmless.
            try {
                mRecyclerView.removeItemDecoration(itemDecoration);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void checkFakeFingerprintUnlock() {
        boolean fakeFingerprint = PreferenceStore.getBoolean("allow_fingerprint_unlock_fake", false);
        // The disguise popup is shown only when the fake fingerprint option is off.
        if (fakeFingerprint) {
            return;
        }
        showIconDisguisePopup();
    }

    private void checkAntiLostPrompt() {
        boolean suitable = !isDrawerOpen && !isDialogShowing;
        if (!suitable) {
            return;
        }
        boolean done = PreferenceStore.getBoolean("anti_lost_prompt", false);
        if (done) {
            return;
        }
        showAntiLostPrompt();
    }

    private void showRating2Stars(ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5, View view) {
        ratingValue = 2;
        // Same pattern as the three-star case, with two yellow stars.
        star1.setImageResource(R.mipmap.ic_star_yellow);
        star2.setImageResource(R.mipmap.ic_star_yellow);
        star3.setImageResource(R.mipmap.ic_star);
        star4.setImageResource(R.mipmap.ic_star);
        star5.setImageResource(R.mipmap.ic_star);
        ratingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
        ratingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1);
    }

    private void onFakeIconSettingClick(View view) {
        removeHeaderAndHide();
        // Both this and the advice click store the same flag, so either choice marks the advice as
        // handled.
        PreferenceStore.putBoolean("icon_disguise_advice", true);
        startTargetActivity(FakeCalculatorIconSettingActivity.class);
    }

    private void removeHeaderAndHide() {
        try {
            adapter.removeAllHeaderView();
            // The flag is cleared only if removing the headers did not throw.
            isDialogShowing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fabMenu != null && fabMenu.getVisibility() != View.VISIBLE && !isTabDisabled) {
            fabMenu.hide();
        }
    }

    private void checkFreeUpdatePrompt() {
        boolean suitable = !isDrawerOpen && !isDialogShowing;
        if (!suitable) {
            return;
        }
        // The guards run in order: flag not set, header shown, premium, and at least one app open.
        boolean done = PreferenceStore.getBoolean("free_update_prompt", false);
        if (done) {
            return;
        }
        if (!isHeaderShown()) {
            return;
        }
        if (!AccentColorEvent.isPremium()) {
            return;
        }
        if (appOpenCount < 1) {
            return;
        }
        showFreeTrialDialog();
    }

    private void toggleViewMode() {
        // Existing headers are dropped and both flags cleared before the mode changes, so the
        // prompt checks can run again afterwards.
        if (adapter.getHeaderLayoutCount() > 0) {
            adapter.removeAllHeaderView();
            isDrawerOpen = false;
            isDialogShowing = false;
        }
        // Mode 2 switches to 1 and mode 1 switches to 2. Each branch stores the new mode and sets
        // the item types to match it, 1 or 0.
        if (layoutManager.getViewMode() == 2) {
            layoutManager.setViewMode(1);
            PreferenceStore.putInt("view_mode_safe_box", 1);
            onDataChanged();
            setItemTypes(adapter.getData(), 1);
        } else {
            layoutManager.setViewMode(2);
            PreferenceStore.putInt("view_mode_safe_box", 2);
            removeItemDecoration();
            setItemTypes(adapter.getData(), 0);
        }
        adapter.removeAllHeaderView();
        try {
            // If the range update throws, a full data-set refresh is used instead.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        } catch (Exception e) {
            adapter.notifyDataSetChanged();
        }
        // Rebuilds the options menu so it matches the new view mode.
        invalidateOptionsMenu();
    }

    private void showRating1Stars(ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5, View view) {
        ratingValue = 1;
        // Same pattern as the three-star case, with one yellow star.
        star1.setImageResource(R.mipmap.ic_star_yellow);
        star2.setImageResource(R.mipmap.ic_star);
        star3.setImageResource(R.mipmap.ic_star);
        star4.setImageResource(R.mipmap.ic_star);
        star5.setImageResource(R.mipmap.ic_star);
        ratingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
        ratingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1);
    }

    private void setHighlightHelper(View view, HighlightHelper helper) {
        this.highlightHelper = helper;
    }

    private void removeFileItem() {
        // The row is removed from the database first and then from the adapter, so fileItemIndex
        // must still be fileItem's position.
        fileItemHelper.removeFromDatabase(fileItem);
        adapter.remove(fileItemIndex);
    }

    private void checkLostFileDatabase() {
        // The check runs on the IO scheduler and its result is handled on the main thread. Its
        // disposable is tracked with the activity's other subscriptions.
        if (!isTabDisabled && !skipDatabaseCheck) {
            RxObservable.create(go -> ensureRecyclerBin(go))
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainScheduler.mainThread())
                    .subscribe(new RxObserver<Boolean>() {
                        private void onFindLostFileClick(DialogInterface dialog, int which) {
                            startTargetActivity(FindLostFileActivity.class);
                        }

                        @Override
                        public void onSubscribe(RxDisposable d) {
                            trackDisposable(d);
                        }

                        @Override
                        public void onNext(Boolean created) {
                            // The dialog appears only when the check reports true and the activity
                            // is not finishing. It cannot be cancelled, so the user has to press
                            // one of its buttons.
                            if (created && !isFinishing()) {
                                new AlertDialog.Builder(SafeBoxActivity.this)
                                        .setTitle(R.string.import_tips)
                                        .setMessage(R.string.found_db_was_deleted)
                                        .setPositiveButton(R.string.sure, (dialog, which) -> {
                                            onFindLostFileClick(dialog, which);
                                        })
                                        .setNegativeButton(R.string.cancel, null)
                                        .setCancelable(false)
                                        .show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged and no dialog is shown.
                            Logger.logError(e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void loadFileList() {
        RxObservable.create(go -> queryFolders(go))
                .compose(RxTransformers.applySchedulers())
                .subscribe(new RxObserver<List<FileInfo>>() {
                    @Override
                    public void onSubscribe(RxDisposable d) {
                        trackDisposable(d);
                        // Loading starts at subscribe time and ends on either error or completion.
                        showLoading();
                    }

                    @Override
                    public void onNext(List<FileInfo> fileInfos) {
                        // Each emitted list replaces the current files before the adapter refresh.
                        files = fileInfos;
                        refreshAdapter(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        SnackbarUtil.showError(SafeBoxActivity.this, rootView, e.toString());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        return onSafeBoxLongClick(adapter, position);
    }

}
