/*
 * Handles the menu for screens that show files already in the vault, acting on the inherited
 * selectedFiles list and, for single-file actions, on fileInfo. Encrypt requests for these files
 * become moves between folders, and delete either moves the files to the recycle-bin folder or
 * erases them outright. Moves and erasures run on an I/O thread, report back on the main thread,
 * and end with onSafeBoxLoaded so the screen reloads. Single-file actions check the size of
 * selectedFiles but then act on fileInfo, so both must describe the same file.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.FormatUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.DataManager;
import unnamed.ObservableHelper;
import unnamed.RxEmitter;
import unnamed.Observer;
import unnamed.Logger;
import unnamed.CheckedState;
import unnamed.Action;
import unnamed.IoScheduler;
import unnamed.MainScheduler;

/**
 * 将基类中的加密逻辑改为移动。
 */
public abstract class BaseDecryptFileActivity extends BaseSafeBoxActivity {

  /**
   * 详情、分享和恢复所用的文件
   */
  protected FileInfo fileInfo;

  {
    // the viewers keep the file on screen selected from their first load
    selectedFiles = new ArrayList<>();
  }

  /**
   * Does nothing until fileInfo is set; the dialog's only button is OK, which just dismisses it.
   */
  protected void showFileDetail() {
    if (fileInfo == null) return;
    View content = createDetailView(fileInfo);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.detail);
    builder.setView(content);
    builder.setPositiveButton(R.string.ok, null);
    builder.create().show();
  }

  /**
   * Returns true, after a toast, when nothing is selected (null counts as empty), so callers can
   * simply return.
   */
  protected boolean isSelectionEmpty() {
    if (selectedFiles == null || selectedFiles.size() == 0) {
      ToastUtils.showToast(getString(R.string.no_selection));
      return true;
    }
    return false;
  }

  /**
   * Same check as isSelectionEmpty, differing only in the toast it shows.
   */
  protected boolean isNoFileSelected() {
    if (selectedFiles == null || selectedFiles.size() == 0) {
      ToastUtils.showToast(getString(R.string.no_found_selected_file_tip));
      return true;
    }
    return false;
  }

  /**
   * For files already in the vault (detectDuplicate true) "encrypt to a path" means moving the
   * selected files into that folder; fileInfoList and duplicateEncryptFiles are then ignored.
   */
  @Override
  protected void doEncryptToPath(List<FileInfo> fileInfoList, String path, boolean detectDuplicate,
                                 List<String> duplicateEncryptFiles) {
    // files picked outside the vault (detectDuplicate false) are encrypted, as on the home screen
    if (!detectDuplicate) {
      encryptByProcessType(fileInfoList, path, duplicateEncryptFiles);
      return;
    }
    // Moves selectedFiles into the chosen folder; false keeps the recycle-bin toast off, and the
    // screen reloads afterwards.
    moveFilesToFolder(path, false);
  }

  @Override
  protected void doEncryptToSafeBox(List<FileInfo> fileInfoList, SafeBox safeBox, boolean detectDuplicate,
                                    List<String> duplicateEncryptFiles) {
    if (!detectDuplicate) {
      // a null list is a box just created from the chooser, with nothing to put in yet
      if (fileInfoList != null) {
        encryptByProcessType(fileInfoList, safeBox.getFolderName(), duplicateEncryptFiles);
      }
      return;
    }
    // A vault file sent to a box is moved into that box's folder rather than encrypted again.
    moveFilesToFolder(safeBox.getFolderName(), false);
  }

  private View createDetailView(FileInfo fileInfo) {
    // Inflated with no parent because the dialog, not a layout, becomes its container.
    View content = getLayoutInflater().inflate(R.layout.layout_file_detail, null);
    TextView textView = content.findViewById(R.id.txt_filename);
    textView.setText(fileInfo.getOriginName());

    textView = content.findViewById(R.id.txt_size);
    textView.setText(fileInfo.getSize());

    // Type 1 reveals the pixel row, filled from getImageSize; type 2 reads the same field as a
    // number for the duration row.
    if (1 == fileInfo.getType()) {
      View group = content.findViewById(R.id.groupPixels);
      group.setVisibility(View.VISIBLE);
      textView = content.findViewById(R.id.txt_image_size);
      textView.setText(fileInfo.getImageSize());
    } else if (2 == fileInfo.getType()) {
      long duration = 0;
      if (!TextUtils.isEmpty(fileInfo.getImageSize())) {
        try {
          // A value that does not parse is logged and leaves duration at 0.
          duration = Long.valueOf(fileInfo.getImageSize());
        } catch (Exception e) {
          Logger.error(e.toString());
        }
      }
      String string = FormatUtils.formatMinuteSecond(duration);
      // The duration row is revealed only when the formatted text is not "0".
      if (!"0".equals(string)) {
        View group = content.findViewById(R.id.groupDuration);
        group.setVisibility(View.VISIBLE);
        textView = content.findViewById(R.id.txtDuration);
        textView.setText(string);
      }
    }

    textView = content.findViewById(R.id.txt_add_time);
    textView.setText(fileInfo.getAddTime());

    textView = content.findViewById(R.id.txt_create_time);
    textView.setText(fileInfo.getCreateTime());

    textView = content.findViewById(R.id.txt_path_encrypt);
    textView.setText(fileInfo.getEncryptPath());

    textView = content.findViewById(R.id.txt_path_origin);
    textView.setText(fileInfo.getOriginPath());

    textView = content.findViewById(R.id.txt_encrypt_type);
    // Encrypt type 0 picks the first hint; any other value picks the second.
    textView.setText(getString(
        fileInfo.getEncryptType() == 0 ? R.string.wlh_decrypt_an_file_hint_1 :
            R.string.wlh_decrypt_an_file_hint_2));
    return content;
  }

  private void moveFilesToFolder(String recycled, boolean isRemoveToRecycleBin) {
    // On an I/O thread this moves the selection into the folder named by recycled, has the
    // presenter remove fileList, then emits how many files were selected.
    ObservableHelper.create((RxEmitter<Integer> emitter) -> {
      presenter.moveFiles(recycled, selectedFiles, isRemoveToRecycleBin);
      presenter.removeFiles(fileList);
      emitter.onNext(selectedFiles.size());
      emitter.onComplete();
    })
        .subscribeOn(IoScheduler.io())
        .observeOn(MainScheduler.get())
        .subscribe(new Observer<Integer>() {

          @Override
          public void onSubscribe(Action d) {
            // The subscription is registered with addDisposable so the base class can dispose it;
            // the photo viewer shows no loading dialog.
            addDisposable(d);
            if (!(BaseDecryptFileActivity.this instanceof PhotoDetailActivity))
              showLoading(getString(R.string.please_wait));
          }

          @Override
          public void onNext(final Integer integer) {
            if (isRemoveToRecycleBin) {
              // Only the recycle-bin path shows a toast: a count of 1 uses the singular text, and
              // any other count uses the plural text with the number, so 3 gives the plural with
              // 3.
              ToastUtils.showToast(getString(integer == 1 ? R.string.msgDelete2RecycleBin1 : R.string.msgDelete2RecycleBin2, integer));
            }
            // Reloads the current contents after the move.
            onSafeBoxLoaded();
          }

          @Override
          public void onError(Throwable e) {
            Logger.error(e.toString());
            dismissLoading();
            ToastUtils.showToast(getString(R.string.msgGetAndroidOSFilesFailed, e.toString()));
          }

          @Override
          public void onComplete() {
            dismissLoading();
          }
        });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.encrypt:
        // The three viewer screens switch theme before the folder chooser opens.
        if (this instanceof PhotoDetailActivity || this instanceof VideoPlayerActivity
            || this instanceof DecryptFileActivity) {
          setTheme(R.style.AppTheme_0);
        }
        if (isNoFileSelected()) return true;
        chooseFolder(true, null, null);
        break;
      case R.id.detail:
        if (isSelectionEmpty()) return true;
        // Detail, restore and share each allow exactly one selected file; two or more gives the
        // same toast as isNoFileSelected.
        if (selectedFiles.size() > 1) {
          ToastUtils.showToast(getString(R.string.no_found_selected_file_tip));
          return true;
        }
        showFileDetail();
        break;
      case R.id.action_decrypt_to_folder:
        decryptSelected();
        break;
      case R.id.delete:
        confirmDelete();
        break;
      case R.id.restore:
        if (isSelectionEmpty()) return true;
        if (selectedFiles.size() > 1) {
          ToastUtils.showToast(getString(R.string.no_found_selected_file_tip));
          return true;
        }
        restoreFiles();
        break;
      case R.id.share:
        if (isSelectionEmpty()) return true;
        if (selectedFiles.size() > 1) {
          ToastUtils.showToast(getString(R.string.no_found_selected_file_tip));
          return true;
        }
        pendingFile = null;
        // Share decrypts fileInfo, not the selection, after clearing pendingFile.
        presenter.decryptFile(fileInfo, true, false, true);
        break;
      case R.id.export:
        if (isNoFileSelected()) return true;
        pendingFile = null;
        // Export, unlike share and restore, takes the whole selection, so several files can go at
        // once.
        presenter.exportFiles(selectedFiles, false, true, false);
        break;
      default:
        // Unhandled items go to the base class; every handled case returns true to consume the
        // click.
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  protected void confirmDelete() {
    if (isNoFileSelected()) return;
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.delete);
    builder.setMessage(
        selectedFiles.size() == 1 ? R.string.delete_photo_tip : R.string.delete_selected_photo_tip);
    builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
      // The recycler_bin preference defaults to true, so deletion goes to the bin unless it is
      // turned off.
      boolean isRemoveToRecycleBin = PrefUtils.getBoolean("recycler_bin", true);
      if (isRemoveToRecycleBin) {
        int oldRecycled = DataManager.getInstance().countRecycledFiles();
        // The bin is capped at 3000 files here: with 2990 already there, 10 selected (3000) still
        // move in, but 11 (3001) bring up the purge prompt instead.
        if (oldRecycled + selectedFiles.size() > 3000) {
          AlertDialog.Builder builderDelete = new AlertDialog.Builder(this);
          builderDelete.setTitle(R.string.purge_files);
          builderDelete.setMessage(R.string.msgVaultPurgeTip);
          // Confirming the purge erases the files permanently instead of moving them.
          builderDelete.setPositiveButton(R.string.ok, (dialogInterfaceDelete, i1) -> deleteFiles());
          builderDelete.setNegativeButton(2131689722, null);
          builderDelete.create().show();
        } else {
          // recycler_bin is the folder name used as the bin; true turns on the bin toast.
          moveFilesToFolder("recycler_bin", true);
        }
      } else {
        // With the bin turned off, deletion is permanent straight away.
        deleteFiles();
      }
    });
    builder.setNegativeButton(2131689722, null);
    builder.create().show();
  }

  /**
   * 删除文件
   */
  private void deleteFiles() {
    // Runs on an I/O thread and counts each file whose database row was removed.
    ObservableHelper.create((RxEmitter<Integer> emitter) -> {
      int count = 0;
      try {
        for (FileInfo fileInfo1 : selectedFiles) {
          File fileEncrypt = new File(fileInfo1.getEncryptPath());
          // A missing encrypted file is skipped, but its database row is still removed and
          // counted.
          if (fileEncrypt.exists()) {
            boolean rt = fileEncrypt.delete();
            Logger.debug("delete encrypt file" + fileEncrypt.getName() + " is success: " + rt);
          }
          DataManager.getInstance().deleteFileInfo(fileInfo1.getId());
          count++;
          presenter.updateCoverFlag(fileInfo1);
        }
        // Called once after the loop, not once per file.
        presenter.removeFiles(fileList);
      } catch (Exception e) {
        // Any exception ends the loop but is swallowed, so onNext still reports the files done so
        // far: of 3 selected, a failure while deleting the second row reports 1.
        e.printStackTrace();
      }
      emitter.onNext(count);
      emitter.onComplete();
    })
        .subscribeOn(IoScheduler.io())
        .observeOn(MainScheduler.get())
        .subscribe(new Observer<Integer>() {

          @Override
          public void onSubscribe(Action d) {
            addDisposable(d);
            if (!(BaseDecryptFileActivity.this instanceof PhotoDetailActivity))
              showLoading(getString(R.string.please_wait));
          }

          @Override
          public void onNext(final Integer integer) {
            // Singular text for one file, plural text with the count otherwise, including 0.
            String msg = (integer == 1 ? getString(R.string.msgFilePermanantlyErased1) :
                getString(R.string.msgFilePermanantlyErased2, integer));
            ToastUtils.showToast(msg);
            // Reloads so the erased files disappear from the screen.
            onSafeBoxLoaded();
          }

          @Override
          public void onError(Throwable e) {
            Logger.error(e.toString());
            dismissLoading();
            ToastUtils.showToast(getString(R.string.msgGetAndroidOSFilesFailed, e.toString()));
          }

          @Override
          public void onComplete() {
            dismissLoading();
          }
        });
  }

  /**
   * 恢复加密文件
   */
  private void restoreFiles() {
    // Restore acts on fileInfo, not on selectedFiles: it goes back to its original path and leaves
    // the vault; the presenter reports the count and the screen reloads.
    List<FileInfo> restored = new ArrayList<>();
    // Only the file on screen is restored, wrapped in a one-item list for exportFiles.
    restored.add(fileInfo);
    presenter.exportFiles(restored, true, false, true);
    // Posts a CheckedState carrying this task's id on the default EventBus for any subscribers.
    EventBus.getDefault().post(new CheckedState(getTaskId()));
  }

  /**
   * Hook run when a paid account is found, before the screen closes for it.
   */
  protected void onPremiumDetected() {
  }

  private void decryptSelected() {
    if (isNoFileSelected()) return;
    // Decrypting needs a selection before the folder chooser is shown.
    showFolderChooser(false);
  }

}
