package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * checkoutStyle is paired with the string "sales_channel_attribution_method".
 */
data class CheckoutConfig(
    @b_2("sales_channel_attribution_method") val checkoutStyle: CheckoutStyle,
)
