/*
 * Serves three roles, and the two untyped fields mean something different in each. As a
 * transaction callback, owner is a Sentry ActivityLifecycleIntegration and value is a Transaction.
 * As an event, they are a ResultHandler token and a Resource. As an observer, they are a View and
 * an ImageView whose visibility follows a Uri.
 */
package app.ui;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import app.callbacks.Resource;
import app.forum.ui.ForumComposerFragment;

import io.sentry.android.core.ActivityLifecycleIntegration;

import tracing.Level;
import tracing.TracingOptions;
import tracing.Transaction;
import tracing.TransactionCallback;
import tracing.TransactionHolder;

import util.Listeners;

public final class TransactionBinder implements TransactionCallback, Listeners.Event, Observer {
    public final Object owner;
    public final Object value;

    public TransactionBinder(Object owner, Object value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void bindTransactionToScope(TransactionHolder holder) {
        ActivityLifecycleIntegration activityLifecycleIntegration = (ActivityLifecycleIntegration) this.owner;
        Transaction transaction = (Transaction) this.value;
        activityLifecycleIntegration.getClass();
        // Holding the holder's lock makes the check and the assignment one step, so two binders
        // cannot both see an empty slot; the inner block on the same lock re-enters without
        // blocking.
        synchronized (holder.lock) {
            // Only binds when the holder has no transaction yet.
            if (holder.transaction == null) {
                synchronized (holder.lock) {
                    holder.transaction = transaction;
                }
            } else {
                TracingOptions options = activityLifecycleIntegration.n;
                // When the integration has no options, an existing transaction is left in place
                // without any log message.
                if (options != null) {
                    options.getLogger().log(Level.DEBUG, "Transaction '%s' won't be bound to the Scope since there's one already in there.", transaction.getName());
                }
            }
        }
    }

    @Override
    public final void accept(Object event) {
        ((ResultHandler) event).handleResource((ResultHandler.Token) this.owner, (Resource) this.value);
    }

    @Override
    public final void onChanged(Object data) {
        View view = (View) this.owner;
        ImageView imageView = (ImageView) this.value;
        Uri uri = (Uri) data;
        int tagId = ForumComposerFragment.TAG_ID;
        // 8 and 0 are View.GONE and View.VISIBLE: a non-null Uri hides both views, and a null Uri
        // shows both.
        view.setVisibility(uri != null ? 8 : 0);
        imageView.setVisibility(uri == null ? 0 : 8);
    }
}
