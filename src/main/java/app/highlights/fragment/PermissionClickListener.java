/*
 * Routes a click on a BaseLayoutSheet owner by kind. Kind 0 turns a VideoHighlightFragment's sound
 * on. Every other kind makes an OnboardingFragment pick its next screen from the app's
 * notification setting.
 */
package app.highlights.fragment;

import androidx.core.app.NotificationManagerCompat;

import android.content.Context;
import android.view.View;

import app.sheet.BaseLayoutSheet;

import app.core.NavigationController;

import app.onboarding.fragments.OnboardingFragment;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionClickListener implements View.OnClickListener {
	// Selects which of the merged click handlers runs.
	public final int kind;
	public final BaseLayoutSheet owner;

	/**
	 * Unlike the other listeners here, this constructor takes the owner first and the kind second.
	 */
	public PermissionClickListener(final BaseLayoutSheet owner, final int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(final View view) {
		switch (this.kind) {
			case 0: {
				// Kind 0 turns the sound on. Any other kind needs an OnboardingFragment owner.
				final VideoHighlightFragment videoHighlightFragment = (VideoHighlightFragment)this.owner;
				final int defaultIndex = VideoHighlightFragment.defaultIndex;
				Intrinsics.checkNotNullParameter(videoHighlightFragment, "this$0");
				videoHighlightFragment.getViewModel().isSoundOn.setValue(Boolean.TRUE);
				return;
			}
			default: {
				final OnboardingFragment onboardingFragment = (OnboardingFragment)this.owner;
				final int default_FLAGS = OnboardingFragment.DEFAULT_FLAGS;
				Intrinsics.checkNotNullParameter(onboardingFragment, "this$0");
				final Context context = onboardingFragment.requireContext();
				// If notifications are allowed, the wishlist opens; if they are blocked, the
				// navigation controller dismisses instead. The setting is read again on every
				// click, so a change made in system settings takes effect on the next tap.
				if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
					((NavigationController)onboardingFragment.navigationController.getValue()).openWishlist();
				}
				else {
					((NavigationController)onboardingFragment.navigationController.getValue()).dismiss();
				}
				return;
			}
		}
	}
}
