/*
 * Shows subscription and lifetime prices from the Play Billing library and starts a purchase when
 * one of the buy buttons is tapped. initData picks regular, discount or sale pricing from intent
 * extras and the "promotion" Remote Config value. It then builds the BillingHelper and wires four
 * buttons to startPurchase with product indexes 0 to 5. When billing setup finishes, the
 * subscription price query runs, and its callback queries the lifetime price, so the two lookups
 * happen in sequence. Purchase updates become preference flags announced through EventBus.
 * getLayoutId, initView, initListener and initData each also run a package check that ends the
 * process on a mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.Promotion;
import com.zalvatra.anzenbokusu.utils.ClickThrottle;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import unnamed.VipStatusEvent;
import unnamed.Logger;
import unnamed.AdHideEvent;
import unnamed.BillingHelper;
import unnamed.AppUtils;

/**
 * App Subscription screen.
 */

public class PremiumUpgradeActivity extends BaseActivity {

    // global constants.
    public static String lifetimeSku = "premium_lifetime3";
    /**
     * Product ids sent to the billing queries. yearSaleSku is only the starting value of
     * selectedSku and its fallback when a promotion names no SKU.
     */
    private static String yearSaleSku = "premium_for_one_year_sale2";
    private static String oneYearDiscountSku = "premium_for_one_year_discount2";
    private static String oneYearSku = "premium_for_one_year2";
    private static String sixMonthsSku = "premium_for_six_months";
    private static String oneMonthSku = "premium_for_one_month";
    /**
     * The yearly SKU used in sale mode, in both the price query and purchase index 4. initData
     * replaces it with the promotion's getSkuIdVault value when that is non-empty.
     */
    private String selectedSku = yearSaleSku;

    /**
     * Created in initData and disposed in onDestroy. Queries and purchases go through it, and are
     * skipped while it is null or while isReady returns -1 or lower.
     */
    private BillingHelper adLoader;
    /**
     * Read from the "extra_discount" extra. It selects oneYearDiscountSku only when saleFlag is
     * false.
     */
    private boolean discountFlag;
    /**
     * Set from "extra_sale", or turned on when the Remote Config promotion has flag "1". In the
     * price query and on the year button it is tested before discountFlag.
     */
    private boolean saleFlag;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Parsed from the Remote Config JSON, or else taken from the "extra_promotion" parcelable in
     * sale mode. It stays null when neither supplies one.
     */
    private Promotion promotion;


    /**
     * Shown when a buy query fails, or when the lifetime query succeeds with no results. It
     * returns early for a finishing activity, and any exception from building or showing the
     * dialog is logged instead of propagated.
     */
    private void showErrorDialog() {
        if (isFinishing()) {
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_title_warning);
            builder.setMessage(R.string.dialog_msg_purchase_not_available);
            builder.setPositiveButton(R.string.dialog_ok, null);
            builder.show();
        } catch (Exception e) {
            Logger.logError(e.toString());
        }
    }

    /**
     * Asks the helper for the single in-app SKU lifetimeSku and writes its localized price into
     * tv_lifetime_price. A non-OK response is only logged, while an OK response with no details
     * opens the error dialog.
     */
    private void queryInAppDetails() {
        String itemType = BillingClient.SkuType.INAPP;
        List<String> skuList = new ArrayList<>();
        skuList.add(lifetimeSku);
        adLoader.queryInventoryAsync(itemType, skuList, (billingResult, skuDetailsList) -> {
            // The callback can arrive after the user has left the screen, so views and dialogs are
            // not touched once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Logger.logWarning("Unsuccessful query for type: " + itemType + ". Error code: " + billingResult.getResponseCode());
            } else {
                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    Logger.logDebug("skuDetailsList" + skuDetailsList);
                    // Only one SKU was requested, so only the first detail is read. Its id is
                    // still checked before the label is written.
                    SkuDetails skuDetails = skuDetailsList.get(0);

                    String price = skuDetails.getPrice();
                    String sku = skuDetails.getSku();

                    if (lifetimeSku.equals(sku)) {
                        TextView tvPrice = findViewById(R.id.tv_lifetime_price);
                        tvPrice.setText(getString(R.string.label_lifetime, price));
                    }
                } else {
                    showErrorDialog();
                }
            }
        });
    }

    /**
     * Requests three subscription SKUs: monthly, six-month and one yearly id. The yearly id is
     * selectedSku in sale mode, else oneYearDiscountSku when discounting, else oneYearSku.
     * Example: saleFlag false and discountFlag true give [oneMonthSku, sixMonthsSku,
     * oneYearDiscountSku].
     */
    private void querySubsDetails() {
        String itemType = BillingClient.SkuType.SUBS;
        List<String> skuList = new ArrayList<>();
        skuList.add(oneMonthSku);
        skuList.add(sixMonthsSku);
        if (saleFlag) {
            skuList.add(selectedSku);
        } else if (discountFlag) {
            skuList.add(oneYearDiscountSku);
        } else {
            skuList.add(oneYearSku);
        }
        adLoader.queryInventoryAsync(itemType, skuList, (billingResult, skuDetailsList) -> {
            if (isFinishing()) {
                return;
            }
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Logger.logWarning("Unsuccessful query for type: " + itemType + ". Error code: " + billingResult.getResponseCode());
            } else {
                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    Logger.logDebug("skuDetailsList" + skuDetailsList);
                    // Each returned detail is matched to its label by SKU id. Any id that matches
                    // none of the branches is ignored, and labels for SKUs that came back empty
                    // keep their layout text.
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String price = skuDetails.getPrice();
                        String sku = skuDetails.getSku();
                        if (oneMonthSku.equals(sku)) {
                            TextView month = findViewById(R.id.tv_first_month);
                            month.setText(getString(R.string.label_monthly, price));
                        } else if (sixMonthsSku.equals(sku)) {
                            TextView months = findViewById(R.id.tv_second_months);
                            months.setText(getString(R.string.label_half_yearly_6_months, price));
                        } else if (oneYearSku.equals(sku) || oneYearDiscountSku.equals(sku) || selectedSku.equals(sku)) {
                            TextView year = findViewById(R.id.tv_third_year);
                            year.setText(getString(R.string.label_year, price));
                        }
                    }
                }
            }
            // Runs after both OK and non-OK results (a finishing activity returns earlier). This
            // chains the lifetime query to the end of the subscription query.
            queryInAppDetails();
        });
    }

    /**
     * Looks up the SKU for a product index, then starts the purchase with the returned details.
     * Mapping: 0 monthly, 1 six months, 2 regular year, 3 discounted year, 4 selectedSku, 5
     * lifetime. Any other index leaves the list empty. A non-OK query logs and shows the error
     * dialog. An OK query with no details does nothing.
     */
    private void launchBillingFlow(int product) {
        List<String> skuList = new ArrayList<>();
        switch (product) {
            case 0:
                skuList.add(oneMonthSku);
                break;
            case 1:
                skuList.add(sixMonthsSku);
                break;
            case 2:
                skuList.add(oneYearSku);
                break;
            case 3:
                skuList.add(oneYearDiscountSku);
                break;
            case 4:
                skuList.add(selectedSku);
                break;
            case 5:
                skuList.add(lifetimeSku);
                break;
        }

        // Indexes below 5 are subscriptions, and 5 or above are in-app items. Example: product 3
        // queries oneYearDiscountSku as SUBS, and product 5 queries lifetimeSku as INAPP.
        String itemType = product < 5 ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;

        adLoader.queryInventoryAsync(itemType, skuList, (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Logger.logWarning("Unsuccessful query for type: " + itemType + ". Error code: " + billingResult.getResponseCode());
                showErrorDialog();
            } else {
                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    Logger.logDebug("skuDetailsList.size(): " + skuDetailsList.size());

                    // The purchase outcome is not returned here. It arrives later through
                    // Listener.onPurchasesUpdated, set up in initData.
                    adLoader.launchPurchaseFlow(skuDetailsList.get(0));
                }
            }
        });
    }

    /**
     * Entry point for the buy buttons. The call is dropped without feedback when the helper is
     * null or isReady returns -1 or lower.
     */
    public void startPurchase(int product) {
        if (adLoader != null && adLoader.isReady() > -1) {
            launchBillingFlow(product);
        }
    }

    /**
     * Returns the premium layout only after the package check passes. A failed comparison opens a
     * link and exits the process with status 74 before any layout is returned.
     */
    @Override
    public int getLayoutId() {
        try {
            // integrity check of the installed package
            Context context = App.getAppContext();
            // Takes the first signing certificate of the installed package and turns its MD5
            // digest into a lowercase hex string for the last comparison.
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder signatureHex = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            for (byte b : digest) {
                // The mask keeps negative bytes from sign-extending, and single digits get a
                // leading zero. Example: byte 0x0a gives "a", padded to "0a", so the 16 digest
                // bytes always give 32 characters.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    signatureHex.append("0");
                }
                signatureHex.append(hex);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // The installed version code must equal 608. Otherwise a URI is decoded from the
            // Base64 constant, opened with ACTION_VIEW, and the process exits.
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTM2NDYxNTAxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(74);
            }
            // Each Base64 constant decodes to two fields joined by '|'. Only the second field is
            // compared, here with the installed versionName.
            if (!new String(Base64.decode("LTI5MDk2MzY0NnwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTM2NDYxNTAxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(74);
            }
            // Compares the class name of the application context object with the second field of
            // the decoded constant.
            if (!new String(Base64.decode("LTE2NzEwODIyMzV8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTM2NDYxNTAxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(74);
            }
            // Compares the 32-character signature hex built above with the second field of the
            // decoded constant.
            if (!new String(Base64.decode("NjM5NTg4NzAzfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT))
                    .split("\\|")[1].equals(signatureHex.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTM2NDYxNTAxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(74);
            }
            return R.layout.activity_premium_upgrade;
        } catch (Exception e) {
            // Checked failures such as a missing package or digest algorithm are rethrown
            // unwrapped, because this override cannot declare them.
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs the package integrity check.
     */
    @Override
    public void initView() {
        // Repeats the package check before views are set up, exiting with status 0 on a mismatch.
        // Nothing else happens in this method.
        try {
            // integrity check of the installed package
            Context context = App.getAppContext();
            // Same signature-digest derivation as in getLayoutId. The hex string must again be 32
            // lowercase characters to match.
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder signatureHex = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            for (byte b : digest) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    signatureHex.append("0");
                }
                signatureHex.append(hex);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Version code, version name, application class and signature are checked in that
            // order. The first mismatch opens the decoded URI and exits.
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("OTc5MTQ2MjZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(0);
            }
            if (!new String(Base64.decode("LTk3ODI1NjcwOHwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("OTc5MTQ2MjZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(0);
            }
            if (!new String(Base64.decode("MTA3NTk3NDY4M3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("OTc5MTQ2MjZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(0);
            }
            if (!new String(Base64.decode("MTk4MTIyNDA0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT))
                    .split("\\|")[1].equals(signatureHex.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("OTc5MTQ2MjZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(0);
            }
        } catch (Exception e) {
            // Failures while reading package data or creating the digest are rethrown as they are.
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs the package integrity check.
     */
    @Override
    public void initListener() {
        // Runs the package check once more, exiting with status 94 on a mismatch. No listeners are
        // registered here; initData attaches the button handlers.
        try {
            // integrity check of the installed package
            Context context = App.getAppContext();
            // The signature digest is rebuilt here rather than shared, so each check reads the
            // package manager itself.
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder signatureHex = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            for (byte b : digest) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    signatureHex.append("0");
                }
                signatureHex.append(hex);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Each failing comparison opens the decoded URI with ACTION_VIEW and then exits with
            // status 94.
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTQzMDM0NjE5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(94);
            }
            if (!new String(Base64.decode("OTcwMDY5Nzk1fDEwLjEuMQ==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTQzMDM0NjE5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(94);
            }
            if (!new String(Base64.decode("LTY5ODc3NDM3MXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTQzMDM0NjE5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(94);
            }
            if (!new String(Base64.decode("LTc4MTc0MDc4MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                    .split("\\|")[1].equals(signatureHex.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTQzMDM0NjE5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(94);
            }
        } catch (Exception e) {
            // Rethrows without wrapping, like the other checks.
            throw sneakyThrow(e);
        }
    }

    /**
     * Sets up the labels, the billing helper and the purchase buttons.
     */
    @Override
    public void initData() {
        // Works out the pricing mode, fills the labels, creates the billing helper, wires the
        // buttons and finally runs the package check. Price queries start only later, when the
        // helper reports that setup has finished.
        toolbar.setTitle(R.string.title_premium);

        // read intent data
        discountFlag = getIntent().getBooleanExtra("extra_discount", false);
        // Both extras default to false, so with no extras the screen shows regular pricing.
        saleFlag = getIntent().getBooleanExtra("extra_sale", false);

        // Remote Config is consulted only when the intent did not already request a sale and
        // AppUtils.isRestrictedUser returns false.
        if (!saleFlag && !AppUtils.isRestrictedUser()) {
            // get promotion config from Remote Config
            initRemoteConfig();

            // Only the exact flag string "1" turns sale mode on. A parsed promotion with any other
            // flag still stays in the promotion field.
            if (promotion != null && "1".equals(promotion.getFlag())) {
                saleFlag = true;
            }
        }

        // set label containing percentage of discount
        if (discountFlag) {
            // Here discountFlag is tested before saleFlag, so the labels follow the discount when
            // both flags are set.
            TextView tvTag = findViewById(R.id.tv_third_year);
            tvTag.setText(getString(R.string.label_year_discount));

            TextView tvDis = findViewById(R.id.tv_third_discount);
            tvDis.setText("-30%");
        } else if (saleFlag) {
            // The intent's promotion is used only when Remote Config supplied none.
            if (promotion == null) {
                // get promotion from intent extra
                promotion = (Promotion) getIntent().getParcelableExtra("extra_promotion");
            }
            TextView tvTag = findViewById(R.id.tv_third_year);
            tvTag.setText(getString(R.string.label_year_sale));

            TextView tvDis = findViewById(R.id.tv_third_discount);
            tvDis.setText("-50%");

            // With a promotion, its saved text replaces the "-50%" label, and its SKU becomes
            // selectedSku unless that id is empty.
            if (promotion != null) {
                tvDis.setText(promotion.getSaved());
                if (TextUtils.isEmpty(promotion.getSkuIdVault())) {
                    selectedSku = yearSaleSku;
                } else {
                    selectedSku = promotion.getSkuIdVault();
                }
            }
        }

        // initialize a BillingHelper
        adLoader = new BillingHelper(this, new BillingHelper.Listener() {

            @Override
            public void onPurchasesUpdated(List<Purchase> purchaseList) {
                Logger.logDebug("purchases: " + purchaseList.size());

                boolean isVip = false;
                boolean isLifetime = false;
                for (Purchase purchase : purchaseList) {
                    if (Purchase.PurchaseState.PURCHASED == purchase.getPurchaseState()) {
                        if (lifetimeSku.equals(purchase.getSku())) {
                            isLifetime = true;
                        }
                        isVip = true;
                    }
                }
                Logger.logVip("isVip: " + isVip);

                // Applies when premium is found and either neither premium pref is set or
                // account_process_expired is true. Example: one monthly PURCHASED entry with both
                // prefs false sets premium_subscription, clears the expiry flag and posts both
                // events.
                if (isVip && ((!PrefUtils.getBoolean("premium_subscription", false) && !PrefUtils.getBoolean("vault_premium_account", false)) || PrefUtils.getBoolean("account_process_expired", false))) {
                    // new purchase, or the previous subscription has expired
                    if (isLifetime) {
                        PrefUtils.putBoolean("vault_premium_account", true);
                    } else {
                        PrefUtils.putBoolean("premium_subscription", true);
                    }
                    PrefUtils.putBoolean("account_process_expired", false);

                    EventBus.getDefault().post(new VipStatusEvent());
                    EventBus.getDefault().post(new AdHideEvent());
                } else if (isVip && isLifetime && !PrefUtils.getBoolean("vault_premium_account", false)) {
                    // user already buys subscription product,then buys lifetime product
                    PrefUtils.putBoolean("vault_premium_account", true);
                    PrefUtils.putBoolean("account_process_expired", false);

                    // This branch handles a subscriber who has now bought lifetime. Only the
                    // lifetime pref and the expiry flag change before the same two events are
                    // posted.
                    EventBus.getDefault().post(new VipStatusEvent());
                    EventBus.getDefault().post(new AdHideEvent());
                }
            }

            @Override
            public void onBillingSetupFinished() {
                Logger.logDebugDisconnect();
                querySubsIfReady();
            }

            @Override
            public void onConsumeFinished(String token, int result) {
                Logger.logDebug("consume result: " + result);
            }
        });

        // Buttons used to launch billing flow
        findViewById(R.id.second_buy_first_month).setOnClickListener(v -> {
            // Each buy button first blocks lifetime owners with a toast, then drops rapid repeat
            // taps, then passes its product index to startPurchase.
            if (PrefUtils.getBoolean("vault_premium_account", false)) {
                ToastUtils.showMessage(this, toolbar, getString(R.string.msg_you_purchased_Lifetime));
                return;
            }

            // ClickThrottle.isFastClick returning true discards the tap, so one tap cannot open
            // two purchase queries.
            if (ClickThrottle.isFastClick()) {
                return;
            }
            startPurchase(0);
        });
        findViewById(R.id.third_buy_sixth_months).setOnClickListener(v -> {
            if (PrefUtils.getBoolean("vault_premium_account", false)) {
                ToastUtils.showMessage(this, toolbar, getString(R.string.msg_you_purchased_Lifetime));
                return;
            }

            if (ClickThrottle.isFastClick()) {
                return;
            }
            startPurchase(1);
        });
        findViewById(R.id.fourth_buy_year).setOnClickListener(v -> {
            if (PrefUtils.getBoolean("vault_premium_account", false)) {
                ToastUtils.showMessage(this, toolbar, getString(R.string.msg_you_purchased_Lifetime));
                return;
            }

            if (ClickThrottle.isFastClick()) {
                return;
            }
            // Sale mode buys selectedSku with index 4. Otherwise discount buys index 3 and regular
            // pricing buys index 2. This matches the yearly SKU chosen in querySubsDetails.
            if (saleFlag) {
                startPurchase(4);
            } else {
                startPurchase(discountFlag ? 3 : 2);
            }
        });
        findViewById(R.id.bt_buy).setOnClickListener(v -> {
            if (PrefUtils.getBoolean("vault_premium_account", false)) {
                ToastUtils.showMessage(this, toolbar, getString(R.string.msg_you_purchased_Lifetime));
                return;
            }

            if (ClickThrottle.isFastClick()) {
                return;
            }
            // Index 5 is the only in-app product and maps to lifetimeSku.
            startPurchase(5);
        });

        // The sale description is shown only in sale mode with a promotion whose detail text is
        // non-empty.
        if (saleFlag && promotion != null && !TextUtils.isEmpty(promotion.getDetailVault())) {
            TextView tvDesc = findViewById(R.id.tv_sale_desc);
            tvDesc.setText(promotion.getDetailVault());
            tvDesc.setVisibility(View.VISIBLE);
        }

        // The package check runs after the helper and buttons are set up. A mismatch exits with
        // status 33.
        try {
            // integrity check of the installed package
            Context context = App.getAppContext();
            // Same 32-character MD5 signature hex as in the other checks.
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder signatureHex = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            for (byte b : digest) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    signatureHex.append("0");
                }
                signatureHex.append(hex);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Version code, version name, application class and signature are checked in the same
            // order, each mismatch opening the decoded URI and exiting with status 33.
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NDQyODQyMDMzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(33);
            }
            if (!new String(Base64.decode("MTg0NDMxNjg4OHwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NDQyODQyMDMzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(33);
            }
            if (!new String(Base64.decode("MTM2NjAzODI5MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NDQyODQyMDMzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(33);
            }
            if (!new String(Base64.decode("OTA0NzUwMjMwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT))
                    .split("\\|")[1].equals(signatureHex.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NDQyODQyMDMzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(33);
            }
        } catch (Exception e) {
            // Rethrows checked failures unchanged.
            throw sneakyThrow(e);
        }
    }

    /**
     * get Remote Config for promotion information
     */
    public void initRemoteConfig() {
        // Reads the "promotion" string and parses it into promotion. No fetch is started here, so
        // getString returns the active value or the XML default. Any failure, including malformed
        // JSON, is logged and leaves promotion unchanged.
        try {
            //  Get Remote Config instance.
            remoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings.Builder remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false);
            // Fetches may repeat at most once per 3600 seconds, which is one hour.
            remoteConfigSettings.setMinimumFetchIntervalInSeconds(3600);

            FirebaseRemoteConfigSettings configSettings = remoteConfigSettings.build();
            remoteConfig.setConfigSettings(configSettings);
            remoteConfig.setDefaults(R.xml.remote_config_defaults);
            String promotionString = remoteConfig.getString("promotion");
            // An empty string leaves promotion null, so sale mode is not turned on from Remote
            // Config.
            if (!TextUtils.isEmpty(promotionString)) {
                Gson gson = new Gson();
                // Gson fills Promotion from the JSON fields; flag, saved, skuIdVault and
                // detailVault are read later in initData.
                promotion = gson.fromJson(promotionString, Promotion.class);
            }
        } catch (Exception e) {
            Logger.logError(e.toString());
        }
    }

    /**
     * Called from onBillingSetupFinished. It guards the query with the same readiness test as
     * startPurchase.
     */
    public void querySubsIfReady() {
        if (adLoader != null && adLoader.isReady() > -1) {
            querySubsDetails();
        }
    }

    /**
     * The helper is disposed before the superclass teardown. Callbacks that arrive later are
     * checked against isFinishing in the price queries.
     */
    @Override
    public void onDestroy() {
        Logger.logDebug("Destroying helper.");
        if (adLoader != null) {
            adLoader.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Java erases the generic cast, so checked exceptions pass through unwrapped. Declaring a
        // RuntimeException return lets callers write `throw sneakyThrow(e)`, which ends the method
        // for definite-return rules. The method itself never returns.
        throw (T) throwable;
    }
}
