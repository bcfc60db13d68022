/*
 * Builds a Storefront reset-by-URL mutation from a reset link and a new password, selecting the
 * customer and each user error's code and message.
 */
package app.mutation;

import com.shopify.buy3.Storefront;

public final class CustomerResetMutation implements Storefront.MutationQueryDefinition {

    public final Object resetPasswordUrl;

    public final Object password;

    public CustomerResetMutation(String resetPasswordUrl, String password) {
        this.resetPasswordUrl = resetPasswordUrl;
        this.password = password;
    }

    @Override
    public final void define(Storefront.MutationQuery query) {
        // The fields are typed Object, but the only constructor stores Strings, so these casts
        // hold.
        String resetPasswordUrl = (String) this.resetPasswordUrl;
        String password = (String) this.password;
        query.customerResetByUrl(resetPasswordUrl, password, payload -> payload
                .customer(customer -> { })
                .customerUserErrors(error -> error.code().message()));
    }
}
