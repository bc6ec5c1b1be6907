package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the side drawer (GuideHelper) from its entries and header; with(Activity) instead shows
 * a one-time guide overlay (HighlightBuilder) tagged by name.
 */
public class GuideBuilder {
  private Activity activity;
  private View root;
  private boolean maskVisible = true;
  private boolean dismissOnTouch = true;
  private List<GuidePage> items = new ArrayList<>();
  private GuideHelper.OnItemClickListener itemClickListener;
  private GuideHelper.Listener listener;
  private DrawerHeader header;
  private String tag;
  private boolean showOnce;
  private HighlightBuilder highlight;

  public static GuideBuilder with(Activity activity) {
    return new GuideBuilder().setContext(activity);
  }

  public GuideBuilder setContext(Activity activity) {
    this.activity = activity;
    return this;
  }

  /**
   * The view the drawer is laid over (a ViewGroup; the content root when null).
   */
  public GuideBuilder setHighlight(View root) {
    this.root = root;
    return this;
  }

  public GuideBuilder setMaskVisible(boolean maskVisible) {
    this.maskVisible = maskVisible;
    return this;
  }

  /**
   * Whether a tap on an entry also closes the drawer.
   */
  public GuideBuilder setDismissOnTouch(boolean dismissOnTouch) {
    this.dismissOnTouch = dismissOnTouch;
    return this;
  }

  public GuideBuilder setLayout(GuidePage[] pages) {
    this.items = new ArrayList<>(Arrays.asList(pages));
    return this;
  }

  public GuideBuilder setOnItemLongClick(GuideHelper.OnItemClickListener listener) {
    this.itemClickListener = listener;
    return this;
  }

  public GuideBuilder setListener(GuideHelper.Listener listener) {
    this.listener = listener;
    return this;
  }

  public GuideBuilder setSpotlight(DrawerHeader header) {
    this.header = header;
    return this;
  }

  public GuideHelper build() {
    View parent = root != null ? root : activity.findViewById(android.R.id.content);
    return new GuideHelper(activity, parent instanceof ViewGroup ? (ViewGroup) parent : null,
        maskVisible, dismissOnTouch, items, header, listener, itemClickListener);
  }

  public GuideBuilder setTag(String tag) {
    this.tag = tag;
    return this;
  }

  public GuideBuilder setShowOnce(boolean showOnce) {
    this.showOnce = showOnce;
    return this;
  }

  public GuideBuilder setHighlight(HighlightBuilder highlight) {
    this.highlight = highlight;
    return this;
  }

  /**
   * Shows the guide overlay; with showOnce, only if this tag has not been shown before.
   */
  public void show() {
    if (highlight == null || activity == null) {
      return;
    }
    String key = "guide_shown_" + tag;
    if (showOnce && PrefUtils.getBoolean(key, false)) {
      return;
    }
    if (highlight.show(activity) && showOnce) {
      PrefUtils.putBoolean(key, true);
    }
  }
}
