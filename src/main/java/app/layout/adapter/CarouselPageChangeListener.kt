/*
 * Drives a story-style carousel. When a page is selected, it fills the earlier progress bars and
 * restarts that page's player. It then starts a coroutine that advances the page's bar and moves
 * the pager to the next page, wrapping to the first. All state lives on the shared
 * CarouselViewHolder, so each selection cancels the previous scope before it starts a new one.
 */
package app.layout.adapter

import androidx.viewpager2.widget.ViewPager2
import com.solverex.app.layout.model.Carousel
import com.solverex.app.media.model.MediaType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CarouselPageChangeListener(
    private val holder: CarouselViewHolder,
    private val carousel: Carousel
) : ViewPager2.OnPageChangeCallback() {
    init {
        // The holder keeps the callback it was last bound with, so a rebind can remove it.
        holder.pageChangeListener = this
    }

    override fun onPageSelected(position: Int) {
        // position must be a valid index into progressBars. Bars before the selected page show
        // full, while the selected bar and later ones reset to zero.
        holder.currentProgressBar = holder.progressBars[position]
        holder.progressBars.forEachIndexed{ index, it ->
            if (index < position) {
                it.setProgress(100, true)
            } else {
                it.setProgress(0, true)
            }
        }
        // players gets entries only for video links, so currentPlayer becomes null on photo pages
        // and the calls below do nothing.
        holder.currentPlayer?.stop()
        holder.currentPlayer = holder.players[position]
        holder.currentPlayer?.prepare()
        holder.currentPlayer?.seekTo(0)
        holder.currentPlayer?.play()
        // Cancelling the old scope stops the previous page's timer before the new page starts its
        // own.
        holder.scope?.cancel()
        holder.scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        carousel.items[position].media?.let {
            when (it.type) {
                MediaType.VIDEO -> {
                    holder.scope?.launch {
                        var progress = 0
                        val player = holder.currentPlayer
                        while (progress < 100 && player != null) {
                            // Percent played: for example, 4500 ms of 9000 ms gives 50. The loop
                            // ends once this reaches 100.
                            progress = (player.currentPosition * 100 / player.duration).toInt()
                            holder.currentProgressBar.setProgress(progress, true)
                            delay(100)
                        }
                        holder.currentProgressBar.setProgress(100, true)
                        // Wraps to the first page after the last one: with 3 pages, page 2 goes to
                        // (2 + 1) % 3 = 0.
                        holder.viewPager.currentItem =  (holder.viewPager.currentItem + 1) %
                                (holder.viewPager.adapter?.itemCount ?: 0)
                    }
                }
                MediaType.PHOTO -> {
                    holder.scope?.launch {
                        // A photo shows for 60 ticks of 100 ms, about six seconds. Tick 30 sets
                        // the bar to 30 * 100 / 60 = 50.
                        repeat (60) {
                            val progress = it * 100 / 60
                            holder.currentProgressBar.setProgress(progress, true)
                            delay(100)
                        }
                        holder.currentProgressBar.setProgress(100, true)
                        holder.viewPager.currentItem =  (holder.viewPager.currentItem + 1) %
                                (holder.viewPager.adapter?.itemCount ?: 0)
                    }
                }
                else -> Unit
            }
        }
    }
}
