/*
 * Feed item whose metadata is typed as LayoutMetadata, narrowing the base class's Any? and
 * defaulting to null.
 */
package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName

data class LayoutItem(
    @SerializedName("type") override val type: LayoutType,
    @SerializedName("metadata") override val metadata: LayoutMetadata? = null
): LayoutItemGeneric()
