package app.highlights.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

/**
 * The one token field is read two ways. c needs a String and onChanged needs a
 * RemoteHighlightViewerFragment, so each instance is usable by only one of them.
 */
public final class CustomerTokenRenewer implements Observer, ci.p_2.z4 {
	public final Object token;

	public CustomerTokenRenewer(final Object token) {
		this.token = token;
	}

	// Writes the customerAccessTokenRenew mutation field with its selection set.
	@Override
	public final void c(final ci.p_2.y4_2 writer) {
		final String str = (String)this.token;
		ui.i.f((Object)str, "$customerAccessToken");
		writer.b("customerAccessTokenRenew");
		writer.a.append("(customerAccessToken:");
		fi.g_2.a(writer.a, str);
		writer.a.append(')');
		writer.a.append('{');
		// For token T, the text written after the field name reads
		// (customerAccessToken:<T>){customerAccessToken{accessToken,expiresAt}}.
		writer.a.append("customerAccessToken").append('{').append("accessToken").append(',').append("expiresAt").append('}');
		writer.a.append('}');
		final ci.p_2.x0_2 value = new ci.p_2.x0_2();
		value.l = fi.e.c(ki.n_2.k);
		writer.c(value, new androidx.activity.e());
	}

	@Override
	public final void onChanged(final Object o) {
		final RemoteHighlightViewerFragment highlightViewerFragment2 = (RemoteHighlightViewerFragment)this.token;
		final Fragment other = (Fragment)o;
		final int default_INDEX = RemoteHighlightViewerFragment.DEFAULT_INDEX;
		ui.i.f((Object)highlightViewerFragment2, "this$0");
		// Each fragment emitted by the observed value refreshes controlsVisible for this viewer.
		highlightViewerFragment2.getAudioViewModel().controlsVisible.setValue(ui.i.a((Object)highlightViewerFragment2, (Object)other));
	}
}
