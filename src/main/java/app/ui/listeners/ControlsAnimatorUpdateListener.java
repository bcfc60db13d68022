/*
 * Forwards each animated Float from a ValueAnimator to the manager's updateProgress; the getClass
 * call throws first if the manager is null.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;

public final class ControlsAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public final ControlsLayoutManager controls;

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      ControlsLayoutManager manager = this.controls;
      manager.getClass();
      manager.updateProgress((Float)animator.getAnimatedValue());
   }

   public ControlsAnimatorUpdateListener(ControlsLayoutManager controls) {
      this.controls = controls;
   }
}
