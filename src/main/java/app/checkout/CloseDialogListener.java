package app.checkout;

import android.content.DialogInterface;

import app.sheet.ExpandedSheetFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Any button hands control to the fragment's onDismissRequested. The button index is not read. The fragment passed
 * in must not be null.
 */
public final class CloseDialogListener implements DialogInterface.OnClickListener {
   public final CheckoutFragment fragment;

   public CloseDialogListener(CheckoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
	   ExpandedSheetFragment sheet = this.fragment;
      Intrinsics.checkNotNullParameter(sheet, "this$0");
      sheet.onDismissRequested();
   }
}
