/*
 * Binds FileInfo records into three layouts picked by view type: 0 for item_decrypt_file grid
 * cells, 2 for staggered cells and 1 for item_file_info list rows. Grid and staggered cells go
 * through bindSelectableItem and bindFileItem, list rows through bindItemView, and all of them
 * reach loadFileIcon for a thumbnail or suffix icon. The setters only store flags and notify
 * nothing, so callers must rebind for a change to show.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindColor;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.widgets.RatioImageView;

import java.util.HashSet;
import java.util.Random;

import unnamed.AppUtils;
import unnamed.DeviceUtil;
import unnamed.Logger;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.FormatUtils;
import com.zalvatra.anzenbokusu.utils.ThumbnailUtil;

public class DecryptFileAdapter extends
                                BaseMultiItemQuickAdapter<FileInfo, BaseViewHolder> {

  /**
   * Maps a layout position to its value from randomWidth, so a staggered cell keeps the same size
   * each time it is rebound.
   */
  private SparseIntArray itemOffsets = new SparseIntArray();
  /**
   * When non-null, grid cells switch to cover-picking mode and the item with this encrypt name
   * gets the cover mark.
   */
  private String coverEncryptName;
  /**
   * In edit mode check boxes show each item's checked state and list rows tint checked
   * backgrounds; outside it the boxes are hidden and backgrounds stay white.
   */
  private boolean editMode;
  private boolean showDeleteTime;
  /**
   * Only handed out by getSelectedItems; nothing in this class adds to it or clears it.
   */
  private HashSet<Integer> selectedItems = new HashSet<>();
  private int halfScreenWidth;
  private int accentColor;

  /**
   * Nothing in this class sets it; DecryptFileAdapter_ViewBinding fills it from R.color.white, and
   * until then it holds the int default 0.
   */
  @BindColor(R.color.white)
  int mColorWhite;

  public DecryptFileAdapter() {
    super(null);
    addItemType(0, R.layout.item_decrypt_file);
    addItemType(2, R.layout.item_decrypt_file_staggered);
    addItemType(1, R.layout.item_file_info);
    // Accent colour from preferences, falling back to colorAccent; it is read here and again only
    // in refreshAccentColor.
    accentColor =
        PrefUtils.getInt("accent_color",
            App.getContext().getResources().getColor(R.color.colorAccent));
    halfScreenWidth = DeviceUtil.getScreenWidth() / 2;
  }

  /**
   * Does nothing for a null view; previewable files get their thumbnail drawn with its rotation,
   * and other files get a small or large icon picked by suffix.
   */
  private void loadFileIcon(ImageView imageView, FileInfo fileInfo, boolean smallIcon) {
    if (imageView != null) {
      if (ThumbnailUtil.isPreviewable(fileInfo)) {
        ThumbnailUtil.loadImage(imageView, fileInfo.getThumbnail(),
            mContext, false, false, null, smallIcon,
            fileInfo.getRotate());
      } else {
        String suffix = fileInfo.getSuffix();
        int resId = smallIcon ? AppUtils.getSmallFileIconResId(suffix) : AppUtils.getFileIconResId(suffix);
        imageView.setImageResource(resId);
      }
    }
  }

  private void bindFileItem(BaseViewHolder helper, FileInfo fileInfo, boolean smallIcon) {
    // Previewable files hide the name label. The cell is always drawn unselected here, so grid and
    // staggered cells show selection only through the check box.
    if (ThumbnailUtil.isPreviewable(fileInfo)) {
      helper.setVisible(R.id.file_name_tv, false);
    } else {
      helper.setVisible(R.id.file_name_tv, true);
      helper.setText(R.id.file_name_tv, fileInfo.getOriginName());
    }

    ViewGroup background = helper.getView(R.id.background);
    ImageView imageView = helper.getView(R.id.file_iv);

    bindUnselectedItem(background, imageView, fileInfo, smallIcon);
  }

  private void bindItemView(ViewGroup background, ImageView imageView, FileInfo fileInfo, boolean smallIcon) {
    if (editMode) {
      bindSelectedItem(background, imageView, fileInfo, smallIcon);
    } else {
      bindUnselectedItem(background, imageView, fileInfo, smallIcon);
    }
  }

  private void bindSelectableItem(BaseViewHolder helper, FileInfo fileInfo) {
    bindFileItem(helper, fileInfo, false);
    // Registers the check box for click and long-click callbacks so the adapter's child listeners
    // fire for it.
    helper.addOnClickListener(R.id.check_box);
    helper.addOnLongClickListener(R.id.check_box);
    if (editMode) {
      helper.setChecked(R.id.check_box, fileInfo.isChecked());
      helper.setVisible(R.id.check_box, true);
    } else {
      helper.setVisible(R.id.check_box, false);
    }
  }

  /**
   * Scales halfScreenWidth by a factor in [1, 1.5); with 540 this yields 540 up to 809 after
   * truncation.
   */
  private int randomWidth() {
    Random random = new Random();
    float randomScale = 1f + random.nextFloat() / 2;
    return (int) (halfScreenWidth * randomScale);
  }

  private int getItemWidth(int position) {
    try {
      // A position with no stored width gets a new width; any other position reuses its
      // stored one.
      if (itemOffsets.indexOfKey(position) < 0) {
        int width = randomWidth();
        itemOffsets.put(position, width);
        return width;
      } else {
        return itemOffsets.get(position);
      }
    } catch (Exception e) {
      Logger.logStackTrace();
      // When the lookup throws, the stack trace is logged and a quarter of the screen width is
      // returned, e.g. 270 for 540, without being cached.
      return halfScreenWidth / 2;
    }
  }

  /**
   * Remaining ms is 5184000000 + 60000 minus the elapsed time, split into whole days, hours and
   * minutes; the largest non-zero unit picks the string, with the singular form for exactly 1. An
   * elapsed time of 0 gives day 60; an elapsed 5184000000 leaves 60000 ms, so minute is 1. Past
   * the total, every part is zero or negative and the minute string takes that value.
   */
  private String formatDeleteTime(Long deleteTime) {
    if (deleteTime == null) {
      return "";
    }
    long remainTime = 5184000000L + 60000 - (System.currentTimeMillis() - deleteTime);
    long day = remainTime / (24 * 3600 * 1000);
    long hour = (remainTime - day * (24 * 3600 * 1000)) / (3600 * 1000);
    long minute = (remainTime - day * (24 * 3600 * 1000) - hour * (3600 * 1000)) / (60 * 1000);
    if (day > 0) {
      if (day == 1) {
        return mContext.getString(R.string.delete_file_time_one_day);
      } else {
        return mContext.getString(R.string.delete_file_time_day, day);
      }
    } else if (hour > 0) {
      if (hour == 1) {
        return mContext.getString(R.string.delete_file_time_one_hour);
      } else {
        return mContext.getString(R.string.delete_file_time_hour, hour);
      }
    } else {
      if (minute == 1) {
        return mContext.getString(R.string.delete_file_time_one_minute);
      } else {
        return mContext.getString(R.string.delete_file_time_minute, minute);
      }
    }
  }

  public void setShowDeleteTime(boolean showDeleteTime) {
    this.showDeleteTime = showDeleteTime;
  }

  public void bindSelectedItem(ViewGroup background, ImageView imageView, FileInfo fileInfo, boolean smallIcon) {
    if (fileInfo.isChecked()) {
      background.setBackgroundColor(0x262196F3);
    } else {
      background.setBackgroundColor(mColorWhite);
    }
    loadFileIcon(imageView, fileInfo, smallIcon);
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
  }

  /**
   * Repaints only the background for the current checked state without reloading the icon, letting
   * a caller update one cell's selection look without rebinding it.
   */
  public void updateSelectionBackground(ViewGroup background, FileInfo fileInfo) {
    if (fileInfo.isChecked()) {
      background.setBackgroundColor(0x262196F3);
    } else {
      background.setBackgroundColor(mColorWhite);
    }
  }

  public void setCoverEncryptName(String coverEncryptName) {
    this.coverEncryptName = coverEncryptName;
  }

  public void bindUnselectedItem(ViewGroup background, ImageView imageView, FileInfo fileInfo, boolean smallIcon) {
    if (background != null) {
      background.setBackgroundColor(mColorWhite);
    }
    loadFileIcon(imageView, fileInfo, smallIcon);
  }

  public void resetItemBackground(ViewGroup background) {
    if (background != null) {
      background.setBackgroundColor(mColorWhite);
    }
  }

  public HashSet<Integer> getSelectedItems() {
    return selectedItems;
  }

  @Override
  protected void convert(BaseViewHolder helper, FileInfo item) {
    // Dispatches on the view types registered in the constructor; any other type binds nothing
    // here but still reaches the duration step below.
    switch (helper.getItemViewType()) {
      case 0:
        // Without a cover name a grid cell binds like a staggered one without the sizing; with one
        // the check box is hidden and only the matching item shows the accent-tinted cover mark.
        if (coverEncryptName == null) {
          bindSelectableItem(helper, item);
        } else {
          bindFileItem(helper, item, false);
          helper.setVisible(R.id.check_box, false);
          ImageView coverMarkIv = helper.getView(R.id.cover_mark_iv);
          if (coverEncryptName.equals(item.getEncryptName())) {
            coverMarkIv.setVisibility(View.VISIBLE);
          } else {
            coverMarkIv.setVisibility(View.GONE);
          }
          coverMarkIv.setColorFilter(accentColor);
        }
        break;
      case 2:
        bindSelectableItem(helper, item);
        RatioImageView imageView = helper.getView(R.id.file_iv);
        // Passes halfScreenWidth and the cached per-position value, so a position keeps the same
        // pair across rebinds.
        imageView.setOriginalSize(
            halfScreenWidth,
            getItemWidth(helper.getLayoutPosition())
        );
        break;
      case 1:
        ViewGroup background = helper.getView(R.id.background);
        ImageView imageView1 = helper.getView(R.id.file_iv);
        bindItemView(background, imageView1, item, true);
        helper.setText(R.id.file_name_tv, item.getOriginName());
        helper.setText(R.id.file_create_time_tv, item.getCreateTime());
        if (!showDeleteTime) {
          helper.setText(R.id.file_size_tv, item.getSize());
        } else {
          helper.setText(R.id.file_size_tv, formatDeleteTime(item.getDeleteTime()));
        }
        break;
      default:
        break;
    }
    // Only items whose type is 2 show the overlay. For grid and staggered cells the image size
    // string is parsed as a long, unparsable text is logged and counts as 0, and a formatted "0"
    // is shown as empty text; list rows only toggle visibility.
    if (2 == item.getType()) {
      if (helper.getItemViewType() == 0 || 2 == helper.getItemViewType()) {
        long size = 0;
        if (!TextUtils.isEmpty(item.getImageSize())) {
          try {
            size = Long.valueOf(item.getImageSize());
          } catch (Exception e) {
            Logger.logError(e.toString());
          }
        }
        String durationStr = FormatUtils.formatMinuteSecond(size);
        if ("0".equals(durationStr)) {
          helper.setText(R.id.video_icon_iv, "");
        } else {
          helper.setText(R.id.video_icon_iv, durationStr);
        }
      }
      helper.setVisible(R.id.video_icon_iv, true);
    } else {
      helper.setVisible(R.id.video_icon_iv, false);
    }
  }

  /**
   * Unchecks every item in mData, but calls no notify method and leaves selectedItems untouched,
   * so views change only when the caller rebinds.
   */
  public void clearSelection() {
    for (FileInfo fileInfo : mData) {
      fileInfo.setChecked(false);
    }
  }

  public void refreshAccentColor() {
    accentColor =
        PrefUtils.getInt("accent_color",
            App.getContext().getResources().getColor(R.color.colorAccent));
  }
}
