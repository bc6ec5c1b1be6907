/*
 * Hosts the screen where the user reorders safe boxes by dragging rows in a RecyclerView and
 * passes each completed move to the presenter as a pair of sort indexes. A drag start records the
 * origin position and sort index and snapshots the adapter's list. The matching drag end reads the
 * destination's sort index from that snapshot and calls updateSortIndex. The lifecycle hooks
 * initData, initView, initListener and getLayoutId each do their own small job and then run the
 * same package check. A failed check opens a view intent and ends the process with System.exit.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortSafeBoxAdapter;
import com.zalvatra.anzenbokusu.utils.SortUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.ItemDividerDecoration;
import com.zalvatra.anzenbokusu.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.SafeBoxView;
import unnamed.SortSafeBoxPresenter;

/**
 * Implements SafeBoxView, so the presenter drives it through showSafeBoxes, showMessage and
 * hideProgress.
 */
public class SortSafeBoxActivity extends BaseActivity implements SafeBoxView {
    /**
     * Copied into the inherited presenter field and attached to this view in initView; drag ends
     * are forwarded to it through updateSortIndex.
     */
    SortSafeBoxPresenter safeBoxPresenter;

    SortSafeBoxAdapter adapter;

    @BindView(2131297140)
    RecyclerView mRecyclerView;
    @BindView(2131297110)
    LinearLayout mProgressGroup;

    /**
     * Adapter position where the current drag began, set in onItemDragStart and compared in
     * onItemDragEnd to detect a drop back in place.
     */
    int dragFromPosition;
    /**
     * Sort index of the item being dragged, captured before the adapter moves anything, so the
     * value still belongs to that item when the drag ends.
     */
    int sortIndexFrom;
    // Snapshot of the list taken when a drag starts
    List<SafeBox> safeBoxes = new ArrayList<>();

    @Override
    public void showSafeBoxes(List<SafeBox> safeBoxList) {
        // Replaces the adapter's whole list rather than merging into it, so each call shows
        // exactly the list the presenter passed.
        adapter.setNewData(safeBoxList);
        // The empty view is inflated into the RecyclerView's parent, so an empty list shows that
        // layout instead of a blank area.
        adapter.setEmptyView(R.layout.view_no_contact, (ViewGroup) mRecyclerView.getParent());
    }

    public void onNoData() {

    }

    @Override
    public void showMessage(String message) {
        // The loading dialog is dismissed before the toast, so a message that reports the end of
        // an operation also clears its busy indicator.
        hideLoadingDialog();
        ToastUtils.show(message);
    }

    /**
     * Needs adapter to be non-null, because it is passed both to the RecyclerView and to the drag
     * callback.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ItemDividerDecoration itemDecoration = new ItemDividerDecoration(this, LinearLayoutManager.VERTICAL, 70);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(adapter);
        // The callback wraps the adapter, so dragged rows are moved inside the adapter's own data
        // list while the finger moves.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        initDragListener(itemTouchHelper);
    }

    private void initDragListener(final ItemTouchHelper touchHelper) {
        // Dragging is enabled on the adapter with the same helper attached above; the listener set
        // next sees every drag start, move and end.
        adapter.enableDragItem(touchHelper);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                Logger.log("start position: "+pos);
                // The origin position is stored before the null check, so onItemDragEnd can still
                // compare against it even when no item was found here.
                dragFromPosition = pos;
                SafeBox safeBox = adapter.getItem(pos);
                // A null item returns early, which leaves sortIndexFrom and the snapshot as they
                // were after the previous drag.
                if (safeBox == null) return;
                sortIndexFrom = safeBox.getSortIndex();
                // The snapshot is cleared and refilled from the adapter's list before any move
                // happens, so it keeps the pre-drag order. For example, indexes [5,4,3] stay
                // [5,4,3] here even after the adapter reorders its rows.
                safeBoxes.clear();
                safeBoxes.addAll(adapter.getData());
                // The row view can be null when it isn't laid out, so the gray highlight is
                // applied only when it exists.
                View view = adapter.getViewByPosition(mRecyclerView, pos, R.id.item_safe_box_root);
                if (view != null){
                    view.setBackgroundColor(getResources().getColor(R.color.gray));
                }
                SortUtils.reset();
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                Logger.log("from: "+from+" ,to: "+to);
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                Logger.log("end position: "+pos);
                // Sets the dragged row's background to the durgundy color, whether or not the
                // order changed.
                View view = adapter.getViewByPosition(mRecyclerView, pos, R.id.item_safe_box_root);
                if (view != null){
                    view.setBackgroundColor(getResources().getColor(R.color.durgundy));
                }
                // A drop at the starting position leaves the order unchanged, so nothing is sent
                // to the presenter.
                if (dragFromPosition == pos) return;
                // Reads from the pre-drag snapshot, not the adapter, so this is the item that used
                // to occupy the drop position. Example: with indexes [5,4,3], dragging position 0
                // to position 2 reads the snapshot's entry at 2, which has sort index 3.
                SafeBox safeBox = safeBoxes.get(pos);
                if (safeBox == null) return;
                int sortIndex = safeBox.getSortIndex();
                // Continuing the example, this calls updateSortIndex(5, 3): the dragged item's old
                // sort index, then the sort index of the slot it was dropped on.
                safeBoxPresenter.updateSortIndex(sortIndexFrom, sortIndex);
            }
        });
    }

    @Override
    public void hideProgress() {
        // GONE rather than INVISIBLE, so the progress group stops taking layout space once loading
        // ends.
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        try {
            // The title and list setup run before the check, so they are in place even if the
            // check then ends the process.
            toolbar.setTitle(R.string.adjust_sequence);
            setupRecyclerView();
            // Tamper check: signing certificate MD5, version and Application class
            try {
                Context context = App.getAppContext();
                // Flag 64 is PackageManager.GET_SIGNATURES; only the first signature's bytes are
                // hashed with MD5.
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signatureBytes);
                byte[] digest = md5.digest();
                // Each digest byte is masked to 0 to 255 and written as two hex digits, padding
                // with "0" when toHexString gives one. For example 0x0a gives "0a" and -1 gives
                // "ff", so the 16-byte MD5 digest becomes a 32-character lowercase string.
                for (int i = 0; i < digest.length; i++) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digest[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digest[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    // The package is looked up again without flags, to read the version code and
                    // the version name.
                    PackageInfo packageInfo = App.getAppContext().getPackageManager()
                            .getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // The version code must equal 608 exactly; otherwise a view intent is started
                    // and the process exits with status 84.
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTc5NDQwMDYyOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(84);
                    }
                    // Each Base64 string here decodes to text made of fields separated by "|", and
                    // only the field after the first "|" is compared. A second branch does the
                    // same with the version name.
                    if (!new String(Base64.decode("MzYxNTU3OTkwfDEwLjEuMQ==", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTc5NDQwMDYyOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(84);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // NameNotFoundException is caught only to be rethrown, so it reaches the outer
                    // handlers unchanged.
                    throw e;
                }
                // Compares the runtime class name of the application context with the decoded
                // value, so a different Application subclass fails the check.
                if (!new String(Base64.decode("OTYyMTc1NTUxfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTc5NDQwMDYyOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(84);
                }
                // The signature digest is built first but compared last, after the version and
                // class checks have passed.
                if (!new String(Base64.decode("LTI5OTc2NjY0M3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTc5NDQwMDYyOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(84);
                }
                // Reached only when all four comparisons match, because every failing branch calls
                // System.exit first.
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable undeclared) {
            // Any failure, including the checked NameNotFoundException and
            // NoSuchAlgorithmException, escapes through sneakyRethrow, even though initData
            // declares no checked exceptions.
            throw sneakyRethrow(undeclared);
        }
    }

    @Override
    public void initView() {
        // The presenter is stored in the inherited presenter field and attached to this view
        // before the check runs, so the attachment happens even if the check then exits.
        try {
            (presenter = safeBoxPresenter).attachView(this);
            // Tamper check: signing certificate MD5, version and Application class
            try {
                Context context = App.getAppContext();
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signatureBytes);
                byte[] digest = md5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digest[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digest[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager()
                            .getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTI5NzgzNDYxOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        // The comparisons match those in initData, but failures here end the
                        // process with status 18, so each lifecycle method can be told apart by
                        // its exit status.
                        System.exit(18);
                    }
                    if (!new String(Base64.decode("MjEwODI1OTUxNnwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTI5NzgzNDYxOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(18);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTc2NzE5NDA4OHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTI5NzgzNDYxOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(18);
                }
                if (!new String(Base64.decode("LTcxMTc4OTkzNXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTI5NzgzNDYxOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(18);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable undeclared) {
            throw sneakyRethrow(undeclared);
        }
    }

    @Override
    public void initListener() {
        try {
            // The base class's listener setup runs first, then the same check with exit status 69.
            super.initListener();
            // Tamper check: signing certificate MD5, version and Application class
            try {
                Context context = App.getAppContext();
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signatureBytes);
                byte[] digest = md5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digest[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digest[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager()
                            .getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("OTU3MjU5NTY3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(69);
                    }
                    if (!new String(Base64.decode("NTQ3OTQwNzE4fDEwLjEuMQ==", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("OTU3MjU5NTY3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(69);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTM4MTY1NjkyM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("OTU3MjU5NTY3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(69);
                }
                if (!new String(Base64.decode("MTI0OTQ3NDEyOXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("OTU3MjU5NTY3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(69);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable undeclared) {
            throw sneakyRethrow(undeclared);
        }
    }

    @Override
    public int getLayoutId() {
        try {
            // Tamper check: signing certificate MD5, version and Application class
            try {
                // The check runs on every call, and the layout ID is returned only after all
                // comparisons pass; a failure exits with status 59 instead of returning.
                Context context = App.getAppContext();
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signatureBytes);
                byte[] digest = md5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digest[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digest[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager()
                            .getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTE4MTc0MDA4MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(59);
                    }
                    if (!new String(Base64.decode("OTMzMDExOTAzfDEwLjEuMQ==", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTE4MTc0MDA4MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(59);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("MTA3NTc4NzI0M3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTE4MTc0MDA4MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(59);
                }
                if (!new String(Base64.decode("LTU3OTU2OTgxMnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTE4MTc0MDA4MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(59);
                }
                // The return sits inside the check's try block, so when every comparison matches,
                // this layout is the only value the method can produce.
                return R.layout.activity_sort_safe_box;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable undeclared) {
            throw sneakyRethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler needs no throws
        // clause, and the cast has no runtime effect. The declared RuntimeException return type
        // lets callers write "throw sneakyRethrow(e)", which tells the compiler the branch ends,
        // even though this method never returns normally.
        throw (T) thrown;
    }
}
