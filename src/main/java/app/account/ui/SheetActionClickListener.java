package app.account.ui;

import android.view.View;

import app.core.NavigationController;

import app.sheet.ExpandedSheetFragment;

import app.onboarding.fragments.SignInUpsellFragment;

/**
 * The fragment must be a MenuFragment for mode 0, a SignInUpsellFragment for mode 1 and an
 * ExpandedSheetFragment otherwise, or the cast throws.
 */
public final class SheetActionClickListener implements View.OnClickListener {
    // 0: closes the menu, 1: sign in from the upsell, otherwise closes the expanded sheet
    public final int mode;
    public final com.google.android.material.bottomsheet.c_2 fragment;

    public SheetActionClickListener(com.google.android.material.bottomsheet.c_2 fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MenuFragment menuFragment = (MenuFragment) this.fragment;
                int flag = MenuFragment.stabilityFlag;
                menuFragment.e0();
                return;
            case 1:
                SignInUpsellFragment signInUpsellFragment = (SignInUpsellFragment) this.fragment;
                int upsellFlags = SignInUpsellFragment.DEFAULT_FLAGS;
                ((NavigationController) signInUpsellFragment.navigationController.getValue()).onSignInSelected();
                return;
            default:
                ExpandedSheetFragment expandedSheetFragment = (ExpandedSheetFragment) this.fragment;
                int sheetFlags = ExpandedSheetFragment.DEFAULT_FLAGS;
                expandedSheetFragment.e0();
                return;
        }
    }
}
