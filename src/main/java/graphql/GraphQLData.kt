package graphql

import fi.a_2

/**
 * Represents the model holding data associated with a GraphQL query or mutation.
 */
interface GraphQLData<T : a_2<T>> : Cloneable
