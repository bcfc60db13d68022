// Stand-in for the generated Storefront schema of com.shopify.mobilebuysdk:buy3 (no registry serves buy3):
// only the operations, fields and inputs that the app calls. The query classes write the GraphQL text that the
// Storefront API takes; the response classes read its JSON answer. Built on com.shopify.graphql.support.
package com.shopify.buy3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;
import com.shopify.graphql.support.Query;
import com.shopify.graphql.support.SchemaViolationError;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Storefront {

    public static QueryRootQuery query(QueryRootQueryDefinition queryDef) {
        StringBuilder queryString = new StringBuilder("{");
        QueryRootQuery query = new QueryRootQuery(queryString);
        queryDef.define(query);
        queryString.append('}');
        return query;
    }

    public static MutationQuery mutation(MutationQueryDefinition queryDef) {
        StringBuilder queryString = new StringBuilder("mutation{");
        MutationQuery query = new MutationQuery(queryString);
        queryDef.define(query);
        queryString.append('}');
        return query;
    }

    // ---- reading answers ----

    /** Reads one answered field of a response object; null values are stored as null. */
    interface FieldReader {
        Object read(JsonElement value, String key) throws SchemaViolationError;
    }

    /** A response object: reads only the fields its reader knows, else the answer breaks the schema. */
    abstract static class Response<T extends Response<T>> extends AbstractResponse<T> {
        /**
         * Here every field answered as JSON null is stored as null. buy3's Storefront reads
         * non-null fields such as id through jsonAsString without a null check, so a null id
         * throws SchemaViolationError there.
         */
        final void read(JsonObject fields) throws SchemaViolationError {
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                String key = field.getKey();
                JsonElement value = field.getValue();
                String fieldName = getFieldName(key);
                if (fieldName.equals("__typename")) {
                    responseData.put(key, jsonAsString(value, key));
                    continue;
                }
                FieldReader reader = reader(fieldName);
                if (reader == null) {
                    throw new SchemaViolationError(this, key, value);
                }
                responseData.put(key, value.isJsonNull() ? null : reader.read(value, key));
            }
        }

        abstract FieldReader reader(String fieldName);

        final FieldReader string() {
            return this::jsonAsString;
        }

        final FieldReader id() {
            return (value, key) -> new ID(jsonAsString(value, key));
        }

        final FieldReader object(ObjectFactory factory) {
            return (value, key) -> factory.create(jsonAsObject(value, key));
        }

        final FieldReader list(ObjectFactory factory) {
            return (value, key) -> {
                List<Object> items = new ArrayList<>();
                JsonArray array = jsonAsArray(value, key);
                for (JsonElement item : array) {
                    items.add(factory.create(jsonAsObject(item, key)));
                }
                return items;
            };
        }

        /**
         * Here the result follows the stored value, so an object field answered null gives false.
         * buy3's Storefront decides by field name and gives true for such a field.
         */
        @Override
        public boolean unwrapsToObject(String key) {
            Object value = responseData.get(key);
            return value instanceof AbstractResponse || value instanceof List;
        }
    }

    interface ObjectFactory {
        Object create(JsonObject fields) throws SchemaViolationError;
    }

    // ---- root operations ----

    public interface QueryRootQueryDefinition {
        void define(QueryRootQuery _queryBuilder);
    }

    public static class QueryRootQuery extends Query<QueryRootQuery> {
        QueryRootQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public QueryRootQuery customer(String customerAccessToken, CustomerQueryDefinition queryDef) {
            startField("customer");
            _queryBuilder.append("(customerAccessToken:");
            Query.appendQuotedString(_queryBuilder, customerAccessToken);
            _queryBuilder.append(')');
            _queryBuilder.append('{');
            queryDef.define(new CustomerQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        @Override
        public String toString() {
            return _queryBuilder.toString();
        }
    }

    public static class QueryRoot extends Response<QueryRoot> {
        public QueryRoot(JsonObject fields) throws SchemaViolationError {
            read(fields);
        }

        @Override
        FieldReader reader(String fieldName) {
            return fieldName.equals("customer") ? object(Customer::new) : null;
        }

        public Customer getCustomer() {
            return (Customer) get("customer");
        }
    }

    public interface MutationQueryDefinition {
        void define(MutationQuery _queryBuilder);
    }

    public static class MutationQuery extends Query<MutationQuery> {
        MutationQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        private MutationQuery field(String name, String arguments, Runnable selection) {
            startField(name);
            _queryBuilder.append('(').append(arguments).append(')');
            _queryBuilder.append('{');
            selection.run();
            _queryBuilder.append('}');
            return this;
        }

        private static String quoted(String value) {
            StringBuilder builder = new StringBuilder();
            Query.appendQuotedString(builder, value);
            return builder.toString();
        }

        public MutationQuery checkoutCreate(CheckoutCreateInput input, CheckoutCreatePayloadQueryDefinition queryDef) {
            return field("checkoutCreate", "input:" + input, () -> queryDef.define(new CheckoutCreatePayloadQuery(_queryBuilder)));
        }

        public MutationQuery customerAccessTokenCreate(CustomerAccessTokenCreateInput input, CustomerAccessTokenCreatePayloadQueryDefinition queryDef) {
            return field("customerAccessTokenCreate", "input:" + input, () -> queryDef.define(new CustomerAccessTokenCreatePayloadQuery(_queryBuilder)));
        }

        public MutationQuery customerAccessTokenCreateWithMultipass(String multipassToken, CustomerAccessTokenCreateWithMultipassPayloadQueryDefinition queryDef) {
            return field("customerAccessTokenCreateWithMultipass", "multipassToken:" + quoted(multipassToken), () -> queryDef.define(new CustomerAccessTokenCreateWithMultipassPayloadQuery(_queryBuilder)));
        }

        public MutationQuery customerAccessTokenDelete(String customerAccessToken, CustomerAccessTokenDeletePayloadQueryDefinition queryDef) {
            return field("customerAccessTokenDelete", "customerAccessToken:" + quoted(customerAccessToken), () -> queryDef.define(new CustomerAccessTokenDeletePayloadQuery(_queryBuilder)));
        }

        public MutationQuery customerAccessTokenRenew(String customerAccessToken, CustomerAccessTokenRenewPayloadQueryDefinition queryDef) {
            return field("customerAccessTokenRenew", "customerAccessToken:" + quoted(customerAccessToken), () -> queryDef.define(new CustomerAccessTokenRenewPayloadQuery(_queryBuilder)));
        }

        public MutationQuery customerCreate(CustomerCreateInput input, CustomerCreatePayloadQueryDefinition queryDef) {
            return field("customerCreate", "input:" + input, () -> queryDef.define(new CustomerCreatePayloadQuery(_queryBuilder)));
        }

        public MutationQuery customerRecover(String email, CustomerRecoverPayloadQueryDefinition queryDef) {
            return field("customerRecover", "email:" + quoted(email), () -> queryDef.define(new CustomerRecoverPayloadQuery(_queryBuilder)));
        }

        public MutationQuery customerResetByUrl(String resetUrl, String password, CustomerResetByUrlPayloadQueryDefinition queryDef) {
            return field("customerResetByUrl", "resetUrl:" + quoted(resetUrl) + ",password:" + quoted(password), () -> queryDef.define(new CustomerResetByUrlPayloadQuery(_queryBuilder)));
        }

        public MutationQuery customerUpdate(String customerAccessToken, CustomerUpdateInput customer, CustomerUpdatePayloadQueryDefinition queryDef) {
            return field("customerUpdate", "customerAccessToken:" + quoted(customerAccessToken) + ",customer:" + customer, () -> queryDef.define(new CustomerUpdatePayloadQuery(_queryBuilder)));
        }

        @Override
        public String toString() {
            return _queryBuilder.toString();
        }
    }

    public static class Mutation extends Response<Mutation> {
        public Mutation(JsonObject fields) throws SchemaViolationError {
            read(fields);
        }

        @Override
        FieldReader reader(String fieldName) {
            switch (fieldName) {
                case "checkoutCreate": return object(CheckoutCreatePayload::new);
                case "customerAccessTokenCreate": return object(CustomerAccessTokenCreatePayload::new);
                case "customerAccessTokenCreateWithMultipass": return object(CustomerAccessTokenCreateWithMultipassPayload::new);
                case "customerAccessTokenDelete": return object(CustomerAccessTokenDeletePayload::new);
                case "customerAccessTokenRenew": return object(CustomerAccessTokenRenewPayload::new);
                case "customerCreate": return object(CustomerCreatePayload::new);
                case "customerRecover": return object(CustomerRecoverPayload::new);
                case "customerResetByUrl": return object(CustomerResetByUrlPayload::new);
                case "customerUpdate": return object(CustomerUpdatePayload::new);
                default: return null;
            }
        }

        public CheckoutCreatePayload getCheckoutCreate() {
            return (CheckoutCreatePayload) get("checkoutCreate");
        }

        public CustomerAccessTokenCreatePayload getCustomerAccessTokenCreate() {
            return (CustomerAccessTokenCreatePayload) get("customerAccessTokenCreate");
        }

        public CustomerAccessTokenCreateWithMultipassPayload getCustomerAccessTokenCreateWithMultipass() {
            return (CustomerAccessTokenCreateWithMultipassPayload) get("customerAccessTokenCreateWithMultipass");
        }

        public CustomerAccessTokenDeletePayload getCustomerAccessTokenDelete() {
            return (CustomerAccessTokenDeletePayload) get("customerAccessTokenDelete");
        }

        public CustomerAccessTokenRenewPayload getCustomerAccessTokenRenew() {
            return (CustomerAccessTokenRenewPayload) get("customerAccessTokenRenew");
        }

        public CustomerCreatePayload getCustomerCreate() {
            return (CustomerCreatePayload) get("customerCreate");
        }

        public CustomerRecoverPayload getCustomerRecover() {
            return (CustomerRecoverPayload) get("customerRecover");
        }

        public CustomerResetByUrlPayload getCustomerResetByUrl() {
            return (CustomerResetByUrlPayload) get("customerResetByUrl");
        }

        public CustomerUpdatePayload getCustomerUpdate() {
            return (CustomerUpdatePayload) get("customerUpdate");
        }
    }

    // ---- objects ----

    public interface CustomerQueryDefinition {
        void define(CustomerQuery _queryBuilder);
    }

    /** Customer is a Node: its id is always selected. */
    public static class CustomerQuery extends Query<CustomerQuery> {
        CustomerQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
            startField("id");
        }

        public CustomerQuery email() {
            startField("email");
            return this;
        }

        public CustomerQuery firstName() {
            startField("firstName");
            return this;
        }

        public CustomerQuery lastName() {
            startField("lastName");
            return this;
        }
    }

    public static class Customer extends Response<Customer> {
        public Customer(JsonObject fields) throws SchemaViolationError {
            read(fields);
        }

        @Override
        FieldReader reader(String fieldName) {
            switch (fieldName) {
                case "id": return id();
                case "email":
                case "firstName":
                case "lastName": return string();
                default: return null;
            }
        }

        public ID getId() {
            return (ID) get("id");
        }

        public String getEmail() {
            return (String) get("email");
        }

        public String getFirstName() {
            return (String) get("firstName");
        }

        public String getLastName() {
            return (String) get("lastName");
        }
    }

    public interface CustomerAccessTokenQueryDefinition {
        void define(CustomerAccessTokenQuery _queryBuilder);
    }

    public static class CustomerAccessTokenQuery extends Query<CustomerAccessTokenQuery> {
        CustomerAccessTokenQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerAccessTokenQuery accessToken() {
            startField("accessToken");
            return this;
        }

        public CustomerAccessTokenQuery expiresAt() {
            startField("expiresAt");
            return this;
        }
    }

    public static class CustomerAccessToken extends Response<CustomerAccessToken> {
        public CustomerAccessToken(JsonObject fields) throws SchemaViolationError {
            read(fields);
        }

        /**
         * expiresAt is kept as the answered string and has no getter. buy3's CustomerAccessToken
         * parses it into a DateTime returned by getExpiresAt.
         */
        @Override
        FieldReader reader(String fieldName) {
            return fieldName.equals("accessToken") || fieldName.equals("expiresAt") ? string() : null;
        }

        public String getAccessToken() {
            return (String) get("accessToken");
        }
    }

    public interface CustomerUserErrorQueryDefinition {
        void define(CustomerUserErrorQuery _queryBuilder);
    }

    public static class CustomerUserErrorQuery extends Query<CustomerUserErrorQuery> {
        CustomerUserErrorQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerUserErrorQuery code() {
            startField("code");
            return this;
        }

        public CustomerUserErrorQuery message() {
            startField("message");
            return this;
        }
    }

    public static class CustomerUserError extends Response<CustomerUserError> {
        public CustomerUserError(JsonObject fields) throws SchemaViolationError {
            read(fields);
        }

        @Override
        FieldReader reader(String fieldName) {
            switch (fieldName) {
                case "code": return (value, key) -> CustomerErrorCode.fromGraphQl(jsonAsString(value, key));
                case "message": return string();
                default: return null;
            }
        }

        public CustomerErrorCode getCode() {
            return (CustomerErrorCode) get("code");
        }

        public String getMessage() {
            return (String) get("message");
        }
    }

    /** The codes that the app tells apart; any other code reads as UNKNOWN_VALUE. */
    public enum CustomerErrorCode {
        /**
         * buy3's enum names every code of the schema, such as BLANK or TOO_SHORT. Those codes read
         * as themselves there but as UNKNOWN_VALUE here.
         */
        INVALID,
        TAKEN,
        UNIDENTIFIED_CUSTOMER,
        UNKNOWN_VALUE;

        public static CustomerErrorCode fromGraphQl(String value) {
            if (value == null) {
                return null;
            }
            for (CustomerErrorCode code : values()) {
                if (code != UNKNOWN_VALUE && code.name().equals(value)) {
                    return code;
                }
            }
            return UNKNOWN_VALUE;
        }
    }

    public interface CheckoutQueryDefinition {
        void define(CheckoutQuery _queryBuilder);
    }

    /** Checkout is a Node: its id is always selected. */
    public static class CheckoutQuery extends Query<CheckoutQuery> {
        CheckoutQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
            startField("id");
        }

        public CheckoutQuery webUrl() {
            startField("webUrl");
            return this;
        }
    }

    public static class Checkout extends Response<Checkout> {
        public Checkout(JsonObject fields) throws SchemaViolationError {
            read(fields);
        }

        @Override
        FieldReader reader(String fieldName) {
            switch (fieldName) {
                case "id": return id();
                case "webUrl": return string();
                default: return null;
            }
        }

        /**
         * The id is read but has no getter, unlike buy3's Checkout, which offers getId as a Node.
         */
        public String getWebUrl() {
            return (String) get("webUrl");
        }
    }

    // ---- payloads ----

    /** Selection helpers shared by the payload queries. */
    abstract static class PayloadQuery<T extends PayloadQuery<T>> extends Query<T> {
        PayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        @SuppressWarnings("unchecked")
        final T select(String field, Runnable selection) {
            startField(field);
            _queryBuilder.append('{');
            selection.run();
            _queryBuilder.append('}');
            return (T) this;
        }
    }

    public interface CheckoutCreatePayloadQueryDefinition {
        void define(CheckoutCreatePayloadQuery _queryBuilder);
    }

    public static class CheckoutCreatePayloadQuery extends PayloadQuery<CheckoutCreatePayloadQuery> {
        CheckoutCreatePayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CheckoutCreatePayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            return select("checkout", () -> queryDef.define(new CheckoutQuery(_queryBuilder)));
        }
    }

    public static class CheckoutCreatePayload extends Response<CheckoutCreatePayload> {
        public CheckoutCreatePayload(JsonObject fields) throws SchemaViolationError {
            read(fields);
        }

        @Override
        FieldReader reader(String fieldName) {
            return fieldName.equals("checkout") ? object(Checkout::new) : null;
        }

        public Checkout getCheckout() {
            return (Checkout) get("checkout");
        }
    }

    public interface CustomerAccessTokenCreatePayloadQueryDefinition {
        void define(CustomerAccessTokenCreatePayloadQuery _queryBuilder);
    }

    public static class CustomerAccessTokenCreatePayloadQuery extends PayloadQuery<CustomerAccessTokenCreatePayloadQuery> {
        CustomerAccessTokenCreatePayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerAccessTokenCreatePayloadQuery customerAccessToken(CustomerAccessTokenQueryDefinition queryDef) {
            return select("customerAccessToken", () -> queryDef.define(new CustomerAccessTokenQuery(_queryBuilder)));
        }

        public CustomerAccessTokenCreatePayloadQuery customerUserErrors(CustomerUserErrorQueryDefinition queryDef) {
            return select("customerUserErrors", () -> queryDef.define(new CustomerUserErrorQuery(_queryBuilder)));
        }
    }

    public static class CustomerAccessTokenCreatePayload extends Response<CustomerAccessTokenCreatePayload> {
        public CustomerAccessTokenCreatePayload(JsonObject fields) throws SchemaViolationError {
            read(fields);
        }

        @Override
        FieldReader reader(String fieldName) {
            switch (fieldName) {
                case "customerAccessToken": return object(CustomerAccessToken::new);
                case "customerUserErrors": return list(CustomerUserError::new);
                default: return null;
            }
        }

        public CustomerAccessToken getCustomerAccessToken() {
            return (CustomerAccessToken) get("customerAccessToken");
        }

        @SuppressWarnings("unchecked")
        public List<CustomerUserError> getCustomerUserErrors() {
            return (List<CustomerUserError>) get("customerUserErrors");
        }
    }

    public interface CustomerAccessTokenCreateWithMultipassPayloadQueryDefinition {
        void define(CustomerAccessTokenCreateWithMultipassPayloadQuery _queryBuilder);
    }

    public static class CustomerAccessTokenCreateWithMultipassPayloadQuery extends PayloadQuery<CustomerAccessTokenCreateWithMultipassPayloadQuery> {
        CustomerAccessTokenCreateWithMultipassPayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerAccessTokenCreateWithMultipassPayloadQuery customerAccessToken(CustomerAccessTokenQueryDefinition queryDef) {
            return select("customerAccessToken", () -> queryDef.define(new CustomerAccessTokenQuery(_queryBuilder)));
        }

        public CustomerAccessTokenCreateWithMultipassPayloadQuery customerUserErrors(CustomerUserErrorQueryDefinition queryDef) {
            return select("customerUserErrors", () -> queryDef.define(new CustomerUserErrorQuery(_queryBuilder)));
        }
    }

    public static class CustomerAccessTokenCreateWithMultipassPayload extends Response<CustomerAccessTokenCreateWithMultipassPayload> {
        public CustomerAccessTokenCreateWithMultipassPayload(JsonObject fields) throws SchemaViolationError {
            read(fields);
        }

        @Override
        FieldReader reader(String fieldName) {
            switch (fieldName) {
                case "customerAccessToken": return object(CustomerAccessToken::new);
                case "customerUserErrors": return list(CustomerUserError::new);
                default: return null;
            }
        }

        public CustomerAccessToken getCustomerAccessToken() {
            return (CustomerAccessToken) get("customerAccessToken");
        }

        @SuppressWarnings("unchecked")
        public List<CustomerUserError> getCustomerUserErrors() {
            return (List<CustomerUserError>) get("customerUserErrors");
        }
    }

    public interface CustomerAccessTokenDeletePayloadQueryDefinition {
        void define(CustomerAccessTokenDeletePayloadQuery _queryBuilder);
    }

    public static class CustomerAccessTokenDeletePayloadQuery extends PayloadQuery<CustomerAccessTokenDeletePayloadQuery> {
        CustomerAccessTokenDeletePayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerAccessTokenDeletePayloadQuery deletedAccessToken() {
            startField("deletedAccessToken");
            return this;
        }
    }

    public static class CustomerAccessTokenDeletePayload extends Response<CustomerAccessTokenDeletePayload> {
        public CustomerAccessTokenDeletePayload(JsonObject fields) throws SchemaViolationError {
            read(fields);
        }

        @Override
        FieldReader reader(String fieldName) {
            return fieldName.equals("deletedAccessToken") ? string() : null;
        }

        public String getDeletedAccessToken() {
            return (String) get("deletedAccessToken");
        }
    }

    public interface CustomerAccessTokenRenewPayloadQueryDefinition {
        void define(CustomerAccessTokenRenewPayloadQuery _queryBuilder);
    }

    public static class CustomerAccessTokenRenewPayloadQuery extends PayloadQuery<CustomerAccessTokenRenewPayloadQuery> {
        CustomerAccessTokenRenewPayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerAccessTokenRenewPayloadQuery customerAccessToken(CustomerAccessTokenQueryDefinition queryDef) {
            return select("customerAccessToken", () -> queryDef.define(new CustomerAccessTokenQuery(_queryBuilder)));
        }
    }

    public static class CustomerAccessTokenRenewPayload extends Response<CustomerAccessTokenRenewPayload> {
        public CustomerAccessTokenRenewPayload(JsonObject fields) throws SchemaViolationError {
            read(fields);
        }

        @Override
        FieldReader reader(String fieldName) {
            return fieldName.equals("customerAccessToken") ? object(CustomerAccessToken::new) : null;
        }

        public CustomerAccessToken getCustomerAccessToken() {
            return (CustomerAccessToken) get("customerAccessToken");
        }
    }

    public interface CustomerCreatePayloadQueryDefinition {
        void define(CustomerCreatePayloadQuery _queryBuilder);
    }

    public static class CustomerCreatePayloadQuery extends PayloadQuery<CustomerCreatePayloadQuery> {
        CustomerCreatePayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerCreatePayloadQuery customer(CustomerQueryDefinition queryDef) {
            return select("customer", () -> queryDef.define(new CustomerQuery(_queryBuilder)));
        }

        public CustomerCreatePayloadQuery customerUserErrors(CustomerUserErrorQueryDefinition queryDef) {
            return select("customerUserErrors", () -> queryDef.define(new CustomerUserErrorQuery(_queryBuilder)));
        }
    }

    public static class CustomerCreatePayload extends Response<CustomerCreatePayload> {
        public CustomerCreatePayload(JsonObject fields) throws SchemaViolationError {
            read(fields);
        }

        @Override
        FieldReader reader(String fieldName) {
            switch (fieldName) {
                case "customer": return object(Customer::new);
                case "customerUserErrors": return list(CustomerUserError::new);
                default: return null;
            }
        }

        public Customer getCustomer() {
            return (Customer) get("customer");
        }

        @SuppressWarnings("unchecked")
        public List<CustomerUserError> getCustomerUserErrors() {
            return (List<CustomerUserError>) get("customerUserErrors");
        }
    }

    public interface CustomerRecoverPayloadQueryDefinition {
        void define(CustomerRecoverPayloadQuery _queryBuilder);
    }

    public static class CustomerRecoverPayloadQuery extends PayloadQuery<CustomerRecoverPayloadQuery> {
        CustomerRecoverPayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerRecoverPayloadQuery customerUserErrors(CustomerUserErrorQueryDefinition queryDef) {
            return select("customerUserErrors", () -> queryDef.define(new CustomerUserErrorQuery(_queryBuilder)));
        }
    }

    public static class CustomerRecoverPayload extends Response<CustomerRecoverPayload> {
        public CustomerRecoverPayload(JsonObject fields) throws SchemaViolationError {
            read(fields);
        }

        @Override
        FieldReader reader(String fieldName) {
            return fieldName.equals("customerUserErrors") ? list(CustomerUserError::new) : null;
        }

        @SuppressWarnings("unchecked")
        public List<CustomerUserError> getCustomerUserErrors() {
            return (List<CustomerUserError>) get("customerUserErrors");
        }
    }

    public interface CustomerResetByUrlPayloadQueryDefinition {
        void define(CustomerResetByUrlPayloadQuery _queryBuilder);
    }

    public static class CustomerResetByUrlPayloadQuery extends PayloadQuery<CustomerResetByUrlPayloadQuery> {
        CustomerResetByUrlPayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerResetByUrlPayloadQuery customer(CustomerQueryDefinition queryDef) {
            return select("customer", () -> queryDef.define(new CustomerQuery(_queryBuilder)));
        }

        public CustomerResetByUrlPayloadQuery customerUserErrors(CustomerUserErrorQueryDefinition queryDef) {
            return select("customerUserErrors", () -> queryDef.define(new CustomerUserErrorQuery(_queryBuilder)));
        }
    }

    public static class CustomerResetByUrlPayload extends Response<CustomerResetByUrlPayload> {
        public CustomerResetByUrlPayload(JsonObject fields) throws SchemaViolationError {
            read(fields);
        }

        @Override
        FieldReader reader(String fieldName) {
            switch (fieldName) {
                case "customer": return object(Customer::new);
                case "customerUserErrors": return list(CustomerUserError::new);
                default: return null;
            }
        }

        public Customer getCustomer() {
            return (Customer) get("customer");
        }

        @SuppressWarnings("unchecked")
        public List<CustomerUserError> getCustomerUserErrors() {
            return (List<CustomerUserError>) get("customerUserErrors");
        }
    }

    public interface CustomerUpdatePayloadQueryDefinition {
        void define(CustomerUpdatePayloadQuery _queryBuilder);
    }

    public static class CustomerUpdatePayloadQuery extends PayloadQuery<CustomerUpdatePayloadQuery> {
        CustomerUpdatePayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerUpdatePayloadQuery customer(CustomerQueryDefinition queryDef) {
            return select("customer", () -> queryDef.define(new CustomerQuery(_queryBuilder)));
        }
    }

    public static class CustomerUpdatePayload extends Response<CustomerUpdatePayload> {
        public CustomerUpdatePayload(JsonObject fields) throws SchemaViolationError {
            read(fields);
        }

        @Override
        FieldReader reader(String fieldName) {
            return fieldName.equals("customer") ? object(Customer::new) : null;
        }

        public Customer getCustomer() {
            return (Customer) get("customer");
        }
    }

    // ---- inputs ----

    /** Writes an input object's defined fields as GraphQL text. */
    static final class InputWriter {
        private final StringBuilder builder = new StringBuilder("{");
        private String separator = "";

        InputWriter value(String name, Object value) {
            builder.append(separator).append(name).append(':');
            separator = ",";
            if (value == null) {
                builder.append("null");
            } else if (value instanceof String || value instanceof ID) {
                Query.appendQuotedString(builder, value.toString());
            } else if (value instanceof List) {
                builder.append('[');
                String itemSeparator = "";
                for (Object item : (List<?>) value) {
                    builder.append(itemSeparator).append(item);
                    itemSeparator = ",";
                }
                builder.append(']');
            } else {
                builder.append(value);
            }
            return this;
        }

        InputWriter optional(String name, Input<?> input) {
            return input.isDefined() ? value(name, input.getValue()) : this;
        }

        @Override
        public String toString() {
            return builder + "}";
        }
    }

    public static class AttributeInput implements Serializable {
        private final String key;
        private final String value;

        public AttributeInput(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return new InputWriter().value("key", key).value("value", value).toString();
        }
    }

    public static class CheckoutLineItemInput implements Serializable {
        private final int quantity;
        private final ID variantId;

        public CheckoutLineItemInput(int quantity, ID variantId) {
            this.quantity = quantity;
            this.variantId = variantId;
        }

        @Override
        public String toString() {
            return new InputWriter().value("quantity", quantity).value("variantId", variantId).toString();
        }
    }

    public static class CheckoutCreateInput implements Serializable {
        private Input<List<CheckoutLineItemInput>> lineItems = Input.undefined();
        private Input<List<AttributeInput>> customAttributes = Input.undefined();

        public CheckoutCreateInput setLineItems(List<CheckoutLineItemInput> lineItems) {
            this.lineItems = Input.optional(lineItems);
            return this;
        }

        public CheckoutCreateInput setLineItemsInput(Input<List<CheckoutLineItemInput>> lineItems) {
            this.lineItems = lineItems;
            return this;
        }

        public CheckoutCreateInput setCustomAttributesInput(Input<List<AttributeInput>> customAttributes) {
            this.customAttributes = customAttributes;
            return this;
        }

        @Override
        public String toString() {
            return new InputWriter().optional("lineItems", lineItems).optional("customAttributes", customAttributes).toString();
        }
    }

    public static class CustomerAccessTokenCreateInput implements Serializable {
        private final String email;
        private final String password;

        public CustomerAccessTokenCreateInput(String email, String password) {
            this.email = email;
            this.password = password;
        }

        @Override
        public String toString() {
            return new InputWriter().value("email", email).value("password", password).toString();
        }
    }

    public static class CustomerCreateInput implements Serializable {
        private final String email;
        private final String password;
        private Input<String> firstName = Input.undefined();
        private Input<String> lastName = Input.undefined();

        public CustomerCreateInput(String email, String password) {
            this.email = email;
            this.password = password;
        }

        public CustomerCreateInput setFirstName(String firstName) {
            this.firstName = Input.optional(firstName);
            return this;
        }

        public CustomerCreateInput setLastName(String lastName) {
            this.lastName = Input.optional(lastName);
            return this;
        }

        @Override
        public String toString() {
            return new InputWriter().value("email", email).value("password", password)
                    .optional("firstName", firstName).optional("lastName", lastName).toString();
        }
    }

    public static class CustomerUpdateInput implements Serializable {
        private Input<String> firstName = Input.undefined();
        private Input<String> lastName = Input.undefined();

        public CustomerUpdateInput setFirstName(String firstName) {
            this.firstName = Input.optional(firstName);
            return this;
        }

        public CustomerUpdateInput setLastName(String lastName) {
            this.lastName = Input.optional(lastName);
            return this;
        }

        @Override
        public String toString() {
            return new InputWriter().optional("firstName", firstName).optional("lastName", lastName).toString();
        }
    }
}
