/*
 * The prompt text is filled from the launching intent, and ErrorUtils marks a lock as showing from
 * onResume until onPause. The activity closes itself when a LockEvent arrives on the default
 * EventBus; it registers in onCreate and unregisters in onDestroy.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.ErrorUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.LockEvent;

/**
 * The fake lock PrfService shows over a locked app when app_lock_fake is on: an "app has stopped"
 * prompt. Its button leaves to the home screen; a long press on it (app_lock_fake_unlock) opens
 * the real app-lock screen.
 */
public class FakeLockActivity extends AppCompatActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate; it is null before that call.
     */
    TextView mAppLockFakePromptTv;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_lock);
        // Must follow setContentView, since binding looks the views up in the inflated layout.
        unbinder = ButterKnife.bind(this);
        String appName = getIntent().getStringExtra("extra_app_name");
        // Without the extra, the layout's own text stays.
        if (appName != null) {
            mAppLockFakePromptTv.setText(getString(R.string.app_lock_fake_prompt, appName));
        }
        // Paired with the unregister in onDestroy; registering twice without it would make
        // EventBus throw.
        EventBus.getDefault().register(this);
    }

    public void onClick() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        finish();
    }

    public boolean onLongClick() {
        // An unset preference counts as true, so the long press unlocks by default.
        if (!PrefUtils.getBoolean("app_lock_fake_unlock", true)) {
            return false;
        }
        // Picks the gesture or the PIN lock screen from the lock type ErrorUtils reports.
        Intent lock = new Intent(this, ErrorUtils.isGestureLockType()
                ? GesturePasswordAppLockActivityN.class : NumberPasswordAppLockActivityN.class);
        // Copies every extra of this intent, app name included, to the lock screen.
        lock.putExtras(getIntent());
        startActivity(lock);
        // Finishing keeps this prompt from reappearing on back from the lock screen.
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ErrorUtils.setLockShowing();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ErrorUtils.clear();
    }

    @Subscribe
    public void onEvent(LockEvent event) {
        // Any LockEvent closes the prompt, whatever its contents.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
