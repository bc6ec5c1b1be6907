/*
 * Hosts a two-tab pager inside SafeBoxActivity: tab 0 is an AppLockSecondaryFragment and tab 1 an
 * AppLockListFragment, titled from two string resources. initView builds the pager and subscribes
 * to Aesthetic accent-color changes so both pages refresh their adapters. Only after that does it
 * store the hosting activity. Menu resource f is inflated only while the activity's drawer
 * position is 5, and selecting item n6 opens AppLockHelpActivity. On each resume the tab indicator
 * takes the saved accent color, falling back to color resource d6.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.afollestad.aesthetic.Aesthetic;
import com.google.android.material.tabs.TabLayout;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseMvpFragment;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AppLockHelpActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.TabPagerAdapter;

/**
 * 应用锁界面
 */

public class AppLockFragment extends BaseMvpFragment {

    @BindView(R.id.a39)
    TabLayout mTab;
    @BindView(R.id.a7c)
    ViewPager mViewPager;

    private SafeBoxActivity safeBoxActivity;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * True only when the drawer's current position is 5. Reads safeBoxActivity, which is assigned at
     * the end of initView, so it must not run before initView.
     */
    private boolean isPasswordMode() {
        return 5 == safeBoxActivity.drawer.getCurrentSelectedPosition();
    }


    /**
     * Clears both lists before refilling so a repeated call does not duplicate tabs. Titles and
     * fragments are added in matching order, so index 0 and index 1 pair each title with its page.
     */
    private void setupViewPager() {
        titles.clear();
        fragments.clear();
        initTitles();
        initFragments();
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        TabPagerAdapter mTabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(mTabPagerAdapter);
        mTab.setupWithViewPager(mViewPager);
    }

    private void initTitles() {
        titles.add(getString(R.string.ws));
        titles.add(getString(R.string.a_i));
    }

    private void initFragments() {
        AppLockSecondaryFragment appLockSecondaryFragment = new AppLockSecondaryFragment();
        AppLockListFragment appLockListFragment = new AppLockListFragment();
        fragments.add(appLockSecondaryFragment);
        fragments.add(appLockListFragment);
    }


    @Override
    public void initView(View view) {
        setupViewPager();

        // Each accent emission casts the pages by index 0 and 1, which relies on the order set in
        // initFragments. A failed cast or refresh is logged instead of thrown. The subscription is
        // handed to addDisposable.
        addDisposable(Aesthetic.get().colorAccent().subscribe(integer -> {
            Logger.info("Aesthetic.get() colorAccent");
            try {
                ((AppLockSecondaryFragment) fragments.get(0)).refreshAdapter();
                ((AppLockListFragment) fragments.get(1)).refreshAdapter();
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        }));

        // Casting getActivity() means this fragment must be hosted by a SafeBoxActivity, otherwise
        // this line throws ClassCastException.
        safeBoxActivity = ((SafeBoxActivity) getActivity());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework would not invoke onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isPasswordMode()) {
            Logger.debugMenu();
            inflater.inflate(R.menu.f, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.n6://帮助
                startActivity(new Intent(getActivity(), AppLockHelpActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void attachPresenter() {

    }

    @Override
    public void detachPresenter() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.et;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reads the accent_color preference on every resume, so a color changed while away is
        // shown on return.
        mTab.setSelectedTabIndicatorColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.d6)));
    }
}
