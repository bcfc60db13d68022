/*
 * Copies each animated value as alpha onto the manager's background, center and overlay views, so
 * the three fade together.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;
import android.view.View;

public final class ControlsAlphaFadeListener implements ValueAnimator.AnimatorUpdateListener {
   public final ControlsLayoutManager controls;

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      ControlsLayoutManager manager = this.controls;
      // Throws NullPointerException here if the listener was built with a null manager.
      manager.getClass();
      // The animator must produce Float values; each null view is skipped and the rest get the
      // same alpha.
      float alpha = (Float)animator.getAnimatedValue();
      View fadedView = manager.backgroundView;
      if (fadedView != null) {
         fadedView.setAlpha(alpha);
      }

      fadedView = manager.centerView;
      if (fadedView != null) {
         fadedView.setAlpha(alpha);
      }

      fadedView = manager.overlayView;
      if (fadedView != null) {
         fadedView.setAlpha(alpha);
      }

   }

   public ControlsAlphaFadeListener(ControlsLayoutManager controls) {
      this.controls = controls;
   }
}
