/*
 * Lets the user write a new note or edit an existing one, saves it through DataManager, and
 * reports the result over EventBus when the activity is destroyed. The overrides getLayoutId,
 * initData, initView and initListener each run an integrity check. The check compares the MD5 of
 * the signing certificate, the versionCode, the versionName and the application class name against
 * fixed or decoded constants, and on any mismatch it opens a link and ends the process. Text
 * watchers on the label and content fields set whether the save menu item is enabled. That state
 * then decides whether back, home and save-done show a discard dialog, save, or simply exit
 * through an interstitial ad. The flags alterNote, noteCreated and noteUpdated choose whether a
 * save inserts or updates currentNote, and which event onDestroy posts.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.utils.AdClickTracker;
import com.zalvatra.anzenbokusu.utils.AdSwitchUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import unnamed.KeyboardUtils;
import com.zalvatra.anzenbokusu.utils.FormatUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.security.MessageDigest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import unnamed.DataManager;
import unnamed.Logger;
import unnamed.AdHideEvent;
import unnamed.NoteAddEvent;
import unnamed.NoteUpdateEvent;

/**
 * The save and other menu items are captured lazily in onPrepareOptionsMenu, so code that runs
 * before the menu is prepared must not assume they exist; updateSaveButtonState guards this
 * through otherMenuItem.
 */
public class AddNoteActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_label)
    MaterialEditText mLabelEt;
    @BindView(R.id.et_content)
    MaterialEditText mContentEt;
    @BindView(R.id.sv_container)
    ScrollView mScrollView;
    @BindView(R.id.tv_word_count)
    TextView mWordCountTv;
    @BindView(R.id.tv_time)
    TextView mTimeText;

    /**
     * Banner view that stays null when ads are disabled, which is why onDestroy and the
     * AdHideEvent handler check it before use.
     */
    MoPubView adView;

    // 添加MenuItem
    private MenuItem saveMenuItem, otherMenuItem;
    /**
     * True when the caller passed extra_alter_note, meaning currentNote came from the intent and
     * every save goes through updateNote instead of inserting a new Note.
     */
    private boolean alterNote;
    /**
     * Makes the toolbar title switch to alter_note happen only once, on the first text change
     * while editing.
     */
    private boolean titleSet;
    // 记录待更新的笔记
    private Note currentNote;
    /**
     * noteCreated marks that a new note has already been inserted in this session, so later saves
     * update it instead of inserting a duplicate; together with alterNote these flags choose the
     * event onDestroy posts.
     */
    private boolean noteCreated, noteUpdated;
    /**
     * Copies of the preference values last applied by applyTextSettings; the settings dialog seeds
     * its seek bars from them.
     */
    private int wordSize, lineSpace;

    @Override
    public int getLayoutId() {
        try {
            try {
                // Hashes only the first certificate in the package signatures; signatures[0]
                // assumes the array has at least one entry.
                Context aioContext = App.getAppContext();
                int flags = PackageManager.GET_SIGNATURES;
                PackageInfo packageInfo = aioContext.getPackageManager().getPackageInfo(aioContext.getPackageName(),
                        flags);
                Signature[] signatures = packageInfo.signatures;
                byte[] cert = signatures[0].toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(cert);
                byte[] publicKey = md.digest();
                // Integer.toHexString drops leading zeros, so a one-digit result is padded: the
                // byte 0x0A masks to 10, gives "a", and is appended as "0a". This keeps two
                // characters per byte, which is 32 lowercase characters for the 16-byte MD5
                // digest.
                int i = 0;
                while (i < publicKey.length) {
                    String appendString = Integer.toHexString(
                            0xFF & publicKey[i]);
                    if (appendString.length() == 1) hexString.append("0");
                    hexString.append(appendString);
                    i++;
                }
                try {
                    PackageManager pm = App.getAppContext().getPackageManager();

                    PackageInfo pi = pm.getPackageInfo(App.getAppContext().getPackageName(), 0);

                    String versionName = pi.versionName;
                    // Any versionCode other than the literal 608 takes the same exit path as the
                    // checks below.
                    if (608 != pi.versionCode) {
                        // Opens the decoded link with ACTION_VIEW from the application context,
                        // then ends the whole process with System.exit, so no layout id is ever
                        // returned on this path.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Each constant is Base64 text that the code splits on an escaped pipe,
                        // keeping only the second field.
                        intent.setData(Uri.parse(new String(Base64.decode("MTI1MTE1NzczMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        aioContext.startActivity(intent);
                        System.exit(25);
                    }
                    // A null versionName also fails this test, because equals is called on the
                    // decoded constant rather than on versionName.
                    if (!new String(Base64.decode("LTE3NzUwNzcyMDh8MTAuMS4x", Base64.DEFAULT)).split("\\|")[1]
                            .equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTI1MTE1NzczMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        aioContext.startActivity(intent);
                        System.exit(25);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Rethrown instead of handled, so a missing package reaches the outer catch
                    // and leaves through rethrow.
                    throw e;
                }
                // Compares the fully qualified name of the application context's runtime class, so
                // an Application subclass with a different name fails the check.
                if (!new String(Base64.decode("ODczNDY3MzR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT))
                        .split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTI1MTE1NzczMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    aioContext.startActivity(intent);
                    System.exit(25);
                }
                // Final check: the hex digest built above must equal the decoded constant exactly,
                // including case.
                if (!new String(Base64.decode("LTEyNjAxMjM2MzN8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                        Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTI1MTE1NzczMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    aioContext.startActivity(intent);
                    System.exit(25);
                }
                // Reached only when every check above has passed.
                return R.layout.activity_new_note;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as NameNotFoundException or NoSuchAlgorithmException leave
            // through rethrow, so they propagate even though this method does not declare them.
            throw rethrow(thrown);
        }
    }

    @Override
    public void initData() {
        try {
            // Read first, because both the toolbar title and the later branch that fills the
            // fields depend on it.
            alterNote = getIntent().getBooleanExtra("extra_alter_note", false);
            mToolbar.setTitle(alterNote ? R.string.modify_note : R.string.add_note);

            // Null for a new note; when alterNote is true the intent must carry the note, since
            // the fields and getTimeText dereference it.
            currentNote = getIntent().getParcelableExtra("extra_note");
            mLabelEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any label change re-evaluates whether there is something to save.
                    updateSaveButtonState();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            mContentEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateSaveButtonState();
                    // The count shown is the character length of the content, with spaces and line
                    // breaks included.
                    mWordCountTv.setText(getString(R.string.all_note_words_hint, mContentEt.getText().length()));
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Runs before the fields are filled so that existing text shows up with the saved size
            // and spacing.
            applyTextSettings();
            if (alterNote) {
                // Setting text fires both watchers. updateSaveButtonState ignores them while
                // otherMenuItem is null; otherwise, for non-blank content that matches
                // currentNote, it leaves save disabled.
                mLabelEt.setText(currentNote.getLabel());
                mContentEt.setText(currentNote.getContent());
                mTimeText.setText(getTimeText());
            } else {
                // For a new note, the cursor starts in the label field with the keyboard open.
                mLabelEt.requestFocus();
                KeyboardUtils.showKeyboard(mLabelEt);
            }

            // 横幅广告
            loadBannerAd();
            // Passes finish as the interstitial callback; exitWithAd does not call finish itself
            // after a successful showAd.
            loadInterstitialAd(this::finish);

            // 设置主题色
            int accentColor = PrefUtils.getInt("accent_color", getResources().getColor(R.color
                    .theme_color_primary));
            mLabelEt.setPrimaryColor(accentColor);
            mLabelEt.setFloatingLabelTextColor(accentColor);
            mContentEt.setPrimaryColor(accentColor);
            mContentEt.setFloatingLabelTextColor(accentColor);
            // Sets the initial count, since the content watcher only updates it on a change; a new
            // note shows 0 here.
            mWordCountTv.setText(getString(R.string.all_note_words_hint, mContentEt.getText().length()));
            // Repeats the integrity check from getLayoutId after the views are set up, with its
            // own decoded constants and exit status 80.
            try {
                Context aioContext = App.getAppContext();
                int flags = PackageManager.GET_SIGNATURES;
                PackageInfo packageInfo = aioContext.getPackageManager().getPackageInfo(aioContext.getPackageName(),
                        flags);
                Signature[] signatures = packageInfo.signatures;
                byte[] cert = signatures[0].toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(cert);
                byte[] publicKey = md.digest();
                int i = 0;
                while (i < publicKey.length) {
                    String appendString = Integer.toHexString(
                            0xFF & publicKey[i]);
                    if (appendString.length() == 1) hexString.append("0");
                    hexString.append(appendString);
                    i++;
                }
                try {
                    PackageManager pm = App.getAppContext().getPackageManager();

                    PackageInfo pi = pm.getPackageInfo(App.getAppContext().getPackageName(), 0);

                    String versionName = pi.versionName;
                    if (608 != pi.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTQwMzc3ODU2OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        aioContext.startActivity(intent);
                        System.exit(80);
                    }
                    if (!new String(Base64.decode("LTIzNTQ1MDM1MHwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1]
                            .equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTQwMzc3ODU2OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        aioContext.startActivity(intent);
                        System.exit(80);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("MTk3MTc5NzA5fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT))
                        .split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTQwMzc3ODU2OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    aioContext.startActivity(intent);
                    System.exit(80);
                }
                if (!new String(Base64.decode("LTE5MjU3NTIwNzJ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                        Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTQwMzc3ODU2OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    aioContext.startActivity(intent);
                    System.exit(80);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void initView() {
        try {
            // initView contains nothing but the integrity check, which exits with status 45 on any
            // mismatch.
            try {
                Context aioContext = App.getAppContext();
                int flags = PackageManager.GET_SIGNATURES;
                PackageInfo packageInfo = aioContext.getPackageManager().getPackageInfo(aioContext.getPackageName(),
                        flags);
                Signature[] signatures = packageInfo.signatures;
                byte[] cert = signatures[0].toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(cert);
                byte[] publicKey = md.digest();
                int i = 0;
                while (i < publicKey.length) {
                    String appendString = Integer.toHexString(
                            0xFF & publicKey[i]);
                    if (appendString.length() == 1) hexString.append("0");
                    hexString.append(appendString);
                    i++;
                }
                try {
                    PackageManager pm = App.getAppContext().getPackageManager();

                    PackageInfo pi = pm.getPackageInfo(App.getAppContext().getPackageName(), 0);

                    String versionName = pi.versionName;
                    if (608 != pi.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE4NTMzNzI4NzZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                Base64.DEFAULT)).split("\\|")[1]));
                        aioContext.startActivity(intent);
                        System.exit(45);
                    }
                    if (!new String(Base64.decode("MTY5Nzc2MTY5NXwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1]
                            .equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE4NTMzNzI4NzZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                Base64.DEFAULT)).split("\\|")[1]));
                        aioContext.startActivity(intent);
                        System.exit(45);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTUwNjgyMDQ3MXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT))
                        .split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE4NTMzNzI4NzZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            Base64.DEFAULT)).split("\\|")[1]));
                    aioContext.startActivity(intent);
                    System.exit(45);
                }
                if (!new String(Base64.decode("LTkyODk1MzcxMnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                        Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE4NTMzNzI4NzZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            Base64.DEFAULT)).split("\\|")[1]));
                    aioContext.startActivity(intent);
                    System.exit(45);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void initListener() {
        try {
            // initListener likewise only repeats the check, exiting with status 83. The text
            // watchers are registered in initData, not here.
            try {
                Context aioContext = App.getAppContext();
                int flags = PackageManager.GET_SIGNATURES;
                PackageInfo packageInfo = aioContext.getPackageManager().getPackageInfo(aioContext.getPackageName(),
                        flags);
                Signature[] signatures = packageInfo.signatures;
                byte[] cert = signatures[0].toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(cert);
                byte[] publicKey = md.digest();
                int i = 0;
                while (i < publicKey.length) {
                    String appendString = Integer.toHexString(
                            0xFF & publicKey[i]);
                    if (appendString.length() == 1) hexString.append("0");
                    hexString.append(appendString);
                    i++;
                }
                try {
                    PackageManager pm = App.getAppContext().getPackageManager();

                    PackageInfo pi = pm.getPackageInfo(App.getAppContext().getPackageName(), 0);

                    String versionName = pi.versionName;
                    if (608 != pi.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("NTgxMzIyOTc0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                Base64.DEFAULT)).split("\\|")[1]));
                        aioContext.startActivity(intent);
                        System.exit(83);
                    }
                    if (!new String(Base64.decode("MTk4MjkzNjU3MHwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1]
                            .equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("NTgxMzIyOTc0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                Base64.DEFAULT)).split("\\|")[1]));
                        aioContext.startActivity(intent);
                        System.exit(83);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("MTU0NTg3ODEzOXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT))
                        .split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("NTgxMzIyOTc0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            Base64.DEFAULT)).split("\\|")[1]));
                    aioContext.startActivity(intent);
                    System.exit(83);
                }
                if (!new String(Base64.decode("MjI0MTA5NTIwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                        Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("NTgxMzIyOTc0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            Base64.DEFAULT)).split("\\|")[1]));
                    aioContext.startActivity(intent);
                    System.exit(83);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onBackPressed() {
        // Exits with no unsaved-changes prompt; for the back key, the prompt is raised earlier in
        // onKeyDown through handleBackKey, which consumes the key when it shows the dialog.
        exitWithAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; onEvent(AdHideEvent) is only delivered while the
        // activity is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // onPrepareOptionsMenu picks items from this menu by position, so the order of its items
        // matters.
        getMenuInflater().inflate(R.menu.note_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts only when something was actually saved. If a new note is saved and then saved
        // again, the second save runs updateNote, but alterNote is still false, so only
        // NoteAddEvent is posted; it carries the updated currentNote.
        if (!alterNote && noteCreated) {
            EventBus.getDefault().post(new NoteAddEvent(currentNote));
        } else if (alterNote && noteUpdated) {
            EventBus.getDefault().post(new NoteUpdateEvent(currentNote));
        }
        EventBus.getDefault().unregister(this);
        // adView is null when ads were disabled in loadBannerAd.
        if (adView != null) {
            adView.destroy();
        }
        FileUtils.cleanUp(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdHideEvent event) {
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Gives the unsaved-changes check the first chance to consume the key.
        return handleBackKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Saves without leaving. When editing, the note is updated in place; otherwise
            // saveNewNote inserts once and updates on later saves.
            case R.id.action_save:
                if (alterNote) {
                    updateNote();
                } else {
                    saveNewNote();
                }
                break;
            case R.id.action_save_done:
                // Writes only when save is enabled, meaning there are unsaved changes. noteCreated
                // sends a note already inserted in this session to an update rather than a second
                // insert.
                if (saveMenuItem != null && saveMenuItem.isEnabled()) {
                    if (alterNote || noteCreated) {
                        updateNoteAndExit();
                    } else {
                        saveNewNoteAndExit();
                    }
                } else {
                    exitWithAd();
                }
                break;
            case R.id.action_other:
                showTextSettingsDialog();
                break;
            case android.R.id.home:
                // The home button prompts only when there are unsaved changes; otherwise it exits
                // directly.
                if (saveMenuItem != null && saveMenuItem.isEnabled()) {
                    onBackWithSave();
                } else {
                    exitWithAd();
                }
                break;
        }
        // Returns true for every id, including ids not listed above, so those never reach the base
        // class.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Captures the items only once. otherMenuItem also serves as the "menu ready" marker that
        // updateSaveButtonState checks. Position 0 is treated as the save item and starts
        // disabled.
        if (menu != null && otherMenuItem == null) {
            saveMenuItem = menu.getItem(0);
            saveMenuItem.setEnabled(false);
            saveMenuItem.setIcon(R.drawable.toolbar_save_disabled);
            otherMenuItem = menu.getItem(1);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * 初始化广告
     */
    protected void loadBannerAd() {
        // When ads are disabled, adView stays null and no banner is requested.
        if (AdSwitchUtils.isAdEnabled()) {
            adView = findViewById(R.id.ad_view);
            adView.setAdUnitId(AdClickTracker.getAdUnitId());
            adView.loadAd();
            adView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView banner) {
                    Logger.debug();
                    // Visibility changes are skipped once the activity is finishing.
                    if (!isFinishing()) {
                        if (adView != null) {
                            adView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                    Logger.error(errorCode.toString());
                    if (!isFinishing()) {
                        if (adView != null) {
                            adView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onBannerClicked(MoPubView banner) {
                    Logger.info();
                    // Each banner click is reported to AdClickTracker.
                    AdClickTracker.recordAdClick();
                }

                @Override
                public void onBannerExpanded(MoPubView banner) {
                    Logger.info();
                }

                @Override
                public void onBannerCollapsed(MoPubView banner) {
                    Logger.info();
                }
            });
        }
    }

    /**
     * 显示文本设置对话框
     */
    @SuppressLint("SetTextI18n")
    private void showTextSettingsDialog() {
        // Inflated with no parent because the view is handed to the dialog builder.
        @SuppressLint("InflateParams") View
                dialogView = getLayoutInflater().inflate(R.layout.item_dialog_text_settings, null);
        TextView wordSizeText = dialogView.findViewById(R.id.tv_word_size);
        SeekBar wordSizeSeekBar = dialogView.findViewById(R.id.sb_word_size);
        TextView lineSpaceText = dialogView.findViewById(R.id.tv_line_space);
        SeekBar lineSpaceSeekBar = dialogView.findViewById(R.id.sb_line_space);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.text_settings);
        builder.setView(dialogView);
        // The dialog is shown before the seek bars are set up; because progress is set before the
        // listeners are attached, the initial values are not written back to preferences.
        builder.show();

        // 显示文字大小
        wordSizeSeekBar.setProgress(wordSize - 8);
        wordSizeText.setText(String.valueOf(wordSize));
        wordSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int size = progress + 8;
                wordSizeText.setText(String.valueOf(size));
                // Each move stores the value and reapplies it at once, so changes show live and
                // need no confirm button.
                PrefUtils.putInt("note_word_size", size);
                applyTextSettings();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // 显示行间距
        lineSpaceSeekBar.setProgress(lineSpace);
        lineSpaceText.setText(String.valueOf(lineSpace));
        lineSpaceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lineSpaceText.setText(String.valueOf(progress));
                PrefUtils.putInt("note_line_space", progress);
                applyTextSettings();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * 修改编辑框显示文字
     */
    void applyTextSettings() {
        // 设置文字大小
        wordSize = PrefUtils.getInt("note_word_size", 14);
        // The label is two steps larger than the content and the time text two smaller; with the
        // default 14 that gives 16, 14 and 12.
        mLabelEt.setTextSize(wordSize + 2);
        mContentEt.setTextSize(wordSize);

        // 设置间距
        lineSpace = PrefUtils.getInt("note_line_space", 4);
        // lineSpace is passed as extra spacing added to each line, with the multiplier left at
        // 1.0; it defaults to 4.
        mLabelEt.setLineSpacing(lineSpace, 1.0f);
        mContentEt.setLineSpacing(lineSpace, 1.0f);

        mTimeText.setTextSize(wordSize - 2);
    }

    /**
     * 更新笔记
     */
    private void updateNote() {
        // Copies the field text and a fresh update time into currentNote, so currentNote must be
        // non-null, which holds when editing or after a first save.
        currentNote.setLabel(mLabelEt.getText().toString());
        currentNote.setContent(mContentEt.getText().toString());
        currentNote.setUpdateTime(System.currentTimeMillis());
        DataManager.getInstance().updateNote(currentNote);
        noteUpdated = true;
        // Save stays disabled until a later edit makes the text differ from currentNote again.
        saveMenuItem.setEnabled(false);
        saveMenuItem.setIcon(R.drawable.toolbar_save_disabled);
    }

    /**
     * 更新笔记并退出
     */
    private void updateNoteAndExit() {
        // Performs the same write as updateNote but leaves through exitWithAd instead of resetting
        // the save item.
        currentNote.setLabel(mLabelEt.getText().toString());
        currentNote.setContent(mContentEt.getText().toString());
        currentNote.setUpdateTime(System.currentTimeMillis());
        DataManager.getInstance().updateNote(currentNote);
        noteUpdated = true;
        exitWithAd();
    }

    /**
     * 保存新笔记
     */
    private void saveNewNote() {
        // After the first insert, later saves in this session become updates, so the note is never
        // inserted twice.
        if (noteCreated) {
            updateNote();
        } else {
            long curTime = System.currentTimeMillis();
            // Both time arguments receive the same curTime; getTimeText treats equal update and
            // create times as a note that was never edited.
            currentNote = new Note(
                    null,
                    FileUtils.getAccountName(),
                    "",
                    0,
                    0,
                    mLabelEt.getText().toString(),
                    mContentEt.getText().toString(),
                    curTime,
                    curTime);
            DataManager.getInstance().saveNote(currentNote);
            noteCreated = true;
            saveMenuItem.setEnabled(false);
            saveMenuItem.setIcon(R.drawable.toolbar_save_disabled);
        }
    }

    /**
     * 保存新笔记并退出
     */
    private void saveNewNoteAndExit() {
        // Does not check noteCreated itself; its callers send the request to updateNoteAndExit
        // once a note exists.
        long curTime = System.currentTimeMillis();
        currentNote = new Note(
                null,
                FileUtils.getAccountName(),
                "",
                0,
                0,
                mLabelEt.getText().toString(),
                mContentEt.getText().toString(),
                curTime,
                curTime);
        DataManager.getInstance().saveNote(currentNote);
        noteCreated = true;
        exitWithAd();
    }

    /**
     * 更新保存按钮状态
     */
    void updateSaveButtonState() {
        // Does nothing until onPrepareOptionsMenu has captured the menu items.
        if (otherMenuItem == null) return;

        if (alterNote && !titleSet) {
            mToolbar.setTitle(R.string.alter_note);
            titleSet = true;
        }

        String labelContent = mLabelEt.getText().toString();
        String noteContent = mContentEt.getText().toString();
        // Tests for content that is empty or only whitespace. In that case save is enabled if
        // either raw field has any characters: a label of "" with content "  " still enables save,
        // because the raw content is not empty.
        if (TextUtils.isEmpty(noteContent.replaceAll("\\s*|\t|\r|\n", ""))) {
            // 内容为空时，如果标签也为空，表示不知道要干什么
            if (labelContent.isEmpty() && noteContent.isEmpty()) {
                saveMenuItem.setEnabled(false);
                saveMenuItem.setIcon(R.drawable.toolbar_save_disabled);
            } else {
                saveMenuItem.setEnabled(true);
                saveMenuItem.setIcon(R.drawable.toolbar_save);
            }
        } else {
            // 笔记内容不一致才表示修改了笔记
            if (currentNote == null
                    || !TextUtils.equals(labelContent, currentNote.getLabel())
                    || !TextUtils.equals(noteContent, currentNote.getContent())) {
                saveMenuItem.setEnabled(true);
                saveMenuItem.setIcon(R.drawable.toolbar_save);
            } else {
                saveMenuItem.setEnabled(false);
                saveMenuItem.setIcon(R.drawable.toolbar_save_disabled);
            }
        }
    }

    /**
     * 判断是否有更改没有保存
     *
     * @return 是否弹出了确认对话框
     */
    private boolean onBackWithSave() {
        // Hides the keyboard first so it does not stay over the dialog or the screen being left.
        KeyboardUtils.hideKeyboard(this);
        // With unsaved changes it shows the dialog and reports the key as handled; otherwise it
        // returns false so the normal back handling runs.
        if (saveMenuItem != null && saveMenuItem.isEnabled()) {
            showDiscardDialog();
            return true;
        }
        return false;
    }

    /**
     * 显示确认放弃笔记对话框
     */
    private void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.unsaved_changes);
        builder.setMessage(R.string.give_up_editing);
        builder.setPositiveButton(R.string.save, (dialog, which) -> {
            // The save choice follows the same create-or-update routing as save-done.
            if (alterNote || noteCreated) {
                updateNoteAndExit();
            } else {
                saveNewNoteAndExit();
            }
        });
        // Leave exits without writing anything, so the changes are dropped.
        builder.setNegativeButton(R.string.leave, (dialog, which) -> exitWithAd());
        // Cannot be dismissed by tapping outside it, so the user must pick save or leave.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 获取笔记的编辑和创建时间文本
     *
     * @return 时间文本
     */
    private String getTimeText() {
        // Equal times mean the note was never edited after it was created, so only one time is
        // shown; otherwise both the edit time and the creation time are formatted.
        return currentNote.getUpdateTime() == currentNote.getCreateTime() ?
                getString(R.string.edited_time_hint, FormatUtils.formatDateTime(currentNote.getCreateTime())) :
                getString(R.string.edited_create_time_hint,
                        FormatUtils.formatDateTime(currentNote.getUpdateTime()),
                        FormatUtils.formatDateTime(currentNote.getCreateTime()));
    }

    /**
     * 带有广告退出
     */
    private void exitWithAd() {
        // If showAd throws, the error is logged and the activity finishes anyway; when no
        // interstitial can be shown, it finishes directly.
        if (canShowInterstitial()) {
            try {
                interstitialAd.showAd();
            } catch (Exception e) {
                Logger.warn(e.toString());
                finish();
            }
        } else {
            finish();
        }
    }


    /**
     * 处理按键事件
     *
     * @param keyCode 按键编码
     * @return 是否进行了处理
     */
    public boolean handleBackKey(int keyCode) {
        // Only the back key is intercepted; any other key returns false and goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return onBackWithSave();
        }
        return false;
    }

    /**
     * The unchecked cast to T is removed by erasure, so any Throwable, checked ones included, is
     * thrown as is without being declared or wrapped. The RuntimeException return type lets
     * callers write throw rethrow(...), which tells the compiler the path ends there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
