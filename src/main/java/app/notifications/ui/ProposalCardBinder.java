/*
 * Observer that fills a MaterialCardView from each NotificationProposal it receives for
 * NotificationProposalFragment. It sets the click handler, title and body text, then either loads
 * and shows the thumbnail or hides it.
 */
package app.notifications.ui;

import androidx.lifecycle.Observer;

import app.menu.MenuItemClickListener;

import com.google.android.material.card.MaterialCardView;
import com.solverex.app.R;
import com.solverex.app.common.ui.KinnImageView;
import com.solverex.app.common.ui.KinnTextView;
import com.solverex.app.notifications.model.NotificationProposal;

import kotlin.jvm.internal.Intrinsics;

public final class ProposalCardBinder implements Observer {
    /**
     * Both fields are held as Object and cast on each change, so fragment must be a
     * NotificationProposalFragment or onChanged throws ClassCastException.
     */
    public final Object card;
    public final Object fragment;

    public ProposalCardBinder(MaterialCardView materialCardView, Object obj) {
        this.fragment = obj;
        this.card = materialCardView;
    }

    @Override
    public final void onChanged(Object obj) {
        MaterialCardView materialCardView = (MaterialCardView) this.card;
        NotificationProposalFragment notificationProposalFragment = (NotificationProposalFragment) this.fragment;
        NotificationProposal notificationProposal = (NotificationProposal) obj;
        int flags = NotificationProposalFragment.DEFAULT_FLAGS2;
        Intrinsics.checkNotNullParameter(notificationProposalFragment, "this$0");
        // The listener is replaced on every emission, so a click always refers to the latest
        // proposal.
        materialCardView.setOnClickListener(new MenuItemClickListener(notificationProposalFragment, 1, notificationProposal));
        ((KinnTextView) materialCardView.findViewById(R.id.title)).setText(notificationProposal.getTitle());
        ((KinnTextView) materialCardView.findViewById(R.id.body)).setText(notificationProposal.getBody());
        KinnImageView kinnImageView = (KinnImageView) materialCardView.findViewById(R.id.thumbnail);
        String thumbnailUri = notificationProposal.getThumbnailUri();
        // A null or empty URI hides the thumbnail with GONE (8) and returns before any image load.
        if (thumbnailUri == null || thumbnailUri.length() == 0) {
            kinnImageView.setVisibility(8);
            return;
        }
        // Uses notification_card_thumbnail_size for both width and height, then sets VISIBLE (0)
        // to undo an earlier GONE.
        kinnImageView.loadImage(notificationProposal.getThumbnailUri(), notificationProposalFragment.requireContext().getResources().getDimensionPixelSize(R.dimen.notification_card_thumbnail_size), notificationProposalFragment.requireContext().getResources().getDimensionPixelSize(R.dimen.notification_card_thumbnail_size));
        kinnImageView.setVisibility(0);
    }
}
