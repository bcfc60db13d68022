/*
 * Builds an internal settings dialog whose rows depend on the access levels passed in the
 * arguments. onViewCreated checks each of ABOUT, DEBUG and UI in that fixed order and appends that
 * level's rows to the root LinearLayout, so the argument order never changes the row order. Most
 * rows are TextViews made by addMenuItem with a listener class that is handed this fragment. UI
 * also adds a switch seeded from shared preferences. On dismissal, popOnDismiss decides whether
 * the NavigationController found through the context chain is told to scroll to top.
 */
package app.settings

import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.account.OverrideApiUrlListener
import app.analytics2.EventLogger as KinnLogger
import app.cart.OverrideBrandIdListener
import app.checkout.ClickDispatcher
import app.core.HeaderBinder
import app.core.NavigationController
import app.forum.ui.ClipboardClickListener
import app.forum.ui2.ActionClickListener
import app.sheet.LayoutSheetDialogFragment
import app.theme.ThemeColors
import com.bumptech.glide.j_2
import com.solverex.app.R
import com.solverex.app.internal.model.InternalSettingsAccessLevel

class InternalSettingsFragment : LayoutSheetDialogFragment(R.layout.fragment_internal_setting) {

    /**
     * Each argument string is mapped with valueOf. A missing argument fails on !!, and a name that
     * is not an enum constant throws IllegalArgumentException, on the first read in onViewCreated.
     */
    private val accessLevels: List<InternalSettingsAccessLevel> by lazy {
        requireArguments().getStringArrayList("INTERNAL_SETTING_ACCESS_LEVELS")!!.map {
            InternalSettingsAccessLevel.valueOf(it)
        }
    }
    /**
     * Walks baseContext links from the fragment's context, for example from a wrapper to the
     * activity it wraps, and returns the first one that implements NavigationController. Only
     * ContextWrapper instances are tested, so the walk stops at the first context that is not one
     * and then throws.
     */
    private val navigationController: NavigationController by lazy {
        var context = requireContext()
        while (context is ContextWrapper) {
            if (context is NavigationController) return@lazy context
            context = context.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }
    /**
     * The cast is nullable, so this is null rather than throwing if the service lookup returns
     * null.
     */
    val clipboardManager: ClipboardManager? by lazy {
        requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    }

    /**
     * Assigned at the start of onViewCreated, so addMenuItem and the switch code must not run
     * before that point.
     */
    private lateinit var container: LinearLayout

    @JvmField
    var popOnDismiss = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout root must be a LinearLayout or this cast throws. Only the bottom padding is
        // replaced, with padding_large, and the other three sides are kept.
        container = (requireView() as LinearLayout).apply {
            val medium = requireContext().resources.getDimensionPixelSize(R.dimen.padding_large)
            setPaddingRelative(paddingStart, paddingTop, paddingEnd, medium)
        }

        HeaderBinder(requireView().findViewById(R.id.action_bar), baseTitle = "Internal Settings")

        // Execution continues after this call. With no levels, every check below fails, no rows
        // are added and the impression is still logged.
        if (accessLevels.isEmpty()) {
            onDismissRequested()
        }
        if (InternalSettingsAccessLevel.ABOUT in accessLevels) {
            addMenuItem("Orbly Version ${j_2.n(requireContext())}", NoOpClickListener())
            addMenuItem(
                "App Version ${j_2.s(requireContext())} (${j_2.r(requireContext())})",
                NoOpClickListener()
            )
        }
        if (InternalSettingsAccessLevel.DEBUG in accessLevels) {
            addMenuItem("Override Orbly Api URL", OverrideApiUrlListener(this))
            addMenuItem("Override Brand ID", OverrideBrandIdListener(this))
            addMenuItem("Copy Brand ID", ActionClickListener(1, this))
            addMenuItem("Copy FCM Token", ClipboardClickListener(this, 1))
            addMenuItem("Invalidate Tokens", ClickDispatcher(2, this))
        }
        if (InternalSettingsAccessLevel.UI in accessLevels) {
            addMenuItem("Reset Onboarding", OnboardingClickListener(0, this))

            // The switch starts from the stored flag and defaults to false when the key is absent.
            val sharedPrefs = requireContext().getSharedPreferences(
                "KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE
            )
            val enablePasswordlessSignIn = sharedPrefs.getBoolean("ENABLE_PASSWORDLESS_SIGN_IN", false)

            val listener = PasswordlessToggleListener(this)
            // The switch is styled like addMenuItem rows: same pixel text size and padding_large
            // on start and end.
            val toggle = SwitchCompat(requireContext()).apply {
                text = "Toggle Passwordless Sign In"
                setTextColor(ThemeColors.black())
                isChecked = enablePasswordlessSignIn
                setOnCheckedChangeListener(listener)
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    requireContext().resources.getDimensionPixelSize(R.dimen.text_large)
                        .toFloat()
                )
                val horizontal = requireContext().resources.getDimensionPixelSize(R.dimen.padding_large)
                setPaddingRelative(horizontal, paddingTop, horizontal, paddingBottom)
            }
            // The top padding is set outside apply but with the same value, so the switch lines up
            // with the rows above it.
            val vertical = requireContext().resources.getDimensionPixelSize(R.dimen.padding_large)
            toggle.setPaddingRelative(toggle.paddingStart, vertical, toggle.paddingEnd, toggle.paddingBottom)

            container.addView(toggle)
        }

        val context = requireContext()
        // This runs on every onViewCreated, so a recreated view logs the impression again.
        KinnLogger.logAnalyticsEvent(context, "internal_settings_impression", KinnLogger.buildCommonAttributes(context))
    }

    /**
     * Rows are appended in call order below whatever the container already holds.
     */
    private fun addMenuItem(
        title: String,
        clickListener: View.OnClickListener
    ) {
        val textView = TextView(requireContext()).apply {
            text = title
            setTextColor(ThemeColors.black())

            setOnClickListener(clickListener)

            // The size is given in pixels from a dimension resource, so it is not scaled again as
            // sp.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                requireContext().resources.getDimensionPixelSize(R.dimen.text_large)
                    .toFloat()
            )

            val horizontal = requireContext().resources.getDimensionPixelSize(R.dimen.padding_large)
            setPaddingRelative(horizontal, paddingTop, horizontal, paddingBottom)

            val vertical = requireContext().resources.getDimensionPixelSize(R.dimen.padding_large)
            // This second call keeps the start and end values from the previous call and changes
            // only the top.
            setPaddingRelative(paddingStart, vertical, paddingEnd, paddingBottom)
        }
        container.addView(textView)
    }

    /**
     * navigationController is first resolved here, so dismissing with popOnDismiss set throws if
     * no controller is in the context chain. The scroll happens before the dialog's own dismissal
     * handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (popOnDismiss) {
            navigationController.scrollToTop()
        }
        super.onDismiss(dialog)
    }

    companion object {
        /** Read by the Java click and result callbacks; it holds no setting. */
        const val DEFAULT_FLAGS = 0
    }
}
