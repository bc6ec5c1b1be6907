/*
 * A state-list drawable that recolors its content with an SRC_IN color filter, using the selected
 * color while the selected state is present and the normal color otherwise. Drawables are mutated
 * first, so the filter does not reach other drawables sharing their constant state.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

@SuppressLint("InlinedApi")
public class TintedStateListDrawable extends StateListDrawable {

    private int normalColor;
    private int selectedColor;

    public TintedStateListDrawable(Drawable unselectedDrawable, int normalSelectColor, int selectedColor) {
        unselectedDrawable = unselectedDrawable.mutate();

        this.addState(new int[]{android.R.attr.state_selected}, unselectedDrawable);
        // With one drawable, both the selected and the default state show it, so only the tint
        // tells them apart.
        this.addState(new int[]{}, unselectedDrawable);

        this.normalColor = normalSelectColor;
        this.selectedColor = selectedColor;

    }

    public TintedStateListDrawable(Drawable unselectedDrawable, Drawable selectedDrawable, int normalSelectColor, int selectedColor) {
        unselectedDrawable = unselectedDrawable.mutate();
        selectedDrawable = selectedDrawable.mutate();

        this.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        this.addState(new int[]{}, unselectedDrawable);

        this.normalColor = normalSelectColor;
        this.selectedColor = selectedColor;
    }


    @Override
    public boolean isStateful() {
        // Reports itself as stateful, so the framework keeps calling onStateChange even when every
        // state maps to the same drawable.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean isStateful = false;

        for (int state : states) {
            if (state == android.R.attr.state_selected) {
                isStateful = true;
            }
        }


        if (isStateful) {
            super.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
        } else {
            super.setColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
        }


        // Delegates after tinting, so the matching child is still chosen and the result still says
        // whether anything changed.
        return super.onStateChange(states);
    }
}
