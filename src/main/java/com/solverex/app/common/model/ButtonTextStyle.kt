package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Constants pair with the strings "uppercase" and "sentence_case".
 */
enum class ButtonTextStyle {
    @b_2("uppercase")
    UPPERCASE,

    @b_2("sentence_case")
    SENTENCE_CASE,
}
