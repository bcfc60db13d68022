/*
 * Shows both views while the observed URI is null and hides both with GONE once a URI arrives, so
 * a non-null URI gives 8 to each.
 */
package app.forum.ui;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

public final class VisibilityObserver implements Observer {
    public final Object view;
    public final Object placeholderView;

    public VisibilityObserver(View view, ImageView placeholderView) {
        this.view = view;
        this.placeholderView = placeholderView;
    }

    @Override
    public final void onChanged(Object obj) {
        View view = (View) this.view;
        ImageView placeholderView = (ImageView) this.placeholderView;
        Uri uri = (Uri) obj;
        int i = (uri != null ? 8 : 0);
        view.setVisibility(i);
        int i2 = (uri == null ? 0 : 8);
        placeholderView.setVisibility(i2);
    }
}
