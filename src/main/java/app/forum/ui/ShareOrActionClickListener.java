/*
 * Click listener reused by four fragments, with the action code choosing owner type and behavior.
 * Actions 0 and 2 close the forum onboarding and notification proposal screens, action 1 advances
 * the highlight album by a page, and any other value shares the web page's URL as plain text
 * through the system chooser. Owner is cast to the action's type, so a mismatch throws
 * ClassCastException on click.
 */
package app.forum.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import app.highlights.fragment.HighlightAlbumFragment;
import app.notifications.ui.NotificationProposalFragment;
import app.web.fragment.WebFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ShareOrActionClickListener implements View.OnClickListener {
    public final int action;
    public final androidx.fragment.app.Fragment owner;

    public ShareOrActionClickListener(int i, androidx.fragment.app.Fragment fragment) {
        this.action = i;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ForumOnboardingFragment forumOnboardingFragment = (ForumOnboardingFragment) this.owner;
                int i = ForumOnboardingFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(forumOnboardingFragment, "this$0");
                forumOnboardingFragment.onDismissRequested();
                return;
            case 1:
                HighlightAlbumFragment highlightAlbumFragment = (HighlightAlbumFragment) this.owner;
                int i2 = HighlightAlbumFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(highlightAlbumFragment, "this$0");
                highlightAlbumFragment.advancePage();
                return;
            case 2:
                NotificationProposalFragment notificationProposalFragment = (NotificationProposalFragment) this.owner;
                int i3 = NotificationProposalFragment.DEFAULT_FLAGS2;
                Intrinsics.checkNotNullParameter(notificationProposalFragment, "this$0");
                notificationProposalFragment.onDismissRequested();
                return;
            default:
                WebFragment webFragment = (WebFragment) this.owner;
                int i4 = WebFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(webFragment, "this$0");
                Context context = webFragment.requireContext();
                Intent action = new Intent().setAction("android.intent.action.SEND");
                // Both the androidx and the older support-library keys are set, so a reader of
                // either finds the calling package.
                action.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                action.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                action.addFlags(524288);
                Activity activity = null;
                // Walks the chain of wrapped contexts until an Activity is found; a context that
                // is not a ContextWrapper ends the walk with activity still null.
                for (Context context2 = context; context2 instanceof ContextWrapper; context2 = ((ContextWrapper) context2).getBaseContext()) {
                    if (context2 instanceof Activity) {
                        activity = (Activity) context2;
                        break;
                    }
                }
                // Without an Activity the calling-activity extras are left out and the share still
                // proceeds.
                if (activity != null) {
                    ComponentName componentName = activity.getComponentName();
                    action.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                    action.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                }
                action.setType("text/plain");
                String title = webFragment.getTitle();
                // Only the URL is shared as text; the title serves as the chooser heading, not as
                // message text.
                action.putExtra("android.intent.extra.TEXT", (CharSequence) webFragment.getUrl());
                action.setAction("android.intent.action.SEND");
                // Drops any stream extra and clip data so the share carries the text only.
                action.removeExtra("android.intent.extra.STREAM");
                action.setClipData(null);
                // The chooser lets the user pick the receiving app, since the intent names no
                // target.
                context.startActivity(Intent.createChooser(action, title));
                return;
        }
    }
}
