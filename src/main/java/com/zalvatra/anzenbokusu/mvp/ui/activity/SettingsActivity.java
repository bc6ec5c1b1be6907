package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.CacheUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

/**
 * The settings menu the safe box drawer opens ("setting" entry). Each row opens one settings
 * screen: common (CommonSettingActivity), security (SafeSettingActivity), advanced
 * (AdvancedSettingActivity), app hiding (AppHideSettingActivity), the account page, the disguise
 * settings (FakeIconSettingsActivity), intruder photos, the security question and the theme
 * manager; the cache row shows the cache size and clears it. Views are bound by SettingsActivity_ViewBinding; rows of
 * that binding with no screen in this app stay hidden in the layout and are not handled here.
 */
public class SettingsActivity extends BaseActivity {

    TextView mUsedCashTv;
    TextView mUsedMemoryTv;
    TextView mAppHideSettingTv;
    View mAppHideSettingDivider;
    TextView mAccountInfoTv;
    View mAccountInfoDv;
    View mNativeAdSettingDivider;
    FrameLayout mAdUnit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initView() {
        mToolbar.setTitle(R.string.setting);
        mUsedCashTv.setText(CacheUtils.getTotalCacheSize(this));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.font_setting_rl:
                openActivity(CommonSettingActivity.class);
                break;
            case R.id.lock_type_setting_rl:
                openActivity(SafeSettingActivity.class);
                break;
            case R.id.threat_guard_setting_rl:
                openActivity(AdvancedSettingActivity.class);
                break;
            case R.id.app_hide_setting_tv:
                openActivity(AppHideSettingActivity.class);
                break;
            case R.id.account_information_info_tv:
                openActivity(AccountInfoActivity.class);
                break;
            case R.id.hide_icon_setting_rl:
                openActivity(FakeIconSettingsActivity.class);
                break;
            case R.id.intruder_setting_rl:
                openActivity(IntruderShootActivity.class);
                break;
            case R.id.security_question_setting_rl:
                Intent question = new Intent(this, SetSecurityQuestionActivity.class);
                question.putExtra("extra_alter", true);
                startActivity(question);
                break;
            case R.id.theme_setting_rl:
                openActivity(ThemeManagerActivity.class);
                break;
            case R.id.clean_cache_setting_rl:
                CacheUtils.clearCache(this);
                mUsedCashTv.setText(CacheUtils.getTotalCacheSize(this));
                ToastUtils.show(getString(R.string.message_clear_cache));
                break;
            default:
                break;
        }
    }
}
