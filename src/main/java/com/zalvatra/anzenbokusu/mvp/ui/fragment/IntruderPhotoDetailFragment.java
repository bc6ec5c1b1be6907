/*
 * Shows the picture of one IntruderShoot. onCreate reads the record from the fragment arguments,
 * and onResume passes its image path to the inherited loadImage.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;

import unnamed.Logger;

public class IntruderPhotoDetailFragment extends BasePhotoDetailFragment {
    private IntruderShoot intruderShoot;
    @Override
    public int getLayoutId() {
        return R.layout.ex;
    }

    @Override
    public void initView(View v) {
        super.initView(v);

    }

    @Override
    public void initData() {

    }

    @Override
    public void detachPresenter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding a parcelable under "extra_item". If the arguments are missing
        // this line throws, and if only the entry is missing onResume throws.
        intruderShoot = getArguments().getParcelable("extra_item");
        Logger.debug("mIntruderShoot: "+intruderShoot);

    }

    @Override
    public void onResume() {
        super.onResume();

        loadImage(intruderShoot.getImagePath());

    }
}
