package graphql

import com.shopify.graphql.support.AbstractResponse

/**
 * Class representing a successful GraphQL response, holding the response data and whether it has errors.
 *
 * @property data the response data.
 * @property hasErrors whether the response has any errors.
 * @param errors the list of errors returned by the API.
 */
class GraphResponse<T : AbstractResponse<T>>(
    val data: T?,
    errors: List<String>,
) {

    /**
     * Only whether the list is empty is kept; the error strings themselves are not stored.
     */
    val hasErrors: Boolean = errors.isNotEmpty()
}
