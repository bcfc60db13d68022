package playback;

import app.account.ui.MenuFragment;
import androidx.lifecycle.Observer;
import client.Producer;
import client.ValueStore;
import graphql.AuthApi;
import app.highlights.fragment.PhotoHighlightFragment;
import java.util.List;
import menu.MenuAdapter;
import metadata.Metadata;
import app.notifications.ui.NotificationFeedFragment2;
import refresh.RefreshLayout;
import util.ListenerSet;
import app.notifications.viewmodel.NotificationFeedViewModel;

/**
 * As in ListenerAdapter, data is cast per callback; only onChanged switches on kind.
 */
public final class CallbackAdapter implements ListenerSet.Event, Observer, RefreshLayout.OnRefreshListener,
        AuthApi.Mutation, ValueStore.Provider {

    public final int kind;
    public final Object data;

    public CallbackAdapter(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final Object get() {
        return ((Producer) this.data).produce();
    }

    @Override
    public final void b(Object object) {
        ((Player.Listener) object).n((Metadata) this.data);
    }

    @Override
    public final void defineMutation(AuthApi.QueryWriter $this$mutation) {
        // Sends customerAccessTokenDelete with the quoted token and an empty selection set.
        String customerAccessToken = (String) this.data;
        $this$mutation.startField("customerAccessTokenDelete");
        $this$mutation.builder.append("(customerAccessToken:");
        GqlEncoder.appendQuotedString($this$mutation.builder, customerAccessToken);
        $this$mutation.builder.append(')');
        $this$mutation.builder.append('{');
        $this$mutation.builder.append('}');
    }

    @Override
    public final void onRefresh() {
        NotificationFeedFragment2 this$0 = (NotificationFeedFragment2) this.data;
        // Mask 2 marks the second argument, passed as null, as defaulted under Kotlin's $default
        // convention.
        NotificationFeedViewModel.fetch$default(this$0.getViewModel(), true, null, 2);
    }

    @Override
    public final void onChanged(Object object) {
        switch (this.kind) {
            case 1: {
                PhotoHighlightFragment this$0 = (PhotoHighlightFragment) this.data;
                Boolean value = (Boolean) object;
                // Before the fragment is resumed the value is dropped, not replayed later.
                if (this$0.isResumed()) {
                    if (value) {
                        this$0.getAnimator().resume();
                    } else {
                        this$0.getAnimator().pause();
                    }
                }
                return;
            }
            default: {
                MenuFragment this$0 = (MenuFragment) this.data;
                List list = (List) object;
                MenuAdapter value = (MenuAdapter) this$0.adapter$delegate.getValue();
                // The list goes through the adapter's differ rather than replacing the data
                // directly.
                value.differ.submitList(list);
                return;
            }
        }
    }
}
