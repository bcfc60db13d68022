/*
 * Nullable minimum version string, read from the JSON android key.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class MinimumKinnVersion(
  @SerializedName("android")
  val kinnVersion: String?,
)
