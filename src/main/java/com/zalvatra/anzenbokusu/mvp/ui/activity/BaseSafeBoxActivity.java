package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumSelectedEvent;
import unnamed.AppUtils;
import unnamed.DataManager;
import unnamed.EncryptFilesEvent;
import unnamed.FileListEvent;
import unnamed.FileManagerView;
import unnamed.MessageEvent;
import unnamed.SafeBoxFilePresenter;

/**
 * Base of the screens that put files into the vault. It holds the file presenter, the box and file
 * selection, the add-files button menu, and the flow from picked files (events carrying this
 * task's id) through the box chooser to the hooks and presenter.encryptFiles.
 */
public abstract class BaseSafeBoxActivity extends BaseActivity<SafeBoxFilePresenter> implements FileManagerView {

  // add-files menu: fabAdd (photos), fabSecondary (files), fabButton (opens/closes the menu)
  protected FabMenu fabMenu;
  protected ViewGroup fabContainer;
  protected FloatingActionButton fabButton;
  protected FloatingActionButton fabSecondary;
  protected FloatingActionButton fabAdd;
  protected FloatingActionButton floatingButton;
  protected View bottomBar;
  protected View rootView;
  protected ViewGroup anchorContainer;
  protected Snackbar intruderBadge;
  protected View emptyView;

  protected boolean isLocked;
  protected boolean isSelectionMode;
  protected boolean searchEnabled;
  protected boolean eventEnabled = true;
  protected boolean skipDatabaseCheck;
  protected boolean suppressNextClick;
  protected boolean isBottomSheetShown;

  // box the box menu acts on
  protected SafeBox currentFolder;
  protected String folderName;
  // box files are being encrypted into
  protected SafeBox selectedBox;
  protected String selectedFolder;
  protected String currentFolderName;
  protected String selectedFilePath;
  protected String exportPath;
  protected List<SafeBox> safeBoxList;
  protected List<FileInfo> files;
  protected List<FileInfo> selectedFiles;
  protected List<FileInfo> fileList;
  protected FileInfo pendingFile;
  // the vault screen resumed last: the one whose add button opened the pickers
  private static WeakReference<BaseSafeBoxActivity> frontScreen = new WeakReference<>(null);

  /**
   * Files (already in the vault or not) go to the folder of that name; the box exists by then.
   */
  abstract void doEncryptToPath(List<FileInfo> files, String folder, boolean inVault, List<String> folderPaths);

  /**
   * Files go to the chosen box. A null list means the box was just created and holds nothing yet.
   */
  abstract void doEncryptToSafeBox(List<FileInfo> files, SafeBox safeBox, boolean inVault, List<String> folderPaths);

  protected void encryptWithType(List<FileInfo> files, String folder, int encryptType, List<String> folderPaths) {
    presenter.encryptFiles(files, folder, null, false, encryptType, false, folderPaths);
  }

  protected void showFolderFiles(List<FileInfo> files, String folder, List<String> folderPaths) {
    doEncryptToPath(files, folder, false, folderPaths);
  }

  @Override
  public void attachPresenter() {
    // runs after injection and before initViews, whose loads report to this view
    if (presenter != null) {
      presenter.attachView(this);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (presenter != null) {
      presenter.attachView(this);
    }
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    frontScreen = new WeakReference<>(this);
  }

  /**
   * Picked files belong to this task and to the vault screen the pickers were opened from (a box
   * screen above the home screen shares its task).
   */
  private boolean isForThisScreen(int taskId) {
    BaseSafeBoxActivity front = frontScreen.get();
    return taskId == getTaskId() && (front == null || front == this);
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public void initData() {
  }

  @Override
  public void initListeners() {
  }

  /**
   * Builds the add-files menu at the bottom end of the content view: the main button, and above it
   * the photos, videos and files buttons, each with its label.
   */
  protected void updateLayout() {
    rootView = findViewById(android.R.id.content);
    anchorContainer = toolbar;
    bottomBar = findViewById(R.id.banner_unit);
    if (fabMenu != null || !(rootView instanceof FrameLayout)) {
      return;
    }
    fabMenu = new FabMenu(this);
    fabContainer = fabMenu;
    fabAdd = fabMenu.addItem(R.string.add_photos, R.drawable.ic_fab_photo,
        v -> openActivity(LocalAlbumActivity.class));
    fabMenu.addItem(R.string.add_videos, R.drawable.ic_fab_video, v -> {
      Intent intent = new Intent(this, LocalAlbumActivity.class);
      intent.putExtra("extra_video", true);
      startActivity(intent);
    });
    fabSecondary = fabMenu.addItem(R.string.add_files, R.drawable.ic_fab_file,
        v -> openActivity(DirectoryFileActivity.class));
    fabButton = new FloatingActionButton(this);
    fabButton.setImageResource(R.drawable.ic_fab_add);
    fabButton.setContentDescription(getString(R.string.add_files_menu));
    fabButton.setOnClickListener(v -> {
      if (fabMenu.isOpened()) {
        fabMenu.close();
      } else {
        fabMenu.showItems();
      }
    });
    floatingButton = fabButton;
    int accent = PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent));
    fabButton.setBackgroundTintList(ColorStateList.valueOf(accent));
    fabMenu.addView(fabButton);
    fabMenu.close();
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
    int margin = Math.round(16 * getResources().getDisplayMetrics().density);
    params.setMargins(margin, margin, margin, margin);
    ((FrameLayout) rootView).addView(fabMenu, params);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(EncryptFilesEvent event) {
    if (isForThisScreen(event.getTaskId())) {
      chooseFolder(false, event.getFileList(), null);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(AlbumSelectedEvent event) {
    if (!isForThisScreen(event.getTaskId())) {
      return;
    }
    // a whole album goes to the box named after it
    if (TextUtils.isEmpty(event.getBucketName())) {
      chooseFolder(false, event.getFileList(), null);
    } else {
      showFolderFiles(event.getFileList(), event.getBucketName(), null);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FileListEvent event) {
    if (isForThisScreen(event.getTaskId())) {
      chooseFolder(false, event.getFileList(), event.getFolderPaths());
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(MessageEvent event) {
    onSafeBoxLoaded();
  }

  /**
   * Box chooser: the user's boxes plus a new one. A null list means the current selection.
   */
  protected void chooseFolder(boolean inVault, List<FileInfo> files, List<String> folderPaths) {
    final List<FileInfo> chosenFiles = files != null ? files : selectedFiles;
    final List<SafeBox> boxes = new ArrayList<>();
    for (SafeBox box : safeBoxList != null ? safeBoxList : DataManager.getInstance().getUserSafeBoxes()) {
      if (!"recycler_bin".equals(box.getFolderName())) {
        boxes.add(box);
      }
    }
    String[] names = new String[boxes.size() + 1];
    for (int i = 0; i < boxes.size(); i++) {
      names[i] = boxes.get(i).getFolderName();
    }
    names[boxes.size()] = getString(R.string.new_folder);
    new AlertDialog.Builder(this)
        .setTitle(R.string.safe_box)
        .setItems(names, (dialog, which) -> {
          if (which < boxes.size()) {
            doEncryptToSafeBox(chosenFiles, boxes.get(which), inVault, folderPaths);
          } else {
            createFolder(null, inVault, chosenFiles, folderPaths);
          }
        })
        .setNegativeButton(R.string.cancel, null)
        .show();
  }

  protected void createFolder(String name, boolean inVault, List<FileInfo> files) {
    createFolder(name, inVault, files, null);
  }

  /**
   * Asks for a name when none is given, creates the box and hands it to doEncryptToSafeBox with
   * the files (null: just a new empty box) and the folders they came from.
   */
  protected void createFolder(String name, boolean inVault, List<FileInfo> files, List<String> folderPaths) {
    if (name != null) {
      SafeBox box = saveNewSafeBox(name);
      doEncryptToSafeBox(files, box, inVault, folderPaths);
      return;
    }
    View view = getLayoutInflater().inflate(R.layout.dialog_rename, null);
    TextInputEditText nameText = view.findViewById(R.id.rename_et);
    AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.new_folder)
        .setView(view)
        .setPositiveButton(R.string.sure, null)
        .setNegativeButton(R.string.cancel, null)
        .create();
    dialog.show();
    // set after show() so a rejected name keeps the dialog open
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
      String newName = nameText.getText().toString().trim();
      if (newName.isEmpty()) {
        nameText.setError(getString(R.string.input_folder_name));
        return;
      }
      if (DataManager.getInstance().isSafeBoxExists(newName)) {
        nameText.setError(getString(R.string.folder_already_exist));
        return;
      }
      dialog.dismiss();
      doEncryptToSafeBox(files, saveNewSafeBox(newName), inVault, folderPaths);
    });
  }

  private SafeBox saveNewSafeBox(String name) {
    if (!DataManager.getInstance().isSafeBoxExists(name)) {
      int index = DataManager.getInstance().getNextFolderSortIndex();
      SafeBox safeBox = new SafeBox(name, index, FileUtils.getAccountName(), DataManager.isMockSpace());
      // stored view mode 2 (grid) gives item type 0, the list gives 1
      int viewMode = PrefUtils.getInt("view_mode_safe_box", AppUtils.isRestrictedUser() ? 1 : 2);
      safeBox.setItemType(viewMode != 2 ? 1 : 0);
      DataManager.getInstance().saveSafeBox(safeBox);
    }
    return DataManager.getInstance().findSafeBox(name);
  }

  /**
   * New files go into the named box by the stored process type: 2 (the default) asks, any other
   * type is used as is.
   */
  protected void encryptByProcessType(List<FileInfo> files, String folder, List<String> folderPaths) {
    int processType = PrefUtils.getInt("encrypt_file_process_type", 2);
    if (processType == 2) {
      encryptFilesToBoxDirect(files, folder, folderPaths);
    } else {
      encryptWithType(files, folder, processType, folderPaths);
    }
  }

  /**
   * Encrypt-file mode 2 asks each time whether to encrypt (0) or hide (1).
   */
  protected void encryptFilesToBoxDirect(List<FileInfo> files, String folder, List<String> folderPaths) {
    String[] items = {getString(R.string.encrypt_mode_native), getString(R.string.encrypt_mode_local_http_server)};
    new AlertDialog.Builder(this)
        .setTitle(R.string.dialog_encrypt_mode_title)
        .setItems(items, (dialog, which) -> encryptWithType(files, folder, which, folderPaths))
        .setNegativeButton(R.string.cancel, null)
        .show();
  }

  /**
   * Restore puts the selection back where it came from; otherwise it is decrypted to the export
   * folder.
   */
  protected void showFolderChooser(boolean isRestore) {
    if (selectedFiles == null) {
      return;
    }
    if (isRestore) {
      presenter.exportFiles(selectedFiles, true, false, true);
    } else {
      presenter.exportFiles(selectedFiles, false, true, false);
    }
  }

  protected void showFolderInfo(List<FileInfo> files) {
    if (currentFolder == null) {
      return;
    }
    new AlertDialog.Builder(this)
        .setTitle(currentFolder.getFolderName())
        .setMessage(getString(R.string.folder_name_with_file_count, currentFolder.getFolderName(), files.size()))
        .setPositiveButton(R.string.sure, null)
        .show();
  }

  /**
   * Deletes the box of the box menu with all its files, after confirmation.
   */
  protected void deleteFolder() {
    final SafeBox box = currentFolder;
    if (box == null) {
      return;
    }
    new AlertDialog.Builder(this)
        .setTitle(R.string.delete_file)
        .setMessage(R.string.sure_delete_selected_folder)
        .setPositiveButton(R.string.sure, (dialog, which) -> {
          showProgressDialog(getString(R.string.processing));
          new Thread(() -> {
            for (FileInfo info : DataManager.getInstance().getFilesInBox(box)) {
              new File(info.getEncryptPath()).delete();
              DataManager.getInstance().deleteFileInfo(info.getId());
            }
            runOnUiThread(() -> {
              dismissProgressDialog();
              // removes the box row and closes the gap in the sort indexes
              presenter.updateSortIndex(box);
              if (safeBoxList != null) {
                safeBoxList.remove(box);
                showSafeBoxes(safeBoxList);
              }
            });
          }).start();
        })
        .setNegativeButton(R.string.cancel, null)
        .show();
  }

  protected void applyDayNightMode() {
    AppCompatDelegate.setDefaultNightMode(AppUtils.isNightMode() ? AppCompatDelegate.MODE_NIGHT_YES
        : AppCompatDelegate.MODE_NIGHT_NO);
  }

  protected void handleAccountExpired(boolean forced) {
    if (forced) {
      PrefUtils.putBoolean("account_process_expired", true);
    }
    checkAccountExpiry();
  }

  // hooks

  public void onSafeBoxesLoaded(List<SafeBox> safeBoxes) {
  }

  public void onFilesLoaded(List<FileInfo> fileInfoList) {
  }

  public void onEmptyState() {
  }

  public void onLoadError(String message) {
    dismissProgressDialog();
    ToastUtils.show(message);
  }

  public void onDataChanged() {
    onSafeBoxLoaded();
  }

  /**
   * Called when the stored files changed; reloads the boxes.
   */
  public void onSafeBoxLoaded() {
    if (presenter != null) {
      presenter.loadSafeBoxes();
    }
  }

  /**
   * The box the files went into is counted again (its cover follows its first file) before the
   * reload.
   */
  protected void onAfterEncrypt() {
    if (selectedBox != null) {
      DataManager.getInstance().updateFileCount(selectedBox);
    }
    onSafeBoxLoaded();
  }

  // view callbacks of the presenter

  public void showSafeBoxes(List<SafeBox> boxes) {
    safeBoxList = boxes;
    onSafeBoxesLoaded(boxes);
  }

  public void showFiles(List<FileInfo> files) {
    onFilesLoaded(files);
  }

  public void showFilesWithSelection(List<FileInfo> files, List<Boolean> selections) {
    onFilesLoaded(files);
  }

  public void showEmpty() {
    dismissProgressDialog();
    onEmptyState();
  }

  public void showError(String message) {
    onLoadError(message);
  }

  public void showMessage(String message) {
    ToastUtils.show(message);
  }

  public void showProgress() {
    showProgressDialog(getString(R.string.please_wait));
  }

  public void showProgress(int percent) {
    showProgressDialog(getString(R.string.processing) + " " + percent + "%");
  }

  public void hideProgress() {
    dismissProgressDialog();
  }

  public void showFileOperation(String count, int percent, boolean isRestore) {
    showProgressDialog(count + "  " + percent + "%");
  }

  public void showTotal(int count, boolean isRestore) {
    dismissProgressDialog();
    if (count >= 0) {
      ToastUtils.show(getString(isRestore ? R.string.title_file_restore_result : R.string.file_count, count));
    }
    // restored files have left the vault; an export leaves them where they are
    if (isRestore) {
      onSafeBoxLoaded();
    }
  }

  public void showEncryptOperation(String count, int percent) {
    showProgressDialog(count + "  " + percent + "%");
  }

  public void showEncryptResult(int successCount) {
    dismissProgressDialog();
    onAfterEncrypt();
  }

  /**
   * Column of buttons whose last child (the main button) stays while the others show or hide.
   */
  public static class FabMenu extends LinearLayout {

    public FabMenu(Context context) {
      this(context, null);
    }

    public FabMenu(Context context, AttributeSet attrs) {
      super(context, attrs);
      setOrientation(VERTICAL);
      setGravity(Gravity.END);
    }

    /**
     * Adds a row of a label and a small button doing the action; a tap on either closes the menu
     * and does it.
     */
    FloatingActionButton addItem(int label, int icon, OnClickListener chosen) {
      OnClickListener action = v -> {
        close();
        chosen.onClick(v);
      };
      int dp = Math.round(getResources().getDisplayMetrics().density);
      LinearLayout row = new LinearLayout(getContext());
      row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
      row.setPadding(0, 0, 8 * dp, 12 * dp);
      TextView text = new TextView(getContext());
      text.setText(label);
      text.setTextColor(Color.WHITE);
      text.setBackgroundColor(0xCC424242);
      text.setPadding(8 * dp, 4 * dp, 8 * dp, 4 * dp);
      text.setOnClickListener(action);
      FloatingActionButton button = new FloatingActionButton(getContext());
      button.setSize(FloatingActionButton.SIZE_MINI);
      button.setImageResource(icon);
      button.setContentDescription(text.getText());
      button.setOnClickListener(action);
      row.addView(text);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
      params.leftMargin = 12 * dp;
      row.addView(button, params);
      addView(row);
      return button;
    }

    public void showItems() {
      setItemsVisibility(VISIBLE);
    }

    public void hideItems() {
      setItemsVisibility(GONE);
    }

    public boolean isOpened() {
      return getChildCount() > 1 && getChildAt(0).getVisibility() == VISIBLE;
    }

    public void close() {
      hideItems();
    }

    public void show() {
      setVisibility(VISIBLE);
    }

    public void hide() {
      setVisibility(GONE);
    }

    private void setItemsVisibility(int visibility) {
      for (int i = 0; i < getChildCount() - 1; i++) {
        getChildAt(i).setVisibility(visibility);
      }
    }
  }
}
