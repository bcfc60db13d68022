/*
 * Gson enum of checkout styles, where the JSON value none maps to DEFAULT.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

enum class CheckoutStyle {
    @SerializedName("none")
    DEFAULT,

    @SerializedName("native_cart")
    NATIVE_CART,

    @SerializedName("serialized_graphql")
    SERIALIZED_GRAPHQL,
}
