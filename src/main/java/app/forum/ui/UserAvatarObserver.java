/*
 * Fills the composer's user header from an observed ForumUser. It resolves the avatar and loads it
 * at a square size, sets the name capped at half the visible width, and shows the admin badge only
 * for admins. Unlike the topic header, it takes the user directly and sets no click handler.
 */
package app.forum.ui;

import android.content.Context;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import com.solverex.app.common.ui.KinnImageView;
import com.solverex.app.common.ui.KinnTextView;
import com.solverex.app.forum.model.ForumConfig;
import com.solverex.app.forum.model.ForumUser;
import app.network.UiUtils;
import app.support.AppDrawableUtils;
import kotlin.jvm.internal.Intrinsics;

public final class UserAvatarObserver implements Observer {
    public final KinnImageView avatarView;
    public final ForumEditComposerFragment fragment;
    public final int avatarSize;
    public final KinnTextView nameView;
    public final ImageView adminIcon;

    @Override
    public final void onChanged(Object obj) {
        KinnImageView avatarView = this.avatarView;
        androidx.fragment.app.Fragment fragment = this.fragment;
        int avatarSize = this.avatarSize;
        KinnTextView nameView = this.nameView;
        ImageView adminIcon = this.adminIcon;
        // The observed value must be a non-null ForumUser, because its getters are called without
        // a check.
        ForumUser user = (ForumUser) obj;
        Context context = fragment.requireContext();
        String avatarTemplate = user.getAvatarTemplate();
        // Relative avatar paths are resolved against the forum's base URL
        if (!URLUtil.isValidUrl(avatarTemplate)) {
            ForumConfig config = com.bumptech.glide.j_2.l(context);
            // stringPlus concatenates with no separator added, so any slash between the base URL
            // and the path must come from one of the two strings.
            avatarTemplate = Intrinsics.stringPlus(config.getDiscourseUrl(), avatarTemplate);
        }
        // Every {size} occurrence is replaced, for example with "96" when avatarSize is 96, and
        // the same value sets both requested dimensions.
        avatarView.load(avatarTemplate.replace("{size}", String.valueOf(avatarSize)), avatarSize, avatarSize);
        nameView.setText(user.getName());
        nameView.setMaxWidth(UiUtils.INSTANCE.getVisibleWidth(fragment.requireContext()) / 2);
        // For admins the badge drawable is rebuilt on each change; for other users the icon is set
        // to GONE (8) and keeps its earlier drawable.
        if (user.isAdmin()) {
            adminIcon.setImageDrawable(AppDrawableUtils.createBadgeDrawable(fragment.requireContext()));
            adminIcon.setVisibility(0);
        } else {
            adminIcon.setVisibility(8);
        }
    }

    public UserAvatarObserver(KinnImageView avatarView, ForumEditComposerFragment fragment, int avatarSize, KinnTextView nameView, ImageView adminIcon) {
        this.avatarView = avatarView;
        this.fragment = fragment;
        this.avatarSize = avatarSize;
        this.nameView = nameView;
        this.adminIcon = adminIcon;
    }
}
