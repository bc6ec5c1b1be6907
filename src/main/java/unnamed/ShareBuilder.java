/*
 * Gathers share options in a Builder and copies them into an immutable ShareBuilder. share() turns
 * them into one ACTION_SEND intent that carries the file as EXTRA_STREAM and grants read access to
 * its URI. Call share() on the result of build(). If no URI was set, share() only logs a warning
 * and starts nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Sends one file to another app with ACTION_SEND, optionally through the system chooser.
 */
public class ShareBuilder {

    private final Activity activity;
    private final String contentType;
    private final Uri shareFileUri;
    private final String title;
    private final boolean useChooser;

    private ShareBuilder(Builder builder) {
        activity = builder.activity;
        contentType = builder.contentType;
        shareFileUri = builder.shareFileUri;
        title = builder.title;
        useChooser = builder.useChooser;
    }

    public void share() {
        if (shareFileUri == null) {
            Logger.w("ShareBuilder: no file to share");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(TextUtils.isEmpty(contentType) ? "*/*" : contentType);
        intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
        // Without this flag the receiving app could not open a content URI it holds no permission
        // for.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser is on unless switched off in the Builder; the title heads it and may be
        // null.
        activity.startActivity(useChooser ? Intent.createChooser(intent, title) : intent);
    }

    public static class Builder {

        private final Activity activity;
        private String contentType;
        private Uri shareFileUri;
        private String title;
        private boolean useChooser = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUseChooser(boolean useChooser) {
            this.useChooser = useChooser;
            return this;
        }

        public ShareBuilder build() {
            return new ShareBuilder(this);
        }
    }
}
