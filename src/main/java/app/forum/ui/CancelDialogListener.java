/*
 * Dialog button handler that only dismisses the dialog; the pressed button index is ignored.
 */
package app.forum.ui;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = ForumEditComposerFragment.ZERO;
        dialogInterface.dismiss();
    }
}
