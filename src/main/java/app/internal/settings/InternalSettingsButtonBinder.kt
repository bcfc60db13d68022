/*
 * Binds a view so that each tap, or each call to showAccessDialog, opens a dialog asking for an
 * access code. Confirming the dialog launches a main-scope coroutine that passes the input to
 * requestSettingsAccess, and a handler that does nothing receives any exception it throws.
 */
package app.internal.settings

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class InternalSettingsButtonBinder(
  val hostFragment: Fragment,
  view: View,
) {
  /**
   * requireContext makes construction throw unless the fragment is attached.
   */
  internal val context = hostFragment.requireContext()
  private var clickCount = 0

  init {
    view.setOnClickListener(::onClick)
  }

  /**
   * Asks for the access code, as a tap on the bound view does.
   */
  fun showAccessDialog() = onClick(View(context))

  private fun onClick(view: View) {
    clickCount++

    val accessCodeInput = EditText(context)
    AlertDialog.Builder(context)
      .setView(accessCodeInput)
      .setPositiveButton(android.R.string.ok) { _, _ ->
        MainScope().launch(CoroutineExceptionHandler { _, _ -> }) {
          requestSettingsAccess(accessCodeInput)
        }
      }
      .show()
  }
}
