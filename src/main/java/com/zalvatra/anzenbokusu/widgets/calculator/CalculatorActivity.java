package com.zalvatra.anzenbokusu.widgets.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.mvp.ui.activity.BaseFakeActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.CalculatorThemeSelectActivity;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.widgets.chatbot.ui.ChatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppEventBus;
import unnamed.EvalResult;
import unnamed.ExpressionSolver;
import unnamed.FakeIconEvent;

/** The disguise calculator: the calculator screen on the fake-unlock base. */
public class CalculatorActivity extends BaseFakeActivity {

    /** The screen whose grids are drawn now: the grid adapter inflates its cells with it. */
    static CalculatorActivity instance;

    /** Row 0: the key labels shown in the grid; row 1: what each key does or types, in the same order. */
    static final String[][] keyTable = {
            {"C", "\u232B", "(", ")", "\u00F7",
                    "7", "8", "9", "^", "\u00D7",
                    "4", "5", "6", "\u221A", "-",
                    "1", "2", "3", "!", "+",
                    "%", "0", ".", "\u03C0", "="},
            {"C", "DEL", "(", ")", "\u00F7",
                    "7", "8", "9", "^", "\u00D7",
                    "4", "5", "6", "\u221A", "-",
                    "1", "2", "3", "!", "+",
                    "%", "0", ".", "\u03C0", "="}};

    /** Row 0: the functions of the second page as typed (gamma is typed as Γ); row 1: what they are. */
    static final String[][] functionNames = {
            {"sin", "cos", "tan", "arcsin", "arccos", "arctan",
                    "sinh", "ln", "log", "exp", "sqrt", "cbrt",
                    "root", "abs", "gamma", "fact", "floor", "ceil",
                    "round", "rand", "gcd", "lcm", "max", "min",
                    "perm", "comb", "diff", "integ", "sum", "lim"},
            {"sine", "cosine", "tangent", "arc sine", "arc cosine", "arc tangent",
                    "hyperbolic sine", "natural log", "logarithm", "e to the power", "square root", "cube root",
                    "n-th root", "absolute value", "gamma", "factorial", "round down", "round up",
                    "round", "random", "gcd", "lcm", "maximum", "minimum",
                    "permutations", "combinations", "derivative", "integral", "sum", "limit"}};

    /** Rows of both key pages: the display row is one row of the key grid high. */
    private static final int ROWS = 5;

    View displayView;
    EditText input;
    TextView display;
    /** The last result or message shown. */
    String lastResult = "";
    /** The evaluation running now; null when none runs. */
    Thread pendingTask;
    Context context;

    /** The evaluation of "=", while it runs: the keys wait for it. */
    private Thread resultThread;
    private ExpressionSolver solver;
    private final Helper helper = new Helper();
    private final ResultHelper resultHelper = new ResultHelper();
    private CalculatorGridAdapter keyAdapter;
    private CalculatorGridAdapter functionAdapter;
    private GridView keyGrid;
    private GridView functionGrid;

    /** Hands the live result of the typed expression to {@link CalculationTask}. */
    class Helper {
        final CalculatorActivity calculator = CalculatorActivity.this;
    }

    /** Hands the result of "=" to {@link ResultTask}. */
    class ResultHelper {
        final CalculatorActivity calculator = CalculatorActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        instance = this;
        context = this;
        displayView = findViewById(R.id.calculator_display_group);
        input = findViewById(R.id.calculator_input_et);
        display = findViewById(R.id.calculator_result_tv);
        tileView = findViewById(R.id.calculator_title_tv);
        // The keys below type; the system keyboard stays hidden.
        input.setShowSoftInputOnFocus(false);
        tileView.setOnLongClickListener(v -> onTitleLongClick());
        findViewById(R.id.calculator_more_tv).setOnClickListener(this::showMenu);

        keyGrid = new GridView(this);
        keyGrid.setNumColumns(keyTable[0].length / ROWS);
        keyAdapter = new CalculatorGridAdapter(this, keyGrid, Arrays.asList(keyTable[0]), null,
                R.layout.ce, ROWS, 0);
        keyGrid.setAdapter(keyAdapter);
        keyGrid.setOnItemClickListener(new CalculatorKeyListener(this));
        keyGrid.setOnItemLongClickListener((parent, view, position, id) ->
                "=".equals(keyTable[1][position]) && onEqualLongClick());

        functionGrid = new GridView(this);
        functionGrid.setNumColumns(functionNames[0].length / ROWS);
        functionAdapter = new CalculatorGridAdapter(this, functionGrid, Arrays.asList(functionNames[0]),
                Arrays.asList(functionNames[1]), R.layout.ce, ROWS, 1);
        functionGrid.setAdapter(functionAdapter);
        functionGrid.setOnItemClickListener(new FunctionClickListener(this));

        List<View> pages = new ArrayList<>();
        pages.add(keyGrid);
        pages.add(functionGrid);
        ViewPager pager = findViewById(R.id.calculator_pager);
        pager.setAdapter(new ViewPagerAdapter(pages));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Colours chosen on the theme screen show when it closes.
        applyThemeColors();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (solver != null) {
            solver.cancel();
        }
        if (instance == this) {
            instance = null;
        }
    }

    private void applyThemeColors() {
        findViewById(R.id.calculator_root).setBackgroundColor(PrefUtils.getInt("calculator_result_color", 0xFFFFFFFF));
        input.setTextColor(PrefUtils.getInt("calculator_result_text_color", 0xFF000000));
        display.setTextColor(PrefUtils.getInt("calculator_result_second_text_color", 0xFF757575));
        tileView.setTextColor(PrefUtils.getInt("calculator_result_text_color", 0xFF000000));
        keyGrid.setBackgroundColor(PrefUtils.getInt("calculator_operator_color", 0xFFF5F5F5));
        functionGrid.setBackgroundColor(PrefUtils.getInt("calculator_function_color", 0xFFEEEEEE));
        keyAdapter.refreshColors();
        keyAdapter.notifyDataSetChanged();
        functionAdapter.refreshColors();
        functionAdapter.notifyDataSetChanged();
    }

    private void showMenu(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        menu.inflate(R.menu.calculator);
        menu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.calculator_base_conversion:
                    startActivity(new Intent(this, BaseConversionActivity.class));
                    return true;
                case R.id.calculator_capital_money:
                    startActivity(new Intent(this, CapitalMoneyActivity.class));
                    return true;
                case R.id.calculator_themes:
                    startActivity(new Intent(this, CalculatorThemeSelectActivity.class));
                    return true;
                case R.id.calculator_feedback:
                    startActivity(new Intent(this, ChatActivity.class));
                    return true;
                default:
                    return false;
            }
        });
        menu.show();
    }

    private boolean onTitleLongClick() {
        if (openedFromFakeIcon) {
            // Opened from the calculator-icon setting: the long press that opens the vault is the one
            // the user has to know, so doing it switches the calculator icon on.
            AppEventBus.getDefault().post(new FakeIconEvent());
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            handleLongPressUnlock(false);
        }
        return true;
    }

    /** A long press on "=" opens the vault or the mock space for their codes, in every quick-unlock type. */
    private boolean onEqualLongClick() {
        String text = input.getText().toString();
        if (matchesUnlockCode(text, false)) {
            clearInput();
            finishUnlockInBackground(true, true);
        } else if (matchesMockSpaceCode(text, false)) {
            clearInput();
            openMockSpaceInBackground();
        }
        return true;
    }

    /** While "=" is being worked out, the keys wait. */
    boolean isInputLocked() {
        return pendingTask != null && pendingTask == resultThread;
    }

    /** Whether an evaluation runs now. */
    boolean isBusy() {
        return pendingTask != null;
    }

    /** Does what the key of that code does: clear, delete, "=", or type it. */
    void inputKey(String key) {
        switch (key) {
            case "C":
                input.setEnabled(true);
                input.setText("");
                display.setText("");
                break;
            case "DEL":
                if (!input.isEnabled()) {
                    // A result is shown: delete starts over.
                    input.setEnabled(true);
                    input.setText("");
                    display.setText("");
                    break;
                }
                Editable text = input.getText();
                int start = input.getSelectionStart();
                int end = input.getSelectionEnd();
                if (start != end) {
                    text.delete(Math.min(start, end), Math.max(start, end));
                } else if (start > 0) {
                    text.delete(start - 1, start);
                }
                calculate(false);
                break;
            case "=":
                onEqual();
                break;
            default:
                appendText(key);
        }
    }

    /** Types the text at the cursor; a function's "()" leaves the cursor between the brackets. */
    void appendText(String text) {
        if (!input.isEnabled()) {
            // A result is shown: an operator goes on from it, anything else starts a new expression.
            input.setEnabled(true);
            if (!"+-\u00D7\u00F7^!%".contains(text)) {
                input.setText("");
            }
            input.setSelection(input.getText().length());
        }
        int start = Math.max(0, Math.min(input.getSelectionStart(), input.getSelectionEnd()));
        int end = Math.max(0, Math.max(input.getSelectionStart(), input.getSelectionEnd()));
        input.getText().replace(start, end, text);
        input.setSelection(text.endsWith("()") ? start + text.length() - 1 : start + text.length());
        calculate(false);
    }

    private void onEqual() {
        String text = input.getText().toString();
        if (PrefUtils.getInt("quick_unlock_need_equal_type", 1) != 0) {
            if (isUnlockCode(text)) {
                clearInput();
                finishUnlockInBackground(true, true);
                return;
            }
            if (isEqualType(text)) {
                clearInput();
                openMockSpaceInBackground();
                return;
            }
        }
        if (text.isEmpty()) {
            return;
        }
        calculate(true);
    }

    private void clearInput() {
        input.setText("");
        display.setText("");
    }

    /**
     * Whether the text opens the vault under the quick-unlock type: 0 (checked after each key) and 2
     * need the text to be the code, 1 only to contain it. Like the number screen, a wrong code of four
     * or more digits counts as a failed attempt while intruder photos are on.
     */
    boolean isUnlockCode(String text) {
        boolean contained = PrefUtils.getInt("quick_unlock_need_equal_type", 1) == 1;
        String password = getUnlockPassword();
        if (isIntruderShootEnabled()
                && text.length() >= 4
                && FileUtils.isValidCode(text)
                && !TextUtils.isEmpty(password)
                && !matches(text, password, contained)
                && !matches(text, getMockSpaceNumberPassword(), contained)) {
            onPasswordError();
            PrefUtils.putString("error_unlock_msg", getString(R.string.unlock_wrong_tips, text));
        }
        return matchesUnlockCode(text, contained);
    }

    /** Whether the text opens the mock space: the mock-space code, matched as {@link #isUnlockCode} matches. */
    boolean isEqualType(String text) {
        return matchesMockSpaceCode(text, PrefUtils.getInt("quick_unlock_need_equal_type", 1) == 1);
    }

    private boolean matchesUnlockCode(String text, boolean contained) {
        return !openedFromFakeIcon && matches(text, getUnlockPassword(), contained);
    }

    private boolean matchesMockSpaceCode(String text, boolean contained) {
        return !openedFromFakeIcon && matches(text, getMockSpaceNumberPassword(), contained);
    }

    private static boolean matches(String text, String code, boolean contained) {
        return !TextUtils.isEmpty(code) && (contained ? text.contains(code) : text.equals(code));
    }

    /**
     * Evaluates the input on a worker thread. The live result of each key goes to
     * {@link CalculationTask}, which also checks the codes when the quick-unlock type is 0; the result
     * of "=" goes to {@link ResultTask}. A newer evaluation cancels the one before.
     */
    private void calculate(final boolean result) {
        if (solver != null) {
            solver.cancel();
        }
        final String expression = input.getText().toString();
        final ExpressionSolver current = new ExpressionSolver(expression);
        solver = current;
        final Thread[] self = new Thread[1];
        self[0] = new Thread(() -> {
            String[] results;
            if (expression.trim().isEmpty()) {
                results = new String[]{"", "true"};
            } else {
                EvalResult evaluated = current.parse();
                if (evaluated.status() == 2) {
                    return;
                }
                String message = evaluated.getMessage();
                boolean noValue = evaluated.isError() || !TextUtils.isEmpty(message);
                // An expression still being typed shows no error until "=".
                String shown = !noValue ? evaluated.value.toString() : result ? message : "";
                results = new String[]{shown, String.valueOf(noValue)};
            }
            Runnable task = result ? new ResultTask(resultHelper, results) : new CalculationTask(helper, results);
            runOnUiThread(() -> {
                if (pendingTask == self[0]) {
                    task.run();
                }
            });
        });
        pendingTask = self[0];
        resultThread = result ? self[0] : null;
        self[0].start();
    }
}
