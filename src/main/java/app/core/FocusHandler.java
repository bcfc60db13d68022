/*
 * Forwards focus changes on a search field to its SearchBarController, calling focusSearch each
 * time focus arrives and ignoring focus loss.
 */
package app.core;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class FocusHandler implements View.OnFocusChangeListener {
    public final SearchBarController owner;

    public FocusHandler(SearchBarController searchBarController) {
        this.owner = searchBarController;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        SearchBarController searchBarController = this.owner;
        // A null owner throws NullPointerException on the first focus change.
        Intrinsics.checkNotNullParameter(searchBarController, "this$0");
        if (hasFocus) {
            searchBarController.focusSearch();
        }
    }
}
