/*
 * Decodes app metadata; minimumKinnVersion stays null when its key is absent.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class AppMetadata(
    @SerializedName("minimum_kinn_version")
    val minimumKinnVersion: MinimumKinnVersion?,
)
