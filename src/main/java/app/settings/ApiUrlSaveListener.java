/*
 * Saves the text typed into a dialog's field as the API URL override in the private
 * KINN_SHARED_PREFERENCES file, under OVERRIDE_KINN_API_URL. The fragment and field are captured
 * at construction and read when the button is pressed, so the text used is whatever the field
 * holds at that moment.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ApiUrlSaveListener implements DialogInterface.OnClickListener {
   public final InternalSettingsFragment owner;
   public final EditText input;

   public ApiUrlSaveListener(InternalSettingsFragment owner, EditText input) {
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
      String url = inputEditText.getText().toString();
      Context context = fragment.requireContext();
      Intrinsics.checkNotNullParameter(url, "url");
      SharedPreferences prefs = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE);
      Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(FIL…ES, Context.MODE_PRIVATE)");
      SharedPreferences.Editor editor = prefs.edit();
      String value = url;
      // Text that is empty or only whitespace becomes null, and putString with null removes the
      // key, so the override is cleared rather than stored as spaces.
      if(StringsKt.isBlank(url)) {
         value = null;
      }

      editor.putString("OVERRIDE_KINN_API_URL", value).apply();
      // Set after apply has queued the write, which updates memory at once and disk in the
      // background.
      fragment.popOnDismiss = true;
   }
}
