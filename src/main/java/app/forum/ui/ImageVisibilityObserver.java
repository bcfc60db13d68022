/*
 * Shows an image and its companion view when a URI is observed, and hides both when the value is
 * null.
 */
package app.forum.ui;

import android.net.Uri;
import android.widget.ImageView;

public final class ImageVisibilityObserver implements androidx.lifecycle.Observer<Object> {
    public final ImageView imageView;
    public final ImageView placeholderView;

    public ImageVisibilityObserver(ImageView imageView, ImageView imageView2) {
        this.imageView = imageView;
        this.placeholderView = imageView2;
    }

    @Override
    public final void onChanged(Object obj) {
        ImageView imageView = this.imageView;
        ImageView imageView2 = this.placeholderView;
        Uri uri = (Uri) obj;
        int i = ForumComposerFragment.DEFAULT_INT;
        // Both views always switch together; 0 is VISIBLE and 8 is GONE.
        if (uri != null) {
            imageView.setImageURI(uri);
            imageView.setVisibility(0);
            imageView2.setVisibility(0);
            return;
        }
        imageView.setVisibility(8);
        imageView2.setVisibility(8);
    }
}
