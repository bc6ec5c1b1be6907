/*
 * Binds a flat list of HideApp rows using the same item layout as the sectioned hide adapter. Each
 * row gets the app name, an icon decoded from stored bytes or a default image, and a tinted hide
 * marker when the app is hidden. Text color comes from cached theme and color-mode fields. Those
 * fields change only through the setters and refresh methods, and the new colors show on rows as
 * they are next bound.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

public class AppHideSortModeAdapter extends BaseQuickAdapter<HideApp, BaseViewHolder> {
    private final Drawable hideIcon;
    Activity activity;
    /**
     * Read before the constructor body runs, so the marker can be tinted there; the resource color
     * is the fallback when no preference is stored.
     */
    private int accentColor = PrefUtils.getInt("accent_color", App.getInstance().getResources().getColor(R.color.d6));
    private boolean lightTheme;
    private int textColor;
    private boolean colorEnabled;
    private boolean colorLight;
    private final int grayTextColor;

    AppHideSortModeAdapter() {
        super(R.layout.fq, null);
        hideIcon = App.getInstance().getResources().getDrawable(R.mipmap.dk);
        if (hideIcon != null) {
            // Bounds are required because rows attach the marker with setCompoundDrawables, which
            // does not size it.
            hideIcon.setBounds(0, 0, hideIcon.getMinimumWidth(), hideIcon.getMinimumHeight());
            hideIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        }
        lightTheme = CommonUtils.isLightTheme();
        textColor = App.getInstance().getResources().getColor(lightTheme ? R.color.qd : R.color.qi);
        // colorEnabled starts false, so the theme text color applies until setColorEnabled(true)
        // is called.
        colorLight = PrefUtils.getBoolean("color_light", false);
        grayTextColor = App.getInstance().getResources().getColor(R.color.pq);
    }

    public void updateHideIcon(HideApp app, TextView textView) {
        if (textView == null) {
            return;
        }
        // The else branch clears the marker, so a recycled row that showed a hidden app does not
        // keep it.
        if (app.isHided()) {
            textView.setCompoundDrawables(hideIcon, null, null, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setColorEnabled(boolean colorEnabled) {
        this.colorEnabled = colorEnabled;
    }

    public void setColorLight(boolean colorLight) {
        this.colorLight = colorLight;
    }

    public void refreshTheme() {
        lightTheme = CommonUtils.isLightTheme();
        textColor = App.getInstance().getResources().getColor(lightTheme ? R.color.qd : R.color.qi);
    }

    public void refreshAccentColor() {
        accentColor = PrefUtils.getInt("accent_color", App.getInstance().getResources().getColor(R.color.d6));
        // The tint changes on the one shared drawable, so all rows showing the marker pick it up
        // when redrawn.
        if (hideIcon != null) {
            hideIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, HideApp app) {
        TextView textView = helper.getView(R.id.t8);
        helper.setText(R.id.t8, app.getAppName());
        ImageView appIcon = helper.getView(R.id.ns);
        if (app.getIcon() != null) {
            // Bytes are decoded again on each bind, with no caching in this adapter.
            appIcon.setImageBitmap(BitmapFactory.decodeByteArray(app.getIcon(), 0, app.getIcon().length));
        } else {
            appIcon.setImageResource(R.mipmap.av);
        }
        // 图标
        updateHideIcon(app, textView);

        // 文字
        if (colorEnabled) {
            // With color mode on, light uses the gray resource color and dark uses white;
            // otherwise the cached theme color is used.
            textView.setTextColor(colorLight ? grayTextColor : Color.WHITE);
        } else {
            textView.setTextColor(textColor);
        }
    }
}
