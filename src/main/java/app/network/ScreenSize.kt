/*
 * Each function forwards directly to UiUtils with no caching or conversion; the View extensions
 * pass their receiver as the view.
 */
package app.network

import android.content.Context
import android.view.View

/**
 * Top-level forms of the UiUtils screen and size helpers.
 */
fun getScreenWidth(context: Context): Int = UiUtils.getScreenWidth(context)

fun getScreenHeight(context: Context): Int = UiUtils.getScreenHeight(context)

fun View.setHeight(height: Int) = UiUtils.setHeight(this, height)

fun View.setWidth(width: Int) = UiUtils.setWidth(this, width)
