/*
 * Cancels the dialog whenever the button it is attached to is pressed, so any cancel listener on
 * that dialog runs as well.
 */
package app.internal.settings;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
