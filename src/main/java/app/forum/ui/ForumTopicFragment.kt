/*
 * Shows one forum topic as an expanded sheet: topicViewModel fetches pages of posts, and several
 * observers of its single state LiveData each redraw one part (author header, list refresh
 * indicator, reply count, like button, like count, topic stats). Scrolling near the end asks
 * pagingCallback, which reads the repository's next page and fetches it. Tapping a post builds a
 * per-post option list and shows it in a dialog, and postMenuDelegate reacts to blocks and
 * deletions by refetching from the first page or closing the sheet. Most dependencies are lazy
 * because they need requireContext() or requireArguments(), so they must first be read after the
 * fragment is attached. View fields are lateinit and exist only after onViewCreated.
 */
package app.forum.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.EventLogger as KinnLogger
import app.core.NavigationController
import app.graphics.ShapeFactory
import app.interaction.AnimatedClickListener
import app.interaction.AnimatedFocusListener
import app.network.ApiUtils
import app.network.UiUtils
import app.observers.LikeCountObserver
import app.observers.LikeObserver
import app.sheet.ExpandedSheetFragment
import app.theme.ThemeColors
import app.widget.LoadMoreScrollListener
import app.ui.ReplyCountObserver
import app.ui.SwipeRefreshObserver
import app.forum.viewmodel.ForumTopicViewModel
import app.forum.viewmodel.ForumViewModel
import app.forum.ui2.CoverPostViewHolder
import app.forum.ui2.ForumPostAdapter
import app.forum.ui2.PostViewHolder
import com.solverex.app.R
import com.solverex.app.common.ui.KinnEditText
import com.solverex.app.common.ui.KinnImageView
import com.solverex.app.common.ui.KinnSwipeRefreshLayout
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.forum.model.ForumModelTransformations
import com.solverex.app.forum.model.ForumPost
import forum.actions.ForumLikeController
import forum.actions.ForumMoreOptionsController
import forum.actions.MoreOptionsClickListener
import api.ForumRepository
import kotlinx.coroutines.launch
import view.iteration.ViewUtils

class ForumTopicFragment : ExpandedSheetFragment(R.layout.fragment_forum_topic) {
  /**
   * The !! throws when the "TOPIC_ID" argument is missing, so every launch must supply it.
   */
  val topicId: String by lazy {
    requireArguments().getString("TOPIC_ID")!!
  }

  /**
   * Defaults to false when the launcher did not pass the flag.
   */
  private val shouldShowKeyboard: Boolean by lazy {
    requireArguments().getBoolean("SHOULD_SHOW_KEYBOARD_ON_LAUNCH", false)
  }

  /**
   * Walks down the baseContext chain until a context implementing NavigationController is found.
   * For example, if the fragment's context is an activity that implements it, the first check
   * returns it. If the chain reaches a context that is not a ContextWrapper, error() throws
   * IllegalStateException.
   */
  internal val navigationController: NavigationController by lazy {
    var currentContext: Context = requireContext()
    while (currentContext is ContextWrapper) {
      if (currentContext is NavigationController) {
        return@lazy currentContext
      }

      currentContext = currentContext.baseContext
    }

    error("Unable to get an instance of NavigationController")
  }

  /**
   * Scoped to the activity, so other fragments in the same activity share this instance and its
   * user data.
   */
  val userViewModel: ForumViewModel by lazy {
    ViewModelProvider(requireActivity(), ForumViewModel.Factory(
      requireContext(),
    )).get(ForumViewModel::class.java)
  }

  /**
   * Scoped to this fragment, so it is not shared with other topic screens.
   */
  val topicViewModel: ForumTopicViewModel by lazy {
    ViewModelProvider(this, ForumTopicViewModel.Factory(
      requireContext(),
    )).get(ForumTopicViewModel::class.java)
  }

  /**
   * Built with postMenuDelegate so that block and delete results come back to this fragment.
   */
  val postMenu: ForumMoreOptionsController by lazy {
    ForumMoreOptionsController(requireContext(), childFragmentManager, postMenuDelegate)
  }

  internal val reportDialog: ForumLikeController by lazy {
    ForumLikeController(requireContext())
  }

  /**
   * Each read wraps the same reportDialog instance in a new, already-initialized Lazy.
   */
  internal val likeController get() = lazyOf(reportDialog)

  internal val forumApi: ForumRepository by lazy {
    ApiUtils
      .createForumRetrofit(requireContext(), true)
      .create(ForumRepository::class.java)
  }

  /**
   * Held by the fragment, so it outlives each view; onDestroyView detaches it from the old
   * RecyclerView.
   */
  private val layoutManager by lazy {
    LinearLayoutManager(requireContext())
  }

  /**
   * Lazy so that it can pass the listener objects declared below. An eager initializer would run
   * before those properties are set and pass null.
   */
  internal val postAdapter by lazy {
    ForumPostAdapter(requireContext(), coverPostActionListener, postActionListener)
  }

  private val paginationListener: LoadMoreScrollListener by lazy {
    LoadMoreScrollListener(layoutManager, pagingCallback)
  }

  private val coverPostActionListener =
    object : CoverPostViewHolder.CoverPostActionListener {
      override fun onDoubleTap() {
        // A double tap on the cover post does the same thing as the like button.
        toggleAuthorPostLike()
      }

      override fun onLinkClicked(url: String): Unit = navigationController.openRoute(url)
    }

  private val postActionListener =
    object : PostViewHolder.PostActionListener {
      override fun onPostClick(post: ForumPost) {
        val menu = postMenu
        val user = userViewModel.getUser()
        val options = ArrayList<ForumMoreOptionsController.MoreOption>()
        // && binds tighter than ||, so DELETE is offered to the author when post.canDelete is
        // true, and to an admin on any post.
        if (post.username == user.username && post.canDelete || user.isAdmin) {
          options.add(ForumMoreOptionsController.MoreOption.DELETE)
        }
        if (post.username != user.username) {
          options.add(ForumMoreOptionsController.MoreOption.REPORT)
        }
        if (post.username != user.username) {
          val ignoredUsernames = user.ignoredUsernames
          // A null ignore list makes the safe call yield null, which is != true, so it counts as
          // not ignored; admins' posts never get BLOCK.
          if (ignoredUsernames?.contains(post.username) != true && !post.isAdmin) {
            options.add(ForumMoreOptionsController.MoreOption.BLOCK)
          }
        }
        // The menu only opens when at least one action applies to this post.
        if (options.isNotEmpty()) {
          val builder = AlertDialog.Builder(menu.context)
          // Titles keep the order of options, so the click listener can map a tapped index back to
          // its option.
          val titles = options.map { menu.context.getString(it.titleRes) }.toTypedArray()
          builder.setItems(titles, MoreOptionsClickListener(options, menu, post, user)).show()
        }
      }
    }

  private val pagingCallback =
    object : LoadMoreScrollListener.PagingCallback {
      // While a fetch is running this reports true, so the scroll listener does not start a second
      // load.
      override fun isLoading(): Boolean = topicViewModel.repository.isLoading

      // Paging stops once the repository has no next page.
      override fun hasMoreItems(): Boolean = topicViewModel.repository.nextPage() != null

      override fun loadMore() {
        topicViewModel.fetch(topicId, topicViewModel.repository.nextPage())
      }
    }

  private val postMenuDelegate =
    object : ForumMoreOptionsController.Delegate {
      override fun onUsernameSelected(blockedUsername: String) {
        topicViewModel.fetch(topicId, null)

        // The first post in the state list is taken as the topic's opening post. getOrNull(0)
        // yields null on an empty list, so the author is null and the comparison below is false.
        val author = topicViewModel.state.value?.getOrNull(0)?.let { with(ForumModelTransformations) { it.getAuthor() } }
        // Blocking the topic's own author also refreshes the user and closes the sheet.
        if (blockedUsername == author?.username) {
          userViewModel.refresh()
          onDismissRequested()
        }
      }

      override fun onPostDeleted() {
        // Deleting a reply reloads the topic from the first page.
        topicViewModel.fetch(topicId, null)
      }

      // Deleting the topic closes it instead of reloading it.
      override fun onTopicDeleted() {
        userViewModel.refresh()
        onDismissRequested()
      }
    }

  // Views

  internal lateinit var emojiContainer: View
  /**
   * These are set in onViewCreated. Reading one earlier throws
   * UninitializedPropertyAccessException.
   */
  internal lateinit var ufiContainer: View
  lateinit var commentEditText: KinnEditText
  internal lateinit var postButton: KinnTextView

  override fun onDestroyView() {
    // Detaches the shared layout manager so the next view can take it.
    requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = null
    // The RecyclerView is looked up before super.onDestroyView() tears the view down.
    super.onDestroyView()
  }

  /**
   * Wires header, list, refresh, emoji shortcuts, like and reply bar, comment box and post button,
   * then starts the first fetch and logs an impression.
   */
  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)

    val avatarSize = requireContext().resources.getDimensionPixelSize(R.dimen.forum_avatar_size_large)

    val authorHeader = requireView().findViewById<View>(R.id.author_header)
    val authorAvatar = authorHeader.findViewById<KinnImageView>(R.id.author_avatar)
    val authorUsername = authorHeader.findViewById<KinnTextView>(R.id.author_name)
    val authorAdminBadge = authorHeader.findViewById<ImageView>(R.id.admin_badge)
    val authorReplyTimestamp = authorHeader.findViewById<KinnTextView>(R.id.creation_timestamp)
    authorReplyTimestamp.setTextColor(ThemeColors.scrim)

    val moreButton = authorHeader.findViewById<ImageView>(R.id.more_button)

    // commentEditText is assigned later in this method, but the click can only run after setup has
    // finished.
    authorHeader.findViewById<ImageView>(R.id.back_button).setOnClickListener { UiUtils.hideKeyboard(commentEditText); onDismissRequested() }

    topicViewModel.state.observe(
      viewLifecycleOwner,
      PostAuthorObserver(authorAvatar, this, avatarSize, authorUsername, authorAdminBadge, authorReplyTimestamp, moreButton),
    )

    val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
    // The same layoutManager and paginationListener instances are attached again each time the
    // view is recreated.
    recyclerView.layoutManager = layoutManager
    recyclerView.adapter = postAdapter
    recyclerView.addOnScrollListener(paginationListener)

    val swipeRefreshLayout = requireView().findViewById<KinnSwipeRefreshLayout>(R.id.recycler_view_container)
    swipeRefreshLayout.setOnRefreshListener {
      // Pull-to-refresh reloads from the first page by passing a null page.
      topicViewModel.fetch(topicId, null)
    }
    topicViewModel.state.observe(viewLifecycleOwner, SwipeRefreshObserver(swipeRefreshLayout, this))

    emojiContainer = requireView().findViewById(R.id.emoji_container)

    val partyEmoji = emojiContainer.findViewById<KinnTextView>(R.id.party_emoji)
    // Each emoji chip appends its own text to the end of the comment field.
    partyEmoji.setOnClickListener { commentEditText.append(partyEmoji.text) }

    val clapEmoji = emojiContainer.findViewById<KinnTextView>(R.id.clap_emoji)
    clapEmoji.setOnClickListener { commentEditText.append(clapEmoji.text) }

    val fireEmoji = emojiContainer.findViewById<KinnTextView>(R.id.fire_emoji)
    fireEmoji.setOnClickListener { commentEditText.append(fireEmoji.text) }

    val heartEmoji = emojiContainer.findViewById<KinnTextView>(R.id.heart_emoji)
    heartEmoji.setOnClickListener { commentEditText.append(heartEmoji.text) }

    ufiContainer = requireView().findViewById<View>(R.id.ufi_container)

    val replyCount = ufiContainer.findViewById<KinnTextView>(R.id.reply_count)
    topicViewModel.state.observe(viewLifecycleOwner, ReplyCountObserver(this, replyCount))

    val likeButton = ufiContainer.findViewById<ImageView>(R.id.like_button)
    topicViewModel.state.observe(viewLifecycleOwner, LikeObserver(likeButton))
    // The like button and a double tap on the cover post both call toggleAuthorPostLike().
    likeButton.setOnClickListener { toggleAuthorPostLike() }

    val likeCount = ufiContainer.findViewById<KinnTextView>(R.id.like_count)
    topicViewModel.state.observe(viewLifecycleOwner, LikeCountObserver(2, likeCount))

    val commentBox = requireView().findViewById<KinnEditText>(R.id.comment_box)
    commentBox.background =
      GradientDrawable()
        .apply {
          shape = GradientDrawable.RECTANGLE
          // The largest possible radius makes the ends fully round, giving a pill shape.
          cornerRadius = Float.MAX_VALUE
          setColor(ContextCompat.getColor(commentBox.context, R.color.black_5))
        }
    commentBox.typeface = Typeface.DEFAULT
    commentBox.onFocusChangeListener = AnimatedFocusListener(1, this)
    // The back action in the comment field only clears its focus.
    commentBox.setOnBackClickListener(ClearCommentFocusAction(this))
    commentBox.addTextChangedListener(PostButtonWatcher(this, commentBox))
    // This is the only assignment of commentEditText. The back button, emoji and keyboard
    // callbacks all read it.
    commentEditText = commentBox

    postButton = requireView().findViewById(R.id.post_button)
    postButton.background =
      ShapeFactory
        .createShape(GradientDrawable.RECTANGLE)
        .apply {
          cornerRadius = requireContext().resources.getDimensionPixelSize(R.dimen.corner_radius_infinity).toFloat()
          setColor(ThemeColors.gray)
        }
    postButton.setTextColor(ThemeColors.black)
    postButton.setOnClickListener(AnimatedClickListener(2, this))

    // On every post list change, the first post's like count and liked state and the number of
    // loaded post ids are pushed to the activity-scoped view model. An empty list pushes nothing.
    topicViewModel.state.observe(viewLifecycleOwner) { posts -> posts.firstOrNull()?.let { userViewModel.updateTopicStats(topicId, topicViewModel.repository.postIds.size, it.getLikeCount(), it.isLiked()) } }
    // Runs in the fragment's lifecycleScope, which is tied to the fragment rather than to its
    // view.
    lifecycleScope.launch { setUpEventObservers() }
    userViewModel.user.observe(viewLifecycleOwner) { onboardingFlow(it) }

    // The initial load starts from the first page.
    topicViewModel.fetch(topicId, null)

    val analyticsContext = requireContext()
    val attributes = KinnLogger.buildCommonAttributes(analyticsContext)
    attributes["forum_user_id"] = userViewModel.getUser().id
    // The !! throws NullPointerException when this lookup returns null, which aborts the rest of
    // onViewCreated.
    attributes["forum_category_id"] = com.bumptech.glide.j_2.l(analyticsContext)!!.categoryId
    attributes["forum_topic_id"] = topicId
    KinnLogger.logAnalyticsEvent(
      analyticsContext,
      "forum_topic_impression",
      attributes,
    )

    // Open the keyboard once all views are set up.
    if (shouldShowKeyboard) {
      // Only when the launcher asked for it, the runnable is posted on the comment field and shows
      // the keyboard for it.
      ViewUtils.postRunnable(commentEditText, HideKeyboardRunnable(commentEditText))
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    // The window can be null here, and in that case no animation style is set.
    dialog.window?.attributes?.windowAnimations = R.style.push_animation
    return dialog
  }

  companion object {
    const val ZERO = 0
  }

  private class HideKeyboardRunnable(
    private val view: View,
  ) : Runnable {
    /**
     * Shows the soft keyboard for the given view when run.
     */
    override fun run(): Unit = UiUtils.showKeyboard(view)
  }
}
