/*
 * Dispatches a click to one of two handlers chosen by kind. Kind 0 opens the post menu for a forum
 * user in a topic, and every other kind passes a product impression's URL to a card click
 * listener.
 */
package app.forum.ui;

import android.view.View;

import forum.actions.ForumMoreOptionsController;
import com.solverex.app.forum.model.ForumUser;
import com.solverex.app.callatro.model.ProductImpression;
import app.callatro.ui.ProductCardViewHolder;

public final class PostClickListener implements android.view.View.OnClickListener {
    // 0: author options in a forum topic; otherwise: opening a product link
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * The arguments come in the order target, kind, payload. Target and payload are only cast in
     * onClick, so their types must match the kind.
     */
    public PostClickListener(Object ref, int k, Object extra) {
        this.kind = k;
        this.target = ref;
        this.payload = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ForumTopicFragment target = (ForumTopicFragment) this.target;
                ForumUser payload = (ForumUser) this.payload;
                ((ForumMoreOptionsController) target.getPostMenu()).showOptions(target.getUserViewModel().currentUser(), payload, target.getTopicId());
                return;
            default:
                ProductCardViewHolder.ItemClickListener listener = (ProductCardViewHolder.ItemClickListener) this.target;
                ProductImpression model = (ProductImpression) this.payload;
                listener.onClick(model.getUrl());
                return;
        }
    }
}
