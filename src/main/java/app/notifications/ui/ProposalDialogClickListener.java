package app.notifications.ui;

import android.content.DialogInterface;

import app.notifications.viewmodel.ApproveProposalCoroutine;
import app.notifications.viewmodel.NotificationProposalViewModel;

import coroutines.CoroutineLauncher;

import support.ViewModelKtx;

import ui.i;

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
        int flags = NotificationProposalFragment.DEFAULT_FLAGS2;
        i.f(notificationProposalFragment, "this$0");
        NotificationProposalViewModel viewModel = notificationProposalFragment.getViewModel();
        String clientId = com.bumptech.glide.j_2.g(notificationProposalFragment.Z());
        String proposalId = (String) notificationProposalFragment.proposalId.getValue();
        Long startTimestamp = notificationProposalFragment.getViewModel().startTimestamp.d();
        Long endTimestamp = notificationProposalFragment.getViewModel().endTimestamp.d();
        viewModel.getClass();
        i.f(proposalId, "notificationProposalId");
        // The null and 0 arguments with mask 3 take the defaults for the two parameters after the
        // scope. The work runs in the view model's scope.
        CoroutineLauncher.launch$default(ViewModelKtx.getScope(viewModel), null, 0, new ApproveProposalCoroutine(viewModel, clientId, proposalId, startTimestamp, endTimestamp, null), 3);
    }
}
