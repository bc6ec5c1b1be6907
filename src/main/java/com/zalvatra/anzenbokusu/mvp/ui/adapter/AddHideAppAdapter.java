/*
 * Binds AppInfo items into list rows, each showing the app name and either a tinted check mark or
 * the app's icon, depending on its checked state. Icons load from the PackageManager on first bind
 * and are cached on the AppInfo, so later binds reuse them. The check drawable is tinted once, at
 * construction, with an accent color from preferences.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import unnamed.Logger;
import io.reactivex.disposables.Disposable;

public class AddHideAppAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    Activity activity;
    /**
     * Field initializers run before the constructor body, so the accent color is ready when the
     * check drawable is tinted; the resource color applies only when no "accent_color" preference
     * is stored.
     */
    private int accentColor = PrefUtils
            .getInt("accent_color", App.getAppContext().getResources().getColor(2131099777));
    private final Drawable checkedDrawable;
    private final PackageManager packageManager;

    AddHideAppAdapter() {
        // Passes the row layout and no initial data.
        super(2131493091, null);
        checkedDrawable = App.getAppContext().getResources().getDrawable(2131624057);
        // SRC_ATOP tints only the drawable's opaque pixels. One drawable instance is shared by all
        // checked rows, so tinting it once covers every row.
        checkedDrawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        packageManager = App.getAppContext().getPackageManager();
    }


    /**
     * Shows the cached icon, otherwise a placeholder until the loaded icon is delivered.
     */
    private void loadAppIcon(final ImageView imageView, final AppInfo appInfo) {
        // A cached drawable skips the load entirely.
        if (appInfo.getAppDrawable() != null) {
            imageView.setImageDrawable(appInfo.getAppDrawable());
        } else {
            imageView.setImageResource(2131623980);
            // Emits a single icon, then completes; onNext stores it on appInfo so the next bind
            // takes the cached branch above.
            Observable.create((ObservableEmitter<Drawable> emitter) -> {
                Drawable drawable = appInfo.getApplicationInfo().loadIcon(packageManager);
                emitter.onNext(drawable);
                emitter.onComplete();
            })
                    .observeOn(CommonUtils.mainThreadScheduler())
                    .subscribe(new Observer<Drawable>() {
                        @Override
                        public void onNext(Drawable drawable) {
                            appInfo.setAppDrawable(drawable);
                            imageView.setImageDrawable(drawable);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.e(e.toString());
                            appInfo.setAppDrawable(null);
                            imageView.setImageResource(2131623980);
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                    });
        }
    }

    /**
     * Checked rows hide the icon and show the check label; unchecked rows do the reverse. A null
     * appInfo leaves both views unchanged.
     */
    public void updateCheckState(ImageView icon, ImageView checkedLabel, AppInfo appInfo) {
        if (appInfo == null) {
            return;
        }
        if (appInfo.isChecked()) {
            checkedLabel.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            checkedLabel.setImageDrawable(checkedDrawable);
        } else {
            checkedLabel.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);

            // Exceptions thrown synchronously while loading are only logged, and the row keeps the
            // visibility already set.
            try {
                loadAppIcon(icon, appInfo);
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final AppInfo appInfo) {
        helper.setText(R.id.tv_app_name, appInfo.getAppName());

        // The view with id dc receives the check label, and cw receives the icon.
        ImageView checkPlaceHolder = (ImageView) helper.getView(R.id.dc);
        ImageView icon = (ImageView) helper.getView(R.id.cw);

        updateCheckState(icon, checkPlaceHolder, appInfo);
    }

}
