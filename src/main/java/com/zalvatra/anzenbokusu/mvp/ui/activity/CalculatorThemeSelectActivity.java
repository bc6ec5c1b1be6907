/*
 * Lets the user pick one of seven calculator themes from a scaled, center-snapping carousel. A tap
 * stores the chosen index and that theme's colors in preferences, posts a CloseEvent2 with the
 * index, and then either shows an interstitial or finishes. On creation the activity scrolls the
 * carousel back to the saved index and, when ads are enabled, loads an interstitial, first
 * initializing the ad SDKs if MoPub is not yet up. The click handler and the ad listener share the
 * interstitial and interstitialReady fields, and the activity finishes once a shown ad is
 * dismissed.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.MobileAds;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.CalculatorThemeSelectAdapter;
import com.zalvatra.anzenbokusu.utils.ClickThrottle;
import com.zalvatra.anzenbokusu.utils.AdClickTracker;
import com.zalvatra.anzenbokusu.utils.AdSwitchUtils;
import com.zalvatra.anzenbokusu.utils.AccountUtil;
import com.zalvatra.anzenbokusu.utils.DensityUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.CenterSnapHelper;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.CloseEvent2;
import unnamed.Logger;

public class CalculatorThemeSelectActivity extends AppCompatActivity {

	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;

	@BindView(R.id.tool_bar)
	Toolbar mToolbar;

	/**
	 * Holds the most recent interstitial. It is replaced on each load that passes the checks and
	 * destroyed in onDestroy.
	 */
	protected MoPubInterstitial interstitial;
	/**
	 * Set only when a load reports isReady, and cleared on reload, failure, show and dismissal.
	 * The click handler reads it to choose between showing an ad and finishing.
	 */
	protected boolean interstitialReady;

	CalculatorThemeSelectAdapter themeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculator_theme_select);
		// Must follow setContentView so the @BindView fields resolve; every later use of mToolbar
		// and mRecyclerView depends on it.
		ButterKnife.bind(this);

		// Tint the status bar
		FileUtils.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor));
		mToolbar.setTitle(R.string.themes);
		mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

		// Sets a Toolbar to act as the ActionBar for this Activity window.
		setSupportActionBar(mToolbar);

		// One preview drawable per theme. The list index is the position the click handler
		// switches on, so this order must match cases 0 to 6.
		List<Integer> list=new ArrayList<>();
		list.add(R.drawable.scroll_default);
		list.add(R.drawable.calculator_theme);
		list.add(R.drawable.scroll_white_theme);
		list.add(R.drawable.scroll_orange_theme);
		list.add(R.drawable.scroll_ocean_theme);
		list.add(R.drawable.scroll_beach_theme);
		list.add(R.drawable.scroll_forest_theme);

		themeAdapter=new CalculatorThemeSelectAdapter(this,list);
		// Uses zero item spacing. The snap helper settles the nearest item in the center.
		ScaleLayoutManager layoutManager = new ScaleLayoutManager(this, DensityUtils.dp2px(0.0f));
		mRecyclerView.setLayoutManager(layoutManager);
		CenterSnapHelper scaleSnap = new CenterSnapHelper();
		scaleSnap.attachToRecyclerView(mRecyclerView);
		mRecyclerView.setAdapter(themeAdapter);
		// Restores the last chosen theme. Index 0 is already the first item, so no scroll is
		// needed, and any exception from the scroll is only logged.
		int latestPosition=PrefUtils.getInt("calculator_theme_number",0);
		if (latestPosition!=0){
			try {
				mRecyclerView.scrollToPosition(latestPosition);
			}catch (Exception e){
				Logger.e(e.toString());
			}
		}
		initThemeSelection();
		// If MoPub is already initialized, the interstitial loads at once; otherwise AdMob and
		// MoPub are initialized and the load runs in MoPub's completion callback. An exception
		// here skips ads but leaves the activity open.
		if (AdSwitchUtils.isAdEnabled()){
			if (MoPub.isSdkInitialized()){
				showInterstitialAndFinish();
			}else {
				try {
					MobileAds.initialize(this,SplashActivity.getAdmobAppId());
					MobileAds.setAppMuted(true);
					initMoPub();
				} catch (Exception e) {
					Logger.e(e.toString());
				}
			}
		}
	}

	// Stores the colors of the chosen theme, then shows an interstitial if one is ready or closes
	private void initThemeSelection() {
		// Each tap saves the index, writes the theme's colors, posts CloseEvent2, then shows the
		// ad or finishes. A position outside 0 to 6 still saves the index and posts the event but
		// writes no colors.
		themeAdapter.setOnItemClickListener((adapter, view, position) -> {
			Logger.d("position: "+position);
			PrefUtils.put("calculator_theme_number",position);
			switch (position){
				// Every case writes the same eleven keys, so a new theme fully overwrites the
				// previous one; adding a theme needs all eleven.
				case 0:
					PrefUtils.put("calculator_status_bar_color",0xFF000000);
					PrefUtils.put("calculator_result_color",0xFF000000);
					PrefUtils.put("calculator_numeric_color",0xFFFFFFFF);
					PrefUtils.put("calculator_operator_color",0xFFF0F8FF);
					PrefUtils.put("calculator_function_color",0xFF16EAB7);
					// This key is a boolean, unlike the int color keys; it is true only for cases
					// 0, 1 and 5.
					PrefUtils.put("calculator_dark_tool_bar_color",true);
					PrefUtils.put("calculator_result_text_color",0xFFFFFFFF);
					PrefUtils.put("calculator_result_second_text_color",0xFFFFFFFF);
					PrefUtils.put("calculator_numeric_text_color",0xFF000000);
					PrefUtils.put("calculator_operator_text_color",0xFF222222);
					PrefUtils.put("calculator_function_text_color",0xFFFFFFFF);
					break;
				case 1:
					PrefUtils.put("calculator_status_bar_color",0xFF000000);
					PrefUtils.put("calculator_result_color",0xFF000000);
					PrefUtils.put("calculator_numeric_color",0xFF222222);
					PrefUtils.put("calculator_operator_color",0xFF222222);
					PrefUtils.put("calculator_function_color",0xFF222222);
					PrefUtils.put("calculator_dark_tool_bar_color",true);
					PrefUtils.put("calculator_result_text_color",0xFF868687);
					PrefUtils.put("calculator_result_second_text_color",0xFFFFFFFF);
					PrefUtils.put("calculator_numeric_text_color",0xFFFFFFFF);
					PrefUtils.put("calculator_operator_text_color",0xFFFF9600);
					PrefUtils.put("calculator_function_text_color",0xFFFFFFFF);
					break;
				case 2:
					PrefUtils.put("calculator_status_bar_color",0xFFFFFFFF);
					PrefUtils.put("calculator_result_color",0xFFFFFFFF);
					PrefUtils.put("calculator_numeric_color",0xFFFFFFFF);
					PrefUtils.put("calculator_operator_color",0xFFFFFFFF);
					PrefUtils.put("calculator_function_color",0xFFFFFFFF);
					PrefUtils.put("calculator_dark_tool_bar_color",false);
					PrefUtils.put("calculator_result_text_color",0xFF868687);
					PrefUtils.put("calculator_result_second_text_color",0xFF222222);
					PrefUtils.put("calculator_numeric_text_color",0xFF222222);
					PrefUtils.put("calculator_operator_text_color",0xFFF17E3F);
					PrefUtils.put("calculator_function_text_color",0xFF222222);
					break;
				case 3:
					PrefUtils.put("calculator_status_bar_color",0xFFF67474);
					PrefUtils.put("calculator_result_color",0xFFF67474);
					PrefUtils.put("calculator_numeric_color",0xFFF67474);
					PrefUtils.put("calculator_operator_color",0xFFF67474);
					PrefUtils.put("calculator_function_color",0xFFF67474);
					PrefUtils.put("calculator_dark_tool_bar_color",false);
					PrefUtils.put("calculator_result_text_color",0xFFFFFFFF);
					PrefUtils.put("calculator_result_second_text_color",0xFFE8E8E8);
					PrefUtils.put("calculator_numeric_text_color",0xFFFFFFFF);
					PrefUtils.put("calculator_operator_text_color",0xFF000000);
					PrefUtils.put("calculator_function_text_color",0xFFFFFFFF);
					break;
				case 4:
					PrefUtils.put("calculator_status_bar_color",0xFFC4E986);
					PrefUtils.put("calculator_result_color",0xFFC4E986);
					PrefUtils.put("calculator_numeric_color",0xFFC4E986);
					PrefUtils.put("calculator_operator_color",0xFFC4E986);
					PrefUtils.put("calculator_function_color",0xFFC4E986);
					PrefUtils.put("calculator_dark_tool_bar_color",false);
					PrefUtils.put("calculator_result_text_color",0xFF868687);
					PrefUtils.put("calculator_result_second_text_color",0xFF222222);
					PrefUtils.put("calculator_numeric_text_color",0xFF222222);
					PrefUtils.put("calculator_operator_text_color",0xFFFFFFFF);
					PrefUtils.put("calculator_function_text_color",0xFFFFFFFF);
					break;
				case 5:
					PrefUtils.put("calculator_status_bar_color",0xFF373737);
					PrefUtils.put("calculator_result_color",0xFF373737);
					PrefUtils.put("calculator_numeric_color",0xFF373737);
					PrefUtils.put("calculator_operator_color",0xFF373737);
					PrefUtils.put("calculator_function_color",0xFF373737);
					PrefUtils.put("calculator_dark_tool_bar_color",true);
					PrefUtils.put("calculator_result_text_color",0xFF9F9FA1);
					PrefUtils.put("calculator_result_second_text_color",0xFFFFFFFF);
					PrefUtils.put("calculator_numeric_text_color",0xFF9F9FA1);
					PrefUtils.put("calculator_operator_text_color",0xFFFF6F6F);
					PrefUtils.put("calculator_function_text_color",0xFFFFFFFF);
					break;
				case 6:
					PrefUtils.put("calculator_status_bar_color",0xFFFFFFFF);
					PrefUtils.put("calculator_result_color",0xFFFFFFFF);
					PrefUtils.put("calculator_numeric_color",0xFFEEEEEE);
					PrefUtils.put("calculator_operator_color",0xFFEEEEEE);
					PrefUtils.put("calculator_function_color",0xFF3A7EFB);
					PrefUtils.put("calculator_dark_tool_bar_color",false);
					PrefUtils.put("calculator_result_text_color",0xFF222222);
					PrefUtils.put("calculator_result_second_text_color",0xFF868687);
					PrefUtils.put("calculator_numeric_text_color",0xFF222222);
					PrefUtils.put("calculator_operator_text_color",0xFF222222);
					PrefUtils.put("calculator_function_text_color",0xFFFFFFFF);
					break;
				default:
					break;
			}
			// Posted before any ad or finish, so subscribers get the new index either way.
			EventBus.getDefault().post(new CloseEvent2(position));
			if (shouldShowInterstitial()) {
				try {
					// When the ad is shown, the activity stays open and finishes from the
					// dismissal callback given in showInterstitialAndFinish. If show throws, it
					// finishes directly.
					interstitial.show();
					interstitialReady = false;
				}catch (Exception e){
					Logger.e(e.toString());
					finish();
				}
			}else {
				finish();
			}
		});
	}

	/**
	 * Uses the same ad unit id as the interstitial, with SDK logging off. The load starts only
	 * from the completion callback, once the SDK is ready.
	 */
	private void initMoPub() {
		MoPub.initializeSdk(this,
				new SdkConfiguration.Builder(AdClickTracker.getAdUnitId())
						.withLogLevel(MoPubLog.LogLevel.NONE)
						.build(),
				() -> {
					Logger.d("onInitializationFinished");
					showInterstitialAndFinish();
				});
	}

	/**
	 * Only loads the ad; showing happens later from the click handler. The callback notifies
	 * AccountUtil and closes the activity after the user dismisses the ad.
	 */
	private void showInterstitialAndFinish() {
		loadInterstitial(() -> {
			Logger.d("onAdDisMissed");
			AccountUtil.onAdDismissed();
			finish();
		});
	}

	/**
	 * All four checks must pass: ads enabled, a loaded ad, an initialized SDK, and the throttle on
	 * latest_showed_full_ads. Loading uses the same key and factor, and onInterstitialShown writes
	 * the timestamp these checks read.
	 */
	protected boolean shouldShowInterstitial() {
		return AdSwitchUtils.isAdEnabled() && interstitialReady && MoPub.isSdkInitialized() &&
				ClickThrottle.isProcessTimeAvailable("latest_showed_full_ads", 0.015f);
	}

	// Loads an interstitial; the callback runs once the shown ad is dismissed
	protected void loadInterstitial(BaseActivity.Callback target) {
		// When ads are disabled or throttled, it returns without creating an ad, so interstitial
		// keeps its previous value, possibly null.
		if (!AdSwitchUtils.isAdEnabled()){
			return;
		}
		if (!ClickThrottle.isProcessTimeAvailable("latest_showed_full_ads", 0.015f)){
			return;
		}
		// Cleared before the new ad exists, so a tap during loading finishes instead of showing.
		interstitialReady = false;
		interstitial = new MoPubInterstitial(this, AdClickTracker.getAdUnitId());
		interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

			@Override
			public void onInterstitialLoaded(MoPubInterstitial interstitial) {
				Logger.d("onInterstitialLoaded");
				try {
					// Checks the field rather than the callback argument; both refer to the same
					// ad unless a later load has replaced the field.
					if (CalculatorThemeSelectActivity.this.interstitial.isReady()) {
						interstitialReady = true;
					}
				}catch (Exception e){
					Logger.e(e.toString());
				}
			}

			@Override
			public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
				Logger.e("onInterstitialFailed, errorCode: "+errorCode);
				interstitialReady = false;
			}

			@Override
			public void onInterstitialShown(MoPubInterstitial interstitial) {
				Logger.d("onInterstitialShown");
				// Records the show time in milliseconds, which both throttle checks read.
				PrefUtils.put("latest_showed_full_ads", System.currentTimeMillis());
			}

			@Override
			public void onInterstitialClicked(MoPubInterstitial interstitial) {
				Logger.log();
				AdClickTracker.recordAdClick();
			}

			@Override
			public void onInterstitialDismissed(MoPubInterstitial interstitial) {
				Logger.d("onInterstitialDismissed");
				// Clears readiness so the spent ad is not shown again, then runs the caller's
				// callback.
				interstitialReady = false;
				target.onComplete();
			}
		});
		interstitial.load();
	}

	@Override
	protected void onDestroy() {
		// Stays null when no load ever passed its checks or the SDK never finished initializing.
		if (interstitial != null) {
			interstitial.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is ignored and true is always returned, so every item counts as
		// handled; only the home arrow finishes.
		super.onOptionsItemSelected(item);
		if (item.getItemId()==android.R.id.home){
			finish();
		}
		return true;
	}

}
