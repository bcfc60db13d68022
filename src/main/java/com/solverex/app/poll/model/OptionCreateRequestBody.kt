/*
 * Gson request body naming the brand, the logged-out customer and the new option's name.
 */
package com.solverex.app.poll.model

import com.google.gson.annotations.SerializedName

data class OptionCreateRequestBody(
    @SerializedName("brand_id") val brandId: String,
    @SerializedName("logged_out_customer_id") val loggedOutCustomerId: String,
    @SerializedName("option_name") val optionName: String,
)
