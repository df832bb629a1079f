// Stand-in for Share2 (gdut.bsx.share2, not served): shares a text or a file through Android's share intent,
// in the system chooser under the given title, or straight to the given app screen.
package gdut.bsx.share2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

public class Share2 {
    private final Builder builder;

    private Share2(Builder builder) {
        this.builder = builder;
    }

    public void shareBySystem() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(builder.contentType);
        if (builder.text != null) {
            share.putExtra(Intent.EXTRA_TEXT, builder.text);
        }
        if (builder.fileUri != null) {
            share.putExtra(Intent.EXTRA_STREAM, builder.fileUri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent intent = share;
        if (builder.componentPackage != null && builder.componentClass != null) {
            share.setComponent(new ComponentName(builder.componentPackage, builder.componentClass));
        } else {
            intent = Intent.createChooser(share, builder.title);
        }
        try {
            builder.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static class Builder {
        private final Activity activity;
        private String contentType = "*/*";
        private String text;
        private Uri fileUri;
        private String title;
        private String componentPackage;
        private String componentClass;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setTextContent(String text) {
            this.text = text;
            return this;
        }

        public Builder setShareFileUri(Uri uri) {
            this.fileUri = uri;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** Shares straight to this app screen instead of through the chooser (when both are given). */
        public Builder setShareToComponent(String packageName, String className) {
            this.componentPackage = packageName;
            this.componentClass = className;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
