/*
 * Describes, as Gson-deserialized config, how to query a typeahead search service and read its
 * reply. It holds the HTTP method, a URL format and an optional request body format, each listing
 * tokens with defaults. It also holds JSON mappings that point to the result list and to each
 * item's fields. ClientToken links server tokens to values the client itself supplies by matching
 * keys.
 */
package com.solverex.app.search.model

import com.google.gson.annotations.SerializedName

data class SearchTypeaheadConfig(
    @SerializedName("method")
    val method: Method,
    @SerializedName("url_format")
    val urlFormat: Format,
    @SerializedName("request_body_format")
    val requestBodyFormat: Format?,
    @SerializedName("response_body_json_config")
    val responseBodyJsonConfig: ResponseJsonConfig,
) {
    /**
     * Gson reads the lowercase JSON names through SerializedName, while value keeps the uppercase
     * form.
     */
    enum class Method(val value: String) {
        @SerializedName("get")
        GET("GET"),

        @SerializedName("post")
        POST("POST"),
    }

    data class Format(
        @SerializedName("format")
        val format: String,
        @SerializedName("tokens")
        val serverTokens: List<ServerToken>,
    )

    data class ServerToken(
        @SerializedName("key")
        val key: String,
        @SerializedName("default_value")
        val defaultValue: String,
    )

    /**
     * A ServerToken whose key matches none of these keys maps to null; for example, a token keyed
     * "sort" has no client counterpart.
     */
    enum class ClientToken(val key: String) {
        SEARCH_TERM("search_term"),
        PAGE("page"),
        PAGE_SIZE("page_size"),
        ;

        companion object {
            // The client token whose key matches this server token's key, or null if none does.
            fun ServerToken.toClientToken(): ClientToken? = values().firstOrNull { it.key == key }

            /**
             * On the JVM both functions take a single ServerToken, so JvmName keeps their
             * signatures from clashing.
             */
            @JvmName("clientTokenOf")
            fun toClientToken(token: ServerToken): ClientToken? = token.toClientToken()
        }
    }

    data class ResponseJsonConfig(
        @SerializedName("mapping")
        val responseJsonMapping: ResponseJsonMapping,
    )

    data class ResponseJsonMapping(
        @SerializedName("typeahead_results")
        val productListJsonMapping: ProductListJsonMapping,
        @SerializedName("typeahead_result_item")
        val productItemJsonMapping: ProductItemJsonMapping,
    )

    data class ProductListJsonMapping(
        @SerializedName("results")
        val productListPath: String,
    )

    /**
     * Nullable entries correspond to item fields that the config may leave unmapped.
     */
    data class ProductItemJsonMapping(
        @SerializedName("id")
        val id: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("subtitle")
        val subtitle: String?,
        @SerializedName("image_url")
        val imageUrl: String,
        @SerializedName("price")
        val price: String,
        @SerializedName("compare_at_price")
        val compareAtPrice: String?,
        @SerializedName("handle")
        val handle: String?,
        @SerializedName("url_path")
        val urlPath: String?,
    )
}
