/*
 * Routes a click by kind. Kind 0 starts the composer's add-photo flow in a coroutine, and any
 * other kind asks the notification proposal feed to dismiss itself. The shared target field is
 * cast to whichever fragment type the kind needs.
 */
package app.forum.ui;

import android.view.View;

import app.notifications.ui.NotificationProposalFeedFragment;
import app.sheet.ExpandedSheetFragment;

public final class ViewClickListener implements android.view.View.OnClickListener {
    // 0: add a photo in the composer; otherwise: dismiss the proposal feed
    public final int kind;
    public final ExpandedSheetFragment target;

    public ViewClickListener(ExpandedSheetFragment ref, int k) {
        this.kind = k;
        this.target = ref;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ForumEditComposerFragment fragment = (ForumEditComposerFragment) this.target;
                // The coroutine runs in the fragment's lifecycle scope, so it is cancelled when
                // that lifecycle is destroyed, and onClick returns without waiting for it.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> AddPhotoCoroutineKt.addPhoto(fragment, c));
                return;
            default:
                NotificationProposalFeedFragment fragment2 = (NotificationProposalFeedFragment) this.target;
                fragment2.onDismissRequested();
                return;
        }
    }
}
