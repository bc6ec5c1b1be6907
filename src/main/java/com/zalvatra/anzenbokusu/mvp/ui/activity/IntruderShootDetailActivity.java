package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.Presenter;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.IntruderPhotoDetailFragment;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.IntruderShootPresenter;
import unnamed.IntruderShootView;

/**
 * Pages through the intruder photos, one IntruderPhotoDetailFragment per photo, opened from
 * IntruderShootActivity with the tapped photo ("extra_intruder_photo") and its list position
 * ("extra_current_picture_position"). The inherited presenter (a SafeBoxFilePresenter) stays
 * unused; this screen's own presenter loads the photos.
 */
public class IntruderShootDetailActivity extends BasePhotoDetailActivity<IntruderShoot> implements IntruderShootView {

    IntruderShootPresenter presenter;
    private IntruderShoot openedShoot;

    @Override
    public int getLayoutId() {
        return R.layout.activity_intruder_shoot_detail;
    }

    @Override
    public void verifyAndInit() {
        super.verifyAndInit();
        openedShoot = getIntent().getParcelableExtra("extra_intruder_photo");
    }

    @Override
    public void attachPresenter() {
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        super.initData();
        presenter.loadData();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView(this);
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public List<Presenter> createPageFragments(List<IntruderShoot> items) {
        List<Presenter> pages = new ArrayList<>();
        for (IntruderShoot item : items) {
            IntruderPhotoDetailFragment fragment = new IntruderPhotoDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_item", item);
            fragment.setArguments(bundle);
            pages.add(fragment);
        }
        return pages;
    }

    /**
     * The list may have changed since the caller counted positions, so the opened photo is looked
     * up by id; the passed position is kept when it is not found.
     */
    @Override
    public void bindItems(List<IntruderShoot> items) {
        checkIntegrity = items;
        itemCount = items.size();
        if (openedShoot != null && openedShoot.getId() != null) {
            for (int i = 0; i < items.size(); i++) {
                if (openedShoot.getId().equals(items.get(i).getId())) {
                    currentIndex = i;
                    break;
                }
            }
        }
        setupPages(items);
        onItemsChanged();
    }

    @Override
    public void showIntruderShoots(List<IntruderShoot> intruderShoots) {
        bindItems(intruderShoots);
    }

    @Override
    public void showError(String error) {
        hideLoading();
        ToastUtils.show(error);
    }
}
