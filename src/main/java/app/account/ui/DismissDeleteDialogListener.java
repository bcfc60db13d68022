/*
 * Cancel button of the delete-account confirmation; it only dismisses the dialog it belongs to.
 */
package app.account.ui;

import android.content.DialogInterface;

public final class DismissDeleteDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
