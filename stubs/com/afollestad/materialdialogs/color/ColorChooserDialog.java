// Stand-in for Material Dialogs' com.afollestad.materialdialogs.color.ColorChooserDialog: a grid of
// preset colours (primary, accent or custom ones) with an optional hex input; Done reports the
// chosen colour to the activity's ColorCallback. Sub-colour shades are not offered.
package com.afollestad.materialdialogs.color;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.util.DialogUtils;

import java.io.Serializable;

/**
 * Here a plain object that builds and shows its own MaterialDialog, whereas the library's chooser
 * is a DialogFragment shown through the activity's fragment manager.
 */
public class ColorChooserDialog {
  static final int[] PRIMARY_COLORS = {
      0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4,
      0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107,
      0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF9E9E9E, 0xFF607D8B};
  static final int[] ACCENT_COLORS = {
      0xFFFF5252, 0xFFFF4081, 0xFFE040FB, 0xFF7C4DFF, 0xFF536DFE, 0xFF448AFF, 0xFF40C4FF,
      0xFF18FFFF, 0xFF64FFDA, 0xFF69F0AE, 0xFFB2FF59, 0xFFEEFF41, 0xFFFFFF00, 0xFFFFD740,
      0xFFFFAB40, 0xFFFF6E40};

  private final Builder builder;
  private final ColorCallback callback;
  private final int[] colors;
  private final View[] swatches;
  private int selectedColor;
  private boolean inCustom;
  private MaterialDialog dialog;
  private GridLayout grid;
  private EditText hexInput;

  private ColorChooserDialog(Builder builder) {
    this.builder = builder;
    this.callback = builder.callback;
    int[] custom = builder.colorsTop;
    colors = custom != null ? custom : builder.accentMode ? ACCENT_COLORS : PRIMARY_COLORS;
    swatches = new View[colors.length];
    selectedColor = builder.setPreselectionColor ? builder.preselectColor : colors.length > 0 ? colors[0] : Color.BLACK;
  }

  public int getTitle() {
    return builder.title;
  }

  public boolean isAccentMode() {
    return builder.accentMode;
  }

  public String tag() {
    return builder.tag != null ? builder.tag : builder.accentMode ? "[MD_COLOR_CHOOSER]-accent" : "[MD_COLOR_CHOOSER]-primary";
  }

  public int getSelectedColor() {
    return selectedColor;
  }

  public MaterialDialog getDialog() {
    return dialog;
  }

  public boolean isShowing() {
    return dialog != null && dialog.isShowing();
  }

  public void dismiss() {
    if (dialog != null) dialog.dismiss();
  }

  /** Picks a colour as a tap on its swatch (or a hex input) would. */
  public void selectColor(int color) {
    selectedColor = builder.allowUserCustomAlpha ? color : (color | 0xFF000000);
    refresh();
  }

  public ColorChooserDialog show() {
    Context context = builder.context;
    int size = (int) (48 * context.getResources().getDisplayMetrics().density);
    int margin = size / 8;
    LinearLayout content = new LinearLayout(context);
    content.setOrientation(LinearLayout.VERTICAL);
    grid = new GridLayout(context);
    grid.setColumnCount(4);
    for (int i = 0; i < colors.length; i++) {
      final int color = colors[i];
      View swatch = new View(context);
      swatch.setOnClickListener(v -> selectColor(color));
      GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
      lp.width = size;
      lp.height = size;
      lp.setMargins(margin, margin, margin, margin);
      grid.addView(swatch, lp);
      swatches[i] = swatch;
    }
    content.addView(grid);
    // Custom input here is only this hex field. The library's custom page also has ARGB sliders
    // and a preview.
    hexInput = new EditText(context);
    hexInput.setSingleLine(true);
    hexInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(builder.allowUserCustomAlpha ? 8 : 6)});
    hexInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (!inCustom) return;
        try {
          long parsed = Long.parseLong(s.toString(), 16);
          selectedColor = s.length() > 6 ? (int) parsed : (int) (parsed | 0xFF000000L);
          applyButtonColor();
        } catch (NumberFormatException ignored) {
          // partial input
        }
      }
    });
    content.addView(hexInput);

    MaterialDialog.Builder b = new MaterialDialog.Builder(context)
        .title(builder.title)
        .customView(content, false)
        .positiveText(builder.doneBtn)
        .negativeText(builder.cancelBtn)
        .autoDismiss(false)
        .onPositive((d, which) -> {
          if (callback != null) callback.onColorSelection(this, selectedColor);
          d.dismiss();
        })
        .onNegative((d, which) -> d.dismiss())
        .dismissListener(d -> {
          if (callback != null) callback.onColorChooserDismissed(this);
        });
    if (builder.allowUserCustom) {
      b.neutralText(builder.customBtn).onNeutral((d, which) -> {
        inCustom = !inCustom;
        if (inCustom) hexInput.setText(String.format("%06X", selectedColor & 0xFFFFFF));
        refresh();
      });
    }
    dialog = b.build();
    refresh();
    dialog.show();
    return this;
  }

  private void refresh() {
    if (dialog == null) return;
    float density = builder.context.getResources().getDisplayMetrics().density;
    for (int i = 0; i < swatches.length; i++) {
      GradientDrawable circle = new GradientDrawable();
      circle.setShape(GradientDrawable.OVAL);
      circle.setColor(colors[i]);
      if (colors[i] == selectedColor) circle.setStroke((int) (3 * density), DialogUtils.isColorDark(colors[i]) ? Color.LTGRAY : Color.DKGRAY);
      swatches[i].setBackground(circle);
    }
    grid.setVisibility(inCustom ? View.GONE : View.VISIBLE);
    hexInput.setVisibility(inCustom ? View.VISIBLE : View.GONE);
    dialog.getActionButton(DialogAction.NEUTRAL).setText(builder.context.getText(inCustom ? builder.presetsBtn : builder.customBtn));
    applyButtonColor();
  }

  private void applyButtonColor() {
    if (dialog == null || !builder.dynamicButtonColor) return;
    int color = (selectedColor & 0xFF000000) == 0 ? Color.DKGRAY : selectedColor;
    dialog.getActionButton(DialogAction.POSITIVE).setTextColor(color);
    dialog.getActionButton(DialogAction.NEGATIVE).setTextColor(color);
    dialog.getActionButton(DialogAction.NEUTRAL).setTextColor(color);
  }

  public interface ColorCallback {
    void onColorSelection(ColorChooserDialog dialog, int selectedColor);

    void onColorChooserDismissed(ColorChooserDialog dialog);
  }

  public static class Builder implements Serializable {
    final transient Context context;
    final transient ColorCallback callback;
    final int title;
    /**
     * titleSub, backBtn and colorsSub are stored by the builder but never read anywhere in this
     * stub.
     */
    int titleSub;
    int preselectColor;
    boolean setPreselectionColor;
    /**
     * These defaults are platform strings, whereas the library defaults to its own Done, Back,
     * Cancel, Custom and Presets labels.
     */
    int doneBtn = android.R.string.ok;
    int backBtn = android.R.string.cancel;
    int cancelBtn = android.R.string.cancel;
    int customBtn = android.R.string.untitled;
    int presetsBtn = android.R.string.cancel;
    int[] colorsTop;
    int[][] colorsSub;
    String tag;
    boolean accentMode;
    boolean dynamicButtonColor = true;
    boolean allowUserCustom = true;
    boolean allowUserCustomAlpha = true;

    public <A extends Activity & ColorCallback> Builder(A context, int title) {
      this.context = context;
      this.callback = context;
      this.title = title;
    }

    public Builder titleSub(int titleSub) {
      this.titleSub = titleSub;
      return this;
    }

    public Builder tag(String tag) {
      this.tag = tag;
      return this;
    }

    public Builder preselect(int preselect) {
      preselectColor = preselect;
      setPreselectionColor = true;
      return this;
    }

    public Builder accentMode(boolean accentMode) {
      this.accentMode = accentMode;
      return this;
    }

    public Builder doneButton(int text) {
      doneBtn = text;
      return this;
    }

    public Builder backButton(int text) {
      backBtn = text;
      return this;
    }

    public Builder cancelButton(int text) {
      cancelBtn = text;
      return this;
    }

    public Builder customButton(int text) {
      customBtn = text;
      return this;
    }

    public Builder presetsButton(int text) {
      presetsBtn = text;
      return this;
    }

    public Builder dynamicButtonColor(boolean enabled) {
      dynamicButtonColor = enabled;
      return this;
    }

    public Builder customColors(int[] topLevel, int[][] subLevel) {
      colorsTop = topLevel;
      colorsSub = subLevel;
      return this;
    }

    public Builder customColors(int topLevel, int[][] subLevel) {
      return customColors(DialogUtils.getColorArray(context, topLevel), subLevel);
    }

    public Builder allowUserColorInput(boolean allow) {
      allowUserCustom = allow;
      return this;
    }

    public Builder allowUserColorInputAlpha(boolean allow) {
      allowUserCustomAlpha = allow;
      return this;
    }

    public ColorChooserDialog build() {
      return new ColorChooserDialog(this);
    }

    public ColorChooserDialog show() {
      return build().show();
    }
  }
}
