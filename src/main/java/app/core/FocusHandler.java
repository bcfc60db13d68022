package app.core;

import android.view.View;

public final class FocusHandler implements View.OnFocusChangeListener {
    public final SearchBarController owner;

    public FocusHandler(SearchBarController searchBarController) {
        this.owner = searchBarController;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        SearchBarController searchBarController = this.owner;
        ui.i.f(searchBarController, "this$0");
        // Only gaining focus calls focusSearch. Losing focus does nothing.
        if (hasFocus) {
            searchBarController.focusSearch();
        }
    }
}
