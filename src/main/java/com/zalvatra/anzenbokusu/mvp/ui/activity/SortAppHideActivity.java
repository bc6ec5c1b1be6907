/*
 * Shows the hidden apps of the normal or the mock space, chosen by the extra_mock_space_premium
 * extra, in a list whose rows can be dragged into a new order. initViews fills the adapter and
 * presenter through the activity component before attaching the view. initData then builds the
 * list and asks the presenter to load, so that order must hold. The presenter answers through the
 * HideAppView methods, and here only app lists, messages and progress are handled. The presenter
 * is released in onDestroy.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortAppHideAdapter;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.ItemDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.HideAppView;
import unnamed.HideAppPresenter3;

/**
 * Reorders the hidden apps of one space by drag and drop; SortAppHideDragListener hands each
 * finished drag to the presenter as a pair of sort indices.
 */
public class SortAppHideActivity extends BaseActivity implements HideAppView {
    SortAppHideAdapter adapter;
    HideAppPresenter3 presenter;

    RecyclerView mRecyclerView;
    LinearLayout mProgressGroup;
    FloatingActionButton mFabBtn;

    /** List position where the current drag began. */
    int dragFrom;
    /** Sort index of the dragged app, read before the list moves. */
    int startSortIndex;
    /** The list as it was when the drag began. */
    List<HideApp> sortList = new ArrayList<>();
    /** The space being sorted: true for the mock space. */
    boolean mockSpace;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sort_app_hide;
    }

    @Override
    public void initViews() {
        // The adapter and presenter fields are not assigned anywhere else here, so this call must
        // come before attachView and setupRecyclerView.
        activityComponent.onSortAppHide(this);
        // Defaults to false, the normal space, when the extra is absent.
        mockSpace = getIntent().getBooleanExtra("extra_mock_space_premium", false);
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        toolbar.setTitle(R.string.adjust_sequence);
        // The list is set up before loading, so the adapter is attached when showHideApps delivers
        // the data.
        setupRecyclerView();
        presenter.loadHiddenApps(mockSpace);
    }

    @Override
    public void initListeners() {
    }

    private void setupRecyclerView() {
        // Adapter changes here only move or replace rows and do not change the list's own size, so
        // layout can skip remeasuring.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ItemDividerDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(adapter);
        // The same helper is attached to the list and passed to enableDragItem, so the adapter can
        // start drags through it.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemDragAndSwipeCallback(adapter));
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        adapter.enableDragItem(itemTouchHelper);
        // Drag events go to SortAppHideDragListener, which holds this activity.
        adapter.setOnItemDragListener(new SortAppHideDragListener(this));
    }

    @Override
    public void showHideApps(List<HideApp> apps) {
        adapter.setNewData(apps);
        // An empty result shows the empty layout, inflated against the list's parent.
        adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
    }

    @Override
    public void showMessage(String message) {
        // A message also hides the progress group, so callers need not call hideProgress first.
        hideProgress();
        ToastUtils.show(message);
    }

    @Override
    public void showProgress() {
        mProgressGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    /**
     * These callbacks are not used by this screen and are left empty.
     */
    @Override
    public void setRootStatus(boolean isRoot) {
    }

    @Override
    public void onCommandResult(boolean success) {
    }

    @Override
    public void showHideProgress(int mode) {
    }

    @Override
    public void onHideAppResult(boolean success, int mode, String packageName) {
    }

    @Override
    public void showUnhideCount(int count) {
    }

    @Override
    protected void onDestroy() {
        // Guarded because the presenter field is only filled by the component call in initViews.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
