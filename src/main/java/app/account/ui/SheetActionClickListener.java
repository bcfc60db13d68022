/*
 * One click listener reused across three bottom-sheet fragments. It picks its action by mode and
 * casts the stored fragment to the matching type, so a mode that does not match the fragment's
 * class fails with a ClassCastException on click.
 */
package app.account.ui;

import android.view.View;

import app.core.NavigationController;

import app.sheet.ExpandedSheetFragment;

import app.onboarding.fragments.SignInUpsellFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class SheetActionClickListener implements View.OnClickListener {
    // 0: closes the menu, 1: sign in from the upsell, otherwise closes the expanded sheet
    public final int mode;
    public final BottomSheetDialogFragment fragment;

    public SheetActionClickListener(BottomSheetDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MenuFragment menuFragment = (MenuFragment) this.fragment;
                menuFragment.onDismissRequested();
                return;
            case 1:
                SignInUpsellFragment signInUpsellFragment = (SignInUpsellFragment) this.fragment;
                // This branch only calls hideLoading() on the navigation controller read from the
                // fragment's navigationController holder.
                signInUpsellFragment.navigationController.getValue().hideLoading();
                return;
            // Every mode other than 0 or 1 lands here.
            default:
                ExpandedSheetFragment expandedSheetFragment = (ExpandedSheetFragment) this.fragment;
                expandedSheetFragment.onDismissRequested();
                return;
        }
    }
}
