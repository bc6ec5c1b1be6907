/*
 * Lets the user pick a preset or custom security question with an answer, and stores the pair as
 * JSON under the "security_question" preference. The "extra_alter" intent flag picks the mode.
 * First-time setup can be skipped or confirmed and then opens SafeBoxActivity. Alter mode
 * pre-fills the stored pair and only finishes. Text watchers and the popup menu keep the question
 * and answer fields and the Next button in step, and the confirm dialog's positive button stays
 * locked during a short countdown. Several lifecycle hooks also run verifyApp, which compares
 * package metadata and the signing certificate digest with encoded expected values and exits on
 * any mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.SecurityQuestion;
import com.zalvatra.anzenbokusu.utils.ClickThrottle;
import unnamed.KeyboardUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.security.MessageDigest;

public class SetSecurityQuestionActivity extends BaseActivity{

    /**
     * Built on the first open and reused afterwards, so the menu resource is inflated only once.
     */
    private PopupMenu questionMenu;

    /**
     * Starts as the "none" string in initData and is updated by menu choices or the custom
     * question watcher; it is what gets saved on confirm.
     */
    private String question;

    /**
     * Only the answer watcher sets this, so it stays null until text is typed or set into the
     * answer field.
     */
    private String answer;

    private boolean isAlter;

    /**
     * The confirm dialog that the countdown task updates; it must be assigned before
     * startCountdown posts the task.
     */
    private AlertDialog dialog;

    @BindView(R.id.question_title_tv)
    TextView mQuestionTitleTv;

    @BindView(R.id.question_select_iv)
    ImageView mQuestionSelectIv;

    @BindView(R.id.question_content_tv)
    TextView mQuestionContentTv;

    @BindView(R.id.question_et)
    EditText mQuestionEt;

    @BindView(R.id.answer_title_tv)
    TextView mAnswerTitleTv;

    @BindView(R.id.answer_et)
    EditText mAnswerEt;

    @BindView(R.id.pass_Btn)
    Button mPassBtn;

    @BindView(R.id.next_Btn)
    Button mNextBtn;

    /**
     * Created while the activity is constructed on the main thread, so the countdown runs on the
     * UI thread and may touch the dialog buttons.
     */
    private Handler handler = new Handler();

    /**
     * Seconds left before the confirm button unlocks.
     */
    private int countdown =5;

    private void cancelCountdown() {
        handler.removeCallbacks(countdownTask);
    }

    /**
     * Cancelling first stops a second start from running two countdown chains at once.
     */
    private void startCountdown() {
        cancelCountdown();
        countdown = 5;
        // Posted without delay, so the first run shows 4 at once, then 3, 2 and 1 a second apart,
        // and unlocks at 0, about four seconds after the dialog opens.
        handler.post(countdownTask);
    }

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            // At zero, no further run is posted, and the button is restored from the dimmed,
            // disabled state set in showConfirmDialog.
            if (countdown == 0) {
                cancelCountdown();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(1f);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.confirm);
            } else {
                // Shows the remaining seconds in the label and schedules the next tick one second
                // later.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(getString(R.string.confirm_countdown, countdown));
                handler.postDelayed(countdownTask, 1000);
            }
        }
    };

    /**
     * Confirming records that setup was skipped, opens the safe box and finishes, so back does not
     * return here.
     */
    private void showSkipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.not_set_hint);
        builder.setPositiveButton(R.string.confirm, (dialog1, which) -> {
            PrefUtils.putBoolean("pass_security_question", true);
            startTargetActivity(SafeBoxActivity.class);
            finish();
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * In alter mode the dialog just saves and finishes, back to the caller. In setup it also hides
     * the keyboard and opens the safe box.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.tips_memory_question);
        builder.setPositiveButton(R.string.confirm, (dialog1, which) -> {
            SecurityQuestion securityQuestion = new SecurityQuestion(question, answer);
            PrefUtils.putString("security_question", new Gson().toJson(securityQuestion));
            if (!isAlter) {
                KeyboardUtils.hideKeyboard(this);
                startTargetActivity(SafeBoxActivity.class);
            }
            finish();
        });
        builder.setNegativeButton(R.string.cancel, null);
        // AlertDialog buttons exist only after the dialog is shown, so the button lookups must
        // come after show().
        dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(0.5f);
        startCountdown();
    }

    private void showQuestionMenu() {
        // Ignores rapid repeat taps so the menu is not opened twice.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (questionMenu == null) {
            questionMenu = new PopupMenu(this, mQuestionContentTv, Gravity.CENTER);
            Menu menu = questionMenu.getMenu();
            questionMenu.getMenuInflater().inflate(R.menu.question, menu);
            questionMenu.setOnMenuItemClickListener(item -> {
                mQuestionContentTv.setText(item.getTitle());
                int id = item.getItemId();
                // For a preset, Next depends only on the answer, the custom field is hidden, and
                // the menu title becomes the question.
                if (id != R.id.user_define) {
                    if (TextUtils.isEmpty(mAnswerEt.getText())) {
                        mNextBtn.setEnabled(false);
                    } else {
                        mNextBtn.setEnabled(true);
                    }
                    mQuestionEt.setVisibility(View.GONE);
                    question = item.getTitle().toString();
                } else {
                    if (TextUtils.isEmpty(mQuestionEt.getText())) {
                        mNextBtn.setEnabled(false);
                    }
                    mQuestionEt.setVisibility(View.VISIBLE);
                    mQuestionEt.requestFocus();
                    question = mQuestionEt.getText().toString();
                }
                return true;
            });
            questionMenu.show();
        } else {
            questionMenu.show();
        }
    }

    @OnClick({R.id.question_select_iv, R.id.question_content_tv,
            R.id.pass_Btn, R.id.next_Btn})
    public void onClick(View view) {
        // Both question views open the same menu.
        switch (view.getId()) {
            case R.id.question_content_tv:
            case R.id.question_select_iv:
                showQuestionMenu();
                break;
            case R.id.pass_Btn:
                // In alter mode this button reads "cancel" and just leaves; in setup it asks
                // before skipping.
                if (isAlter) {
                    finish();
                } else {
                    showSkipDialog();
                }
                break;
            case R.id.next_Btn:
                // Checks the stored strings as well as the button's enabled state, so empty values
                // never reach the confirm dialog.
                if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(answer)) {
                    KeyboardUtils.hideKeyboard(this);
                    showConfirmDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        // Runs the integrity check before returning the layout resource.
        verifyApp("LTEwMDk0NzY3NjJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                "LTE1MDI5OTUyMzF8MTAuMS4x",
                "OTIyMjM1OTg3fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
                "LTE2MTM2NTAxNDd8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                69);
        return R.layout.activity_set_security_question;
    }

    @Override
    public void initInjector() {
        verifyApp("LTk0OTI0NjkyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "LTE5ODg2MzA1MzZ8MTAuMS4x",
                "LTEwMzAwOTI0OTB8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "NDY4OTEwODkwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                25);
    }

    @Override
    public void initView() {
        verifyApp("NjAzNzM2Nzc3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                "LTIyNzk5ODc5NnwxMC4xLjE=",
                "LTExMjI4MTYzMzh8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "ODQ5MzMzMTM0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                23);
    }

    @Override
    public void initData() {
        isAlter = getIntent().getBooleanExtra("extra_alter", false);
        if (!isAlter) {
            // Only first-time setup clears skipUnlockCheck. Alter mode keeps the inherited value.
            skipUnlockCheck = false;
        }
        toolbar.setTitle(R.string.security_question_title);
        // Shows the keyboard on the answer field one second after setup.
        new Handler().postDelayed(() -> KeyboardUtils.showKeyboard(mAnswerEt), 1000);

        mQuestionEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                // Next is enabled only when both the custom question and the answer are non-empty;
                // the question is re-read from the field on each change.
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(mAnswerEt.getText())) {
                    mNextBtn.setEnabled(true);
                } else {
                    mNextBtn.setEnabled(false);
                }
                question = mQuestionEt.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mAnswerEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

                // Enabled when the answer is non-empty and either a preset is shown or the custom
                // field has text. For example, a preset plus answer "a" enables Next, while
                // "user_define" with an empty custom field disables it.
                if (!TextUtils.isEmpty(s.toString()) &&
                        (!mQuestionContentTv.getText().equals(getString(R.string.user_define))
                                || !TextUtils.isEmpty(mQuestionEt.getText()))) {
                    mNextBtn.setEnabled(true);
                } else {
                    mNextBtn.setEnabled(false);
                }
                answer = mAnswerEt.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Gives a preset default, so a typed answer alone can satisfy the Next check before the
        // menu is ever opened.
        question = getString(R.string.none);

        if (isAlter) {
            mPassBtn.setText(R.string.cancel);
            mNextBtn.setText(R.string.confirm);
            // Gson returns null for an empty string, so a missing preference skips pre-filling.
            SecurityQuestion securityQuestion = new Gson().fromJson(PrefUtils.getString("security_question", ""), SecurityQuestion.class);
            if (securityQuestion != null) {
                // setText fires the answer watcher, which fills answer and sets the Next button
                // state.
                mAnswerEt.setText(securityQuestion.getAnswer());
                // A stored question equal to one of the preset strings is shown as that preset.
                // Any other text is treated as custom and put in the question field, whose watcher
                // then sets question.
                if (getString(R.string.like).equals(securityQuestion.getQuestion()) ||
                        getString(R.string.place).equals(securityQuestion.getQuestion()) ||
                        getString(R.string.favorite_food).equals(securityQuestion.getQuestion()) ||
                        getString(R.string.celebrity).equals(securityQuestion.getQuestion()) ||
                        getString(R.string.none).equals(securityQuestion.getQuestion())) {
                    mQuestionContentTv.setText(securityQuestion.getQuestion());
                    question = securityQuestion.getQuestion();
                } else {
                    mQuestionContentTv.setText(getString(R.string.user_define));
                    mQuestionEt.setText(securityQuestion.getQuestion());
                    mQuestionEt.setVisibility(View.VISIBLE);
                }
            }
        }

        verifyApp("LTIwNzAwNzI4ODF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                "LTMxOTI3Mzg1M3wxMC4xLjE=",
                "LTEzNjE1NjcwMjB8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "LTU2Mzg3MzI4N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                23 + 58);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during first-time setup, so the user must confirm or skip; in alter mode
        // it behaves normally.
        if (isAlter) {
            super.onBackPressed();
        }
    }

    // Opens the given page and exits when the version code, version name, application class
    // or MD5 of the signing certificate differs from the expected values.
    private void verifyApp(String encodedUrl, String encodedVersionName, String encodedAppClass,
                           String encodedSignature, int exitCode) {
        try {
            Context context = App.getContext();
            // Takes the bytes of the first signing certificate.
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            for (byte b : digest.digest()) {
                // The mask turns a signed byte such as -1 into 255, giving "ff", and a one-digit
                // result such as "a" for 0x0a is padded to "0a", so every byte gives two hex
                // digits.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Each check is separate; any single mismatch opens the page and ends the process, so
            // later checks are not reached.
            if (608 != packageInfo.versionCode) {
                openAndExit(context, encodedUrl, exitCode);
            }
            if (!decodeValue(encodedVersionName).equals(versionName)) {
                openAndExit(context, encodedUrl, exitCode);
            }
            if (!decodeValue(encodedAppClass).equals(App.getContext().getClass().getName())) {
                openAndExit(context, encodedUrl, exitCode);
            }
            if (!decodeValue(encodedSignature).equals(builder.toString())) {
                openAndExit(context, encodedUrl, exitCode);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    private static void openAndExit(Context context, String encodedUrl, int exitCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(decodeValue(encodedUrl)));
        // System.exit follows the launch, so this method never returns normally.
        context.startActivity(intent);
        System.exit(exitCode);
    }

    // Values are Base64 encoded as "<number>|<value>".
    private static String decodeValue(String encoded) {
        // The text after the first pipe is returned, e.g. "12|abc" gives "abc"; input without a
        // pipe throws ArrayIndexOutOfBoundsException.
        return new String(Base64.decode(encoded, Base64.DEFAULT)).split("\\|")[1];
    }

    /**
     * The cast is erased at runtime, so any Throwable is thrown as is. The return type lets
     * callers write "throw sneakyThrow(e)", so the compiler sees that path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
