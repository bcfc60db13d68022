/*
 * The answer is defined to carry the new access token with its expiry, and any customer user
 * errors with code and message.
 */
package playback

import com.shopify.buy3.Storefront

/**
 * The customerAccessTokenCreateWithMultipass mutation: trades a multipass token for a customer
 * access token.
 */
class MultipassInput(private val multipassToken: String) : Storefront.MutationQueryDefinition {
    override fun define(_queryBuilder: Storefront.MutationQuery) {
        _queryBuilder.customerAccessTokenCreateWithMultipass(multipassToken) { payload ->
            payload.customerAccessToken { it.accessToken().expiresAt() }
                .customerUserErrors { it.code().message() }
        }
    }
}
