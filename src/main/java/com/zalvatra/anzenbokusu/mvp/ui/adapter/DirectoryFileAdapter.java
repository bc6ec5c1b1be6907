/*
 * Binds a mixed list of DirectoryFile items to three row layouts, chosen by the type each item
 * reports: 1 for a folder, 2 for a file and 3 for a settings row. The constructor registers the
 * layouts and reads night mode and the accent color once. convert then fills each row's text and
 * colors and calls setFileIcon for folder and file rows. setFileIcon shows a shared, accent-tinted
 * check icon for checked items, or else a folder icon, a Glide thumbnail for image files, or an
 * icon chosen by suffix. Night mode and accent color are read only at construction, so later
 * changes take effect only in a new adapter.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.mvp.entity.DirectoryFile;
import unnamed.AppUtils;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import unnamed.ImageTransformHelper;

public class DirectoryFileAdapter extends BaseMultiItemQuickAdapter<DirectoryFile, BaseViewHolder> {

    private boolean isNightMode;
    /**
     * One Drawable is shared by every checked row, so its tint is set once and applies to all of
     * them.
     */
    private final Drawable checkedIcon;
    private int accentColor;


    public DirectoryFileAdapter() {
        // Passing null starts the adapter with no data; items are supplied later through the base
        // adapter.
        super(null);
        addItemType(1, R.layout.file_directory_layout);
        addItemType(2, R.layout.file_document_layout);
        addItemType(3, R.layout.file_setting_layout);
        isNightMode = AppUtils.isNightMode();
        accentColor = PrefUtils.getInt("accent_color", App.getAppContext().getResources().getColor(R.color.colorAccent));
        checkedIcon = App.getAppContext().getResources().getDrawable(R.drawable.ic_done_circle_gt);
        // SRC_ATOP tints only the icon's opaque pixels with the accent color and keeps transparent
        // areas clear.
        checkedIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
    }

    private void setFileIcon(BaseViewHolder helper, DirectoryFile file) {
        // Checked state takes precedence over the icon type; folders draw into folder_name and
        // files into mIvFile.
        if (file.isChecked()) {//文件被选中
            helper.setImageDrawable(file.isDirectory() ? R.id.folder_name : R.id.mIvFile, checkedIcon);
        } else {
            if (file.isDirectory()) {//文件夹
                ((ImageView) helper.getView(R.id.folder_name)).setImageResource(R.drawable.folder_gt);
            } else {
                ImageView imageView = helper.getView(R.id.mIvFile);
                if (AppUtils.isImageFile(file.getSuffix())) {//图片
                    ImageLoader.with(mContext)
                            .load("file://" + file.getPath())
                            .placeholder(isNightMode ? R.color.gray_300 : R.color.gray_100)
                            .apply(ImageTransformHelper.wrap(new com.bumptech.glide.load.resource.bitmap.CenterCrop()))
                            .into(imageView);
                } else {
                    // Files that are not images get a static icon chosen from their suffix.
                    imageView.setImageResource(AppUtils.getFileIconRes(file.getSuffix()));
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, DirectoryFile item) {
        // The values 1, 2 and 3 match the addItemType registrations in the constructor; any other
        // type binds nothing.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.dirName, item.getName())
                        .setText(R.id.folder_num, item.getCount() + "")
                        .addOnClickListener(R.id.keep_choice);
                setFileIcon(helper, item);

                helper.setTextColor(R.id.dirName, mContext.getResources().getColor(isNightMode ? R.color.textColorPrimaryNight : R.color.textColorPrimaryDay));
                helper.setTextColor(R.id.folder_num, mContext.getResources().getColor(isNightMode ? R.color.textColorPrimaryNight : R.color.textColorPrimaryDay));

                break;
            case 2:
                setFileIcon(helper, item);
                helper.setText(R.id.tv_name, item.getName())
                        .setText(R.id.ifFile_create_date, item.getCreateTime())
                        .setText(R.id.file_size, item.getSize());

                helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(isNightMode ? R.color.textColorPrimaryNight : R.color.textColorPrimaryDay));
                helper.setTextColor(R.id.ifFile_create_date, mContext.getResources().getColor(isNightMode ? R.color.textColorSecondary : R.color.textColorSecondaryDay));
                helper.setTextColor(R.id.file_size, mContext.getResources().getColor(isNightMode ? R.color.textColorSecondary : R.color.textColorSecondaryDay));
                break;

            case 3:
                // The settings row carries no item data, so only its text colors are set;
                // !isNightMode selects the Day colors, which is the same choice the other rows
                // make.
                helper.setTextColor(R.id.tv_settings_content, mContext.getResources().getColor(!isNightMode ? R.color.textColorPrimaryDay : R.color.textColorPrimaryNight));
                helper.setTextColor(R.id.tv_settings_notice, mContext.getResources().getColor(!isNightMode ? R.color.textColorSecondaryDay : R.color.textColorSecondary));
                break;

        }
    }
}
