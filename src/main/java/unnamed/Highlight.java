package unnamed;

import android.view.View;

/**
 * A view picked out by a guide overlay, with the shape drawn round it and its click config.
 */
public class Highlight {

  public enum HighlightShape {
    CIRCLE
  }

  final View anchor;
  final HighlightShape shape;
  final ClickDialogConfig config;

  Highlight(View anchor, HighlightShape shape, ClickDialogConfig config) {
    this.anchor = anchor;
    this.shape = shape;
    this.config = config;
  }
}
