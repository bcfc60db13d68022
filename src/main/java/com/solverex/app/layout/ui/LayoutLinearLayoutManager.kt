/*
 * A vertical, non-reversed linear layout manager that declines every request from a child to
 * scroll a rectangle into view.
 */
package com.solverex.app.layout.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LayoutLinearLayoutManager(
  context: Context?,
) : LinearLayoutManager(context, VERTICAL, false) {
  override fun requestChildRectangleOnScreen(
    parent: RecyclerView,
    child: View,
    rect: Rect,
    immediate: Boolean,
    focusedChildVisible: Boolean,
  ): Boolean {
    // Returning false without scrolling leaves the list where it is when a child gains focus or
    // asks to be shown.
    return false
  }
}
