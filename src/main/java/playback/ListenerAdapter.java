package playback;

import analytics.AnalyticsListener;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import client.Result;
import client.ResultListener;
import gqlsupport.GqlEncoder;
import graphql.AuthApi;
import app.highlights.fragment.HighlightViewerFragment;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.jvm.internal.Intrinsics;
import util.ListenerSet;

/**
 * data is cast differently per callback, so an instance serves only the callbacks matching the
 * data it was built with; only b switches on kind.
 */
public final class ListenerAdapter implements ListenerSet.Event, Observer, AuthApi.FieldWriter, ResultListener {

    public final int kind;
    public final Object data;

    public ListenerAdapter(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final void onResult(Result it) {
        ((AtomicReference) this.data).set(it.value);
    }

    @Override
    public final void onChanged(Object object) {
        // The viewer is visible exactly when the reported fragment is this one.
        HighlightViewerFragment this$0 = (HighlightViewerFragment) this.data;
        Fragment candidate = (Fragment) object;
        this$0.getAlbumViewModel().controlsVisible.setValue(
                Intrinsics.areEqual(this$0, candidate)
        );
    }

    @Override
    public final void defineQuery(AuthApi.QueryBuilder $this$field) {
        // Produces customer(customerAccessToken:"...") {id,email,firstName,lastName}; the token
        // goes through appendQuotedString, never appended raw.
        String customerAccessToken = (String) this.data;
        $this$field.startField("customer");
        $this$field.builder.append("(customerAccessToken:");
        GqlEncoder.appendQuotedString($this$field.builder, customerAccessToken);
        $this$field.builder.append(')');
        $this$field.builder.append('{');
        $this$field.builder.append("id").append(',').append("email").append(',').append("firstName").append(',').append("lastName");
        $this$field.builder.append('}');
    }

    @Override
    public final void b(Object listener) {
        switch (this.kind) {
            case 0: {
                ExoPlayerImpl.ComponentListener componentListener = (ExoPlayerImpl.ComponentListener) this.data;
                ((Player.Listener) listener).d0(componentListener.this$0.O);
                return;
            }
            default: {
                ((AnalyticsListener) listener).getClass();
                return;
            }
        }
    }
}
