/*
 * Binds FileInfo rows for choosing files to encrypt, using one of two bindings. In edit mode, the
 * default, each row shows a selection toggle mirroring the item's checked state, an uncropped
 * thumbnail, and a duration label for type 2 files. Otherwise each row shows the name, creation
 * time and size, and swaps the thumbnail for an accent-tinted check icon when the item is checked.
 * The constructor picks the layout and fixes the tint and night-mode placeholder for the adapter's
 * lifetime.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.FormatUtils;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.util.HashSet;

import unnamed.ImageTransformHelper;
import unnamed.AppUtils;

public class SelectEncryptFileAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> {
    /**
     * Chooses the binding in convert; because it starts true, the toggle binding is used until
     * setEditMode(false) is called.
     */
    private boolean editMode = true;
    /**
     * Only a true value changes the toggle's visibility, making it shown; false leaves the
     * visibility as the layout or an earlier bind set it.
     */
    private boolean showCheckBox;
    /**
     * getSelectedPositions returns this same set, so callers read and change one shared instance.
     */
    private HashSet<Integer> selectedPositions = new HashSet<>();
    /**
     * Tinted once in the constructor and reused for every checked row.
     */
    private Drawable checkedIcon;
    /**
     * Field initializers run before the constructor body, so this color is already set when
     * checkedIcon is tinted.
     */
    private int accentColor = PrefUtils.getInt("accent_color",
            App.getAppContext().getResources().getColor(R.color.colorAccent));
    /**
     * Captured once at construction, so a later night-mode change does not alter this adapter's
     * placeholders.
     */
    private final boolean nightMode;

    public SelectEncryptFileAdapter(int layoutManage) {
        // A layoutManage of 1 gives the grid layout and 2 the grid-list layout; any other value,
        // such as 0, gives the list layout.
        super(1 == layoutManage ? R.layout.item_recycler_select_encrypt_file_grid :
                (2 == layoutManage ? R.layout.item_recycler_select_encrypt_file_grid_list
                        : R.layout.item_recycler_select_encrypt_file_list), null);
        checkedIcon = App.getAppContext().getResources().getDrawable(R.drawable.ic_checked);
        // SRC_ATOP paints the accent color over the icon's opaque pixels only, keeping its shape.
        checkedIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        nightMode = AppUtils.isNightMode();
    }


    /**
     * For types 1 and 2, nothing loads when the view is null or the origin path is empty, so the
     * view keeps what it showed. A true transform adds the CenterCrop
     * transformation.
     */
    private void loadThumbnail(ImageView imageView, FileInfo fileInfo, boolean transform) {
        // types 1 and 2 get a preview from the original file, others a suffix icon
        if (1 == fileInfo.getType() || 2 == fileInfo.getType()) {
            if (imageView != null && !TextUtils.isEmpty(fileInfo.getOriginPath())) {
                if (transform) {
                    ImageLoader.with(mContext)
                            .load("file://" + fileInfo.getOriginPath())
                            .placeholder(nightMode ? R.color.image_placeholder_dark : R.color.image_placeholder)
                            .transform(ImageTransformHelper.wrap(new CenterCrop()))
                            .into(imageView);
                } else {
                    ImageLoader.with(mContext)
                            .load("file://" + fileInfo.getOriginPath())
                            .placeholder(nightMode ? R.color.image_placeholder_dark : R.color.image_placeholder)
                            .into(imageView);
                }
            }
        } else {
            // Files of other types show a static icon chosen from their suffix, with no image
            // loading.
            imageView.setImageResource(AppUtils.getFileIconRes(fileInfo.getSuffix()));
        }
    }

    /**
     * Switches a row between the check icon and the thumbnail: a checked file hides imageView and
     * shows the tinted checkBox, otherwise the reverse with the thumbnail reloaded. A null
     * fileInfo leaves both views unchanged.
     */
    public void updateSelectState(ImageView imageView, ImageView checkBox, FileInfo fileInfo, boolean transform) {
        if (fileInfo == null) {
            return;
        }
        if (fileInfo.isChecked()) {
            checkBox.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            checkBox.setImageDrawable(checkedIcon);
        } else {
            checkBox.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            loadThumbnail(imageView, fileInfo, transform);
        }
    }

    public void setEditMode(boolean mode) {
        this.editMode = mode;
    }

    public void setShowCheckBox(boolean show) {
        this.showCheckBox = show;
    }

    public HashSet<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    @Override
    protected void convert(BaseViewHolder helper, FileInfo item) {
        if (editMode) {
            ImageView imageView = helper.getView(R.id.img_file_icon);
            if (showCheckBox) {
                helper.setGone(R.id.btn_see_select, true);
            }
            // The toggle is set from the item on every bind, so a recycled row does not keep an
            // earlier row's state.
            helper.setChecked(R.id.btn_see_select, item.isChecked());
            loadThumbnail(imageView, item, false);
            // Registering these ids routes taps and long presses on the toggle to the adapter's
            // child click listeners.
            helper.addOnClickListener(R.id.btn_see_select);
            helper.addOnLongClickListener(R.id.btn_see_select);
            // The duration is parsed from getImageSize; a value that fails to parse falls back to
            // "0". That fallback hides the label, as does any value that formats to "0".
            if (2 == item.getType()) {
                String duration;
                try {
                    duration = FormatUtils.formatDurationClock(Long.valueOf(item.getImageSize()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    duration = "0";
                }
                if ("0".equals(duration)) {
                    helper.setVisible(R.id.tv_file_duration, false);
                } else {
                    helper.setVisible(R.id.tv_file_duration, true);
                    helper.setText(R.id.tv_file_duration, duration);
                }
            }
        } else {
            // Outside edit mode, text fields are filled directly and the icon area goes through
            // updateSelectState with cropping on.
            helper.setText(R.id.tv_file_name, item.getOriginName());
            helper.setText(R.id.tv_file_create_time, item.getCreateTime());
            helper.setText(R.id.tv_file_size, item.getSize());
            ImageView imageView = helper.getView(R.id.img_file_icon);
            ImageView checkBox = helper.getView(R.id.img_file_checked);
            updateSelectState(imageView, checkBox, item, true);
        }
    }
}
