/*
 * Plain holder of click-dialog settings, filled through a Builder that sets only the click
 * listener.
 */
package unnamed;

import android.view.View;

public class ClickDialogConfig {

    public boolean enabled;
    public View.OnClickListener clickListener;
    public Object params;
    public HighlightBuilder.Callback callback;

    public static class Builder {

        private ClickDialogConfig config = new ClickDialogConfig();

        public Builder setClickListener(View.OnClickListener clickListener) {
            config.clickListener = clickListener;
            return this;
        }

        /**
         * Returns the builder's single instance, not a copy, so later setter calls still change
         * it.
         */
        public ClickDialogConfig build() {
            return config;
        }
    }
}
