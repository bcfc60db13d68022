/*
 * Accepts view clicks and does nothing with them; no state changes.
 */
package app.settings;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		int settingsFlags = InternalSettingsFragment.DEFAULT_FLAGS;
	}
}
