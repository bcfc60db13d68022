/*
 * Builds a Storefront customer-create mutation from the four stored strings and asks for the new
 * customer plus any user errors.
 */
package app.mutation;

import com.shopify.buy3.Storefront;

public final class CustomerCreateMutation implements Storefront.MutationQueryDefinition {

    public final String email;

    public final String password;

    public final String firstName;

    public final String lastName;

    @Override
    public final void define(Storefront.MutationQuery query) {
        String email = this.email;
        String password = this.password;
        String firstName = this.firstName;
        String lastName = this.lastName;
        // Email and password are always written; the names are written only when defined.
        Storefront.CustomerCreateInput input = new Storefront.CustomerCreateInput(email, password)
                .setFirstName(firstName)
                .setLastName(lastName);
        // The customer selection is empty, so no customer fields are requested; each user error
        // asks for its code and its message.
        query.customerCreate(input, payload -> payload
                .customer(customer -> { })
                .customerUserErrors(error -> error.code().message()));
    }

    /**
     * Values are stored as given; nothing here checks for null or empty strings.
     */
    public CustomerCreateMutation(String email, String password, String firstName, String lastName) {
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
    }
}
