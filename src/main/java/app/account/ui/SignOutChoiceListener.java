/*
 * Handles a pick from the account options list: it closes the list, then opens a confirmation
 * dialog for either sign out or account deletion.
 */
package app.account.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solverex.app.R;

public final class SignOutChoiceListener implements DialogInterface.OnClickListener {
    public final MenuFragment fragment;

    public SignOutChoiceListener(MenuFragment menuFragment) {
        this.fragment = menuFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MenuFragment menuFragment = this.fragment;
        // Dismissed first, so the options list is gone before the confirmation appears.
        dialogInterface.dismiss();
        // item 0 is sign out, item 1 is delete account
        if (which == 0) {
            // Cancel sits on the positive button and the destructive action on the negative
            // button; SignOutConfirmListener handles the confirm press.
            new AlertDialog.Builder(menuFragment.requireContext()).setMessage(R.string.sign_out_confirmation_message).setPositiveButton(R.string.cancel, new DismissSignOutDialogListener()).setNegativeButton(R.string.sign_out_label, new SignOutConfirmListener(menuFragment)).create().show();
        } else {
            new AlertDialog.Builder(menuFragment.requireContext()).setMessage(R.string.delete_account_confirmation_message).setPositiveButton(R.string.cancel, new DismissDeleteDialogListener()).setNegativeButton(R.string.delete_account_label, new DeleteAccountConfirmListener(menuFragment)).create().show();
        }
    }
}
