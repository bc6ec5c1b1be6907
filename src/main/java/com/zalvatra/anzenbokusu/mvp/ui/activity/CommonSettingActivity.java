/*
 * A settings screen that loads each option from PrefUtils into a switch, label or seek bar when
 * initData runs, then writes it back on every change. Switch listeners store booleans. The
 * single-choice dialogs store the chosen index and refresh their label. The seek bars store ints
 * while they move. Rows in onViewClicked flip their switch through setChecked, which runs the same
 * listener a direct tap would, so a row and its switch share one write path. Rock-close changes
 * are also posted on EventBus, and the activity receives ThemeChangeEvent between onCreate and
 * onDestroy. initData, initView, initListener and getLayoutId each call verifyInstallation, which
 * can end the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.AppUtils;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.security.MessageDigest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.RockCloseEvent;
import unnamed.RockSensiChangedEvent;
import unnamed.ThemeChangeEvent;
import unnamed.Logger;

public class CommonSettingActivity extends BaseActivity {
    /**
     * Bound by ButterKnife from activity_common_setting. The init and update methods below
     * dereference these views, so they may only run after binding.
     */
    @BindView(R.id.current_slide_transition_tv)
    TextView mCurrentSlideTransitionTv;
    @BindView(R.id.current_slide_interval_tv)
    TextView mCurrentSlideIntervalTv;
    @BindView(R.id.slide_random_play_switch)
    Switch mSlideRandomPlaySwitch;
    @BindView(R.id.rock_close_switch)
    Switch mRockCloseSwitch;
    @BindView(R.id.inner_player_switch)
    Switch mVideoPlayMethodSwitch;
    @BindView(R.id.remove_black_hole_switch)
    Switch mRemoveBlackHoleSwitch;
    @BindView(R.id.recycle_bin_switch)
    Switch mRecycleBinSwitch;
    @BindView(R.id.current_encrypt_mode)
    TextView mCurrentEncryptModeTv;
    @BindView(R.id.remove_black_hole_group_divider)
    View mRemoveBlackHoleGroupDivider;
    @BindView(R.id.remove_black_hole_group)
    RelativeLayout mRemoveBlackHoleGroup;
    @BindView(R.id.default_fragment_group_divider)
    View mDefaultFragmentGroupDivider;
    @BindView(R.id.default_fragment_group)
    RelativeLayout mDefaultFragmentGroup;
    @BindView(R.id.current_default_fragment)
    TextView mCurrentDefaultFragmentTv;
    /**
     * Shown while rock_close_app is on. initData can only make it visible, and the rock-close
     * switch listener shows or hides it on each change.
     */
    @BindView(R.id.rock_close_sensitivity_group)
    LinearLayout mRockCloseSensiGroup;
    /**
     * Its progress is 30 minus the stored ROCK_CLOSE_APP_SENSI, so moving it right lowers the
     * stored value.
     */
    @BindView(R.id.rock_close_sensitive_sb)
    SeekBar mRockCloseSensiSb;

    /**
     * The item order must match the case numbers in getSlideTransitionText, because the chosen
     * index is stored and later mapped back through that switch. Reordering only one of them would
     * show the wrong label.
     */
    private void showSlideTransitionDialog() {
        String[] items = new String[]{getString(R.string.theme_material_design),
                getString(R.string.theme_parallax_vertical),
                getString(R.string.theme_parallax),
                getString(R.string.theme_cubein),
                getString(R.string.theme_flipvertical),
                getString(R.string.theme_gate),
                getString(R.string.theme_depth),
                getString(R.string.theme_fade),
                getString(R.string.theme_rotay),
                getString(R.string.theme_charging)};

        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title(R.string.dialog_slide_theme)
                .items(items)
                .itemsCallbackSingleChoice(PrefUtils.getInt("slideshow_transition", 0), (dialog, itemView, which, text) -> {
                    Logger.log("which: " + which + " ,text: " + text);
                    PrefUtils.putInt("slideshow_transition", which);
                    updateSlideTransitionText();
                    return true;
                }).positiveText(getString(R.string.dialog_positive))
                .positiveColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.theme_colorAccent)))
                .widgetColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.theme_colorAccent)))
                .build();
        materialDialog.show();
    }

    /**
     * Opens an AlertDialog around an inflated picker. Every move of its seek bar writes
     * slideshow_interval, so OK, which has a null listener, only dismisses.
     */
    private void showSlideIntervalDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_slide_interval_picker, null);
        TextView intervalText = view.findViewById(R.id.current_slideshow_interval_tv);
        SeekBar intervalBar = view.findViewById(R.id.slide_interval_sb);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.slide_interval_pick_title);
        builder.setView(view);
        builder.setPositiveButton(R.string.dialog_ok, null);
        builder.show();
        // The default of 3 must match the default in updateSlideIntervalText, or the dialog and
        // the row would disagree on a fresh install.
        int slideInterval = PrefUtils.getInt("slideshow_interval", 3);
        // setProgress runs before the listener is attached, so opening the dialog does not rewrite
        // the pref.
        intervalBar.setProgress(slideInterval);
        intervalText.setText(getString(R.string.slide_interval_text, slideInterval));
        intervalBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stops a zero interval from being stored. Dragging to 0 saves 1 and shows 1,
                // while the bar itself stays at 0.
                if (progress == 0) {
                    progress = 1;
                }
                intervalText.setText(getString(R.string.slide_interval_text, progress));
                PrefUtils.putInt("slideshow_interval", progress);
                // Keeps the row label behind the dialog in step with the value just saved.
                updateSlideIntervalText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Lets the user pick a value for encrypt_file_process_type. The item order must match the
     * cases in getEncryptModeText.
     */
    private void showEncryptModeDialog() {
        String[] items = new String[]{getString(R.string.encrypt_mode_native),
                getString(R.string.encrypt_mode_local_http_server),
                getString(R.string.encrypt_mode_online_editor)};
        // Defaults to 2, the same default getEncryptModeText uses, so an unset pref preselects the
        // item whose label is shown.
        int currentType = PrefUtils.getInt("encrypt_file_process_type", 2);
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title(R.string.dialog_encrypt_mode_title)
                .items(items)
                .itemsCallbackSingleChoice(currentType, (dialog, itemView, which, text) -> {
                    Logger.log("which: " + which + " ,text: " + text);
                    PrefUtils.putInt("encrypt_file_process_type", which);
                    updateEncryptModeText();
                    return true;
                }).positiveText(getString(R.string.dialog_positive))
                .positiveColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.theme_colorAccent)))
                .widgetColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.theme_colorAccent)))
                .build();
        materialDialog.show();
    }

    private void showDefaultFragmentDialog() {
        // The entries are the home screen's pages in the order SafeBoxActivity reads the stored
        // index: 0 the safe box, 1 the browser, 2 the notes.
        String[] items = new String[]{getString(R.string.safe_box), getString(R.string.browser),
                getString(R.string.note)};
        // Defaults to 0, the first entry, when nothing is stored.
        int currentType = PrefUtils.getInt("default_fragment", 0);
        // A stored 4 is shown as selection 0. Other out-of-range values are passed through
        // unchanged.
        currentType = currentType == 4 ? 0 : currentType;
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title(R.string.setting_default_selection)
                .items(items)
                .itemsCallbackSingleChoice(currentType, (dialog, itemView, which, text) -> {
                    Logger.log("which: " + which + " ,text: " + text);
                    // The choice is still saved at once. The toast only warns that the new value
                    // takes effect after a restart.
                    ToastUtils.show(getString(R.string.need_reboot));
                    PrefUtils.putInt("default_fragment", which);
                    updateDefaultFragmentText();
                    return true;
                }).positiveText(getString(R.string.dialog_positive))
                .positiveColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.theme_colorAccent)))
                .widgetColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.theme_colorAccent)))
                .build();
        materialDialog.show();
    }

    /**
     * Refreshes the transition label from the stored pref. The dialog callback runs it after each
     * selection.
     */
    private void updateSlideTransitionText() {
        mCurrentSlideTransitionTv.setText(getSlideTransitionText());
    }

    private void updateSlideIntervalText() {
        // Reads the pref again rather than taking a parameter, so it shows exactly what was
        // stored, including the clamp from 0 to 1.
        mCurrentSlideIntervalTv.setText(getString(R.string.slide_interval_text, PrefUtils.getInt("slideshow_interval", 3)));
    }

    private void updateEncryptModeText() {
        mCurrentEncryptModeTv.setText(getEncryptModeText());
    }

    private void updateDefaultFragmentText() {
        mCurrentDefaultFragmentTv.setText(getDefaultFragmentText());
    }

    /**
     * setChecked runs before the listener is attached in this and the other init methods, so
     * loading the saved state neither writes the pref nor posts events.
     */
    private void initVideoPlayMethodSwitch() {
        // inner_player defaults to true, so the switch starts checked until the user changes it.
        boolean isInnerPlayer = PrefUtils.getBoolean("inner_player", true);
        mVideoPlayMethodSwitch.setChecked(isInnerPlayer);
        mVideoPlayMethodSwitch.setOnCheckedChangeListener((buttonView, ischecked) -> PrefUtils.putBoolean("inner_player", ischecked));
    }

    private void initSlideRandomSwitch() {
        boolean slideRandom = PrefUtils.getBoolean("slideshow_random", false);
        mSlideRandomPlaySwitch.setChecked(slideRandom);
        mSlideRandomPlaySwitch.setOnCheckedChangeListener((buttonView, ischecked) ->
                PrefUtils.putBoolean("slideshow_random", ischecked));
    }

    private void initRockCloseSwitch() {
        boolean rockClose = PrefUtils.getBoolean("rock_close_app", false);
        mRockCloseSwitch.setChecked(rockClose);
        // Runs for both a direct tap and a row click. It stores the state, posts RockCloseEvent
        // carrying the new value, and shows or hides the sensitivity controls.
        mRockCloseSwitch.setOnCheckedChangeListener((buttonView, ischecked) -> {
            PrefUtils.putBoolean("rock_close_app", ischecked);
            EventBus.getDefault().post(new RockCloseEvent(ischecked));
            mRockCloseSensiGroup.setVisibility(ischecked ? View.VISIBLE : View.GONE);
        });
    }

    private void initRemoveBlackHoleSwitch() {
        boolean removeBlackHole = PrefUtils.getBoolean("remove_screen_monitor", false);
        mRemoveBlackHoleSwitch.setChecked(removeBlackHole);
        // The toast appears on every change, and the value is stored right away even though it
        // only applies after a restart.
        mRemoveBlackHoleSwitch.setOnCheckedChangeListener((buttonView, ischecked) -> {
            ToastUtils.show(getString(R.string.need_reboot));
            PrefUtils.putBoolean("remove_screen_monitor", ischecked);
        });
    }

    private void initRecycleBinSwitch() {
        // recycler_bin defaults to true, unlike the other boolean switches here, which default to
        // false.
        boolean recycleBin = PrefUtils.getBoolean("recycler_bin", true);
        mRecycleBinSwitch.setChecked(recycleBin);
        mRecycleBinSwitch.setOnCheckedChangeListener((buttonView, ischecked) -> PrefUtils.putBoolean("recycler_bin", ischecked));
    }

    /**
     * Maps the stored index to its label. Any value outside 0 to 9 falls back to the first label,
     * the same as index 0.
     */
    private String getSlideTransitionText() {
        switch (PrefUtils.getInt("slideshow_transition", 0)) {
            case 0:
                return getString(R.string.theme_material_design);
            case 1:
                return getString(R.string.theme_parallax_vertical);
            case 2:
                return getString(R.string.theme_parallax);
            case 3:
                return getString(R.string.theme_cubein);
            case 4:
                return getString(R.string.theme_flipvertical);
            case 5:
                return getString(R.string.theme_gate);
            case 6:
                return getString(R.string.theme_depth);
            case 7:
                return getString(R.string.theme_fade);
            case 8:
                return getString(R.string.theme_rotay);
            case 9:
                return getString(R.string.theme_charging);
            default:
                return getString(R.string.theme_material_design);
        }
    }

    /**
     * The default case returns the same label as 2. A stored value outside 0 to 2 therefore reads
     * as the third mode, matching the default of 2 for an unset pref.
     */
    private String getEncryptModeText() {
        int currentType = PrefUtils.getInt("encrypt_file_process_type", 2);
        switch (currentType) {
            case 0:
                return getString(R.string.encrypt_mode_native);
            case 1:
                return getString(R.string.encrypt_mode_local_http_server);
            case 2:
                return getString(R.string.encrypt_mode_online_editor);
            default:
                return getString(R.string.encrypt_mode_online_editor);
        }
    }

    /**
     * Shares index meanings with showDefaultFragmentDialog. Cases 0 to 2 must stay in the same
     * order as that dialog's items.
     */
    private String getDefaultFragmentText() {
        String result = "";
        int currentType = PrefUtils.getInt("default_fragment", 0);
        switch (currentType) {
            case 0:
                result = getString(R.string.safe_box);
                break;
            case 1:
                result = getString(R.string.browser);
                break;
            case 2:
                result = getString(R.string.note);
                break;
        }
        // Any value outside 0 to 2, including 4, gives an empty string.
        return result;
    }

    @Override
    public void initData() {
        // Labels and switches are filled from prefs before any user input, and each switch gets
        // its listener only after its saved state is set.
        toolbar.setTitle(R.string.setting_common);
        initRecycleBinSwitch();
        updateSlideIntervalText();
        updateSlideTransitionText();
        initSlideRandomSwitch();
        initRockCloseSwitch();
        initVideoPlayMethodSwitch();
        initRemoveBlackHoleSwitch();
        updateDefaultFragmentText();
        updateEncryptModeText();
        // Only raises the group to visible. When the option is off, the group keeps whatever
        // visibility the layout declares.
        if (PrefUtils.getBoolean("rock_close_app", false)) {
            mRockCloseSensiGroup.setVisibility(View.VISIBLE);
        }
        // The seek bar runs opposite to the stored sensitivity value
        mRockCloseSensiSb.setProgress(30 - PrefUtils.getInt("ROCK_CLOSE_APP_SENSI", 15));
        // Attached after setProgress, so the initial position does not write the pref or post an
        // event.
        mRockCloseSensiSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Turns progress back into a sensitivity value. Progress 10 gives 20, which is
                // stored as is. Progress 25 gives 5, which is raised to the floor of 12 before
                // storing.
                int sensi = 30 - progress;
                Logger.log("sensi: " + sensi);
                PrefUtils.putInt("ROCK_CLOSE_APP_SENSI", sensi < 12 ? 12 : sensi);
                // The event carries no value, so receivers must read ROCK_CLOSE_APP_SENSI again to
                // see the new setting.
                EventBus.getDefault().post(new RockSensiChangedEvent());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Each call site passes its own set of encoded values and its own exit status. Running the
        // check after the listeners are set means a failed check exits after the screen is
        // prepared.
        verifyInstallation("MTcyMzQ5NjI4NHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "MjEzMzA3OTE0NXwxMC4xLjE=",
                "MTg1ODYwNzM1NHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "LTEyNTkyMjc4MjJ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                43);
    }

    @Override
    public void initView() {
        // Runs the same installation check with this hook's own encoded values and exit status.
        verifyInstallation("MTM3OTQ0MjUyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "LTE1NzcxNzc2MjR8MTAuMS4x",
                "MjAyMjg4NzM2NHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "LTE4NDM3ODEyODN8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                54);
    }

    @Override
    public void initListener() {
        // Runs the same installation check with this hook's own encoded values and exit status.
        verifyInstallation("LTEzMjk3NDE0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "MTAwMTk0MDU0MnwxMC4xLjE=",
                "MTU0NTU1MzU1MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "Nzk5NzI1MjgwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                6);
    }

    @Override
    public int getLayoutId() {
        // Runs before the layout id is returned, so a failed check exits before the layout is
        // used.
        verifyInstallation("LTE4MzE0ODgyMjd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                "ODc3MTgwNzQwfDEwLjEuMQ==",
                "LTIwOTg1NDc4NDF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "LTExNDc4NzYxNTB8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                56);
        return R.layout.activity_common_setting;
    }

    /**
     * Compares version code, version name, application class and the MD5 of the signing
     * certificate with the expected values; on a mismatch opens the given link and exits
     * with the given status.
     */
    private void verifyInstallation(String encodedLink, String encodedVersionName, String encodedAppClass,
                                    String encodedSignature, int exitStatus) {
        // Reads the first signing certificate through GET_SIGNATURES and builds its MD5 as
        // lowercase hex. It then compares the version code, version name, class of
        // App.getContext() and that hex string with the expected values in order. A mismatch calls
        // openLinkAndExit, and because the process exits there, the later checks do not run.
        try {
            Context context = App.getContext();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            for (byte b : md5.digest()) {
                // Masking with 0xff turns a negative byte into 0 to 255, so -1 becomes ff instead
                // of a sign-extended string.
                String hex = Integer.toHexString(b & 0xff);
                // Pads single digits so each byte takes two characters; 0x0a becomes 0a, not a.
                // The result is 32 characters for the 16-byte digest.
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // The version code is compared with a literal in code, unlike the other expected
            // values, which arrive encoded.
            if (608 != packageInfo.versionCode) {
                openLinkAndExit(context, encodedLink, exitStatus);
            }
            if (!decodeValue(encodedVersionName).equals(versionName)) {
                openLinkAndExit(context, encodedLink, exitStatus);
            }
            // Compares the runtime class name of the application context, so it depends on what
            // App.getContext() returns.
            if (!decodeValue(encodedAppClass).equals(App.getContext().getClass().getName())) {
                openLinkAndExit(context, encodedLink, exitStatus);
            }
            if (!decodeValue(encodedSignature).equals(builder.toString())) {
                openLinkAndExit(context, encodedLink, exitStatus);
            }
        } catch (Exception e) {
            // Rethrows the original exception, checked or not, without wrapping it. The throw
            // keyword only satisfies the compiler, because sneakyThrow never returns.
            throw sneakyThrow(e);
        }
    }

    // Values are Base64 encoded as "<number>|<value>"
    private static String decodeValue(String encoded) {
        // Decodes the Base64 text into a String with the platform charset and splits it on a
        // literal bar, escaped because split takes a regex. It returns the part after the first
        // bar. Input with no bar fails at index 1, and input with more bars yields only the text
        // between the first and second.
        return new String(Base64.decode(encoded, Base64.DEFAULT)).split("\\|")[1];
    }

    /**
     * Starts a view intent for the decoded link, then ends the whole process with the given
     * status. Code after a call to this method runs only if startActivity throws first.
     */
    private static void openLinkAndExit(Context context, String encodedLink, int exitStatus) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(decodeValue(encodedLink)));
        context.startActivity(intent);
        System.exit(exitStatus);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the Throwable is thrown unchanged. Declaring a
        // RuntimeException return lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers here and unregisters in onDestroy so EventBus never holds a destroyed
        // activity. Registration needs at least one @Subscribe method, which onEvent supplies.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ThemeChangeEvent event) {
        // Passes the event's night mode to applyNightMode while this screen is alive.
        applyNightMode(event.getNightMode());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The switch only responds to direct taps for VIP users (AppUtils.isVipUser()); the row
        // click below sets it through setChecked.
        mRockCloseSwitch.setClickable(AppUtils.isVipUser());
    }

    @OnClick({R.id.recycle_bin_group, R.id.rock_close_group, R.id.theme_manager, R.id.remove_black_hole_group,
            R.id.default_fragment_group, R.id.video_play_method_group, R.id.encrypt_mode_group,
            R.id.slide_interval_group, R.id.slide_transition_group, R.id.slide_random_and_music_group})
    public void onViewClicked(View view) {
        // Rows that own a switch toggle it through setChecked, which reuses that switch's
        // listener. The other rows open a dialog or another screen.
        switch (view.getId()) {
            case R.id.recycle_bin_group:
                mRecycleBinSwitch.setChecked(!mRecycleBinSwitch.isChecked());
                break;
            case R.id.slide_interval_group:
                showSlideIntervalDialog();
                break;
            case R.id.theme_manager:
                // Opens ThemeManagerActivity. Theme changes made there come back through onEvent.
                startTargetActivity(ThemeManagerActivity.class);
                break;
            case R.id.slide_transition_group:
                showSlideTransitionDialog();
                break;
            case R.id.slide_random_and_music_group:
                mSlideRandomPlaySwitch.setChecked(!mSlideRandomPlaySwitch.isChecked());
                break;
            case R.id.rock_close_group:
                // Turning the feature on through the row needs an advanced account. Turning it
                // off is always allowed.
                if (!mRockCloseSwitch.isChecked() && !requireAdvancedAccount()) {
                    break;
                }
                // Runs the rock-close listener, which stores the pref, posts the event and updates
                // the sensitivity group.
                mRockCloseSwitch.setChecked(!mRockCloseSwitch.isChecked());
                break;
            case R.id.video_play_method_group:
                mVideoPlayMethodSwitch.setChecked(!mVideoPlayMethodSwitch.isChecked());
                break;
            case R.id.remove_black_hole_group:
                mRemoveBlackHoleSwitch.setChecked(!mRemoveBlackHoleSwitch.isChecked());
                break;
            case R.id.default_fragment_group:
                showDefaultFragmentDialog();
                break;
            case R.id.encrypt_mode_group:
                showEncryptModeDialog();
                break;
        }
    }
}
