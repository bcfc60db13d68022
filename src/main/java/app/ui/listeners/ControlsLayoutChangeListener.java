/*
 * On each layout change, decides whether the player controls need compact mode. It compares the
 * player view's inner size with the room the center, leading, trailing and bottom-bar views need.
 * All sizes are read from views held by the ControlsLayoutManager, and compactMode is the only
 * field this listener writes. Follow-up work is posted to the view's queue rather than run inside
 * the layout callback.
 */
package app.ui.listeners;

import android.view.View;
import android.view.ViewGroup;

import app.sensor.PostedTask;
import dispatch.DispatchTask;

public final class ControlsLayoutChangeListener implements View.OnLayoutChangeListener {
   public final ControlsLayoutManager controls;

   @Override
   public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      ControlsLayoutManager manager = this.controls;
      // Inner size is the player view's size minus its own padding on each side.
      int availableWidth = manager.playerView.getWidth() - manager.playerView.getPaddingLeft() - manager.playerView.getPaddingRight();
      int availableHeight = manager.playerView.getHeight() - manager.playerView.getPaddingBottom() - manager.playerView.getPaddingTop();
      int centerWidth = ControlsLayoutManager.widthOf(manager.centerView);
      View centerView = manager.centerView;
      int horizontalPadding;
      if (centerView != null) {
         horizontalPadding = centerView.getPaddingLeft() + centerView.getPaddingRight();
      } else {
         horizontalPadding = 0;
      }

      // Center width without its horizontal padding; with no center view the padding counts as
      // zero.
      int minWidth = centerWidth - horizontalPadding;
      centerView = manager.centerView;
      int centerHeight;
      if (centerView == null) {
         centerHeight = 0;
      } else {
         centerHeight = centerView.getHeight();
         ViewGroup.LayoutParams centerParams = centerView.getLayoutParams();
         if (centerParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams centerMargins = (ViewGroup.MarginLayoutParams)centerParams;
            // Margins count toward the needed height only when the layout params carry them.
            centerHeight += centerMargins.topMargin + centerMargins.bottomMargin;
         }
      }

      centerView = manager.centerView;
      int verticalPadding;
      if (centerView != null) {
         verticalPadding = centerView.getPaddingTop();
         verticalPadding += manager.centerView.getPaddingBottom();
      } else {
         verticalPadding = 0;
      }

      int minHeight = centerHeight - verticalPadding;
      int leadingWidth = ControlsLayoutManager.widthOf(manager.leadingView);
      int trailingWidth = ControlsLayoutManager.widthOf(manager.trailingView);
      View bottomBar = manager.bottomBar;
      int barHeight;
      if (bottomBar == null) {
         barHeight = 0;
      } else {
         barHeight = bottomBar.getHeight();
         ViewGroup.LayoutParams barParams = bottomBar.getLayoutParams();
         if (barParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams barMargins = (ViewGroup.MarginLayoutParams)barParams;
            barHeight += barMargins.topMargin + barMargins.bottomMargin;
         }
      }

      boolean compact;
      // Example: inner size 1000x600, minWidth 300, leading 200 plus trailing 250, minHeight 100,
      // bar 150. The width test 1000 > max(300, 450) passes and the height test 600 > 100 + 300
      // passes, so compact is false. A 400-high view would be compact, since the test is strict.
      if (availableWidth > Math.max(minWidth, trailingWidth + leadingWidth) && availableHeight > minHeight + barHeight * 2) {
         compact = false;
      } else {
         compact = true;
      }

      // A task is posted only when the mode really changes, so repeated layouts in the same mode
      // queue nothing.
      if (manager.compactMode != compact) {
         manager.compactMode = compact;
         view.post(new DispatchTask(1, manager));
      }

      boolean widthChanged = right - left != oldRight - oldLeft;

      // The second task is queued only in full mode and only when this layout changed the view's
      // width.
      if (!manager.compactMode && widthChanged) {
         view.post(new PostedTask(2, manager));
      }

   }

   public ControlsLayoutChangeListener(ControlsLayoutManager controls) {
      this.controls = controls;
   }
}
