/*
 * Shows the forum as a sheet: a RecyclerView of topics fed by an activity-scoped ForumViewModel,
 * with pull-to-refresh, paging on scroll and an onboarding panel whose visibility follows n0_2.d.
 * onViewCreated wires the views, observes the topics and forumUser LiveData, then in a coroutine
 * signs in, fetches the user and the first page of topics. The anonymous delegates send list
 * clicks to NavigationController, the composer, the more-options controller and the like
 * controller, and feed results back into the view model. flush, also reached through swipe and
 * refresh(), signs in again if needed and reloads.
 */
package app.forum.ui

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.EventLogger as KinnLogger
import app.core.NavigationController
import app.core.RefreshRegistry
import app.forum.ui2.ComposerEntryPointViewHolder.ComposerEntryPointListener
import app.forum.ui2.ForumAdapter
import app.forum.ui2.ProfileEntryPointViewHolder.ProfileEntryPointListener
import app.forum.ui2.TopicViewHolder.TopicDelegate
import app.logging.LogSink
import app.sheet.BaseLayoutSheet
import app.support.createTintedDrawable
import app.theme.ThemeColors
import app.widget.LoadMoreScrollListener
import app.forum.viewmodel.ForumViewModel
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnSwipeRefreshLayout
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.forum.model.ForumTopic
import forum.actions.ForumLikeController
import forum.actions.ForumMoreOptionsController
import forum.actions.ForumSignIn
import kotlinx.coroutines.launch

/**
 * Most members are lazy because they call requireContext() or requireActivity(), which throw until
 * the fragment is attached.
 */
class ForumFragment : BaseLayoutSheet(R.layout.fragment_forum), LogSink {

    // Walks up the context chain until it finds the hosting NavigationController
    val navigationController: NavigationController by lazy {
        var currentContext: Context = requireContext()
        // Unwrapping through baseContext finds a NavigationController anywhere in the wrapper
        // chain. Once a context that is not a ContextWrapper is reached without a match, the loop
        // ends and the exception is thrown.
        while (currentContext is ContextWrapper) {
            if (currentContext is NavigationController) {
                return@lazy currentContext
            }
            currentContext = currentContext.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }
    private val viewModel: ForumViewModel by lazy {
        // Scoped to the activity, so fragments of the same activity share one ForumViewModel; the
        // factory is used only when none exists yet.
        ViewModelProvider(requireActivity(), ForumViewModel.ForumViewModelFactory(requireContext()))
            .get(ForumViewModel::class.java)
    }
    private val sessionChecker: ForumSignIn by lazy { ForumSignIn(requireContext()) }
    private val topicAdapterFactory: ForumMoreOptionsController by lazy {
        // Lazy also because blockDelegate is declared further down and is only guaranteed to be
        // initialized once construction has finished.
        ForumMoreOptionsController(requireContext(), childFragmentManager, blockDelegate)
    }
    private val onboardingController: ForumLikeController by lazy { ForumLikeController(requireContext()) }
    /**
     * Lazy for the same reason: the three delegates it takes are declared below it.
     */
    private val recyclerAdapter: ForumAdapter by lazy {
        ForumAdapter(requireContext(), commentDelegate, postDelegate, topicDelegate)
    }
    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(requireContext()) }
    private val paginationDelegate = object : LoadMoreScrollListener.PagingCallback {
        override fun isLoading() = viewModel.repository.isLoading
        override fun hasMoreItems() = viewModel.repository.hasMore
        // Fetches repository.nextPage for the current forumUser in viewModelScope, so the request
        // is tied to the view model rather than to this fragment's lifecycle.
        override fun loadMore() {
            viewModel.viewModelScope.launch {
                viewModel.repository.fetchTopics(
                        viewModel.forumUser.value!!,
                        viewModel.repository.nextPage
                )
            }
        }
    }
    private val scrollListener: LoadMoreScrollListener by lazy {
        LoadMoreScrollListener(layoutManager, paginationDelegate)
    }
    private val commentDelegate = object : ComposerEntryPointListener {
        override fun onClick() {
            ForumComposerFragment().show(childFragmentManager, false)
        }
        override fun onAvatarClick() = navigationController.openEditProfile()
    }
    private val postDelegate = object : ProfileEntryPointListener {
        override fun onClick() = navigationController.openEditProfile()
    }
    private val topicDelegate = object : TopicDelegate {

        override fun onLikeToggled(topic: ForumTopic, canInteract: Boolean) {
            navigationController.openCategory(topic.id, false, canInteract)
        }

        override fun onCommentClicked(topic: ForumTopic) {
            // Opens the more-options flow for this topic; its outcomes come back through
            // blockDelegate.
            topicAdapterFactory.showOptions(viewModel.getUser(), topic.author, topic.id)
        }

        override fun onLikeRequested(topic: ForumTopic) {
            // Runs in lifecycleScope, so the toggle is cancelled if the fragment is destroyed. The
            // returned id, like count and liked flag are written into the view model, with null
            // for the other stat.
            lifecycleScope.launch {
                val response = onboardingController.toggleTopicLike(viewModel.getUser(), topic)
                viewModel.updateTopicStats(response.topicId, null, response.likeCount, response.isLiked)
            }
        }
    }

    private val blockDelegate = object : ForumMoreOptionsController.Delegate {
        override fun onUsernameSelected(blockedUsername: String) {
            // Choosing a username reloads the whole forum, as does deleting a topic; a deleted
            // post triggers nothing here.
            viewModel.refresh()
        }

        override fun onPostDeleted() {}

        override fun onTopicDeleted() { viewModel.refresh() }
    }

    /** For the Java callers: the forum's refresh. */
    fun refresh() = flush()

    companion object {
        const val PLACEHOLDER = 0
    }

    /**
     * Assigned in onViewCreated. updateSignedOutState and flush read signedOutStateContainer, so
     * calling either before a view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var swipeRefreshLayout: KinnSwipeRefreshLayout
    private lateinit var signedOutStateContainer: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment instance, not once per view.
        RefreshRegistry.register(this)
    }

    override fun onDestroyView() {
        // Detaches the shared layout manager so the next view can take it.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 1. Signed out state
        signedOutStateContainer = requireView().findViewById(R.id.signed_out_state_container)
        signedOutStateContainer.run {
            setBackgroundColor(ThemeColors.onboardingBackgroundColor)
            findViewById<ImageView>(R.id.illustration).setImageDrawable(
                    createTintedDrawable(
                            context = requireContext(),
                            resId = R.drawable.illustration_forum_onboarding,
                            colorInt = ThemeColors.onboardingForegroundColor
                    )
            )
            findViewById<KinnTextView>(R.id.title_text).run {
                setTextColor(ThemeColors.onboardingForegroundColor)
                text = getString(R.string.forum_signed_out_state_title, com.bumptech.glide.j_2.c(requireContext()))
            }
            findViewById<KinnTextView>(R.id.body_text).run {
                setTextColor(ThemeColors.onboardingForegroundColor)
                text = getString(R.string.forum_signed_out_state_body, com.bumptech.glide.j_2.c(requireContext()))
            }
            findViewById<KinnButton>(R.id.sign_in_button).setOnClickListener {
                navigationController.hideLoading()
            }
        }

        // 2. SwipeRefreshLayout
        swipeRefreshLayout = requireView().findViewById(R.id.recycler_view_container)
        // A pull runs the same path as flush(); the spinner stops when the topics observer next
        // fires.
        swipeRefreshLayout.setOnRefreshListener { flush() }

        // 3. RecyclerView
        requireView().findViewById<RecyclerView>(R.id.recycler_view).run {
            // The same lazily built instance is reattached on every view recreation. A
            // RecyclerView rejects a LayoutManager still attached to another one, so onDestroyView
            // must clear it first.
            layoutManager = this@ForumFragment.layoutManager
            adapter = recyclerAdapter
            addOnScrollListener(scrollListener)
            // When j_2.k returns null only xsmall padding is used. Otherwise the padding reserves
            // the button plus two xlarge paddings minus xsmall, e.g. 56 + 2×24 − 4 = 100 px for
            // those dimension values.
            val bottomPadding = when (com.bumptech.glide.j_2.k(requireContext())) {
                null -> requireContext().resources.getDimensionPixelSize(R.dimen.padding_xsmall)
                else -> requireContext().resources.getDimensionPixelSize(R.dimen.floating_button_size) +
                        (2 * requireContext().resources.getDimensionPixelSize(R.dimen.padding_xlarge)) -
                        requireContext().resources.getDimensionPixelSize(R.dimen.padding_xsmall)
            }
            setPaddingRelative(paddingStart, paddingTop, paddingEnd, bottomPadding)
        }

        // 4. Data
        viewModel.topics.observe(viewLifecycleOwner) { topics ->
            swipeRefreshLayout.isRefreshing = false
            // Every topics emission, the first included, ends the refresh spinner before the
            // adapter gets the list.
            recyclerAdapter.setTopics(topics)
        }
        // Observing with viewLifecycleOwner drops these observers in onDestroyView, so a recreated
        // view adds fresh ones instead of stacking them.
        viewModel.forumUser.observe(viewLifecycleOwner) { user ->
            recyclerAdapter.setUser(user)
            checkOnboardingFlow(user, this)
        }
        // Applied once from the current state, then again after sign-in in the coroutine below.
        updateSignedOutState()

        // 5. Impression and session
        val context = requireContext()
        KinnLogger.logEvent(context, "forum_impression", KinnLogger.defaultParams(context))
        lifecycleScope.launch {
            // Order matters: fetchUser must fill user before the topics are fetched for it; signed
            // out, there is no user and no topics.
            sessionChecker.signIn()
            viewModel.fetchUser()
            // Only page 0 is requested here; later pages come from paginationDelegate.
            viewModel.user.value?.let { viewModel.repository.fetchTopics(it, 0) }
            this@ForumFragment.updateSignedOutState()
        }
    }

    fun updateSignedOutState() {
        // True hides the onboarding panel. False shows it and logs an onboarding impression on
        // every call, e.g. twice from onViewCreated if the value is still false after sign-in.
        when (com.google.common.collect.n0_2.d(requireContext())) {
            true -> signedOutStateContainer.visibility = View.GONE
            false -> {
                signedOutStateContainer.visibility = View.VISIBLE
                val context = requireContext()
                KinnLogger.logEvent(context, "forum_onboarding_impression", KinnLogger.defaultParams(context))
            }
        }
    }

    override fun flush() {
        // launchWhenStarted holds the body until the fragment is at least STARTED and suspends it
        // while stopped, so a refresh requested in the background runs on return. Sign-in is tried
        // only when n0_2.d is false, and the panel update follows it.
        lifecycleScope.launchWhenStarted {
            if (!com.google.common.collect.n0_2.d(requireContext())) {
                sessionChecker.signIn()
            }
            updateSignedOutState()
            viewModel.refresh()
        }
    }

}
