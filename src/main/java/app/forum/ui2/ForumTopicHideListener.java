/*
 * Forwards a click to the topic delegate's onLikeToggled with the stored topic and false; the
 * constructor takes the topic first and the delegate second.
 */
package app.forum.ui2;

import android.view.View;

import com.solverex.app.forum.model.ForumTopic;

import runtime.NullChecks;

public final class ForumTopicHideListener implements View.OnClickListener {
    public final TopicViewHolder.TopicDelegate delegate;
    public final ForumTopic topic;

    public ForumTopicHideListener(ForumTopic forumTopic, TopicViewHolder.TopicDelegate topicDelegate) {
        this.delegate = topicDelegate;
        this.topic = forumTopic;
    }

    @Override
    public final void onClick(View view) {
        TopicViewHolder.TopicDelegate topicDelegate = this.delegate;
        ForumTopic forumTopic = this.topic;
        NullChecks.checkNotNullParameter(topicDelegate, "$delegate");
        NullChecks.checkNotNullParameter(forumTopic, "$topic");
        // Passes false, the same call ForumTopicUnpinListener makes, so the two listeners act
        // alike on click.
        topicDelegate.onLikeToggled(forumTopic, false);
    }
}
