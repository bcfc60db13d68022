/*
 * Kind 0 starts a ControlsLayoutManager's follow-up animator. When DelayedStartRunnable posts the
 * manager's followUpRunnable, that start comes two seconds after the intro. Any other kind runs a
 * FirebaseMessaging step only when a guard on that object passes.
 */
package app.ui.listeners;

import com.google.firebase.messaging.FirebaseMessaging;

public final class StartOrSyncRunnable implements Runnable {
   public final int kind;
   public final Object target;

   public StartOrSyncRunnable(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         ((ControlsLayoutManager)this.target).followUpAnimator.start();
         break;
      default:
         FirebaseMessaging messaging = (FirebaseMessaging)this.target;
         com.google.firebase.messaging.a_2 sharedStore = FirebaseMessaging.m;
         if (messaging.g.b()) {
            messaging.d();
         }
      }

   }
}
