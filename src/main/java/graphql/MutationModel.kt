package graphql

/**
 * A [GraphQLData] instance that semantically represents a _mutation_.
 *
 * This interface is meant to be used as a marker for [GraphQLData] implementations that are defined
 * as _mutations_ in the schema.
 */
interface MutationModel : GraphQLData<com.shopify.buy3.Storefront.Mutation>
