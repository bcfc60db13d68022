/*
 * Routes a click by kind. Kind 0 mutes a VideoHighlightFragment, kind 1 hides loading through an
 * OnboardingFragment's navigation controller, and any other kind pops the host's parent back
 * stack. Kinds 0 and 1 cast the host and throw ClassCastException if it is the wrong type; the
 * default branch accepts any Fragment.
 */
package app.highlights.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.core.NavigationController;

import app.onboarding.fragments.OnboardingFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ToggleClickListener implements View.OnClickListener {
	// Selects which of the merged click handlers runs.
	public final int kind;
	public final Fragment host;

	public ToggleClickListener(final int kind, final Fragment host) {
		this.kind = kind;
		this.host = host;
	}

	@Override
	public final void onClick(final View view) {
		switch (this.kind) {
			case 0: {
				final VideoHighlightFragment videoHighlightFragment = (VideoHighlightFragment)this.host;
				final int defaultIndex = VideoHighlightFragment.defaultIndex;
				Intrinsics.checkNotNullParameter(videoHighlightFragment, "this$0");
				// This mutes the video. PermissionClickListener kind 0 writes TRUE to the same
				// isSoundOn.
				videoHighlightFragment.getViewModel().isSoundOn.setValue(Boolean.FALSE);
				return;
			}
			case 1: {
				final OnboardingFragment onboardingFragment = (OnboardingFragment)this.host;
				final int default_FLAGS = OnboardingFragment.DEFAULT_FLAGS;
				Intrinsics.checkNotNullParameter(onboardingFragment, "this$0");
				((NavigationController)onboardingFragment.navigationController.getValue()).hideLoading();
				return;
			}
			default: {
				// A nested navigation list goes back to its parent list.
				final Fragment navigationFragment = this.host;
				Intrinsics.checkNotNullParameter(navigationFragment, "this$0");
				// popBackStack is asynchronous: the pop is queued and runs when the fragment
				// manager next executes its pending transactions. With an empty back stack,
				// nothing is popped.
				navigationFragment.getParentFragmentManager().popBackStack();
				return;
			}
		}
	}
}
