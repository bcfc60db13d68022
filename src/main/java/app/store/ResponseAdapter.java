/*
 * Tells the Storefront query builder which fields of checkoutCreate's payload to fetch: only the
 * checkout's webUrl.
 */
package app.store;

import com.shopify.buy3.Storefront;

/**
 * The answer of checkoutCreate that the checkout sheet needs: the new checkout's web URL.
 */
public final class ResponseAdapter implements Storefront.CheckoutCreatePayloadQueryDefinition {
    @Override
    public void define(Storefront.CheckoutCreatePayloadQuery payload) {
        payload.checkout(checkout -> checkout.webUrl());
    }
}
