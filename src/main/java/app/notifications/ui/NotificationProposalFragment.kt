/*
 * Shows one notification proposal in an expanded sheet. The sheet has a preview card, a targeting
 * label, editable send and auto-archive times, and approve and alternative-request buttons. The
 * view model is the shared state: its feed drives the card and label, and its start and end
 * timestamps drive the time labels. The time-selection handlers write those timestamps back
 * through this fragment. Three event flows from the view model dismiss the sheet, update badge
 * counts or refresh navigation while the fragment is started. The proposal itself is fetched once
 * the view exists.
 */
package app.notifications.ui

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.binders.TargetingLabelBinder
import app.core.ClickHandler
import app.core.DialogClickHandler
import app.core.HeaderBinder
import app.core.MenuClickHandler
import app.core.NavigationController
import app.core.ToolbarClickHandler
import app.forum.ui.BindingObserver
import app.forum.ui.ShareOrActionClickListener
import app.notifications.viewmodel.NotificationProposalViewModel
import app.notifications.viewmodel.ProposalExceptionHandler
import app.sheet.ExpandedSheetFragment
import app.theme.ThemeColors
import app.ui.ArchiveTimeBinder
import app.ui.listeners.MultiActionClickListener
import com.google.android.material.card.MaterialCardView
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnTextView
import kotlinx.coroutines.launch

class NotificationProposalFragment :
  ExpandedSheetFragment(R.layout.fragment_notification_proposal) {

  /**
   * Lazy because requireContext() only works once the fragment is attached. The handlers read and
   * write the timestamps through this property, so it must be first touched while attached.
   */
  val viewModel by lazy {
    val provider = NotificationProposalViewModel.Factory(requireContext())
    ViewModelProvider(this, provider).get(NotificationProposalViewModel::class.java)
  }

  val proposalId by lazy {
    // Throws if the fragment was created without this argument; the fetch below relies on it being
    // non-null.
    requireArguments().getString("NOTIFICATION_PROPOSAL_ID")!!
  }

  // Walks up the wrapped contexts until the hosting NavigationController is found.
  val navigationController: NavigationController by lazy {
    var currentContext: Context = requireContext()
    while (currentContext is ContextWrapper) {
      if (currentContext is NavigationController) {
        return@lazy currentContext
      }
      currentContext = currentContext.baseContext
    }
    // Reached when the context chain runs out of wrappers without meeting a NavigationController,
    // so any later use of this property fails.
    throw IllegalStateException("Unable to get an instance of NavigationController")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val toolbar = requireView().findViewById<ConstraintLayout>(R.id.action_bar)
    val title = R.string.notification_proposal_title
    val onClickListener = ShareOrActionClickListener(2, this)
    val endPrimaryButton = HeaderBinder.ButtonSpec(iconRes = R.drawable.icon_x, onClick = onClickListener)
    HeaderBinder(toolbar, titleRes = title, endPrimaryButton = endPrimaryButton)

    val cardView = requireView().findViewById<MaterialCardView>(R.id.notification_card)
    cardView.setCardBackgroundColor(ThemeColors.gray())

    // The card and the targeting label observe the same feed, so both refresh from one fetch
    // result.
    viewModel.feed.observe(viewLifecycleOwner, ProposalCardBinder(cardView, this))

    val targetingLabel = requireView().findViewById<KinnTextView>(R.id.targeting_label)
    viewModel.feed.observe(viewLifecycleOwner, TargetingLabelBinder(targetingLabel, this))

    val sendTimeContainer = requireView().findViewById<LinearLayout>(R.id.send_time_container)
    sendTimeContainer.setOnClickListener(
      ClickHandler(
        2, this)
    )

    val sendTimeLabel = requireView().findViewById<KinnTextView>(R.id.send_time_label)
    val sendTimeIcon = requireView().findViewById<ImageView>(R.id.send_time_icon)
    // The label follows startTimestamp, so a time accepted by SendTimeSelectedHandler shows here
    // without further wiring.
    viewModel.startTimestamp.observe(
      viewLifecycleOwner, BindingObserver(sendTimeLabel, this, sendTimeIcon)
    )

    val archiveTimeContainer = requireView().findViewById<LinearLayout>(R.id.auto_archive_container)
    archiveTimeContainer.setOnClickListener(MultiActionClickListener(2, this))

    val archiveTimeLabel = requireView().findViewById<KinnTextView>(R.id.auto_archive_label)
    val archiveTimeIcon = requireView().findViewById<ImageView>(R.id.auto_archive_icon)
    // The label follows endTimestamp, which AutoArchiveTimeSelectedHandler sets only when the pick
    // is after the start time.
    viewModel.endTimestamp.observe(
      viewLifecycleOwner, ArchiveTimeBinder(archiveTimeLabel, this, archiveTimeIcon))

    val expandedSheetStateChooser = requireView().findViewById<KinnButton>(R.id.request_alternative_button)
    expandedSheetStateChooser.setOnClickListener(ToolbarClickHandler(1, this))

    val flatBannerConfig = requireView().findViewById<KinnButton>(R.id.approve_button)
    flatBannerConfig.setOnClickListener(DialogClickHandler(2, this))

    val viewAll = requireView().findViewById<KinnTextView>(R.id.view_all_button)
    viewAll.setOnClickListener(
      MenuClickHandler(
        3, this)
    )

    // launchWhenStarted suspends collection while the fragment is below STARTED, so events are
    // handled only while it is visible.
    lifecycleScope.launchWhenStarted {
      // An approval event closes the sheet.
      viewModel.approveEvents.collect {
        onDismissRequested()
      }
    }

    lifecycleScope.launchWhenStarted {
      viewModel.loadingEvents.collect {
        navigationController.setBadgeCounts()
      }
    }

    lifecycleScope.launchWhenStarted {
      viewModel.doneEvents.collect {
        navigationController.refresh()
      }
    }

    val lifecycleInfoLogger = com.bumptech.glide.j_2.g(requireContext())

    // Launched in viewModelScope, so the fetch runs until the view model is cleared rather than
    // the view. Failures go to ProposalExceptionHandler instead of crashing the coroutine.
    viewModel.viewModelScope.launch(ProposalExceptionHandler(viewModel)) {
      viewModel.repository.fetch(lifecycleInfoLogger, proposalId)
    }
  }

  companion object {
    /** Read by the Java click and result callbacks; it holds no setting. */
    const val DEFAULT_FLAGS2 = 0
  }
}
