/*
 * Click listener for two sheet fragments, where the action code decides what item is. Action 0
 * appends the item text view's text to the topic comment field. Any other value treats item as a
 * product impression: it opens its URL in the web page screen from the menu, then logs a product
 * tap event that carries that URL under the key uri.
 */
package app.forum.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.analytics2.EventLogger;
import app.account.ui.MenuFragment;
import app.sheet.ExpandedSheetFragment;

import com.solverex.app.common.ui.KinnTextView;
import com.solverex.app.callatro.model.ProductImpression;

import java.util.HashMap;
import java.util.LinkedHashMap;
import kotlin.jvm.internal.Intrinsics;

public final class ProductClickListener implements View.OnClickListener {
    public final int action;
    /**
     * A KinnTextView for action 0, a ProductImpression otherwise; a mismatch throws
     * ClassCastException.
     */
    public final Object item;
    public final ExpandedSheetFragment owner;

    public ProductClickListener(ExpandedSheetFragment expandedSheetFragment, Object obj, int i) {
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
                ProductImpression productImpression = (ProductImpression) this.item;
                Intrinsics.checkNotNullParameter(menuFragment, "this$0");
                // Navigation starts before logging, so a null URL reaches openWebPage before the
                // uri check below throws.
                menuFragment.getNavigationController().openWebPage(productImpression.getUrl(), null);
                HashMap<String, Boolean> eventFlags = EventLogger.seenImpressionIds;
                Context context = menuFragment.requireContext();
                String url = productImpression.getUrl();
                // A null URL throws here, so the event is never logged without a uri.
                Intrinsics.checkNotNullParameter(url, "uri");
                LinkedHashMap map = EventLogger.buildCommonAttributes(context);
                map.put("uri", url);
                EventLogger.logAnalyticsEvent(context, "more_menu_product_callatro_unit_item_tap", map);
                return;
        }
    }
}
