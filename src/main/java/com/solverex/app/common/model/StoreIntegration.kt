/*
 * Gson model of store settings (API key, domains, currency, storefront domain, multipass flag),
 * filled from snake_case JSON keys.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

/**
 * alternativeDomains is the only field typed nullable, so callers must handle a missing list.
 */
data class StoreIntegration(
    @SerializedName("api_key")
    val apiKey: String,
    @SerializedName("domain")
    val domain: String,
    @SerializedName("currency_code")
    val currencyCode: String,
    @SerializedName("multipass_enabled")
    val multipassEnabled: Boolean,
    @SerializedName("storefront_api_domain")
    val storefrontApiDomain: String,
    @SerializedName("alternative_domains")
    val alternativeDomains: List<String>?
)
