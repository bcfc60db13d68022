/*
 * Handles a click in one of two ways, chosen by the kind fixed at construction. One opens a
 * skippable name-editing dialog over a profile-editing fragment. The other resets a start
 * timestamp held in a notification proposal fragment's view model. target stays an Object until
 * the click, so the caller must pair each kind with the matching fragment type, or the cast throws
 * ClassCastException.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.forum.ui.EditProfileFragment;
import app.forum.ui.ForumEditNameFragment;
import app.notifications.ui.NotificationProposalFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
   public final int kind;
   public final Object target;

   public ActionClickListener(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      // kind 1 casts target to EditProfileFragment. Any other value casts it to
      // NotificationProposalFragment.
      switch(this.kind) {
      case 1:
         Fragment profileFragment = (EditProfileFragment)this.target;
         int defaultInt = EditProfileFragment.DEFAULT_INT;
         // Throws if target was null, before any dialog work starts.
         Intrinsics.checkNotNullParameter(profileFragment, "this$0");
         Bundle arguments = new Bundle();
         // The flag goes into the arguments before show is called, so the dialog has it when it is
         // created.
         arguments.putBoolean("IS_SKIPPABLE", true);
         ForumEditNameFragment nameFragment = new ForumEditNameFragment();
         nameFragment.setArguments(arguments);
         nameFragment.show(profileFragment.getChildFragmentManager(), false);
         break;
      default:
         NotificationProposalFragment proposalFragment = (NotificationProposalFragment)this.target;
         int flags = NotificationProposalFragment.DEFAULT_FLAGS2;
         Intrinsics.checkNotNullParameter(proposalFragment, "this$0");
         // Clears the send time, so its label shows the unset state again.
         proposalFragment.getViewModel().getStartTimestamp().setValue(null);
      }

   }
}
