/*
 * Click handler for two item types, where the kind number picks the branch and how the stored
 * delegate and parameter are cast. Kind 0 passes a link string to a cover-post listener; any other
 * kind passes a product model to a product-grid listener.
 */
package app.forum.ui2;

import android.view.View;

import com.solverex.app.callatro.model.ProductImpression;

import app.callatro.ui.ProductGridViewHolder;
import runtime.NullChecks;

public final class DelegateClickListener implements View.OnClickListener {
    public final int kind;
    public final Object delegate;
    public final Object param;

    /**
     * The arguments come as delegate, kind, parameter, not in the order the fields are declared.
     */
    public DelegateClickListener(Object obj, int i, Object obj2) {
        this.kind = i;
        this.delegate = obj;
        this.param = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj2 = this.param;
        Object obj3 = this.delegate;
        // A delegate or parameter of the wrong type for its kind fails with a ClassCastException
        // when clicked.
        switch (i) {
            case 0: {
                CoverPostViewHolder.CoverPostActionListener coverPostActionListener = (CoverPostViewHolder.CoverPostActionListener) obj3;
                String str = (String) obj2;
                NullChecks.checkNotNullParameter(coverPostActionListener, "$delegate");
                coverPostActionListener.onLinkClicked(str);
                return;
            }
            default: {
                ProductGridViewHolder.ProductClickListener productClickListener = (ProductGridViewHolder.ProductClickListener) obj3;
                ProductImpression productImpression = (ProductImpression) obj2;
                NullChecks.checkNotNullParameter(productClickListener, "$delegate");
                // Only the product branch null-checks its parameter; the link string in kind 0 is
                // passed on unchecked.
                NullChecks.checkNotNullParameter(productImpression, "$model");
                productClickListener.onClick(productImpression);
                return;
            }
        }
    }
}
