/*
 * A process-wide mutable holder: the config loader writes the fields, and anything read before
 * loading gets the false and null defaults.
 */
package app.support

import android.content.Context
import com.bumptech.glide.j_2
import java.text.NumberFormat
import java.util.Currency

/**
 * Onboarding settings and asset files of the brand's app config, set when the config is loaded
 * (MainViewModelInitializer). The paths are local files in filesDir.
 */
object AppAssetUrls {
    /** passwordless_config.enabled */
    var passwordlessEnabled: Boolean = false
    /** passwordless_config.customer_name_required */
    var requiresCustomerName: Boolean = false
    /** The onboarding logo, shown in the headers of the onboarding and sign-in sheets. */
    var headerImagePath: String? = null
    /** The onboarding background image or video. */
    var backgroundUrl: String? = null

    /** A price in the store's currency, for example 49.0 in USD as "$49.00". */
    fun formatPrice(context: Context, price: Float): String {
        // getCurrencyInstance takes the symbol placement and separators from the default locale,
        // while the currency comes from the store; for example, 49.0 in USD under a German locale
        // reads "49,00 $".
        val format = NumberFormat.getCurrencyInstance()
        // An unknown currency code makes Currency.getInstance throw IllegalArgumentException, so
        // the formatting fails.
        format.currency = Currency.getInstance(j_2.a(context).storeIntegration.currencyCode)
        return format.format(price)
    }
}
