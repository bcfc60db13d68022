/*
 * Fills a name field from a forum user and remaps a task result by code. As a result mapper, the
 * fields are a Context and an Intent. As an observer, they are an EditText and a
 * ForumEditNameFragment. Delivering an event only checks that it is a non-null ResultHandler.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.lifecycle.Observer;

import app.forum.ui.ForumEditNameFragment;

import com.solverex.app.forum.model.ForumUser;

import fallback.FallbackResult;

import messaging.InlineRunner;
import messaging.IntentDispatcher;

import tasks.PendingResult;
import tasks.ResultMapper;

import text.TextOps;

import util.Listeners;

public final class UserNameLoader implements Listeners.Event, ResultMapper, Observer {
    public final Object context;
    public final Object intent;

    public UserNameLoader(Object context, Object intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void accept(Object event) {
        ((ResultHandler) event).getClass();
    }

    @Override
    public final Object handleResult(PendingResult result) {
        Context context = (Context) this.context;
        Intent intent = (Intent) this.intent;
        Object lock = IntentDispatcher.lock;
        // Result code 402 is dispatched again through the intent dispatcher.
        return ((Integer) result.getResult()).intValue() == 402 ? IntentDispatcher.dispatch(context, intent).continueWith(new InlineRunner(), new FallbackResult()) : result;
    }

    @Override
    public final void onChanged(Object data) {
        ((EditText) this.context).setText(TextOps.contains(((ForumUser) data).getName(), "*****") ? TextOps.trim(((ForumEditNameFragment) this.intent).Z().getSharedPreferences("KINN_SHARED_PREFERENCES", 0).getString("CUSTOMER_FIRST_NAME", null) + " " + ((ForumEditNameFragment) this.intent).Z().getSharedPreferences("KINN_SHARED_PREFERENCES", 0).getString("CUSTOMER_LAST_NAME", null)).toString() : ((ForumUser) data).getName());
    }
}
