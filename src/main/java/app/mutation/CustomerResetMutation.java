package app.mutation;

import graphql.p_2;

import fi.g_2;

import ui.i;

/**
 * Writes customerResetByUrl with the reset URL and new password, then selects the customer id and
 * each error's code and message.
 */
public final class CustomerResetMutation implements p_2.z4 {

    public final Object resetPasswordUrl;

    public final Object password;

    public CustomerResetMutation(String resetPasswordUrl, String password) {
        this.resetPasswordUrl = resetPasswordUrl;
        this.password = password;
    }

    @Override
    public final void c(p_2.y4_2 query) {
        // The fields are declared as Object, but the constructor stores only Strings and they are
        // final, so these casts cannot fail.
        String resetPasswordUrl = (String) this.resetPasswordUrl;
        String password = (String) this.password;
        i.f(resetPasswordUrl, "$resetPasswordUrl");
        i.f(password, "$password");
        query.b("customerResetByUrl");
        query.a.append("(resetUrl:");
        g_2.a(query.a, resetPasswordUrl);
        query.a.append(",password:");
        g_2.a(query.a, password);
        query.a.append(')');
        query.a.append('{');
        query.a.append("customer").append('{').append("id").append('}').append(',').append("customerUserErrors")
                .append('{').append("code").append(',').append("message").append('}');
        query.a.append('}');
    }
}
