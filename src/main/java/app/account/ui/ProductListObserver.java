/*
 * LiveData observer that serves two screens, chosen by mode, and casts its untyped fields to match
 * that mode. For the menu, it takes a list of ProductImpression and fills each card child of
 * container with the item at the same index. It hides cards that have no item, and when the list
 * holds more than four items it turns one card into a "+N" overflow tile. It then logs an
 * impression count. For the notification feed, it submits the list to the fragment's adapter, may
 * dismiss the screen, stops the refresh spinner and schedules a task for the list's next draw.
 */
package app.account.ui;

import app.forum.ui.OverflowClickListener;
import app.forum.ui.ProductClickListener;

import java.util.Iterator;

import app.analytics2.EventLogger;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.OneShotPreDrawListener;
import androidx.core.view.ViewGroupKt;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.solverex.app.R;
import com.solverex.app.common.model.AppColors;
import com.solverex.app.common.ui.KinnImageView;
import com.solverex.app.common.ui.KinnSwipeRefreshLayout;
import com.solverex.app.common.ui.KinnTextView;
import com.solverex.app.callatro.model.ProductImpression;

import app.network.UiUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import app.startup2.MainViewModel;

import app.core.NavigationController;

import app.notifications.feed.NotificationFeedAdapter;

import app.notifications.ui.ClearNotificationsTask;
import app.notifications.ui.NotificationTabFragment;

import app.theme.ThemeColors;

public final class ProductListObserver implements Observer {
    // 0: product impressions of the menu, otherwise the notification feed
    public final int mode;
    /**
     * Mode 0 expects a KinnTextView header here and a MenuFragment in second; other modes expect a
     * NotificationTabFragment and a KinnSwipeRefreshLayout.
     */
    public final Object first;
    public final Object second;
    /**
     * The card row in mode 0, and a RecyclerView in every other mode.
     */
    public final ViewGroup container;

    public ProductListObserver(Object first, Object second, ViewGroup container, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.container = container;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0:
                KinnTextView kinnTextView = (KinnTextView) this.first;
                MenuFragment menuFragment = (MenuFragment) this.second;
                ViewGroup viewGroup = this.container;
                List<? extends ProductImpression> list = (List) obj;
                // A null or empty list returns without touching any view, so the header and cards
                // keep whatever visibility they already had.
                if ((list == null || list.isEmpty() ? 1 : 0) == 0) {
                    // The header text takes the navigation bar foreground colour at alpha 127 out
                    // of 255, which is about half opacity.
                    kinnTextView.setTextColor(ColorUtils.setAlphaComponent(ThemeColors.navigationBarForegroundColor(), 127));
                    Context context = menuFragment.requireContext();
                    int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.padding_large);
                    // Example: a visible width of 1080 px and padding of 48 px give (1080 - 240) /
                    // 4 = 210 px per card, and integer division drops any remainder.
                    Context context2 = menuFragment.requireContext();
                    // four equally sized cards with padding on both sides and between them
                    int cardSize = (UiUtils.getVisibleWidth(context2) - (5 * dimensionPixelSize)) / 4;
                    Context context3 = menuFragment.requireContext();
                    float elevation = context3.getResources().getDimensionPixelSize(R.dimen.elevation_medium);
                    Sequence<View> children = ViewGroupKt.getChildren(viewGroup);
                    // The index counts only children that pass the filter, so card n pairs with
                    // list item n whatever other children the container holds.
                    Sequence<View> imageViews = SequencesKt.filter(children, KinnImageViewFilter.INSTANCE);
                    Iterator<View> iterator = imageViews.iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        int nextIndex = index + 1;
                        // Stops with an exception if the index overflows past Integer.MAX_VALUE,
                        // instead of continuing with a negative index.
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        View view = (View) next;
                        // getOrNull gives null past the end of the list, which hides that card; a
                        // two-item list shows cards 0 and 1 and hides the rest.
                        ProductImpression productImpression = (ProductImpression) CollectionsKt.getOrNull(list, index);
                        if (productImpression != null) {
                            KinnImageView kinnImageView = (KinnImageView) view;
                            // Layout params are rewritten only when the current size differs,
                            // which avoids a new layout on every update; an unmeasured view
                            // reports 0, so it gets resized.
                            if (kinnImageView.getWidth() != cardSize || kinnImageView.getHeight() != cardSize) {
                                ViewGroup.LayoutParams layoutParams = kinnImageView.getLayoutParams();
                                layoutParams.width = cardSize;
                                layoutParams.height = cardSize;
                                kinnImageView.setLayoutParams(layoutParams);
                            }
                            kinnImageView.loadImage(productImpression.getImageUrl(), cardSize, cardSize);
                            kinnImageView.setOnClickListener(new ProductClickListener(menuFragment, productImpression, 1));
                            kinnImageView.setCardElevation(elevation);
                            // Visibility 0 is View.VISIBLE.
                            kinnImageView.setVisibility(0);
                        } else {
                            // 8 is View.GONE, so cards without an item take no space in the row.
                            view.setVisibility(8);
                        }
                        index = nextIndex;
                    }
                    // With more than four items, the card with id product_card_4 gets a half-black
                    // foreground, and its click opens the overflow with the whole list. The
                    // overlay text shows the count beyond four, so seven items read "+3".
                    if (list.size() > 4) {
                        KinnImageView kinnImageView2 = (KinnImageView) viewGroup.findViewById(R.id.product_card_4);
                        Context context4 = menuFragment.requireContext();
                        kinnImageView2.setCardForegroundColor(ColorStateList.valueOf(ContextCompat.getColor(context4, R.color.black_50)));
                        kinnImageView2.setOnClickListener(new OverflowClickListener(menuFragment, list, 1));
                        KinnTextView kinnTextView2 = (KinnTextView) viewGroup.findViewById(R.id.product_card_overlay_text);
                        AppColors appColors = ThemeColors.colors;
                        kinnTextView2.setTextColor(ThemeColors.contrastOnDarkColor());
                        kinnTextView2.setElevation(elevation);
                        kinnTextView2.setText("+" + (list.size() - 4));
                        kinnTextView2.setVisibility(0);
                    }
                    // The header and row become visible only on this non-empty path.
                    kinnTextView.setVisibility(0);
                    viewGroup.setVisibility(0);
                    HashMap<String, Boolean> seenImpressions = EventLogger.seenImpressionIds;
                    Context analyticsContext = menuFragment.requireContext();
                    int size = list.size();
                    // The event carries the common attributes plus the full list size, which
                    // includes items beyond the visible cards. It is logged on every non-empty
                    // update.
                    LinkedHashMap attributes = EventLogger.buildCommonAttributes(analyticsContext);
                    attributes.put("count", size);
                    EventLogger.logAnalyticsEvent(analyticsContext, "more_menu_product_callatro_unit_impression", attributes);
                    return;
                }
                return;
            default:
                NotificationTabFragment notificationFeedFragment = (NotificationTabFragment) this.first;
                KinnSwipeRefreshLayout kinnSwipeRefreshLayout = (KinnSwipeRefreshLayout) this.second;
                RecyclerView recyclerView = (RecyclerView) this.container;
                List list2 = (List) obj;
                int flags = NotificationTabFragment.DEFAULT_FLAGS;
                NotificationFeedAdapter adapter = (NotificationFeedAdapter) notificationFeedFragment.getFeedAdapter();
                // Hands the new list to the adapter's differ, which applies the change to the
                // RecyclerView.
                adapter.getDiffer().submitList(list2);
                // Dismisses only while the fragment is attached and the main view model reports
                // that it is not initialized.
                if (notificationFeedFragment.isAdded() && !notificationFeedFragment.getMainViewModel().getInitialized()) {
                    notificationFeedFragment.getNavigationController().dismiss();
                }
                // Stops the pull-to-refresh indicator on every update, whether or not the list
                // changed.
                kinnSwipeRefreshLayout.setRefreshing(false);
                // ClearNotificationsTask runs once, just before the RecyclerView's next draw, and
                // then the listener removes itself.
                OneShotPreDrawListener.add(recyclerView, new ClearNotificationsTask(recyclerView, notificationFeedFragment));
                return;
        }
    }
}
