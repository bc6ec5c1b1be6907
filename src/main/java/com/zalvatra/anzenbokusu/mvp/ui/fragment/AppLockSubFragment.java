/*
 * Shows an app list in a RecyclerView with a letter SideBar for jumping, acting as the AppListView
 * for an AppListPresenter. The adapter and presenter fields are set from outside before use.
 * initView wires the recycler to the adapter, then sets up the sidebar. attachPresenter stores the
 * presenter as basePresenter so detachPresenter can release it. showApps replaces the adapter data
 * and sets an empty-state layout. refreshAdapter reapplies the accent color and does nothing when
 * no adapter is set.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseMvpFragment;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppLockAdapter;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.SideBar;
import com.zalvatra.anzenbokusu.widgets.ItemDividerDecoration;

import java.util.List;

import unnamed.AppListView;
import unnamed.Logger;
import unnamed.AppListPresenter;

public class AppLockSubFragment extends BaseMvpFragment implements AppListView {

    @BindView(R.id.y3)
    RecyclerView mRecyclerView;
    @BindView(R.id.a13)
    SideBar mSideBar;
    @BindView(R.id.x9)
    LinearLayout mProgressGroup;

    AppLockAdapter adapter;

    AppListPresenter presenter;

    private LinearLayoutManager layoutManager;//使用LinearLayoutManager定位字母排序应用条目所在位置


    /**
     * Scans the adapter's items in order and jumps to the first unchecked app whose rank letter
     * equals the touched letter, placing it at the top. Checked apps are skipped: touching "C"
     * with a checked C app at index 2 and an unchecked one at 5 scrolls to 5. With no match, only
     * the up-arrow letter scrolls to the top; other letters do nothing.
     */
    private void setupSideBar() {
        mSideBar.setOnTouchingLetterChangedListener(s -> {

            Logger.debug("select letter is " + s);

            int position = 0;
            boolean letterValid = false;
            for (int i = 0; i < adapter.getData().size(); i++) {
                AppInfo appInfo = adapter.getData().get(i);
                if (!appInfo.isChecked()) {
                    String appNameSortLetter = appInfo.getRankLetter();
                    if (s.equals(appNameSortLetter)) {
                        letterValid = true;
                        position = i;
                        break;
                    }
                }
            }
            if (letterValid) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            } else {
                if ("\u2191".equals(s)) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });

    }


    private void setupRecyclerView() {

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new ItemDividerDecoration(getActivity(), RecyclerView.VERTICAL));
        // Kept in a field because the sidebar listener calls scrollToPositionWithOffset on it, so
        // setupRecyclerView must run before setupSideBar.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initView(View view) {
        setupRecyclerView();
        setupSideBar();

    }


    @Override
    public void attachPresenter() {
        (basePresenter = presenter).attachView(this);
    }

    @Override
    public void detachPresenter() {
        basePresenter.detachView(this);
    }


    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    public void showError(String error) {
        hideLoading();
        ToastUtils.showShort(error);
    }

    @Override
    public void showApps(List<AppInfo> appInfos) {
        adapter.setNewData(appInfos);
        adapter.setEmptyView(R.layout.ej, (ViewGroup) mRecyclerView.getParent());
    }


    @Override
    public int getLayoutId() {
        return R.layout.eu;
    }


    @Override
    public void initData() {

    }


    public void refreshAdapter() {
        if (this.adapter == null) {
            return;
        }

        adapter.refreshAccentColor();
    }
}
