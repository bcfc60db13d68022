/*
 * One LiveData Observer class serves three screens, selected by kind. Kind 0 watches the cart and
 * cancels Callatro notifications once it holds no items. Kind 1 passes each forum user update into
 * the onboarding flow of a topic. Any other value binds a loaded poll and swaps the loading
 * spinner for the poll view. The value given to onChanged is cast to the type its kind expects, so
 * the owner and the observed data must match.
 */
package app.ui2;

import android.view.View;

import androidx.lifecycle.Observer;

import app.layout.adapter.PollViewHolder;

import com.solverex.app.MainActivity;
import com.solverex.app.cart.model.Cart;
import com.solverex.app.forum.model.ForumUser;
import com.solverex.app.poll.model.Poll;

import app.forum.ui.ForumTopicFragment;
import app.forum.ui.OnboardingFlowCoroutineKt;

import poll.PollFragment;

import app.session.SessionNotificationHelperKt;

import kotlin.jvm.internal.Intrinsics;

public final class ValueObserver implements Observer {
    /**
     * Selects the branch in onChanged; every value other than 0 and 1 selects the poll branch.
     */
    public final int kind;
    public final Object owner;

    public ValueObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.owner;
                Cart cart = (Cart) value;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Callatro notifications are cancelled only once the cart is empty.
                if (cart.getItemCount() == 0) {
                    SessionNotificationHelperKt.cancelCallatroNotifications(mainActivity);
                }
                return;
            case 1:
                ForumTopicFragment forumTopicFragment = (ForumTopicFragment) this.owner;
                ForumUser forumUser = (ForumUser) value;
                int topicFlag = ForumTopicFragment.ZERO;
                Intrinsics.checkNotNullParameter(forumTopicFragment, "this$0");
                // The forum user goes through without a null check, so how a missing user is
                // handled is up to onboardingFlow.
                OnboardingFlowCoroutineKt.onboardingFlow(forumTopicFragment, forumUser);
                return;
            default:
                PollFragment pollFragment = (PollFragment) this.owner;
                Poll poll = (Poll) value;
                int pollFlag = PollFragment.POLL_FLAG;
                Intrinsics.checkNotNullParameter(pollFragment, "this$0");
                PollViewHolder pollViewHolder = pollFragment.pollViewHolder;
                if (pollViewHolder != null) {
                    // The poll must be non-null; a null value throws before anything is bound.
                    Intrinsics.checkNotNullExpressionValue(poll, "it");
                    // Binding happens before the views are switched, so the poll view becomes
                    // visible with its content already in place.
                    pollViewHolder.bind(poll);
                    View loadingView = pollFragment.loadingSpinner;
                    if (loadingView != null) {
                        // 8 hides the spinner (View.GONE) and 0 then shows the poll view
                        // (View.VISIBLE); if pollView is unset, the spinner is already hidden when
                        // the exception is thrown.
                        loadingView.setVisibility(8);
                        View pollView = pollFragment.pollView;
                        if (pollView != null) {
                            pollView.setVisibility(0);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("pollView");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingSpinner");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("pollViewHolder");
                    throw null;
                }
        }
    }
}
