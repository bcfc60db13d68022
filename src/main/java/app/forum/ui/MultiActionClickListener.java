package app.forum.ui;

import android.os.Bundle;
import android.view.View;

import app.highlights.fragment.HighlightAlbumFragment;
import app.highlights.ExitViewerCoroutine;
import app.highlights.HighlightViewerViewModel;
import app.photo.PhotoViewerFragment;
import app.onboarding.fragments.SignUpFragment;

/**
 * Click handler shared by several fragments. action picks the branch, and owner must be the
 * fragment type that branch casts to, or the click throws.
 */
public final class MultiActionClickListener implements View.OnClickListener {
    public final int action;
    public final androidx.fragment.app.Fragment owner;

    public MultiActionClickListener(int i, androidx.fragment.app.Fragment fragment) {
        this.action = i;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        // 0 opens the avatar editor sheet, 1 exits the highlight viewer, 2 dismisses the photo
        // viewer, and any other value dismisses sign-up.
        switch (this.action) {
            case 0:
                EditProfileFragment editProfileFragment = (EditProfileFragment) this.owner;
                int i = EditProfileFragment.DEFAULT_INT;
                ui.i.f(editProfileFragment, "this$0");
                Bundle bundle = new Bundle();
                // The avatar sheet receives IS_SKIPPABLE set to true in its arguments.
                bundle.putBoolean("IS_SKIPPABLE", true);
                EditAvatarFragment editAvatarFragment = new EditAvatarFragment();
                editAvatarFragment.c0(bundle);
                editAvatarFragment.showSheet(editProfileFragment.m(), false);
                return;
            case 1:
                HighlightAlbumFragment highlightAlbumFragment = (HighlightAlbumFragment) this.owner;
                int i2 = HighlightAlbumFragment.DEFAULT_INDEX;
                ui.i.f(highlightAlbumFragment, "this$0");
                HighlightViewerViewModel viewModel = (HighlightViewerViewModel) highlightAlbumFragment.albumViewModel.getValue();
                viewModel.getClass();
                // The exit work is handed to a new ExitViewerCoroutine built for the highlight
                // view model.
                f.w_2.d(a0.l_2.c(viewModel), null, 0, new ExitViewerCoroutine(viewModel, null), 3);
                return;
            case 2:
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.owner;
                int i3 = PhotoViewerFragment.DEFAULT_VALUE;
                ui.i.f(photoViewerFragment, "this$0");
                photoViewerFragment.onDismissRequested();
                return;
            default:
                SignUpFragment signUpFragment = (SignUpFragment) this.owner;
                int i4 = SignUpFragment.DEFAULT_INT;
                ui.i.f(signUpFragment, "this$0");
                signUpFragment.onDismissRequested();
                return;
        }
    }
}
