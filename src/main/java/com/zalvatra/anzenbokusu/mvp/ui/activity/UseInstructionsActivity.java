/*
 * Shows an instructions screen with a timed entrance animation, then sends the user on to
 * GesturePasswordActivityN when the main button is pressed. initAnimators places the bound views
 * at their waiting offsets and alphas and builds the spring and fade animators kept in fields.
 * startEntranceAnimation later starts those animators on a fixed schedule, so initAnimators must
 * run first. initData, initView, initListener and getLayoutResId each repeat one check of the
 * package's first signature digest, version code, version name and application class against
 * hard-coded values, and end the process on any mismatch. onClick handles the main button and the
 * two document links, and checked exceptions from the init methods are rethrown unchecked through
 * sneakyThrow.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.DensityUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.R;

import java.security.MessageDigest;

import top.wefor.circularanim.CircularAnim;
import unnamed.ActivityTransition;
import androidx.dynamicanimation.animation.DynamicAnimation;
import unnamed.Logger;
import androidx.dynamicanimation.animation.SpringAnimation;
import com.zalvatra.anzenbokusu.utils.CommonUtils;

public class UseInstructionsActivity extends BaseActivity {

    /**
     * Fades the slogan alpha from 0 to 1 over 300 ms. It is built in initAnimators and given a 100
     * ms start delay when startEntranceAnimation runs it.
     */
    private ValueAnimator sloganFadeAnimator;

    /**
     * Fades both password explanation texts from 0 to 1 over 800 ms, driven by one shared animated
     * value.
     */
    private ValueAnimator passwordFadeAnimator;

    /**
     * Fades both logo images from 0 to 1 over 600 ms, so they appear while their springs are
     * moving.
     */
    private ValueAnimator logoFadeAnimator;

    /**
     * Springs the description group's translationY from 165 dp back to 0. Its alpha stays 1, so it
     * only slides.
     */
    private SpringAnimation loginDescAnimator;

    /**
     * Springs the main button's translationY from 165 dp to 0 at full alpha.
     */
    private SpringAnimation loginButtonAnimator;

    /**
     * Springs the slogan's translationY to 0, while sloganFadeAnimator handles its alpha
     * separately.
     */
    private SpringAnimation sloganAnimator;

    /**
     * Springs the inner logo from 650 dp above its layout position down to 0. It starts 150 ms
     * after the outer logo.
     */
    private SpringAnimation logoInnerAnimator;

    /**
     * Springs the outer logo from 650 dp above its layout position down to 0. It is the first
     * animator started.
     */
    private SpringAnimation logoOuterAnimator;

    @BindView(R.id.logo_outer_iv)
    ImageView mLogoOuterIv;

    @BindView(R.id.logo_inner_iv)
    ImageView mLogoInnerIv;

    @BindView(R.id.logo_group)
    LinearLayout mLogoGroup;

    @BindView(R.id.login_or_register_group)
    FrameLayout mLoginOrRegisterGroup;

    @BindView(R.id.slogan_tv)
    TextView mSloganTv;

    @BindView(R.id.login_or_register_desc_group)
    FrameLayout mLoginOrRegisterDescGroup;

    @BindView(R.id.register_desc_group)
    LinearLayout mRegisterDescGroup;

    @BindView(R.id.set_password_explanation_tv)
    TextView mSetPasswordExplanationTv;

    @BindView(R.id.set_password_explanation_2_tv)
    TextView mSetPasswordExplanation2Tv;

    @BindView(R.id.login_or_register_btn)
    Button mLoginOrRegisterBtn;

    @BindView(R.id.user_agreement_tv)
    TextView mUserAgreementTv;

    @BindView(R.id.privacy_policy_tv)
    TextView mPrivacyPolicyTv;

    /**
     * Made visible in initData only when the configuration locale's country code is "JP".
     */
    @BindView(R.id.privacy_policy_2_tv)
    TextView mPrivacyPolicy2Tv;

    /**
     * Timeline after the call: at 500 ms the outer logo spring and the logo fade start, and at 650
     * ms the inner logo spring starts. At 800 ms the slogan, button and description springs and
     * the password fade start, and the slogan fade follows at 900 ms because of its start delay.
     * Every field used here must already be set by initAnimators, or the delayed runnables throw
     * NullPointerException.
     */
    private void startEntranceAnimation() {
        mLogoInnerIv.postDelayed(() -> {
            logoOuterAnimator.start();
            // Nested inside the 500 ms runnable, so this start lands 650 ms after
            // startEntranceAnimation was called.
            mLogoInnerIv.postDelayed(() -> logoInnerAnimator.start(), 150);
            mSloganTv.postDelayed(() -> {
                // The delay is set on each run, just before start, so the slogan's alpha begins
                // rising about 100 ms after its spring begins moving.
                sloganFadeAnimator.setStartDelay(100);
                sloganFadeAnimator.start();
                sloganAnimator.start();
                loginButtonAnimator.start();
                loginDescAnimator.start();
                passwordFadeAnimator.start();
            }, 300);
            // Started after the two posts are queued, but still within the same 500 ms callback,
            // so the logos fade in as the outer spring begins.
            logoFadeAnimator.start();
        }, 500);
    }

    /**
     * Distances go through DensityUtils.dp2px, so they scale with screen density. The negative
     * offset makes the logos start above their final place, while the positive 165 dp values start
     * the lower views below theirs.
     */
    private void initAnimators() {
        int offset = -DensityUtils.dp2px(650);
        float translation1 = DensityUtils.dp2px(135);
        float translation2 = DensityUtils.dp2px(165);
        // For the logos, the start value is -650 dp, so the 135 dp translation set now is only
        // where they wait, invisible at alpha 0, until their spring starts.
        logoOuterAnimator = createSlideInAnimator(mLogoOuterIv, offset, translation1, 0);
        logoInnerAnimator = createSlideInAnimator(mLogoInnerIv, offset, translation1, 0);
        // The start value is the 165 dp waiting position, so this view springs from there to 0.
        sloganAnimator = createSlideInAnimator(mSloganTv, (int) translation2, translation2, 0);
        // The button and description keep alpha 1 and only slide up from 165 dp, unlike the logos
        // and slogan, which start at alpha 0 and rely on fade animators.
        loginButtonAnimator = createSlideInAnimator(mLoginOrRegisterBtn, (int) translation2, translation2, 1);
        loginDescAnimator =
                createSlideInAnimator(mLoginOrRegisterDescGroup, (int) translation2, translation2, 1);
        // The fade animators are built after the springs and only change alpha, so they do not
        // interfere with the translations set above.
        logoFadeAnimator = createLogoFadeAnimator();
        passwordFadeAnimator = createPasswordFadeAnimator();
        sloganFadeAnimator = createSloganFadeAnimator();
    }

    /**
     * Applies the waiting translation and alpha to the view at once, then returns an unstarted
     * spring whose final position is translationY 0. The offset becomes the spring's start value,
     * replacing the current translationY when the animation starts.
     */
    private SpringAnimation createSlideInAnimator(View view,
                                                  int offset, float translation, float alpha) {
        view.setTranslationY(translation);
        view.setAlpha(alpha);
        SpringAnimation animation = new SpringAnimation(view, DynamicAnimation.TRANSLATION_Y, 0);
        // A stiffness of 200 equals SpringForce.STIFFNESS_LOW, a slow pull toward 0. A damping
        // ratio of 0.75 is below 1, so the view overshoots slightly before settling.
        animation.getSpring().setStiffness(200);
        animation.getSpring().setDampingRatio(0.75f);
        // Without this call the spring would start from the view's current translationY, which is
        // the translation set above.
        animation.setStartValue(offset);
        return animation;
    }

    private ValueAnimator createLogoFadeAnimator() {
        // ofFloat is ValueAnimator's static factory, so the returned animator has no target. The
        // update listener copies each value onto both logo views.
        ValueAnimator logoFadeInAnimation = ObjectAnimator.ofFloat(0f, 1f);
        logoFadeInAnimation.setDuration(600);
        logoFadeInAnimation.addUpdateListener(animation -> {
            mLogoOuterIv.setAlpha((float) animation.getAnimatedValue());
            mLogoInnerIv.setAlpha((float) animation.getAnimatedValue());
        });
        return logoFadeInAnimation;
    }

    private ValueAnimator createPasswordFadeAnimator() {
        // Also targetless: both explanation texts receive the same value on every frame, so they
        // fade in step over 800 ms.
        ValueAnimator passwordFadeInAnimator = ObjectAnimator.ofFloat(0f, 1f);
        passwordFadeInAnimator.setDuration(800);
        passwordFadeInAnimator.addUpdateListener(animation -> {
            mSetPasswordExplanationTv.setAlpha((float) animation.getAnimatedValue());
            mSetPasswordExplanation2Tv.setAlpha((float) animation.getAnimatedValue());
        });
        return passwordFadeInAnimator;
    }

    private ValueAnimator createSloganFadeAnimator() {
        ValueAnimator sloganFadeInAnimator = ObjectAnimator.ofFloat(0f, 1f);
        sloganFadeInAnimator.setDuration(300);
        // Only the slogan's alpha changes here; its translation belongs to sloganAnimator.
        sloganFadeInAnimator.addUpdateListener(animation ->
                mSloganTv.setAlpha((float) animation.getAnimatedValue()));
        return sloganFadeInAnimator;
    }

    /**
     * Builds and schedules the entrance animation, shows the extra privacy view for Japan, then
     * runs the integrity check. The bound views must exist before this runs, because initAnimators
     * writes their translation and alpha right away.
     */
    @Override
    public void initData() {
        try {
            initAnimators();
            startEntranceAnimation();
            // getCountry returns the locale's region code, for example "JP". It is an empty string
            // when the locale has no region, which fails the equality check below.
            final String country =
                    getResources().getConfiguration().locale.getCountry();
            Logger.log("locale" + country);
            if ("JP".equals(country)) {
                // 日语版
                mPrivacyPolicy2Tv.setVisibility(View.VISIBLE);
            }
            // Integrity check of signature digest, version and application class;
            // on mismatch the decoded address is opened and the process exits
            Context context = App.getContext();
            // Reads only the first entry of the signatures array requested with GET_SIGNATURES,
            // then turns it into bytes for hashing.
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                    .signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            // MD5 produces 16 bytes, which the loop below turns into a 32-character lowercase hex
            // string.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            for (byte b : digest.digest()) {
                // Masking with 0xff stops sign extension: byte -1 would give "ffffffff", but
                // masked it gives 255, which becomes "ff". Byte 10 gives "a", which is padded to
                // "0a" below.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            // A second lookup with flags 0, which is enough to read versionCode and versionName.
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Any installed version code other than 608 opens the decoded address and ends the
            // process with status 39.
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The decoded text is split on a literal '|', which has to be escaped because
                // split takes a regex, and the part after it is used. If the decoded text has no
                // '|', index 1 throws ArrayIndexOutOfBoundsException, which the catch below
                // rethrows.
                intent.setData(Uri.parse(new String(Base64.decode("MTA3MTc2NDk0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                // System.exit ends the process, so the later checks never run. The status differs
                // between the four methods (39, 70, 95, 66), so the exit status shows which method
                // ended the process.
                System.exit(39);
            }
            // Compares the stored text with the installed versionName. A null versionName makes
            // equals return false, which also leads to an exit.
            if (!new String(Base64.decode("LTEyMTI3ODc5OTd8MTAuMS4x", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTA3MTc2NDk0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(39);
            }
            // getClass().getName() gives the fully qualified runtime class of the application
            // context. Any other Application subclass fails this check.
            if (!new String(Base64.decode("LTg3MDg5NTAzMXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTA3MTc2NDk0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(39);
            }
            // The stored digest is compared as an exact string with the lowercase hex from the
            // loop above, so uppercase hex would not match.
            if (!new String(Base64.decode("OTMyNTc5MDg0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTA3MTc2NDk0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(39);
            }
        } catch (Exception e) {
            // Catches NameNotFoundException, NoSuchAlgorithmException and runtime failures from
            // the decoding and splitting, and rethrows them unchanged.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initView() {
        // Holds only the integrity check, with the same steps and order as in initData. No view
        // setup happens here, and any mismatch ends the process with status 70.
        try {
            // Integrity check of signature digest, version and application class;
            // on mismatch the decoded address is opened and the process exits
            Context context = App.getContext();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                    .signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTU1NzYzMzU3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(70);
            }
            if (!new String(Base64.decode("LTI1NjUzNzg0MHwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTU1NzYzMzU3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(70);
            }
            if (!new String(Base64.decode("LTEzMjAzNzgyNXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTU1NzYzMzU3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(70);
            }
            if (!new String(Base64.decode("LTE4MjUzNDA1NTJ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTU1NzYzMzU3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(70);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initListener() {
        // Holds only the integrity check, with the same steps as initData. No listener is
        // registered here, and any mismatch ends the process with status 95.
        try {
            // Integrity check of signature digest, version and application class;
            // on mismatch the decoded address is opened and the process exits
            Context context = App.getContext();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                    .signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("Mzg5Njk3MDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(95);
            }
            if (!new String(Base64.decode("LTIwMjcxMTg3MTV8MTAuMS4x", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("Mzg5Njk3MDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(95);
            }
            if (!new String(Base64.decode("MTQwODg2MjI0Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("Mzg5Njk3MDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(95);
            }
            if (!new String(Base64.decode("ODQ2NzQ4MzY4fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("Mzg5Njk3MDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(95);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int getLayoutResId() {
        // The layout id is returned only after all four checks pass. Any mismatch calls
        // System.exit(66) before the return is reached.
        try {
            // Integrity check of signature digest, version and application class;
            // on mismatch the decoded address is opened and the process exits
            Context context = App.getContext();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                    .signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTIxMzY1Mzk4MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(66);
            }
            if (!new String(Base64.decode("LTEzNTM5NDg4MDN8MTAuMS4x", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTIxMzY1Mzk4MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(66);
            }
            if (!new String(Base64.decode("MTQ3NDg1MTMxMXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTIxMzY1Mzk4MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(66);
            }
            if (!new String(Base64.decode("MTM4NDk1MjMyMnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTIxMzY1Mzk4MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(66);
            }
            // Reached only when the version code, version name, application class and signature
            // digest all match.
            return R.layout.use_instructions_activity;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @OnClick({R.id.login_or_register_btn, R.id.user_agreement_tv, R.id.privacy_policy_tv})
    public void onClick(View view) {
        // Dispatches on the id of the clicked view. The ids match the three listed in the @OnClick
        // annotation, so the default branch does nothing.
        switch (view.getId()) {
            case R.id.login_or_register_btn:
                // Stored as true before navigating, under the preference key
                // "read_use_instructions".
                PrefUtils.putBoolean("read_use_instructions", true);
                final boolean isFree = isFreeAccount();
                // Below Android N (API 24), a full-screen circular reveal in white grows from the
                // button before the next activity starts. On N and above, ActivityTransition.start
                // launches it from the button instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    CircularAnim.FullActivityBuilder builder = CircularAnim.fullActivity(this, mLoginOrRegisterBtn);
                    builder.colorOrImageRes(R.color.white);
                    builder.go(() -> {
                        startTargetActivity(GesturePasswordActivityN.class);
                        // Passing 0, 0 turns off the default window animation, so the circular
                        // reveal is the only transition shown.
                        overridePendingTransition(0, 0);
                        if (isFree) {
                            // When isFreeAccount returned true, finishing is delayed by 1000 ms.
                            // Otherwise this activity finishes as soon as the next one is started.
                            new Handler().postDelayed(UseInstructionsActivity.this::finish, 1000);
                        } else {
                            finish();
                        }
                    });
                } else {
                    Intent intent = new Intent(this, GesturePasswordActivityN.class);
                    // The boolean extra "login" is set to true only on this API 24+ path.
                    intent.putExtra("login", true);
                    ActivityTransition.start(this, intent, mLoginOrRegisterBtn);
                    if (isFree) {
                        // The delayed finish runs on the looper of the click thread, since the
                        // no-argument Handler binds to the current thread.
                        new Handler().postDelayed(UseInstructionsActivity.this::finish, 1000);
                    } else {
                        finish();
                    }
                }

                break;
            case R.id.user_agreement_tv:
                // Opens the terms page titled with R.string.terms_of_service. The same address is
                // passed for both URL arguments.
                CommonUtils.openWebPage(this, getString(R.string.terms_of_service),
                        "https://docs.example/policy/Terms%20of%20Service.md",
                        "https://docs.example/policy/Terms%20of%20Service.md");
                break;
            case R.id.privacy_policy_tv:
                // Opens the privacy policy page titled with R.string.privacy_policy. The same
                // address is given twice here as well.
                CommonUtils.openWebPage(this, getString(R.string.privacy_policy),
                        "https://docs.example/policy/Privacy%20Policy.md",
                        "https://docs.example/policy/Privacy%20Policy.md");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception propagates unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(e), so the compiler
        // treats that path as ending.
        throw (T) thrown;
    }
}
