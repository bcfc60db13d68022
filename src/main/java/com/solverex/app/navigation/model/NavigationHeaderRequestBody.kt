/*
 * Gson request body that sends a brand id and an app view under the snake_case keys brand_id and
 * app_view.
 */
package com.solverex.app.navigation.model

import com.google.gson.annotations.SerializedName
import com.solverex.app.common.model.AppViewType

data class NavigationHeaderRequestBody constructor(
    @SerializedName("brand_id") val brandId: String,
    @SerializedName("app_view") val appViewType: AppViewType,
)
