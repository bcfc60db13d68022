/*
 * Sends a checkout-create mutation: the stored input becomes the line items, the list becomes
 * custom attributes, and ResponseAdapter picks the reply fields.
 */
package app.mutation;

import com.shopify.buy3.Storefront;

import com.shopify.graphql.support.Input;

import java.util.List;

import app.store.ResponseAdapter;

public final class CustomerUpdateMutation implements Storefront.MutationQueryDefinition {

    public final Input input;

    public final List customAttributes;

    public CustomerUpdateMutation(Input input, List customAttributes) {
        this.input = input;
        this.customAttributes = customAttributes;
    }

    @Override
    public final void define(Storefront.MutationQuery query) {
        Storefront.CheckoutCreateInput data = new Storefront.CheckoutCreateInput();
        data.setLineItemsInput(this.input);
        // Custom attributes are wrapped as an optional input value rather than passed directly.
        data.setCustomAttributesInput(Input.optional(this.customAttributes));
        query.checkoutCreate(data, new ResponseAdapter());
    }
}
