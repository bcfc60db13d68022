/*
 * Forwards a click to the topic delegate's onCommentClicked with the stored topic; the constructor
 * takes the topic first and the delegate second.
 */
package app.forum.ui2;

import android.view.View;

import com.solverex.app.forum.model.ForumTopic;

import runtime.NullChecks;

public final class ForumTopicSelectListener implements View.OnClickListener {
    public final TopicViewHolder.TopicDelegate delegate;
    public final ForumTopic topic;

    public ForumTopicSelectListener(ForumTopic forumTopic, TopicViewHolder.TopicDelegate topicDelegate) {
        this.delegate = topicDelegate;
        this.topic = forumTopic;
    }

    @Override
    public final void onClick(View view) {
        TopicViewHolder.TopicDelegate topicDelegate = this.delegate;
        ForumTopic forumTopic = this.topic;
        NullChecks.checkNotNullParameter(topicDelegate, "$delegate");
        NullChecks.checkNotNullParameter(forumTopic, "$topic");
        // Both stored values are null-checked before the call, so a missing one fails on click
        // rather than at construction.
        topicDelegate.onCommentClicked(forumTopic);
    }
}
