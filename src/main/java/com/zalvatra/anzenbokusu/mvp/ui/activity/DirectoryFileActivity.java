/*
 * Lets the user browse directories, select files and folders, and hand the selection on. On the
 * fab tap, the selection is expanded on the IO scheduler into FileInfo entries, posted as a
 * FileListEvent through EventBus, and then the activity finishes. Navigation runs through
 * directoryLoader: setFilesAndRoots receives the root list and loadDirectory answers through
 * onFilesLoaded. pathStack holds folder names for the title and scrollPositionStack holds scroll
 * positions to restore on back. selectedFiles, selectMode, allSelected and cancelled are shared
 * selection state, kept in step by toggleFileSelection, setAllChecked and exitSelectMode.
 * getLayoutId and the three init hooks also compare the signing certificate digest, the version
 * and the application class against embedded values, and end the process on a mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.material.button.MaterialButton;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.entity.DirectoryFile;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DirectoryFileAdapter;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.widgets.ItemDividerDecoration;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import me.toptas.fancyshowcase.FancyShowCaseView;

import org.greenrobot.eventbus.EventBus;

import unnamed.ImageTransformHelper;
import unnamed.DirectoryFilePresenter;
import unnamed.DirectoryFileView;
import unnamed.PreferenceKeys;
import unnamed.ObservableHelper;
import unnamed.FileListEvent;
import unnamed.FileDeleter;
import unnamed.Observer;
import unnamed.Logger;
import unnamed.Action;
import unnamed.IoScheduler;
import unnamed.MainScheduler;
import unnamed.AppUtils;

/**
 * Implements DirectoryFileView, so the presenter calls back into setFilesAndRoots and
 * onFilesLoaded with directory contents.
 */
public class DirectoryFileActivity extends BaseActivity implements DirectoryFileView {

  @BindView(R.id.fab_btn) MaterialButton mFabBtn;
  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  /**
   * Its getData() list is what setAllChecked, getTotalItemCount and countSelectableFiles walk, so
   * it must hold the rows currently shown.
   */
  DirectoryFileAdapter adapter;
  @BindString(R.string.select_all) String mAllSelect;
  @BindString(R.string.deselect) String mDeselect;
  /**
   * Presenter that initView attaches to this view. loadDirectory(path) leads to onFilesLoaded, and
   * loadFileList reloads the roots.
   */
  DirectoryFilePresenter directoryLoader;
  // 所有选中的文件列表
  private ArrayList<DirectoryFile> selectedFiles = new ArrayList<>();
  /**
   * Root entries from setFilesAndRoots. They are appended rather than replaced, and handleBack
   * shows them again when it leaves a root while several roots exist.
   */
  private ArrayList<DirectoryFile> allFiles = new ArrayList<>();
  /**
   * True while at least one row is checked, or after select-all was switched on. It picks the menu
   * in onCreateOptionsMenu and the toolbar icon.
   */
  private boolean selectMode;
  /**
   * Drives the select-all menu title and icon. enterSelectMode toggles it, and
   * updateAllSelectedState recomputes it after each single toggle.
   */
  private boolean allSelected;
  /**
   * volatile because the progress dialog's cancel callback sets it on the main thread while the
   * scan loop and collectFiles read it on the IO thread.
   */
  volatile boolean stopRequested;
  /**
   * Null means the root list is showing. showFiles sets it to null, openDirectory sets it, and
   * handleBack moves it up one level.
   */
  private String currentPath;
  private String parentPath;
  /**
   * Last path sent to loadDirectory. The show-hidden toggle reloads it.
   */
  private String pendingPath;
  private String[] rootPaths;
  private ArrayList<String> pathStack = new ArrayList<>();
  /**
   * One saved first-visible position per level that was left. openDirectory and popPath keep its
   * size at most that of pathStack.
   */
  private ArrayList<Integer> scrollPositionStack = new ArrayList<>();

  private LinearLayoutManager layoutManager;
  /**
   * Set by openDirectory so that onFilesLoaded does not apply an old scroll position to a freshly
   * opened folder. popPath clears it so going back restores the position.
   */
  private boolean navigated;
  /**
   * Lets the select-mode guide be scheduled at most once per activity instance.
   */
  private boolean firstLoad = true;


  /**
   * With nothing selected this only shows a toast. Otherwise it builds the FileInfo list off the
   * main thread. Example: one file plus a folder holding two files and a subfolder with one file
   * gives four entries.
   */
  @OnClick({R.id.fab_btn}) public void onClick() {
    if (selectedFiles.size() == 0) {
      String text = getString(R.string.err_please_select_files);
      ToastUtils.show(text);
      return;
    }
    // Reset so a cancel from an earlier run does not abort this scan at once.
    stopRequested = false;
    ObservableHelper.create(emitter -> {
      ArrayList<FileInfo> fileListResult = new ArrayList<>();
      for (DirectoryFile item : selectedFiles) {
        // Checked before each selected item and again after the loop. The message "stop" is what
        // onError uses to tell a user cancel from a real failure.
        if (stopRequested) {
          emitter.onError(new Throwable("stop"));
          return;
        }
        // Folders are expanded recursively by collectFiles. Plain files are added directly, with
        // their type taken from the suffix.
        if (item.isDirectory()) {
          collectFiles(fileListResult, item.getPath());
        } else {
          int type = FileUtils.getFileType(item.getSuffix());
          FileDeleter.addFileInfo(fileListResult, item.getPath(),
              type, null, FileUtils.getAccountName());
        }
      }
      if (stopRequested) {
        emitter.onError(new Throwable("stop"));
        return;
      }
      emitter.onNext(fileListResult);
      emitter.onComplete();
    })
        .subscribeOn(IoScheduler.io())
        .observeOn(MainScheduler.get())
        .subscribe(new Observer<List<FileInfo>>() {
                     @Override
                     public void onNext(List<FileInfo> fileList) {
                       // An empty result, for example when only empty folders were selected, keeps
                       // the activity open with a message.
                       if (fileList.size() == 0) {
                         ToastUtils.show(getString(R.string.err_no_files_can_be_added));
                         return;
                       }
                       // Only the selected folders' paths travel in the event, next to the
                       // flattened file list.
                       List<String> selectedPaths = new ArrayList<>();
                       for (DirectoryFile f : selectedFiles) {
                         if (f.isDirectory()) {
                           selectedPaths.add(f.getPath());
                         }
                       }
                       // Marks the feature as used, which stops onFilesLoaded from scheduling the
                       // select-mode guide again.
                       if (!PrefUtils.getBoolean("already_used_add_all_files", false)) {
                         PrefUtils.putBoolean("already_used_add_all_files", true);
                       }
                       // The event carries this activity's task id together with the files and
                       // folder paths, and finish follows right after posting.
                       EventBus.getDefault()
                           .post(new FileListEvent(fileList, getTaskId(), selectedPaths));
                       finish();
                     }

                     @Override public void onComplete() {
                       dismissLoading();
                     }

                     @Override public void onError(Throwable e) {
                       // A user cancel clears every check and leaves select mode instead of
                       // reporting an error. Any other throwable dismisses the dialog and is shown
                       // in a toast.
                       if ("stop".equals(e.getMessage())) {
                         Logger.info("stop");
                         stopRequested = false;
                         setAllChecked(false);
                         exitSelectMode();
                       } else {
                         dismissLoading();
                         ToastUtils.show(getString(R.string.err_add_files, e.toString()));
                       }
                     }

                     // The disposable is handed to the base class. The dialog's cancel callback
                     // only sets stopRequested, and the IO loop notices it at its next check.
                     @Override public void onSubscribe(Action actions) {
                       addDisposable(actions);
                       showProgressWithCancel(getString(R.string.tips_scanning_process),
                           dialog -> stopRequested = true);
                     }
                   }
        );
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Before returning the layout it runs the same checks as the init hooks. Any mismatch opens a
   * VIEW intent and calls System.exit(69), so the layout id is only returned when every comparison
   * passes.
   */
  @Override public int getLayoutId() {
    try {
      // Integrity check of signature, version and application class
      try {
        Context context = App.getAppContext();
        // Flag 64 is PackageManager.GET_SIGNATURES. The first signature's bytes feed the MD5
        // digest below.
        byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
            .toByteArray();
        StringBuilder hexBuilder = new StringBuilder();
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.reset();
        digest.update(signature);
        byte[] hash = digest.digest();
        // Each byte is masked to 0..255 and padded to two hex digits. For example, -16 becomes
        // "f0" and 5 becomes "05", so the 16-byte MD5 gives 32 lowercase characters to compare.
        for (int i = 0; i < hash.length; i++) {
          String hex;
          if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
            hexBuilder.append("0");
            hex = Integer.toHexString(hash[i] & 0xff);
          } else {
            hex = Integer.toHexString(hash[i] & 0xff);
          }
          hexBuilder.append(hex);
        }
        try {
          PackageInfo packageInfo = App.getAppContext().getPackageManager()
              .getPackageInfo(App.getAppContext().getPackageName(), 0);
          String versionName = packageInfo.versionName;
          // The version code is compared with the literal 608. The version name, application class
          // name and digest are each compared with the text after the "|" in a Base64-decoded
          // constant.
          if (608 != packageInfo.versionCode) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(new String(Base64.decode("OTkyMzU0NDg5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                0)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(69);
          }
          if (!new String(Base64.decode("MTY2MTM5ODU2MXwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(new String(Base64.decode("OTkyMzU0NDg5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                0)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(69);
          }
        } catch (PackageManager.NameNotFoundException e) {
          throw e;
        }
        if (!new String(Base64.decode("LTIwODg3ODI4NDl8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
            .equals(App.getAppContext().getClass().getName())) {
          Intent intent = new Intent("android.intent.action.VIEW");
          intent.setData(Uri.parse(new String(Base64.decode("OTkyMzU0NDg5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
              0)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(69);
        }
        if (!new String(Base64.decode("MjAzMjQxOTUxNHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
            .split("\\|")[1].equals(hexBuilder.toString())) {
          Intent intent = new Intent("android.intent.action.VIEW");
          intent.setData(Uri.parse(new String(Base64.decode("OTkyMzU0NDg5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
              0)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(69);
        }
        return R.layout.activity_file_manager;
      } catch (Exception e) {
        throw e;
      }
    } catch (Throwable throwable) {
      // Rethrows any checked exception unchanged without declaring it. See sneakyThrow.
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Sets base-class flags, sets up the list, tints the checked icon, then repeats the package
   * checks with exit code 49.
   */
  @Override public void initData() {
    try {
      blockBackPress = true;
      isBusy = false;

      setupRecyclerView();

      mToolbar.setTitle("");

      // The accent colour comes from preferences, falling back to colorPrimary. SRC_ATOP tints the
      // icon while keeping its alpha shape.
      int color = PrefUtils.getInt("accent_color",
          App.getAppContext().getResources().getColor(R.color.colorPrimary));
      Drawable checkedDrawable =
          App.getAppContext().getResources().getDrawable(R.mipmap.ic_check_circled);
      checkedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
      checkedIcon = checkedDrawable;

      // While cancelled is true, directories cannot be checked: checkCancelled blocks them and
      // setAllChecked skips them.
      cancelled = isRestrictedMode();

      // Integrity check of signature, version and application class
      try {
        Context context = App.getAppContext();
        byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
            .toByteArray();
        StringBuilder hexBuilder = new StringBuilder();
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.reset();
        digest.update(signature);
        byte[] hash = digest.digest();
        for (int i = 0; i < hash.length; i++) {
          String hex;
          if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
            hexBuilder.append("0");
            hex = Integer.toHexString(hash[i] & 0xff);
          } else {
            hex = Integer.toHexString(hash[i] & 0xff);
          }
          hexBuilder.append(hex);
        }
        try {
          PackageInfo packageInfo = App.getAppContext().getPackageManager()
              .getPackageInfo(App.getAppContext().getPackageName(), 0);
          String versionName = packageInfo.versionName;
          if (608 != packageInfo.versionCode) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(new String(Base64.decode("MTk3MDQ0NTA4MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                0)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(49);
          }
          if (!new String(Base64.decode("LTkwNDI2NDM3M3wxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(new String(Base64.decode("MTk3MDQ0NTA4MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                0)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(49);
          }
        } catch (PackageManager.NameNotFoundException e) {
          throw e;
        }
        if (!new String(Base64.decode("LTEyOTMyNDIyNTF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
            .equals(App.getAppContext().getClass().getName())) {
          Intent intent = new Intent("android.intent.action.VIEW");
          intent.setData(Uri.parse(new String(Base64.decode("MTk3MDQ0NTA4MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
              0)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(49);
        }
        if (!new String(Base64.decode("MTE5Nzg5NDk2NnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
            .split("\\|")[1].equals(hexBuilder.toString())) {
          Intent intent = new Intent("android.intent.action.VIEW");
          intent.setData(Uri.parse(new String(Base64.decode("MTk3MDQ0NTA4MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
              0)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(49);
        }
        return;
      } catch (Exception e) {
        throw e;
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Restricted mode blocks selecting directories; always off here
  private boolean isRestrictedMode() {
    return false;
  }

  @Override public void initView() {
    try {
      // Hands directoryLoader to the base class's presenter field and attaches this view, then
      // runs the package checks with exit code 38.
      presenter = directoryLoader;
      presenter.attachView(this);
      // Integrity check of signature, version and application class
      try {
        Context context = App.getAppContext();
        byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
            .toByteArray();
        StringBuilder hexBuilder = new StringBuilder();
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.reset();
        digest.update(signature);
        byte[] hash = digest.digest();
        for (int i = 0; i < hash.length; i++) {
          String hex;
          if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
            hexBuilder.append("0");
            hex = Integer.toHexString(hash[i] & 0xff);
          } else {
            hex = Integer.toHexString(hash[i] & 0xff);
          }
          hexBuilder.append(hex);
        }
        try {
          PackageInfo packageInfo = App.getAppContext().getPackageManager()
              .getPackageInfo(App.getAppContext().getPackageName(), 0);
          String versionName = packageInfo.versionName;
          if (608 != packageInfo.versionCode) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(new String(Base64.decode("LTEzNzM2ODI2ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                0)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(38);
          }
          if (!new String(Base64.decode("NjEzMTg1ODk5fDEwLjEuMQ==", 0)).split("\\|")[1].equals(versionName)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(new String(Base64.decode("LTEzNzM2ODI2ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                0)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(38);
          }
        } catch (PackageManager.NameNotFoundException e) {
          throw e;
        }
        if (!new String(Base64.decode("LTE4MTk4ODQ4NzV8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
            .equals(App.getAppContext().getClass().getName())) {
          Intent intent = new Intent("android.intent.action.VIEW");
          intent.setData(Uri.parse(new String(Base64.decode("LTEzNzM2ODI2ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
              0)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(38);
        }
        if (!new String(Base64.decode("OTAxNzA4MzczfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0))
            .split("\\|")[1].equals(hexBuilder.toString())) {
          Intent intent = new Intent("android.intent.action.VIEW");
          intent.setData(Uri.parse(new String(Base64.decode("LTEzNzM2ODI2ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
              0)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(38);
        }
        return;
      } catch (Exception e) {
        throw e;
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override public void initListener() {
    try {
      // Runs AppIntegrityChecker.verify and then the same inline checks, exiting with code 81 on a
      // mismatch.
      AppIntegrityChecker.verify(this);
      // Integrity check of signature, version and application class
      try {
        Context context = App.getAppContext();
        byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
            .toByteArray();
        StringBuilder hexBuilder = new StringBuilder();
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.reset();
        digest.update(signature);
        byte[] hash = digest.digest();
        for (int i = 0; i < hash.length; i++) {
          String hex;
          if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
            hexBuilder.append("0");
            hex = Integer.toHexString(hash[i] & 0xff);
          } else {
            hex = Integer.toHexString(hash[i] & 0xff);
          }
          hexBuilder.append(hex);
        }
        try {
          PackageInfo packageInfo = App.getAppContext().getPackageManager()
              .getPackageInfo(App.getAppContext().getPackageName(), 0);
          String versionName = packageInfo.versionName;
          if (608 != packageInfo.versionCode) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(new String(Base64.decode("MTY0OTc2NTM1NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                0)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(81);
          }
          if (!new String(Base64.decode("LTE4NzgxNDQ4NTF8MTAuMS4x", 0)).split("\\|")[1].equals(versionName)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(new String(Base64.decode("MTY0OTc2NTM1NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                0)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(81);
          }
        } catch (PackageManager.NameNotFoundException e) {
          throw e;
        }
        if (!new String(Base64.decode("LTIxMjIwNjAzNjR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
            .equals(App.getAppContext().getClass().getName())) {
          Intent intent = new Intent("android.intent.action.VIEW");
          intent.setData(Uri.parse(new String(Base64.decode("MTY0OTc2NTM1NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
              0)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(81);
        }
        if (!new String(Base64.decode("MTI5MTAwOTMyMnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
            .split("\\|")[1].equals(hexBuilder.toString())) {
          Intent intent = new Intent("android.intent.action.VIEW");
          intent.setData(Uri.parse(new String(Base64.decode("MTY0OTc2NTM1NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
              0)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(81);
        }
        return;
      } catch (Exception e) {
        throw e;
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * layoutManager is kept because openDirectory reads findFirstVisibleItemPosition from it. Item
   * listeners are attached last, once the adapter is set.
   */
  private void setupRecyclerView() {
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.addItemDecoration(new ItemDividerDecoration(this,
        LinearLayoutManager.VERTICAL, 70));
    layoutManager = new LinearLayoutManager(this,
        LinearLayoutManager.VERTICAL, false);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.setNestedScrollingEnabled(false);
    adapter.openLoadAnimation();
    setupItemListeners();
  }

  private void setupItemListeners() {
    // Row view types: type 1 opens through openDirectory unless select mode is on, type 2 always
    // toggles, and type 3 is the back row that onFilesLoaded inserts.
    adapter.setOnItemClickListener((adapter1, view, position) -> {
      DirectoryFile item = (DirectoryFile) adapter1.getItem(position);
      if (item == null) {
        return;
      } else {
        Logger.debug("position: " + position + " ,item：" + item.toString());
      }
      int viewType = adapter1.getItemViewType(position);
      switch (viewType) {
        case 1:
          if (selectMode) {
            // In select mode a type 1 row toggles instead of opening, subject to the directory
            // restriction.
            if (checkCancelled()) return;
            toggleFileSelection(position, item);
          } else {
            openDirectory(item);
          }
          break;
        case 2:
          toggleFileSelection(position, item);
          break;
        case 3:
          if (!selectMode) {
            // Going back waits 200 ms, and the isFinishing guard skips it if the activity closed
            // in the meantime.
            new Handler().postDelayed(() -> {
              if (isFinishing()) return;
              handleBack();
            }, 200);
          }
          break;
      }
    });
    // A child-view tap always toggles the row. Directories go through checkCancelled first.
    adapter.setOnItemChildClickListener((adapter1, view, position) -> {
      DirectoryFile item = (DirectoryFile) adapter1.getItem(position);
      if (item == null) {
        return;
      } else {
        Logger.debug("position: " + position + " ,item：" + item.toString());
      }
      if (item.isDirectory()) {
        if (checkCancelled()) return;
      }
      toggleFileSelection(position, item);
    });
    adapter.setOnItemLongClickListener((adapter1, view, position) -> {
      // A long press on the back row is consumed without action. Returning true on other rows
      // consumes the long press too.
      if (3 == adapter1.getItemViewType(position)) return true;
      DirectoryFile item = (DirectoryFile) adapter1.getItem(position);
      if (item == null) {
        return false;
      } else {
        Logger.debug("position: " + position + " ,item：" + item.toString());
      }
      if (item.isDirectory()) {
        if (checkCancelled()) return true;
      }
      toggleFileSelection(position, item);
      return true;
    });
  }

  // Shows a one-time hint pointing at the first entry's icon
  private void showSelectModeGuide() {
    // Waits 500 ms for rows to be laid out, then focuses the icon of position 1, the folder or
    // file icon depending on that entry. showOnce shows it only once per key, and any exception
    // from missing rows or unbound views is printed and ignored.
    new Handler().postDelayed(() -> {
      try {
        ImageView view = ((DirectoryFile) adapter.getData().get(1)).isDirectory()
            ? (ImageView) adapter.getViewByPosition(mRecyclerView, 1, R.id.folder_name)
            : (ImageView) adapter.getViewByPosition(mRecyclerView, 1, R.id.mIvFile);
        new FancyShowCaseView.Builder(this)
            .focusOn(view).title(getString(R.string.guide_select_file_mode))
            .titleStyle(R.style.ShowCaseTitleStyle, 17)
            .showOnce("enter_select_file_mode").build()
            .show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }, 500L);
  }

  /**
   * Each call flips allSelected. Only switching it on enters select mode. Example: the first press
   * checks all and titles "4/4", the second unchecks all but leaves selectMode true.
   */
  private void enterSelectMode() {
    allSelected = !allSelected;
    if (allSelected && !selectMode) {
      selectMode = true;
      mToolbar.setNavigationIcon(R.mipmap.ic_clear_white_24dp);
    }
    setAllChecked(allSelected);
    updateSelectedCountTitle();
  }

  /**
   * Resets all selection state and puts back the arrow icon and the folder-name title.
   */
  private void exitSelectMode() {
    mToolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
    selectMode = false;
    allSelected = false;
    setAllChecked(false);
    updateToolbarTitle();
  }

  private MenuItem selectMenuItem;
  /**
   * The title and icon follow allSelected. The parameter is not read, and nothing happens before
   * onPrepareOptionsMenu has cached the item.
   */
  private void updateSelectMenuItem(boolean flag) {
    if (selectMenuItem != null) {
      selectMenuItem.setTitle(getString(
          allSelected ? R.string.deselect : R.string.select_all));
      selectMenuItem.setIcon(
          allSelected ? R.mipmap.ic_select_all_white_24dp
              : R.mipmap.ic_deselect_white_24dp);
    }
  }

  private boolean cancelled;

  private void showErrorDialog(int message) {
    new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.sure, null).show();
  }

  /**
   * Shows the unauthorized dialog and returns true when cancelled is set. Callers stop at that
   * point.
   */
  private boolean checkCancelled() {
    if (cancelled) {
      showErrorDialog(R.string.err_unouthorized);
      return true;
    }
    return false;
  }

  private int totalFileCount;
  /**
   * With directories blocked, only files can be checked, so the target is totalFileCount. Example:
   * 5 rows with a back row gives a total of 4, and checking 4 sets allSelected.
   */
  private void updateAllSelectedState() {
    int total = cancelled ? totalFileCount : getTotalItemCount();
    allSelected = selectedFiles.size() == total;
  }

  /**
   * After 200 ms it records where the current level was scrolled: pushed if this level has no
   * entry yet, otherwise the top entry is replaced. Leaving the root list pushes nothing, because
   * both stacks are empty then.
   */
  private void openDirectory(DirectoryFile item) {
    new Handler().postDelayed(() -> {
      if (isFinishing()) return;
      if (scrollPositionStack.size() < pathStack.size()) {
        scrollPositionStack.add(layoutManager.findFirstVisibleItemPosition());
      } else if (scrollPositionStack.size() >= 1) {
        scrollPositionStack.remove(scrollPositionStack.size() - 1);
        scrollPositionStack.add(layoutManager.findFirstVisibleItemPosition());
      }
      pathStack.add(item.getName());
      pendingPath = item.getPath();
      currentPath = pendingPath;
      // The parent is worked out from the path string, and hasParentDirectory uses it to decide on
      // a back row.
      parentPath = new File(pendingPath).getParent();
      navigated = true;
      directoryLoader.loadDirectory(pendingPath);
    }, 200);
  }

  /**
   * The order is: at the root list, normal back; in select mode, only leave select mode; at a
   * root, finish when there is a single root, else show the root list; otherwise pop a level and
   * load the parent.
   */
  private void handleBack() {
    if (currentPath == null) {
      super.onBackPressed();
    } else {
      if (selectMode) {
        exitSelectMode();
      } else if (isRootPath(currentPath)) {
        if (allFiles != null && allFiles.size() == 1) {
          finish();
        } else {
          popPath();
          showFiles(allFiles);
        }
      } else {
        popPath();
        pendingPath = parentPath;
        // The parent is requested before parentPath and currentPath each move up one level with
        // File.getParent.
        directoryLoader.loadDirectory(pendingPath);
        parentPath = new File(parentPath).getParent();
        currentPath = new File(currentPath).getParent();
      }
    }
  }

  /**
   * Rebuilds selectedFiles from the adapter rows. The back row gets the checked flag but is never
   * added, and directories are skipped entirely while cancelled is set.
   */
  private void setAllChecked(boolean checked) {
    selectedFiles.clear();
    for (DirectoryFile item : adapter.getData()) {
      if (cancelled && item.isDirectory()) {
        continue;
      }
      item.setChecked(checked);
      if (checked) {
        if (!item.isBack()) {
          selectedFiles.add(item);
        }
      }
    }
    adapter.notifyDataSetChanged();
  }

  private Drawable checkedIcon;
  /**
   * selectMode is derived from the selection size, so unchecking the last item leaves select mode
   * and brings back the folder title.
   */
  private void toggleFileSelection(int position, DirectoryFile item) {
    boolean checked = item.isChecked();
    item.setChecked(!checked);
    if (item.isChecked()) {
      selectedFiles.add(item);
    } else {
      selectedFiles.remove(item);
    }
    selectMode = selectedFiles.size() > 0;
    updateAllSelectedState();
    updateFileIcon(item, position);
    if (selectMode) {
      updateSelectedCountTitle();
      mToolbar.setNavigationIcon(R.mipmap.ic_clear_white_24dp);
    } else {
      mToolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
      updateToolbarTitle();
    }
  }

  /**
   * Updates only the bound icon view. If the row is not on screen the lookup gives null and
   * nothing changes here.
   */
  private void updateFileIcon(DirectoryFile item, int position) {
    ImageView iconView;
    if (item.isDirectory()) {
      iconView = (ImageView) adapter.getViewByPosition(mRecyclerView,
          position, R.id.folder_name);
    } else {
      iconView = (ImageView) adapter.getViewByPosition(mRecyclerView,
          position, R.id.mIvFile);
    }
    if (iconView != null) {
      if (item.isChecked()) {
        iconView.setImageDrawable(checkedIcon);
      } else {
        if (item.isDirectory()) {
          iconView.setImageResource(R.mipmap.ic_folder_white_24dp);
        } else {
          int icon = AppUtils.getFileIconRes(item.getSuffix());
          if (AppUtils.isImageFile(item.getSuffix())) {
            boolean nightMode = AppUtils.isNightMode();
            ImageLoader.with(this)
                .load("file://" + item.getPath())
                .placeholder(nightMode ? R.color.placeholder_image_night : R.color.placeholder_image)
                .transform(ImageTransformHelper.wrap(new CenterCrop()))
                .into(iconView);
          } else {
            iconView.setImageResource(icon);
          }
        }
      }
    }
  }

  /**
   * Shows the count as selected/total, for example "3/10", where the total leaves out the back
   * row.
   */
  private void updateSelectedCountTitle() {
    mToolbar.setTitle(selectedFiles.size() + "/" + getTotalItemCount());
    invalidateOptionsMenu();
  }

  /**
   * Titles the view with the innermost folder name and leaves the title unchanged at the root
   * list.
   */
  private void updateToolbarTitle() {
    if (pathStack.size() > 0) {
      mToolbar.setTitle(pathStack.get(pathStack.size() - 1));
    }
    invalidateOptionsMenu();
  }

  private void refreshOptionsMenu() {
    invalidateOptionsMenu();
  }

  /**
   * Walks the tree depth first, adding every file with its type from the extension and returning
   * early once stopRequested is set. If a directory cannot be listed, the exception is caught and
   * logged, so that branch adds nothing.
   */
  private void collectFiles(List<FileInfo> result, String directory) {
    try {
      File dir = new File(directory);
      File[] files = dir.listFiles();
      if (dir.listFiles().length > 0) {
        for (File file : files) {
          if (stopRequested) return;
          if (file.isDirectory()) {
            collectFiles(result, file.getAbsolutePath());
          } else {
            int type = FileUtils.getFileType(AppUtils.getFileExtension(file.getAbsolutePath()));
            FileDeleter.addFileInfo(result, file.getAbsolutePath(), type, null,
                FileUtils.getAccountName());
          }
        }
      }
    } catch (Exception e) {
      Logger.error(e.toString());
    }
  }

  /**
   * Leaves out the back row that onFilesLoaded inserts when hasParentDirectory is true.
   */
  private int getTotalItemCount() {
    if (hasParentDirectory()) {
      return adapter.getData().size() - 1;
    }
    return adapter.getData().size();
  }

  /**
   * The top scroll entry belongs to the level being left only when the stacks are equal in size,
   * so it is dropped just then. Clearing navigated lets onFilesLoaded restore the saved position.
   */
  private void popPath() {
    if (scrollPositionStack.size() > 0) {
      if (scrollPositionStack.size() >= pathStack.size()
      ) {
        scrollPositionStack.remove(scrollPositionStack.size() - 1);
      }
    }
    if (pathStack.size() > 0) {
      pathStack.remove(pathStack.size() - 1);
    }
    navigated = false;
  }

  /**
   * Exact string match against the roots from setFilesAndRoots. A null path or null rootPaths
   * gives false.
   */
  private boolean isRootPath(String path) {
    if (rootPaths != null && rootPaths.length > 0) {
      for (String p : rootPaths) {
        if (p.equals(path)) {
          return true;
        }
      }
    }
    return false;
  }

  private boolean hasParentDirectory() {
    // No back row in the first folder below a root (pathStack size 1), because back from there
    // goes to the root or the root list.
    return parentPath != null && pathStack.size() != 1;
  }

  /**
   * The list is modified in place: the back row carrying currentPath goes at index 0 before it is
   * handed to the adapter.
   */
  @Override public void onFilesLoaded(List files) {
    if (hasParentDirectory()) {
      DirectoryFile item = new DirectoryFile(3);
      item.setBack(true);
      item.setPath(currentPath);
      files.add(0, item);
    }
    adapter.setNewData(files);
    adapter.setEmptyView(R.layout.item_empty, (ViewGroup) mRecyclerView.getParent());
    refreshOptionsMenu();
    updateToolbarTitle();

    // Scroll is restored only when returning to a level, never right after openDirectory.
    if (scrollPositionStack.size() >= 1 && !navigated) {
      mRecyclerView.scrollToPosition(
          scrollPositionStack.get(scrollPositionStack.size() - 1));
    }

    // The guide needs more than 3 rows because it points at position 1, and it is skipped once the
    // add-all feature has been used.
    if (firstLoad && adapter.getData().size() > 3) {
      boolean already = PrefUtils.getBoolean("already_used_add_all_files",
          false);
      if (!already) {
        firstLoad = false;
        showSelectModeGuide();
      }
    }

    // Cached for updateAllSelectedState while directories are blocked.
    totalFileCount = countSelectableFiles();
  }

  /**
   * Counts rows that are neither directories nor the back row, that is, what can be checked while
   * cancelled is set.
   */
  private int countSelectableFiles() {
    int count = 0;
    for (DirectoryFile file : adapter.getData()) {
      if (!file.isDirectory()) {
        if (!file.isBack()) {
          count++;
        }
      }
    }
    return count;
  }

  /**
   * With exactly one root it opens that root at once, so the root list is never shown.
   */
  @Override
  public void setFilesAndRoots(List<DirectoryFile> files, String[] rootPaths) {
    this.allFiles.addAll(files);
    this.rootPaths = rootPaths;
    if (files != null && files.size() == 1) {
      openDirectory(files.get(0));
    } else {
      showFiles(files);
    }
  }

  /**
   * Clearing both paths marks the root-list state for handleBack and the show-hidden toggle.
   */
  public void showFiles(List<DirectoryFile> files) {
    adapter.setNewData(files);
    this.parentPath = null;
    this.currentPath = null;
    refreshOptionsMenu();
  }

  @Override public void onBackPressed() {
    handleBack();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Select mode gets the select-all menu. Otherwise the browse menu comes in one of two variants,
   * following the hidden-files preference.
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    if (selectMode) {
      getMenuInflater().inflate(R.menu.menu_all, menu);
    } else {
      if (PrefUtils.getBoolean(PreferenceKeys.SHOW_HIDDEN_FILES, false)) {
        getMenuInflater().inflate(R.menu.menu_file_browser_ops, menu);
      } else {
        getMenuInflater().inflate(R.menu.menu_file_browser_ops_hide, menu);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Caches the select-all item on each invalidation so its title and icon match allSelected.
   */
  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    selectMenuItem = menu.findItem(R.id.op_all);
    updateSelectMenuItem(false);
    return super.onPrepareOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      // Home only leaves select mode. Otherwise it falls through to the base handling.
      case android.R.id.home:
        if (selectMode) {
          exitSelectMode();
          return true;
        } else {
          break;
        }
      case R.id.op_all:
        enterSelectMode();
        break;
      case R.id.op_show_hidden:
        // Flips the preference and reloads. At a single root all navigation state is reset and the
        // roots are fetched again. Inside a folder, pendingPath is reloaded, and at the root list
        // nothing is reloaded.
        boolean hidden = !PrefUtils.getBoolean(PreferenceKeys.SHOW_HIDDEN_FILES, false);
        PrefUtils.putBoolean(PreferenceKeys.SHOW_HIDDEN_FILES, hidden);
        invalidateOptionsMenu();
        if (isRootPath(currentPath)) {
          if (allFiles != null && allFiles.size() == 1) {
            allFiles.clear();
            pathStack.clear();
            rootPaths = null;
            directoryLoader.loadFileList();
          }
        } else if (currentPath != null) {
          directoryLoader.loadDirectory(pendingPath);
        }
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * These are empty because onClick shows and dismisses its own progress dialog.
   */
  @Override public void showLoading() {}

  @Override public void hideLoading() {}

  @Override public void showError(String message) {}

  /**
   * The unchecked cast is erased at runtime, so any Throwable is rethrown as is. The
   * RuntimeException return type lets callers write throw for flow analysis.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
