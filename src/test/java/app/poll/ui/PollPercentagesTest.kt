/*
 * Binds polls to a real PollViewHolder inflated from the poll layout and reads each row's bar
 * share. The checks are that shares are whole percentages adding up to one, and that a click on a
 * row reaches the listener only for an option that has a title.
 */
package app.poll.ui

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.layout.adapter.PollViewHolder
import com.solverex.app.R
import com.solverex.app.layout.model.PollOption
import com.solverex.app.poll.model.Poll
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PollPercentagesTest {

    /**
     * Inflating inside the app theme lets the layout resolve its theme attributes.
     */
    private val activity = ContextThemeWrapper(
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), R.style.AppTheme)
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time and gathers
     * the ids that the holder submits.
     */
    private val submitted = mutableListOf<String>()
    private val holder = PollViewHolder(
        LayoutInflater.from(activity).inflate(R.layout.layout_item_poll, FrameLayout(activity), false),
        object : PollViewHolder.PollOptionListener {
            override fun onOptionSelected(pollOption: PollOption, poll: Poll) { submitted += pollOption.id }
        },
    )

    /**
     * The id also serves as the title, so these options always have a non-empty one.
     */
    private fun option(id: String, count: Int, selected: Boolean = false) =
        PollOption(id, id, selected, count, null, false)

    /** Each row's bar share once the poll is shown, in option order. */
    private fun shares(poll: Poll): List<Float> {
        holder.bind(poll)
        val parent = FrameLayout(activity)
        // A null convertView makes the adapter build a fresh row, and that row's tag is read as
        // its PollOptionViewHolder.
        return (0 until holder.pollAdapter.count).map {
            (holder.pollAdapter.getView(it, null, parent).tag as PollOptionViewHolder).fraction
        }
    }

    @Test
    fun leftoverPointsGoToTheLargestRemaindersSoTheSharesMakeAHundred() {
        // 1, 1, 1 of 3 floor to 33 each; the one point left goes to the first.
        assertEquals(listOf(0.34f, 0.33f, 0.33f),
            shares(Poll("p", 0, "Colour", null, listOf(option("a", 1, true), option("b", 1), option("c", 1)), false)))
        // 2 of 3 and 1 of 3 floor to 66 and 33; 66.67 has the larger remainder.
        val twoToOne = shares(Poll("p", 0, "Colour", null, listOf(option("a", 1), option("b", 2, true)), false))
        assertEquals(listOf(0.33f, 0.67f), twoToOne)
        // 0.33 and 0.67 are summed as floats, so a small tolerance is allowed.
        assertEquals(1f, twoToOne.sum(), 0.001f)
    }

    @Test
    fun anOptionWithAnEmptyTitleIsNotSubmitted() {
        val poll = Poll("p", 0, "Colour", null, listOf(option("a", 0), PollOption("x", "", false, 0, null, false)), false)
        holder.bind(poll)
        // Position 1 is the option with the empty title, and its click must not reach the
        // listener; the later click on position 0 records one id.
        holder.pollAdapter.getView(1, null, FrameLayout(activity)).performClick()
        assertTrue(submitted.isEmpty())
        holder.pollAdapter.getView(0, null, FrameLayout(activity)).performClick()
        assertEquals(listOf("a"), submitted)
    }
}
