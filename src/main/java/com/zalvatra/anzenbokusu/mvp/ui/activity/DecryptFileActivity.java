package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DataManager;
import unnamed.ObservableHelper;
import unnamed.RxSchedulers;

/**
 * The files of one box: the first 1000, then pages of 500 as the list scrolls. A tap opens a
 * picture in the photo viewer, a video in the player, any other file decrypted; a long press
 * starts selection, and the menu acts on the selection (BaseDecryptFileActivity).
 */
public class DecryptFileActivity extends BaseDecryptFileActivity {
  DecryptFileAdapter adapter;
  View adLayout;
  FloatingActionButton fab;
  View mProgressGroup;
  RecyclerView mRecyclerView;
  List<Boolean> checkedList = new ArrayList<>();
  boolean allLoaded;
  private SafeBox safeBox;
  private int pageIndex;
  private long totalCount;
  private boolean editMode;

  @Override
  public int getLayoutId() {
    return R.layout.activity_decrypt_file;
  }

  @Override
  public void initViews() {
    safeBox = getIntent().getParcelableExtra("extra_safe_box");
    currentFolder = safeBox;
    selectedFiles = new ArrayList<>();
    fileList = new ArrayList<>();
    presenter.setSafeBox(safeBox);
    toolbar.setTitle(safeBox.getFolderName());
    mRecyclerView = findViewById(R.id.recycler_view);
    mProgressGroup = findViewById(R.id.progress_group);
    adLayout = findViewById(R.id.banner_unit);
    // the add menu (photos, videos, files) of the vault screens; its main button is the fab
    updateLayout();
    fab = fabButton;
    mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 3));
    mRecyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener((a, view, position) -> onItemClick(position));
    adapter.setOnItemLongClickListener((a, view, position) -> {
      if (!editMode) {
        editMode = true;
        adapter.setEditMode(true);
      }
      onItemClick(position);
      return true;
    });
  }

  /**
   * Files picked through the add menu go into this box; a move of the selection asks for the box.
   */
  @Override
  protected void chooseFolder(boolean inVault, List<FileInfo> files, List<String> folderPaths) {
    if (!inVault && files != null) {
      doEncryptToSafeBox(files, safeBox, false, folderPaths);
      return;
    }
    super.chooseFolder(inVault, files, folderPaths);
  }

  /**
   * A whole album picked here also goes into this box, not into a box named after the album.
   */
  @Override
  protected void showFolderFiles(List<FileInfo> files, String folder, List<String> folderPaths) {
    chooseFolder(false, files, folderPaths);
  }

  @Override
  public void initData() {
    mProgressGroup.setVisibility(View.VISIBLE);
    presenter.verifySafeBox(safeBox);
  }

  @Override
  public void onFilesLoaded(List<FileInfo> files) {
    pageIndex = 0;
    totalCount = DataManager.getInstance().countFilesInBox(safeBox);
    fileList = new ArrayList<>(files);
    checkedList.clear();
    for (FileInfo file : files) {
      file.setItemType(0);
      checkedList.add(false);
    }
    selectedFiles.clear();
    adapter.setNewData(new ArrayList<>(files));
    mProgressGroup.setVisibility(View.GONE);
    if (totalCount > 1000) {
      adapter.setOnLoadMoreListener(() -> {
        if (isLoadMoreEnd()) {
          adapter.loadMoreEnd();
          return;
        }
        ObservableHelper.<List<FileInfo>>create(e -> {
          e.onNext(DataManager.getInstance().getFilesInBoxPage(safeBox, ++pageIndex));
          e.onComplete();
        }).compose(RxSchedulers.ioToMain()).subscribe(new DecryptFileListSubscriber(this));
      }, mRecyclerView);
    }
    supportInvalidateOptionsMenu();
  }

  /**
   * A further page of the box joins the loaded files.
   */
  void setFileList(List<FileInfo> page) {
    fileList.addAll(page);
  }

  long getTotalCount() {
    return totalCount;
  }

  void bindFiles(List<FileInfo> files) {
    for (FileInfo file : files) {
      file.setItemType(0);
    }
  }

  boolean isLoadMoreEnd() {
    return pageIndex * 500 + 1000 >= totalCount;
  }

  private void onItemClick(int position) {
    FileInfo item = adapter.getItem(position);
    if (item == null) {
      return;
    }
    if (editMode) {
      item.setChecked(!item.isChecked());
      if (item.isChecked()) {
        selectedFiles.add(item);
      } else {
        selectedFiles.remove(item);
      }
      if (position < checkedList.size()) {
        checkedList.set(position, item.isChecked());
      }
      fileInfo = item;
      adapter.notifyItemChanged(position);
      supportInvalidateOptionsMenu();
      return;
    }
    fileInfo = item;
    // the viewer and the player page through the box's pictures or videos only
    int typePosition = 0;
    for (int i = 0; i < position; i++) {
      if (adapter.getItem(i).getType() == item.getType()) {
        typePosition++;
      }
    }
    if (item.getType() == 1) {
      Intent intent = new Intent(this, PhotoDetailActivity2.class);
      intent.putExtra("extra_safe_box", safeBox);
      intent.putExtra("extra_current_picture_position", typePosition);
      intent.putExtra("extra_slide", false);
      startActivityForResult(intent, 1);
    } else if (item.getType() == 2) {
      Intent intent = new Intent(this, VideoPlayerActivity.class);
      intent.putExtra("extra_safe_box", safeBox);
      intent.putExtra("extra_file_info", item);
      intent.putExtra("current_video_position", typePosition);
      startActivityForResult(intent, 2);
    } else {
      presenter.decryptFile(item, false, false, false);
    }
  }

  /**
   * The presenter hands over the path of a decrypted file to open.
   */
  @Override
  public void showMessage(String message) {
    File file = message == null ? null : new File(message);
    if (file == null || !file.isFile()) {
      super.showMessage(message);
      return;
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(PathUtils.getFileUri(this, file), "*/*");
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    startActivity(Intent.createChooser(intent, fileInfo == null ? null : fileInfo.getOriginName()));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // the viewers return the names of files they deleted
    if (data != null && data.getStringArrayListExtra("extra_delete_encrypt_names") != null) {
      presenter.verifySafeBox(safeBox);
    }
  }

  /**
   * After a move or delete the box is read again and selection ends.
   */
  @Override
  public void onSafeBoxLoaded() {
    editMode = false;
    adapter.setEditMode(false);
    presenter.verifySafeBox(safeBox);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    if (editMode) {
      getMenuInflater().inflate(R.menu.menu_decrypt_file, menu);
    }
    return true;
  }

  @Override
  public void onBackPressed() {
    if (editMode) {
      editMode = false;
      for (FileInfo file : selectedFiles) {
        file.setChecked(false);
      }
      selectedFiles.clear();
      adapter.setEditMode(false);
      adapter.clearSelection();
      supportInvalidateOptionsMenu();
      return;
    }
    super.onBackPressed();
  }
}
