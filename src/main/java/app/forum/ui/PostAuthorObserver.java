/*
 * Fills a forum topic's author header from an observed list of posts, using only the first post.
 * For that post it resolves the author's avatar URL and loads it at a fixed square size. It also
 * sets the name, toggles the admin badge, shows how long ago the post was created, and wires the
 * header view to open the post menu for that author. The views and the owning fragment are
 * supplied once through the constructor and reused on every change.
 */
package app.forum.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import com.solverex.app.R;
import com.solverex.app.common.ui.KinnImageView;
import com.solverex.app.common.ui.KinnTextView;
import com.solverex.app.forum.model.ForumConfig;
import com.solverex.app.forum.model.ForumModelTransformations;
import com.solverex.app.forum.model.ForumPost;
import com.solverex.app.forum.model.ForumUser;
import app.network.UiUtils;
import app.support.AppDrawableUtils;

import java.time.Instant;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class PostAuthorObserver implements Observer {
    public final KinnImageView avatarView;
    public final ForumTopicFragment fragment;
    public final int avatarSize;
    public final KinnTextView nameView;
    public final ImageView adminIcon;
    public final KinnTextView timeView;
    public final ImageView container;

    @Override
    public final void onChanged(Object obj) {
        KinnImageView avatarView = this.avatarView;
        androidx.fragment.app.Fragment fragment = this.fragment;
        int avatarSize = this.avatarSize;
        KinnTextView nameView = this.nameView;
        ImageView adminIcon = this.adminIcon;
        KinnTextView timeView = this.timeView;
        View container = this.container;
        List list = (List) obj;
        // getOrNull returns null for an empty list, so an empty list leaves every view as it was.
        Object firstPost = kotlin.collections.CollectionsKt.getOrNull(list, 0);
        if (firstPost != null) {
            ForumPost model = (ForumPost) firstPost;
            ForumUser author = ForumModelTransformations.INSTANCE.getAuthor(model);
            Context context = fragment.requireContext();
            String avatarTemplate = author.getAvatarTemplate();
            // Relative avatar paths are resolved against the forum's base URL
            if (!URLUtil.isValidUrl(avatarTemplate)) {
                ForumConfig config = com.bumptech.glide.j_2.l(context);
                avatarTemplate = Intrinsics.stringPlus(config.getDiscourseUrl(), avatarTemplate);
            }
            // The template carries a {size} placeholder, so with avatarSize 48 a path ending
            // "/{size}/a.png" becomes "/48/a.png", and the same 48 is passed as both width and
            // height.
            avatarView.load(avatarTemplate.replace("{size}", String.valueOf(avatarSize)), avatarSize, avatarSize);
            nameView.setText(author.getName());
            int visibleWidth = UiUtils.INSTANCE.getVisibleWidth(fragment.requireContext());
            // Caps the name at half the visible width, for example 540 when getVisibleWidth
            // returns 1080.
            nameView.setMaxWidth(visibleWidth / 2);
            if (author.isAdmin()) {
                adminIcon.setImageDrawable(AppDrawableUtils.createBadgeDrawable(fragment.requireContext()));
                adminIcon.setVisibility(0);
            } else {
                adminIcon.setVisibility(8);
            }
            Context context2 = fragment.requireContext();
            String createdAt = model.getCreatedAt();
            // createdAt must be an ISO-8601 instant string; Instant.parse throws
            // DateTimeParseException for anything else.
            long epochMilli = Instant.parse(createdAt).toEpochMilli();
            String str;
            // Posts from the last minute show "just now" instead of a relative time
            if (System.currentTimeMillis() - epochMilli <= 60000) {
                str = context2.getString(R.string.just_now);
            } else {
                // A post that is 30 s old gives 30000, which is no more than 60000, so it shows
                // just_now, as does any future timestamp whose difference is negative. A post that
                // is 5 min old gives 300000 and reaches this call, which reports the span at a
                // resolution of one minute (60000 ms).
                CharSequence relativeSpan = DateUtils.getRelativeTimeSpanString(epochMilli, System.currentTimeMillis(), 60000, 524288);
                str = relativeSpan.toString();
            }
            timeView.setText(str);
            // Opens the topic options for this author.
            ForumTopicFragment topicFragment = this.fragment;
            // The lambda captures this call's author, and each change replaces the listener, so a
            // click targets the author of the most recent first post.
            container.setOnClickListener(view -> topicFragment.getPostMenu().showOptions(topicFragment.getUserViewModel().currentUser(), author, topicFragment.getTopicId()));
        }
    }

    public PostAuthorObserver(KinnImageView avatarView, ForumTopicFragment fragment, int avatarSize, KinnTextView nameView, ImageView adminIcon, KinnTextView timeView, ImageView container) {
        this.avatarView = avatarView;
        this.fragment = fragment;
        this.avatarSize = avatarSize;
        this.nameView = nameView;
        this.adminIcon = adminIcon;
        this.timeView = timeView;
        this.container = container;
    }
}
