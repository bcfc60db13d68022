/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package app.forum.ui;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = ForumComposerFragment.DEFAULT_INT;
        dialogInterface.dismiss();
    }
}
