/*
 * Shows an animated welcome screen that switches between three states (welcome, register, login)
 * kept in screenState, and signs the user up or in through BmobUser. onClick copies the email and
 * password fields, onSubmitClicked validates them for the current state, and startLoginFlow turns
 * the button into a progress bar before it calls sign-up or login. After a login, the
 * comma-separated device ids stored on the user are compared with this device's id; the result is
 * a server update, a rebind snackbar, or a direct continue. Each successful path ends in
 * saveAccountPrefs, which opens a confirmation dialog with a countdown. Confirming runs
 * migrateAccountData, which reassigns local records to the account, posts a LoginEvent and
 * finishes the activity.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.android.material.snackbar.Snackbar;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.utils.NetworkUtils;
import com.zalvatra.anzenbokusu.utils.DensityUtils;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.DynamicAnimation;
import unnamed.DataManager;
import unnamed.ObservableHelper;
import unnamed.LoginEvent;
import unnamed.Observer;
import unnamed.Logger;
import unnamed.Action;
import top.wefor.circularanim.CircularAnim;
import unnamed.RxSchedulers;

/**
 * Uses the inherited isBusy flag to ignore back presses while a sign-up or login request is
 * running, and clears it at the start of each request callback.
 */
public class WelcomeActivityN extends BasePasswordActivityN {

    @BindView(R.id.logo_outer)
    ImageView mLogoOuterIv;

    @BindView(R.id.logo_inner)
    ImageView mLogoInnerIv;

    @BindView(R.id.login)
    TextView mLoginTv;

    @BindView(R.id.login_group)
    LinearLayout mLogoGroup;

    @BindView(R.id.slogan)
    TextView mSloganTv;

    @BindView(R.id.title_slogan_group)
    LinearLayout mTitleSloganGroup;

    @BindView(R.id.title_group)
    LinearLayout mTitleGroup;

    @BindView(R.id.login_or_register_btn)
    Button mLoginOrRegisterBtn;

    @BindView(R.id.et_email)
    MaterialEditText mEmailEt;

    @BindView(R.id.et_password)
    MaterialEditText mPasswordEt;

    @BindView(R.id.email_password_group)
    LinearLayout mEmailPasswordGroup;

    @BindView(R.id.forget_password)
    TextView mForgetPasswordTv;

    @BindView(R.id.email_use_explanation)
    TextView mEmailUseExplanationTv;

    @BindView(R.id.register_desc_group)
    LinearLayout mRegisterDescGroup;

    @BindView(R.id.login_or_register_desc_group)
    FrameLayout mLoginOrRegisterDescGroup;

    @BindView(R.id.cancel)
    ImageView mCancelIv;

    @BindView(R.id.welcome_desc_group)
    LinearLayout mWelcomeDescGroup;

    @BindView(R.id.login_or_register_pb)
    ProgressBar mLoginOrRegisterPb;

    @BindView(R.id.iv_show_password)
    ImageView mShowPasswordIv;

    @BindView(R.id.tv_email_account_explanation)
    TextView mEmailAccountExplanationTv;

    @BindView(R.id.privacy_policy_tv)
    TextView mPrivacyPolicyTv;

    @BindView(R.id.user_agreement_tv)
    TextView mUserAgreementTv;

    @BindView(R.id.privacy_policy2_tv)
    TextView mPrivacyPolicy2Tv;

    /**
     * 0 is the welcome view, 1 the register form and 2 the login form. Only showWelcomeView,
     * showRegisterView and showLoginView set it, and the field starts at 0 to match the initial
     * layout.
     */
    private int screenState;

    /**
     * Holds the confirmation dialog from showConfirmDialog. countdownRunnable dereferences it, so
     * the countdown must only start after the dialog has been assigned, which showConfirmDialog
     * does before it calls startCountdown.
     */
    AlertDialog dialog;

    /**
     * Created when the activity object is constructed, so it posts to that thread's looper.
     * countdownRunnable is only ever posted through it, which lets stopCountdown cancel every
     * pending tick with one call.
     */
    Handler handler = new Handler();

    /**
     * Seconds left before the confirm button unlocks. startCountdown resets it to 10, and
     * countdownRunnable decrements it before showing it.
     */
    int countdownSeconds = 10;

    /**
     * Starts false, which matches the password field's initial hidden state. Only
     * togglePasswordVisibility flips it.
     */
    private boolean passwordVisible;

    /**
     * 动画
     */
    private SpringAnimation logoOuterAnimator;

    /**
     * Each spring moves one view's translationY to 0 and is built by createViewAnimator in
     * prepareEntranceAnimations, which must run before any of these fields are started.
     */
    private SpringAnimation logoInnerAnimator;
    private SpringAnimation sloganTvAnimator;
    private SpringAnimation loginButtonAnimator;
    private SpringAnimation loginDescAnimator;
    private SpringAnimation emailGroupAnimator;

    /**
     * One spring per child of mTitleGroup, stored in child order. startEntranceAnimations uses
     * each spring's list index to stagger its start.
     */
    private ArrayList<SpringAnimation> titleItemAnimators;
    /**
     * These fade alpha from 0 to 1 and are plain value animators, not springs.
     */
    private ValueAnimator logoAlphaAnimator;
    private ValueAnimator titleSloganAlphaAnimator;
    private ValueAnimator sloganAlphaAnimator;

    /**
     * Read once in initData from preferences, falling back to colorAccent. It tints both edit
     * texts and the show-password icon while the password is visible.
     */
    private int accentColor;

    // Set when the user confirms the rebind snackbar, so the delayed logout is skipped
    private boolean cancelRequested;

    /**
     * Snapshots of the two edit texts, taken on every click in onClick. Sign-up, login and
     * saveAccountPrefs read these fields rather than the views, so edits made after the click do
     * not change a request that is already running.
     */
    private String email, password;

    /**
     * Decrements before displaying, so the immediate first post shows 9. Trace: startCountdown
     * sets 10 and posts, then ticks run at 0 s (9), 1 s (8), and so on until 9 s, when the value
     * reaches 0. At that point the button is enabled and no further tick is posted.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds == 0) {
                stopCountdown();
                // Reverses the disabled, half-transparent state that showConfirmDialog applied and
                // restores the plain confirm label in place of the countdown text.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1f);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.confirm);
            } else {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(getString(R.string.lock_countdown, countdownSeconds));
                handler.postDelayed(countdownRunnable, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen. It runs after super.onCreate, so the window
        // already exists.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome_n;
    }

    @Override
    public void initData() {
        // Uses the stored accent colour if one is saved, otherwise the theme's colorAccent
        // resource.
        accentColor = PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent));
        mEmailEt.setPrimaryColor(accentColor);
        mEmailEt.setFloatingLabelTextColor(accentColor);

        mPasswordEt.setPrimaryColor(accentColor);
        mPasswordEt.setFloatingLabelTextColor(accentColor);

        // The order matters: prepareEntranceAnimations creates the animators and sets each view's
        // starting offset and alpha, and startEntranceAnimations dereferences those animators when
        // its delayed callbacks run.
        prepareEntranceAnimations();
        startEntranceAnimations();

        String country = getResources().getConfiguration().locale.getCountry();
        Logger.d("locale" + country);
        // Only a device locale whose country is JP shows the extra privacy-policy text; every
        // other country leaves its layout visibility unchanged.
        if ("JP".equals(country)) {
            mPrivacyPolicy2Tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inside the emitter, reads the saved account name and both stored password values. For
     * SafeBox, FileInfo, IntruderShoot, HideApp and Note records, each record whose account equals
     * either password value gets the account name and is written back one by one. The observer
     * shows a loading message on subscribe. It unlocks the UI on both completion and error.
     */
    private void migrateAccountData() {
        ObservableHelper.create(emitter -> {
            String account_name = PrefUtils.getString("account_name", "");
            String gesturePassword = PrefUtils.getString("gesture_password", "");
            String numberPassword = PrefUtils.getString("number_password", "");

            // safe box
            List<SafeBox> safeBoxes = DataManager.getInstance().querySafeBoxesSorted();
            for (SafeBox safeBox : safeBoxes) {
                // Matching uses exact string equality against either stored value, so a record is
                // reassigned if it matches the gesture password or the number password.
                if (gesturePassword.equals(safeBox.getAccount()) || numberPassword.equals(safeBox.getAccount())) {
                    safeBox.setAccount(account_name);
                    DataManager.getInstance().updateSafeBox(safeBox);
                }
            }

            // 文件表迁移
            long count = DataManager.getInstance().countFiles();
            // Up to 1000 files are loaded in a single list. Above that, reassignFileInfos walks
            // pages from offset 0. For example, a count of 2500 takes the paged path, while 1000
            // takes the single-list path.
            if (count <= 1000) {
                List<FileInfo> filesList = DataManager.getInstance().getFilesOfAccount();
                for (FileInfo file : filesList) {
                    if (gesturePassword.equals(file.getAccount()) || numberPassword.equals(file.getAccount())) {
                        file.setAccount(account_name);
                        DataManager.getInstance().updateFileInfo(file);
                    }
                }
            } else {
                reassignFileInfos(account_name, gesturePassword, numberPassword, 0);
            }

            // intruder shoots
            List<IntruderShoot> intruders = DataManager.getInstance().getIntruderShoots();
            for (IntruderShoot intruder : intruders) {
                if (gesturePassword.equals(intruder.getAccount()) || numberPassword.equals(intruder.getAccount())) {
                    intruder.setAccount(account_name);
                    DataManager.getInstance().updateIntruderShoot(intruder);
                }
            }

            // hide apps
            List<HideApp> hideApps = DataManager.getInstance().getHideApps();
            for (HideApp hideApp : hideApps) {
                if (gesturePassword.equals(hideApp.getAccount()) || numberPassword.equals(hideApp.getAccount())) {
                    hideApp.setAccount(account_name);
                    DataManager.getInstance().updateHideApp(hideApp);
                }
            }

            // notes
            List<Note> notes = DataManager.getInstance().getNotes();
            for (Note note : notes) {
                if (gesturePassword.equals(note.getAccount()) || numberPassword.equals(note.getAccount())) {
                    note.setAccount(account_name);
                    DataManager.getInstance().updateNote(note);
                }
            }

            emitter.onComplete();
        }).compose(RxSchedulers.ioToMain())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Action disposable) {
                        // Registers the subscription through addDisposable and shows the loading
                        // message before any migration work is reported.
                        addDisposable(disposable);
                        showLoading(getString(R.string.loading_user));
                    }

                    @Override
                    public void onNext(Object data) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the UI is unlocked, the error text is shown in a toast, and
                        // the Bmob session is logged out, so no signed-in session remains after a
                        // failed migration. The logout is wrapped in a try because any exception
                        // from it is only printed.
                        Logger.e(throwable.toString());
                        unlock();
                        ToastUtils.showToast(getString(R.string.auto_upgrade_up_sd, throwable.toString()));
                        try {
                            BmobUser.logOut();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Clears the mock-space flag, announces a successful login on the default
                        // EventBus, and closes the welcome screen.
                        unlock();
                        DataManager.setMockSpace(false);
                        EventBus.getDefault().post(new LoginEvent(true));
                        finish();
                    }
                });
    }

    // Pages through file records; repeats a page while records on it were reassigned
    private void reassignFileInfos(String account_name, String gesturePassword, String numberPassword, int offset) {
        // Recursion stops when a page holds fewer than 1000 records. Trace: offset 0 returns 1000
        // records with 40 reassigned, so offset 0 is fetched again; that call reassigns 0, so
        // offset 1 follows; offset 1 returns 300 records and the walk ends. Each step is a nested
        // call.
        List<FileInfo> files = DataManager.getInstance().getFilesPage(offset);
        int size = 0;
        for (FileInfo file : files) {
            if (gesturePassword.equals(file.getAccount()) || numberPassword.equals(file.getAccount())) {
                file.setAccount(account_name);
                DataManager.getInstance().updateFileInfo(file);
                size++;
            }
        }
        Logger.d("fileinfos size: " + files.size());
        // A page shorter than 1000 records is treated as the last one. The offset only advances
        // when a full page needed no changes.
        if (files.size() >= 1000) {
            if (size > 0) {
                reassignFileInfos(account_name, gesturePassword, numberPassword, offset);
            } else {
                reassignFileInfos(account_name, gesturePassword, numberPassword, offset + 1);
            }
        }
    }

    /**
     * Each createViewAnimator call immediately applies an offset and alpha to its view, then
     * records a spring start value. The logos sit 135dp down with alpha 0; when their springs
     * start they jump to 650dp above and spring to 0. The slogan, button and description start
     * 165dp down and spring back from there.
     */
    private void prepareEntranceAnimations() {
        prepareTitleItemAnimators();

        // Converted from dp to pixels so the offsets scale with screen density. The negative sign
        // places the logo start above its resting position.
        int titleTranslateStart = -DensityUtils.dp2px(650);
        float logoTranslateStart = DensityUtils.dp2px(135);
        float sloganTranslateStart = DensityUtils.dp2px(165);

        logoOuterAnimator = createViewAnimator(mLogoOuterIv, titleTranslateStart, logoTranslateStart, 0);

        logoInnerAnimator = createViewAnimator(mLogoInnerIv, titleTranslateStart, logoTranslateStart, 0);

        // The cast truncates the float pixel value to fit createViewAnimator's int start
        // parameter, while the float is kept for the initial translation.
        sloganTvAnimator = createViewAnimator(mSloganTv, (int) sloganTranslateStart, sloganTranslateStart, 0);

        loginButtonAnimator = createViewAnimator(mLoginOrRegisterBtn, (int) sloganTranslateStart, sloganTranslateStart, 1);

        loginDescAnimator = createViewAnimator(mLoginOrRegisterDescGroup, (int) sloganTranslateStart, sloganTranslateStart, 1);

        // The three fade animators are created here but not started. The logo and slogan fades
        // start in startEntranceAnimations, and the title-slogan fade starts when the register or
        // login form opens.
        logoAlphaAnimator = createLogoAnimator();

        sloganAlphaAnimator = createSloganAnimator();

        titleSloganAlphaAnimator = createTitleSloganAnimator();

        // Built here with the others but only started by showRegisterView or showLoginView when a
        // form is revealed.
        emailGroupAnimator = createViewAnimator(mEmailPasswordGroup, 0, sloganTranslateStart, 1);
    }

    private void prepareTitleItemAnimators() {
        // Uses the full display height, so each title child is pushed fully off the bottom of the
        // screen until its spring starts.
        int titleHeight = getResources().getDisplayMetrics().heightPixels;
        titleItemAnimators = new ArrayList<>();
        SpringAnimation animator;
        for (int i = 0; i < mTitleGroup.getChildCount(); i++) {
            View target = mTitleGroup.getChildAt(i);
            animator = createViewAnimator(
                    target,
                    0,
                    titleHeight,
                    1);
            titleItemAnimators.add(animator);
        }
    }

    /**
     * The slogan's alpha follows the animated value from 0 to 1 over 300 ms.
     */
    private ValueAnimator createSloganAnimator() {
        ValueAnimator animator = ObjectAnimator.ofFloat(0, 1);
        animator.setDuration(300L);
        animator.addUpdateListener(animator1 -> {
            float val = (Float) animator1.getAnimatedValue();
            mSloganTv.setAlpha(val);
        });
        return animator;
    }

    /**
     * A single 600 ms fade drives the alpha of both logo layers, so they always fade in together.
     */
    private ValueAnimator createLogoAnimator() {
        ValueAnimator animator = ObjectAnimator.ofFloat(0, 1);
        animator.setDuration(600L);
        animator.addUpdateListener(animation -> {
            mLogoOuterIv.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
            mLogoInnerIv.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
        });
        return animator;
    }

    /**
     * Fades the title and slogan group in over 300 ms. It is restarted each time a form view is
     * shown.
     */
    private ValueAnimator createTitleSloganAnimator() {
        ValueAnimator animator = ObjectAnimator.ofFloat(0, 1);
        animator.setDuration(300L);
        animator.addUpdateListener(animation -> mTitleSloganGroup.setAlpha((Float) animation.getAnimatedValue()));
        return animator;
    }

    /**
     * Applies translate and alpha to the view at once, then builds a spring on TRANSLATION_Y with
     * final position 0. setStartValue makes the spring begin from start instead of the view's
     * current translation. Stiffness 200 with damping ratio 0.75, which is below 1, gives a slight
     * overshoot before settling.
     */
    private SpringAnimation createViewAnimator(View view,
                                               int start,
                                               float translate,
                                               float alpha) {
        view.setTranslationY(translate);
        view.setAlpha(alpha);
        SpringAnimation viewAnimator =
                new SpringAnimation(view, DynamicAnimation.TRANSLATION_Y, 0);
        viewAnimator.getSpring().setStiffness(200);
        viewAnimator.getSpring().setDampingRatio(0.75f);
        viewAnimator.setStartValue(start);
        return viewAnimator;
    }

    /**
     * Timeline measured from the post: at 500 ms the outer logo spring and the logo fade start, at
     * 650 ms the inner logo spring starts, and at 800 ms the slogan fade plus the slogan, button
     * and description springs start. Title children start at 500 ms plus 18 ms times their index,
     * so index 4 starts at 572 ms.
     */
    private void startEntranceAnimations() {
        mLogoInnerIv.postDelayed(() -> {
            logoOuterAnimator.start();
            mLogoInnerIv.postDelayed(() -> logoInnerAnimator.start(), 150);
            for (SpringAnimation animator : titleItemAnimators) {
                // indexOf finds each spring's position in the list, and that position sets its
                // stagger delay.
                mTitleGroup.postDelayed(animator::start, 18 * titleItemAnimators.indexOf(animator));
            }
            mSloganTv.postDelayed(() -> {
                sloganAlphaAnimator.start();
                sloganTvAnimator.start();
                loginButtonAnimator.start();
                loginDescAnimator.start();
            }, 300);
            logoAlphaAnimator.start();
        }, 500);
    }

    /**
     * Removes every pending tick of countdownRunnable from the handler, whether it is waiting or
     * about to be reposted.
     */
    void stopCountdown() {
        handler.removeCallbacks(countdownRunnable);
    }

    private void startCountdown() {
        // Cancels any running chain first, because two chains would each decrement the counter and
        // make it fall twice per second.
        stopCountdown();
        countdownSeconds = 10;
        handler.post(countdownRunnable);
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. Its positive button is fetched
     * after show(), because the buttons exist only once the dialog is shown, and is disabled at
     * half opacity until countdownRunnable reaches zero. Confirming starts migrateAccountData.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_lock_title);
        builder.setMessage(R.string.dialog_lock_message);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
            Logger.trace();
            migrateAccountData();
        });
        builder.setCancelable(false);
        dialog = builder.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(0.5f);
        startCountdown();
    }

    @Override
    public void onBackPressed() {
        // While a request is in flight, back is ignored so the form cannot change under a pending
        // callback.
        if (isBusy) {
            return;
        }
        switch (screenState) {
            // On the welcome view, back closes the activity and ends any Bmob session. An
            // exception from logOut is only printed.
            case 0:
                super.onBackPressed();
                try {
                    BmobUser.logOut();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
            // From either form, back returns to the welcome view instead of leaving the screen.
            case 2:
                showWelcomeView();
                break;
        }
    }

    @OnClick({R.id.btn_login_or_register, R.id.tv_login, R.id.tv_user_agreement,
            R.id.tv_privacy_policy, R.id.tv_forget_password, R.id.iv_show_password, R.id.iv_cancel})
    public void onClick(View view) {
        // The fields are copied on every click, including clicks that are not a submit, so email
        // and password always reflect the latest text before any flow reads them.
        email = mEmailEt.getText().toString();
        password = mPasswordEt.getText().toString();

        switch (view.getId()) {
            case R.id.btn_login_or_register:
                // The same button advances from welcome to login, submits registration, or submits
                // a login, depending on screenState.
                onSubmitClicked();
                break;

            case R.id.tv_login:
                // The tv_login click opens the register form, not the login form.
                showRegisterView();
                break;

            case R.id.tv_user_agreement:
                CommonUtils.openWebPage(this,
                        getString(R.string.user_agreement),
                        "https://docs.example/policy/Terms%20of%20Service.md",
                        "https://docs.example/policy/Terms%20of%20Service.md");
                break;

            case R.id.tv_privacy_policy:
                CommonUtils.openWebPage(this,
                        getString(R.string.privacy_policy2),
                        "https://docs.example/policy/Privacy%20Policy.md",
                        "https://docs.example/policy/Privacy%20Policy.md");
                break;

            case R.id.tv_forget_password:
                startTargetActivity(ForgetPasswordActivity.class);
                break;

            case R.id.iv_show_password:
                togglePasswordVisibility();
                break;

            case R.id.iv_cancel:
                showWelcomeView();
                break;
        }
    }

    private void togglePasswordVisibility() {
        // Flips the flag first, so the icon and input type below follow the new state.
        passwordVisible = !passwordVisible;
        mShowPasswordIv.setImageResource(passwordVisible ? R.drawable.ic_visibility_blue : R.drawable.ic_visibility);
        if (passwordVisible) {
            // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD shows the characters, and
            // TYPE_TEXT_VARIATION_PASSWORD masks them again.
            mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mShowPasswordIv.setColorFilter(accentColor);
        } else {
            mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mShowPasswordIv.clearColorFilter();
        }

        // reset cursor to always right
        mPasswordEt.setSelection(mPasswordEt.getText().length());
    }

    /**
     * Reports the fingerprint lock as disabled for this screen, because no account exists yet to
     * unlock.
     */
    @Override
    public boolean isFingerprintLockEnabled() {
        return false;
    }

    private void onSubmitClicked() {
        // In state 0 the button only reveals the login form, and no network call is made.
        switch (screenState) {
            case 0:
                showLoginView();
                break;

            case 1:
                // Both validators return true when they reject the input, so true means stop here
                // and leave the error shown on the field.
                if (validateRegisterInput(email, password)) return;
                startLoginFlow();
                break;

            case 2:
                // The login path first asks the inherited checkUnlockAllowed whether another
                // attempt may be made, before it even checks the fields.
                if (!checkUnlockAllowed()) {
                    return;
                }
                if (validateLoginInput(email, password)) return;
                startLoginFlow();
                break;
        }
    }

    private void loginWithAccount() {
        // The callback checks the user's stored device-id string against this device. An empty
        // string gets this device's id. A non-VIP mismatch overwrites it. Level 3 users keep a
        // comma list, where a free id is replaced, an id is appended, or a rebind prompt appears.
        // A VIP mismatch overwrites, unless the stored id starts with UU, which prompts instead. A
        // match goes straight on. Every accepted path ends in saveAccountPrefs.
        BmobUser.loginByAccount(email, password, new LogInListener<MyUser>() {

            @Override
            public void done(MyUser myUser, BmobException e) {
                // Cleared before branching, so back navigation works again whether the login
                // succeeded or failed.
                isBusy = false;
                if (myUser != null) {
                    Logger.i("用户登录成功:" + myUser.toString());
                    try {
                        String imei = CommonUtils.getImei(WelcomeActivityN.this);
                        MyUser mNextUser = new MyUser(myUser);

                        if (!TextUtils.isEmpty(myUser.getImei())) {
                            // This branch is tested before the level 3 check, so the level 3
                            // branch is only reached when isVip() is true or the stored id already
                            // equals this device's id.
                            if (!CommonUtils.isVip() && !(myUser.getImei().equals(imei))) {
                                updateImei(myUser, mNextUser, imei);
                            } else if (3 == myUser.getVipLevel()) {
                                // A comma means several device ids are stored. Without one, the
                                // single-id branch below decides between overwriting and
                                // appending.
                                if (myUser.getImei().contains(",")) {
                                    String devices = myUser.getImei();
                                    String[] deviceIds = devices.split(",");
                                    boolean matched = false;
                                    boolean blank = false;
                                    String newDevices = "";

                                    // Replace the first id without the "UU" prefix with this device's id
                                    for (String deviceId : deviceIds) {
                                        // A match stops the loop early and leaves newDevices
                                        // partial, but newDevices is only used when nothing
                                        // matched.
                                        if (deviceId.equals(imei)) {
                                            matched = true;
                                            break;
                                        } else {
                                            if (!deviceId.startsWith("UU") && !blank) {
                                                blank = true;
                                                deviceId = imei;
                                            }
                                        }
                                        // Rebuilds the list in its original order, with no leading
                                        // comma before the first element.
                                        if ("".equals(newDevices)) {
                                            newDevices = deviceId;
                                        } else {
                                            newDevices = newDevices + "," + deviceId;
                                        }
                                    }

                                    // Example: the stored list "UUa,b,UUc" with this device "d"
                                    // becomes "UUa,d,UUc", because b is the first id without the
                                    // UU prefix.
                                    if (!matched && blank) {
                                        updateImei(myUser, mNextUser, newDevices);
                                        return;
                                    }

                                    if (!matched) {
                                        // With every stored id carrying the prefix and three or
                                        // more ids present, no slot is free. The unbind count then
                                        // chooses the prompt: below 3 offers unbinding, otherwise
                                        // the vip-expired dialog.
                                        if (deviceIds.length >= 3) {
                                            if (myUser.getUnbindTimes() < 3) {
                                                showBindDialog(myUser);
                                            } else {
                                                showRebindDialog(myUser);
                                            }
                                        } else {
                                            // With fewer than three ids this device is appended.
                                            // For example, "UUa,UUb" becomes "UUa,UUb,d".
                                            updateImei(myUser, mNextUser, myUser.getImei() + "," + imei);
                                        }
                                    } else {
                                        // This device is already in the list, so no server update
                                        // is needed, and the flow continues directly to saving
                                        // preferences.
                                        PrefUtils.putBoolean("FIRST_LOGIN", false);
                                        saveAccountPrefs();
                                    }
                                } else {
                                    if (!(myUser.getImei().equals(imei))) {
                                        // For a single stored id, an id without the UU prefix is
                                        // replaced outright, while a prefixed id keeps its place
                                        // and this device is appended after it, giving "UUa,d".
                                        if (!myUser.getImei().startsWith("UU")) {
                                            updateImei(myUser, mNextUser, imei);
                                        } else {
                                            updateImei(myUser, mNextUser, myUser.getImei() + "," + imei);
                                        }
                                    } else {
                                        PrefUtils.putBoolean("FIRST_LOGIN", false);
                                        saveAccountPrefs();
                                    }
                                }
                            } else if (CommonUtils.isVip() && !(myUser.getImei().equals(imei))) {
                                // An id without the UU prefix is simply replaced; a prefixed one
                                // leads to a bind or rebind prompt based on the unbind count.
                                if (!myUser.getImei().startsWith("UU")) {
                                    updateImei(myUser, mNextUser, imei);
                                } else {
                                    if (myUser.getUnbindTimes() < 3) {
                                        showBindDialog(myUser);
                                    } else {
                                        showRebindDialog(myUser);
                                    }
                                }

                            } else {
                                PrefUtils.putBoolean("FIRST_LOGIN", false);
                                saveAccountPrefs();
                            }

                        } else {
                            // No device id was stored yet, so this device's id becomes the first
                            // one.
                            updateImei(myUser, mNextUser, imei);
                        }
                    } catch (Exception e1) {
                        // Any exception in the device checks restores the button with the message
                        // and ends the Bmob session.
                        Logger.e(e1.toString());
                        showButtonError(e1.toString());
                        BmobUser.logOut();
                    }

                } else {
                    Logger.w("登录失败: " + e.toString());
                    // A failed login shows a mapped message on the button. Code 101 also counts as
                    // a password error.
                    showButtonError(getLoginErrorMessage(e));
                }
            }

            // Writes the new id string on the copied user and updates the server record by its
            // objectId. Only a successful update marks FIRST_LOGIN false and continues to
            // saveAccountPrefs; a failure restores the button with an error.
            private void updateImei(MyUser myUser, MyUser mNextUser, String imei) {
                mNextUser.setImei(imei);
                mNextUser.update(myUser.getObjectId(), new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        if (e == null) {
                            Logger.i("update account imei success!");
                            PrefUtils.putBoolean("FIRST_LOGIN", false);
                            saveAccountPrefs();
                        } else {
                            Logger.e("update account imei failed:" + e.toString());
                            showButtonError(CommonUtils.getErrorMessage(WelcomeActivityN.this, e));
                        }
                    }
                });
            }

            private void showBindDialog(MyUser myUser) {
                // Both wrappers open the same snackbar. The flag only decides which dialog its
                // action opens.
                showRebindSnackbar(myUser, false);
            }

            private void showRebindDialog(MyUser myUser) {
                showRebindSnackbar(myUser, true);
            }

            // Restores the button and clears cancelRequested before showing a 3000 ms snackbar.
            // Tapping its action sets the flag and opens the unbind dialog or the vip-expired
            // dialog.
            private void showRebindSnackbar(MyUser myUser, boolean vipExpired) {
                CircularAnim.show(mLoginOrRegisterBtn).go();
                mLoginOrRegisterPb.setVisibility(View.GONE);
                cancelRequested = false;
                Snackbar snackbar = Snackbar.make(mLoginOrRegisterBtn,
                        getString(R.string.current_account_has_bind), Snackbar.LENGTH_LONG);
                snackbar.setAction(R.string.unbind_now, view -> {
                    cancelRequested = true;
                    if (!vipExpired) {
                        showUnbindDialog(myUser);
                    } else {
                        showVipExpiredDialog(myUser);
                    }

                });
                snackbar.setDuration(3000);
                snackbar.show();


                // Log out unless the user confirmed the snackbar action in time
                new Handler().postDelayed(() -> {
                    try {
                        if (!cancelRequested) {
                            BmobUser.logOut();
                        }
                    } catch (Exception e) {
                        Logger.e(e.toString());
                    }
                }, 3500);

            }

        });
    }

    private String getLoginErrorMessage(BmobException e) {
        // Error code 101 counts as a password failure through onPasswordErrorCount and shows the
        // username-not-exist text. Every other code goes through the shared error-message mapping.
        if (101 == e.getErrorCode()) {
            onPasswordErrorCount();
            PrefUtils.putString("error_unlock_msg", password);
            return getString(R.string.login_username_not_exist);
        }
        return CommonUtils.getErrorMessage(WelcomeActivityN.this, e);
    }

    private void onSignUpAction() {
        // Success goes to saveAccountPrefs, the same confirmation path a login uses. isBusy is
        // cleared first in both outcomes.
        buildUser().signUp(new SaveListener<MyUser>() {
            @Override
            public void done(MyUser myUser, BmobException e) {
                isBusy = false;
                if (e == null) {
                    Logger.i("注册成功:" + myUser.toString());
                    saveAccountPrefs();
                } else {
                    Logger.w("注册失败: " + e.toString());
                    showButtonError(getRegisterErrorMessage(e));
                }
            }
        });
    }

    private void saveAccountPrefs() {
        String account_name = PrefUtils.getString("account_name", "");
        // Settings are reset only when a different, non-empty account was saved before. For
        // example, a saved "a@x" followed by a login as "b@x" resets settings, then overwrites the
        // account name.
        if (!TextUtils.isEmpty(account_name) && !email.equals(account_name)) {
            resetAppSettings();
        }
        PrefUtils.putString("account_name", email);
        PrefUtils.putString("account_name_latest", email);
        PrefUtils.putString("account_password", password);

        // Reverses the circular hide from startLoginFlow and hides the progress bar before the
        // confirmation dialog appears.
        CircularAnim.show(mLoginOrRegisterBtn).go();
        mLoginOrRegisterPb.setVisibility(View.GONE);

        showConfirmDialog();
    }

    private MyUser buildUser() {
        // The entered email is used as both username and email. The channel and device id are set
        // in separate try blocks, so a failure in one still leaves the other set on the returned
        // user.
        MyUser myUser = new MyUser();
        myUser.setUsername(email);
        myUser.setPassword(password);
        myUser.setEmail(email);
        try {
            myUser.setChannel("googlePlay10.1.1");
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        try {
            myUser.setImei(CommonUtils.getImei(WelcomeActivityN.this));
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return myUser;
    }

    /**
     * Checks run in order and stop at the first failure, which puts the error on that field. A
     * password of "abcde" (5 characters) is rejected, while 6 characters pass.
     */
    private boolean validateRegisterInput(String email, String password) {
        if (TextUtils.isEmpty(email)) {
            mEmailEt.setError(getString(R.string.enter_email_tip));
            return true;
        }

        if (!DensityUtils.isValidEmail(email)) {
            mEmailEt.setError(getString(R.string.enter_correct_email_tip));
            return true;
        }

        if (TextUtils.isEmpty(password)) {
            mPasswordEt.setError(getString(R.string.enter_password_tip));
            return true;
        }

        if (password.length() < 6) {
            mPasswordEt.setError(getString(R.string.password_length_not_enough));
            return true;
        }
        return false;
    }


    /**
     * Login only checks that both fields are non-empty. Email format and password length are left
     * to the server.
     */
    private boolean validateLoginInput(String email, String password) {
        if (TextUtils.isEmpty(email)) {
            mEmailEt.setError(getString(R.string.enter_email_tip));
            return true;
        }

        if (TextUtils.isEmpty(password)) {
            mPasswordEt.setError(getString(R.string.enter_password_tip));
            return true;
        }
        return false;
    }

    /**
     * Undoes the button-to-progress animation so the user can retry, then shows the message in a
     * snackbar anchored to the button.
     */
    private void showButtonError(String errorMessage) {
        CircularAnim.show(mLoginOrRegisterBtn).go();
        mLoginOrRegisterPb.setVisibility(View.GONE);
        ToastUtils.showSnackbar(this, mLoginOrRegisterBtn, errorMessage);
    }

    private void startLoginFlow() {
        // With no network, the method returns before isBusy is set and before any animation
        // starts.
        if (NetworkUtils.isNetworkUnavailable(this)) {
            return;
        }
        isBusy = true;

        // Begin button animation to progress bar
        CircularAnim.VisibleBuilder builder = CircularAnim.hide(mLoginOrRegisterBtn);
        // The button collapses to a circle half the progress bar's height, so it shrinks into the
        // spinner's size.
        builder.endRadius(mLoginOrRegisterPb.getHeight() / 2);
        builder.go(() -> {
            mLoginOrRegisterPb.setVisibility(View.VISIBLE);
            // screenState is read when the hide animation ends, and state 1 signs up while state 2
            // logs in.
            if (screenState == 1) {
                onSignUpAction();
            } else if (screenState == 2) {
                loginWithAccount();
            }
        });
    }

    private void showRegisterView() {
        // Switches to the register form, with the email-use explanation shown, the forgot-password
        // link hidden and the button labelled register.
        screenState = 1;

        mTitleSloganGroup.setVisibility(View.GONE);
        mEmailPasswordGroup.setVisibility(View.VISIBLE);
        mRegisterDescGroup.setVisibility(View.VISIBLE);
        mWelcomeDescGroup.setVisibility(View.GONE);
        mForgetPasswordTv.setVisibility(View.GONE);

        emailGroupAnimator.start();
        titleSloganAlphaAnimator.start();

        mLoginOrRegisterBtn.setText(R.string.register);
        mEmailEt.setHint(R.string.hint_email);
        mEmailEt.requestFocus();
        mCancelIv.setVisibility(View.VISIBLE);
        mEmailUseExplanationTv.setVisibility(View.VISIBLE);
        mEmailAccountExplanationTv.setVisibility(View.GONE);
    }

    private void showLoginView() {
        // Switches to the login form, with the forgot-password link and the account explanation
        // shown.
        screenState = 2;

        mTitleSloganGroup.setVisibility(View.GONE);
        mEmailPasswordGroup.setVisibility(View.VISIBLE);
        mRegisterDescGroup.setVisibility(View.GONE);
        mWelcomeDescGroup.setVisibility(View.GONE);
        mForgetPasswordTv.setVisibility(View.VISIBLE);

        emailGroupAnimator.start();
        titleSloganAlphaAnimator.start();

        mLoginOrRegisterBtn.setText(R.string.login);
        mEmailEt.setHint(R.string.hint_email);
        mEmailEt.requestFocus();
        mCancelIv.setVisibility(View.VISIBLE);
        mEmailUseExplanationTv.setVisibility(View.GONE);
        mEmailAccountExplanationTv.setVisibility(View.VISIBLE);

        // Pre-fills the last email that succeeded and moves focus to the password field, so a
        // returning user only types the password.
        String accountName = PrefUtils.getString("account_name_latest", "");
        if (!"".equals(accountName)) {
            mEmailEt.setText(accountName);
            mPasswordEt.requestFocus();
        }
    }

    private void showWelcomeView() {
        // Returns to state 0, restores the welcome texts and clears both fields, so the next form
        // starts empty.
        screenState = 0;
        mTitleSloganGroup.setVisibility(View.VISIBLE);
        mEmailPasswordGroup.setVisibility(View.GONE);
        mWelcomeDescGroup.setVisibility(View.VISIBLE);
        mRegisterDescGroup.setVisibility(View.GONE);
        mForgetPasswordTv.setVisibility(View.GONE);
        mLoginOrRegisterBtn.setText(R.string.login_or_register);
        mCancelIv.setVisibility(View.GONE);
        mEmailEt.setText("");
        mPasswordEt.setText("");
    }

    private String getRegisterErrorMessage(BmobException e) {
        // Codes 202 and 203 are both shown as email already registered. Other codes use the shared
        // mapping.
        if (202 == e.getErrorCode() || 203 == e.getErrorCode()) {
            return getString(R.string.email_already_registered);
        }
        return CommonUtils.getErrorMessage(WelcomeActivityN.this, e);
    }

    /**
     * The message shows the remaining unbinds as 3 minus unbindTimes; for example, an unbindTimes
     * of 1 shows 2. Confirming clears the stored device ids and increments the count on the
     * server, and the result goes to DowngradeAccountListener. The negative button logs out.
     */
    private void showUnbindDialog(MyUser myUser) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.unbind_account);
        builder.setMessage(getString(R.string.message_unbind_device,
                3 - myUser.getUnbindTimes()));
        builder.setPositiveButton(R.string.unbind_now, (dialog, which) -> {
            MyUser update = new MyUser(null);
            update.setImei("");
            update.setUnbindTimes(myUser.getUnbindTimes() + 1);
            showLoading(getString(R.string.loading_unbind));
            update.update(myUser.getObjectId(), new DowngradeAccountListener(WelcomeActivityN.this));
        });
        builder.setNegativeButton(R.string.logout, (dialog, which) -> BmobUser.logOut());
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Confirming sets the user's VIP level to 0 on the server and hands the result to
     * UpdateUnbindTimesListener. The negative button logs out, and back cannot dismiss the dialog.
     */
    private void showVipExpiredDialog(MyUser myUser) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.unbind_account);
        builder.setMessage(getString(R.string.message_vip_expired));

        builder.setPositiveButton(R.string.unbind_now, (dialog, which) -> {
            MyUser update = new MyUser(null);
            update.setVipLevel(0);
            showLoading(getString(R.string.loading_unbind));
            update.update(myUser.getObjectId(), new UpdateUnbindTimesListener(WelcomeActivityN.this));
        });
        builder.setNegativeButton(R.string.logout, (dialog, which) -> BmobUser.logOut());
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * The lock-related hooks are left as no-ops, because this screen shows no lock view and has no
     * unlock outcome to handle.
     */
    @Override
    public void setupLockView() {
        // do nothing
    }

    @Override
    public void onUnlockSucceeded() {
        // do nothing
    }

    public void onAppLocked() {
        // do nothing
    }

    public void onLockStateChanged() {
        // do nothing
    }

}
