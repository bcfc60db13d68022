/*
 * Routes a click by kind to one of four actions. These are focusing a search bar, picking a date
 * and time for a notification proposal, requesting dismissal of a reset-password sheet, and
 * opening a studio information dialog over a scan screen. Each branch checks its cast target for
 * null before using it.
 */
package app.ui.listeners;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

import app.core.SearchBarController;
import app.network.DatePickerListener;
import app.notifications.ui.AutoArchiveTimeSelectedHandler;
import app.notifications.ui.NotificationProposalFragment;
import app.onboarding.fragments.ResetPasswordFragment;
import app.scan.StudioInformationFragment;
import app.scan.StudioScanQrCodeFragment;
import app.sheet.ExpandedSheetFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dispatches on kind 1 to 3. Any other value runs the default branch and casts target to
 * StudioScanQrCodeFragment.
 */
public final class MultiActionClickListener implements View.OnClickListener {
   public final int kind;
   public final Object target;

   public MultiActionClickListener(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 1:
         SearchBarController controller = (SearchBarController)this.target;
         Intrinsics.checkNotNullParameter(controller, "this$0");
         controller.focusSearch();
         break;
      case 2:
         NotificationProposalFragment proposalFragment = (NotificationProposalFragment)this.target;
         int flags = NotificationProposalFragment.DEFAULT_FLAGS2;
         Intrinsics.checkNotNullParameter(proposalFragment, "this$0");
         Context context = proposalFragment.requireContext();
         AutoArchiveTimeSelectedHandler handler = new AutoArchiveTimeSelectedHandler(proposalFragment);
         // Fields 1, 2, 5, 11 and 12 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY and MINUTE. MONTH
         // is zero-based, as DatePickerDialog expects, so March arrives as 2.
         Calendar calendar = Calendar.getInstance();
         int year = calendar.get(1);
         int month = calendar.get(2);
         int day = calendar.get(5);
         int hour = calendar.get(11);
         int minute = calendar.get(12);
         (new DatePickerDialog(context, new DatePickerListener(context, hour, minute, handler), year, month, day)).show();
         break;
      case 3:
         // target must be a ResetPasswordFragment, even though only the ExpandedSheetFragment
         // method onDismissRequested is called on it.
         ExpandedSheetFragment sheetFragment = (ResetPasswordFragment)this.target;
         int defaultValue = ResetPasswordFragment.UNSET_VALUE;
         Intrinsics.checkNotNullParameter(sheetFragment, "this$0");
         sheetFragment.onDismissRequested();
         break;
      default:
         Fragment scanFragment = (StudioScanQrCodeFragment)this.target;
         int flag = StudioScanQrCodeFragment.DEFAULT_FLAG;
         Intrinsics.checkNotNullParameter(scanFragment, "this$0");
         // A new StudioInformationFragment is made on each click and shown through the scan
         // fragment's child fragment manager.
         StudioInformationFragment informationFragment = new StudioInformationFragment();
         informationFragment.show(scanFragment.getChildFragmentManager(), false);
      }

   }
}
