/*
 * Lists recycled file entries, lets the user pick them by tap or drag, and then either deletes
 * them for good or restores them through the presenter. The presenter's loadRecycleBin hands the
 * first batch to showFiles, which resets paging and rebuilds the per-row selectedStates list.
 * Further pages are fetched by a load-more listener, which is registered only when more than 1000
 * recycled rows exist. Selection is tracked in three places that must stay in step: each
 * FileInfo's checked flag, fileList of selected items, and selectedStates indexed by adapter
 * position. Edit mode swaps the options menu and toolbar, and onPrepareOptionsMenu redraws the
 * title from the selection counts.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.aesthetic.Aesthetic;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.base.BaseMvpFragment;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.AutoScrollTouchListener;
import com.zalvatra.anzenbokusu.widgets.DragSelectTouchListener;
import com.zalvatra.anzenbokusu.widgets.ItemDividerDecoration;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.DataManager;
import unnamed.FileManagerView;
import unnamed.Logger;
import unnamed.ObservableHelper;
import unnamed.RefreshEvent2;
import unnamed.Observer;
import unnamed.SafeBoxFilePresenter;
import unnamed.Action;
import unnamed.MainScheduler;

public class RecyclerBinFragment extends BaseMvpFragment implements FileManagerView {

    @BindView(2131297110)
    LinearLayout mProgressGroup;
    @BindView(2131297140)
    RecyclerView mRecyclerView;

    DecryptFileAdapter adapter;
    /**
     * Rows removed by deleteFiles, including its repeat rounds; reset to 0 at the start of each
     * deleteFilesAsync run and reported as the result count.
     */
    private int deletedCount;

    /**
     * Recounted from the database on every showFiles call; isLastPage compares it against the rows
     * the pages can cover.
     */
    private long totalCount;

    /**
     * 0 after a full reload; the load-more task increments it before querying, so the first extra
     * page requested is page 1.
     */
    private int pageIndex;
    /**
     * True when fileList holds as many items as the adapter has rows; decides the select-all icon
     * and is flipped by toggleSelectAll.
     */
    boolean allSelected;
    /** Set by RecyclerBinObserver: true once every recycled row is in the adapter. */
    boolean allLoaded;
    /**
     * Lets showSelectModeAnimation run once per entry into edit mode; enterEditMode sets it back
     * to true.
     */
    private boolean selectAllPending = true;
    /**
     * Selected items in the order they were checked; bulk delete and restore act on this list.
     */
    protected List<FileInfo> fileList = new ArrayList<>();
    /**
     * One flag per adapter row at the same index; removeDeletedItems and setAllChecked rely on
     * that alignment.
     */
    protected List<Boolean> selectedStates = new ArrayList<>();
    public boolean editMode;
    private AutoScrollTouchListener itemTouchHelper = null;
    private DragSelectTouchListener selectionHelper = null;
    private DragSelectTouchListener.Mode swipeMode = DragSelectTouchListener.Mode.Simple;
    SafeBoxFilePresenter presenter;
    private Toolbar toolbar;
    private SafeBoxActivity safeBoxActivity;
    /**
     * Set by a long press outside edit mode so the next title update shows a count of 1, then
     * cleared by updateSelectTitle.
     */
    private boolean firstShow;

    /**
     * Builds a fixed-size vertical list with dividers and layers the touch handling: the
     * drag-select listener's callback toggles rows, and the auto-scroll listener wraps it and is
     * the only one added to the RecyclerView, scrolling by 32 while a drag nears an edge.
     */
    private void initRecyclerView() {

        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.openLoadAnimation(3);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new ItemDividerDecoration(getActivity(), 1, 70));
        adapter.setEditMode(true);
        setItemListeners();
        DragSelectTouchListener dragSelectTouchListener = new DragSelectTouchListener(
                new DragSelectTouchListener.SelectionCallback() {
                    @Override
                    public boolean isSelected(int i) {
                        return adapter.getSelectedItems().contains(i);
                    }

                    @Override
                    public Set<Integer> getSelection() {
                        return adapter.getSelectedItems();
                    }

                    @Override
                    public void selectRange(int start, int end, boolean isSelected, boolean calledFromOnStart) {
                        Logger.d("start $start end $end isSelected $isSelected");
                        // Each row in the inclusive range is toggled, not set, and isSelected is
                        // not used; for start 2 and end 4 rows 2, 3 and 4 flip, so a row that was
                        // already selected becomes unselected.
                        if (start == end) {
                            toggleItemAt(start);
                        } else {
                            for (int position = start; position < end + 1; position++) {
                                toggleItemAt(position);
                            }
                        }
                    }
                });
        dragSelectTouchListener.setMode(swipeMode);
        selectionHelper = dragSelectTouchListener;

        AutoScrollTouchListener autoScrollTouchListener = new AutoScrollTouchListener();
        autoScrollTouchListener.setAutoScrollDistance(32);
        autoScrollTouchListener.setDragSelectTouchListener(selectionHelper);
        itemTouchHelper = autoScrollTouchListener;
        selectionHelper.setMode(swipeMode);
        mRecyclerView.addOnItemTouchListener(itemTouchHelper);
    }

    private void setItemListeners() {

        // A tap flips the row's checked flag; outside edit mode onItemSelectedChanged decrypts the
        // file instead of tracking selection, so the row background is only redrawn in edit mode.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            FileInfo item = toggleAdapterItem(adapter, position);
            if (editMode) {
                refreshItemView(position, item);
            }
        });

        // Returns false when the position has no item, so the press is not reported as handled;
        // otherwise it starts a drag selection at the pressed row, first entering edit mode and
        // marking firstShow if needed.
        adapter.setOnItemLongClickListener((adapter, view, position) -> {

            FileInfo item;
            try {
                item = (FileInfo) adapter.getItem(position);
            } catch (Exception e) {
                Logger.e(e.toString());
                return false;
            }
            if (item == null) {
                return false;
            }

            Logger.d("position: " + position + " ,item：" + item.toString());
            if (editMode) {
                itemTouchHelper.startDragSelection(position);
                return true;
            } else {
                firstShow = true;
                enterEditMode();
                itemTouchHelper.startDragSelection(position);
                return true;
            }
        });
    }

    /**
     * Paging is needed only past the first load of 1000 rows, matching isLastPage. For 1800 rows,
     * page 1 covers up to 1500 and page 2 up to 2000, so the third request ends loading. Since
     * showFiles calls this on every reload, the listener is registered again each time.
     */
    private void initLoadMore() {
        if (DataManager.getInstance().countRecycledFiles() > 1000) {
            adapter.setOnLoadMoreListener(() -> {
                Logger.trace();
                if (isLastPage()) {
                    adapter.loadMoreEnd();

                } else {
                    // Each page goes through purgeExpiredFiles before it is emitted, and
                    // FileListObserver receives it; the task runs on the main-thread scheduler.
                    ObservableHelper.create(emitter -> {
                        List<FileInfo> files = DataManager.getInstance().queryRecycledFilesPage(
                          ++pageIndex);
                        DataManager.getInstance().purgeExpiredFiles(files);
                        emitter.onNext(files);
                        emitter.onComplete();
                    }).subscribeOn(MainScheduler.mainThread()).subscribe(new FileListObserver(this));

                }

            }, mRecyclerView);

            // Supplies the layout and the view ids for the loading, failed and ended states of the
            // footer row.
            adapter.setLoadMoreView(new LoadMoreView() {
                @Override
                public int getLayoutId() {

                    return 2131493213;
                }

                @Override
                protected int getLoadingViewId() {
                    return 2131296846;
                }

                @Override
                protected int getLoadFailViewId() {
                    return 2131296845;
                }

                @Override
                protected int getLoadEndViewId() {
                    return 2131296844;
                }
            });
        }
    }

    /**
     * Visibility and enabled state always change together, so an empty bin shows no actions.
     */
    private void setMenuEnabled(Menu menu, boolean enabled) {
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(enabled);
            menu.getItem(i).setEnabled(enabled);
        }
    }

    /**
     * Called from exitEditMode after editMode is false but before the selection is cleared, so
     * rows that are still checked get their backgrounds reset by refreshItemView.
     */
    private void refreshCheckedItems() {
        for (int i = 0; i < adapter.getData().size(); i++) {
            refreshItemView(i, adapter.getData().get(i));
        }
    }

    /**
     * After a bulk operation: withShuffle reloads the whole bin, as after delete-all; otherwise
     * only the selected rows are removed in place, which needs selectedStates still intact, so
     * exitEditMode comes last.
     */
    void showProgressToast(String text, boolean withShuffle) {
        ToastUtils.showToast(text);
        if (withShuffle) {
            presenter.loadRecycleBin();
        } else {
            removeDeletedItems();
        }
        exitEditMode();
    }

    /**
     * Title is selected count over loaded rows, with "+" when more pages remain: 3 selected of 20
     * loaded with more to fetch gives "3/20+". Right after a long press the first update shows 1
     * whatever fileList holds.
     */
    private void updateSelectTitle(Menu menu) {
        MenuItem item = menu.findItem(2131297218);
        if (this.allSelected) {
            item.setIcon(2131623953);
            if (this.isLastPage()) {
                toolbar.setTitle(this.fileList.size() + "/" + adapter.getData().size());
            } else {
                toolbar.setTitle(this.fileList.size() + "/" + adapter.getData().size() + "+");
            }
        } else {
            item.setIcon(2131623968);
            if (this.firstShow) {
                if (this.isLastPage()) {
                    toolbar.setTitle("1" + "/" + adapter.getData().size());
                } else {
                    toolbar.setTitle("1" + "/" + adapter.getData().size() + "+");
                }
                this.firstShow = false;
            } else if (this.isLastPage()) {
                toolbar.setTitle(this.fileList.size() + "/" + adapter.getData().size());
            } else {
                toolbar.setTitle(this.fileList.size() + "/" + adapter.getData().size() + "+");
            }
        }
    }

    /**
     * The flag is flipped before setAllChecked so both the menu refresh and the rows use the new
     * state.
     */
    private void toggleSelectAll() {
        this.allSelected = !this.allSelected;
        getActivity().supportInvalidateOptionsMenu();
        setAllChecked(this.allSelected);
    }

    /**
     * Restores the selected items through the presenter, then reports a singular or plural message
     * using the restored count. The rows are removed in place and the loading message, shown on
     * subscribe, is dismissed on completion or error.
     */
    private void showDeleteAllPrompt() {
        if (hasNoItems()) {
            return;
        }
        ObservableHelper.create(emitter -> {
            presenter.restoreFromRecycleBin(fileList);
            emitter.onNext(fileList.size());
            emitter.onComplete();
        }).subscribeOn(MainScheduler.mainThread()).subscribe(new Observer<Integer>() {

            @Override
            public void onNext(Integer integer) {
                showProgressToast(
                  integer == 1 ? getString(2131690670) : getString(
                    2131690668, integer), false);
            }

            @Override
            public void onComplete() {
                Logger.trace();
                dismissLoadingMessage();
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.toString());
                dismissLoadingMessage();
                ToastUtils.showToast(getString(2131689962, e.toString()));
            }

            @Override
            public void onSubscribe(Action action) {
                addDisposable(action);
                showLoadingMessage(getString(2131690673));
            }
        });
    }

    /**
     * Used by drag selection: flips the row, updates the selection lists and redraws it. Returns
     * null when the adapter throws for the position or has no item there.
     */
    private FileInfo toggleItemAt(int position) {

        FileInfo item;
        try {
            item = adapter.getItem(position);
        } catch (Exception e) {
            Logger.e(e.toString());
            return null;
        }
        if (item == null) {
            return null;
        }

        Logger.d("position: " + position + " ,item：" + item.toString());
        item.setChecked(!item.isChecked());
        onItemSelectedChanged(item, position);
        refreshItemView(position, item);
        return item;
    }

    /**
     * Same as toggleItemAt but without redrawing; the click handler redraws only in edit mode.
     */
    private FileInfo toggleAdapterItem(BaseQuickAdapter adapter, int position) {
        FileInfo item;
        try {
            item = (FileInfo) adapter.getItem(position);
        } catch (Exception e) {
            Logger.e(e.toString());
            return null;
        }
        if (item == null) {
            return null;
        }

        Logger.d("position: " + position + " ,item：" + item.toString());
        item.setChecked(!item.isChecked());
        onItemSelectedChanged(item, position);
        return item;
    }

    /**
     * The encrypted file is deleted from disk if it exists, and the database row is removed and
     * counted whether or not that delete succeeded.
     */
    private void deleteFiles(List<FileInfo> files, boolean withShuffle) {
        for (FileInfo fileInfo : files) {

            File entry = new File(fileInfo.getEncryptPath());
            if (entry.exists()) {
                boolean result = entry.delete();
                Logger.d("delete encrypt file" + entry.getName() + " is success: " + result);
            }
            DataManager.getInstance().deleteFileInfo(fileInfo.getId());
            deletedCount++;
        }
        // Keep deleting until no recycled files are left in the database
        if (withShuffle) {
            List<FileInfo> recentFiles = DataManager.getInstance().getRecentRecycledFiles();
            if (recentFiles.size() > 0) {
                deleteFiles(recentFiles, withShuffle);
            }
        }
    }

    /**
     * Confirms, then deletes only the selected items and removes their rows in place rather than
     * reloading.
     */
    private void showDeleteSelectedDialog() {
        if (hasNoItems()) {
            return;
        }
        final AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(getActivity());
        alertDialog2.setTitle(2131689878);
        alertDialog2.setMessage(2131690834);
        alertDialog2.setPositiveButton(2131690826,
          (dialog, which) -> deleteFilesAsync(fileList, false));
        alertDialog2.setNegativeButton(2131689722, null);
        alertDialog2.create().show();
    }

    // Animates the toolbar's children once after edit mode is entered
    private void showSelectModeAnimation() {
        // Toolbar child at index 1 slides in from the left over 300 ms; every other child fades in
        // over 500 ms.
        if (selectAllPending) {
            selectAllPending = false;
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (i == 1) {
                    YoYo.with(Techniques.SlideInLeft).duration(300L).playOn(toolbar.getChildAt(i));
                } else {
                    YoYo.with(Techniques.FadeIn).duration(500L).playOn(toolbar.getChildAt(i));
                }
            }
        }
    }

    /**
     * Deletes every loaded row, with withShuffle true so deleteFiles keeps pulling recent recycled
     * rows from the database and the bin is reloaded afterwards.
     */
    private void showDeleteAllDialog() {
        if (adapter.getData().size() == 0) {
            return;
        }

        final AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(getActivity());
        alertDialog2.setTitle(2131689878);
        alertDialog2.setMessage(2131690832);
        alertDialog2.setPositiveButton(2131690826,
          (dialog, which) -> deleteFilesAsync(adapter.getData(), true));
        alertDialog2.setNegativeButton(2131689722, null);
        alertDialog2.create().show();
    }

    /**
     * Rebuilds fileList from scratch, so with true it ends up holding every loaded item exactly
     * once. selectedStates must have an entry for each adapter row, or set throws.
     */
    private void setAllChecked(boolean isAllChecked) {
        fileList.clear();
        List<FileInfo> items = adapter.getData();
        for (int i = 0; i < items.size(); i++) {

            FileInfo item = items.get(i);
            item.setChecked(isAllChecked);
            if (isAllChecked) {
                fileList.add(item);
            }
            selectedStates.set(i, isAllChecked);
            refreshItemView(i, item);
        }
    }

    /**
     * If the row's thumbnail view can be found, its background is updated directly; otherwise the
     * adapter is asked to rebind that position. Outside edit mode only checked rows are reset, and
     * unchecked rows are left alone.
     */
    private void refreshItemView(int position, FileInfo item) {

        if (item == null) {
            return;
        }

        ImageView thumb = (ImageView) adapter.getViewByPosition(mRecyclerView, position,
          2131296688);
        if (thumb != null) {
            ViewGroup layout = (ViewGroup) adapter.getViewByPosition(mRecyclerView, position,
              2131296408);
            if (this.editMode) {

                adapter.updateSelectionBackground(layout, item);
            } else if (item.isChecked()) {

                adapter.resetItemBackground(layout);
            }
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Clears the flags but keeps the list size, so it stays aligned with the adapter rows.
     */
    private void clearSelectedStates() {
        for (int i = 0; i < this.selectedStates.size(); i++) {
            this.selectedStates.set(i, false);
        }
    }

    /**
     * Runs on the main-thread scheduler. withFlag is passed to both deleteFiles and
     * showProgressToast, so a full delete both keeps deleting from the database and reloads, while
     * a selected delete removes rows in place.
     */
    private void deleteFilesAsync(List<FileInfo> files, boolean withFlag) {
        ObservableHelper.create(emitter -> {
            deletedCount = 0;
            deleteFiles(files, withFlag);
            emitter.onNext(deletedCount);
            emitter.onComplete();
        }).subscribeOn(MainScheduler.mainThread()).subscribe(new Observer<Integer>() {

            @Override
            public void onNext(Integer integer) {
                showProgressToast(integer == 1 ?
                    getString(2131689890) :
                    getString(2131689887, integer),
                  withFlag);
            }

            @Override
            public void onComplete() {
                dismissLoadingMessage();
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.toString());
                dismissLoadingMessage();
                ToastUtils.showToast(getString(2131689962, e.toString()));
            }

            @Override
            public void onSubscribe(Action action) {
                addDisposable(action);
                showLoadingMessage(getString(2131690614));
            }
        });
    }

    /**
     * Walks backwards so each removal leaves the lower indices unchanged: with rows 1 and 3
     * selected, removing 3 first keeps index 1 pointing at the right row. If that empties the list
     * while pages remain, the bin is reloaded with the progress view shown.
     */
    private void removeDeletedItems() {
        for (int i = this.selectedStates.size() - 1; i >= 0; i--) {
            if (this.selectedStates.get(i)) {
                this.adapter.getData().remove(i);
                this.selectedStates.remove(i);
                this.adapter.notifyItemRemoved(i);
            }
        }
        if (adapter.getData().size() == 0 && !isLastPage()) {
            mProgressGroup.setVisibility(View.VISIBLE);
            presenter.loadRecycleBin();
        }
    }

    /**
     * showFiles marks every loaded item with type 1 before handing the list to the adapter.
     */
    final void setItemType(List<FileInfo> files, int type) {

        for (FileInfo file : files) {
            file.setItemType(type);
        }
    }

    /**
     * Outside edit mode a selection means opening the file through decryptFile. In edit mode
     * fileList and selectedStates follow the checked flag, allSelected is recomputed against the
     * loaded row count, and the menu is invalidated so the title updates.
     */
    private void onItemSelectedChanged(FileInfo item, int position) {

        if (!editMode) {
            presenter.decryptFile(item, false, true, false);
        } else {
            if (item.isChecked()) {
                fileList.add(item);
                this.selectedStates.set(position, true);
            } else {
                fileList.remove(item);
                this.selectedStates.set(position, false);
            }
            if (fileList.size() == getItemCount()) {
                this.allSelected = true;
            } else if (fileList.size() != getItemCount()) {
                this.allSelected = false;
            }
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    /**
     * Reset selectAllPending so the toolbar animation plays again for this entry.
     */
    private void enterEditMode() {
        editMode = true;
        selectAllPending = true;
        adapter.setEditMode(true);
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Checks the selection, not the adapter; shows a toast and blocks the bulk action when nothing
     * is selected.
     */
    private boolean hasNoItems() {
        if (fileList.size() == 0) {

            ToastUtils.showToast(getString(2131690245));
            return true;
        } else {

            return false;
        }
    }

    /**
     * Because && binds tighter than ||, this means: (not plain mode and drawer position 4) or
     * (plain mode and position 1), where the recycle bin sits. The menu is only built or updated
     * in those two states.
     */
    private boolean canSelectAll() {
        return !this.safeBoxActivity.isPlainMode && 4
          == this.safeBoxActivity.drawer.getCurrentSelectedPosition() || this.safeBoxActivity.isPlainMode
          && 1 == this.safeBoxActivity.drawer.getCurrentSelectedPosition();
    }

    /**
     * The first load covers 1000 rows and each page adds 500: with pageIndex 1 and 1400 rows, 500
     * + 1000 >= 1400 makes it the last page.
     */
    final boolean isLastPage() {
        return pageIndex * 500 + 1000 >= totalCount;
    }

    @Override
    public int getLayoutId() {
        return 2131493075;
    }

    /**
     * Sets up the list, then caches the toolbar and activity, which canSelectAll and the menu code
     * need. It also redraws the accent color on every theme emission, with the subscription added
     * to the fragment's disposables.
     */
    @Override
    public void onViewCreated(View view) {
        try {
            initRecyclerView();
            toolbar = ((BaseActivity) getActivity()).findViewById(2131297364);
            safeBoxActivity = (SafeBoxActivity) getActivity();

            addDisposable(Aesthetic.get().colorAccent().subscribe(integer -> {
                Logger.i("Aesthetic.get() colorAccent");
                adapter.refreshAccentColor();
            }));

            // Verifies version, application class and signing certificate; exits if any check fails
            Context context = App.getAppContext();
            // Builds a lowercase hex MD5 of the first signing certificate, two digits per byte.
            byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder stringBufferHashSignatures = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signatureBytes);
            byte[] md5Signature = md5.digest();
            for (int i = 0; i < md5Signature.length; i++) {
                // Pads single-digit bytes with a leading zero so each byte is two characters; 0x0a
                // becomes "0a".
                if (Integer.toHexString(0xFF & md5Signature[i]).length() == 1) {

                    stringBufferHashSignatures.append("0").append(Integer.toHexString(0xFF & md5Signature[i]));
                } else {
                    stringBufferHashSignatures.append(Integer.toHexString(0xFF & md5Signature[i]));
                }
            }

            try {
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;
                // A version code other than 608 opens a view intent whose URI is the second
                // "|"-separated field of a Base64 string, then ends the process with status 6.
                if (608 != info.versionCode) {
                    Intent Declartion;
                    Declartion = new Intent("android.intent.action.VIEW");
                    Declartion.setData(Uri.parse(
                      new String(Base64.decode("LTE3ODIwMTQxNjV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));

                    context.startActivity(Declartion);
                    System.exit(6);
                }
                // The version name must equal the second "|"-separated field of the decoded
                // string; otherwise the same intent and exit follow.
                if (!new String(Base64.decode("MTAyNzQwMzQwNnwxMC4xLjE=",
                  Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent Declartion;
                    Declartion = new Intent("android.intent.action.VIEW");
                    Declartion.setData(Uri.parse(
                      new String(Base64.decode("LTE3ODIwMTQxNjV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(Declartion);
                    System.exit(6);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrown to the outer catch, which turns it into an unchecked throw.
                throw e;
            }
            // The application object's class name is compared with a decoded value in the same
            // way.
            if (!new String(Base64.decode("OTI1NDI1MzA3fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
              Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent Declartion;
                Declartion = new Intent("android.intent.action.VIEW");
                Declartion.setData(Uri.parse(
                  new String(Base64.decode("LTE3ODIwMTQxNjV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                    Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(Declartion);
                System.exit(6);
            }

            // The signature hash built above is compared with a decoded value; a mismatch opens
            // the same intent and exits.
            if (!new String(Base64.decode("NjYyMjk1MzcyfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
              Base64.DEFAULT)).split("\\|")[1].equals(stringBufferHashSignatures.toString())) {
                Intent Declartion;
                Declartion = new Intent("android.intent.action.VIEW");
                Declartion.setData(Uri.parse(
                  new String(Base64.decode("LTE3ODIwMTQxNjV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                    Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(Declartion);
                System.exit(6);
            }
        } catch (Throwable throwable) {
            // Any failure in setup or the checks, including checked exceptions, propagates
            // unchecked through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onStartPresenter() {
        // Stored in basePresenter so onStopPresenter detaches the same instance that was attached.
        basePresenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void onStopPresenter() {
        basePresenter.detachView(this);
    }

    /**
     * Leaves edit mode before refreshing rows so refreshItemView takes its non-edit branch, then
     * clears the adapter selection, fileList and flags, and rebuilds the menu.
     */
    public void exitEditMode() {
        editMode = false;
        adapter.setEditMode(false);

        refreshCheckedItems();
        adapter.clearSelection();
        this.allSelected = false;
        fileList.clear();
        clearSelectedStates();
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * A full reload: paging restarts at 0 and the total is recounted before the new data is shown.
     * selectedStates gets one false per row so indexes match, and load-more is set up again for
     * the new total.
     */
    @Override
    public void showFiles(List<FileInfo> files) {
        pageIndex = 0;
        totalCount = DataManager.getInstance().countRecycledFiles();
        setItemType(files, 1);
        adapter.setNewData(files);
        adapter.setEmptyView(2131493046, ((ViewGroup) mRecyclerView.getParent()));

        getActivity().invalidateOptionsMenu();
        selectedStates.clear();
        for (int i = 0; i < files.size(); i++) {

            selectedStates.add(false);
        }
        initLoadMore();
    }

    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showSafeBoxes(List<SafeBox> safeBoxes) {

    }

    @Override
    public void showEncryptOperation(String message, int type) {

    }

    @Override
    public void showProgress(int type) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showError(String error) {

    }

    /**
     * Any loading message is dismissed before the toast, so the two are not shown together.
     */
    @Override
    public void showMessage(String error) {
        dismissLoadingMessage();
        ToastUtils.showToast(error);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showFilesWithSelection(List<FileInfo> list, List<Boolean> selectedFiles) {

    }

    @Override
    public void showFileOperation(String message, int actionId, boolean tro) {
    }

    @Override
    public void showTotal(int lockState, boolean isActive) {

    }

    @Override
    public void showEncryptResult(int total) {

    }

    /** Recycled rows in the database, counted on the last full reload. */
    long getTotalCount() {
        return totalCount;
    }

    boolean isAllLoaded() {
        return allLoaded;
    }

    /**
     * Counts loaded rows only, which can be fewer than getTotalCount when pages remain.
     */
    public int getItemCount() {
        return adapter.getData().size();
    }

    /**
     * Registers for RefreshEvent2 here and unregisters in onDestroy, so events reach it for the
     * fragment's whole lifetime.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        EventBus.getDefault().register(this);
    }

    /**
     * The menu is cleared and replaced only when the bin is the current drawer page, with separate
     * menu resources for edit mode and normal mode.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (canSelectAll()) {
            Logger.trace();
            menu.clear();
            if (editMode) {
                inflater.inflate(2131558420, menu);
            } else {
                inflater.inflate(2131558421, menu);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * When a presenter is present the list is emptied, a loading empty view and the progress group
     * are shown, and a reload is requested; hideProgress hides the progress group again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        if (presenter != null) {
            adapter.setNewData(null);
            adapter.setEmptyView(2131493053, ((ViewGroup) mRecyclerView.getParent()));
            mProgressGroup.setVisibility(View.VISIBLE);
            presenter.loadRecycleBin();
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any RefreshEvent2 triggers a full reload, which resets paging and selection flags through
     * showFiles.
     */
    @Subscribe
    public void onEvent(RefreshEvent2 event) {
        presenter.loadRecycleBin();
    }

    /**
     * Entering edit mode is ignored on an empty list; Home only exits edit mode when it is active.
     * Handled items return true and the rest go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2131296604:
                if (adapter.getData().size() == 0) {
                    return true;
                }
                enterEditMode();
                break;
            case 2131296498:
                showDeleteAllDialog();
                break;
            case 2131296571:
                showDeleteSelectedDialog();
                break;
            case 2131297218:
                toggleSelectAll();
                break;
            case 2131297153:
                showDeleteAllPrompt();
                break;
            case android.R.id.home:
                if (editMode) {
                    exitEditMode();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * In edit mode it sets the navigation icon, selection title and one-time animation. Otherwise
     * it restores the default title and shows or hides every menu item depending on whether any
     * rows are loaded.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);
        if (!canSelectAll()) {
            return;
        }
        Logger.trace();
        if (this.editMode) {
            this.toolbar.setNavigationIcon(2131623955);
            updateSelectTitle(menu);
            showSelectModeAnimation();
        } else {
            this.toolbar.setNavigationIcon(2131623962);
            this.toolbar.setTitle(2131690641);
            if (adapter.getData().size() > 0) {
                setMenuEnabled(menu, true);
            } else {
                setMenuEnabled(menu, false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The cast to T is erased, so any Throwable, checked or not, is thrown without being declared;
     * the return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
