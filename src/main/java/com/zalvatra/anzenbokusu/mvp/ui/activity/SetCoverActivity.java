/*
 * Lets the user pick which file's thumbnail is a safe box's cover. The box's files show in a
 * three-column grid, and each choice is stored through DataManager. initData reads the box from
 * the launching intent, asks the presenter to verify it, then wires up the grid and the
 * always-first switch. showFiles fills the adapter and resets the paging state that isLastPage and
 * the load-more listener share, while setCover and the grid setup share coverFileName.
 * getLayoutId, initData, initView and initListener each repeat an integrity check that, on any
 * mismatch, opens a view intent and ends the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;
import com.zalvatra.anzenbokusu.utils.DensityUtils;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusu.widgets.GridSpacingItemDecoration;

import java.security.MessageDigest;
import java.util.List;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;

import unnamed.SafeBoxFilePresenter;
import unnamed.FileManagerView;
import unnamed.DataManager;
import unnamed.ObservableHelper;
import unnamed.Logger;
import unnamed.CheckedState;
import unnamed.IoScheduler;

/**
 * 设置保险箱封面
 */
public class SetCoverActivity extends BaseActivity
        implements FileManagerView {
    
    /**
     * Attached to this view in initView through the basePresenter assignment, and asked in
     * initData to verify the box, so it must be non-null by then.
     */
    SafeBoxFilePresenter presenter;
    /**
     * Grid adapter that holds the current cover's encrypted name; its data list is what the switch
     * uses for the first-file cover and what setCover walks to refresh the cover marks.
     */
    DecryptFileAdapter adapter;
    
    @BindView(R.id.rv_files)
    RecyclerView mRecyclerView;
    
    @BindView(R.id.switch_set_cover)
    Switch mSetCoverSwitch;
    
    @BindView(R.id.progressGroup)
    LinearLayout mProgressGroup;
    
    /**
     * Box being edited, taken from the intent extra in initData; a null box makes initData finish
     * the activity without any grid or switch setup.
     */
    private SafeBox safeBox;
    /**
     * Index of the last page fetched by load-more; reset to 0 in showFiles and pre-incremented
     * right before each page query.
     */
    private int    pageIndex;
    /**
     * Box file count captured in showFiles; isLastPage measures paging progress against it.
     */
    private long   totalCount;
    /**
     * Encrypted name of the current cover, first read from the box in initRecyclerView and later
     * replaced by setCover.
     */
    private String coverFileName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * The formula counts 1000 files for the first load and 500 for each load-more page, so pages
     * run out once pageIndex*500+1000 reaches totalCount. With totalCount 2200, pageIndex 0, 1 and
     * 2 give 1000, 1500 and 2000, all below the count, so loading goes on. At pageIndex 3 the sum
     * is 2500 and loading ends. The check reads pageIndex before the listener's pre-increment.
     */
    final boolean isLastPage() {
        return pageIndex * 500 + 1000 >= totalCount;
    }
    
    private void initSwitch() {
        // The stored flag is applied before the listener is attached, so this initial setChecked
        // stores nothing.
        mSetCoverSwitch.setChecked(safeBox.isCoverAlwaysFirst());
        // Turning the switch on makes the grid's first item the cover with the always-first flag
        // set. Turning it off only clears the flag in storage and keeps the current cover.
        mSetCoverSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Logger.log(isChecked);
            if (isChecked) {
                // With an empty grid there is no first item to pick, so nothing is stored and only
                // the switch's own state changes.
                if (adapter.getData().size() == 0) {
                    return;
                }
                
                setCover(adapter.getData().get(0), true);
            } else {
                DataManager.getInstance().updateCoverAlwaysFirst(safeBox, false);
            }
        });
    }
    
    private void initRecyclerView() {
        // Three columns with a 1dp gap converted to pixels; the decoration's span count of 3
        // matches the layout manager's column count.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtils.dp2px(1.0F), 3));
        
        // The stored cover name reaches the adapter before the adapter is attached, so the very
        // first bind can mark the cover cell.
        coverFileName = safeBox.getCoverFileName();
        adapter.setCoverEncryptName(coverFileName);
        mRecyclerView.setAdapter(adapter);
    
        initItemClickListener();
    
        // Load-more is wired only when the box holds more than 1000 files; smaller boxes get no
        // load-more listener or custom footer at all.
        if (DataManager.getInstance().countFilesInBox(safeBox) > 1000L) {
            adapter.setOnLoadMoreListener(() -> {
                // 加载更多
                Logger.logLoadMore();
            
                // Relies on totalCount and pageIndex as last set by showFiles and earlier page
                // loads.
                if (isLastPage()) {
                    adapter.loadMoreEnd();
                } else {
                    // The page query runs on the IO scheduler, and pageIndex is advanced inside
                    // the emitter, so it changes only when that work runs. The page result goes to
                    // SetCoverLoadSubscriber, which is handed this activity.
                    ObservableHelper.create(((emitter) -> {
                        emitter.onNext(DataManager.getInstance().getFilesInBoxPage(safeBox, ++pageIndex));
                        emitter.onComplete();
                    }))
                            .subscribeOn(IoScheduler.io())
                            .subscribe(new SetCoverLoadSubscriber(this));
                }
            }, mRecyclerView);
        
            // Custom footer; the three view ids must exist inside layout_load_more_view for the
            // loading, failed and end states to show.
            adapter.setLoadMoreView(new LoadMoreView() {
                @Override
                public int getLayoutId() {
                    return R.layout.layout_load_more_view;
                }
            
                @Override
                protected int getLoadingViewId() {
                    return R.id.load_more_loading_view;
                }
            
                @Override
                protected int getLoadFailViewId() {
                    return R.id.load_more_load_fail_view;
                }
            
                @Override
                protected int getLoadEndViewId() {
                    return R.id.load_more_load_end_view;
                }
            });
        }
    }
    
    private void initItemClickListener() {
        // Tapping a cell makes that file the cover with the always-first flag off.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            FileInfo item;
    
            // A failing getItem is logged and the tap is ignored; a null item is likewise ignored
            // below.
            try {
                item = (FileInfo) adapter1.getItem(position);
            } catch (Exception e) {
                Logger.logError(e.toString());
                return;
            }
    
            if (item == null) {
                return;
            }
            Logger.log("position: " + position + " ,item：" + item.toString());
    
            // Unchecking first matters: if the switch was on, its listener clears the always-first
            // flag before setCover stores the new cover with the flag false. If it was already
            // off, no change event fires.
            mSetCoverSwitch.setChecked(false);
            setCover(item, false);
        });
    }
    
    /**
     * Updates the adapter's cover name, refreshes the marks on the cells that currently have
     * views, then persists the cover and posts a CheckedState carrying this activity's task id on
     * the default EventBus.
     */
    private void setCover(FileInfo fileInfo, boolean isCoverAlwaysFirst) {
        coverFileName = fileInfo.getEncryptName();
        adapter.setCoverEncryptName(coverFileName);
    
        // getViewByPosition yields null for positions with no bound view, for example cells
        // scrolled away, so those cells are skipped here and left to the adapter, whose cover name
        // was already updated.
        for (int i = 0; i < adapter.getData().size(); i++) {
            ImageView coverView = (ImageView) adapter.getViewByPosition(mRecyclerView, i, R.id.cover_mark_iv);
            if (coverView != null) {
                // Cells whose encrypted name equals the new cover show the mark; every other bound
                // cell hides it, which clears the previous cover's mark.
                if (coverFileName.equals(adapter.getData().get(i).getEncryptName())) {
                    coverView.setVisibility(View.VISIBLE);
                } else {
                    coverView.setVisibility(View.GONE);
                }
            }
        }
    
        // Stored only after the visible marks are refreshed; isCoverAlwaysFirst is true only on
        // the switch path.
        DataManager.getInstance().updateCover(safeBox, fileInfo, isCoverAlwaysFirst);
        // Other subscribers learn of the change through this event; the task id tells them which
        // task it came from.
        EventBus.getDefault().post(new CheckedState(getTaskId()));
    }
    
    /**
     * 设置 Item type
     */
    final void setItemTypes(List<FileInfo> files, int itemType) {
        // Changes the FileInfo objects in place; an empty list leaves nothing to change.
        for (FileInfo item : files) {
            item.setItemType(itemType);
        }
    }
    
    @Override
    public void showFiles(List<FileInfo> files) {
        // A fresh list restarts paging, and the count is read again so isLastPage reflects the
        // box's current size.
        pageIndex = 0;
        totalCount = DataManager.getInstance().countFilesInBox(safeBox);
        adapter.setNewData(files);
        // Item types are set after setNewData on the very objects the adapter now holds, all to
        // type 0.
        setItemTypes(files, 0);
    }
    
    /**
     * Does nothing here; the grid is filled through showFiles and the load-more subscriber.
     */
    @Override
    public void showFilesWithSelection(List<FileInfo> files, List<Boolean> selections) {
    }
    
    @Override
    public void hideProgress() {
        // Hides the whole progress group at once; the showProgress overloads leave it as it is.
        mProgressGroup.setVisibility(View.GONE);
    }
    
    @Override
    public void showProgress() {
    
    }
    
    @SneakyThrows
    @Override
    public int getLayoutId() {
        // 完整性校验
        try {
            // Hashes the first signing certificate with MD5. It then compares versionCode with
            // 608, and versionName, the Application class name and the hash with values decoded
            // from Base64 constants. The first mismatch opens an ACTION_VIEW intent and calls
            // System.exit(87), so later checks never run.
            Context context = App.getAppContext();
            // GET_SIGNATURES yields the signing certificates; only the one at index 0 is hashed.
            Signature sig =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            byte[] signatureBytes = sig.toByteArray();
            
            StringBuilder sb = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            byte[] fd = md5.digest(signatureBytes);
            // Each byte is masked to 0..255 and written as lowercase hex, padded to two digits.
            // Byte 10 gives "a", padded to "0a", and byte -1 masks to 255 and gives "ff", so a
            // 16-byte MD5 digest becomes a 32-character string.
            for (int i = 0; i < fd.length; i++) {
                String hex = Integer.toHexString(0xFF & fd[i]);
                if (hex.length() == 1) {
                    sb.append("0");
                    hex = Integer.toHexString(0xFF & fd[i]);
                } else
                    hex = Integer.toHexString(0xFF & fd[i]);
                sb.append(hex);
            }
            
            // 版本号
            String versionName;
            try {
                PackageManager manager = App.getAppContext().getPackageManager();
                PackageInfo info = manager.getPackageInfo(App.getAppContext().getPackageName(), 0);
                versionName = info.versionName;
                // Any versionCode other than exactly 608 takes the exit path.
                if (608 != info.versionCode) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    byte[] c =
                            Base64.decode("LTE5MzQ2ODk3NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                    Base64.DEFAULT);
                    // Each decoded constant is split on "|" and its second field is used, here as
                    // the URI the intent opens.
                    i.setData(Uri.parse(new String(c).split("\\|")[1]));
                    context.startActivity(i);
                    // Ends the process right after starting the intent, so nothing after this
                    // branch runs.
                    System.exit(87);
                }
    
                // The second field of this decoded constant is the versionName the installed
                // package must report.
                String ver = new String(Base64.decode("MTIxMTg1MTY3OHwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1];
                // 未改变版本号
                if (!ver.equals(versionName)) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    byte[] c =
                            Base64.decode("LTE5MzQ2ODk3NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                    Base64.DEFAULT);
                    i.setData(Uri.parse(new String(c).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(87);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrown as is; @SneakyThrows carries it out of the method unchecked.
                throw e;
            }
            
            // 检查 Application 类名
            String reference = new String(Base64.decode("MTc1OTEwODUwN3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1];
            // Compares the runtime class name of the application context with the decoded expected
            // name.
            if (!reference.equals(App.getAppContext().getClass().getName())) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                byte[] c =
                        Base64.decode("LTE5MzQ2ODk3NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT);
                i.setData(Uri.parse(new String(c).split("\\|")[1]));
                context.startActivity(i);
                System.exit(87);
            }
            
            // 签名
            String referenceHash = new String(Base64.decode("MTU4NTUyNDU0MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1];
            // MD5 校验失败
            if (!referenceHash.equals(sb.toString())) {
                // A computed hex string that differs from the decoded expected hash takes the same
                // exit path.
                Intent i = new Intent(Intent.ACTION_VIEW);
                byte[] c =
                        Base64.decode("LTE5MzQ2ODk3NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT);
                i.setData(Uri.parse(new String(c).split("\\|")[1]));
                context.startActivity(i);
                System.exit(87);
            }
            // Reached only when all four checks pass.
            return R.layout.activity_set_cover;
        } catch (Exception e) {
            // Any exception from the checks, checked or not, leaves getLayoutId unchanged.
            throw e;
        }
    }
    
    @SneakyThrows
    @Override
    public void initData() {
        Intent intent = getIntent();
        // The box arrives as a Parcelable under the key extra_safe_box.
        safeBox = intent.getParcelableExtra("extra_safe_box");
        
        // With no box the activity finishes, yet the integrity check below still runs because it
        // sits outside this branch.
        if (safeBox == null) {
            finish();
        } else {
            toolbar.setTitle(getString(R.string.source_title));
            
            presenter.verifySafeBox(safeBox);
    
            // The grid is built before the switch, whose listener reads the adapter's data.
            initRecyclerView();
            initSwitch();
        }
        
        // 完整性校验
        try {
            // Same four checks as in getLayoutId, with their own encoded constants, and failures
            // here exit with code 96.
            Context context = App.getAppContext();
            Signature sig =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            byte[] signatureBytes = sig.toByteArray();
            
            StringBuilder sb = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            // Same zero-padded lowercase hex of the certificate's MD5 digest as in getLayoutId.
            byte[] fd = md5.digest(signatureBytes);
            for (int i = 0; i < fd.length; i++) {
                String hex = Integer.toHexString(0xFF & fd[i]);
                if (hex.length() == 1) {
                    sb.append("0");
                    hex = Integer.toHexString(0xFF & fd[i]);
                } else
                    hex = Integer.toHexString(0xFF & fd[i]);
                sb.append(hex);
            }
            
            // 版本号
            int versionCode;
            String versionName;
            try {
                PackageManager manager = App.getAppContext().getPackageManager();
                PackageInfo info = manager.getPackageInfo(App.getAppContext().getPackageName(), 0);
                versionName = info.versionName;
                // versionCode goes through a local copy first; the comparison with 608 works as in
                // getLayoutId.
                int versionCodeLocal = info.versionCode;
                versionCode = versionCodeLocal;
                if (608 != versionCode) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    byte[] c =
                            Base64.decode("MjM1NTM1ODIxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                    Base64.DEFAULT);
                    i.setData(Uri.parse(new String(c).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(96);
                }
    
                // The expected versionName comes from the second field of this decoded constant.
                String ver = new String(Base64.decode("NDY4MjQ5ODQ0fDEwLjEuMQ==", Base64.DEFAULT)).split("\\|")[1];
                // 未改变版本号
                if (!ver.equals(versionName)) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    byte[] c =
                            Base64.decode("MjM1NTM1ODIxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                    Base64.DEFAULT);
                    i.setData(Uri.parse(new String(c).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(96);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            
            // 检查 Application 类名
            String reference = new String(Base64.decode("LTEzNTczNzUzODR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1];
            // The Application class-name check, ending the process with code 96 on a mismatch.
            if (!reference.equals(App.getAppContext().getClass().getName())) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                byte[] c =
                        Base64.decode("MjM1NTM1ODIxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                Base64.DEFAULT);
                i.setData(Uri.parse(new String(c).split("\\|")[1]));
                context.startActivity(i);
                System.exit(96);
            }
            
            // 签名
            String referenceHash = new String(Base64.decode("LTQxMTQ3NTQ5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1];
            // MD5 校验失败
            if (!referenceHash.equals(sb.toString())) {
                // A mismatch against the expected hash here also ends the process with code 96.
                Intent i = new Intent(Intent.ACTION_VIEW);
                byte[] c =
                        Base64.decode("MjM1NTM1ODIxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                Base64.DEFAULT);
                i.setData(Uri.parse(new String(c).split("\\|")[1]));
                context.startActivity(i);
                System.exit(96);
            }
        } catch (Exception e) {
            // Rethrown unchanged so initData fails loudly instead of going on with the check half
            // done.
            throw e;
        }
    }
    
    @Override
    public void showMessage(String msg) {
        // Any loading indicator is dismissed before the message is toasted.
        dismissLoading();
        ToastUtils.show(msg);
    }
    
    @Override
    public void showProgress(int max) {
    
    }
    
    @Override
    public void showTotal(int pos, boolean isLocked) {
    
    }
    
    @Override
    public void showFileOperation(String message, final int lastPosition, boolean isUndo) {
    
    }
    
    @Override
    public void showEmpty() {
    
    }
    
    @Override
    public void showSafeBoxes(List<SafeBox> safeBoxes) {
    
    }
    
    @Override
    public void showEncryptOperation(String message, int requestCode) {
    
    }
    
    @Override
    public void showError(String msg) {
    
    }
    
    @Override
    public void showEncryptResult(int total) {
    
    }
    
    /**
     * Stores the presenter as basePresenter and attaches this view to it, then runs its own copy
     * of the integrity check.
     */
    @SneakyThrows
    @Override
    public void initView() {
        // 初始化 presenter
        (basePresenter = presenter).attachView(this);
        
        // 完整性校验
        try {
            // Same check sequence as getLayoutId; failures here exit with code 22.
            Context context = App.getAppContext();
            Signature sig =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            byte[] signatureBytes = sig.toByteArray();
            
            StringBuilder sb = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            byte[] fd = md5.digest(signatureBytes);
            for (int i = 0; i < fd.length; i++) {
                String hex = Integer.toHexString(0xFF & fd[i]);
                if (hex.length() == 1) {
                    sb.append("0");
                    hex = Integer.toHexString(0xFF & fd[i]);
                } else
                    hex = Integer.toHexString(0xFF & fd[i]);
                sb.append(hex);
            }
            
            // 版本号
            int versionCode;
            String versionName;
            try {
                PackageManager manager = App.getAppContext().getPackageManager();
                PackageInfo info = manager.getPackageInfo(App.getAppContext().getPackageName(), 0);
                versionName = info.versionName;
                int versionCodeLocal = info.versionCode;
                versionCode = versionCodeLocal;
                // versionCode must be exactly 608 here as well.
                if (608 != versionCode) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    byte[] c =
                            Base64.decode("LTEyMzg2NjYxOTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                    Base64.DEFAULT);
                    i.setData(Uri.parse(new String(c).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(22);
                }
    
                // Expected versionName, taken from the second field after the "|" split.
                String ver = new String(Base64.decode("MTk5ODYyNjc1OXwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1];
                // 未改变版本号
                if (!ver.equals(versionName)) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    byte[] c =
                            Base64.decode("LTEyMzg2NjYxOTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                    Base64.DEFAULT);
                    i.setData(Uri.parse(new String(c).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(22);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            
            // 检查 Application 类名
            String reference = new String(Base64.decode("LTIwNzE1NDkxOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1];
            // The class-name check, ending the process with code 22 on a mismatch.
            if (!reference.equals(App.getAppContext().getClass().getName())) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                byte[] c =
                        Base64.decode("LTEyMzg2NjYxOTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                Base64.DEFAULT);
                i.setData(Uri.parse(new String(c).split("\\|")[1]));
                context.startActivity(i);
                System.exit(22);
            }
            
            // 签名
            String referenceHash = new String(Base64.decode("MTQ5NzM2NTQ1MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1];
            // MD5 校验失败
            if (!referenceHash.equals(sb.toString())) {
                // A hash mismatch here exits with code 22.
                Intent i = new Intent(Intent.ACTION_VIEW);
                byte[] c =
                        Base64.decode("LTEyMzg2NjYxOTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                Base64.DEFAULT);
                i.setData(Uri.parse(new String(c).split("\\|")[1]));
                context.startActivity(i);
                System.exit(22);
            }
        } catch (Exception e) {
            // Exceptions propagate out of initView unchanged.
            throw e;
        }
    }
    
    @SneakyThrows
    @Override
    public void initListener() {
        // Called before this method's own copy of the check.
        AppIntegrityChecker.check(this);
        
        // 完整性校验
        try {
            // The same four checks follow, and any failure here exits with code 52.
            Context context = App.getAppContext();
            Signature sig =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            byte[] signatureBytes = sig.toByteArray();
            
            StringBuilder sb = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            byte[] fd = md5.digest(signatureBytes);
            for (int i = 0; i < fd.length; i++) {
                String hex = Integer.toHexString(0xFF & fd[i]);
                if (hex.length() == 1) {
                    sb.append("0");
                    hex = Integer.toHexString(0xFF & fd[i]);
                } else
                    hex = Integer.toHexString(0xFF & fd[i]);
                sb.append(hex);
            }
            
            // 版本号
            int versionCode;
            String versionName;
            try {
                PackageManager manager = App.getAppContext().getPackageManager();
                PackageInfo info = manager.getPackageInfo(App.getAppContext().getPackageName(), 0);
                versionName = info.versionName;
                int versionCodeLocal = info.versionCode;
                versionCode = versionCodeLocal;
                // A versionCode other than 608 ends the process with code 52.
                if (608 != versionCode) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    byte[] c =
                            Base64.decode("LTk5NjE1MzMxNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                    Base64.DEFAULT);
                    i.setData(Uri.parse(new String(c).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(52);
                }
    
                String ver = new String(Base64.decode("MTc1MzI0MTc0NHwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1];
                // 未改变版本号
                if (!ver.equals(versionName)) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    byte[] c =
                            Base64.decode("LTk5NjE1MzMxNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                    Base64.DEFAULT);
                    i.setData(Uri.parse(new String(c).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(52);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            
            // 检查 Application 类名
            String reference = new String(Base64.decode("MTExOTgzMDQ2Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1];
            // The Application class-name check, with exit code 52 on a mismatch.
            if (!reference.equals(App.getAppContext().getClass().getName())) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                byte[] c =
                        Base64.decode("LTk5NjE1MzMxNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT);
                i.setData(Uri.parse(new String(c).split("\\|")[1]));
                context.startActivity(i);
                System.exit(52);
            }
            
            // 签名
            String referenceHash = new String(Base64.decode("LTIxMDUwNzUzMzB8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1];
            // MD5 校验失败
            if (!referenceHash.equals(sb.toString())) {
                // Final hash comparison; when it passes, initListener returns normally.
                Intent i = new Intent(Intent.ACTION_VIEW);
                byte[] c =
                        Base64.decode("LTk5NjE1MzMxNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT);
                i.setData(Uri.parse(new String(c).split("\\|")[1]));
                context.startActivity(i);
                System.exit(52);
            }
        } catch (Exception e) {
            // Exceptions propagate unchanged, as in the other three checks.
            throw e;
        }
    }
    
}
