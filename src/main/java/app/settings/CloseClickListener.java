/*
 * Cancels the dialog for any button, the same action as CancelClickListener, so a set cancel
 * listener runs first.
 */
package app.settings;

import android.content.DialogInterface;

public final class CloseClickListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int settingsFlags = InternalSettingsFragment.DEFAULT_FLAGS;
      dialog.cancel();
   }
}
