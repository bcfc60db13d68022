/*
 * Shows a blocking sheet asking the user to update the app, with a logo, a button that calls
 * showStoreApp, and an impression event logged on each view creation. handleBack is empty, so back
 * does not leave this sheet.
 */
package app.onboarding.fragments

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.analytics2.EventLogger as KinnLogger
import app.sheet.ExpandedSheetFragment
import app.support.loadDrawableFromPath
import app.support.showStoreApp
import app.theme.StringConstants
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton

/**
 * @see R.layout.fragment_update_app
 */
class UpdateAppFragment : ExpandedSheetFragment(R.layout.fragment_update_app) {

    override fun handleBack() { }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Colors the activity's status bar with the primary background color, not a dialog window.
        activity?.window?.statusBarColor = ThemeColors.primaryBackgroundColor()

        // Falls back to a transparent drawable when StringConstants.value is null or yields no
        // drawable.
        requireView().findViewById<ImageView>(R.id.logo).setImageDrawable(
            StringConstants.value?.loadDrawableFromPath() ?: ColorDrawable(ThemeColors.transparent())
        )

        requireView().findViewById<KinnButton>(R.id.update_app_button)
            .setOnClickListener { requireContext().showStoreApp() }

        val context = requireContext()
        KinnLogger.logAnalyticsEvent(context, "update_app_impression", KinnLogger.buildCommonAttributes(context))
    }
}
