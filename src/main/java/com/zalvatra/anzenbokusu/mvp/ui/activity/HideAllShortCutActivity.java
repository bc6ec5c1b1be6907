/*
 * Loads the saved hide records of one space and hides them in a single emission, composed with
 * RxSchedulers.ioToMain. The observer turns the returned count into a toast, posts
 * AppsChangedEvent only when the count is above zero, and finishes on completion or on error.
 * Subclasses choose the space by overriding isMockSpace.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.CommandUtils;
import com.zalvatra.anzenbokusu.utils.DevicePolicyHelper;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.RootUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import unnamed.Action;
import unnamed.AppsChangedEvent;
import unnamed.DataManager;
import unnamed.Logger;
import unnamed.ObservableHelper;
import unnamed.Observer;
import unnamed.RxSchedulers;

/**
 * Home-screen shortcut that hides every recorded app of the normal space again (records are kept),
 * shows the count and finishes.
 */
public class HideAllShortCutActivity extends AppCompatActivity {

    /** The space whose apps are hidden: true for the mock space. */
    protected boolean isMockSpace() {
        // HideAllFakeShortCutActivity returns true here to act on the mock space.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once before the lambda so the whole run uses the same space.
        boolean mockSpace = isMockSpace();
        ObservableHelper.<Integer>create(emitter -> {
            // Both the device-owner check and the whole loop run inside the emitter, so an
            // exception in either reaches onError.
            emitter.onNext(hideAll(DataManager.getInstance().getHideAppsByPremium(mockSpace),
                    DevicePolicyHelper.isDeviceOwner(this)));
            emitter.onComplete();
        }).compose(RxSchedulers.ioToMain()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Action d) {
            }

            @Override
            public void onNext(Integer count) {
                // With zero hidden apps no AppsChangedEvent is posted, so listeners do not reload.
                if (count > 0) {
                    ToastUtils.show(getString(R.string.hide_all_toast, count));
                    EventBus.getDefault().post(new AppsChangedEvent());
                } else {
                    ToastUtils.show(getString(R.string.none_processed));
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.toString());
                ToastUtils.show(getString(R.string.operation_failed, e.toString()));
                // Finishes on errors too, so the shortcut never leaves a visible screen behind.
                finish();
            }

            @Override
            public void onComplete() {
                finish();
            }
        });
    }

    // Hides each app not already hidden in the current mode; returns how many were hidden.
    static int hideAll(List<HideApp> apps, boolean deviceOwner) {
        // In device-owner mode the skip check asks the system for the app's live state; otherwise
        // it trusts the stored isHided flag. An app counts and its record is updated when the hide
        // succeeded or when shouldHideApp returns true for it. Example: three records, one already
        // hidden, one hidden now, one failing with shouldHideApp false gives a count of one.
        int count = 0;
        for (HideApp app : apps) {
            if (deviceOwner ? DevicePolicyHelper.isAppHidden(app.getPackageName()) : app.isHided()) {
                continue;
            }
            boolean isSuccess = false;
            if (deviceOwner) {
                isSuccess = DevicePolicyHelper.setAppHidden(app.getPackageName(), true);
            } else {
                // Runs the root hide command with the package name appended; FileUtils judges the
                // result.
                CommandUtils.CommandResult result = CommandUtils.execute(
                        RootUtils.getHideCommandPrefix() + app.getPackageName(), true);
                isSuccess = FileUtils.isHideSuccess(result);
            }
            if (DevicePolicyHelper.shouldHideApp(deviceOwner, app.getPackageName()) || isSuccess) {
                count++;
                app.setIsHided(true);
                // The record keeps which mode hid the app along with the hidden flag.
                app.setIsDeviceOwnerMode(deviceOwner);
                DataManager.getInstance().updateHideApp(app);
            }
        }
        return count;
    }
}
