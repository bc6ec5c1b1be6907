// Stand-in for Material Dialogs 0.9.x (com.afollestad.materialdialogs.MaterialDialog, AAR-only):
// a Dialog with a title, content or a custom view or a single-choice list, and up to three buttons.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.internal.MDButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MaterialDialog extends Dialog implements View.OnClickListener {
  protected final Builder builder;
  private final TextView titleView;
  private final List<RadioButton> choices = new ArrayList<>();
  private final MDButton positiveButton;
  private final MDButton neutralButton;
  private final MDButton negativeButton;
  private View customView;
  private int selectedIndex;

  protected MaterialDialog(Builder builder) {
    super(builder.context);
    this.builder = builder;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    Context context = builder.context;
    int pad = dp(24);

    LinearLayout root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);
    // With no backgroundColor set, this stub paints the dialog plain white, whereas Material
    // Dialogs takes the default background from the theme.
    root.setBackgroundColor(builder.backgroundColor != 0 ? builder.backgroundColor : Color.WHITE);

    titleView = new TextView(context);
    titleView.setTextSize(20);
    titleView.setTypeface(Typeface.DEFAULT_BOLD);
    titleView.setPadding(pad, pad, pad, dp(12));
    titleView.setText(builder.title);
    titleView.setVisibility(builder.title == null ? View.GONE : View.VISIBLE);
    if (builder.titleColor != 0) titleView.setTextColor(builder.titleColor);
    root.addView(titleView);

    ScrollView scroll = new ScrollView(context);
    LinearLayout body = new LinearLayout(context);
    body.setOrientation(LinearLayout.VERTICAL);
    scroll.addView(body);
    root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));

    if (builder.content != null) {
      TextView content = new TextView(context);
      content.setText(builder.content);
      content.setPadding(pad, 0, pad, dp(12));
      if (builder.contentColor != 0) content.setTextColor(builder.contentColor);
      body.addView(content);
    }
    if (builder.customViewRes != 0) {
      customView = LayoutInflater.from(context).inflate(builder.customViewRes, body, false);
    } else {
      customView = builder.customView;
    }
    // In this stub the custom view always sits inside the body's ScrollView, and wrapInScrollView
    // only adds side padding; Material Dialogs puts the custom view in a ScrollView only when
    // wrapInScrollView is true.
    if (customView != null) {
      if (customView.getParent() instanceof ViewGroup) ((ViewGroup) customView.getParent()).removeView(customView);
      FrameLayout frame = new FrameLayout(context);
      if (builder.wrapCustomViewInScroll) frame.setPadding(pad, 0, pad, 0);
      frame.addView(customView);
      body.addView(frame);
    }
    selectedIndex = builder.selectedIndex;
    if (builder.items != null) {
      for (int i = 0; i < builder.items.size(); i++) {
        final int which = i;
        RadioButton choice = new RadioButton(context);
        choice.setText(builder.items.get(i));
        choice.setPadding(dp(8), dp(12), pad, dp(12));
        if (builder.widgetColor != 0) choice.setButtonTintList(ColorStateList.valueOf(builder.widgetColor));
        if (builder.itemColor != 0) choice.setTextColor(builder.itemColor);
        choice.setChecked(i == selectedIndex);
        choice.setOnClickListener(v -> onItemClicked(v, which));
        choices.add(choice);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.leftMargin = dp(16);
        body.addView(choice, lp);
      }
    }

    LinearLayout buttons = new LinearLayout(context);
    buttons.setGravity(Gravity.END);
    buttons.setPadding(dp(8), dp(8), dp(8), dp(8));
    neutralButton = button(context, builder.neutralText, builder.neutralColor);
    negativeButton = button(context, builder.negativeText, builder.negativeColor);
    positiveButton = button(context, builder.positiveText, builder.positiveColor);
    LinearLayout.LayoutParams spacer = new LinearLayout.LayoutParams(0, 1, 1f);
    buttons.addView(neutralButton);
    buttons.addView(new View(context), spacer);
    buttons.addView(negativeButton);
    buttons.addView(positiveButton);
    root.addView(buttons);

    setContentView(root);
    setCancelable(builder.cancelable);
    setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    if (builder.dismissListener != null) setOnDismissListener(builder.dismissListener);
    if (builder.cancelListener != null) setOnCancelListener(builder.cancelListener);
    if (builder.showListener != null) setOnShowListener(builder.showListener);
  }

  private MDButton button(Context context, CharSequence text, int color) {
    MDButton b = new MDButton(context);
    b.setText(text);
    b.setVisibility(text == null ? View.GONE : View.VISIBLE);
    if (color != 0) b.setTextColor(color);
    b.setOnClickListener(this);
    return b;
  }

  private int dp(int v) {
    return (int) (v * builder.context.getResources().getDisplayMetrics().density);
  }

  private void onItemClicked(View itemView, int which) {
    selectedIndex = which;
    // The tick moves to the tapped row before the callback runs, and in the
    // alwaysCallSingleChoiceCallback case the callback's boolean answer is ignored. In Material
    // Dialogs, a false answer from the callback there keeps the previous selection.
    for (int i = 0; i < choices.size(); i++) choices.get(i).setChecked(i == which);
    if (builder.listCallbackSingleChoice == null) return;
    if (builder.autoDismiss && builder.positiveText == null) {
      dismiss();
      sendSingleChoiceCallback(itemView);
    } else if (builder.alwaysCallSingleChoiceCallback) {
      sendSingleChoiceCallback(itemView);
    }
  }

  private boolean sendSingleChoiceCallback(View itemView) {
    if (builder.listCallbackSingleChoice == null) return true;
    CharSequence text = builder.items != null && selectedIndex >= 0 && selectedIndex < builder.items.size() ? builder.items.get(selectedIndex) : null;
    View view = itemView;
    if (view == null && selectedIndex >= 0 && selectedIndex < choices.size()) view = choices.get(selectedIndex);
    return builder.listCallbackSingleChoice.onSelection(this, view, selectedIndex, text);
  }

  @Override
  public void onClick(View v) {
    DialogAction action = v == positiveButton ? DialogAction.POSITIVE
        : v == negativeButton ? DialogAction.NEGATIVE : DialogAction.NEUTRAL;
    boolean dismiss = builder.autoDismiss;
    if (action == DialogAction.POSITIVE) {
      if (builder.onPositive != null) builder.onPositive.onClick(this, action);
      if (builder.listCallbackSingleChoice != null && !builder.alwaysCallSingleChoiceCallback) {
        dismiss = sendSingleChoiceCallback(null) && dismiss;
      }
    } else if (action == DialogAction.NEGATIVE) {
      if (builder.onNegative != null) builder.onNegative.onClick(this, action);
    } else if (builder.onNeutral != null) {
      builder.onNeutral.onClick(this, action);
    }
    if (builder.onAny != null) builder.onAny.onClick(this, action);
    if (dismiss) dismiss();
  }

  public final MDButton getActionButton(DialogAction which) {
    switch (which) {
      case NEUTRAL:
        return neutralButton;
      case NEGATIVE:
        return negativeButton;
      default:
        return positiveButton;
    }
  }

  public final Builder getBuilder() {
    return builder;
  }

  public final View getCustomView() {
    return customView;
  }

  public final TextView getTitleView() {
    return titleView;
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  public void setSelectedIndex(int index) {
    selectedIndex = index;
    for (int i = 0; i < choices.size(); i++) choices.get(i).setChecked(i == index);
  }

  public final List<CharSequence> getItems() {
    return builder.items;
  }

  @Override
  public void setTitle(CharSequence title) {
    titleView.setText(title);
    titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
  }

  public interface ListCallbackSingleChoice {
    boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
  }

  public interface SingleButtonCallback {
    void onClick(MaterialDialog dialog, DialogAction which);
  }

  public static class Builder {
    protected final Context context;
    protected CharSequence title;
    protected CharSequence content;
    protected List<CharSequence> items;
    protected int selectedIndex = -1;
    protected ListCallbackSingleChoice listCallbackSingleChoice;
    protected boolean alwaysCallSingleChoiceCallback;
    protected CharSequence positiveText;
    protected CharSequence negativeText;
    protected CharSequence neutralText;
    protected int positiveColor;
    protected int negativeColor;
    protected int neutralColor;
    protected int widgetColor;
    protected int titleColor;
    protected int contentColor;
    protected int itemColor;
    protected int backgroundColor;
    protected View customView;
    protected int customViewRes;
    protected boolean wrapCustomViewInScroll;
    protected boolean cancelable = true;
    protected boolean canceledOnTouchOutside = true;
    protected boolean autoDismiss = true;
    protected SingleButtonCallback onPositive;
    protected SingleButtonCallback onNegative;
    protected SingleButtonCallback onNeutral;
    protected SingleButtonCallback onAny;
    protected DialogInterface.OnDismissListener dismissListener;
    protected DialogInterface.OnCancelListener cancelListener;
    protected DialogInterface.OnShowListener showListener;

    public Builder(Context context) {
      this.context = context;
    }

    public final Context getContext() {
      return context;
    }

    public Builder title(int titleRes) {
      return title(context.getText(titleRes));
    }

    public Builder title(CharSequence title) {
      this.title = title;
      return this;
    }

    public Builder titleColor(int color) {
      titleColor = color;
      return this;
    }

    public Builder content(int contentRes) {
      return content(context.getText(contentRes));
    }

    public Builder content(CharSequence content) {
      if (customView != null || customViewRes != 0) {
        throw new IllegalStateException("You cannot set content() when you're using a custom view.");
      }
      this.content = content;
      return this;
    }

    public Builder contentColor(int color) {
      contentColor = color;
      return this;
    }

    public Builder items(int itemsRes) {
      return items(context.getResources().getTextArray(itemsRes));
    }

    public Builder items(Collection<?> collection) {
      List<CharSequence> list = new ArrayList<>();
      for (Object o : collection) list.add(String.valueOf(o));
      return setItems(list);
    }

    public Builder items(CharSequence... items) {
      List<CharSequence> list = new ArrayList<>();
      for (CharSequence c : items) list.add(c);
      return setItems(list);
    }

    private Builder setItems(List<CharSequence> list) {
      if (customView != null || customViewRes != 0) {
        throw new IllegalStateException("You cannot set items() when you're using a custom view.");
      }
      items = list;
      return this;
    }

    public Builder itemsColor(int color) {
      itemColor = color;
      return this;
    }

    public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
      this.selectedIndex = selectedIndex;
      this.listCallbackSingleChoice = callback;
      return this;
    }

    public Builder alwaysCallSingleChoiceCallback() {
      alwaysCallSingleChoiceCallback = true;
      return this;
    }

    public Builder positiveText(int res) {
      return res == 0 ? this : positiveText(context.getText(res));
    }

    public Builder positiveText(CharSequence text) {
      positiveText = text;
      return this;
    }

    public Builder negativeText(int res) {
      return res == 0 ? this : negativeText(context.getText(res));
    }

    public Builder negativeText(CharSequence text) {
      negativeText = text;
      return this;
    }

    public Builder neutralText(int res) {
      return res == 0 ? this : neutralText(context.getText(res));
    }

    public Builder neutralText(CharSequence text) {
      neutralText = text;
      return this;
    }

    public Builder positiveColor(int color) {
      positiveColor = color;
      return this;
    }

    public Builder negativeColor(int color) {
      negativeColor = color;
      return this;
    }

    public Builder neutralColor(int color) {
      neutralColor = color;
      return this;
    }

    public Builder widgetColor(int color) {
      widgetColor = color;
      return this;
    }

    public Builder backgroundColor(int color) {
      backgroundColor = color;
      return this;
    }

    public Builder customView(int layoutRes, boolean wrapInScrollView) {
      if (content != null) throw new IllegalStateException("You cannot use customView() when you have content set.");
      if (items != null) throw new IllegalStateException("You cannot use customView() when you have items set.");
      customViewRes = layoutRes;
      customView = null;
      wrapCustomViewInScroll = wrapInScrollView;
      return this;
    }

    public Builder customView(View view, boolean wrapInScrollView) {
      if (content != null) throw new IllegalStateException("You cannot use customView() when you have content set.");
      if (items != null) throw new IllegalStateException("You cannot use customView() when you have items set.");
      customView = view;
      customViewRes = 0;
      wrapCustomViewInScroll = wrapInScrollView;
      return this;
    }

    public Builder onPositive(SingleButtonCallback callback) {
      onPositive = callback;
      return this;
    }

    public Builder onNegative(SingleButtonCallback callback) {
      onNegative = callback;
      return this;
    }

    public Builder onNeutral(SingleButtonCallback callback) {
      onNeutral = callback;
      return this;
    }

    public Builder onAny(SingleButtonCallback callback) {
      onAny = callback;
      return this;
    }

    public Builder cancelable(boolean cancelable) {
      this.cancelable = cancelable;
      this.canceledOnTouchOutside = cancelable;
      return this;
    }

    public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
      this.canceledOnTouchOutside = canceledOnTouchOutside;
      return this;
    }

    public Builder autoDismiss(boolean autoDismiss) {
      this.autoDismiss = autoDismiss;
      return this;
    }

    public Builder dismissListener(DialogInterface.OnDismissListener listener) {
      dismissListener = listener;
      return this;
    }

    public Builder cancelListener(DialogInterface.OnCancelListener listener) {
      cancelListener = listener;
      return this;
    }

    public Builder showListener(DialogInterface.OnShowListener listener) {
      showListener = listener;
      return this;
    }

    public MaterialDialog build() {
      return new MaterialDialog(this);
    }

    public MaterialDialog show() {
      MaterialDialog dialog = build();
      dialog.show();
      return dialog;
    }
  }
}
