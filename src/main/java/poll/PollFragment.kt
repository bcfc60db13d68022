/*
 * On view creation the sheet shows the spinner, binds a PollViewHolder to the poll view, observes
 * the repository's poll and starts fetching the poll whose id came in the arguments. The API
 * client and repository are built lazily from the fragment's context, so they must not be read
 * before the fragment is attached. A vote goes through selectPollOption with the same API.
 */
package poll

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.layout.adapter.PollViewHolder
import app.network.ApiUtils
import app.poll.PollApi
import app.poll.PollRepository
import app.sheet.ExpandedSheetFragment
import app.ui2.ValueObserver
import com.solverex.app.R
import com.solverex.app.layout.model.PollOption
import com.solverex.app.poll.model.Poll
import foryou.viewmodel.selectPollOption
import kotlinx.coroutines.launch

/**
 * A sheet showing one poll, loaded by its id. The spinner shows until the poll arrives.
 */
class PollFragment : ExpandedSheetFragment(R.layout.fragment_poll) {
    lateinit var pollViewHolder: PollViewHolder
    lateinit var loadingSpinner: View
    lateinit var pollView: View

    /**
     * Throws if the arguments hold no POLL_ID string, so the sheet must be created with it set.
     */
    private val pollId by lazy { requireArguments().getString(POLL_ID)!! }
    private val pollApi by lazy { ApiUtils.createDefaultApiClient(requireContext(), true).create(PollApi::class.java) }
    private val repository by lazy { PollRepository(requireContext(), pollApi) }

    private val optionListener = object : PollViewHolder.PollOptionListener {
        override fun onOptionSelected(pollOption: PollOption, poll: Poll) {
            // Read before launching because the sheet may be detached by the time the coroutine
            // runs, and requireContext would then throw.
            val context = requireContext()
            // Runs in the activity's scope, so the vote is still sent if the sheet closes first.
            requireActivity().lifecycleScope.launch {
                selectPollOption(pollOption, pollApi, poll, context)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingSpinner = view.findViewById(R.id.loading_spinner_container)
        loadingSpinner.visibility = View.VISIBLE
        pollView = view.findViewById(R.id.poll_view)
        pollViewHolder = PollViewHolder(pollView, optionListener)
        // Tied to the view's lifecycle, so updates stop when the view is destroyed and a new view
        // observes again.
        repository.pollLiveData.observe(viewLifecycleOwner, ValueObserver(2, this))
        // Launched in the view's scope, so the fetch is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { repository.fetchPoll(pollId) }
    }

    companion object {
        const val POLL_ID = "POLL_ID"
        const val POLL_FLAG = 0
    }
}
