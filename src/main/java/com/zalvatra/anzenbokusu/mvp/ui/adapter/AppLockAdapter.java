/*
 * Shows installed apps with a lock checkbox and loads each app's icon off the main thread. A tap
 * on the row or the status icon toggles the lock. Turning a lock on first requires permission;
 * when the state does change, the listener is told, the whole list is re-sorted so locked apps
 * come first, and every row is rebound. The activity and lockListener fields must be assigned
 * before any click reaches toggleChecked. Loaded icons are stored on the AppInfo, so later binds
 * reuse them.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.utils.PermissionUtils;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.LockedFirstComparator;
import com.zalvatra.anzenbokusu.utils.NameComparator;

import java.util.Collections;

import unnamed.AppLockListener;
import unnamed.Logger;
import unnamed.ObservableHelper;
import unnamed.Observer;
import unnamed.Action;
import unnamed.IoScheduler;
import unnamed.MainScheduler;

public class AppLockAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {
    private final PackageManager packageManager;
    Activity activity;
    AppLockListener lockListener;
    /**
     * Used only to tint checked icons; refreshAccentColor reloads it.
     */
    private int accentColor = PrefUtils.getInt("accent_color", App.getInstance()
            .getResources()
            .getColor(R.color.d6));

    AppLockAdapter() {
        super(R.layout.fg, null);
        packageManager = App.getInstance().getPackageManager();
    }

    private void updateCheckIcon(BaseViewHolder helper, AppInfo app) {
        final ImageView statusIcon = helper.getView(R.id.d7);
        statusIcon.setImageResource(app.isChecked() ? R.mipmap.aw : R.mipmap.ax);
        // The filter is cleared for unchecked rows because a recycled view may still hold the tint
        // from a checked app.
        if (app.isChecked()) {
            statusIcon.setColorFilter(accentColor);
        } else {
            statusIcon.clearColorFilter();
        }
    }

    private void loadAppIcon(BaseViewHolder helper, AppInfo app) {
        // Tags the view with the app it now shows, so a late icon result can tell whether the row
        // was recycled.
        helper.getView(R.id.cw).setTag(R.id.cw, app);
        if (app.getAppDrawable() != null) {
            helper.setImageDrawable(R.id.cw, app.getAppDrawable());
            return;
        }
        // The placeholder shows at once while loadIcon runs on the io scheduler.
        helper.setImageResource(R.id.cw, R.mipmap.av);
        ObservableHelper.create(emitter -> {
                    Drawable drawable = app.getApplicationInfo().loadIcon(packageManager);
                    emitter.onNext(drawable);
                    emitter.onComplete();
                }).subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Observer<Drawable>() {
                    @Override
                    public void onNext(Drawable drawable) {
                        app.setAppDrawable(drawable);
                        // The drawable is cached on the app either way, but it is applied only if
                        // this view still shows the same app.
                        if (helper.getView(R.id.cw).getTag(R.id.cw) == app) {
                            helper.setImageDrawable(R.id.cw, drawable);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(e.toString());
                        app.setAppDrawable(null);
                        helper.setImageResource(R.id.cw, R.mipmap.av);
                    }

                    @Override
                    public void onComplete() {
                        // empty
                    }

                    @Override
                    public void onSubscribe(Action disposable) {
                        // Do nothing
                    }
                });
    }

    private void toggleChecked(AppInfo app, final BaseViewHolder helper) {
        // Only checking needs permission. Example: an unchecked app without permission triggers a
        // request, and its state stays unchecked; unchecking is always allowed.
        if (!app.isChecked() && !PermissionUtils.hasPermission(activity)) {
            PermissionUtils.requestPermission(activity);
        } else {
            app.setChecked(!app.isChecked());
            updateCheckIcon(helper, app);
            if (app.isChecked()) {
                // The string key is passed to CommonUtils.showPrompt along with the message.
                CommonUtils.showPrompt(activity, activity.getString(R.string.d7), "app_lock_running_prompt");
            }
            lockListener.onLockChanged(app);
            // Collections.sort is stable: sorted by name first, locked apps then come first.
            Collections.sort(mData, new NameComparator());
            Collections.sort(mData, new LockedFirstComparator());
            // Sorting can move any row, so the whole list is rebound rather than one item.
            notifyDataSetChanged();
        }
    }

    private void bindClick(final AppInfo app, final BaseViewHolder helper) {
        // Listeners are set again on each bind, so they capture the app now held by this recycled
        // holder.
        helper.itemView.setOnClickListener(v -> toggleChecked(app, helper));
        helper.getView(R.id.d7).setOnClickListener(v -> toggleChecked(app, helper));
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AppInfo app) {
        helper.setText(R.id.da, app.getAppName());
        updateCheckIcon(helper, app);
        bindClick(app, helper);
        // A failure while starting the icon load is logged; the name and check icon are already
        // bound.
        try {
            loadAppIcon(helper, app);
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    public void refreshAccentColor() {
        accentColor = PrefUtils.getInt("accent_color", App.getInstance()
                .getResources()
                .getColor(R.color.d6));
        // Rebinds so checked icons are tinted again with the new color.
        notifyDataSetChanged();
    }
}
