// Stand-in for afollestad's Aesthetic: a keypad button whose text takes the accent colour.
package com.afollestad.aesthetic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AestheticNumberButton extends Button {
  public AestheticNumberButton(Context context) {
    this(context, null);
  }

  public AestheticNumberButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    Aesthetic.get().colorAccent().take(1).subscribe(this::setTextColor);
  }
}
