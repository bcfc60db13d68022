package graphql

/**
 * A [GraphQLData] instance that semantically represents a _query_.
 *
 * This interface is meant to be used as a marker for [GraphQLData] implementations that are defined
 * as _queries_ in the schema.
 */
interface QueryModel : GraphQLData<com.shopify.buy3.Storefront.QueryRoot>
