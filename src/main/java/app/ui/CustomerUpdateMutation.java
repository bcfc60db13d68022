/*
 * Describes a customer-update mutation for the Storefront query builder from an access token and
 * first and last names. Delivering an event only checks its type.
 */
package app.ui;

import com.shopify.buy3.Storefront;

import util.Listeners;

public final class CustomerUpdateMutation implements Storefront.MutationQueryDefinition, Listeners.Event {
    public final Object accessToken;
    public final Object firstName;
    public final Object lastName;

    public CustomerUpdateMutation(Object accessToken, Object firstName, Object lastName) {
        this.accessToken = accessToken;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public final void accept(Object event) {
        ((ResultHandler) event).getClass();
    }

    @Override
    public final void define(Storefront.MutationQuery queryWriter) {
        // Each field must be a String or null, because the casts fail on anything else.
        String token = (String) this.accessToken;
        String first = (String) this.firstName;
        String last = (String) this.lastName;
        // A name is written only when it is given, so the result reads
        // customerUpdate(customerAccessToken:"t",customer:{firstName:"x",lastName:"y"}){customer{id,firstName,lastName}}.
        Storefront.CustomerUpdateInput customer = new Storefront.CustomerUpdateInput()
                .setFirstName(first)
                .setLastName(last);
        // The token and input go to customerUpdate, and the payload selection asks for the updated
        // customer's firstName and lastName.
        queryWriter.customerUpdate(token, customer, payload -> payload
                .customer(updated -> updated.firstName().lastName()));
    }
}
