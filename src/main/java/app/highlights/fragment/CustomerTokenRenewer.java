package app.highlights.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

/**
 * The one token field is read two ways. define needs a String and onChanged needs a
 * RemoteHighlightViewerFragment, so each instance is usable by only one of them.
 */
public final class CustomerTokenRenewer implements Observer, com.shopify.buy3.Storefront.MutationQueryDefinition {
	public final Object token;

	public CustomerTokenRenewer(final Object token) {
		this.token = token;
	}

	// Writes the customerAccessTokenRenew mutation field with its selection set, then a checkoutCreate
	// with no line items whose web URL signs the web session in.
	@Override
	public final void define(final com.shopify.buy3.Storefront.MutationQuery writer) {
		final String str = (String)this.token;
		writer.customerAccessTokenRenew(str, payload -> payload.customerAccessToken(token -> token.accessToken().expiresAt()));
		final com.shopify.buy3.Storefront.CheckoutCreateInput value = new com.shopify.buy3.Storefront.CheckoutCreateInput();
		value.setLineItems(java.util.Collections.emptyList());
		writer.checkoutCreate(value, new app.store.ResponseAdapter());
	}

	@Override
	public final void onChanged(final Object o) {
		final RemoteHighlightViewerFragment highlightViewerFragment2 = (RemoteHighlightViewerFragment)this.token;
		final Fragment other = (Fragment)o;
		// Each fragment emitted by the observed value refreshes controlsVisible for this viewer.
		highlightViewerFragment2.getAudioViewModel().controlsVisible.setValue(highlightViewerFragment2 == other);
	}
}
