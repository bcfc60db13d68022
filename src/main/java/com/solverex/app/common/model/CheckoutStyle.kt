package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * DEFAULT is paired with the string "none", not "default".
 */
enum class CheckoutStyle {
    @b_2("none")
    DEFAULT,

    @b_2("native_cart")
    NATIVE_CART,

    @b_2("serialized_graphql")
    SERIALIZED_GRAPHQL,
}
