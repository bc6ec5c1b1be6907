/*
 * Shows the premium plan choices and their prices, buys the chosen plan through Google Play
 * billing, and then raises the signed-in Bmob user's VIP level. initData sets the discount and
 * sale flags and the price texts from intent extras and remote config. Once billing is ready,
 * queryPlanSku replaces the texts with store prices. The pay button runs launchPurchase, then
 * queryPurchaseSku, then the purchase flow. PurchaseCallback records a PayOrder, and after
 * consumption it runs checkPendingOrder, activateAccount and updateVipAccount. selectedPlan,
 * payOrder, orderId and the preference keys "last_pay_order_id_us", "last_pay_order_plan_us" and
 * "consumed_order" carry an order between these steps and across restarts.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.entity.Promotion;
import com.zalvatra.anzenbokusu.utils.NetworkUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.FormatUtils;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import unnamed.DataManager;
import unnamed.ObservableHelper;
import unnamed.RxEmitter;
import unnamed.VipStatusEvent;
import unnamed.Logger;
import unnamed.BillingHelper;
import unnamed.AppUtils;
import unnamed.RxSchedulers;
import unnamed.Observer;
import unnamed.Action;

public class AccountPayActivity extends BaseActivity{

    @BindView(R.id.pay_plan_90_cv)
    CardView mPayPlan90Cv;
    @BindView(R.id.pay_plan_360_cv)
    CardView mPayPlan360Cv;
    @BindView(R.id.pay_plan_lifelong_cv)
    CardView mPayPlanLifelongCv;
    @BindView(R.id.pay_plan_lifelong_delete_tv)
    TextView mPayPlanLifelongDeleteTv;
    @BindView(R.id.pay_money_llyt)
    RelativeLayout mPayMoneyLlyt;
    @BindView(R.id.other_pay_group)
    LinearLayout mOtherPayGroup;
    @BindView(R.id.pay_btn)
    Button mPayBtn;
    @BindView(R.id.other_pay_money_tv)
    TextView mOtherPayMoneyTv;
    @BindView(R.id.pay_plan_90_iv)
    ImageView mPayPlan90Iv;
    @BindView(R.id.pay_plan_90_tv)
    TextView mPayPlan90Tv;
    @BindView(R.id.button_pb)
    CircleProgressBar mButtonPb;
    @BindView(R.id.pay_plan_360_iv)
    ImageView mPayPlan360Iv;
    @BindView(R.id.pay_plan_360_tv)
    TextView mPayPlan360Tv;
    @BindView(R.id.pay_plan_lifelong_iv)
    ImageView mPayPlanLifelongIv;
    @BindView(R.id.pay_plan_lifelong_tv)
    TextView mPayPlanLifelongTv;
    @BindView(R.id.pay_plan_lifelong_plus_iv)
    ImageView mPayPlanLifelongPlusIv;
    @BindView(R.id.pay_plan_lifelong_plus_tv)
    TextView mPayPlanLifelongPlusTv;
    @BindView(R.id.pay_money_tv)
    TextView mPayMoneyTv;
    @BindView(R.id.tip_tv)
    TextView mTipTv;
    @BindView(R.id.other_pay_explanation2_tv)
    TextView mOtherPayExplanation2Tv;
    @BindView(R.id.bargain_sale_msg_tv)
    TextView mBargainSaleMsgTv;


    /**
     * Created in onCreate and disposed in onDestroy; every caller checks it for null first,
     * because it is unset until super.onCreate has returned.
     */
    private BillingHelper billingHelper;
    /**
     * Cached Bmob user, read again on the lifetime-plus click and on the pay button. VIP level 2
     * switches the screen to the upgrade-only layout and the upgrade SKU.
     */
    private MyUser currentUser4;
    /**
     * Set from "extra_discount"; it pins the lifetime price to the discounted figure and selects
     * lifetimeDiscountSku for plan 3 unless saleFlag is also set.
     */
    private boolean discount;
    /**
     * Set from "extra_sale", or from a remote promotion whose flag is "1". For plan 3 it takes
     * precedence over discount, sending selectedSku to the store.
     */
    private boolean saleFlag;
    /**
     * True when payWay is 3; prices then come from the Play store rather than from the CNY
     * multipliers.
     */
    private boolean usAccount;
    /**
     * True when payWay is 2; the pay button and amount row are hidden, and prices go to the
     * other-pay amount text instead.
     */
    private boolean otherPay;
    /**
     * Read from "extra_pay_way" with a default of 0, which leaves both usAccount and otherPay
     * false, so CNY prices are shown in mPayMoneyTv.
     */
    private int payWay;

    /**
     * Held only so initRemoteConfig can configure the shared instance and read the "promotion"
     * key.
     */
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Comes from remote config JSON, or from the "extra_promotion" parcelable when remote config
     * gave nothing; its skuId and detail drive the sale display.
     */
    private Promotion promotion;

    /**
     * Plan codes as mapped in queryPurchaseSku: 0 is ninetyDaySku, 2 oneYearSku, 3 lifetime, 4
     * lifetimePlusSku and 5 lifetimeUpdatePlusSku; any other value falls back to ninetyDaySku.
     */
    private int selectedPlan = 0;

    /**
     * Multipliers from intent extras, default 1. The 90-day and one-year CNY prices are scaled
     * only when priceBase is above 1, while the lifetime prices are always scaled.
     */
    private float priceBase = 1;
    private float priceBasePlus = 1;

    /**
     * Display strings for the US flow: fixed amounts from initData, later overwritten by store
     * prices in queryPlanSku, and copied into mPayMoneyTv when a plan card is clicked.
     */
    private String ninetyDayPrice;
    private String oneYearPrice;
    private String lifetimePrice;
    private String lifetimePlusPrice;

    /**
     * Play product ids used for both the price query and the purchase query; the lifetime SKU
     * actually bought depends on saleFlag and discount.
     */
    private static String ninetyDaySku = "premium3_90";
    private static String oneYearSku = "premium_one_year3";
    private static String lifetimeSku = "premium_lifetime3";
    private static String lifetimeDiscountSku = "premium_lifetime3_discount";
    private static String lifetimeSaleSku = "premium_lifetime3_sale";
    private static String lifetimePlusSku = "premium_lifetime_plus3";
    private static String lifetimeUpdatePlusSku = "premium_lifetime_update_plus3";
    /**
     * Starts as the sale SKU and is replaced by the promotion's skuId when that is non-empty; it
     * is only queried when saleFlag is set.
     */
    private String selectedSku = lifetimeSaleSku;

    /**
     * The order being completed: set by a successful purchase, or reloaded from DataManager by the
     * id stored under "last_pay_order_id_us".
     */
    private PayOrder payOrder;
    private String orderId;


    /**
     * Runs the same integrity check as initView and initListener before returning the layout, so a
     * failed check ends the process before any view is inflated.
     */
    @Override
    public int getLayoutResId() {
        // Verifies the installed version, application class and signing certificate
        try {
            Context context = App.getAppContext();
            // Signing certificate bytes of this package; only the first entry of the signatures
            // array is hashed.
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder currentSignature = new StringBuilder();
            // MD5 of the certificate gives 16 bytes, which the loop turns into a 32-character
            // lowercase hex string.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] bytes = md.digest();
            // Pads single-digit hex with a leading "0" so every byte yields two characters; for
            // example byte 0x0a becomes "0a" rather than "a", keeping the string comparable with
            // the stored value.
            for (int i = 0; i < bytes.length; i++) {
                String appendString;
                if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                    currentSignature.append("0");
                    appendString = Integer.toHexString(0xFF & bytes[i]);
                } else {
                    appendString = Integer.toHexString(0xFF & bytes[i]);
                }
                currentSignature.append(appendString);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Exact match on a fixed version code; any other installed build opens the link and
            // exits.
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                // Each encoded constant is Base64-decoded, split on "|", and only its second piece
                // is used, here as the URI opened with ACTION_VIEW before System.exit ends the
                // process.
                intent.setData(Uri.parse(new String(Base64.decode("MTcxOTY2NzYxOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(96);
            }
            // The decoded second piece must equal the installed versionName exactly.
            if (!new String(Base64.decode("MTY4MjM4MjEzNXwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTcxOTY2NzYxOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(96);
            }
            // The decoded second piece must equal the runtime class name of the application
            // context.
            if (!new String(Base64.decode("LTE5OTI1MDEzNDd8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTcxOTY2NzYxOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(96);
            }
            // The decoded second piece must equal the hex certificate digest built above.
            if (!new String(Base64.decode("MjA0NzMwMDQzMHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                    .split("\\|")[1].equals(currentSignature.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTcxOTY2NzYxOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(96);
            }
        } catch (Throwable t) {
            // Any failure, including a missing package or digest algorithm, is rethrown unwrapped,
            // so the method never returns the layout after an exception.
            throw sneakyThrow(t);
        }
        return R.layout.activity_pay;
    }

    /**
     * Performs no view setup of its own; it only repeats the integrity check, with exit status 77
     * on a mismatch.
     */
    @Override
    public void initView() {
        // Verifies the installed version, application class and signing certificate
        try {
            // Same hashing and comparisons as getLayoutResId; only the decoded constants and the
            // exit status differ.
            Context context = App.getAppContext();
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder currentSignature = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] bytes = md.digest();
            for (int i = 0; i < bytes.length; i++) {
                String appendString;
                if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                    currentSignature.append("0");
                    appendString = Integer.toHexString(0xFF & bytes[i]);
                } else {
                    appendString = Integer.toHexString(0xFF & bytes[i]);
                }
                currentSignature.append(appendString);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTE2NDcyNDAyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(77);
            }
            if (!new String(Base64.decode("MTk2OTMwNjA1MXwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTE2NDcyNDAyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(77);
            }
            if (!new String(Base64.decode("LTU1MDI2MDkyMXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTE2NDcyNDAyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(77);
            }
            if (!new String(Base64.decode("LTEyNzc4NDE4N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                    .split("\\|")[1].equals(currentSignature.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTE2NDcyNDAyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(77);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs the configuration steps in order: flags first, then price texts, then the layout for
     * upgrading users, then the preselected plan, and finally the integrity check again.
     */
    @Override
    public void initData() {

        // Null when nobody is signed in; each later use checks for this.
        currentUser4 = BmobUser.getCurrentUser(MyUser.class);

        discount = getIntent().getBooleanExtra("extra_discount", false);
        saleFlag = getIntent().getBooleanExtra("extra_sale", false);
        // Remote config is consulted only when the intent did not already request a sale and
        // AppUtils.isRestrictedUser() returns false.
        if (!saleFlag) {
            if (!AppUtils.isRestrictedUser()) {
                initRemoteConfig();
                if (promotion != null && "1".equals(promotion.getFlag())) {
                    saleFlag = true;
                }
            }
        }
        // Discount and sale both show the same fixed headline amount; store prices replace it
        // later in queryPlanSku.
        if (discount) {
            mPayMoneyTv.setText(getString(R.string.pay_money_info, 4.99));
        } else if (saleFlag) {
            // Falls back to the intent's promotion only when remote config produced none, so a
            // remote promotion wins over the extra.
            if (promotion == null) {
                promotion = getIntent().getParcelableExtra("extra_promotion");
            }
            if (promotion != null) {
                // An empty or null skuId keeps the default sale SKU.
                selectedSku = (TextUtils.isEmpty(promotion.getSkuId()) ? lifetimeSaleSku : promotion
                        .getSkuId());
            }
            mPayMoneyTv.setText(getString(R.string.pay_money_info, 4.99));

        }
        payWay = getIntent().getIntExtra("extra_pay_way", 0);
        // Must be set before the price code below, which branches on usAccount and otherPay.
        usAccount = 3 == payWay;
        otherPay = 2 == payWay;

        // Level 2 users see the upgrade title; everyone else, including signed-out users, sees the
        // plans title.
        toolbar.setTitle(currentUser4 != null && 2 == currentUser4.getVipLevel() ?
                R.string.upgrade_advanced_account : R.string.account_pay_plans);

        // Non-US flows compute CNY texts from the multipliers; the US flow fills fixed placeholder
        // amounts until store prices arrive.
        if (!usAccount) {
            updatePriceTexts();
        } else {
            mPayPlan90Tv.setText(getString(R.string.pay_plan_plan1, 1.99));
            mPayPlan360Tv.setText(getString(R.string.pay_plan_plan3, 4.99));
            if (saleFlag) {
                mPayPlanLifelongTv.setText(getString(R.string.pay_plan_plan4, 4.99));
            } else {
                mPayPlanLifelongTv.setText(getString(R.string.pay_plan_plan4, discount ? 4.99 : 6.99));
            }
            // A level 2 user can only buy the upgrade, so its price is shown both on the card and
            // as the amount to pay.
            if (currentUser4 != null && 2 == currentUser4.getVipLevel()) {
                mPayPlanLifelongPlusTv.setText(getString(R.string.pay_plan_plan5, 4.99));
                mPayMoneyTv.setText(getString(R.string.pay_money_info, 4.99));
            } else {
                mPayPlanLifelongPlusTv.setText(getString(R.string.pay_plan_plan5, 11.99));
                if (!discount && !saleFlag) {
                    mPayMoneyTv.setText(getString(R.string.pay_money_info, 1.99));
                }
            }
            // Seeds the strings shown on plan clicks, so a click before the store query returns
            // still shows an amount.
            ninetyDayPrice = getString(R.string.pay_money_info, 1.99);
            oneYearPrice = getString(R.string.pay_money_info, 4.99);
            if (discount) {
                lifetimePrice = getString(R.string.pay_money_info, 4.99);
            } else if (saleFlag){
                lifetimePrice = getString(R.string.pay_money_info, 4.99);
            } else {
                lifetimePrice = getString(R.string.pay_money_info, 6.99);
            }
            lifetimePlusPrice = getString(R.string.pay_money_info, 11.99);
            getString(R.string.pay_money_info, 4.99);
        }

        // Tints the four checkmark icons with the saved accent color, falling back to colorAccent.
        int accentColor = PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent));
        mPayPlan90Iv.setColorFilter(accentColor);
        mPayPlan360Iv.setColorFilter(accentColor);
        mPayPlanLifelongIv.setColorFilter(accentColor);
        mPayPlanLifelongPlusIv.setColorFilter(accentColor);

        // Hides the other plans for level 2 users and preselects plan 5, the upgrade SKU.
        if (currentUser4 != null && 2 == currentUser4.getVipLevel()) {
            mPayPlan90Cv.setVisibility(View.GONE);
            mPayPlan360Cv.setVisibility(View.GONE);
            mPayPlanLifelongCv.setVisibility(View.GONE);
            mPayPlanLifelongPlusIv.setVisibility(View.VISIBLE);
            selectedPlan = 5;
        }

        // The sale banner appears only when a promotion with non-empty detail text is known.
        if (saleFlag) {
            if (promotion != null && !TextUtils.isEmpty(promotion.getDetail())) {
                mBargainSaleMsgTv.setText(promotion.getDetail());
                mBargainSaleMsgTv.setVisibility(View.VISIBLE);
            }
        }

        // A simulated click goes through onViewClicked, which sets selectedPlan to 3 and shows the
        // lifetime price.
        if (discount || saleFlag) {
            mPayPlanLifelongCv.performClick();
        }

        // Verifies the installed version, application class and signing certificate
        try {
            // Integrity check repeated at the end of setup, with exit status 10 on a mismatch.
            Context context = App.getAppContext();
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder currentSignature = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] bytes = md.digest();
            for (int i = 0; i < bytes.length; i++) {
                String appendString;
                if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                    currentSignature.append("0");
                    appendString = Integer.toHexString(0xFF & bytes[i]);
                } else {
                    appendString = Integer.toHexString(0xFF & bytes[i]);
                }
                currentSignature.append(appendString);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTExMzk4NTMwODd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(10);
            }
            if (!new String(Base64.decode("NDc5MzIyNDV8MTAuMS4x", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTExMzk4NTMwODd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(10);
            }
            if (!new String(Base64.decode("NTYwNjkzMTExfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTExMzk4NTMwODd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(10);
            }
            if (!new String(Base64.decode("NTcyODI1MjAwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT))
                    .split("\\|")[1].equals(currentSignature.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTExMzk4NTMwODd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(10);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void initListener() {
        // Verifies the installed version, application class and signing certificate
        try {
            Context context = App.getAppContext();
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder currentSignature = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] bytes = md.digest();
            for (int i = 0; i < bytes.length; i++) {
                String appendString;
                if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                    currentSignature.append("0");
                    appendString = Integer.toHexString(0xFF & bytes[i]);
                } else {
                    appendString = Integer.toHexString(0xFF & bytes[i]);
                }
                currentSignature.append(appendString);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTY3MDc3NTY1MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(9);
            }
            if (!new String(Base64.decode("LTk5ODM0MDIyN3wxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTY3MDc3NTY1MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(9);
            }
            if (!new String(Base64.decode("LTEwNjM4NDMzODN8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTY3MDc3NTY1MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(9);
            }
            if (!new String(Base64.decode("MTgzMDgxMjkzfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT))
                    .split("\\|")[1].equals(currentSignature.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTY3MDc3NTY1MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(9);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Called from PurchaseCallback once setup finishes; the store price query runs only if the
     * helper exists and its isReady() returns above -1.
     */
    public void onBillingReady() {
        if (billingHelper != null && billingHelper.isReady() > -1) {
            queryPlanSku();
        }
    }

    /**
     * Receives billing events from BillingHelper and drives the order through recording,
     * consumption and activation.
     */
    private class PurchaseCallback implements BillingHelper.BillingCallback {
        @Override
        public void onBillingSetupFinished() {
            // Logs the call site before starting the store price query.
            Logger.trace();
            AccountPayActivity.this.onBillingReady();
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            // Logs the purchase list received in this update.
            Logger.d("purchases: " + purchases);
            boolean purchaseFlag = false;
            for (Purchase purchase : purchases) {
                // In Play Billing, state 1 is PURCHASED; pending purchases are skipped and leave
                // the loading state to be dismissed below.
                if (1 == purchase.getPurchaseState()) {
                    Logger.d("Purchase successful.");
                    purchaseFlag = true;
                    AccountPayActivity.this.toggleLoading(true);
                    Logger.d("orderId: " + purchase.getOrderId());
                    // An empty Play order id is replaced by a random UUID, so the stored order
                    // always has a non-empty key.
                    orderId = purchase.getOrderId();
                    if (TextUtils.isEmpty(orderId)) {
                        orderId = UUID.randomUUID().toString();
                    }
                    // The id and plan are saved to preferences and to the database before
                    // consumption, so checkPendingOrder can resume after a restart.
                    PrefUtils.putString("last_pay_order_id_us", orderId);
                    PrefUtils.putInt("last_pay_order_plan_us", selectedPlan);
                    // The new PayOrder gets this id, the current time, the selected plan and fixed
                    // status values.
                    payOrder = (new PayOrder(null, orderId, System.currentTimeMillis(), 1, 2, selectedPlan));
                    DataManager.getInstance().savePayOrder(payOrder);
                }
            }
            // Clears the spinner when no update in the list was a completed purchase, such as a
            // cancel or a pending payment.
            if (!purchaseFlag) {
                dismissLoading();
            }
        }

        @Override
        public void onConsumeFinished(String token, int result) {
            Logger.d("Consumption finished. Purchase token: " + token + ", result: " + result);
            // Response code 0 is Play Billing's OK. consumed_order is set before activation so an
            // interrupted activation can be retried with the continue button.
            if (result == 0) {
                Logger.d("Consumption successful. Provisioning.");
                // Reloads the order when this activity instance did not record it, for example
                // after a restart.
                if (payOrder == null) {
                    orderId = PrefUtils.getString("last_pay_order_id_us", "");
                    payOrder = DataManager.getInstance().findPayOrder(orderId);
                }
                PrefUtils.putBoolean("consumed_order", true);
                PrefUtils.putInt("last_pay_order_plan_us", selectedPlan);
                // Keeps the spinner up across the network-time fetch and the account update.
                AccountPayActivity.this.toggleLoading(true);
                checkPendingOrder();
            } else {
                // A failed consumption shows an error and closes the screen without touching the
                // account.
                CommonUtils.showSnackbar(AccountPayActivity.this, toolbar, getString(R.string.error_pay_billing_setup_failed));
                Logger.w("Error while consuming: " + result);
                AccountPayActivity.this.toggleLoading(false);
                AccountPayActivity.this.finish();
            }
            // Logs the end of the consume callback for both outcomes.
            Logger.d("End consumption flow.");
        }

    }

    /**
     * Asks the store for localized prices of every plan and puts them into the card texts,
     * replacing the placeholder amounts.
     */
    private void queryPlanSku() {
        List<String> skuList = new ArrayList<>();
        skuList.add(ninetyDaySku);
        skuList.add(oneYearSku);
        skuList.add(lifetimeSku);
        skuList.add(lifetimeDiscountSku);
        // The sale SKU is queried only in sale mode; otherwise a sale price could never be
        // displayed.
        if (saleFlag) {
            skuList.add(selectedSku);
        }
        skuList.add(lifetimePlusSku);
        skuList.add(lifetimeUpdatePlusSku);
        // The query is asynchronous and its callback touches views, so it returns early once the
        // activity is finishing.
        billingHelper.queryInventoryAsync("inapp", skuList, (billingResult, skuDetailsList) -> {
                    if (isFinishing()) {
                        return;
                    }
                    // On a non-zero code the placeholder prices simply remain.
                    if (billingResult.getResponseCode() != 0) {
                        Logger.w("Unsuccessful query for type: inapp. Error code: " + billingResult.getResponseCode());
                    } else {
                        if (null != skuDetailsList && skuDetailsList.size() > 0) {
                            Logger.d("skuDetailsList" + skuDetailsList);
                            for (SkuDetails skuDetails : skuDetailsList) {
                                String price = skuDetails.getPrice();
                                String sku = skuDetails.getSku();
                                Logger.d("sku:" + sku + " ,price:" + price);
                                if (ninetyDaySku.equals(sku)) {
                                    ninetyDayPrice = price;
                                    mPayPlan90Tv.setText(getString(R.string.pay_plan_plan1_2, price));
                                    if (!discount && !saleFlag) {
                                        mPayMoneyTv.setText(price);
                                    }
                                } else if (oneYearSku.equals(sku)) {
                                    oneYearPrice = price;
                                    mPayPlan360Tv.setText(getString(R.string.pay_plan_plan3_2, price));
                                } else if (lifetimeSku.equals(sku)) {
                                    // Under a discount or sale, the regular lifetime price becomes
                                    // a struck-through reference, while the lifetime card shows
                                    // the discount or sale price.
                                    if (!discount && !saleFlag) {
                                        lifetimePrice = price;
                                        mPayPlanLifelongTv.setText(getString(R.string.pay_plan_plan4_2, price));
                                    } else {
                                        mPayPlanLifelongDeleteTv.setText(price);
                                        mPayPlanLifelongDeleteTv.setVisibility(View.VISIBLE);
                                        mPayPlanLifelongDeleteTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                    }
                                } else if (lifetimeDiscountSku.equals(sku)) {
                                    // The discount SKU's price is applied only when discount is
                                    // set, and it becomes the amount to pay.
                                    if (discount) {
                                        lifetimePrice = price;
                                        mPayPlanLifelongTv.setText(getString(R.string.pay_plan_plan4_2, price));
                                        mPayMoneyTv.setText(price);
                                    }
                                } else if (saleFlag && selectedSku.equals(sku)) {
                                    lifetimePrice = price;
                                    mPayPlanLifelongTv.setText(getString(R.string.pay_plan_plan4_2, price));
                                    mPayMoneyTv.setText(price);
                                } else if (lifetimePlusSku.equals(sku)) {
                                    lifetimePlusPrice = price;
                                    // The price is still stored, but a level 2 user's card shows
                                    // the upgrade price instead.
                                    if (currentUser4 != null && 2 == currentUser4.getVipLevel()) {
                                        continue;
                                    }
                                    mPayPlanLifelongPlusTv.setText(getString(R.string.pay_plan_plan5_2, price));
                                } else if (lifetimeUpdatePlusSku.equals(sku)) {
                                    // The upgrade price is shown only to level 2 users, as both
                                    // the card price and the amount to pay.
                                    if (currentUser4 != null && 2 == currentUser4.getVipLevel()) {
                                        mPayPlanLifelongPlusTv.setText(getString(R.string.pay_plan_plan5_2, price));
                                        mPayMoneyTv.setText(price);
                                    }
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Guards a new purchase against no network, an unactivated consumed order and an unready
     * billing helper, then stores the plan and queries its SKU.
     */
    private void launchPurchase() {

        if (NetworkUtils.isNetworkUnavailable(this)) {
            return;
        }

        // An order consumed but not yet applied to the account blocks new purchases until the
        // continue button activates it.
        if (PrefUtils.getBoolean("consumed_order", false)) {
            CommonUtils.showLongSnackbar(this, toolbar, getString(R.string.error_purchase_consumed));
            return;
        }

        Logger.d("Launching purchase flow for premium.");
        if (billingHelper != null && billingHelper.isReady() > -1) {
            //启动支付流程
            PrefUtils.putInt("last_pay_order_plan_us", selectedPlan);
            queryPurchaseSku();
        } else {
            // Also reached when billingHelper is null, not only when an operation is already
            // running.
            Logger.w("Error launching purchase flow. Another async operation in progress： ");
            CommonUtils.showSnackbar(this, toolbar, getString(R.string.error_purchase_async_error));
        }
    }

    /**
     * Looks up the single SKU for selectedPlan and hands its details to the purchase flow.
     */
    private void queryPurchaseSku() {
        List<String> skuList = new ArrayList<>();
        switch (selectedPlan) {
            case 2:
                skuList.add(oneYearSku);
                break;
            case 3:
                if (saleFlag) {
                    skuList.add(selectedSku);
                } else {
                    skuList.add(discount ? lifetimeDiscountSku : lifetimeSku);
                }
                break;
            case 4:
                skuList.add(lifetimePlusSku);
                break;
            case 5:
                skuList.add(lifetimeUpdatePlusSku);
                break;
            case 0:
            default:
                skuList.add(ninetyDaySku);
        }
        // Only the first returned detail is used, since the list holds one SKU; an empty result
        // launches nothing and leaves no message.
        billingHelper.queryInventoryAsync("inapp", skuList, (billingResult, skuDetailsList) -> {
                    // A failed query clears the spinner and shows the payment-failed dialog.
                    if (billingResult.getResponseCode() != 0) {
                        Logger.w("Unsuccessful query for type: " + "inapp" + ". Error code: " + billingResult.getResponseCode());
                        dismissLoading();
                        showNoticeDialog();
                    } else {
                        if (null != skuDetailsList && skuDetailsList.size() > 0) {
                            Logger.d("skuDetailsList.size(): " + skuDetailsList.size());
                            billingHelper.launchPurchaseFlow(skuDetailsList.get(0));
                        }
                    }
                });
    }

    /**
     * Resumes a consumed but unactivated order, using ids and plans from preferences; nothing
     * happens without a network connection.
     */
    private void checkPendingOrder() {
        if (NetworkUtils.isNetworkUnavailable(this)) {
            return;
        }
        // The order id must still exist both in preferences and in the database; a missing order
        // stops here with a toast.
        if (PrefUtils.getBoolean("consumed_order", false)) {
            orderId = PrefUtils.getString("last_pay_order_id_us", "");
            payOrder = DataManager.getInstance().findPayOrder(orderId);
            if (TextUtils.isEmpty(orderId) || payOrder == null) {
                ToastUtils.showShort(getString(R.string.error_pay_continue_failed));
                return;
            }
            // Falls back to plan 4 when no plan was stored.
            selectedPlan = PrefUtils.getInt("last_pay_order_plan_us", 4);
            activateAccount();
        } else {
            // Without a consumed order, any leftover order id is cleared so later runs do not try
            // to resume it.
            if (!TextUtils.isEmpty(PrefUtils.getString("last_pay_order_id_us", ""))) {
                PrefUtils.putString("last_pay_order_id_us", "");
            }
            ToastUtils.showShort(getString(R.string.error_pay_continue_failed));
        }
    }

    /**
     * Marks the order paid, fetches network time in the background, and passes it to
     * updateVipAccount.
     */
    private void activateAccount() {
        MyUser currentUser = BmobUser.getCurrentUser(MyUser.class);
        // A signed-out user is sent to the welcome screen, and the order stays pending for a later
        // retry.
        if (currentUser == null) {
            dismissLoading();
            ToastUtils.showShortRes(R.string.error_not_sign);
            startTargetActivity(WelcomeActivityN.class);
            return;
        }
        // The account_process_expired preference is reset before the update starts.
        PrefUtils.putBoolean("account_process_expired", false);
        showLoading(getString(R.string.updating_account));
        // Only a known local order is marked paid; its status changes even if the account update
        // later fails.
        if (payOrder != null) {
            payOrder.setPayStatus(1);
            DataManager.getInstance().updatePayOrder(payOrder);
        }
        // Splits the id on "." and stops activation when the first or second part is numeric; for
        // example "12.ab" gives "12" and "ab", the first is numeric, so the stored id is cleared
        // and the csa_vip_status message is shown.
        if (!TextUtils.isEmpty(orderId) && orderId.contains(".")) {
            String[] orderIdParts = orderId.split("\\.");
            if (FormatUtils.isNumeric(orderIdParts[0]) || FormatUtils.isNumeric(orderIdParts[1])) {
                // Clears the preference key that belongs to the current flow, US or not.
                if (!usAccount) {
                    PrefUtils.putString("last_pay_order_id", "");
                } else {
                    PrefUtils.putString("last_pay_order_id_us", "");
                }
                dismissLoading();
                CommonUtils.showSnackbar(this, toolbar, getString(R.string.csa_vip_status));
                return;
            }
        }

        // getNetworkTime runs on the io scheduler, and the result is delivered on the main thread
        // so the views can be updated.
        ObservableHelper
                .create((RxEmitter<Long> emitter) -> {
                    emitter.onNext(NetworkUtils.getNetworkTime());
                    emitter.onComplete();
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Action d) {
                        // Registers the subscription with the activity so it can be disposed with
                        // the activity's other subscriptions.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The network time is passed on unchanged; updateVipAccount handles a
                        // non-positive value.
                        updateVipAccount(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed time fetch clears the spinner and shows a sync failure; the
                        // order stays pending for a retry.
                        Logger.d(e.toString());
                        dismissLoading();
                        CommonUtils.showSnackbar(AccountPayActivity.this, toolbar, getString(R.string.sync_setting_failed));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds an updated copy of the Bmob user with the new VIP fields and saves it under the old
     * user's objectId.
     */
    private void updateVipAccount(Long aLong) {
        MyUser oldUser = BmobUser.getCurrentUser(MyUser.class);
        // Records before the update whether the user was at level 1, then passes it to the success
        // screen.
        boolean isAdvance = oldUser.getVipLevel() == 1;
        MyUser newUser = new MyUser(oldUser);
        // A network time of 0 or less falls back to the device clock.
        fillVipFields(aLong > 0 ? aLong : System.currentTimeMillis(), oldUser, newUser);
        newUser.update(oldUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                Logger.d("current thread is main: " + (Looper.myLooper() == Looper.getMainLooper()));
                dismissLoading();
                if (e == null) {
                    Logger.i("update advanced account success!");
                    // On success the preference key of the current flow is cleared and its paid or
                    // consumed flag reset, which lets a new purchase start.
                    if (!usAccount) {
                        PrefUtils.putString("last_pay_order_id", "");
                        PrefUtils.putBoolean("already_payed", false);
                    } else {
                        PrefUtils.putString("last_pay_order_id_us", "");
                        PrefUtils.putBoolean("consumed_order", false);
                    }
                    // Posts VipStatusEvent on EventBus so subscribers can refresh their VIP state.
                    EventBus.getDefault().post(new VipStatusEvent());
                    showAccountUpdateSuccess(isAdvance);
                } else {
                    Logger.e("update advanced account failed:" + e.toString());
                    // Bmob error codes 206 and 211 show the account_pay_invalid_device message;
                    // other errors show CommonUtils' message for the exception.
                    if (206 == e.getErrorCode() || 211 == e.getErrorCode()) {
                        CommonUtils.showToast(getString(R.string.account_pay_invalid_device));
                    } else {
                        CommonUtils.showLongSnackbar(AccountPayActivity.this, toolbar, CommonUtils.getErrorMessage(AccountPayActivity.this, e));
                    }
                }
            }
        });
    }

    /**
     * Sets the VIP level and period from the plan: plan 3 gives level 2, plans 4 and 5 give level
     * 3, and both are open-ended with end time 0. Other plans give level 1 with a limited period.
     */
    private void fillVipFields(Long aLong, MyUser oldUser, MyUser newUser) {
        int payPlan = getPayPlan();
        if (3 == payPlan) {
            newUser.setVipLevel(2);
            newUser.setVipStartTime(aLong);
            newUser.setVipEndTime(0L);
        } else if (4 == payPlan || 5 == payPlan) {
            newUser.setVipLevel(3);
            newUser.setVipStartTime(aLong);
            newUser.setVipEndTime(0L);
        } else {
            newUser.setVipLevel(1);
            // An end time of 0 on the old user starts a new period now.
            if (oldUser.getVipEndTime() == 0) {
                newUser.setVipStartTime(aLong);
                extendVipEndTime(aLong, newUser);
            } else {
                // Otherwise the period is extended from the later of the old end and now; with an
                // old end ten days ahead and plan 0, the new end is that old end plus 91 days, so
                // no remaining time is lost.
                extendVipEndTime(oldUser.getVipEndTime() > aLong ? oldUser.getVipEndTime() : aLong, newUser);
            }
        }
        // Besides the order id, the unbind count, valid account level and the f field are reset to
        // 0.
        newUser.setOrderId(getOrderId());
        newUser.setUnbindTimes(0);
        newUser.setValidAccountLevel(0);
        newUser.setF(0);
    }

    /**
     * Prefers the stored order's plan; without one it reads the flow's preference key, defaulting
     * to the current selectedPlan.
     */
    private int getPayPlan() {
        if (payOrder != null) {
            return payOrder.getPayPlan();
        } else {
            return usAccount ? PrefUtils.getInt("last_pay_order_plan_us", selectedPlan) :
                    PrefUtils.getInt("last_pay_order_plan", selectedPlan);
        }
    }

    /**
     * Uses the same source order as getPayPlan: the stored order first, then the preference key of
     * the current flow.
     */
    private String getOrderId() {
        String orderId ;
        if (payOrder != null) {
            orderId = payOrder.getOrderId();
        } else {
            if (usAccount) {
                orderId = PrefUtils.getString("last_pay_order_id_us", "");
            } else {
                orderId = PrefUtils.getString("last_pay_order_id", "");
            }
        }
        // Only US accounts get a random UUID when no id is found; other flows may return an empty
        // string.
        if (TextUtils.isEmpty(orderId) && usAccount) {
            orderId = UUID.randomUUID().toString();
        }
        return orderId;
    }

    /**
     * Adds the plan's fixed period to the given start in milliseconds; for example a start of
     * 1000000000000 with plan 0 gives 1007862400000.
     */
    private void extendVipEndTime(Long aLong, MyUser newUser) {
        int payPlan = getPayPlan();
        switch (payPlan) {
            case 0:
                // 91 days
                newUser.setVipEndTime(aLong + 7862400000L);
                break;
            case 2:
                // 366 days
                newUser.setVipEndTime(aLong + 31622400000L);
                break;
            // Other plans leave the end time as fillVipFields found it.
            default:
        }
    }

    /**
     * Uses the pay_processing text while showing; the other loading text is set directly in
     * activateAccount.
     */
    private void toggleLoading(boolean show) {
        if (show) {
            showLoading(getString(R.string.pay_processing));
        } else {
            dismissLoading();
        }
    }

    /**
     * Shows the payment-failed dialog; the OK button has no listener, so it only closes the
     * dialog.
     */
    private void showNoticeDialog() {
        // Showing a dialog on a finishing activity is skipped.
        if (isFinishing()) {
            return;
        }
        // Any exception while showing the dialog is logged, so a dialog failure cannot crash the
        // query callback.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.pay_failed);
            builder.setMessage(R.string.pay_failed_hint);
            builder.setPositiveButton(R.string.confirm_uppercase, null);
            builder.show();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Plan cards set selectedPlan, move the checkmark and show that plan's amount; the pay and
     * continue buttons start or resume payment, and the remaining views copy fixed contact
     * strings.
     */
    @OnClick({R.id.pay_plan_90_cv, R.id.pay_plan_360_cv, R.id.pay_plan_lifelong_cv, R.id.pay_plan_lifelong_plus_cv,
            R.id.pay_btn, R.id.continue_pay_btn, R.id.other_pay_wx_tv, R.id.other_pay_qq_tv, R.id.other_pay_contact_tv,
            R.id.other_pay_email_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 选择几个月VIP套餐
            case R.id.pay_plan_90_cv:
                selectedPlan = 0;
                mPayPlan90Iv.setVisibility(View.VISIBLE);
                mPayPlan360Iv.setVisibility(View.GONE);
                mPayPlanLifelongIv.setVisibility(View.GONE);
                mPayPlanLifelongPlusIv.setVisibility(View.GONE);
                if (usAccount) {
                    mPayMoneyTv.setText(ninetyDayPrice);
                } else if (otherPay) {
                    // The short plans are scaled only above 1; with priceBase 1.5 this shows 8.85,
                    // while 0.8 still shows 5.9.
                    mOtherPayMoneyTv.setText(getString(R.string.pay_money_info_cny, priceBase > 1 ? priceBase * 5.9 : 5.9));
                } else {
                    mPayMoneyTv.setText(getString(R.string.pay_money_info_cny, priceBase > 1 ? priceBase * 5.9 : 5.9));
                }
                break;
            // 选择一年VIP套餐
            case R.id.pay_plan_360_cv:
                selectedPlan = 2;
                mPayPlan90Iv.setVisibility(View.GONE);
                mPayPlan360Iv.setVisibility(View.VISIBLE);
                mPayPlanLifelongIv.setVisibility(View.GONE);
                mPayPlanLifelongPlusIv.setVisibility(View.GONE);
                if (usAccount) {
                    mPayMoneyTv.setText(oneYearPrice);
                } else if (otherPay) {
                    mOtherPayMoneyTv.setText(getString(R.string.pay_money_info_cny, priceBase > 1 ? priceBase * 16.8 : 16.8));
                } else {
                    mPayMoneyTv.setText(getString(R.string.pay_money_info_cny, priceBase > 1 ? priceBase * 16.8 : 16.8));
                }
                break;
            // 选择终身VIP套餐
            case R.id.pay_plan_lifelong_cv:
                selectedPlan = 3;
                mPayPlan90Iv.setVisibility(View.GONE);
                mPayPlan360Iv.setVisibility(View.GONE);
                mPayPlanLifelongIv.setVisibility(View.VISIBLE);
                mPayPlanLifelongPlusIv.setVisibility(View.GONE);
                if (usAccount) {
                    mPayMoneyTv.setText(lifetimePrice);
                } else if (otherPay) {
                    // Lifetime is always scaled, so a priceBase of 0.8 gives 31.84, below the
                    // struck-through list price shown by updatePriceTexts.
                    mOtherPayMoneyTv.setText(getString(R.string.pay_money_info_cny, priceBase * 39.8));
                } else {
                    mPayMoneyTv.setText(getString(R.string.pay_money_info_cny, priceBase * 39.8));
                }
                break;
            // 选择终身升级VIP套餐
            case R.id.pay_plan_lifelong_plus_cv:

                // The user is read again because the cached one may be stale; level 2 users cannot
                // select plan 4 and keep their current selection.
                currentUser4 = BmobUser.getCurrentUser(MyUser.class);
                if (currentUser4 != null && 2 == currentUser4.getVipLevel()) {
                    break;
                }
                selectedPlan = 4;
                mPayPlan90Iv.setVisibility(View.GONE);
                mPayPlan360Iv.setVisibility(View.GONE);
                mPayPlanLifelongIv.setVisibility(View.GONE);
                mPayPlanLifelongPlusIv.setVisibility(View.VISIBLE);
                if (usAccount) {
                    mPayMoneyTv.setText(lifetimePlusPrice);
                } else if (otherPay) {
                    mOtherPayMoneyTv.setText(getString(R.string.pay_money_info_cny, priceBasePlus * 79.9));
                } else {
                    mPayMoneyTv.setText(getString(R.string.pay_money_info_cny, priceBasePlus * 79.9));
                }
                break;
            // 支付
            case R.id.pay_btn:
                // Payment needs a signed-in user; otherwise the welcome screen opens.
                currentUser4 = BmobUser.getCurrentUser(MyUser.class);
                if (currentUser4 == null) {
                    ToastUtils.showShortRes(R.string.error_not_sign);
                    startTargetActivity(WelcomeActivityN.class);
                    return;
                }
                // Level 3 users, and level 2 users choosing plan 3 or below, are blocked while
                // their valid account level is under 3.
                if (3 == currentUser4.getVipLevel() && currentUser4.getValidAccountLevel() < 3) {
                    CommonUtils.showSnackbar(this, toolbar, getString(R.string.invalid_account_hint));
                    return;
                }
                if (selectedPlan <= 3 && 2 == currentUser4.getVipLevel() && currentUser4.getValidAccountLevel() < 3) {
                    CommonUtils.showSnackbar(this, toolbar, getString(R.string.invalid_account_hint));
                    return;
                }
                // Exceptions raised while starting the purchase are logged and reported instead of
                // crashing the screen.
                try {
                    launchPurchase();
                } catch (Exception e) {
                    Logger.e(e.toString());
                    CommonUtils.showLongSnackbar(this, toolbar, getString(R.string.error_pay_launch_failed));
                }
                break;
            // Retries activation of a consumed order; failures clear the spinner and show an
            // activation error.
            case R.id.continue_pay_btn:
                try {
                    checkPendingOrder();
                } catch (Exception e) {
                    Logger.e(e.toString());
                    dismissLoading();
                    CommonUtils.showLongSnackbar(this, toolbar, getString(R.string.error_pay_activate_failed));
                }
                break;
            // Each of these copies a fixed string to the clipboard and confirms with a toast.
            case R.id.other_pay_wx_tv:
                copyToClipboard("pay_account_demo");
                break;
            case R.id.other_pay_qq_tv:
                copyToClipboard("10000001");
                break;
            case R.id.other_pay_email_tv:
                copyToClipboard("contact@payments.example");
                break;
            // Opens the screen given by AppUtils.openPrivacyPolicy.
            case R.id.other_pay_contact_tv:
                AppUtils.openPrivacyPolicy(this);
                break;
        }
    }

    private void copyToClipboard(String other) {
        CommonUtils.copyToClipboard(other);
        CommonUtils.showToast(getString(R.string.copy_to_clipboard_success));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The billing helper is disposed before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        Logger.d("Destroying helper.");
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        super.onDestroy();
    }

    /**
     * billingHelper is created only after super.onCreate, so it is null during anything the base
     * onCreate runs; the null checks elsewhere rely on this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billingHelper = new BillingHelper(this, new PurchaseCallback());
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Share opens the share dialog; Home is consumed without navigating while blockBackPress is
     * set, and all other cases fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_share:
                FileUtils.showShareDialog(this, toolbar);
                break;
            case android.R.id.home:
                if (blockBackPress) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the price multipliers and writes the CNY plan texts; US accounts get only the
     * struck-through list price and then return early.
     */
    @SuppressLint("SetTextI18n")
    public void updatePriceTexts() {
        priceBase = getIntent().getFloatExtra("extra_price_base", 1);
        priceBasePlus = getIntent().getFloatExtra("extra_price_base_plus", 1);
        // A multiplier below 1 marks a reduced price, so the regular lifetime price is shown
        // struck through in the flow's currency.
        if (priceBase < 1) {
            if (usAccount) {
                mPayPlanLifelongDeleteTv.setText("US$7.99");
            } else {
                mPayPlanLifelongDeleteTv.setText("CN¥39.8");
            }
            mPayPlanLifelongDeleteTv.setVisibility(View.VISIBLE);
            mPayPlanLifelongDeleteTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Other-pay mode swaps the pay button and amount row for the other-pay group.
        if (otherPay) {

            mPayBtn.setVisibility(View.GONE);
            mPayMoneyLlyt.setVisibility(View.GONE);
            mOtherPayGroup.setVisibility(View.VISIBLE);
            mOtherPayExplanation2Tv.setVisibility(View.GONE);
        }

        if (usAccount) {
            return;
        }

        mPayPlan90Tv.setText(getString(R.string.pay_plan_plan1_cny, priceBase > 1 ? priceBase * 5.9 : 5.9));
        mPayPlan360Tv.setText(getString(R.string.pay_plan_plan3_cny, priceBase > 1 ? priceBase * 16.8 : 16.8));
        mPayPlanLifelongTv.setText(getString(R.string.pay_plan_plan4_cny_3, priceBase * 39.8));
        // Level 2 users pay only the difference between the plus and lifetime prices.
        if (currentUser4 != null && 2 == currentUser4.getVipLevel()) {
            mPayPlanLifelongPlusTv.setText(getString(R.string.pay_plan_plan5_cny, calcDiscountPrice()));
            if (!otherPay) {
                mPayMoneyTv.setText(getString(R.string.pay_money_info_cny, calcDiscountPrice()));
            } else {
                mOtherPayMoneyTv.setText(getString(R.string.pay_money_info_cny, calcDiscountPrice()));
            }
        } else {
            mPayPlanLifelongPlusTv.setText(getString(R.string.pay_plan_plan5_cny, priceBasePlus * 79.9));
            if (!otherPay) {
                mPayMoneyTv.setText(getString(R.string.pay_money_info_cny, priceBase > 1 ? priceBase * 5.9 : 5.9));
            } else {
                mOtherPayMoneyTv.setText(getString(R.string.pay_money_info_cny, priceBase > 1 ? priceBase * 5.9 : 5.9));
                // With both multipliers at 1 these are 39.8 and 79.9, so the explanation shows
                // 34.8, 74.9, 34.8, 74.9, 29.8 and 69.9.
                double amtPlan4 = priceBase * 39.8;
                double amtPlan5 = priceBasePlus * 79.9;

                mOtherPayExplanation2Tv.setText(getString(R.string.other_pay_explanation_2_cny, amtPlan4 - 5, amtPlan5 - 5, amtPlan4 - 5, amtPlan5 - 5, amtPlan4 - 10, amtPlan5 - 10));

            }
        }
    }

    /**
     * Plus price minus lifetime price; with both multipliers at 1 this is 79.9 - 39.8 = 40.1.
     */
    private double calcDiscountPrice() {
        return priceBasePlus * 79.9 - priceBase * 39.8;
    }

    /**
     * Reads the "promotion" key synchronously, from the defaults in promotion_settings or from an
     * already activated fetch. No fetch is started here.
     */
    public void initRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            remoteConfig.setConfigSettings(configSettings);
            remoteConfig.setDefaults(R.xml.promotion_settings);
            String promoJson = remoteConfig.getString("promotion");
            if (!TextUtils.isEmpty(promoJson)) {
                // Any parse error is caught below and only logged, leaving promotion as it was.
                promotion = new Gson().fromJson(promoJson, Promotion.class);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable escapes unchanged; the
        // RuntimeException return type lets callers write "throw sneakyThrow(t)" and end the path
        // for the compiler.
        throw (T) thrown;
    }

}
