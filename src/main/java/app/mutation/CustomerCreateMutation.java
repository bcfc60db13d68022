package app.mutation;

import graphql.p_2;

import fi.e;
import fi.g_2;

import ui.i;

/**
 * Writes the customerCreate field with its input object, then selects the customer id and each
 * error's code and message.
 */
public final class CustomerCreateMutation implements p_2.z4 {

    public final String email;

    public final String password;

    public final String firstName;

    public final String lastName;

    @Override
    public final void c(p_2.y4_2 query) {
        String email = this.email;
        String password = this.password;
        String firstName = this.firstName;
        String lastName = this.lastName;
        i.f(email, "$email");
        i.f(password, "$password");
        i.f(firstName, "$firstName");
        i.f(lastName, "$lastName");
        e optionalValue1 = e.a(firstName);
        e optionalValue2 = e.a(lastName);
        query.b("customerCreate");
        query.a.append("(input:");
        StringBuilder builder = query.a;
        builder.append('{');
        builder.append("");
        builder.append("email:");
        g_2.a(builder, email);
        // Each later field is preceded by a comma, so the object never ends with a trailing comma.
        // Email and password are always written; the names are written only when defined.
        builder.append(",");
        builder.append("password:");
        g_2.a(builder, password);
        // The optional names are only written when defined; a defined null is written as null.
        if (optionalValue1.l) {
            builder.append(",");
            builder.append("firstName:");
            Object value = optionalValue1.k;
            if (value != null) {
                g_2.a(builder, (String) value);
            } else {
                builder.append("null");
            }
        }
        if (optionalValue2.l) {
            builder.append(",");
            builder.append("lastName:");
            Object value = optionalValue2.k;
            if (value != null) {
                g_2.a(builder, (String) value);
            } else {
                builder.append("null");
            }
        }
        builder.append('}');
        query.a.append(')');
        query.a.append('{');
        // After the field name, the query reads
        // (input:{email:…,password:…}){customer{id},customerUserErrors{code,message}}.
        query.a.append("customer").append('{').append("id").append('}').append(',').append("customerUserErrors")
                .append('{').append("code").append(',').append("message").append('}');
        query.a.append('}');
    }

    public CustomerCreateMutation(String email, String password, String firstName, String lastName) {
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
    }
}
