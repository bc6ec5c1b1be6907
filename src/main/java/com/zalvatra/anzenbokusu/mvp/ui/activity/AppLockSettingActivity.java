/*
 * Edits three stored preferences. The lock mechanism index is chosen in a single-choice dialog and
 * shown as a label, and two switches control "app_lock_fake" and "app_lock_fake_unlock". Changes
 * to the mechanism and the fake lock are also pushed to PrfService. Turning the fake lock on is a
 * round trip: the switch launches FakeLockSettingActivity and reverts itself, and it is set on
 * again only from onActivityResult when that screen returns RESULT_OK. mIsActiveOpen marks that
 * re-check so the listener does not relaunch the screen.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.service.PrfService;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import unnamed.Logger;

public class AppLockSettingActivity extends BaseActivity {

    private boolean mIsActiveOpen;

    @BindView(R.id.d4)
    Switch mAppLockFakeSwitch;

    @BindView(R.id.hu)
    TextView mCurrentLockMechanism;



    @BindView(R.id.d6)
    Switch mAppLockFakeUnlockSwitch;

    private void showLockMechanismDialog() {
        // Item order must match the cases in getLockMechanismName, because the chosen index is
        // stored as the mechanism code and later mapped back through that switch.
        String[] items = new String[]{getString(R.string.dn),getString(R.string.dp),getString(R.string.dk),
                getString(R.string.dm),getString(R.string.dl)
        };

        // The stored code preselects the matching item; 1 is used when nothing is stored yet.
        int default_value = PrefUtils.getInt("app_lock_mechanism", 1);

        new MaterialDialog.Builder(this)
                .title(getString(R.string.dj))
                .items(items)
                .itemsCallbackSingleChoice(default_value, (dialog,view,which,text)->{
                    Logger.log("which: "+which+" ,text: "+text);
                    // The chosen index is saved first, then passed to PrfService, and then the
                    // label is refreshed from the saved value.
                    PrefUtils.setInt("app_lock_mechanism",which);
                    PrfService.setLockMechanism(which);
                    updateLockMechanismText();
                    return true;
                })
                .positiveText(getString(R.string.a_1))
                .positiveColor(PrefUtils.getInt("accent_color",getResources().getColor(R.color.d6)))
                .widgetColor(PrefUtils.getInt("accent_color",getResources().getColor(R.color.d6)))
                .show();
    }

    private void updateLockMechanismText() {
        mCurrentLockMechanism.setText(getLockMechanismName());
    }


    private void initFakeUnlockSwitch(){
        // Unlike the fake-lock switch, this one defaults to on and is only saved to preferences,
        // with no PrfService call.
        boolean fake_unlock = PrefUtils.getBoolean("app_lock_fake_unlock", true);
        mAppLockFakeUnlockSwitch.setChecked(fake_unlock);
        mAppLockFakeUnlockSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            PrefUtils.setBoolean("app_lock_fake_unlock",checked);
        });

    }


    private void initFakeSwitch() {
        boolean is_app_lock_fake = PrefUtils.getBoolean("app_lock_fake",false);
        // setChecked runs before the listener is attached, so restoring the saved state neither
        // launches a screen nor saves anything.
        mAppLockFakeSwitch.setChecked(is_app_lock_fake);
        mAppLockFakeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Logger.log("checked: "+isChecked+",mIsActiveOpen: "+mIsActiveOpen);
            if (isChecked){
                if (!mIsActiveOpen){
                    Intent intent = new Intent(AppLockSettingActivity.this,FakeLockSettingActivity.class);
                    startActivityForResult(intent,0);
                    // Reverting the switch fires this listener again with false, which takes the
                    // else branch below.
                    mAppLockFakeSwitch.setChecked(false);
                }else{
                    // The re-check from onActivityResult lands here; clearing the flag means the
                    // next turn-on by the user launches the setup screen again.
                    mIsActiveOpen = false;
                }
            }else{
                PrefUtils.setBoolean("app_lock_fake",false);
                PrfService.setFakeLockEnabled(false);
            }

        });
    }

    private String getLockMechanismName(){
        // Codes 0 to 4 map to the dialog's labels in order, so a stored 2 yields R.string.dk. Any
        // other code leaves the name empty.
        int mechanism_code = PrefUtils.getInt("app_lock_mechanism",1);
        String name = "";
        switch (mechanism_code){
            case 0:
                name = getString(R.string.dn);
                break;
            case 1:
                name = getString(R.string.dp);
                break;
            case 2:
                name = getString(R.string.dk);
                break;
            case 3:
                name = getString(R.string.dm);
                break;
            case 4:
                name = getString(R.string.dl);
                break;
        }

        return name;
    }


    @Override
    public void initView() {

        mToolbar.setTitle(getString(R.string.dr));

        initFakeSwitch();

        initFakeUnlockSwitch();

        updateLockMechanismText();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.ab;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode!= Activity.RESULT_OK) return;
        if (requestCode == 0){
            PrefUtils.showMessage(AppLockSettingActivity.this,mToolbar,getString(R.string.dq));
            // Set before setChecked so the listener sees the flag and does not start the setup
            // screen again.
            mIsActiveOpen = true;
            mAppLockFakeSwitch.setChecked(true);
            PrfService.setFakeLockEnabled(true);
            Logger.logInfo("锁伪装开启成功");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Direct taps on the switch work only when CommonUtils.isVip() returns true; the row click
        // below still toggles it through setChecked.
        mAppLockFakeSwitch.setClickable(CommonUtils.isVip());
    }

    @OnClick({R.id.d8,R.id.d2,R.id.d5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.d8:
                showLockMechanismDialog();
                break;
            case R.id.d2:
                // Only turning the switch on is gated by checkFreeUseFeature; turning it off
                // always goes through.
                if (!mAppLockFakeSwitch.isChecked()){
                    if (!checkFreeUseFeature(getString(R.string.d_),"free_use_feature_app_lock_fake")){
                        return;
                    }
                }
                // A programmatic toggle still runs the switch's listener, so turning it on here
                // starts the setup flow.
                mAppLockFakeSwitch.setChecked(!mAppLockFakeSwitch.isChecked());
                break;
            case R.id.d5:
                mAppLockFakeUnlockSwitch.setChecked(!mAppLockFakeUnlockSwitch.isChecked());
                break;
        }
    }
}
