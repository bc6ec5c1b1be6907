/*
 * Serves a launcher shortcut for one hidden app. It looks up the app's stored record by package
 * name, unhides the app off the main thread, then opens the app's launch activity and finishes.
 * unhide picks device-owner or root-shell unhiding by the flag stored on the record. On success it
 * saves the record as not hidden and posts a HideAppHolder event on EventBus. The activity
 * finishes on completion, on error, and when no record is found.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.CommandUtils;
import com.zalvatra.anzenbokusu.utils.DevicePolicyHelper;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.RootUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.Action;
import unnamed.DataManager;
import unnamed.HideAppHolder;
import unnamed.Logger;
import unnamed.ObservableHelper;
import unnamed.Observer;
import unnamed.RxSchedulers;

/**
 * Home-screen shortcut of one hidden app (extra_package_name): unhides the app when it is hidden,
 * the way it was hidden, then opens it and finishes.
 */
public class ShortCutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = getIntent().getStringExtra("extra_package_name");
        // An empty or missing extra skips the lookup, so it ends in the same error toast as an
        // unknown package.
        HideApp app = TextUtils.isEmpty(packageName) ? null : DataManager.getInstance().findHideApp(packageName);
        if (app == null) {
            ToastUtils.show(getString(R.string.shortcut_error_tip));
            finish();
            return;
        }
        // unhide runs shell commands or policy calls, so it runs on the io scheduler, and the
        // result comes back on the main thread for the toasts and the launch.
        ObservableHelper.<Boolean>create(emitter -> {
            emitter.onNext(unhide(app));
            emitter.onComplete();
        }).compose(RxSchedulers.ioToMain()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Action d) {
            }

            @Override
            public void onNext(Boolean shown) {
                if (shown) {
                    launch(packageName);
                } else {
                    ToastUtils.show(getString(R.string.toggle_hide_failed));
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.toString());
                ToastUtils.show(getString(R.string.start_app_failed, e.toString()));
                finish();
            }

            @Override
            public void onComplete() {
                // onComplete follows onNext, so the target app is started before this screen
                // closes.
                finish();
            }
        });
    }

    // Unhides through the mechanism recorded on the app; true when the app is visible afterwards.
    static boolean unhide(HideApp app) {
        boolean deviceOwner = app.isDeviceOwnerMode();
        // Device-owner mode asks the policy manager for the live state; otherwise the stored
        // isHided flag decides.
        boolean hidden = deviceOwner ? DevicePolicyHelper.isAppHidden(app.getPackageName()) : app.isHided();
        // An app that is already visible counts as success, with no database write and no event.
        if (!hidden) {
            return true;
        }
        boolean isSuccess = false;
        if (deviceOwner) {
            // The policy call's result is not kept, so isSuccess stays false here and the
            // shouldShowApp check below decides alone.
            DevicePolicyHelper.setAppHidden(app.getPackageName(), false);
        } else {
            // Root path: the command is the recorded mode's prefix followed by the package name,
            // run through su.
            CommandUtils.CommandResult result = CommandUtils.execute(
                    RootUtils.getPackageStateCommand(app.getMode()) + app.getPackageName(), true);
            isSuccess = FileUtils.isUnhideSuccess(result);
        }
        // Returns false only when both the shouldShowApp check and the shell result say no.
        if (!DevicePolicyHelper.shouldShowApp(deviceOwner, app.getPackageName()) && !isSuccess) {
            return false;
        }
        // The record and the event listeners are updated only after the unhide has been accepted
        // above.
        app.setIsHided(false);
        DataManager.getInstance().updateHideApp(app);
        EventBus.getDefault().post(new HideAppHolder(app));
        return true;
    }

    private void launch(String packageName) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launcher activity gets a hint toast; the activity still finishes on
        // completion.
        if (intent == null) {
            ToastUtils.show(getString(R.string.tip_no_open_intent));
            return;
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            Logger.e(e.toString());
            ToastUtils.show(getString(R.string.start_app_failed, e.toString()));
        }
    }
}
