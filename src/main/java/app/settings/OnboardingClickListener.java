/*
 * Handles view clicks in one of two ways, chosen by the kind given at construction. Kind 0 removes
 * the HAS_SHOWN_ONBOARDING key from the private KINN_SHARED_PREFERENCES file and flags the
 * settings fragment to pop on dismiss. Any other kind forwards the click to a see-all listener.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.search.typeahead.SeeAllViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingClickListener implements View.OnClickListener {
   public final int kind;
   public final Object target;

   public OnboardingClickListener(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      Object target = this.target;
      switch(kind) {
      case 0:
         int settingsFlags = InternalSettingsFragment.DEFAULT_FLAGS;
         Intrinsics.checkNotNullParameter(target, "this$0");
         SharedPreferences prefs = ((InternalSettingsFragment)target).requireContext().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE);
         Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(FIL…ES, Context.MODE_PRIVATE)");
         // Removing the key, rather than writing false, leaves it absent, so a reader falls back
         // to its own default.
         prefs.edit().remove("HAS_SHOWN_ONBOARDING").apply();
         ((InternalSettingsFragment)target).popOnDismiss = true;
         break;
      // Every kind other than 0 is treated as a see-all click, so the target must then be a
      // SeeAllClickListener.
      default:
         int seeAllViewType = SeeAllViewHolder.VIEW_TYPE_SEE_ALL;
         Intrinsics.checkNotNullParameter(target, "$delegate");
         ((SeeAllViewHolder.SeeAllClickListener)target).onSeeAllClick();
      }

   }
}
