/*
 * One listener class serves three clicks, picked by variant with target cast to the expected type.
 * Variant 0 handles the search bar's back button, and variant 1 passes the client id and proposal
 * id to the proposal view model's requestAlternative. Any other value asks a web fragment to
 * dismiss.
 */
package app.core;

import android.view.View;

import app.notifications.ui.NotificationProposalFragment;
import app.notifications.viewmodel.NotificationProposalViewModel;
import app.web.fragment.WebFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ToolbarClickHandler implements View.OnClickListener {
    // Selects which click action runs.
    public final int variant;
    public final Object target;

    public ToolbarClickHandler(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                SearchBarController searchBarController = (SearchBarController) this.target;
                Intrinsics.checkNotNullParameter(searchBarController, "this$0");
                // In SEARCH state the click only toggles the expand state. Otherwise it is passed
                // to the stored clickListener with backButton as the view, and ignored when no
                // listener is set.
                if (searchBarController.state.getValue() == SearchBarController.SearchBarState.SEARCH) {
                    searchBarController.updateExpandState();
                    return;
                }
                View.OnClickListener onClickListener = searchBarController.clickListener;
                if (onClickListener != null) {
                    onClickListener.onClick(searchBarController.backButton);
                    return;
                }
                return;
            case 1:
                NotificationProposalFragment notificationProposalFragment = (NotificationProposalFragment) this.target;
                int proposalFlags = NotificationProposalFragment.DEFAULT_FLAGS2;
                Intrinsics.checkNotNullParameter(notificationProposalFragment, "this$0");
                NotificationProposalViewModel viewModel = notificationProposalFragment.getViewModel();
                // The client id is looked up from the fragment's context and the proposal id comes
                // from the fragment. A null proposal id throws NullPointerException before
                // requestAlternative runs.
                String clientId = com.bumptech.glide.j_2.g(notificationProposalFragment.requireContext());
                String proposalId = notificationProposalFragment.getProposalId();
                viewModel.getClass();
                Intrinsics.checkNotNullParameter(proposalId, "notificationProposalId");
                viewModel.requestAlternative(clientId, proposalId);
                return;
            default:
                WebFragment webFragment = (WebFragment) this.target;
                Intrinsics.checkNotNullParameter(webFragment, "this$0");
                webFragment.onDismissRequested();
                return;
        }
    }
}
