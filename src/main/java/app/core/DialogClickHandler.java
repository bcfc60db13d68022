/*
 * Five click actions share one listener class, picked by variant with target cast to the type that
 * case uses. Variant 0 calls setLoading(false) through the search bar's lazily created navigation
 * controller, and variant 1 requests sign-in with the onboarding fragment's result listener.
 * Variant 2 asks for confirmation before acting on a notification proposal, and variant 3 hands
 * back handling to a confirmation screen. Any other value opens the cart from a web fragment.
 */
package app.core;

import android.app.AlertDialog;
import android.view.View;

import com.solverex.app.R;

import app.forum.ui.ForumOnboardingFragment;
import app.notifications.ui.NotificationProposalFragment;
import app.notifications.ui.ProposalDialogClickListener;
import app.onboarding.fragments.ConfirmationFragment2;
import app.web.fragment.WebFragment;
import kotlin.jvm.internal.Intrinsics;

public final class DialogClickHandler implements View.OnClickListener {
    // Selects which click action runs.
    public final int variant;
    public final Object target;

    public DialogClickHandler(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            // In every case a null target passes the cast and then throws NullPointerException
            // from checkNotNullParameter.
            case 0:
                SearchBarController searchBarController = (SearchBarController) this.target;
                Intrinsics.checkNotNullParameter(searchBarController, "this$0");
                ((NavigationController) searchBarController.navigationControllerLazy.getValue()).setLoading(false);
                return;
            case 1:
                ForumOnboardingFragment forumOnboardingFragment = (ForumOnboardingFragment) this.target;
                int onboardingDefault = ForumOnboardingFragment.defaultValue;
                Intrinsics.checkNotNullParameter(forumOnboardingFragment, "this$0");
                forumOnboardingFragment.getNavigationController().requestSignIn(forumOnboardingFragment.getSignInResultListener());
                return;
            case 2:
                final NotificationProposalFragment notificationProposalFragment = (NotificationProposalFragment) this.target;
                int proposalFlags = NotificationProposalFragment.DEFAULT_FLAGS2;
                Intrinsics.checkNotNullParameter(notificationProposalFragment, "this$0");
                // Nothing happens to the proposal until the confirm button is pressed, which runs
                // ProposalDialogClickListener. The cancel button has a null listener, so it only
                // closes the dialog.
                new AlertDialog.Builder(notificationProposalFragment.requireContext()).setMessage(R.string.notification_proposal_confirm_dialog).setPositiveButton(R.string.confirm, new ProposalDialogClickListener(notificationProposalFragment)).setNegativeButton(R.string.cancel, null).show();
                return;
            case 3:
                ConfirmationFragment2 confirmationFragment2 = (ConfirmationFragment2) this.target;
                Intrinsics.checkNotNullParameter(confirmationFragment2, "this$0");
                confirmationFragment2.handleBack();
                return;
            default:
                WebFragment webFragment = (WebFragment) this.target;
                Intrinsics.checkNotNullParameter(webFragment, "this$0");
                webFragment.getNavigationController().openCart();
                return;
        }
    }
}
