package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Unlike AppTab's url, this url is declared non-null.
 */
data class FabConfig(
    @b_2("url") val url: String,
)
