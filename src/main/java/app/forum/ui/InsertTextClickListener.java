/*
 * Copies the text of a given text view onto the end of the topic fragment's comment field when
 * clicked, leaving the text already typed in place.
 */
package app.forum.ui;

import android.view.View;
import android.widget.TextView;

import com.solverex.app.common.ui.KinnTextView;
import kotlin.jvm.internal.Intrinsics;

public final class InsertTextClickListener implements View.OnClickListener {
    public final ForumTopicFragment owner;
    public final KinnTextView textView;

    public InsertTextClickListener(ForumTopicFragment forumTopicFragment, KinnTextView kinnTextView) {
        this.owner = forumTopicFragment;
        this.textView = kinnTextView;
    }

    @Override
    public final void onClick(View view) {
        ForumTopicFragment forumTopicFragment = this.owner;
        KinnTextView textView = this.textView;
        int i = ForumTopicFragment.ZERO;
        Intrinsics.checkNotNullParameter(forumTopicFragment, "this$0");
        TextView editText = forumTopicFragment.commentEditText;
        // commentEditText must be set before any click. When it is null,
        // Intrinsics.throwUninitializedPropertyAccessException is called and the click ends by throwing.
        if (editText != null) {
            // append adds after the current text; replacing it with setText would discard the
            // user's draft.
            editText.append(textView.getText());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("commentEditText");
            throw null;
        }
    }
}
