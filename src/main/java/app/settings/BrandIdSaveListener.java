/*
 * Stores a dialog field's text as the brand ID override under OVERRIDE_BRAND_ID in the private
 * KINN_SHARED_PREFERENCES file when a dialog button is pressed. The write matches
 * PasteBrandIdListener's except for the source, which here is the field's text at click time.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class BrandIdSaveListener implements DialogInterface.OnClickListener {
   public final InternalSettingsFragment owner;
   public final EditText input;

   public BrandIdSaveListener(InternalSettingsFragment owner, EditText input) {
      this.owner = owner;
      this.input = input;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
	   InternalSettingsFragment fragment = this.owner;
	   EditText inputEditText = this.input;
      int settingsFlags = InternalSettingsFragment.DEFAULT_FLAGS;
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      Intrinsics.checkNotNullParameter(inputEditText, "$inputEditText");
      String brandId = inputEditText.getText().toString();
      Context context = fragment.requireContext();
      Intrinsics.checkNotNullParameter(brandId, "brandId");
      SharedPreferences prefs = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE);
      Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(FIL…ES, Context.MODE_PRIVATE)");
      SharedPreferences.Editor editor = prefs.edit();
      String value = brandId;
      // For example, "  " is blank and becomes null, which makes putString remove the key and
      // clear the override; "42" is stored as typed, with no trimming.
      if(StringsKt.isBlank(brandId)) {
         value = null;
      }

      editor.putString("OVERRIDE_BRAND_ID", value).apply();
      // Marks the fragment for popping on dismiss once the preference change has been queued.
      fragment.popOnDismiss = true;
   }
}
