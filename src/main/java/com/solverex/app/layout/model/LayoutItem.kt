package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Metadata defaults to null, so an item may have only its type.
 */
data class LayoutItem(
    @b_2("type") override val type: LayoutType,
    @b_2("metadata") override val metadata: LayoutMetadata? = null
): LayoutItemGeneric()
