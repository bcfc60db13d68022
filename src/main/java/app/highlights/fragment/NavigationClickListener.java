/*
 * Routes a click by kind to one of three host fragments. Kind 0 pauses a VideoHighlightFragment's
 * video, kind 1 hides loading through a SignInUpsellFragment's navigation controller, and any
 * other value tells an ExpandedSheetFragment that dismissal was requested. The host must match the
 * type its kind expects, or the cast throws ClassCastException on click.
 */
package app.highlights.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.core.NavigationController;

import app.onboarding.fragments.SignInUpsellFragment;

import app.sheet.ExpandedSheetFragment;
import kotlin.jvm.internal.Intrinsics;

public final class NavigationClickListener implements View.OnClickListener {
	// Selects which of the merged click handlers runs.
	public final int kind;
	public final Fragment host;

	public NavigationClickListener(final int kind, final Fragment host) {
		this.kind = kind;
		this.host = host;
	}

	@Override
	public final void onClick(final View view) {
		// The kinds line up with ActionClickListener: kind 0 there resumes the video that kind 0
		// here pauses.
		switch (this.kind) {
			case 0: {
				final VideoHighlightFragment videoHighlightFragment = (VideoHighlightFragment)this.host;
				final int defaultIndex = VideoHighlightFragment.defaultIndex;
				Intrinsics.checkNotNullParameter(videoHighlightFragment, "this$0");
				videoHighlightFragment.pauseVideo();
				return;
			}
			case 1: {
				final SignInUpsellFragment signInUpsellFragment = (SignInUpsellFragment)this.host;
				final int default_FLAGS = SignInUpsellFragment.DEFAULT_FLAGS;
				Intrinsics.checkNotNullParameter(signInUpsellFragment, "this$0");
				((NavigationController)signInUpsellFragment.navigationController.getValue()).hideLoading();
				return;
			}
			default: {
				final ExpandedSheetFragment expandedSheetFragment = (ExpandedSheetFragment)this.host;
				final int default_FLAGS = ExpandedSheetFragment.DEFAULT_FLAGS;
				Intrinsics.checkNotNullParameter(expandedSheetFragment, "this$0");
				expandedSheetFragment.onDismissRequested();
				return;
			}
		}
	}
}
