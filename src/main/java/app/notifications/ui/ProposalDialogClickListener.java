/*
 * Dialog click handler for NotificationProposalFragment that approves the displayed proposal
 * through its view model, whatever button was pressed.
 */
package app.notifications.ui;

import android.content.DialogInterface;

import app.notifications.viewmodel.NotificationProposalViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class ProposalDialogClickListener implements DialogInterface.OnClickListener {
    public final NotificationProposalFragment fragment;

    public ProposalDialogClickListener(NotificationProposalFragment notificationProposalFragment) {
        this.fragment = notificationProposalFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        NotificationProposalFragment notificationProposalFragment = this.fragment;
        int flags = NotificationProposalFragment.DEFAULT_FLAGS2;
        Intrinsics.checkNotNullParameter(notificationProposalFragment, "this$0");
        NotificationProposalViewModel viewModel = notificationProposalFragment.getViewModel();
        // The client id is whatever com.bumptech.glide.j_2.g returns for the fragment's context.
        String clientId = com.bumptech.glide.j_2.g(notificationProposalFragment.requireContext());
        String proposalId = notificationProposalFragment.getProposalId();
        // Both timestamps are the current LiveData values, which are null when no value has been
        // set; they are passed to approve unchanged.
        Long startTimestamp = notificationProposalFragment.getViewModel().getStartTimestamp().getValue();
        Long endTimestamp = notificationProposalFragment.getViewModel().getEndTimestamp().getValue();
        viewModel.getClass();
        // A null proposal id throws here, before approve runs.
        Intrinsics.checkNotNullParameter(proposalId, "notificationProposalId");
        viewModel.approve(clientId, proposalId, startTimestamp, endTimestamp);
    }
}
