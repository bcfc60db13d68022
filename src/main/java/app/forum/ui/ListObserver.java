/*
 * Observer shared by two fragments, with the action code choosing the behavior. Action 0 takes a
 * list of topic posts and pushes the topic's stats, made of the known post id count and the first
 * post's like count and liked flag, to the user view model. Any other value takes a
 * viewer-visibility Boolean and resumes or pauses a video highlight. The owner and the observed
 * value are cast to the chosen branch's types, so a mismatch throws ClassCastException.
 */
package app.forum.ui;

import app.highlights.fragment.VideoHighlightFragment;

import com.solverex.app.forum.model.ForumPost;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ListObserver implements androidx.lifecycle.Observer {
    public final int action;
    public final androidx.fragment.app.Fragment owner;

    public ListObserver(int i, androidx.fragment.app.Fragment fragment) {
        this.action = i;
        this.owner = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.action;
        // Stays 0 unless the video branch finds the fragment resumed, then serves as that flag.
        int i2 = 0;
        switch (i) {
            case 0:
                ForumTopicFragment forumTopicFragment = (ForumTopicFragment) this.owner;
                List list = (List) obj;
                int i3 = ForumTopicFragment.ZERO;
                Intrinsics.checkNotNullParameter(forumTopicFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(list, "it");
                // Only the first post counts. When the list has no post, the likes stay
                // unchanged.
                ForumPost forumPost = (ForumPost) kotlin.collections.CollectionsKt.getOrNull(list, 0);
                if (forumPost == null) {
                    return;
                }
                // The post count comes from the repository's stored post ids, not from the
                // observed list. Example: 20 posts in the list with 35 ids known reports 35.
                forumTopicFragment.getUserViewModel().updateTopicStats(forumTopicFragment.getTopicId(), forumTopicFragment.getTopicViewModel().getRepository().getPostIds().size(), forumPost.getLikeCount(), forumPost.isLiked());
                return;
            default:
                VideoHighlightFragment videoHighlightFragment = (VideoHighlightFragment) this.owner;
                Boolean bool = (Boolean) obj;
                int i4 = VideoHighlightFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(videoHighlightFragment, "this$0");
                // The video follows viewer visibility only once the fragment is resumed. Before that
                // the event is ignored.
                if (videoHighlightFragment.isResumed()) {
                    i2 = 1;
                }
                if (i2 != 0) {
                    Intrinsics.checkNotNullExpressionValue(bool, "isViewerVisible");
                    if (bool.booleanValue()) {
                        videoHighlightFragment.resumeVideo();
                        return;
                    } else {
                        videoHighlightFragment.pauseVideo();
                        return;
                    }
                }
                return;
        }
    }
}
