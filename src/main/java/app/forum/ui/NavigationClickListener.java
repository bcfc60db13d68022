/*
 * Click listener for two sheet fragments: action 0 closes the profile editor, and any other value
 * asks the sign-up screen to try signing up. Owner is cast to the type tied to the action, so a
 * mismatched pair throws ClassCastException on click.
 */
package app.forum.ui;

import android.view.View;

import app.onboarding.fragments.SignUpFragment;
import app.sheet.ExpandedSheetFragment;
import kotlin.jvm.internal.Intrinsics;

public final class NavigationClickListener implements View.OnClickListener {
    public final int action;
    public final ExpandedSheetFragment owner;

    public NavigationClickListener(ExpandedSheetFragment expandedSheetFragment, int i) {
        this.owner = expandedSheetFragment;
        this.action = i;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is special; every other code, including 1 or negatives, goes to sign-up.
        switch (this.action) {
            case 0:
                EditProfileFragment editProfileFragment = (EditProfileFragment) this.owner;
                int i = EditProfileFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(editProfileFragment, "this$0");
                editProfileFragment.onDismissRequested();
                return;
            default:
                SignUpFragment signUpFragment = (SignUpFragment) this.owner;
                Intrinsics.checkNotNullParameter(signUpFragment, "this$0");
                signUpFragment.maybeSignUp();
                return;
        }
    }
}
