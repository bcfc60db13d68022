package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * minimumKinnVersion is nullable, so readers must handle its absence.
 */
data class AppMetadata(
    @b_2("minimum_kinn_version")
    val minimumKinnVersion: MinimumKinnVersion?,
)
