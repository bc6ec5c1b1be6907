package com.zalvatra.anzenbokusu.mvp.ui.activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.applovin.sdk.AppLovinSdk;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.entity.Promotion;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;

import unnamed.AdFrequencyLimiter;
import unnamed.AccentColorEvent;
import unnamed.AppUtils;
import unnamed.FolderFragment;
import unnamed.EventBus;
import unnamed.GuidePage;
import unnamed.HintUtils;
import unnamed.Logger;
import unnamed.ActivityGuard;
import unnamed.PreferenceKeys;
import unnamed.PreferenceStore;

/**
 * Activity to show all secret box/folders.
 */
public class SafeBoxActivity extends BaseSafeBoxActivity {

    private boolean adInitialized;
    private boolean advancedMode;
    private Class targetClass;
    private boolean isHeaderShown;
    private boolean fileLoadPending;
    private long appOpenCount;
    private AlertDialog folderInfo;
    boolean isRatingShown;
    private int ratingStars;
    private int accentColor;
    private WrapContentGridLayoutManager layoutManager;
    private int columnCount;

    public boolean drawerLocked;

    private MyUser currentUser;
    private View contentView;
    SafeBoxAdapter adapter;

    /**
     * Static, so the value is shared by every instance of this activity.
     */
    public static boolean adsInitializing;
    /**
     * Static, so a promotion set once stays available to later instances.
     */
    private static Promotion promotion;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Returns true only when the promotion dialog is shown. Nothing is shown unless a promotion is
     * held with flag "1", and users with VIP level 1, 2 or 3 never see it.
     */
    private boolean checkPromotion() {
        if (promotion != null && "1".equals(promotion.getFlag())) {
            if (currentUser != null && (1 == currentUser.getVipLevel() || 2 == currentUser.getVipLevel() || 3 == currentUser.getVipLevel())) {
                return false;
            } else {
                int pre_promotion_id = PreferenceStore.getInt(PreferenceKeys.PREF_PROMOTION_ID, 0);
                // A promotion id above the stored one counts as new. Storing it and clearing the
                // dismissed flag lets a new promotion show even after an older one was dismissed.
                // An equal or lower id keeps the stored dismissed state.
                if (promotion.getId() > pre_promotion_id) {
                    PreferenceStore.putInt(PreferenceKeys.PREF_PROMOTION_ID, promotion.getId());
                    PreferenceStore.putBoolean(PreferenceKeys.PREF_PROMOTION_DISMISSED, false);
                }
                if (!PreferenceStore.getBoolean(PreferenceKeys.PREF_PROMOTION_DISMISSED, false)) {
                    showPromotionDialog(promotion);
                    return true;
                }
            }
        }
        return false;
    }

    private void setupItemListeners() {
        adapter.setOnItemChildClickListener(this::onItemLongClick);
        adapter.setOnItemClickListener(this::onSafeBoxClick);
        adapter.setOnItemLongClickListener(this::onSafeBoxItemClick);
    }

    /**
     * Stores the color, tints the floating button when it exists, and posts an AccentColorEvent so
     * other subscribers can follow the new accent.
     */
    private void applyAccentColor(Integer color) throws Exception {
        Logger.d("Aesthetic.get() colorAccent");
        accentColor = color;
        if (floatingButton != null) {
            floatingButton.setBackgroundTintList(ColorStateList.valueOf(color));
        }
        updateDrawerIconColor(color);
        EventBus.getDefault().post(new AccentColorEvent(color));
    }

    private void dismissIntruderBadge(View view) {
        // Clearing "new_intruder" keeps the header from coming back for intruder records already
        // seen.
        removeHeaderAndHide();
        PreferenceStore.putBoolean("new_intruder", false);
    }

    private void showHeaderView() {
        // isHeaderShown gates the disguise advice and the reputation tip. Scrolling to 0 puts the
        // header in view.
        adapter.setHeaderView(contentView);
        isHeaderShown = true;
        mRecyclerView.scrollToPosition(0);
    }

    private void maybeShowDisguiseAdvice() {
        // Advice is offered only after at least one earlier app open. It is skipped when it was
        // already given or when the icon is already disguised or hidden, and also while a file
        // load or the header is pending.
        if (!fileLoadPending && !isHeaderShown && !PreferenceStore.getBoolean("icon_disguise_advice", false)
                && !PreferenceStore.getBoolean("open_fake_icon", false)
                && !PreferenceStore.getBoolean("hide_app_icon", false)
                && appOpenCount >= 1) {

            showDisguiseAdvice();
        }
    }

    private void initAds() {
        // When the SDK is already initialized, for example by an earlier instance, the banner is
        // set up at once without initializing again.
        if (AppLovinSdk.getInstance(this).isInitialized()) {
            adInitialized = true;
            setupBannerAd();
        } else {
            // The mediation provider and settings are applied before initializeSdk so they are in
            // place when the SDK starts. The banner is set up later in onAdsInitialized.
            AppLovinSdk.getInstance(this).setMediationProvider("max");
            AppLovinSdk.getInstance(this).getSettings().setMuted(true);
            AppLovinSdk.getInstance(this).getSettings().setVerboseLogging(false);
            AppLovinSdk.getInstance(this).initializeSdk(this::onAdsInitialized);
        }
        // Cleared on both paths right after the call, without waiting for the initialization
        // callback.
        adsInitializing = false;
    }

    private void onFiveStarRated(ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5, View view) {
        ratingStars = 5;
        star1.setImageResource(R.mipmap.ic_star_yellow);
        star2.setImageResource(R.mipmap.ic_star_yellow);
        star3.setImageResource(R.mipmap.ic_star_yellow);
        star4.setImageResource(R.mipmap.ic_star_yellow);
        star5.setImageResource(R.mipmap.ic_star_yellow);
        // The positive button is made clickable and fully opaque before the dismiss, so it is
        // usable again the next time this dialog is shown.
        folderInfo.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
        folderInfo.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1.0f);
        folderInfo.dismiss();
        // A five-star rating goes straight to the Play Store page. A four-star rating only enables
        // the button and leaves the dialog open.
        AppUtils.openGooglePlayMarket(SafeBoxActivity.this, toolbar, false, false);
        HintUtils.show(getString(R.string.thanks_five_star));
    }

    private void onIntruderPhotoClick(View view) {
        removeHeaderAndHide();
        PreferenceStore.putBoolean("new_intruder", false);
        openActivity(IntruderShootActivity.class);
    }

    private void updateFolderItem(SafeBox item, String name) {
        // columnCount is used as the adapter position here. The view lookup returns null when that
        // row is not bound, and the else branches then refresh the row through the adapter
        // instead.
        TextView itemNameView = (TextView) adapter.getViewByPosition(mRecyclerView, columnCount, R.id.folder_name_tv);
        // Item type 0 shows the name together with the file count in one text. Type 1 shows the
        // name and the count in separate views. Any other type is left unchanged.
        switch (item.getItemType()) {
            case 0:
                if (itemNameView != null) {
                    itemNameView.setText(getString(R.string.folder_name_with_file_count, name, item.getFileCount()));
                } else {
                    try {
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int last = layoutManager.findLastVisibleItemPosition();
                        // Refreshes only when the position is at or after the first visible item
                        // and at most 6 past the last. For example, with first 10 and last 20,
                        // positions 10 to 26 are refreshed and 27 is not.
                        if (columnCount - first >= 0 && columnCount <= last + 6) {
                            adapter.removeAllHeaderView();
                            adapter.notifyItemChanged(columnCount);
                        }
                    } catch (Exception ex) {
                        Logger.e(ex.toString());
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1:
                if (itemNameView != null) {
                    itemNameView.setText(name);
                } else {
                    try {
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int last = layoutManager.findLastVisibleItemPosition();
                        if (columnCount - first >= 0 && columnCount <= last + 6) {
                            adapter.removeAllHeaderView();
                            adapter.notifyItemChanged(columnCount);
                        }
                    } catch (Exception ex) {
                        Logger.e(ex.toString());
                        adapter.notifyDataSetChanged();
                    }
                }

                TextView fileCountView = (TextView) adapter.getViewByPosition(mRecyclerView, columnCount, R.id.file_count_tv);
                if (fileCountView != null) {
                    fileCountView.setText(getString(R.string.file_count, item.getFileCount()));
                }
                break;
        }
    }

    private void maybeShowReputationDialog() {
        // Skipped while the header is shown, a file load is pending or the rating dialog is up, so
        // it never stacks on those.
        if (!isHeaderShown && !fileLoadPending && !isRatingShown) {
            int shown = PreferenceStore.getInt("give_reputation_dialog_appear_times", 0);
            // At most three appearances are allowed, for stored counts 0, 1 and 2. The tip also
            // waits until the app has been opened at least three times.
            if (!PreferenceStore.getBoolean("gave_reputation", false) && shown <= 2 && ActivityGuard.canProceed()) {
                if (appOpenCount >= 3) {
                    // The interval passed to the limiter grows with each appearance: 0, then 15,
                    // then 30.
                    if (AdFrequencyLimiter.isAllowed("last_check_give_reputation", shown * 15)) {
                        showFreeUpdateTip();
                    }
                }
            }
        }
    }

    private void navigateToPosition(int position, GuidePage page) {
        Logger.i("position: " + position);
        // Position numbers depend on the drawer lock, the AppUtils.alwaysTrue() result and
        // advancedMode, because the drawer lists differ. The same entry can sit at a different
        // index in each branch, for example Settings at 6, 7 or 8.
        if (!drawerLocked) {
            if (AppUtils.alwaysTrue()) {
                if (advancedMode) {
                    switch (position) {
                        case 1:
                            //SafeBox
                            targetClass = FolderFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 2:
                            //Browser
                            targetClass = BrowserFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 3:
                            //Note
                            targetClass = NoteFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 4:
                            //Recycler Bin
                            targetClass = RecyclerBinFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 6:
                            //Settings
                            openActivity(SettingsActivity.class);
                            break;
                        case 7:
                            //About
                            openActivity(AboutActivity.class);
                            break;
                        case 10:
                            //upgrade
                            openActivity(UpdateAccountActivity.class);
                            break;
                    }
                } else {
                    switch (position) {
                        case 1:
                            //SafeBox
                            targetClass = FolderFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 2:
                            //Browser
                            targetClass = BrowserFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 3:
                            //Note
                            targetClass = NoteFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 4:
                            //Recycler Bin
                            targetClass = RecyclerBinFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 7:
                            //Settings
                            openActivity(SettingsActivity.class);
                            break;
                        case 8:
                            //About
                            openActivity(AboutActivity.class);
                            break;
                        case 11:
                            //upgrade
                            openActivity(UpdateAccountActivity.class);
                            break;
                    }
                }
            } else {
                if (advancedMode) {
                    switch (position) {
                        case 1:
                            //SafeBox
                            targetClass = FolderFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 2:
                            //Browser
                            targetClass = BrowserFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 3:
                            //Note
                            targetClass = NoteFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 4:
                            //Recycler Bin
                            targetClass = RecyclerBinFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 7:
                            //Settings
                            openActivity(SettingsActivity.class);
                            break;
                        case 8:
                            //About
                            openActivity(AboutActivity.class);
                            break;
                        case 11:
                            //upgrade
                            openActivity(UpdateAccountActivity.class);
                            break;
                        case 12:
                            showGiftDialog();
                            break;
                        // Unmatched positions only set targetClass and do not navigate.
                        default:
                            targetClass = FolderFragment.class;
                            break;
                    }
                } else {
                    switch (position) {
                        case 1:
                            //SafeBox
                            targetClass = FolderFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 2:
                            //Browser
                            targetClass = BrowserFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 3:
                            //Note
                            targetClass = NoteFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 4:
                            //Recycler Bin
                            targetClass = RecyclerBinFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 6:
                            // no action for this entry
                            break;
                        case 8:
                            //Settings
                            openActivity(SettingsActivity.class);
                            break;
                        case 9:
                            //About
                            openActivity(AboutActivity.class);
                            break;
                        case 12:
                            //upgrade
                            openActivity(UpdateAccountActivity.class);
                            break;
                        case 13:
                            showGiftDialog();
                            break;
                        default:
                            targetClass = FolderFragment.class;
                            break;
                    }
                }
            }
        } else {
            // When the drawer is locked, only positions 0, 1 and 3 act. Any other position falls
            // to the default branch.
            switch (position) {
                case 0:
                    //SafeBox
                    targetClass = FolderFragment.class;
                    navigateToFragment(position, page);
                    break;
                case 1:
                    //Recycler Bin
                    targetClass = RecyclerBinFragment.class;
                    navigateToFragment(position, page);
                    break;
                case 3:
                    //About
                    openActivity(AboutActivity.class);
                    break;
                default:
                    targetClass = FolderFragment.class;
                    break;
            }
        }
    }

    private void onFourStarRated(ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5, View view) {
        ratingStars = 4;
        star1.setImageResource(R.mipmap.ic_star_yellow);
        star2.setImageResource(R.mipmap.ic_star_yellow);
        star3.setImageResource(R.mipmap.ic_star_yellow);
        star4.setImageResource(R.mipmap.ic_star_yellow);
        star5.setImageResource(R.mipmap.ic_star);
        folderInfo.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
        folderInfo.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1.0f);
    }
}
