/*
 * Starts the manager's pendingAnimator whenever this Runnable runs, whether posted to a queue or
 * called directly.
 */
package app.ui.listeners;

public final class StartAnimationRunnable implements Runnable {
   public final ControlsLayoutManager controls;

   @Override
   public final void run() {
      this.controls.pendingAnimator.start();
   }

   public StartAnimationRunnable(ControlsLayoutManager controls) {
      this.controls = controls;
   }
}
