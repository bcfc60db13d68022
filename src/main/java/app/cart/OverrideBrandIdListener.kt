/*
 * Click handler that opens a dialog for editing the stored brand id override; its buttons hand off
 * to BrandIdSaveListener, PasteBrandIdListener and CloseClickListener.
 */
package app.cart

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import app.settings.BrandIdSaveListener
import app.settings.CloseClickListener
import app.settings.InternalSettingsFragment
import app.settings.PasteBrandIdListener

/**
 * Internal settings item: asks for the brand id to use instead of the bundled one, typed or pasted
 * from the clipboard. A blank entry removes the override.
 */
class OverrideBrandIdListener(private val fragment: InternalSettingsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = fragment.requireContext()
        val input = EditText(context).apply {
            // Prefilled with the current override; with none stored, the field starts empty.
            setText(context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("OVERRIDE_BRAND_ID", null))
        }
        // The save listener gets the input field so it can read the text when Save is pressed; the
        // paste listener gets only the fragment.
        AlertDialog.Builder(context)
            .setTitle("Override Brand ID")
            .setView(input)
            .setPositiveButton("Save", BrandIdSaveListener(fragment, input))
            .setNeutralButton("Paste", PasteBrandIdListener(fragment))
            .setNegativeButton("Cancel", CloseClickListener())
            .show()
    }
}
