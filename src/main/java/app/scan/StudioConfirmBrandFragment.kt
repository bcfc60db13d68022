/*
 * Shows a bottom sheet that asks the user to confirm a scanned brand before previewing it. The
 * brand id and the JSON app config arrive as fragment arguments and are parsed only when first
 * read; the logo and colours come from that config. Tapping continue saves both to shared
 * preferences, assigns the config to j_2.a and asks the hosting NavigationController to scroll to
 * top. Dismissing the sheet gives the parent StudioScanQrCodeFragment's scanner back its result
 * handler, so the camera preview resumes.
 */
package app.scan

import android.content.Context
import android.content.ContextWrapper
import android.content.Context.MODE_PRIVATE
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.core.NavigationController
import app.network.UiUtils
import app.network.bottomSheetBehavior
import app.sheet.LayoutSheetDialogFragment
import app.theme.ThemeColors
import com.bumptech.glide.Glide
import com.bumptech.glide.j_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.solverex.app.common.model.AppConfig
import com.solverex.app.R

class StudioConfirmBrandFragment : LayoutSheetDialogFragment(R.layout.fragment_studio_confirm_brand) {

    /**
     * The !! throws if the sheet is shown without a BRAND_ID argument;
     * FetchAndConfirmBrandCoroutine always sets one.
     */
    private val brandId: String by lazy { requireArguments().getString("BRAND_ID")!! }

    /**
     * A missing APP_CONFIG makes let yield null and the !! throw. Each fragment parses its own
     * AppConfig from the JSON rather than sharing the fetched instance.
     */
    val appConfig: AppConfig by lazy {
        requireArguments().getString("APP_CONFIG")?.let {
            Gson().fromJson(it, AppConfig::class.java)
        }!!
    }

    /**
     * Both colour lazies assign the shared ThemeColors.colors before reading, so the result
     * does not depend on which one runs first.
     */
    private val accentColor by lazy {
        ThemeColors.colors = appConfig.appStyle.appColors
        ThemeColors.navigationBarForegroundColor()
    }
    private val backgroundColor by lazy {
        ThemeColors.colors = appConfig.appStyle.appColors
        ThemeColors.navigationBarBackgroundColor()
    }

    // Walks up the context wrappers until the hosting NavigationController is found.
    private val navigationController by lazy<NavigationController> {
        var context: Context = requireContext()
        while (context is ContextWrapper) {
            if (context is NavigationController) {
                return@lazy context
            }
            // Each pass unwraps one wrapper. Once a context that is not a ContextWrapper is
            // reached without a match, the loop ends and the exception below is thrown.
            context = context.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val brandLogo = requireView().findViewById<ImageView>(R.id.brand_logo)
        // When the config has no logo, the image view keeps whatever the layout gives it.
        appConfig.appStyle.logo?.let {
            Glide.with(requireContext())
                .load(it)
                .into(brandLogo)
        }

        val confirmBrandBodyText = requireView().findViewById<TextView>(R.id.confirm_brand_body_text)
        confirmBrandBodyText.apply {
            text = resources.getString(R.string.studio_confirm_brand_body, appConfig.appName)
            setTextColor(accentColor)
        }

        val continueButton = requireView().findViewById<Button>(R.id.continue_button)
        continueButton.apply {
            setTextColor(backgroundColor)
            background.apply {
                // MULTIPLY tints the button's existing background drawable with the accent colour,
                // so the drawable's shape is kept.
                setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY)
            }
            setOnClickListener { startPreview() }
        }

        requireView().setBackgroundColor(backgroundColor)

        // The sheet takes half the visible height. For example, 1801 px visible gives 900.5, which
        // toInt truncates to 900 px.
        val device = (UiUtils.getVisibleHeight(requireContext()) * 0.50f).toInt()
        UiUtils.setHeight(requireView(), device)

        // The sheet opens expanded. Because skipCollapsed is false, a downward drag can settle at
        // the collapsed height before hiding.
        bottomSheetBehavior.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            isHideable = true
            skipCollapsed = false
        }

    }

    /**
     * The app starts again as the scanned brand: its id overrides the bundled one and its config
     * is the one in use until the next fetch.
     */
    private fun startPreview() {
        // commit writes synchronously, so the override id and config are stored before the
        // in-memory config is replaced and navigation starts.
        requireContext().getSharedPreferences("KINN_SHARED_PREFERENCES", MODE_PRIVATE).edit()
            .putString("OVERRIDE_BRAND_ID", brandId)
            .putString("APP_CONFIG", Gson().toJson(appConfig))
            .commit()
        j_2.a = appConfig
        navigationController.scrollToTop()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (parentFragment as? StudioScanQrCodeFragment)?.run {
            scannerView.resumeCameraPreview(resultHandler)
        }
    }

}
