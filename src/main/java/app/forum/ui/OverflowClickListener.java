package app.forum.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.analytics2.EventLogger;
import app.account.ui.MenuFragment;
import app.sheet.ExpandedSheetFragment;

import com.solverex.app.common.ui.KinnTextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener for two sheet fragments, where the action code fixes what item is. Action 0
 * appends the text of the item, a text view, to the topic's comment field. Any other value treats
 * item as a list, opens the continue-shopping screen from the menu and logs a tap event whose
 * count attribute is the list's size.
 */
public final class OverflowClickListener implements View.OnClickListener {
    public final int action;
    /**
     * A KinnTextView for action 0, a List otherwise; a wrong pairing throws ClassCastException on
     * click.
     */
    public final Object item;
    public final ExpandedSheetFragment owner;

    public OverflowClickListener(ExpandedSheetFragment expandedSheetFragment, Object obj, int i) {
        this.action = i;
        this.owner = expandedSheetFragment;
        this.item = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ForumTopicFragment forumTopicFragment = (ForumTopicFragment) this.owner;
                KinnTextView kinnTextView = (KinnTextView) this.item;
                int i = ForumTopicFragment.ZERO;
                Intrinsics.checkNotNullParameter(forumTopicFragment, "this$0");
                TextView editText = forumTopicFragment.commentEditText;
                // commentEditText must be set. When it is null,
                // Intrinsics.throwUninitializedPropertyAccessException is called and the click throws.
                if (editText != null) {
                    editText.append(kinnTextView.getText());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("commentEditText");
                    throw null;
                }
            default:
                MenuFragment menuFragment = (MenuFragment) this.owner;
                List list = (List) this.item;
                Intrinsics.checkNotNullParameter(menuFragment, "this$0");
                menuFragment.getNavigationController().openContinueShopping();
                HashMap<String, Boolean> eventFlags = EventLogger.seenImpressionIds;
                Context context = menuFragment.requireContext();
                // Example: a list of 4 items logs count 4; an empty list logs 0.
                int size = list.size();
                LinkedHashMap map = EventLogger.buildCommonAttributes(context);
                // put replaces any shared attribute already stored under count.
                map.put("count", size);
                EventLogger.logAnalyticsEvent(context, "more_menu_product_callatro_unit_overflow_item_tap", map);
                return;
        }
    }
}
