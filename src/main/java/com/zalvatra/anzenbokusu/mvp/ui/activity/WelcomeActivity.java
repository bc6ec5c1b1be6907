/*
 * Runs the app's entry screen in three modes held in `mode`: welcome, register and login.
 * `initData` applies the saved accent colour and builds every spring and alpha animation, which
 * also moves each view to its start offset and alpha. It then posts the intro sequence so the
 * logo, title letters, slogan and button rise into place. Each click first copies the two text
 * fields into the shared `email` and `password` fields; the submit button then either switches
 * mode or validates and, with a network, sends a Bmob sign-up or login. On success the credentials
 * are written to preferences and the screen moves on to `GesturePasswordActivity`, while
 * `isProcessing` blocks back presses during a request.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.annotation.NonNull;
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

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;

import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.PhoneUtils;
import com.blankj.utilcode.utils.RegexUtils;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.utils.ErrorUtils;
import com.zalvatra.anzenbokusu.utils.NetworkUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

public class WelcomeActivity extends BasePasswordActivity {

    /**
     * Screen modes stored in `mode`. The field starts at `MODE_WELCOME` because an int field
     * defaults to 0.
     */
    private static final int MODE_WELCOME = 0;
    private static final int MODE_REGISTER = 1;
    private static final int MODE_LOGIN = 2;
    /**
     * Post delays in milliseconds for the intro. `DELAY_TITLE_INCREMENT` staggers the title
     * letters, so the letter at index 4 starts 72 ms after the first.
     */
    private static final int DELAY_SHORT = 150;
    private static final int DELAY_MEDIUM = 300;
    private static final int DELAY_TITLE_INCREMENT = 18;

    @BindView(R.id.logo_outer_iv)
    ImageView mLogoOuterIv;
    @BindView(R.id.logo_inner_iv)
    ImageView mLogoInnerIv;
    @BindView(R.id.title_group)
    LinearLayout mTitleGroup;
    @BindView(R.id.slogan_tv)
    TextView mSloganTv;
    @BindView(R.id.login_or_register_btn)
    Button mLoginOrRegisterBtn;
    @BindView(R.id.login_or_register_desc_group)
    FrameLayout mLoginOrRegisterDescGroup;
    @BindView(R.id.email_et)
    MaterialEditText mEmailEt;
    @BindView(R.id.password_et)
    MaterialEditText mPasswordEt;
    @BindView(R.id.show_password_iv)
    ImageView mShowPasswordIv;
    @BindView(R.id.logo_group)
    LinearLayout mLogoGroup;
    @BindView(R.id.title_slogan_group)
    LinearLayout mTitleSloganGroup;
    @BindView(R.id.email_password_group)
    LinearLayout mEmailPasswordGroup;
    @BindView(R.id.login_or_register_pb)
    ProgressBar mLoginOrRegisterPb;
    @BindView(R.id.login_tv)
    TextView mLoginTv;
    @BindView(R.id.welcome_desc_group)
    LinearLayout mWelcomeDescGroup;
    @BindView(R.id.user_agreement_tv)
    TextView mUserAgreementTv;
    @BindView(R.id.privacy_policy_tv)
    TextView mPrivacyPolicyTv;
    @BindView(R.id.register_desc_group)
    LinearLayout mRegisterDescGroup;
    @BindView(R.id.forget_password_tv)
    TextView mForgetPasswordTv;
    @BindView(R.id.cancel_iv)
    ImageView mCancelIv;

    /**
     * `onBackPressed`, `onSubmitClicked` and `showIntruderNotification` read this to pick a
     * branch; only the three `switchTo` methods write it.
     */
    private int mode;
    /**
     * Starts false, matching the masked password field, and is flipped by
     * `togglePasswordVisibility`.
     */
    private boolean passwordVisible;
    private SpringAnimation logoOuterAnimation;
    private SpringAnimation logoInnerAnimation;
    /**
     * One spring per child of `mTitleGroup`, in child order. A spring's position in this list sets
     * its start delay.
     */
    private ArrayList<SpringAnimation> titleAnimations;
    private SpringAnimation sloganAnimation;
    private SpringAnimation loginButtonAnimation;
    private SpringAnimation loginDescAnimation;
    private SpringAnimation emailPasswordAnimation;
    private ValueAnimator logoAlphaAnimator;
    private ValueAnimator sloganAlphaAnimator;
    private ValueAnimator titleSloganAlphaAnimator;
    /**
     * Copied from the text fields at every click in `onClick`. Registration, login and
     * `onAuthSuccess` read these values, not the views.
     */
    private String email, password;
    /**
     * Also tints the show-password icon while the password is visible.
     */
    private int accentColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    public boolean shouldUseFingerprint() {
        return false;
    }

    @Override
    public void onFingerprintEnabled() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Falls back to `colorAccent` when no accent colour has been saved under `accent_color`.
        accentColor = PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent));
        mEmailEt.setPrimaryColor(accentColor);
        mPasswordEt.setPrimaryColor(accentColor);
        // The animations must exist before the intro is posted, because the posted steps start
        // them.
        setupAnimations();
        postLogoDelayed();
    }

    private void setupAnimations() {
        // Offsets in pixels. The logo starts 135 dp below its place and is thrown upward at 650 dp
        // per second (negative velocity). The slogan, button, description and input group start
        // 165 dp below.
        int height = ConvertUtils.dp2px(App.getContext(),650);
        int abomb = -height;
        int tranle = ConvertUtils.dp2px(App.getContext(),135);
        int slogan = ConvertUtils.dp2px(App.getContext(),165);

        createTitleAnimations();
        // Both logo images start at alpha 0 and are faded in by `logoAlphaAnimator`. The slogan
        // also starts at 0 for `sloganAlphaAnimator`, and the other views start opaque.
        logoOuterAnimation = createSpringAnimation(mLogoOuterIv, abomb, tranle, 0);
        logoInnerAnimation = createSpringAnimation(mLogoInnerIv, abomb, tranle, 0);
        sloganAnimation = createSpringAnimation(mSloganTv, 0, slogan, 0);
        loginButtonAnimation = createSpringAnimation(mLoginOrRegisterBtn, 0, slogan, 1);
        loginDescAnimation = createSpringAnimation(mLoginOrRegisterDescGroup, 0, slogan, 1);
        logoAlphaAnimator = createLogoAlphaAnimator();
        sloganAlphaAnimator = createSloganAlphaAnimator();
        titleSloganAlphaAnimator = createTitleSloganAlphaAnimator();
        emailPasswordAnimation = createSpringAnimation(mEmailPasswordGroup, 0, slogan, 1);
    }

    private void postLogoDelayed() {
        // Starts the intro 500 ms after `initData`.
        mLogoInnerIv.postDelayed(this::showScreenOffPrompt, 500);
    }

    /**
     * First intro step. The outer logo springs at once and the inner logo follows after
     * `DELAY_SHORT`. Title letters start at index times `DELAY_TITLE_INCREMENT`, the slogan block
     * follows after `DELAY_MEDIUM`, and the logo fades in over 600 ms.
     */
    void showScreenOffPrompt() {
        logoOuterAnimation.start();
        mLogoInnerIv.postDelayed(this::takeIntruderShot, DELAY_SHORT);
        // Title letters spring in one after another
        for (final SpringAnimation anim : titleAnimations) {
            // Delay grows with position: index 0 starts at 0 ms, index 2 at 36 ms.
            final int index = titleAnimations.indexOf(anim);
            mTitleGroup.postDelayed(anim::start, index * DELAY_TITLE_INCREMENT);
        }
        mSloganTv.postDelayed(this::showLockoutDialog, DELAY_MEDIUM);
        logoAlphaAnimator.start();
    }

    /**
     * Posted with `DELAY_SHORT`, so the inner logo starts 150 ms after the outer one.
     */
    void takeIntruderShot() {
        logoInnerAnimation.start();
    }

    /**
     * Posted with `DELAY_MEDIUM`. It fades in the slogan and springs the slogan, the submit button
     * and its description together.
     */
    void showLockoutDialog() {
        sloganAlphaAnimator.start();
        sloganAnimation.start();
        loginButtonAnimation.start();
        loginDescAnimation.start();
    }

    private void createTitleAnimations() {
        // Letters start one full screen height below, in pixels. With no children the list stays
        // empty and the intro loop starts nothing.
        int y = getResources().getDisplayMetrics().heightPixels;
        titleAnimations = new ArrayList<>();
        for (int i = 0; i < mTitleGroup.getChildCount(); i++) {
            SpringAnimation anim = createSpringAnimation(mTitleGroup.getChildAt(i), 0, y, 1);
            titleAnimations.add(anim);
        }
    }

    @NonNull
    private ValueAnimator createLogoAlphaAnimator() {
        // Runs a float from 0 to 1 over 600 ms; `updateLogoAlpha` copies each value onto both logo
        // images.
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(0, 1);
        alphaAnimator.setDuration(600);
        alphaAnimator.addUpdateListener(this::updateLogoAlpha);
        return alphaAnimator;
    }

    void updateLogoAlpha(ValueAnimator animation) {
        // The animated value is a `Float` because the animator was built with `ofFloat`, so the
        // cast holds.
        mLogoOuterIv.setAlpha((float) animation.getAnimatedValue());
        mLogoInnerIv.setAlpha((float) animation.getAnimatedValue());
    }

    @NonNull
    private SpringAnimation createSpringAnimation(View view, int velocity, float from, float alpha) {
        view.setTranslationY(from);
        view.setAlpha(alpha);
        SpringAnimation spring = new SpringAnimation(view, DynamicAnimation.TRANSLATION_Y, 0);
        spring.getSpring().setStiffness(200);
        spring.getSpring().setDampingRatio(0.75f);
        spring.setStartVelocity(velocity);
        return spring;
    }

    @NonNull
    private ValueAnimator createSloganAlphaAnimator() {
        // Fades the slogan from 0 to 1 over 300 ms; it is started in `showLockoutDialog` with the
        // slogan spring.
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(0, 1);
        alphaAnimator.setDuration(300);
        alphaAnimator.addUpdateListener(this::updateSloganAlpha);
        return alphaAnimator;
    }

    void updateSloganAlpha(ValueAnimator animation) {
        mSloganTv.setAlpha((float) animation.getAnimatedValue());
    }

    @NonNull
    private ValueAnimator createTitleSloganAlphaAnimator() {
        // Fades `mTitleSloganGroup` from 0 to 1 over 300 ms; it is started on entering login or
        // register mode.
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(0, 1);
        alphaAnimator.setDuration(300);
        alphaAnimator.addUpdateListener(this::updateTitleSloganAlpha);
        return alphaAnimator;
    }

    void updateTitleSloganAlpha(ValueAnimator animation) {
        mTitleSloganGroup.setAlpha((float) animation.getAnimatedValue());
    }

    @Override
    public void onBackPressed() {
        // A back press is ignored while a sign-up or login request is running. The inherited
        // `isProcessing` flag is cleared in each request callback.
        if (isProcessing) return;

        // Only welcome mode leaves the activity. Login and register both return to welcome mode,
        // which also empties the fields.
        switch (mode) {
            case MODE_WELCOME:
                super.onBackPressed();
                break;
            case MODE_LOGIN:
                switchToWelcomeMode();
                break;
            case MODE_REGISTER:
                switchToWelcomeMode();
                break;
            default:
        }
    }

    @OnClick({R.id.forget_password_tv, R.id.login_tv, R.id.login_or_register_btn, R.id.show_password_iv, R.id.user_agreement_tv, R.id.privacy_policy_tv, R.id.cancel_iv})
    public void onClick(View view) {
        // The fields are read before the switch on every click, so the request and its callbacks
        // use the text as it was at this click.
        email = mEmailEt.getText().toString();
        password = mPasswordEt.getText().toString();
        switch (view.getId()) {
            case R.id.login_tv:
                switchToLoginMode();
                break;
            case R.id.forget_password_tv:
                navigateTo(ForgetPasswordActivity.class);
                break;
            case R.id.user_agreement_tv:
                navigateTo(UserAgreementActivity.class);
                break;
            case R.id.privacy_policy_tv:
                navigateTo(PrivacyPolicyActivity.class);
                break;
            case R.id.show_password_iv:
                togglePasswordVisibility();
                break;
            case R.id.cancel_iv:
                ErrorUtils.reset();
                switchToWelcomeMode();
                break;
            case R.id.login_or_register_btn:
                onSubmitClicked();
                break;
        }
    }

    /**
     * The same button has three roles. In welcome mode it opens the register form; in register and
     * login modes it submits once the input is valid. The validators return true on error, hence
     * the negation.
     */
    private void onSubmitClicked() {
        switch (mode) {
            case MODE_WELCOME:
                switchToRegisterMode();
                break;
            case MODE_REGISTER:
                if (!validateRegisterInput(email, password)) {
                    animateButtonToProgress();
                }
                break;
            case MODE_LOGIN:
                // `checkUnlockAllowed` is evaluated first. When it returns false, the inputs are
                // not validated and no field error appears.
                if (checkUnlockAllowed() && !validateLoginInput(email, password)) {
                    animateButtonToProgress();
                }
                break;
        }
    }

    /**
     * Returns true on bad input and sets an error on the first failing field only. Checks run in
     * this order: empty email, email format, empty password, length under 6. For example, a valid
     * email with the password `abc` stops at the length check.
     */
    private boolean validateRegisterInput(String email, String password) {
        boolean error = true;
        if (TextUtils.isEmpty(email)) {
            mEmailEt.setError(getString(R.string.input_email));
        } else if (!RegexUtils.isEmail(email)) {
            mEmailEt.setError(getString(R.string.email_illegal));
        } else if (TextUtils.isEmpty(password)) {
            mPasswordEt.setError(getString(R.string.input_password_please));
        } else if (password.length() < 6) {
            mPasswordEt.setError(getString(R.string.password_length_six));
        } else {
            error = false;
        }
        return error;
    }

    /**
     * Login only requires both fields to be non-empty; there is no format or length check here.
     */
    private boolean validateLoginInput(String email, String password) {
        boolean error = true;
        if (TextUtils.isEmpty(email)) {
            mEmailEt.setError(getString(R.string.input_email));
        } else if (TextUtils.isEmpty(password)) {
            mPasswordEt.setError(getString(R.string.input_password_please));
        } else {
            error = false;
        }
        return error;
    }

    /**
     * Without a network nothing happens and `isProcessing` stays false, so back still works. The
     * request itself is sent only from `showIntruderNotification`, which is passed as the last
     * argument of the chain below.
     */
    private void animateButtonToProgress() {
        if (!NetworkUtils.isNetworkUnavailable(this)) {
            isProcessing = true;
            e.a.a.a_2.b(mLoginOrRegisterBtn)
                    .a(mLoginOrRegisterPb.getHeight() / 2).a(this::showIntruderNotification);
        }
    }

    /**
     * Shows the progress bar and sends the request that matches the current mode. In welcome mode
     * nothing is sent.
     */
    void showIntruderNotification() {
        mLoginOrRegisterPb.setVisibility(View.VISIBLE);
        if(mode == MODE_REGISTER) {
            registerAccount();
        }else if(mode == MODE_LOGIN){
            loginAccount();
        }
    }

    /**
     * Sign-up is asynchronous. The listener runs later, clears `isProcessing`, then treats a null
     * exception as success.
     */
    private void registerAccount() {
        MyUser user = buildUserFromInput();
        user.signUp(new SaveListener<MyUser>() {
            @Override
            public void done(MyUser myUser, BmobException e) {
                onRegisterResult(myUser, e);
            }

            public void onRegisterResult(MyUser myUser, BmobException e) {
                isProcessing = false;
                if (e == null) {
                    com.d.a.a_2.b("注册成功:" + myUser.toString());
                    onAuthSuccess();
                } else {
                    com.d.a.a_2.c("注册失败: " + e.toString());
                    // Error code 202 gets its own message in `getRegisterErrorMessage`; other
                    // codes go through `ErrorUtils`.
                    showErrorAndReset(getRegisterErrorMessage(e));
                }
            }
        });
    }

    @NonNull
    private MyUser buildUserFromInput() {
        MyUser user = new MyUser();
        user.setUsername(email);
        user.setPassword(password);
        user.setEmail(email);
        user.setImei(PhoneUtils.getIMEI(this));
        return user;
    }

    private void loginAccount() {
        // Success here is judged by a non-null user, whereas registration checks for a null
        // exception.
        BmobUser.loginByAccount(email, password, new LogInListener<MyUser>() {
            @Override
            public void done(MyUser myUser, BmobException e) {
                onLoginResult(myUser, e);
            }

            public void onLoginResult(MyUser myUser, BmobException e) {
                isProcessing = false;
                if (myUser != null) {
                    com.d.a.a_2.b("用户登录成功:" + myUser.toString());
                    // `FIRST_LOGIN` is cleared only after a successful login, not after
                    // registration.
                    PrefUtils.putBoolean("FIRST_LOGIN", false);
                    onAuthSuccess();
                } else {
                    com.d.a.a_2.c("登录失败: " + e.toString());
                    showErrorAndReset(getLoginErrorMessage(e));
                }
            }
        });
    }

    private void onAuthSuccess() {
        String lastEmail = PrefUtils.getString("account_name", "");
        if (!TextUtils.isEmpty(lastEmail) && !email.equals(lastEmail)) {
            clearSavedAccountState();
        }
        // The account name and password are then stored in preferences, replacing earlier values.
        PrefUtils.putString("account_name", email);
        PrefUtils.putString("account_password", password);

        // On API 24 (N) and above, the gesture screen opens with the `login` extra set to true and
        // this activity finishes at once. Below that, the next screen opens only through
        // `startFingerprintUnlock`, without that extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent loginToPatternIntent = new Intent(this, GesturePasswordActivity.class);
            loginToPatternIntent.putExtra("login", true);
            immortalz.me.library.b_2.a(this, loginToPatternIntent, mLoginOrRegisterPb);
            finish();
        } else {
            e.a.a.a_2.a(this, mLoginOrRegisterPb)
                    .a(R.color.white).a(this::startFingerprintUnlock);
        }
    }

    /**
     * Reached only from the pre-N branch of `onAuthSuccess`. `overridePendingTransition(0, 0)`
     * turns off the window transition before this activity finishes.
     */
    void startFingerprintUnlock() {
        navigateTo(GesturePasswordActivity.class);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Restores the idle state after a failed request: it hides the progress bar and shows the
     * message as a toast. The caller has already cleared `isProcessing`.
     */
    private void showErrorAndReset(String phoneError) {
        e.a.a.a_2.a(mLoginOrRegisterBtn).a();
        mLoginOrRegisterPb.setVisibility(View.GONE);
        ToastUtils.showToast(this, phoneError);
    }

    private String getRegisterErrorMessage(BmobException e) {
        // Code 202 gets the `email_already_exist` text; every other code takes its text from
        // `ErrorUtils`.
        return 202 == e.getErrorCode() ? getString(R.string.email_already_exist) : ErrorUtils.getErrorMessage(e);
    }

    private String getLoginErrorMessage(BmobException e) {
        String message;
        // Code 101 counts as wrong credentials. It calls the inherited `onPasswordError` and
        // stores the typed password under `error_unlock_msg` before returning the
        // incorrect-credentials text.
        if (101 == e.getErrorCode()) {
            onPasswordError();
            PrefUtils.putString("error_unlock_msg", password);
            message = getString(R.string.account_or_password_incorrect);
        } else {
            message = ErrorUtils.getErrorMessage(e);
        }
        return message;
    }

    private void togglePasswordVisibility() {
        // Switches between the visible and masked input types, and tints the icon with the accent
        // colour while the password is visible.
        passwordVisible = !passwordVisible;
        mShowPasswordIv.setImageResource(passwordVisible ? R.mipmap.ic_show_password : R.mipmap.ic_hide_password);
        if (passwordVisible) {
            mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mShowPasswordIv.setColorFilter(accentColor);
        } else {
            mPasswordEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            mShowPasswordIv.clearColorFilter();
        }
        // Puts the cursor back at the end of the text after the input type changes.
        mPasswordEt.setSelection(mPasswordEt.getText().length());
    }

    /**
     * Restores the welcome layout and empties both fields. The intro animations are not replayed.
     */
    private void switchToWelcomeMode() {
        mode = MODE_WELCOME;
        mTitleSloganGroup.setVisibility(View.VISIBLE);
        mEmailPasswordGroup.setVisibility(View.GONE);
        mWelcomeDescGroup.setVisibility(View.VISIBLE);
        mRegisterDescGroup.setVisibility(View.GONE);
        mForgetPasswordTv.setVisibility(View.GONE);
        mLoginOrRegisterBtn.setText(R.string.register);
        mCancelIv.setVisibility(View.GONE);
        mEmailEt.setText("");
        mPasswordEt.setText("");
    }

    /**
     * Unlike register mode, this shows the forgot-password link and pre-fills the last saved
     * account name. Focus moves to the password field only when a name was filled in.
     */
    private void switchToLoginMode() {
        mode = MODE_LOGIN;
        mTitleSloganGroup.setVisibility(View.GONE);
        mEmailPasswordGroup.setVisibility(View.VISIBLE);
        mRegisterDescGroup.setVisibility(View.GONE);
        mWelcomeDescGroup.setVisibility(View.GONE);
        mForgetPasswordTv.setVisibility(View.VISIBLE);
        emailPasswordAnimation.start();
        titleSloganAlphaAnimator.start();
        mLoginOrRegisterBtn.setText(R.string.login);
        mEmailEt.setHint(R.string.email);
        mEmailEt.requestFocus();
        mCancelIv.setVisibility(View.VISIBLE);
        // This local variable shadows the `email` field; the field itself is updated only at the
        // next click.
        String email = PrefUtils.getString("account_name", "");
        if (!"".equals(email)) {
            mEmailEt.setText(email);
            mPasswordEt.requestFocus();
        }
    }

    /**
     * Shows the register description in place of the forgot-password link. The button text becomes
     * the register-account label.
     */
    private void switchToRegisterMode() {
        mode = MODE_REGISTER;
        mTitleSloganGroup.setVisibility(View.GONE);
        mEmailPasswordGroup.setVisibility(View.VISIBLE);
        mRegisterDescGroup.setVisibility(View.VISIBLE);
        mWelcomeDescGroup.setVisibility(View.GONE);
        mForgetPasswordTv.setVisibility(View.GONE);
        emailPasswordAnimation.start();
        titleSloganAlphaAnimator.start();
        mLoginOrRegisterBtn.setText(R.string.register_account);
        mEmailEt.setHint(R.string.email);
        mEmailEt.requestFocus();
        mCancelIv.setVisibility(View.VISIBLE);
    }

}
