/*
 * Loads the observed forum user's avatar into the profile editor's image view. A template that is
 * not a full URL is prefixed with the forum base URL, then its {size} placeholder is replaced by
 * avatarSize, which is also passed as width and height.
 */
package app.forum.ui;

import android.content.Context;
import android.webkit.URLUtil;

import com.solverex.app.common.ui.KinnImageView;
import com.solverex.app.forum.model.ForumConfig;
import com.solverex.app.forum.model.ForumUser;
import kotlin.jvm.internal.Intrinsics;

public final class PostAvatarObserver implements androidx.lifecycle.Observer<Object> {
    public final KinnImageView avatarView;
    public final int avatarSize;
    public final EditProfileFragment fragment;

    public PostAvatarObserver(KinnImageView kinnImageView, EditProfileFragment editProfileFragment, int i) {
        this.avatarView = kinnImageView;
        this.fragment = editProfileFragment;
        this.avatarSize = i;
    }

    @Override
    public final void onChanged(Object obj) {
        KinnImageView kinnImageView = this.avatarView;
        androidx.fragment.app.Fragment fragment = this.fragment;
        int i = this.avatarSize;
        ForumUser forumUser = (ForumUser) obj;
        int i2 = EditProfileFragment.DEFAULT_INT;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Context context = fragment.requireContext();
        String avatarTemplate = forumUser.getAvatarTemplate();
        Intrinsics.checkNotNullParameter(avatarTemplate, "avatarTemplate");
        // The forum config must be present here, otherwise the null check throws.
        if (!URLUtil.isValidUrl(avatarTemplate)) {
            ForumConfig config = com.bumptech.glide.j_2.l(context);
            Intrinsics.checkNotNull(config);
            avatarTemplate = Intrinsics.stringPlus(config.getDiscourseUrl(), avatarTemplate);
        }
        // Example: avatarSize 96 turns /user/{size}/x.png into /user/96/x.png, loaded at 96 by 96.
        kinnImageView.loadImage(avatarTemplate.replace("{size}", String.valueOf(i)), i, i);
    }
}
