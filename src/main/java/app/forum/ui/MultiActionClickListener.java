/*
 * Click listener reused by four fragments, with the action code choosing both the owner type and
 * the behavior. Action 0 opens the avatar editor from the profile editor, action 1 leaves the
 * highlight viewer through a view model coroutine, action 2 closes the photo viewer, and any other
 * value closes sign-up. Owner must match the action's type or the cast throws ClassCastException.
 */
package app.forum.ui;

import android.os.Bundle;
import android.view.View;

import app.highlights.fragment.HighlightAlbumFragment;
import app.highlights.ExitViewerCoroutineKt;
import app.highlights.HighlightViewerViewModel;
import app.photo.PhotoViewerFragment;
import app.onboarding.fragments.SignUpFragment;
import kotlin.jvm.internal.Intrinsics;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int action;
    public final androidx.fragment.app.Fragment owner;

    public MultiActionClickListener(int i, androidx.fragment.app.Fragment fragment) {
        this.action = i;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                EditProfileFragment editProfileFragment = (EditProfileFragment) this.owner;
                int i = EditProfileFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(editProfileFragment, "this$0");
                Bundle bundle = new Bundle();
                // Arguments are filled and set before show, so the new editor has them when it is
                // created.
                bundle.putBoolean("IS_SKIPPABLE", true);
                EditAvatarFragment editAvatarFragment = new EditAvatarFragment();
                editAvatarFragment.setArguments(bundle);
                editAvatarFragment.show(editProfileFragment.getParentFragmentManager(), false);
                return;
            case 1:
                HighlightAlbumFragment highlightAlbumFragment = (HighlightAlbumFragment) this.owner;
                int i2 = HighlightAlbumFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(highlightAlbumFragment, "this$0");
                HighlightViewerViewModel viewModel = (HighlightViewerViewModel) highlightAlbumFragment.getAlbumViewModel();
                viewModel.getClass();
                // The exit runs in the view model's scope, so it outlives the album fragment's
                // view and is cancelled only when the view model is cleared.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> ExitViewerCoroutineKt.exitViewer(viewModel, c));
                return;
            case 2:
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.owner;
                Intrinsics.checkNotNullParameter(photoViewerFragment, "this$0");
                photoViewerFragment.onDismissRequested();
                return;
            default:
                SignUpFragment signUpFragment = (SignUpFragment) this.owner;
                Intrinsics.checkNotNullParameter(signUpFragment, "this$0");
                signUpFragment.onDismissRequested();
                return;
        }
    }
}
