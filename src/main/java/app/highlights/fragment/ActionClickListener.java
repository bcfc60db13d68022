/*
 * Routes a click to one of three host fragments, chosen by kind. Kind 0 resumes a
 * VideoHighlightFragment's video, kind 1 opens the menu through an OnboardingFragment's navigation
 * controller, and any other value asks an ExpandedSheetFragment to handle back. The host is cast
 * to the type its kind expects, so a mismatched pair fails with ClassCastException on click rather
 * than at construction.
 */
package app.highlights.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.core.NavigationController;

import app.onboarding.fragments.OnboardingFragment;

import app.sheet.ExpandedSheetFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
	// Selects which of the merged click handlers runs.
	public final int kind;
	public final Fragment host;

	public ActionClickListener(final int kind, final Fragment host) {
		this.kind = kind;
		this.host = host;
	}

	@Override
	public final void onClick(final View view) {
		// Any kind other than 0 or 1, negative values included, falls through to the
		// ExpandedSheetFragment branch.
		switch (this.kind) {
			case 0: {
				final VideoHighlightFragment videoHighlightFragment = (VideoHighlightFragment)this.host;
				final int defaultIndex = VideoHighlightFragment.defaultIndex;
				Intrinsics.checkNotNullParameter(videoHighlightFragment, "this$0");
				videoHighlightFragment.resumeVideo();
				return;
			}
			case 1: {
				final OnboardingFragment onboardingFragment = (OnboardingFragment)this.host;
				final int default_FLAGS = OnboardingFragment.DEFAULT_FLAGS;
				Intrinsics.checkNotNullParameter(onboardingFragment, "this$0");
				((NavigationController)onboardingFragment.navigationController.getValue()).openMenu();
				return;
			}
			default: {
				final ExpandedSheetFragment expandedSheetFragment = (ExpandedSheetFragment)this.host;
				final int default_FLAGS = ExpandedSheetFragment.DEFAULT_FLAGS;
				Intrinsics.checkNotNullParameter(expandedSheetFragment, "this$0");
				expandedSheetFragment.handleBack();
				return;
			}
		}
	}
}
