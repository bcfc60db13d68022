package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * alternativeDomains is the only nullable field here, so callers must handle null as well as an
 * empty list.
 */
data class StoreIntegration(
    @b_2("api_key")
    val apiKey: String,
    @b_2("domain")
    val domain: String,
    @b_2("currency_code")
    val currencyCode: String,
    @b_2("multipass_enabled")
    val multipassEnabled: Boolean,
    @b_2("storefront_api_domain")
    val storefrontApiDomain: String,
    @b_2("alternative_domains")
    val alternativeDomains: List<String>?
)
