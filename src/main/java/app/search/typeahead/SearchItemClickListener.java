/*
 * Click handler for one typeahead product row that passes the item's URL to the
 * ProductClickListener given at construction.
 */
package app.search.typeahead;

import android.view.View;

import com.solverex.app.search.model.SearchTypeaheadProductItem;

import kotlin.jvm.internal.Intrinsics;

public final class SearchItemClickListener implements View.OnClickListener {
    public final ProductViewHolder.ProductClickListener delegate;
    public final SearchTypeaheadProductItem item;

    public SearchItemClickListener(SearchTypeaheadProductItem searchTypeaheadProductItem, ProductViewHolder.ProductClickListener productClickListener) {
        this.delegate = productClickListener;
        this.item = searchTypeaheadProductItem;
    }

    @Override
    public final void onClick(View view) {
        ProductViewHolder.ProductClickListener productClickListener = this.delegate;
        SearchTypeaheadProductItem searchTypeaheadProductItem = this.item;
        // Each check throws if its value is null before the URL is read; both fields are final, so
        // showing a different item needs a new listener.
        Intrinsics.checkNotNullParameter(productClickListener, "$delegate");
        Intrinsics.checkNotNullParameter(searchTypeaheadProductItem, "$item");
        productClickListener.onProductClick(searchTypeaheadProductItem.getUrl());
    }
}
