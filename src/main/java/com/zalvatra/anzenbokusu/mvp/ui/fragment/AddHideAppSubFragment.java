/*
 * Shows a list of apps in a RecyclerView where a tap flips an app's checked flag and reports the
 * change to the host AddHideAppActivity. A SideBar letter index jumps to the first unchecked app
 * with that letter. The presenter sends the list through showApps, which replaces the adapter's
 * data. The adapter and presenter fields must be set before injectDependencies and initView run,
 * because both use them directly.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseMvpFragment;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.SideBar;
import com.zalvatra.anzenbokusu.widgets.ItemDividerDecoration;

import java.util.List;

import unnamed.AppListPresenter;
import unnamed.AppListView;
import unnamed.Logger;

public class AddHideAppSubFragment extends BaseMvpFragment implements AppListView {
    /**
     * These three views are filled by AddHideAppSubFragment_ViewBinding from ids y3, a13 and x9.
     */
    @BindView(R.id.y3)
    RecyclerView mRecyclerView;
    @BindView(R.id.a13)
    SideBar mSideBar;
    @BindView(R.id.x9)
    LinearLayout mProgressGroup;
    /**
     * Created in initRecyclerView. The side bar listener reads it only when a letter is touched,
     * so it is set by then.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Package-private and never assigned in this class. It must be set from outside before
     * initView binds it to the RecyclerView.
     */
    AddHideAppAdapter adapter;
    AppListPresenter presenter;

    /**
     * Cast from getActivity() at the end of initView. The fragment must therefore sit in an
     * AddHideAppActivity, or the cast throws ClassCastException.
     */
    private AddHideAppActivity activity;

    /**
     * Scans the data in order and skips checked rows, then takes the first row whose rank letter
     * equals the touched letter. For example, with [A checked, A, B] and "A", the position is 1.
     * Offset 0 puts that row at the top.
     */
    private void initSideBar() {
        mSideBar.setOnTouchingLetterChangedListener(letter -> {
            Logger.debug("select letter is " + letter);
            int position = -1;
            for (int i = 0; i < adapter.getData().size(); i++) {
                AppInfo appInfo = adapter.getData().get(i);
                if (appInfo.isChecked()) { // 跳过已勾选的项
                    continue;
                }
                String alphabet = appInfo.getRankLetter();
                if (letter.equals(alphabet)) {
                    position = i;
                    break;
                }
            }
            // If no row matches and the letter is not the top arrow, the list stays where it is.
            boolean findLetter = position != -1;
            if (findLetter) { // RecyclerView跳转
                layoutManager.scrollToPositionWithOffset(position, 0);
            } else if ("\u2191".equals(letter)) { // 如果选中字母到开头，就跳转到最上面
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
    }

    private void initRecyclerView() {
        // 设置固定大小
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new ItemDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    private void initItemClick() {
        adapter.setOnItemClickListener((adapter1, view, position) -> toggleItemChecked(adapter1, position));
    }

    /**
     * Returns null when the adapter throws for this position. Otherwise it flips the checked flag,
     * tells the host, and redraws only that row.
     */
    private AppInfo toggleItemChecked(BaseQuickAdapter adapter1, int position) {
        AppInfo item = null;
        try {
            item  = (AppInfo) adapter1.getItem(position);
        } catch (Exception e) {
            Logger.error(e.toString());
            return null;
        }
        if (item != null) {
            Logger.debug("position: " + position +"  ,item："+item.toString());
            item.setChecked(!item.isChecked());
        }
        activity.onAppChecked(item);
        // getViewByPosition returns null for a row that is not laid out. In that case the else
        // branch rebinds the row through notifyItemChanged instead.
        ImageView check = (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.cw);
        ImageView black = (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.dc);
        if (check != null) {
            adapter.updateCheckState(check, black, item);
        } else {
            adapter.notifyItemChanged(position);
        }
        return item;
    }

    @Override
    public int getLayoutId() {
        return R.layout.eu;
    }

    /**
     * Left empty; the list arrives later through showApps.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initView(View view) {
        // RecyclerView索引列表
        initSideBar();
        // 初始化RecyclerView
        initRecyclerView();
        // 点击item切换勾选状态
        initItemClick();

        activity = (AddHideAppActivity)getActivity();
    }

    /**
     * Stores the presenter in mPresenter so that releaseDependencies unbinds the same instance it
     * bound here.
     */
    @Override
    public void injectDependencies() {
        (mPresenter = presenter).bindView(this);
    }

    @Override
    public void releaseDependencies() {
        mPresenter.unbindView(this);
    }

    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    /**
     * Hides the progress group first, so the message does not appear under a loading indicator
     * that is still showing.
     */
    @Override
    public void showMessage(String message) {
        hideProgress();
        ToastUtils.show(message);
    }

    /**
     * setNewData replaces the whole list. The empty layout ej is inflated into the RecyclerView's
     * parent and shows when the list has no items.
     */
    @Override
    public void showApps(List<AppInfo> list) {
        adapter.setNewData(list);
        adapter.setEmptyView(R.layout.ej, (ViewGroup) mRecyclerView.getParent());
    }

}
