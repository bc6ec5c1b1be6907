/*
 * Shows the signed-in Bmob account and lets the user act on it. initData reads the current user
 * and finishes the screen when there is none, then fills the views. Every later handler relies on
 * that user field being non-null. Server changes go through Bmob update calls whose callbacks
 * close the progress dialog and report the result. An avatar change arriving over EventBus reloads
 * the picture. Redeeming a code chains a lookup, a mark-as-used update and an account update, with
 * one progress dialog open across all three.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.ActivateCode;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.utils.FormatUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;
import unnamed.AvatarChangedEvent;
import unnamed.Logger;
import unnamed.VipStatusEvent;

/**
 * The signed-in account: name, e-mail, VIP state and end, avatar; unbind this device, redeem an
 * activation code, upgrade, groups, about, log out (tap the name).
 */
public class AccountInfoActivity extends BaseActivity {

    // one year of a timed account, as the one-year plan (AccountPayActivity)
    private static final long ONE_YEAR_MS = 366L * 24 * 60 * 60 * 1000;

    TextView mAccountNameTv;
    TextView mAccountEmailTv;
    TextView mVipEndTimeTv;
    TextView mAccountStatusTv;
    TextView mUnbindDetailTv;
    ImageView mVipMarkIv;
    ImageView mAccountAvatarIv;
    CollapsingToolbarLayout mCollapsingToolbar;
    RelativeLayout mUnbindGroup;
    RelativeLayout mUpdateAccountGroup;
    LinearLayout mActiveCodeGroup;
    LinearLayout mJoinQqGroup;
    View mUnbindGroupLine;
    View mUpdateAccountLine;

    private MyUser user;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_info;
    }

    @Override
    public void initViews() {
    }

    // views are bound after initViews, so they are set up here
    private void styleViews() {
        // Toolbar and VIP mark take the colors saved in preferences, falling back to the theme's
        // primary and accent colors when none are saved.
        int primaryColor = PrefUtils.getInt("primary_color", getResources().getColor(R.color.colorPrimary));
        mCollapsingToolbar.setContentScrimColor(primaryColor);
        mCollapsingToolbar.setStatusBarScrimColor(primaryColor);
        mCollapsingToolbar.setBackgroundColor(primaryColor);
        mVipMarkIv.setColorFilter(PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent)));
    }

    @Override
    public void initListeners() {
        // Paired with the unregister in onDestroy, so avatar events reach this screen only while
        // it is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        styleViews();
        user = BmobUser.getCurrentUser(MyUser.class);
        // The return matters: showAccount, showAvatar's callers and the click handlers read user
        // without a null check.
        if (user == null) {
            finish();
            return;
        }
        showAccount();
        showAvatar();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy undoes the register in initListeners, so EventBus
        // no longer holds this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode because showAvatar touches views; the path is read again from preferences,
     * not from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AvatarChangedEvent event) {
        showAvatar();
    }

    private void showAccount() {
        mAccountNameTv.setText(user.getUsername());
        mAccountEmailTv.setText(user.getEmail());
        // Any level above 0 shows the VIP mark, while the status text falls back to the
        // free-account text for levels it does not name.
        int level = user.getVipLevel();
        mAccountStatusTv.setText(getVipStatusText(level));
        mVipMarkIv.setVisibility(level > 0 ? View.VISIBLE : View.GONE);
        // The end date shows only for timed and probation accounts whose end time is positive;
        // lifelong levels and an end time of 0 hide it.
        if ((level == MyUser.ACCOUNT_ADVANCED_TIME || level == MyUser.ACCOUNT_PROBATION) && user.getVipEndTime() > 0) {
            mVipEndTimeTv.setText(FormatUtils.formatDateTime(user.getVipEndTime()));
            mVipEndTimeTv.setVisibility(View.VISIBLE);
        } else {
            mVipEndTimeTv.setVisibility(View.GONE);
        }
        // The unbind row appears only while a device id is stored on the account.
        boolean bound = !TextUtils.isEmpty(user.getImei());
        mUnbindGroup.setVisibility(bound ? View.VISIBLE : View.GONE);
        mUnbindGroupLine.setVisibility(bound ? View.VISIBLE : View.GONE);
        // Shows the unbinds left out of three, e.g. unbindTimes 1 gives 2; the text is set even
        // when the row is hidden.
        mUnbindDetailTv.setText(getString(R.string.message_unbind_device, 3 - user.getUnbindTimes()));
        // Only the lifelong-plus level hides the upgrade row; every other level, free included,
        // keeps it.
        boolean top = level == MyUser.ACCOUNT_ADVANCED_LIFELONG_PLUS;
        mUpdateAccountGroup.setVisibility(top ? View.GONE : View.VISIBLE);
        mUpdateAccountLine.setVisibility(top ? View.GONE : View.VISIBLE);
    }

    private String getVipStatusText(int level) {
        switch (level) {
            case MyUser.ACCOUNT_ADVANCED_TIME:
                return getString(R.string.advanced_account);
            case MyUser.ACCOUNT_ADVANCED_LIFELONG:
                return getString(R.string.lifelong);
            case MyUser.ACCOUNT_ADVANCED_LIFELONG_PLUS:
                return getString(R.string.lifelong_super);
            case MyUser.ACCOUNT_PROBATION:
                return getString(R.string.probation_account);
            default:
                return getString(R.string.free_account);
        }
    }

    private void showAvatar() {
        // An empty saved path skips decoding, and a file that fails to decode also gives null; in
        // both cases the current image stays.
        String path = PrefUtils.getString("account_avatar_path", "");
        Bitmap avatar = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        if (avatar != null) {
            mAccountAvatarIv.setImageBitmap(avatar);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.account_name_tv:
                // Tapping the name asks before logging out, with the user name as the dialog
                // message.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.logout)
                        .setMessage(user.getUsername())
                        .setPositiveButton(R.string.logout, (dialog, which) -> logout())
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;
            case R.id.account_avatar_iv:
                Intent album = new Intent(this, LocalAlbumActivity.class);
                // The extra tells the album screen it is choosing an avatar.
                album.putExtra("extra_choose_avatar", true);
                startActivity(album);
                break;
            case R.id.unbind_group:
                showUnbindDialog();
                break;
            case R.id.active_code_group:
                showActivateCodeDialog();
                break;
            case R.id.join_qq_group:
                openLink(getString(R.string.qq_group_url));
                break;
            case R.id.join_telegram_group:
                openLink(getString(R.string.telegram_group_url));
                break;
            case R.id.update_account_group:
                openActivity(UpdateAccountActivity.class);
                break;
            case R.id.about_version_group:
                openActivity(AboutActivity.class);
                break;
        }
    }

    private void openLink(String url) {
        try {
            // Any failure to start the viewer, e.g. no app that can open the URL, is only logged.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /** Frees the device binding (at most three times per account); the account is then signed out here. */
    private void showUnbindDialog() {
        // Three unbinds is the limit: at 3 or more the notice shows 0 left and no request is sent.
        if (user.getUnbindTimes() >= 3) {
            ToastUtils.showText(getString(R.string.message_unbind_device, 0));
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.unbind_account)
                .setMessage(getString(R.string.message_unbind_device, 3 - user.getUnbindTimes()))
                .setPositiveButton(R.string.unbind_now, (dialog, which) -> {
                    // The empty device id clears the binding and the count rises by one, e.g. from
                    // 2 to 3, after which the check above blocks another unbind.
                    MyUser update = new MyUser(null);
                    update.setImei("");
                    update.setUnbindTimes(user.getUnbindTimes() + 1);
                    showProgressDialog(getString(R.string.loading_unbind));
                    update.update(user.getObjectId(), new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                            dismissProgressDialog();
                            if (e == null) {
                                // On success the change-device screen is started before logout; on
                                // error only a toast shows and the user stays signed in.
                                openActivity(ChangeDeviceActivity.class);
                                logout();
                            } else {
                                ToastUtils.showText(getString(R.string.error_msg, e.toString()));
                            }
                        }
                    });
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void showActivateCodeDialog() {
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.activation_code)
                .setView(input)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                    // Input is trimmed, and a blank code is ignored without a message.
                    String code = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(code)) {
                        redeemCode(code);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** A code (stored under its own object id) that exists and is unused is marked used, then gives its type as VIP level. */
    private void redeemCode(final String code) {
        showProgressDialog(getString(R.string.processing));
        // The code is used as the object id. The record found must also carry the same code and
        // must not be marked used. Every failure gives the same invalid-code message.
        new BmobQuery<ActivateCode>().getObject(code, new QueryListener<ActivateCode>() {
            @Override
            public void done(ActivateCode found, BmobException e) {
                // Boolean.TRUE.equals treats a null used flag as unused.
                if (e != null || found == null || !code.equals(found.getCode()) || Boolean.TRUE.equals(found.isUsed())) {
                    dismissProgressDialog();
                    ToastUtils.showText(getString(R.string.activation_code_invalid));
                    return;
                }
                // A fresh object with only used set is sent for the found id, so the code is
                // marked used before the account changes; if this update fails, the account is
                // left as it was.
                ActivateCode used = new ActivateCode();
                used.setUsed(true);
                used.update(found.getObjectId(), new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        if (e != null) {
                            dismissProgressDialog();
                            ToastUtils.showText(getString(R.string.error_msg, e.toString()));
                            return;
                        }
                        // The code's type becomes the new VIP level; the progress dialog is still
                        // open and applyCode's callback closes it.
                        applyCode(found.getType());
                    }
                });
            }
        });
    }

    private void applyCode(int level) {
        long now = System.currentTimeMillis();
        MyUser update = new MyUser(user);
        update.setVipLevel(level);
        update.setVipStartTime(now);
        // A timed level extends from the later of the current end and now. For example, an end 10
        // days ahead plus 366 days ends 376 days from now, while an expired end starts the year
        // today. Other levels store end time 0.
        if (level == MyUser.ACCOUNT_ADVANCED_TIME) {
            update.setVipEndTime(Math.max(user.getVipEndTime(), now) + ONE_YEAR_MS);
        } else {
            update.setVipEndTime(0L);
        }
        update.update(user.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                dismissProgressDialog();
                if (e == null) {
                    // Clears the saved expired flag and posts VipStatusEvent for other screens,
                    // then reads the current user again before redrawing.
                    PrefUtils.putBoolean("account_process_expired", false);
                    EventBus.getDefault().post(new VipStatusEvent());
                    user = BmobUser.getCurrentUser(MyUser.class);
                    // The re-read user can be null, and showAccount is skipped then because it
                    // dereferences user.
                    if (user != null) {
                        showAccount();
                    }
                    showAccountUpdateSuccess(false);
                } else {
                    ToastUtils.showText(getString(R.string.error_msg, e.toString()));
                }
            }
        });
    }
}
