/*
 * Routes a click to one of two actions, picked by variant, with target cast to the type that
 * action needs; a wrong type throws ClassCastException. Variant 0 toggles a SearchBarController's
 * expand state. Any other value shows a new RecoverAccountFragment through a SignInFragment's
 * parent fragment manager.
 */
package app.core;

import android.view.View;

import app.onboarding.fragments.RecoverAccountFragment;
import app.onboarding.fragments.SignInFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickHandler implements View.OnClickListener {
    // Selects which click action runs.
    public final int variant;
    public final Object target;

    public ActionClickHandler(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                SearchBarController searchBarController = (SearchBarController) this.target;
                // A null target gets past the cast and then throws NullPointerException here,
                // before any UI work.
                Intrinsics.checkNotNullParameter(searchBarController, "this$0");
                searchBarController.updateExpandState();
                return;
            default:
                SignInFragment signInFragment = (SignInFragment) this.target;
                int signInState = SignInFragment.UNSET_STATE;
                Intrinsics.checkNotNullParameter(signInFragment, "this$0");
                new RecoverAccountFragment().show(signInFragment.getParentFragmentManager(), false);
                return;
        }
    }
}
