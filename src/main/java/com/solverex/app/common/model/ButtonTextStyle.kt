/*
 * Gson enum for button label casing, read from uppercase or sentence_case.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

enum class ButtonTextStyle {
    @SerializedName("uppercase")
    UPPERCASE,

    @SerializedName("sentence_case")
    SENTENCE_CASE,
}
