/*
 * Cancels the dialog for any button; cancel runs any cancel listener set on it, then dismisses it.
 */
package app.settings;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int settingsFlags = InternalSettingsFragment.DEFAULT_FLAGS;
      dialog.cancel();
   }
}
