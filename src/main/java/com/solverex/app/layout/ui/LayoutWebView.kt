/*
 * A web view meant to sit inside a RecyclerView. It passes each touch event to its nearest
 * RecyclerView ancestor and also handles the event itself. On press it asks its parents not to
 * intercept the gesture, and on lift it lets them intercept again. The ancestor is found lazily on
 * the first touch.
 */
package com.solverex.app.layout.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solverex.app.web.ui.KinnWebView

class LayoutWebView(
  context: Context,
  attrs: AttributeSet?,
) : KinnWebView(context, attrs) {
  val recyclerViewAncestorLazy: Lazy<RecyclerView> = lazy {
    var pointer: View? = this

    // Walk up the view hierarchy until a RecyclerView is found
    while (pointer != null && pointer !is RecyclerView) {
      pointer = pointer.parent as? View
    }

    // Reaching the root without a match leaves pointer null, so the exception is thrown; since
    // lazy caches no failure, a later access walks the hierarchy again.
    return@lazy pointer as? RecyclerView
      ?: throw IllegalStateException("Unable to find RecyclerView ancestor for LayoutWebView")
  }

  private val recyclerViewAncestor: RecyclerView by recyclerViewAncestorLazy

  override fun onTouchEvent(event: MotionEvent): Boolean {
    when (event.action) {
      MotionEvent.ACTION_DOWN -> requestDisallowInterceptTouchEvent(true)
      MotionEvent.ACTION_UP -> requestDisallowInterceptTouchEvent(false)
    }

    // The ancestor's return value is ignored; only the web view's own handling decides the result.
    recyclerViewAncestor.onTouchEvent(event)

    return super.onTouchEvent(event)
  }
}
