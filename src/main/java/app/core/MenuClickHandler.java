/*
 * Six click actions share one listener class, picked by variant with target cast to the type that
 * case uses. Variants 0, 1, 3 and 5 forward to a navigation controller to open the cart, hide
 * loading, open the proposal feed, or set loading to true. Variant 2 runs animations on an
 * expandable caption's three views, and variant 4 asks the sign-in fragment to dismiss.
 */
package app.core;

import android.view.View;

import app.forum.ui.ForumFragment;
import app.notifications.ui.NotificationProposalFragment;
import app.onboarding.fragments.SignInFragment;
import app.web.fragment.WebFragment;
import ui.text.ExpandableCaption;
import app.animation.ViewAnimationsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MenuClickHandler implements View.OnClickListener {
    // Selects which click action runs.
    public final int variant;
    public final Object target;

    public MenuClickHandler(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                SearchBarController searchBarController = (SearchBarController) this.target;
                // The controller comes from a lazy holder, so the first access creates it if it
                // does not exist yet.
                Intrinsics.checkNotNullParameter(searchBarController, "this$0");
                ((NavigationController) searchBarController.navigationControllerLazy.getValue()).openCart();
                return;
            case 1:
                ForumFragment forumFragment = (ForumFragment) this.target;
                int placeholder = ForumFragment.PLACEHOLDER;
                Intrinsics.checkNotNullParameter(forumFragment, "this$0");
                forumFragment.getNavigationController().hideLoading();
                return;
            case 2:
                ExpandableCaption expandableCaption = (ExpandableCaption) this.target;
                Intrinsics.checkNotNullParameter(expandableCaption, "this$0");
                // The expanded caption and the toggle view get the same three zero arguments,
                // while the truncated caption goes through animateAlpha with a target of 0.
                ViewAnimationsKt.animateTransform(expandableCaption.expandedCaption, 0.0f, 0.0f, 0.0f);
                ViewAnimationsKt.animateAlpha(expandableCaption.truncatedCaption, 0.0f);
                ViewAnimationsKt.animateTransform(expandableCaption.toggleView, 0.0f, 0.0f, 0.0f);
                return;
            case 3:
                NotificationProposalFragment notificationProposalFragment = (NotificationProposalFragment) this.target;
                int proposalFlags = NotificationProposalFragment.DEFAULT_FLAGS2;
                Intrinsics.checkNotNullParameter(notificationProposalFragment, "this$0");
                notificationProposalFragment.getNavigationController().openNotificationProposalFeed();
                return;
            case 4:
                SignInFragment signInFragment = (SignInFragment) this.target;
                int signInState = SignInFragment.UNSET_STATE;
                Intrinsics.checkNotNullParameter(signInFragment, "this$0");
                // Dismissal goes through the fragment's own onDismissRequested, the same call
                // ToolbarClickHandler makes on a WebFragment.
                signInFragment.onDismissRequested();
                return;
            default:
                WebFragment webFragment = (WebFragment) this.target;
                Intrinsics.checkNotNullParameter(webFragment, "this$0");
                // Passes true here, while DialogClickHandler's search-bar case passes false.
                webFragment.getNavigationController().setLoading(true);
                return;
        }
    }
}
