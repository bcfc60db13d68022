/*
 * Routes a click by kind to one of three host fragments. Kind 0 moves a HighlightAlbumFragment's
 * pager back one page; if the pager is already on the first page, it launches a coroutine that
 * moves to the previous album. Kind 1 clears a NotificationProposalFragment's end timestamp, and
 * any other kind opens search from a WebFragment. The host must match the type its kind expects,
 * or the cast throws.
 */
package app.highlights.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.core.NavigationController;
import app.highlights.GoToPreviousAlbumCoroutineKt;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.highlights.HighlightViewerViewModel;
import app.notifications.ui.NotificationProposalFragment;
import app.web.fragment.WebFragment;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchedClickListener implements View.OnClickListener {
	// Selects which of the merged click handlers runs.
	public final int kind;
	public final Fragment host;

	public SwitchedClickListener(final int kind, final Fragment host) {
		this.kind = kind;
		this.host = host;
	}

	@Override
	public final void onClick(final View view) {
		switch (this.kind) {
			case 0: {
				final HighlightAlbumFragment highlightAlbumFragment = (HighlightAlbumFragment)this.host;
				final int default_INDEX = HighlightAlbumFragment.DEFAULT_INDEX;
				Intrinsics.checkNotNullParameter(highlightAlbumFragment, "this$0");
				final ViewPager2 viewPager;
				// viewPager is assigned late, so reading it before assignment throws
				// UninitializedPropertyAccessException rather than a plain null failure.
				if ((viewPager = highlightAlbumFragment.viewPager) == null) {
					Intrinsics.throwUninitializedPropertyAccessException("viewPager");
					throw null;
				}
				// Example: on page 3 the pager moves to page 2. Only page 0 falls through to the
				// album change.
				if (viewPager.getCurrentItem() != 0) {
					final ViewPager2 viewPager2;
					if ((viewPager2 = highlightAlbumFragment.viewPager) == null) {
						Intrinsics.throwUninitializedPropertyAccessException("viewPager");
						throw null;
					}
					// Passing false skips the page-change animation, so the move is immediate.
					viewPager2.setCurrentItem(viewPager2.getCurrentItem() - 1, false);
					return;
				}
				// Page 0 is reached, so this launches goToPreviousAlbum on the album view
				// model instead.
				final HighlightViewerViewModel highlightViewerViewModel = highlightAlbumFragment.getAlbumViewModel();
				// The coroutine runs in the view model's scope, so it keeps running after this
				// view goes away and stops only when the view model's scope is cancelled.
				BuildersKt.launch(ViewModelKt.getViewModelScope(highlightViewerViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> GoToPreviousAlbumCoroutineKt.goToPreviousAlbum(highlightViewerViewModel, continuation));
				return;
			}
			case 1: {
				final NotificationProposalFragment notificationProposalFragment = (NotificationProposalFragment)this.host;
				final int default_FLAGS2 = NotificationProposalFragment.DEFAULT_FLAGS2;
				Intrinsics.checkNotNullParameter(notificationProposalFragment, "this$0");
				// Clears the auto-archive time, so its label shows the unset state again.
				notificationProposalFragment.getViewModel().getEndTimestamp().setValue(null);
				return;
			}
			default: {
				final WebFragment webFragment = (WebFragment)this.host;
				final int default_VALUE = WebFragment.DEFAULT_VALUE;
				Intrinsics.checkNotNullParameter(webFragment, "this$0");
				webFragment.getNavigationController().openSearch();
				return;
			}
		}
	}
}
