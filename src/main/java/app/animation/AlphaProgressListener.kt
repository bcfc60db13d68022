/*
 * Pushes each frame of a float animation into a view: kind picks the branch, and target must be
 * the matching holder type or its cast throws ClassCastException.
 */
package app.animation

import android.animation.ValueAnimator
import app.network.UiUtils
import app.poll.ui.PollOptionViewHolder
import com.solverex.app.R
import kotlin.math.roundToInt

// kind 0 fades a ProgressHolder's view; any other kind updates a poll option's percentage and weights
class AlphaProgressListener(val kind: Int, val target: Any) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    when (kind) {
      0 -> {
        (target as ProgressHolder).let {
          it.view.alpha = animation.animatedValue as Float
        }
      }
      else -> {
        (target as PollOptionViewHolder).let {
          val progress = animation.animatedValue as Float
          // Progress 0.426 becomes 42.6, rounded to 43 for the string, and the weights 0.426 and
          // 0.574 sum to 1.
          it.percentage.text = it.context.getString(
            R.string.percentage,
            (progress * 100).roundToInt()
          )
          UiUtils.setWeight(it.indicator, progress)
          UiUtils.setWeight(it.indicatorComplement, 1 - progress)
        }
      }
    }
  }
}
