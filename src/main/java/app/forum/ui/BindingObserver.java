/*
 * Updates a screen's views when an observed LiveData value changes, in one of two modes fixed by
 * the constructor that was used. In mode 0 it shows an image URI in the composer's preview and a
 * companion view, or hides both when the URI is null. In mode 1 it renders a nullable
 * epoch-millisecond send time as a label and switches the adjacent button between two icon and
 * click states. Both modes share the three untyped fields and cast them on each call, so what each
 * field holds depends on the mode.
 */
package app.forum.ui;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import com.solverex.app.R;
import com.solverex.app.common.ui.KinnTextView;
import app.ui.listeners.ActionClickListener;
import app.notifications.ui.NotificationProposalFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class BindingObserver implements Observer {
    // 0: composer image preview; 1: notification send time
    public final int kind;
    public final Object target;
    public final Object fragment;
    public final ImageView imageView;

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                androidx.fragment.app.Fragment target = (ForumEditComposerFragment) this.target;
                ImageView imageView = this.imageView;
                ImageView placeholderView = (ImageView) this.fragment;
                Uri uri = (Uri) obj;
                if (uri != null) {
                    com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(target.requireContext());
                    requestManager.as(Drawable.class).load(uri).into(imageView);
                    imageView.setImageURI(uri);
                    // Visibility 0 is View.VISIBLE and 8 is View.GONE, and both views always show
                    // or hide together.
                    imageView.setVisibility(0);
                    placeholderView.setVisibility(0);
                } else {
                    imageView.setVisibility(8);
                    placeholderView.setVisibility(8);
                }
                return;
            default:
                KinnTextView sendTimeDescription = (KinnTextView) this.target;
                NotificationProposalFragment fragment = (NotificationProposalFragment) this.fragment;
                ImageView timePickerButton = this.imageView;
                Long l = (Long) obj;
                if (l != null) {
                    Object[] formatArgs = new Object[1];
                    long longValue = l.longValue();
                    // SimpleDateFormat uses the device's default time zone as well as the default
                    // locale, and a new formatter is built on every change.
                    String format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                            .format(new Date(longValue));
                    formatArgs[0] = format;
                    sendTimeDescription.setText(fragment.getString(R.string.notification_send_time_label, formatArgs));
                    timePickerButton.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(fragment.requireContext(), R.drawable.icon_x));
                    // Only a set time gets a click handler; the null branch removes it and turns
                    // clickability off so the button stops reacting.
                    timePickerButton.setOnClickListener(new ActionClickListener(2, fragment));
                    timePickerButton.setClickable(true);
                } else {
                    sendTimeDescription.setText(fragment.getString(R.string.notification_unset_send_time_label));
                    timePickerButton.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(fragment.requireContext(), R.drawable.icon_edit_3));
                    timePickerButton.setOnClickListener(null);
                    timePickerButton.setClickable(false);
                }
                return;
        }
    }

    /**
     * In mode 1, target holds the label, fragment holds the proposal fragment, and imageView holds
     * the button whose icon and click state change.
     */
    public BindingObserver(KinnTextView tv, NotificationProposalFragment frag, ImageView imgView) {
        this.kind = 1;
        this.target = tv;
        this.fragment = frag;
        this.imageView = imgView;
    }

    /**
     * In mode 0, the field named fragment holds the second ImageView rather than a fragment, and
     * target holds the composer fragment, which supplies the context for Glide.
     */
    public BindingObserver(ForumEditComposerFragment ref, ImageView imgView, ImageView placeholder) {
        this.kind = 0;
        this.target = ref;
        this.imageView = imgView;
        this.fragment = placeholder;
    }
}
