// Stand-in for com.google.android.material.button.MaterialButton: a Button.
package com.google.android.material.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class MaterialButton extends Button {
  private Drawable mIcon;

  public MaterialButton(Context context) {
    super(context);
  }

  public MaterialButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setIcon(Drawable icon) {
    mIcon = icon;
    setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
  }

  public void setIconResource(int iconResourceId) {
    setIcon(iconResourceId == 0 ? null : getContext().getDrawable(iconResourceId));
  }

  public Drawable getIcon() {
    return mIcon;
  }

  public void setIconTint(ColorStateList iconTint) {
    setCompoundDrawableTintList(iconTint);
  }

  /**
   * Ignored here; the library rounds the button's corners to this radius.
   */
  public void setCornerRadius(int cornerRadius) {
  }
}
