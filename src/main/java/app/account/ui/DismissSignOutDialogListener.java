/*
 * Cancel button of the sign-out confirmation; it only dismisses the dialog it belongs to.
 */
package app.account.ui;

import android.content.DialogInterface;

public final class DismissSignOutDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
