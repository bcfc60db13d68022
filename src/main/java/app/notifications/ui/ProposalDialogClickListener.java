package app.notifications.ui;

import android.content.DialogInterface;

import app.notifications.viewmodel.NotificationProposalViewModel;

/**
 * Any dialog button approves the proposal; which is not consulted.
 */
public final class ProposalDialogClickListener implements DialogInterface.OnClickListener {
    public final NotificationProposalFragment fragment;

    public ProposalDialogClickListener(NotificationProposalFragment notificationProposalFragment) {
        this.fragment = notificationProposalFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        NotificationProposalFragment notificationProposalFragment = this.fragment;
        NotificationProposalViewModel viewModel = notificationProposalFragment.getViewModel();
        String clientId = com.bumptech.glide.j_2.g(notificationProposalFragment.requireContext());
        String proposalId = notificationProposalFragment.getProposalId();
        Long startTimestamp = notificationProposalFragment.getViewModel().getStartTimestamp().getValue();
        Long endTimestamp = notificationProposalFragment.getViewModel().getEndTimestamp().getValue();
        // The work runs in the view model's scope.
        viewModel.approve(clientId, proposalId, startTimestamp, endTimestamp);
    }
}
