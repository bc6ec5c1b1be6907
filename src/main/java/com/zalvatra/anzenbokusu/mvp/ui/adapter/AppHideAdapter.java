/*
 * Binds a sectioned list of hidden-app entries. Header rows show a title. Item rows show the app
 * name, an icon decoded from stored bytes (or a default image), and an accent-tinted marker left
 * of the name when the app is hidden. Colors are cached in fields and read on each bind. The
 * setters and refresh methods only change that state, so rows already shown keep their text color
 * until they are bound again.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.mvp.entity.HideAppSection;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

public class AppHideAdapter extends BaseSectionQuickAdapter<HideAppSection, BaseViewHolder> {
    private final Drawable hideIcon;
    Activity activity;
    /**
     * Field initializers run before the constructor body, so this color is ready when the marker
     * is tinted below.
     */
    private int accentColor = PrefUtils.getInt("accent_color", App.getInstance().getResources().getColor(R.color.d6));
    private boolean lightTheme;
    private int textColor;
    private boolean colorEnabled;
    private boolean colorLight;
    private final int grayTextColor;

    AppHideAdapter() {
        // Item layout, then section-header layout, with no initial data.
        super(R.layout.fq, R.layout.fr, null);
        hideIcon = App.getInstance().getResources().getDrawable(R.mipmap.dk);
        if (hideIcon != null) {
            // setCompoundDrawables draws a drawable at its own bounds, so without these the marker
            // would have zero size.
            hideIcon.setBounds(0, 0, hideIcon.getMinimumWidth(), hideIcon.getMinimumHeight());
            // SRC_ATOP paints the accent color over the icon's opaque pixels and keeps its
            // transparency.
            hideIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        }
        lightTheme = CommonUtils.isLightTheme();
        textColor = App.getInstance().getResources().getColor(lightTheme ? R.color.qd : R.color.qi);
        colorLight = PrefUtils.getBoolean("color_light", false);
        grayTextColor = App.getInstance().getResources().getColor(R.color.pq);
    }

    public void updateHideIcon(HideApp app, TextView textView) {
        if (textView == null) {
            return;
        }
        // Both branches set the drawables, because a recycled row may still carry the marker from
        // an earlier hidden app.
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
        // One drawable instance is shared by every row, so retinting it changes the marker
        // everywhere it is drawn.
        if (hideIcon != null) {
            hideIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HideAppSection item) {
        TextView textView = helper.getView(R.id.n4);
        textView.setText(item.header);
        // Headers are gray unless color mode is on; then colorLight picks the gray resource color,
        // otherwise white.
        if (colorEnabled) {
            textView.setTextColor(colorLight ? grayTextColor : Color.WHITE);
        } else {
            textView.setTextColor(Color.GRAY);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, HideAppSection item) {
        HideApp app = item.t;
        TextView textView = helper.getView(R.id.t8);
        helper.setText(R.id.t8, app.getAppName());
        ImageView appIcon = helper.getView(R.id.ns);
        if (app.getIcon() != null) {
            // Decodes on every bind; undecodable bytes give a null bitmap, which leaves the view
            // without an image.
            appIcon.setImageBitmap(BitmapFactory.decodeByteArray(app.getIcon(), 0, app.getIcon().length));
        } else {
            appIcon.setImageResource(R.mipmap.av);
        }
        // 图标
        updateHideIcon(app, textView);

        // 文字
        if (colorEnabled) {
            // In color mode, names follow the header colors; otherwise they use the theme color
            // from refreshTheme.
            textView.setTextColor(colorLight ? grayTextColor : Color.WHITE);
        } else {
            textView.setTextColor(textColor);
        }
    }
}
