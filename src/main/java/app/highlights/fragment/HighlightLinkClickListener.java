/*
 * Handles a tap on a highlight's link card inside a VideoHighlightFragment. It logs the tag tap
 * with the highlight id and album id, then asks the fragment's navigation controller to show the
 * tag's URL and title.
 */
package app.highlights.fragment;

import android.content.Context;
import android.view.View;

import app.analytics2.EventLogger;
import app.core.NavigationController;

import com.solverex.app.highlights.model.Tag;
import com.solverex.app.highlights.ui.HighlightLinkCard;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class HighlightLinkClickListener implements View.OnClickListener {
	public final HighlightLinkCard card;
	public final VideoHighlightFragment owner;
	public final Tag tag;

	public HighlightLinkClickListener(final HighlightLinkCard card, final VideoHighlightFragment owner, final Tag tag) {
		this.card = card;
		this.owner = owner;
		this.tag = tag;
	}

	@Override
	public final void onClick(final View view) {
		final View view2 = (View)this.card;
		final VideoHighlightFragment videoHighlightFragment = this.owner;
		final Tag tag = this.tag;
		final int defaultIndex = VideoHighlightFragment.defaultIndex;
		Intrinsics.checkNotNullParameter(videoHighlightFragment, "this$0");
		final HashMap<String, Boolean> seenImpressionIds = EventLogger.seenImpressionIds;
		// The analytics context is taken from the card view held at construction, not from the
		// clicked view passed in, which is never read.
		final Context context = ((View)view2).getContext();
		Intrinsics.checkNotNullExpressionValue(context, "this.context");
		// Logging comes before showMessage here, the reverse of HighlightTagClickListener, which
		// shows first and logs after.
		EventLogger.logHighlightTagTap(context, videoHighlightFragment.getHighlight().getId(), videoHighlightFragment.getAlbumId());
		videoHighlightFragment.getNavigationController().showMessage(tag.getUrl(), tag.getTitle());
	}
}
