package app.support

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
}
