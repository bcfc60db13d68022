/*
 * Runnable with two jobs chosen by kind. Kind 0 starts the manager's intro animation and schedules
 * its follow-up. Any other kind moves a sign-up fragment toward sign-in. target is cast only in
 * run, so it must match kind.
 */
package app.ui.listeners;

import app.onboarding.fragments.SignInFragment;
import app.onboarding.fragments.SignUpFragment;
import kotlin.jvm.internal.Intrinsics;
import util2.MiscUtils;

public final class DelayedStartRunnable implements Runnable {
   public final int kind;
   public final Object target;

   @Override
   public final void run() {
      SignUpFragment fragment;
      switch(this.kind) {
      case 0:
         ControlsLayoutManager manager = (ControlsLayoutManager)this.target;
         manager.introAnimator.start();
         StartOrSyncRunnable followUp = manager.followUpRunnable;
         // The follow-up is posted on the player view 2000 ms after start() returns, so the delay
         // counts from the intro's start, not its end.
         manager.playerView.postDelayed(followUp, 2000L);
         break;
      default:
         fragment = (SignUpFragment)this.target;
         int index = SignUpFragment.INDEX_ZERO;
         Intrinsics.checkNotNullParameter(fragment, "this$0");
         if (MiscUtils.currentFragment(fragment.X()) instanceof SignInFragment) {
            fragment.e0();
         } else {
            fragment.getNavigationController().showSignIn();
         }
      }

   }

   public DelayedStartRunnable(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }
}
