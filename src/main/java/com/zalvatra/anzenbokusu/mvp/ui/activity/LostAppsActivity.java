/*
 * Shows a list of apps the user can tick, then handles every ticked app in one background pass and
 * reports how many succeeded. The presenter fills the list through showAppList. Each tap flips an
 * item's checked flag and mirrors it into checkedApps, which the floating button passes on to
 * loadApps. For each app, loadApps either calls DevicePolicyHelper as device owner or runs shell
 * commands. It then posts a single count to the main thread, where a dialog reports the count and
 * closes the screen, or says nothing was loaded. getLayoutId, initData, initView and initListener
 * each run the same signature, version and application-class comparisons and end the process on
 * any mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;
import com.zalvatra.anzenbokusu.utils.RootUtils;
import com.zalvatra.anzenbokusu.utils.DevicePolicyHelper;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.CommandUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.widgets.ItemDividerDecoration;
import com.zalvatra.anzenbokusu.widgets.SideBar;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import unnamed.Action;
import unnamed.IoScheduler;
import unnamed.LostAppsPresenter;
import unnamed.LostAppsView;
import unnamed.Logger;
import unnamed.MainScheduler;
import unnamed.ObservableHelper;
import unnamed.Observer;

public class LostAppsActivity extends BaseActivity implements LostAppsView {

    /**
     * Presenter that supplies the app list; initView stores it as mPresenter and attaches this
     * activity as its view.
     */
    LostAppsPresenter presenter;
    /**
     * These views are set only by ButterKnife.bind in initListener and are null before that call.
     */
    @BindView(R.id.list) RecyclerView mRecyclerView;
    @BindView(R.id.fab) FloatingActionButton mFabBtn;
    @BindView(R.id.sideBar) SideBar mSideBar;
    @BindView(R.id.progress_group) LinearLayout mProgressGroup;

    /**
     * Adapter shared by the RecyclerView, the side bar scan and the click handling; its data list
     * is what both setupSideBar and toggleItem read.
     */
    AddHideAppAdapter adapter;

    /**
     * Apps the user has ticked, in tap order; updateSelection keeps it in step with each item's
     * checked flag, and loadApps walks it on the IO thread.
     */
    private List<AppInfo> checkedApps = new ArrayList<>();

    /**
     * An empty selection gets a hint toast and stops here, so loadApps only starts with at least
     * one app, and a zero count from it means none of them counted.
     */
    @OnClick(R.id.fab) public void onClick() {
        if (checkedApps.size() == 0) {
            ToastUtils.show(getString(R.string.hint_select_app));
            return;
        }
        loadApps();
    }

    /**
     * Handles each checked app off the main thread and delivers the success count to the main
     * thread, where it picks between the empty-result and finish dialogs.
     */
    public void loadApps() {
        ObservableHelper.create(emitter -> {
            // Both command prefixes are built once before the loop; each app's package name is
            // appended to them.
            String command_enable = RootUtils.getPackageStateCommand(0);
            String command_hide = RootUtils.getPackageStateCommand(1);
            // Device-owner status is read once, so every app in this pass takes the same branch.
            boolean isDeviceOwner = DevicePolicyHelper.isDeviceOwner(this);

            // Starts at zero, so a pass where nothing counts emits 0 and leads to the no-app
            // dialog.
            int successCount = 0;
            for (AppInfo app : checkedApps) {
                CommandUtils.CommandResult commandResult;
                boolean isEnable;
                if (isDeviceOwner) {
                    // As device owner the hidden state is cleared through the device policy call,
                    // with no shell command.
                    DevicePolicyHelper.setAppHidden(app.getPackageName(), false);
                    // The device-owner path runs no command, so an app handled here counts as a
                    // success only through shouldShowApp below.
                    isEnable = false;
                } else {
                    commandResult = CommandUtils.execute(command_enable + app.getPackageName(), true);
                    Logger.info("commandResult: " + commandResult.result + " ,successMsg: " + commandResult.successMsg + " ,errorMsg: " + commandResult.errorMsg);
                    // isUnhideSuccess decides from the command result whether this first command
                    // counts.
                    isEnable = FileUtils.isUnhideSuccess(commandResult);

                    // From Lollipop on, a second command runs and its outcome replaces the first
                    // one's, so only the later command sets isEnable there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        commandResult = CommandUtils.execute(command_hide + app.getPackageName(), true);
                        Logger.info("commandResult: " + commandResult.result + " ,successMsg: " + commandResult.successMsg + " ,errorMsg: " + commandResult.errorMsg);
                        isEnable = FileUtils.isUnhideSuccess(commandResult);
                    }
                }

                // An app counts when shouldShowApp reports true for it or its command succeeded;
                // three apps where only the second passes give successCount 1.
                if (DevicePolicyHelper.shouldShowApp(isDeviceOwner, app.getPackageName()) || isEnable) {
                    successCount++;
                }
            }

            // Exactly one value is emitted and then completion, so onNext runs once per pass.
            emitter.onNext(successCount);
            emitter.onComplete();
        }).subscribeOn(IoScheduler.getInstance())
                .observeOn(MainScheduler.getInstance()).subscribe(new Observer<Integer>() {
            // addDisposable registers the subscription with the activity, and the loading
            // indicator appears before the background work reports.
            @Override public void onSubscribe(Action d) {
                addDisposable(d);
                showLoading(getString(R.string.loading_text));
            }

            @Override public void onNext(Integer successCount) {
                // A zero count shows the plain message dialog and keeps the screen open; any other
                // count shows the finish dialog, which closes it.
                if (handleEmptyResult(successCount)) return;
                showFinishDialog(getString(R.string.loaded_count, successCount));
            }

            // onComplete does not follow an error, so showError is what hides the loading
            // indicator on this path.
            @Override public void onError(Throwable e) {
                Logger.error(e.toString());
                showError(getString(R.string.load_failed, e.toString()));
            }

            // On success this runs after onNext, hiding the indicator behind the dialog already
            // shown.
            @Override public void onComplete() {
                dismissLoading();
            }
        });
    }

    /** 显示消息对话框 */
    private void showMessageDialog(int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        builder.setMessage(messageId);
        // A null listener makes the button only dismiss the dialog, so the activity stays open.
        builder.setPositiveButton(R.string.btn_confirm, null);
        builder.create().show();
    }

    /** 显示完成对话框 */
    private void showFinishDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
            finish();
        });
        // Not cancelable, so back presses and outside taps cannot dismiss it; confirming is the
        // only way out, and it always finishes the activity.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Returns true and shows the no-app message only when count is zero; the caller then stops
     * before the finish dialog.
     */
    private boolean handleEmptyResult(int count) {
        boolean handled = count == 0;
        if (handled) {
            showMessageDialog(R.string.no_app_loaded);
        }
        return handled;
    }

    /**
     * Returns the layout id only after all integrity comparisons pass; on a mismatch it starts a
     * view intent and ends the process before returning.
     */
    @Override
    public int getLayoutId() {
        try {
            try {
                // Checks signature, version and application class; quits when the app was modified
                Context context = App.getInstance();
                // Takes the bytes of the first signing certificate; a failed package lookup throws
                // NameNotFoundException, which leaves through rethrow.
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signature);
                byte[] digest = md5.digest();
                // Hex-encodes the MD5 digest with two lowercase digits per byte: -1 masks to 255
                // and gives "ff", while 10 gives "a" and is padded to "0a", so 16 bytes always
                // yield 32 characters.
                for (int i = 0; i < digest.length; i++) {
                    String hex = Integer.toHexString(digest[i] & 0xff);
                    if (hex.length() == 1) {
                        builder.append("0");
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getInstance().getPackageManager()
                            .getPackageInfo(App.getInstance().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // The installed versionCode must equal 608 exactly; otherwise the view intent
                    // starts and the process ends with status 52.
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The URI is the text after the first '|' in the Base64-decoded string.
                        intent.setData(Uri.parse(new String(Base64.decode("LTM0NDQxMDE0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(52);
                    }
                    // versionName must equal the field after '|' in the decoded string; equals is
                    // called on the decoded text, so a null versionName fails the comparison
                    // instead of throwing.
                    if (!new String(Base64.decode("LTEwNDc2MjgwNXwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTM0NDQxMDE0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(52);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                // Compares the runtime class name of the application object, so any other
                // Application class fails here.
                if (!new String(Base64.decode("LTc1NjE5OTE0fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1]
                        .equals(App.getInstance().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTM0NDQxMDE0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(52);
                }
                // Compares the hex digest built above with the decoded field; the comparison is
                // case-sensitive, and the digest was built in lowercase.
                if (!new String(Base64.decode("LTI4NzEwNjA1MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTM0NDQxMDE0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(52);
                }
                // Reached only when all four comparisons pass.
                return R.layout.activity_lost_apps;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable t) {
            // rethrow lets checked exceptions such as NameNotFoundException leave this method,
            // which declares none.
            throw rethrow(t);
        }
    }

    /**
     * mRecyclerView, mSideBar and mFabBtn are set only by ButterKnife.bind in initListener, so
     * that binding has to happen before this runs.
     */
    @Override
    public void initData() {
        try {
            mToolbar.setTitle(R.string.activity_lost_apps_name);

            setupRecyclerView();
            setupSideBar();
            setupItemClickListener();

            // The fab tint comes from the stored accent_color preference and falls back to the
            // colorAccent resource when none is stored.
            mFabBtn.setBackgroundTintList(ColorStateList.valueOf(PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent))));
            // Loading starts only after the RecyclerView holds the adapter, so showAppList has a
            // list to fill.
            presenter.loadData();

            // Runs the same comparisons as getLayoutId, with exit status 94 on a mismatch.
            try {
                // Checks signature, version and application class; quits when the app was modified
                Context context = App.getInstance();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signature);
                byte[] digest = md5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex = Integer.toHexString(digest[i] & 0xff);
                    if (hex.length() == 1) {
                        builder.append("0");
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getInstance().getPackageManager()
                            .getPackageInfo(App.getInstance().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTUyNDg5MDQ0OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(94);
                    }
                    if (!new String(Base64.decode("MTkxNTI1OTI0NHwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTUyNDg5MDQ0OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(94);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTE4NDM2MDI3NDN8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                        .equals(App.getInstance().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTUyNDg5MDQ0OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(94);
                }
                if (!new String(Base64.decode("MTA1MzAwNDAzOXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTUyNDg5MDQ0OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(94);
                }
                // Returns normally only when every comparison passes.
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable t) {
            // Checked exceptions from the package lookup or MessageDigest pass out through
            // rethrow.
            throw rethrow(t);
        }
    }

    /**
     * Scrolls the list to the first unchecked app whose rank letter equals the touched letter.
     */
    private void setupSideBar() {
        mSideBar.setOnTouchingLetterChangedListener(letter -> {
            Logger.debug("select letter is " + letter);
            int position = 0;
            boolean isFind = false;
            for (int i = 0; i < adapter.getData().size(); i++) {
                AppInfo appInfo = adapter.getData().get(i);
                // Checked items are skipped, so with data [A checked, A, B] and letter A the
                // scroll goes to position 1, not 0.
                if (appInfo.isChecked()) continue;

                if (letter.equals(appInfo.getRankLetter())) {
                    position = i;
                    isFind = true;
                    break;
                }
            }

            // With no match, only the "↑" entry scrolls, and it goes to the top; any other
            // unmatched letter leaves the list where it is.
            if (isFind) {
                mRecyclerView.scrollToPosition(position);
            } else if ("↑".equals(letter)) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Sets a fixed size, a vertical divider and a vertical, non-reversed linear layout, then
     * attaches the shared adapter.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(
                new ItemDividerDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
    }

    private void setupItemClickListener() {
        // The lambda's adapter parameter shadows the field and is the adapter that raised the
        // click.
        adapter.setOnItemClickListener((adapter, view, position) -> toggleItem(adapter, position));
    }

    /**
     * Flips the tapped item's checked flag, records it in checkedApps and refreshes the row;
     * returns the item, or null when getItem or the cast throws.
     */
    private AppInfo toggleItem(BaseQuickAdapter adapter, int position) {
        AppInfo appInfo;
        try {
            // A failed lookup or cast is logged and ends the method before any selection or row
            // state changes.
            appInfo = (AppInfo) adapter.getItem(position);
        } catch (Exception e) {
            Logger.error(e.toString());
            return null;
        }

        if (appInfo != null) {
            Logger.debug("position: " + position + "  ,item：" + appInfo.toString());
            appInfo.setChecked(!appInfo.isChecked());
        }
        // updateSelection reads the flag that was just flipped, so the add or remove matches the
        // new state.
        updateSelection(appInfo);

        // Looks up two ImageViews in the row by id; if the first is found they are updated in
        // place, otherwise notifyItemChanged rebinds the row from the item's new flag.
        ImageView hideIcon = (ImageView) this.adapter.getViewByPosition(mRecyclerView, position, R.id.cw);
        ImageView showIcon = (ImageView) this.adapter.getViewByPosition(mRecyclerView, position, R.id.dc);
        if (hideIcon != null) {
            this.adapter.updateCheckState(hideIcon, showIcon, appInfo);
        } else {
            this.adapter.notifyItemChanged(position);
        }
        return appInfo;
    }

    /**
     * Stores presenter as mPresenter and attaches this view to it, then runs the integrity
     * comparisons, with exit status 36 on a mismatch.
     */
    @Override public void initView() {
        try {
            (mPresenter = presenter).attachView(this);

            try {
                // Checks signature, version and application class; quits when the app was modified
                Context context = App.getInstance();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signature);
                byte[] digest = md5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex = Integer.toHexString(digest[i] & 0xff);
                    if (hex.length() == 1) {
                        builder.append("0");
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getInstance().getPackageManager()
                            .getPackageInfo(App.getInstance().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE1MDM4MTczNjB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(36);
                    }
                    if (!new String(Base64.decode("ODQ2NTA1MDc0fDEwLjEuMQ==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE1MDM4MTczNjB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(36);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTY1MzAzNjE0MXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                        .equals(App.getInstance().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE1MDM4MTczNjB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(36);
                }
                if (!new String(Base64.decode("LTU5NjQ4MjQ2MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE1MDM4MTczNjB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(36);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Binds the annotated views and the fab click handler to this activity, then runs the
     * integrity comparisons, with exit status 53 on a mismatch.
     */
    @Override public void initListener() {
        try {
            ButterKnife.bind(this);

            try {
                // Checks signature, version and application class; quits when the app was modified
                Context context = App.getInstance();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signature);
                byte[] digest = md5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex = Integer.toHexString(digest[i] & 0xff);
                    if (hex.length() == 1) {
                        builder.append("0");
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getInstance().getPackageManager()
                            .getPackageInfo(App.getInstance().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTEzNDUyNTc3NTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(53);
                    }
                    if (!new String(Base64.decode("LTgyMjkyMDkzfDEwLjEuMQ==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTEzNDUyNTc3NTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(53);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("MTQwNzk3MzkyMHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                        .equals(App.getInstance().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTEzNDUyNTc3NTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(53);
                }
                if (!new String(Base64.decode("LTgzMTk1NDI0OXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTEzNDUyNTc3NTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(53);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override public void showError(String msg) {
        // Hides the loading indicator before the toast; this also covers loadApps errors, after
        // which onComplete does not run.
        dismissLoading();

        ToastUtils.show(msg);
    }

    /**
     * Does nothing: the list itself arrives through showAppList.
     */
    @Override public void onLoadFinished() {}

    @Override public void hideProgress() {
        // GONE takes the progress group out of the layout, not only out of sight.
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override public void showAppList(List<AppInfo> appList) {
        // Replaces the adapter data with appList, then sets the loading layout as the view shown
        // while the data is empty, inflated against the RecyclerView's parent.
        adapter.setNewData(appList);
        adapter.setEmptyView(R.layout.layout_loading_view, (ViewGroup) mRecyclerView.getParent());
    }

    /**
     * Adds on check and removes on uncheck; since toggleItem alternates the flag, each app is
     * added and removed in turn, and remove drops the first element equal to apps.
     */
    public void updateSelection(AppInfo apps) {
        if (apps.isChecked()) {
            checkedApps.add(apps);
        } else {
            checkedApps.remove(apps);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is needed, and
        // the original throwable goes out unchanged; callers write throw rethrow(t) so the
        // compiler sees the branch end.
        throw (T) thrown;
    }
}
