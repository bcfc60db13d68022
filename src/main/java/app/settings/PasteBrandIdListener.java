/*
 * Takes the clipboard's current text and saves it as the brand ID override under OVERRIDE_BRAND_ID
 * in the private KINN_SHARED_PREFERENCES file when a dialog button is pressed. If there is no
 * clipboard manager or no text, nothing is written and the fragment is not flagged.
 */
package app.settings;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class PasteBrandIdListener implements DialogInterface.OnClickListener {
   public final InternalSettingsFragment fragment;

   public PasteBrandIdListener(InternalSettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
	   InternalSettingsFragment owner = this.fragment;
      int settingsFlags = InternalSettingsFragment.DEFAULT_FLAGS;
      Intrinsics.checkNotNullParameter(owner, "this$0");
      ClipboardManager clipboard = (ClipboardManager)owner.getClipboardManager();
      // A null manager skips the whole step silently.
      if(clipboard != null) {
         CharSequence text = clipboard.getText();
         // Clipboard contents with no text give null here, and the step is skipped, so
         // popOnDismiss stays unchanged.
         if(text != null) {
            String brandId = text.toString();
            Context context = owner.requireContext();
            Intrinsics.checkNotNullParameter(brandId, "brandId");
            SharedPreferences prefs = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(FIL…ES, Context.MODE_PRIVATE)");
            SharedPreferences.Editor editor = prefs.edit();
            String value = brandId;
            // Blank clipboard text, such as a single newline, becomes null and clears the stored
            // override instead of saving whitespace.
            if(StringsKt.isBlank(brandId)) {
               value = null;
            }

            editor.putString("OVERRIDE_BRAND_ID", value).apply();
            owner.popOnDismiss = true;
         }
      }

   }
}
