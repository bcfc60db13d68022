/*
 * Observes the current forum user and fills the composer header with avatar, name and an admin
 * badge. On each change it turns the user's avatar template into a full URL, puts the wanted pixel
 * size into it and loads it into the avatar view. Observed values must be ForumUser objects, or
 * the cast throws.
 */
package app.forum.ui;

import android.content.Context;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.UiUtils;
import app.support.AppDrawableUtils;

import com.solverex.app.common.ui.KinnImageView;
import com.solverex.app.common.ui.KinnTextView;
import com.solverex.app.forum.model.ForumConfig;
import com.solverex.app.forum.model.ForumUser;
import kotlin.jvm.internal.Intrinsics;

public final class ForumUserAvatarObserver implements androidx.lifecycle.Observer<Object> {
    public final KinnImageView avatarView;
    /**
     * Pixel size used both for the {size} placeholder and as width and height of the image load.
     */
    public final int avatarSize;
    public final KinnTextView nameView;
    public final ImageView badgeView;
    public final ForumComposerFragment fragment;

    public ForumUserAvatarObserver(KinnImageView kinnImageView, ForumComposerFragment forumComposerFragment, int i, KinnTextView kinnTextView, ImageView imageView) {
        this.avatarView = kinnImageView;
        this.fragment = forumComposerFragment;
        this.avatarSize = i;
        this.nameView = kinnTextView;
        this.badgeView = imageView;
    }

    @Override
    public final void onChanged(Object obj) {
        KinnImageView kinnImageView = this.avatarView;
        androidx.fragment.app.Fragment fragment = this.fragment;
        int i = this.avatarSize;
        TextView textView = this.nameView;
        ImageView imageView = this.badgeView;
        ForumUser forumUser = (ForumUser) obj;
        int i2 = ForumComposerFragment.DEFAULT_INT;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Context context = fragment.requireContext();
        String avatarTemplate = forumUser.getAvatarTemplate();
        Intrinsics.checkNotNullParameter(avatarTemplate, "avatarTemplate");
        // A template that is not a full URL is treated as a relative path and prefixed with the
        // forum base URL from the config; the config must exist or the null check throws.
        if (!URLUtil.isValidUrl(avatarTemplate)) {
            ForumConfig config = com.bumptech.glide.j_2.l(context);
            Intrinsics.checkNotNull(config);
            avatarTemplate = Intrinsics.stringPlus(config.getDiscourseUrl(), avatarTemplate);
        }
        // Example: with avatarSize 120, a template ending in /{size}/a.png becomes /120/a.png,
        // loaded at 120 by 120.
        kinnImageView.loadImage(avatarTemplate.replace("{size}", String.valueOf(i)), i, i);
        textView.setText(forumUser.getName());
        // Example: a visible width of 1080 caps the name at 540.
        textView.setMaxWidth(UiUtils.INSTANCE.getVisibleWidth(fragment.requireContext()) / 2);
        // 0 is VISIBLE and 8 is GONE, so the badge takes no space for non-admins.
        if (forumUser.isAdmin()) {
            imageView.setImageDrawable(AppDrawableUtils.createBadgeDrawable(fragment.requireContext()));
            imageView.setVisibility(0);
        } else {
            imageView.setVisibility(8);
        }
    }
}
