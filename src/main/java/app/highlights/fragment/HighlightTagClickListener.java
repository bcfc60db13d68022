/*
 * Handles a tap on a highlight's tag card in a PhotoHighlightFragment. It first shows the tag's
 * URL and title through the fragment's navigation controller, then logs the tap with the highlight
 * id and album id.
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

public final class HighlightTagClickListener implements View.OnClickListener {
	public final PhotoHighlightFragment owner;
	public final Tag tag;
	public final HighlightLinkCard card;

	public HighlightTagClickListener(final PhotoHighlightFragment owner, final Tag tag, final HighlightLinkCard card) {
		this.owner = owner;
		this.tag = tag;
		this.card = card;
	}

	@Override
	public final void onClick(final View view) {
		final PhotoHighlightFragment owner = this.owner;
		final Tag tag = this.tag;
		final View linkCard = this.card;
		final int default_INDEX = PhotoHighlightFragment.DEFAULT_INDEX;
		Intrinsics.checkNotNullParameter(owner, "this$0");
		// Because logging comes second, an exception thrown by showMessage means the tap is never
		// logged.
		owner.getNavigationController().showMessage(tag.getUrl(), tag.getTitle());
		final HashMap<String, Boolean> seenImpressionIds = EventLogger.seenImpressionIds;
		// The context comes from the card, not from the clicked view argument.
		final Context context = linkCard.getContext();
		Intrinsics.checkNotNullExpressionValue(context, "this.context");
		EventLogger.logHighlightTagTap(context, owner.getHighlight().getId(), owner.getAlbumId());
	}
}
