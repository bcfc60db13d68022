package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only the android value is held, and it is nullable, so callers must handle null.
 */
data class MinimumKinnVersion(
  @b_2("android")
  val kinnVersion: String?,
)
