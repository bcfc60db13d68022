/*
 * Routes a view click to one of five actions, chosen by the kind fixed at construction, with the
 * target object cast to the type that kind expects. Kind 0 asks the checkout fragment to show its
 * abandon dialog. Kind 1 forwards to a profile entry point listener. Kind 2 writes the literal
 * "DummyToken" as both access and refresh token, shows a short toast and calls onDismissRequested.
 * Kind 3 requests notification permission from the opt-in sheet's activity. Every other kind
 * recovers email on the account recovery fragment.
 */
package app.checkout;

import android.view.View;
import android.widget.Toast;

import app.forum.ui2.ProfileEntryPointViewHolder;
import app.notifications.ui.NotificationOptInSheetFragment;
import app.notifications.ui.NotificationPermissionCallback;
import app.onboarding.fragments.RecoverAccountConfirmationFragment;
import app.session.SessionNotificationHelperKt;
import app.settings.InternalSettingsFragment;

import notification.image.NotificationHelper;

import kotlin.jvm.internal.Intrinsics;

/**
 * The kind and target must be paired by the creator; a mismatch throws ClassCastException at click
 * time.
 */
public final class ClickDispatcher implements View.OnClickListener {
   public final int kind;
   /**
    * It is checked for null on every click, so a null target throws before any action runs.
    */
   public final Object target;

   public ClickDispatcher(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      Object target = this.target;
      // The kind selects which screen the target belongs to and what the click does.
      switch(kind) {
      case 0:
         Intrinsics.checkNotNullParameter(target, "this$0");
         ((CheckoutFragment)target).showAbandonDialog();
         break;
      case 1:
         int profileViewType = ProfileEntryPointViewHolder.VIEW_TYPE_PROFILE;
         Intrinsics.checkNotNullParameter(target, "$delegate");
         ((ProfileEntryPointViewHolder.ProfileEntryPointListener)target).onClick();
         break;
      case 2:
         int settingsFlags = InternalSettingsFragment.DEFAULT_FLAGS;
         Intrinsics.checkNotNullParameter(target, "this$0");
         // The context is fetched afresh for each write, so the fragment must still be attached or
         // requireContext throws.
         SessionNotificationHelperKt.saveAccessToken(((InternalSettingsFragment)target).requireContext(), "DummyToken");
         SessionNotificationHelperKt.saveRefreshToken(((InternalSettingsFragment)target).requireContext(), "DummyToken");
         Toast.makeText(((InternalSettingsFragment)target).requireContext(), "Tokens Invalidated", Toast.LENGTH_SHORT).show();
         ((InternalSettingsFragment)target).onDismissRequested();
         break;
      case 3:
         int sheetFlag = NotificationOptInSheetFragment.placeholder;
         Intrinsics.checkNotNullParameter(target, "this$0");
         // The callback wraps the same sheet, so the permission result is reported back to it.
         NotificationHelper.requestNotificationPermission(((NotificationOptInSheetFragment)target).requireActivity(), new NotificationPermissionCallback((NotificationOptInSheetFragment)target));
         break;
      // Any value outside 0 to 3 lands here, for example kind 7 also casts the target to
      // RecoverAccountConfirmationFragment.
      default:
         Intrinsics.checkNotNullParameter(target, "this$0");
         ((RecoverAccountConfirmationFragment)target).recoverEmail();
      }

   }
}
