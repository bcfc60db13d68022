/*
 * The mutation is built for the given email and asks only for each customer user error's code and
 * message.
 */
package inputs

import com.shopify.buy3.Storefront

/**
 * The customerRecover mutation for one email: the store mails a reset link, and the answer holds
 * only the errors (none when the mail went out).
 */
class RecoverInput(private val email: String) : Storefront.MutationQueryDefinition {
    override fun define(_queryBuilder: Storefront.MutationQuery) {
        _queryBuilder.customerRecover(email) { payload ->
            payload.customerUserErrors { it.code().message() }
        }
    }
}
