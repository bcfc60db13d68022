/*
 * Holds the checkout style, read from the sales_channel_attribution_method key.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class CheckoutConfig(
    @SerializedName("sales_channel_attribution_method") val checkoutStyle: CheckoutStyle,
)
