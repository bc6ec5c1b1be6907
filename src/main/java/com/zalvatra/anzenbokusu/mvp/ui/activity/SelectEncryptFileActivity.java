/*
 * Shows the files of one type, either photos and videos from one bucket in a three-column grid or
 * other types in a list, and lets the user pick from them. In encrypt mode the user builds a
 * multi-selection by tapping, by dragging after a long press, or with the select-all menu item,
 * and the FAB posts that selection as an EncryptFilesEvent and closes the screen. In one of four
 * pick modes, chosen by boolean intent extras, the first file hit is copied or cropped into a
 * wallpaper or avatar location, and the screen finishes. The presenter loads the data and calls
 * showFiles and hideLoading back. The shared selection state is the FileInfo checked flags,
 * selectedFiles and allSelected, and refreshSelectionUi keeps the toolbar count and the select-all
 * icon in step with it. Each BaseActivity hook also checks the installed package and can end the
 * process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.util.TypedValue;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.button.MaterialButton;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SelectEncryptFileAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AlertDialogs;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.IntentUtils;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.AutoScrollTouchListener;
import com.zalvatra.anzenbokusu.widgets.DragSelectTouchListener;
import com.zalvatra.anzenbokusu.widgets.GridSpacingItemDecoration;
import com.zalvatra.anzenbokusu.widgets.ItemDividerDecoration;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.AppHideWallpaperEvent;
import unnamed.AvatarChangedEvent;
import unnamed.BlackHoleWallpaperEvent;
import unnamed.EncryptFilesEvent;
import unnamed.Logger;
import unnamed.RefreshFilesEvent;
import unnamed.SelectEncryptFilePresenter;
import unnamed.SelectFileView;
import unnamed.WallpaperSetEvent;

/**
 * Implements SelectFileView so the presenter can push results back through showFiles, hideLoading
 * and showMessage.
 */
public class SelectEncryptFileActivity extends BaseActivity implements SelectFileView {

    /**
     * Spinner container, hidden by hideLoading once the presenter has finished loading.
     */
    @BindView(R.id.progress_group)
    LinearLayout mProgressGroup;

    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    /**
     * Hidden in pick modes (initData) and when the list turns out empty (showFiles), so a click
     * only reaches onClick in encrypt mode with data.
     */
    @BindView(R.id.fab_btn)
    MaterialButton mFabBtn;

    SelectEncryptFileAdapter fileAdapter;

    SelectEncryptFilePresenter filePresenter;

    /**
     * Read from extra_file_type with default 1; 1 and 2 get the media treatment (grid, check
     * boxes, bucket loading), and every other value gets the plain list.
     */
    private int fileType;
    /**
     * When none of the four pick flags is set, isNormalMode is true and taps build an encryption
     * selection. If several are set, the if-chains in the click handlers take app-hide first, then
     * black hole, then wallpaper, then avatar.
     */
    private boolean isAvatarChoice;
    private boolean isWallpaperChoice;
    private boolean isBlackHoleWallpaperChoice;
    private boolean isAppHideWallpaperChoice;
    /**
     * Passed to loadFilesByBucket along with the bucket id.
     */
    private boolean isVideo;
    /**
     * Assigned only in onPrepareOptionsMenu outside pick modes; refreshSelectionUi dereferences
     * it, so it must not run before the menu has been prepared.
     */
    private MenuItem selectAllMenuItem;
    /**
     * Holds the same FileInfo objects as the adapter data, in the order they were checked; this
     * list itself is what goes into EncryptFilesEvent.
     */
    private List<FileInfo> selectedFiles = new ArrayList<>();
    private boolean allSelected; // 记录当前是否全选
    /**
     * Set by the up button and by back so that onStop does not treat that exit as leaving the
     * wallpaper pick.
     */
    private boolean isNavigatingBack = false;
    /**
     * Both listeners are created in initData; onItemLongClick uses autoScrollListener, so a long
     * press before initData has run would find it null.
     */
    private AutoScrollTouchListener autoScrollListener = null;
    private DragSelectTouchListener dragSelectListener = null;
    private DragSelectTouchListener.Mode selectionMode = DragSelectTouchListener.Mode.Simple;

    /**
     * Brings one row's check visuals in line with the item. If the row's view is bound it is
     * updated in place; otherwise notifyItemChanged makes the adapter rebind it later from the
     * FileInfo state.
     */
    private void updateItemCheckState(int position, FileInfo item, boolean checked) {
        if (isMediaType()) {
            // The lookup yields null when no bound view holder exists for that position, for
            // example when the row is scrolled off screen.
            CheckBox checkbox = (CheckBox) fileAdapter.getViewByPosition(mRecyclerView, position, R.id.btn_see_select);
            if (checkbox != null) {
                checkbox.setChecked(checked);
            } else {
                fileAdapter.notifyItemChanged(position);
            }
        } else {
            // List rows show selection by swapping two icons, so both views are fetched and handed
            // to the adapter together.
            ImageView imageViewSelected = (ImageView) fileAdapter.getViewByPosition(mRecyclerView, position, R.id.img_file_checked);
            ImageView imageViewUnselected = (ImageView) fileAdapter.getViewByPosition(mRecyclerView, position, R.id.img_file_icon);
            if (imageViewSelected != null) {
                fileAdapter.updateSelectState(imageViewUnselected, imageViewSelected, item, true);
            } else {
                fileAdapter.notifyItemChanged(position);
            }
        }
    }

    // 正常模式(加密，不是仅选择壁纸)
    private boolean isNormalMode() {
        // The exact complement of isPickMode: encrypt mode means no pick flag is set.
        return !isWallpaperChoice && !isAppHideWallpaperChoice && !isBlackHoleWallpaperChoice && !isAvatarChoice;
    }

    private boolean isMediaType() {
        return 1 == fileType || 2 == fileType;
    }

    // 选择壁纸模式(黑洞壁纸，自定义应用隐藏壁纸，用户头像，普通壁纸)
    private boolean isPickMode() {
        return isWallpaperChoice || isAppHideWallpaperChoice || isBlackHoleWallpaperChoice || isAvatarChoice;
    }

    private void setupRecyclerView() {
        // The layout never resizes to fit its content, so RecyclerView can skip a full relayout
        // when items change.
        mRecyclerView.setHasFixedSize(true);

        // Same test as isMediaType.
        if (1 == fileType || 2 == fileType) {
            mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 3));
            // Spacing of 1 dp converted to pixels and truncated by the int cast; at density 3.0
            // that gives 3 px, at 2.625 it gives 2 px.
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, getResources().getDisplayMetrics()), 3));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addItemDecoration(new ItemDividerDecoration(this,
                    LinearLayoutManager.VERTICAL, 70));
        }
        fileAdapter = new SelectEncryptFileAdapter(fileType);
        // Both flags are true only for the media types, so grid cells show a check box.
        fileAdapter.setShowCheckBox(isMediaType());
        // Photos and videos use the grid rows (check box), other types the list rows
        fileAdapter.setEditMode(isMediaType());

        if (1 != fileType && 2 != fileType) {
            fileAdapter.openLoadAnimation(3);  // 视频/照片没有动画
        }
        mRecyclerView.setAdapter(fileAdapter);

        // The title stays empty until showFiles writes the "0/N" counter.
        if (isNormalMode()) {
            toolbar.setTitle("");
        }

        // Media comes from one bucket named by extra_bucket_id; fileType and the pick flags must
        // already be set, and filePresenter must not be null by this point.
        if (isMediaType()) {
            filePresenter.loadFilesByBucket(getIntent().getStringExtra("extra_bucket_id"), isVideo);
        } else {
            filePresenter.loadFiles(fileType);
        }

        // Listeners are attached only after fileAdapter exists, since they are set on it.
        setupListeners();
    }

    /**
     * Row clicks and child-view clicks both go through onItemClick. Only the row click then
     * repaints the row from the returned item's checked flag.
     */
    private void setupListeners() {
        fileAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onItemClick(adapter, position);
        });

        fileAdapter.setOnItemClickListener((adapter, view, position) -> {
            FileInfo item = onItemClick(adapter, position);
            if (null == item) {
                return;
            }
            updateItemCheckState(position, item, item.isChecked());
        });

        // Returning true marks the long press as consumed; the actual selection happens through
        // the drag listener.
        fileAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            onItemLongClick(adapter, position);
            return true;
        });
        fileAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            onItemLongClick(adapter, position);
            return true;
        });
    }

    /**
     * Flips the flag, then applies it to every item. For example, with 3 of 5 selected allSelected
     * is false, so it becomes true and all 5 end up selected.
     */
    private void toggleSelectAll() {
        allSelected = !allSelected;
        selectAll(allSelected);
        refreshSelectionUi();
    }

    /**
     * Its Boolean result is ignored by both long-click listeners; false only means there was no
     * item to start from.
     */
    private Boolean onItemLongClick(BaseQuickAdapter adapter, int position) {
        FileInfo item;
        try {
            // A failed lookup or cast is logged and treated like a tap on empty space.
            item = (FileInfo) adapter.getItem(position);
        } catch (Exception e) {
            Logger.e(e.toString());
            return false;
        }

        // 点到空白位置了
        if (null == item) {
            return false;
        }
        Logger.d("position: " + position + " ,item：" + item.toString());

        // 长按进入拖拽选择模式
        autoScrollListener.startDragSelection(position);
        return true;
    }

    /**
     * Drag-selection counterpart of onItemClick. It applies the same per-mode action, but it also
     * repaints the row itself because no click listener does so on this path. Returns null on
     * blank space or a failed lookup.
     */
    private FileInfo selectItemAt(int position) {
        FileInfo item = null;
        try {
            item = fileAdapter.getItem(position);
        } catch (Exception e) {
            Logger.e(e.toString());
            return null;
        }

        // 点到空白位置了
        if (null == item) {
            return null;
        }
        Logger.d("position: " + position + "  ,item：" + item.toString());

        // Each wallpaper pick clears the target directory, copies the original file into it,
        // stores 2 as the type and the directory as the path, posts the matching event plus
        // RefreshFilesEvent, and finishes.
        if (isAppHideWallpaperChoice) { // 应用隐藏锁壁纸
            FileUtils.clearDir(PathUtils.getHideWallpaperPath());
            FileUtils.copyFile(item.getOriginPath(), PathUtils.getHideWallpaperPath());
            PrefUtils.putInt("app_hide_wallpaper_type", 2);
            PrefUtils.putString("app_hide_wallpaper_path", PathUtils.getHideWallpaperPath());
            EventBus.getDefault().post(new AppHideWallpaperEvent());
            EventBus.getDefault().post(new RefreshFilesEvent());
            finish();
        } else if (isBlackHoleWallpaperChoice) { // 黑洞锁壁纸
            FileUtils.clearDir(PathUtils.getBlackHoleWallpaperPath());
            FileUtils.copyFile(item.getOriginPath(), PathUtils.getBlackHoleWallpaperPath());
            PrefUtils.putInt("app_hide_black_hole_wallpaper_type", 2);
            PrefUtils.putString("app_hide_black_hole_wallpaper_path", PathUtils.getBlackHoleWallpaperPath());
            EventBus.getDefault().post(new BlackHoleWallpaperEvent());
            EventBus.getDefault().post(new RefreshFilesEvent());
            finish();
        } else if (isWallpaperChoice) { // 普通壁纸
            FileUtils.clearDir(PathUtils.getCustomWallpaperPath());
            FileUtils.copyFile(item.getOriginPath(), PathUtils.getCustomWallpaperPath());
            PrefUtils.putInt("wallpaper_type", 2);
            PrefUtils.putString("wallpaper_path", PathUtils.getCustomWallpaperPath());
            EventBus.getDefault().post(new WallpaperSetEvent());
            EventBus.getDefault().post(new RefreshFilesEvent());
            finish();
        } else if (isAvatarChoice) { // 用户头像
            // The crop result comes back in onActivityResult under request code 1001, which then
            // stores the avatar path.
            launchCrop(1001, PathUtils.getFileUri(this, new File(item.getOriginPath()))
                    , PathUtils.getAvatarPath());
        } else {
            // 加密模式
            item.setChecked(!item.isChecked());
            if (item.isChecked()) {
                selectedFiles.add(item);
            } else {
                selectedFiles.remove(item);
            }

            // 判断是否全选
            allSelected = selectedFiles.size() == fileAdapter.getData().size();

            refreshSelectionUi();
        }
        // Runs for every branch, including pick modes after finish() has been requested.
        updateItemCheckState(position, item, item.isChecked());
        return item;
    }

    /**
     * Returns the item so the row-click listener can repaint it; null means a tap on empty space
     * or a failed lookup.
     */
    private FileInfo onItemClick(BaseQuickAdapter adapter, int position) {
        FileInfo item = null;
        try {
            item = (FileInfo) adapter.getItem(position);
        } catch (Exception e) {
            Logger.e(e.toString());
            return null;
        }

        // 点到空白位置了
        if (null == item) {
            return null;
        }
        Logger.d("position: " + position + "  ,item：" + item.toString());

        if (isAppHideWallpaperChoice) { // 应用隐藏锁壁纸
            FileUtils.clearDir(PathUtils.getHideWallpaperPath());
            FileUtils.copyFile(item.getOriginPath(), PathUtils.getHideWallpaperPath());
            PrefUtils.putInt("app_hide_wallpaper_type", 2);
            PrefUtils.putString("app_hide_wallpaper_path", PathUtils.getHideWallpaperPath());
            EventBus.getDefault().post(new AppHideWallpaperEvent());
            EventBus.getDefault().post(new RefreshFilesEvent());
            finish();
        } else if (isBlackHoleWallpaperChoice) { // 黑洞锁壁纸
            FileUtils.clearDir(PathUtils.getBlackHoleWallpaperPath());
            FileUtils.copyFile(item.getOriginPath(), PathUtils.getBlackHoleWallpaperPath());
            PrefUtils.putInt("app_hide_black_hole_wallpaper_type", 2);
            PrefUtils.putString("app_hide_black_hole_wallpaper_path", PathUtils.getBlackHoleWallpaperPath());
            EventBus.getDefault().post(new BlackHoleWallpaperEvent());
            EventBus.getDefault().post(new RefreshFilesEvent());
            finish();
        } else if (isWallpaperChoice) { // 普通壁纸
            FileUtils.clearDir(PathUtils.getCustomWallpaperPath());
            FileUtils.copyFile(item.getOriginPath(), PathUtils.getCustomWallpaperPath());
            PrefUtils.putInt("wallpaper_type", 2);
            PrefUtils.putString("wallpaper_path", PathUtils.getCustomWallpaperPath());
            EventBus.getDefault().post(new WallpaperSetEvent());
            EventBus.getDefault().post(new RefreshFilesEvent());
            finish();
        } else if (isAvatarChoice) { // 用户头像
            launchCrop(1001, PathUtils.getFileUri(this, new File(item.getOriginPath()))
                    , PathUtils.getAvatarPath());
        } else {
            // 加密模式
            item.setChecked(!item.isChecked());
            if (item.isChecked()) {
                selectedFiles.add(item);
            } else {
                selectedFiles.remove(item);
            }

            // 判断是否全选
            allSelected = selectedFiles.size() == fileAdapter.getData().size();

            refreshSelectionUi();
        }
        return item;
    }

    /**
     * Rebuilds selectedFiles from scratch so it matches the adapter data in adapter order; passing
     * false simply leaves it empty.
     */
    private void selectAll(boolean allSelected) {
        selectedFiles.clear();
        List<FileInfo> items = fileAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            FileInfo item = items.get(i);
            item.setChecked(allSelected);
            if (allSelected) {
                selectedFiles.add(item);
            }
            // Every position is refreshed, and rows that are off screen fall back to
            // notifyItemChanged inside updateItemCheckState.
            updateItemCheckState(i, item, allSelected);
        }
    }

    /**
     * resolveActivity returns null when no installed app handles the crop intent; in that case a
     * toast replaces the launch, which would otherwise throw ActivityNotFoundException.
     */
    private void launchCrop(int requestCode, Uri uri, String path) {
        Intent intent = IntentUtils.buildCropIntent(this, uri, path, 1);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, requestCode);
        } else {
            ToastUtils.showShort(this, getString(R.string.unable_to_crop));
        }
    }

    private void refreshSelectionUi() {
        // The icon reflects allSelected, which is recomputed on each toggle and by
        // toggleSelectAll.
        selectAllMenuItem.setIcon(allSelected ? R.mipmap.ic_check_box_outline_white_30dp : R.mipmap.ic_checkbox_blank_outline_30dp);
        // 只有最初的加密页有选中数量
        if (isNormalMode()) {
            // Counter as selected over total, for example "3/10".
            toolbar.setTitle(selectedFiles.size() + "/" + fileAdapter.getData().size());
        }
    }

    @Override
    public void hideLoading() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        try {
            isVideo = getIntent().getBooleanExtra("extra_video", false);
            // 壁纸选择
            isWallpaperChoice = getIntent().getBooleanExtra("extra_choose_wallpaper", false);
            // 应用隐藏锁定壁纸选择
            isAppHideWallpaperChoice = getIntent().getBooleanExtra("extra_choose_app_hide_wallpaper", false);
            // 黑洞锁壁纸选择
            isBlackHoleWallpaperChoice = getIntent().getBooleanExtra("extra_choose_app_hide_black_hole_wallpaper", false);
            // 个人头像选择
            isAvatarChoice = getIntent().getBooleanExtra("extra_choose_avatar", false);
            // Pick modes show the album name as the title and have no FAB, because a single tap
            // completes the pick.
            if (isPickMode()) {
                toolbar.setTitle(getIntent().getStringExtra("extra_album_name"));
                mFabBtn.setVisibility(View.GONE);
            }
            // The pick flags and fileType are set before setupRecyclerView because it reads both
            // to choose the layout, the data source and the title.
            fileType = getIntent().getIntExtra("extra_file_type", 1);
            Logger.d("file type: " + fileType);
            setupRecyclerView();

            // Queries read the adapter's own selected positions, while changes go through
            // selectItemAt, which toggles each item it is given.
            DragSelectTouchListener.SelectionCallback callback = new DragSelectTouchListener.SelectionCallback() {

                @Override
                public boolean isSelected(int index) {
                    return fileAdapter.getSelectedPositions().contains(index);
                }

                @Override
                public Set<Integer> getSelection() {
                    return fileAdapter.getSelectedPositions();
                }

                @Override
                public void selectRange(int start, int end, boolean isSelected, boolean isLongPress) {
                    Logger.d("start $start end $end isSelected $isSelected");
                    // A pick mode handles only the long-pressed item, never a dragged range.
                    if (isPickMode()) {
                        if (isLongPress) {
                            selectItemAt(start);
                        }
                        return;
                    }
                    // The range is inclusive and each position is toggled. For example, start 2
                    // and end 5 flip rows 2, 3, 4 and 5, so rows that were already checked become
                    // unchecked.
                    if (start == end) {
                        selectItemAt(start);
                    } else {
                        for (int i = start; i < end + 1; i++) {
                            selectItemAt(i);
                        }
                    }
                }
            };

            // Only autoScrollListener is added to the RecyclerView; it forwards drag gestures to
            // dragSelectListener.
            dragSelectListener = new DragSelectTouchListener(callback);
            dragSelectListener.setMode(selectionMode);

            autoScrollListener = new AutoScrollTouchListener();
            autoScrollListener.setAutoScrollDistance(32);
            autoScrollListener.setDragSelectTouchListener(dragSelectListener);
            dragSelectListener.setMode(selectionMode);
            mRecyclerView.addOnItemTouchListener(autoScrollListener);

            // 校验签名、版本号、版本名与应用类，不符则打开说明页并退出
            try {
                // Flag 64 is PackageManager.GET_SIGNATURES; only the first signature of the
                // package is hashed.
                Context context = App.getInstance();
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder hexBuilder = new StringBuilder();
                // The MD5 digest of the signature bytes is turned into lowercase hex, with a "0"
                // added before each single-digit byte. For example, byte 0x0a becomes "0a", so the
                // 16 digest bytes always yield 32 characters.
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signatureBytes);
                byte[] digest = md5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                        hexBuilder.append("0");
                        hex = Integer.toHexString(digest[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digest[i] & 0xff);
                    }
                    hexBuilder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getInstance().getPackageManager()
                            .getPackageInfo(App.getInstance().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // The version code has to equal 608 exactly.
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // Each expected value and the page to open are stored Base64-encoded (flag
                        // 0 is Base64.DEFAULT); after decoding, the text is split on "|" and the
                        // second field is used.
                        intent.setData(Uri.parse(new String(Base64.decode("NTkxOTM2NDkxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        // System.exit ends the whole process right after the VIEW intent is sent;
                        // this method uses exit status 21, and the other hooks use their own
                        // numbers.
                        System.exit(21);
                    }
                    // Next the version name is compared with the decoded value.
                    if (!new String(Base64.decode("LTU0OTk3MTEwMXwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("NTkxOTM2NDkxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(21);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                // The runtime class name of the application object must match the decoded name.
                if (!new String(Base64.decode("LTE5NzA3NzU0MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                        .equals(App.getInstance().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("NTkxOTM2NDkxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(21);
                }
                // Last, the 32-character signature hex built above is compared.
                if (!new String(Base64.decode("LTU4MjEyMTgzOHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(hexBuilder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("NTkxOTM2NDkxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(21);
                }
                // Reaching here means every comparison matched, and initData returns normally.
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            // sneakyThrow rethrows checked exceptions such as NameNotFoundException or
            // NoSuchAlgorithmException unchanged, even though this method declares none; the outer
            // throw is there only because sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void showMessage(String message) {
        // Any loading indicator is cleared before the message is shown.
        dismissLoading();
        ToastUtils.show(message);
    }

    @Override
    public void initView() {
        try {
            // Points the BaseActivity presenter field at filePresenter and binds this view to it,
            // so later presenter callbacks reach showFiles and the others.
            presenter = filePresenter;
            presenter.attachView(this);
            // 校验签名、版本号、版本名与应用类，不符则打开说明页并退出
            try {
                // Same package check as in initData, with exit status 32 on a mismatch.
                Context context = App.getInstance();
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder hexBuilder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signatureBytes);
                byte[] digest = md5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                        hexBuilder.append("0");
                        hex = Integer.toHexString(digest[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digest[i] & 0xff);
                    }
                    hexBuilder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getInstance().getPackageManager()
                            .getPackageInfo(App.getInstance().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTE3NDM5MzMyNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(32);
                    }
                    if (!new String(Base64.decode("LTE1ODc5MzY3Mjd8MTAuMS4x", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTE3NDM5MzMyNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(32);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("MTkzMTA3MzA4MXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                        .equals(App.getInstance().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTE3NDM5MzMyNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(32);
                }
                if (!new String(Base64.decode("LTQ2MjE5ODc2M3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(hexBuilder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTE3NDM5MzMyNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(32);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void initListener() {
        try {
            // The base listener setup runs first, and the package check follows with exit status
            // 85.
            super.initListener();
            // 校验签名、版本号、版本名与应用类，不符则打开说明页并退出
            try {
                Context context = App.getInstance();
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder hexBuilder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signatureBytes);
                byte[] digest = md5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                        hexBuilder.append("0");
                        hex = Integer.toHexString(digest[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digest[i] & 0xff);
                    }
                    hexBuilder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getInstance().getPackageManager()
                            .getPackageInfo(App.getInstance().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTIwNTMzNjUwNzJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(85);
                    }
                    if (!new String(Base64.decode("MjEzOTUwNDcwMnwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTIwNTMzNjUwNzJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(85);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("ODMwODI3NTM3fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0)).split("\\|")[1]
                        .equals(App.getInstance().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTIwNTMzNjUwNzJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(85);
                }
                if (!new String(Base64.decode("MTc5NTQxNTA3MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(hexBuilder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTIwNTMzNjUwNzJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(85);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public int getLayoutId() {
        try {
            // 校验签名、版本号、版本名与应用类，不符则打开说明页并退出
            try {
                // Same package check again, with exit status 29.
                Context context = App.getInstance();
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder hexBuilder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signatureBytes);
                byte[] digest = md5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                        hexBuilder.append("0");
                        hex = Integer.toHexString(digest[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digest[i] & 0xff);
                    }
                    hexBuilder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getInstance().getPackageManager()
                            .getPackageInfo(App.getInstance().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTE3MjI0MzAwNjV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(29);
                    }
                    if (!new String(Base64.decode("MTM0MDAzODc2OXwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTE3MjI0MzAwNjV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(29);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTEzMTA4MzUyMTd8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                        .equals(App.getInstance().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTE3MjI0MzAwNjV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(29);
                }
                if (!new String(Base64.decode("LTc2MTkwODk0N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(hexBuilder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTE3MjI0MzAwNjV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(29);
                }
                // The layout id is returned only when every comparison matched; on a mismatch the
                // process has already exited.
                return R.layout.activity_select_encrypt_file;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void showFiles(List<FileInfo> items) {
        // Replaces the whole list. A null list skips the empty-view branch below.
        fileAdapter.setNewData(items);
        // 文件列表为空的情况
        if (items != null && items.size() == 0) {
            // The empty view is placed in the RecyclerView's parent, and the FAB is hidden because
            // there is nothing to encrypt.
            fileAdapter.setEmptyView(R.layout.fragment_encrypt_empty, (ViewGroup) mRecyclerView.getParent());
            mFabBtn.setVisibility(View.GONE);
        }
        if (isNormalMode()) {
            // The counter restarts at zero over the new total.
            toolbar.setTitle("0/" + fileAdapter.getData().size());
        }
        // Re-runs onPrepareOptionsMenu so the select-all item is looked up and its visibility
        // follows the new data size.
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed crop leaves the screen open so the user can pick again.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 1001 is the code passed to launchCrop for the avatar; the crop has written to the avatar
        // path, which is now stored and announced.
        if (requestCode == 1001) {
            PrefUtils.putString("account_avatar_path", PathUtils.getAvatarPath());
            EventBus.getDefault().post(new RefreshFilesEvent());
            EventBus.getDefault().post(new AvatarChangedEvent());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isNavigatingBack = true;
    }

    @OnClick(R.id.fab_btn)
    public void onClick() {
        // Nothing selected: only a toast, and the screen stays open.
        if (selectedFiles.size() == 0) {
            ToastUtils.showShort(getString(R.string.no_file_toast));
            return;
        }
        // The dialog is shown, then the selected FileInfo list and this task's id are posted, then
        // the screen finishes.
        AlertDialogs.showEncryptDialog(this);
        EventBus.getDefault().post(new EncryptFilesEvent(selectedFiles, getTaskId()));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void detachView() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only encrypt mode inflates the select-all menu, so in pick modes there is no item for
        // onPrepareOptionsMenu to find.
        if (isNormalMode()) {
            getMenuInflater().inflate(R.menu.menu_encrypt, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base result is ignored and true is returned for every item.
        super.onOptionsItemSelected(item);
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The flag is set before finish so that onStop does not also post RefreshFilesEvent.
            isNavigatingBack = true;
            finish();
        } else if (itemId == R.id.action_select_all) {
            toggleSelectAll();
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Pick modes stop here, leaving selectAllMenuItem unassigned.
        if (isPickMode()) {
            return super.onPrepareOptionsMenu(menu);
        }

        selectAllMenuItem = menu.findItem(R.id.action_select_all);
        if (fileAdapter != null && selectAllMenuItem != null) {
            // Select-all is shown only when there is at least one file.
            if (fileAdapter.getData().size() == 0) {
                selectAllMenuItem.setVisible(false);
            } else {
                selectAllMenuItem.setVisible(true);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the plain wallpaper pick is left some other way than up or back (for example, by
        // switching apps), the screen posts a refresh and closes instead of waiting in the
        // background.
        if (isWallpaperChoice && !isNavigatingBack) {
            EventBus.getDefault().post(new RefreshFilesEvent());
            finish();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
