package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2
import java.lang.reflect.Type
import com.google.gson.JsonDeserializationContext as m_2
import com.google.gson.JsonDeserializer as n_2
import com.google.gson.JsonElement as o

enum class AppViewType {
    @b_2("cart")
    CART,

    @b_2("collection")
    COLLECTION,

    @b_2("checkout")
    CHECKOUT,

    @b_2("checkout_confirmation")
    CONFIRMATION,

    @b_2("for_you")
    FOR_YOU,

    @b_2("home")
    HOME,

    @b_2("pdp")
    PRODUCT,

    @b_2("log_in")
    SIGN_IN,

    @b_2("log_out")
    SIGN_OUT,

    @b_2("create_account")
    SIGN_UP,

    @b_2("password_reset")
    PASSWORD_RESET,

    @b_2("search")
    SEARCH,

    @b_2("shopify_redirection")
    SHOPIFY_REDIRECTION,

    @b_2("account")
    ACCOUNT,

    @b_2("other")
    OTHER;

    /**
     * Looks up the constant's field by name and returns its b_2 string by reflection, on every
     * call.
     */
    private val serializedName: String
        get() = javaClass.getField(name).getAnnotation(b_2::class.java).value

    /**
     * For example, PRODUCT gives "pdp" and CONFIRMATION gives "checkout_confirmation".
     */
    override fun toString(): String = serializedName

    companion object {
        class Deserializer : n_2<AppViewType> {
            /**
             * A string matching no constant yields OTHER instead of failing.
             */
            override fun deserialize(
                json: o,
                typeOfT: Type,
                context: m_2,
            ): AppViewType = values().find { it.serializedName == json.asString } ?: OTHER
        }
    }
}
