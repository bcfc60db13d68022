package graphql

import com.shopify.graphql.support.AbstractResponse

/**
 * Represents the model holding data associated with a GraphQL query or mutation.
 */
interface GraphQLData<T : AbstractResponse<T>> : Cloneable
