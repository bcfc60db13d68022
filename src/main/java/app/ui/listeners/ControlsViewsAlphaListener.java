/*
 * Applies the animator's current Float value as alpha to the manager's background, center and
 * overlay views on each frame.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;
import android.view.View;

public final class ControlsViewsAlphaListener implements ValueAnimator.AnimatorUpdateListener {
   public final ControlsLayoutManager controls;

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      ControlsLayoutManager manager = this.controls;
      // Throws NullPointerException if controls is null, before any view changes.
      manager.getClass();
      // A null view is skipped and the others still get the same alpha, so a partial layout still
      // fades.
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

   public ControlsViewsAlphaListener(ControlsLayoutManager controls) {
      this.controls = controls;
   }
}
