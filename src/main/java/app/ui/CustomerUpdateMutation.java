package app.ui;

import encoding.GqlEncoder;
import encoding.OptionalValue;

import graphql.AuthApi;

import util.Listeners;

/**
 * Writes a GraphQL customerUpdate mutation that sends the access token and the two names, then
 * selects the customer's names back.
 */
public final class CustomerUpdateMutation implements AuthApi.Mutation, Listeners.Event {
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
    public final void writeCustomerUpdate(AuthApi.QueryWriter queryWriter) {
        // Each field must be a String, or the cast throws ClassCastException.
        String token = (String) this.accessToken;
        String first = (String) this.firstName;
        String last = (String) this.lastName;
        ui.Intrinsics.f(token, "$customerAccessToken");
        ui.Intrinsics.f(first, "$firstName");
        ui.Intrinsics.f(last, "$lastName");
        // A name is written only when its OptionalValue is defined. A defined null becomes the
        // literal null.
        OptionalValue firstNameValue = OptionalValue.of(first);
        OptionalValue lastNameValue = OptionalValue.of(last);
        queryWriter.appendField("customerUpdate");
        queryWriter.query.append("(customerAccessToken:");
        GqlEncoder.appendQuoted(queryWriter.query, token);
        queryWriter.query.append(",customer:");
        StringBuilder sb = queryWriter.query;
        sb.append('{');
        boolean hasFirstName = firstNameValue.defined;
        // The separator starts empty, so the first written field has no leading comma. Example:
        // both names set gives {firstName:"x",lastName:"y"}, only lastName gives {lastName:"y"},
        // and neither gives {}.
        String separator = "";
        if (hasFirstName) {
            sb.append(separator);
            sb.append("firstName:");
            String firstNameText = (String) firstNameValue.value;
            if (firstNameText != null) {
                GqlEncoder.appendQuoted(sb, firstNameText);
            } else {
                sb.append("null");
            }
            separator = ",";
        }
        if (lastNameValue.defined) {
            sb.append(separator);
            sb.append("lastName:");
            String lastNameText = (String) lastNameValue.value;
            if (lastNameText != null) {
                GqlEncoder.appendQuoted(sb, lastNameText);
            } else {
                sb.append("null");
            }
        }
        sb.append('}');
        // The argument list closes before the selection set, so the result reads
        // (customerAccessToken:"t",customer:{...}){customer{firstName,lastName}}.
        queryWriter.query.append(')');
        queryWriter.query.append('{');
        queryWriter.query.append("customer").append('{').append("firstName").append(',').append("lastName").append('}');
        queryWriter.query.append('}');
    }
}
