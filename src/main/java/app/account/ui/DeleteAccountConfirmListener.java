/*
 * Handles the delete-account confirmation button: it asks the menu fragment's navigation
 * controller to go back, then asks the fragment to dismiss itself.
 */
package app.account.ui;

import android.content.DialogInterface;

public final class DeleteAccountConfirmListener implements DialogInterface.OnClickListener {
    public final MenuFragment fragment;

    public DeleteAccountConfirmListener(MenuFragment menuFragment) {
        this.fragment = menuFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MenuFragment menuFragment = this.fragment;
        menuFragment.getNavigationController().goBack();
        menuFragment.onDismissRequested();
    }
}
