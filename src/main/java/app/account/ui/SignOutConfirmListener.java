/*
 * Handles the sign-out confirmation button: it asks the navigation controller to show search, then
 * asks the menu fragment to dismiss itself.
 */
package app.account.ui;

import android.content.DialogInterface;

public final class SignOutConfirmListener implements DialogInterface.OnClickListener {
    public final MenuFragment fragment;

    public SignOutConfirmListener(MenuFragment menuFragment) {
        this.fragment = menuFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MenuFragment menuFragment = this.fragment;
        menuFragment.getNavigationController().showSearch();
        menuFragment.onDismissRequested();
    }
}
