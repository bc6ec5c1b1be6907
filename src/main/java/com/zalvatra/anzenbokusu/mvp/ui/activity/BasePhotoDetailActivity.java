package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalvatra.anzenbokusu.base.Presenter;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen paging through a list of items, one page fragment per item. The menu actions of
 * BaseDecryptFileActivity act on the shown item.
 */
public abstract class BasePhotoDetailActivity<T> extends BaseDecryptFileActivity {

  ViewPager mViewPager;

  protected List<Presenter> fragments;
  protected SafeBox safeBox;
  // the items shown, in page order
  protected List<T> checkIntegrity;
  protected int itemCount;
  protected int currentIndex;
  protected ArrayList<String> deletedEncryptNames = new ArrayList<>();

  {
    selectedFiles = new ArrayList<>();
  }

  /**
   * One page fragment per item, in list order.
   */
  public abstract List<Presenter> createPageFragments(List<T> items);

  /**
   * Keeps the items and shows them.
   */
  public abstract void bindItems(List<T> items);

  /**
   * Reads the launch extras; subclasses read theirs after calling super.
   */
  public void verifyAndInit() {
    currentIndex = getIntent().getIntExtra("extra_current_picture_position", 0);
  }

  @Override
  public void initViews() {
    verifyAndInit();
  }

  @Override
  public void initData() {
    super.initData();
    mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        currentIndex = position;
        onItemsChanged();
      }
    });
    if (safeBox != null) {
      presenter.loadFilesInBox(safeBox);
    }
  }

  /**
   * The files of the box, from presenter.loadFilesInBox.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void onFilesLoaded(List<FileInfo> files) {
    // the presenter drops moved/deleted files from fileList
    fileList = files;
    bindItems((List<T>) files);
  }

  /**
   * After a move or delete: records the names of the files gone from the list and shows the rest.
   */
  @Override
  public void onSafeBoxLoaded() {
    // the move/delete reports from the io thread
    runOnUiThread(this::refreshItems);
  }

  private void refreshItems() {
    if (checkIntegrity == null) {
      return;
    }
    for (FileInfo file : selectedFiles) {
      if (!checkIntegrity.contains(file) && !deletedEncryptNames.contains(file.getEncryptName())) {
        deletedEncryptNames.add(file.getEncryptName());
      }
    }
    if (checkIntegrity.isEmpty()) {
      Intent data = new Intent();
      data.putStringArrayListExtra("extra_delete_encrypt_names", deletedEncryptNames);
      setResult(Activity.RESULT_OK, data);
      onCloseRequested();
      return;
    }
    bindItems(checkIntegrity);
  }

  public void setupPages(List<T> items) {
    fragments = createPageFragments(items);
    if (currentIndex >= items.size()) {
      currentIndex = items.size() - 1;
    }
    if (currentIndex < 0) {
      currentIndex = 0;
    }
    mViewPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
    mViewPager.setCurrentItem(currentIndex, false);
  }

  /**
   * Shows the position of the current item in the title, e.g. "3/12".
   */
  public void onItemsChanged() {
    if (toolbar != null) {
      toolbar.setTitle((currentIndex + 1) + "/" + itemCount);
    }
  }

  public void onCloseRequested() {
    finishDetail();
  }

  public void finishDetail() {
    finish();
  }

  /**
   * A photo tap hides the toolbar, the next one shows it again.
   */
  public void hideToolbar() {
    if (toolbar != null) {
      toolbar.setVisibility(toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
  }

  public void hideBottomBar() {
    if (bottomBar != null) {
      bottomBar.setVisibility(bottomBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
  }

  private class PageAdapter extends FragmentStatePagerAdapter {

    PageAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public int getCount() {
      return fragments == null ? 0 : fragments.size();
    }
  }
}
