/*
 * Routes two kinds of callback to a fragment held in data. A pull-to-refresh fetches the
 * notification tab again. An observed value either pauses or resumes a highlight animator (kind 1)
 * or replaces the menu items (any other kind). kind and data are fixed at construction, and a pair
 * that does not match fails with ClassCastException on the first callback that casts data.
 */
package playback;

import app.account.ui.MenuFragment;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.highlights.fragment.PhotoHighlightFragment;
import java.util.List;
import menu.MenuAdapter;
import app.notifications.ui.NotificationTabFragment;

/**
 * data is cast per callback; only onChanged switches on kind.
 */
public final class CallbackAdapter implements Observer, SwipeRefreshLayout.OnRefreshListener {

    public final int kind;
    public final Object data;

    public CallbackAdapter(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final void onRefresh() {
        // onRefresh ignores kind, so data must be a NotificationTabFragment whenever this instance
        // is registered as a refresh listener.
        NotificationTabFragment this$0 = (NotificationTabFragment) this.data;
        // The first page is fetched again.
        this$0.getViewModel().fetch(true, null);
    }

    @Override
    public final void onChanged(Object object) {
        switch (this.kind) {
            case 1: {
                PhotoHighlightFragment this$0 = (PhotoHighlightFragment) this.data;
                Boolean value = (Boolean) object;
                // Before the fragment is resumed the value is dropped, not replayed later.
                if (this$0.isResumed()) {
                    // Unboxing a null Boolean here throws NullPointerException.
                    if (value) {
                        this$0.getAnimator().resume();
                    } else {
                        this$0.getAnimator().pause();
                    }
                }
                return;
            }
            default: {
                // Every kind other than 1 lands here, so data must be a MenuFragment and the value
                // a List for those kinds.
                MenuFragment this$0 = (MenuFragment) this.data;
                List list = (List) object;
                MenuAdapter value = this$0.getMenuAdapter();
                value.showMenuItems(list);
                return;
            }
        }
    }
}
