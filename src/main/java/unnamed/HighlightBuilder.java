/*
 * Builds a one-shot guide overlay. The setters store anchor, shape, layout, callback and dismiss
 * flag. show then measures the anchor against the activity's content view and adds a full-size
 * FrameLayout that dims everything except a clear circle round the anchor, with the optional
 * layout inflated on top. The overlay consumes every touch; on release it forwards a tap inside
 * the circle to the config's click listener. The touch listener reads highlight and autoDismiss
 * again at each tap, so later setter calls still affect a shown overlay.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide overlay: the screen is dimmed except a circle round the anchor, the layout is shown on
 * top, and a tap inside the circle goes to the anchor's click config.
 */
public class HighlightBuilder {

  /**
   * Told once the overlay is on screen.
   */
  public interface Callback {
    void onShown(View view, HighlightHelper helper);
  }

  private Highlight highlight;
  private boolean autoDismiss = true;
  private int layoutRes;
  private Callback callback;

  public static HighlightBuilder create() {
    return new HighlightBuilder();
  }

  public HighlightBuilder setAnchor(View anchor, Highlight.HighlightShape shape, ClickDialogConfig config) {
    this.highlight = new Highlight(anchor, shape, config);
    return this;
  }

  public HighlightBuilder setAutoDismiss(boolean autoDismiss) {
    this.autoDismiss = autoDismiss;
    return this;
  }

  public HighlightBuilder setLayout(int layoutRes) {
    this.layoutRes = layoutRes;
    return this;
  }

  public HighlightBuilder setCallback(Callback callback) {
    this.callback = callback;
    return this;
  }

  /**
   * Returns false when there is nothing to point at.
   */
  boolean show(Activity activity) {
    View content = activity.findViewById(android.R.id.content);
    // Returns false without adding anything when no anchor was set or the content view is not a
    // ViewGroup.
    if (highlight == null || highlight.anchor == null || !(content instanceof ViewGroup)) {
      return false;
    }
    final int[] origin = new int[2];
    content.getLocationInWindow(origin);
    final int[] at = new int[2];
    highlight.anchor.getLocationInWindow(at);
    // Centre in content-view coordinates: anchor window position minus content origin, plus half
    // the size. Anchor at (300, 500), content at (0, 80), size 100x60 gives (350, 450).
    final float cx = at[0] - origin[0] + highlight.anchor.getWidth() / 2f;
    final float cy = at[1] - origin[1] + highlight.anchor.getHeight() / 2f;
    // The larger side halved plus an 8 px margin; for 100x60 that is 50 + 8 = 58.
    final float radius = Math.max(highlight.anchor.getWidth(), highlight.anchor.getHeight()) / 2f + 8;

    final FrameLayout overlay = new FrameLayout(activity) {
      private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

      {
        setWillNotDraw(false);
        // A layer of its own lets the CLEAR circle erase this view's dim fill, so the screen below
        // shows through.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
      }

      @Override
      protected void onDraw(Canvas canvas) {
        // Dims the whole overlay, then clears the circle so the anchor stays visible.
        canvas.drawColor(0xB0000000);
        canvas.drawCircle(cx, cy, radius, clear);
      }
    };
    final HighlightHelper helper = new HighlightHelper(overlay);
    overlay.setClickable(true);
    overlay.setOnTouchListener((v, event) -> {
      // Down and move events are consumed with no action, so nothing below gets touches; only the
      // release decides.
      if (event.getAction() != MotionEvent.ACTION_UP) {
        return true;
      }
      float dx = event.getX() - cx;
      float dy = event.getY() - cy;
      // Squared-distance test: with radius 58, a release 40 px right and 40 px down gives 3200 <=
      // 3364, so it is inside.
      boolean inside = dx * dx + dy * dy <= radius * radius;
      if (inside && highlight.config != null && highlight.config.clickListener != null) {
        highlight.config.clickListener.onClick(highlight.anchor);
      }
      // A release anywhere, inside the circle or not, removes the overlay when autoDismiss is on.
      if (autoDismiss) {
        helper.dismiss();
      }
      return true;
    });
    View layout = null;
    if (layoutRes != 0) {
      layout = LayoutInflater.from(activity).inflate(layoutRes, overlay, false);
      overlay.addView(layout);
    }
    ((ViewGroup) content).addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    if (callback != null) {
      // The callback gets the inflated layout when there is one, else the overlay itself.
      callback.onShown(layout != null ? layout : overlay, helper);
    }
    return true;
  }
}
