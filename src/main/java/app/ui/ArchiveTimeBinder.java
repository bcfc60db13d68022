/*
 * Shows a nullable timestamp in a text view and sets up a companion icon on a notification
 * proposal screen. When a time is present, the label shows the formatted time and the icon becomes
 * a clickable clear button tied to the fragment. When the time is absent, the label shows the
 * unset text and the icon becomes a non-clickable edit symbol. The three fields are cast on every
 * change, so they must hold a text view, a NotificationProposalFragment and an ImageView.
 */
package app.ui;

import android.content.Context;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import app.highlights.fragment.SwitchedClickListener;

import app.notifications.ui.NotificationProposalFragment;

import com.solverex.app.R;
import com.solverex.app.common.ui.KinnTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import util.Listeners;
import kotlin.jvm.internal.Intrinsics;

public final class ArchiveTimeBinder implements Listeners.Event, Observer {
    public final Object label;
    public final Object owner;
    public final Object icon;

    public ArchiveTimeBinder(Object label, Object owner, Object icon) {
        this.label = label;
        this.owner = owner;
        this.icon = icon;
    }

    @Override
    public final void accept(Object event) {
        ((ResultHandler) event).getClass();
    }

    @Override
    public final void onChanged(Object data) {
        KinnTextView kinnTextView = (KinnTextView) this.label;
        NotificationProposalFragment notificationProposalFragment = (NotificationProposalFragment) this.owner;
        ImageView imageView = (ImageView) this.icon;
        // data must be a Long or null; any other type fails the cast.
        Long time = (Long) data;
        int flags = NotificationProposalFragment.DEFAULT_FLAGS2;
        Intrinsics.checkNotNullParameter(notificationProposalFragment, "this$0");
        if (time != null) {
            // The time is read as epoch milliseconds and formatted with the device's default
            // locale and time zone; for example, 0 becomes 1970-01-01 00:00 when the zone is UTC.
            kinnTextView.setText(notificationProposalFragment.getString(R.string.notification_auto_archive_time_label, new Object[]{new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time.longValue()))}));
            Context context = notificationProposalFragment.requireContext();
                imageView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icon_x));
            imageView.setOnClickListener(new SwitchedClickListener(1, notificationProposalFragment));
            imageView.setClickable(true);
            return;
        }
        kinnTextView.setText(notificationProposalFragment.getString(R.string.notification_unset_auto_archive_time_label));
        Context context = notificationProposalFragment.requireContext();
        imageView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icon_edit_3));
        imageView.setOnClickListener(null);
        // Setting a null listener does not make the view unclickable on its own, so clickability
        // is switched off explicitly to match the unset state.
        imageView.setClickable(false);
    }
}
