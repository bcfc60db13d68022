/*
 * Mirrors a switch into preferences: each change of checked state is written at once as the
 * boolean ENABLE_PASSWORDLESS_SIGN_IN in the private KINN_SHARED_PREFERENCES file.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

public final class PasswordlessToggleListener implements CompoundButton.OnCheckedChangeListener {
   public final InternalSettingsFragment fragment;

   public PasswordlessToggleListener(InternalSettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      InternalSettingsFragment owner = this.fragment;
      int settingsFlags = InternalSettingsFragment.DEFAULT_FLAGS;
      Intrinsics.checkNotNullParameter(owner, "this$0");
      SharedPreferences prefs = owner.requireContext().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE);
      Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(FIL…ES, Context.MODE_PRIVATE)");
      // The new state is stored as is, true or false, with no key removal. Repeated toggles each
      // queue their own apply, and the last one wins.
      prefs.edit().putBoolean("ENABLE_PASSWORDLESS_SIGN_IN", isChecked).apply();
   }
}
