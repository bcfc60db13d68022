/*
 * Shows a fixed help sheet that explains how to start and finish a studio preview. Once the view
 * exists, the sheet is opened fully expanded. The built-in markup is then converted to styled text
 * and placed in the layout's text view.
 */
package app.scan

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.TextView
import app.sheet.LayoutSheetDialogFragment
import app.network.bottomSheetBehavior
import com.solverex.app.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class StudioInformationFragment : LayoutSheetDialogFragment(R.layout.fragment_studio_information) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bottomSheetBehavior = this.bottomSheetBehavior
        bottomSheetBehavior.apply {
            // Expanded with skipCollapsed false, a downward drag can stop at the collapsed height
            // before the sheet is hidden.
            state = BottomSheetBehavior.STATE_EXPANDED
            isHideable = true
            skipCollapsed = false
        }

        // This fixed markup is parsed into styled text below. The &nbsp; entities add a gap after
        // each list item's marker.
        val html = """<h1>Welcome to Orbit Studio!</h1>
<h2>Get Started</h2>
<p>You can use the Orbit Studio app to preview changes you make in your Orbit dashboard.</p>
<p>To start, scan the QR code from your Orbit dashboard to start previewing.</p>
<p><strong>To finish previewing your changes:</strong></p>
<ol>
    <li>&nbsp;&nbsp;Tap the more menu button at the top left of the app</li>
    <li>&nbsp;&nbsp;Expand the <strong>Orbit Studio Settings</strong> menu section</li>
    <li>&nbsp;&nbsp;Tap <strong>Finish Preview</strong></li>
</ol>
<p>There are other options within the <strong>Orbit Studio Settings</strong> section that will help you preview various parts of the app.</p>"""
        // Html.fromHtml turns the tags into spans, so the headings, bold runs and numbered items
        // keep their styling in a plain TextView.
        val htmlAsSpanned: Spanned = Html.fromHtml(html)
        val textView = requireView().findViewById<TextView>(R.id.text_view)
        textView.text = htmlAsSpanned

    }

}
