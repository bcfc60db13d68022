/*
 * Lists screen kinds with their wire names. toString returns the SerializedName string by
 * reflection, and the nested Deserializer maps a JSON string back to a constant, falling back to
 * OTHER instead of null for unknown names.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

enum class AppViewType {
    @SerializedName("cart")
    CART,

    @SerializedName("collection")
    COLLECTION,

    @SerializedName("checkout")
    CHECKOUT,

    @SerializedName("checkout_confirmation")
    CONFIRMATION,

    @SerializedName("for_you")
    FOR_YOU,

    @SerializedName("home")
    HOME,

    /**
     * The wire name differs from the constant name, so toString prints pdp, not PRODUCT.
     */
    @SerializedName("pdp")
    PRODUCT,

    @SerializedName("log_in")
    SIGN_IN,

    @SerializedName("log_out")
    SIGN_OUT,

    @SerializedName("create_account")
    SIGN_UP,

    @SerializedName("password_reset")
    PASSWORD_RESET,

    @SerializedName("search")
    SEARCH,

    @SerializedName("shopify_redirection")
    SHOPIFY_REDIRECTION,

    @SerializedName("account")
    ACCOUNT,

    @SerializedName("other")
    OTHER;

    /**
     * Looks up the constant's field by name and returns its SerializedName string by reflection, on every
     * call.
     */
    private val serializedName: String
        get() = javaClass.getField(name).getAnnotation(SerializedName::class.java).value

    /**
     * String templates and logs emit the wire name, e.g. CONFIRMATION prints
     * checkout_confirmation.
     */
    override fun toString(): String = serializedName

    companion object {
        /**
         * Takes effect only when registered for this type on a GsonBuilder.
         */
        class Deserializer : JsonDeserializer<AppViewType> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext,
            ): AppViewType = values().find { it.serializedName == json.asString } ?: OTHER
        }
    }
}
