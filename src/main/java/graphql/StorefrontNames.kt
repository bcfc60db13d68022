/*
 * Type aliases that give Storefront's customer error types shorter names without adding types.
 */
package graphql

import com.shopify.buy3.Storefront

/** The Storefront customer error, under the name the sign-in screens use. */
typealias AuthError = Storefront.CustomerUserError

typealias AuthErrorCode = Storefront.CustomerErrorCode
