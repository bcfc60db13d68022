/*
 * Three click actions share this listener, picked by variant with target cast to the expected
 * type. Variant 0 opens the URL from a FabConfig in a web sheet titled with the support string,
 * animates the floating button's background and foreground views, and disables the button. Variant
 * 1 clears the composer's selected photo. Any other value opens a date picker set to today's date
 * for a notification proposal.
 */
package app.core;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

import app.sheet.ExpandedSheetFragment;
import app.sheet.SheetDismissHandler;
import app.forum.ui.ForumEditComposerFragment;
import app.notifications.ui.NotificationProposalFragment;
import app.notifications.ui.SendTimeSelectedHandler;
import app.network.DatePickerListener;
import app.web.fragment.WebFragment;
import app.animation.ViewAnimationsKt;

import com.solverex.app.R;
import com.solverex.app.common.model.FabConfig;

import java.util.Calendar;
import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler implements View.OnClickListener {
    // Selects which click action runs.
    public final int variant;
    public final Object target;

    public ClickHandler(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                FloatingButton floatingButton = (FloatingButton) this.target;
                Intrinsics.checkNotNullParameter(floatingButton, "this$0");
                Context context = floatingButton.context;
                FabConfig config = com.bumptech.glide.j_2.k(context);
                // The config looked up from the context must be non-null; a missing config throws
                // NullPointerException here, before any sheet is built.
                Intrinsics.checkNotNull(config);
                ExpandedSheetFragment sheet = WebFragment.Companion.newInstance(config.getUrl(), context.getString(R.string.support), false);
                // The floating button is wrapped in FloatingButtonResetAction and set as the
                // sheet's controller before show, so the controller is already in place when the
                // sheet appears.
                FloatingButtonResetAction dismissHandler = new FloatingButtonResetAction(floatingButton);
                sheet.setController(new SheetDismissHandler(dismissHandler));
                sheet.show(floatingButton.fragmentManager, true);
                ViewAnimationsKt.animateTransform(floatingButton.background, 0.0f, 0.0f, 10.0f);
                ViewAnimationsKt.animateTransform(floatingButton.foreground, 0.0f, 0.0f, 0.0f);
                // A disabled view receives no clicks, so further taps cannot open a second sheet
                // until the button is enabled again.
                floatingButton.button.setEnabled(false);
                return;
            case 1:
                ForumEditComposerFragment forumEditComposerFragment = (ForumEditComposerFragment) this.target;
                int composerZero = ForumEditComposerFragment.ZERO;
                Intrinsics.checkNotNullParameter(forumEditComposerFragment, "this$0");
                // Writes null into selectedPhoto, which removes the current photo selection.
                forumEditComposerFragment.selectedPhoto.setValue(null);
                return;
            default:
                NotificationProposalFragment notificationProposalFragment = (NotificationProposalFragment) this.target;
                int proposalFlags = NotificationProposalFragment.DEFAULT_FLAGS2;
                Intrinsics.checkNotNullParameter(notificationProposalFragment, "this$0");
                final Context pickerContext = notificationProposalFragment.requireContext();
                SendTimeSelectedHandler listener = new SendTimeSelectedHandler(notificationProposalFragment);
                // Calendar fields 1, 2, 5, 11 and 12 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY
                // and MINUTE. MONTH is zero-based, which is also what DatePickerDialog expects, so
                // today's date is preselected without adjustment.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(1);
                int month = calendar.get(2);
                int day = calendar.get(5);
                // The current hour and minute are not used by the date dialog itself. They go into
                // DatePickerListener together with the context and the SendTimeSelectedHandler.
                final int hour = calendar.get(11);
                final int minute = calendar.get(12);
                DatePickerDialog datePickerDialog = new DatePickerDialog(pickerContext, new DatePickerListener(pickerContext, hour, minute, listener), year, month, day);
                datePickerDialog.show();
                return;
        }
    }
}
