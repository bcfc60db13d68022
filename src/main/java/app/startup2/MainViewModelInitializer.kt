/*
 * Runs start-up configuration. It fetches the runtime config inside a timed ColdStartLogger step,
 * and if nothing comes back it shows a generic error toast and stops. Otherwise it starts parallel
 * tasks in the receiver scope that save the config as JSON, copy parts of it into shared global
 * holders (colors, buttons, fonts, onboarding flags) and cache remote images in the app files
 * directory. Every task is awaited before loadingState is posted true, so observers see true only
 * after all of those globals are written.
 */
package app.startup2

import android.content.Context
import android.net.Uri
import android.widget.Toast
import app.analytics2.ColdStartLogger
import app.support.AppAssetUrls
import app.theme.ButtonStyles
import app.theme.FontInitializer
import app.theme.StringConstants
import app.theme.ThemeColors
import util2.MiscUtils
import com.bumptech.glide.j_2
import com.google.gson.Gson
import com.solverex.app.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.initialize(
        context: Context,
        viewModel: MainViewModel,
    ) {
        // runtimeConfig is whatever the logStep block yields, here the result of fetchAppConfig,
        // timed under the "runtime_config" label.
        val runtimeConfig =
            ColdStartLogger.logStep(
                context,
                "runtime_config"
            ) {
                viewModel.configRepository.fetchAppConfig(context)
            }
        // On this path no globals are set and loadingState is not posted.
        if (runtimeConfig == null) {
            val message = context.getString(R.string.generic_error)
            // The error is shown on the main thread
            CoroutineScope(Dispatchers.Main).launch {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
            return
        }
        // Each task writes a different target, so the tasks can finish in any order. awaitAll
        // suspends until all of them are done, and it rethrows a failure from any of them.
        listOf(
                this.async {
                    // apply() writes the preferences in the background, so the save may land on
                    // disk after this task has already finished.
                    val sharedPreferences = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    sharedPreferences.edit().putString(
                        "APP_CONFIG",
                        Gson().toJson(runtimeConfig)
                    ).apply()
                },
                this.async { j_2.a = runtimeConfig },
                this.async { ThemeColors.colors = runtimeConfig.appStyle.appColors },
                this.async { coroutineScope { with(FontInitializer(runtimeConfig, context)) { initializeAppFonts() } } },
                this.async { ButtonStyles.appButtons = runtimeConfig.appStyle.appButtons },
                this.async {
                    // If logo is null, this task does nothing and StringConstants.logoPath keeps
                    // its previous value.
                    runtimeConfig.appStyle.logo?.let { logo ->
                        // The cached file is named after the URL path without its query
                        val logoUri = Uri.parse(logo)
                        val cleanedPathUrl = logoUri.buildUpon().clearQuery().build().toString()
                        // For example, a logo URL whose path ends in /img/logo.png?v=3 loses its
                        // query and becomes the file logo.png inside filesDir.
                        val fileName = File(cleanedPathUrl).name
                        val file = File(context.filesDir, fileName)
                        // A file that already exists under that name is reused as it is, so later
                        // logo URLs that share the same file name are never downloaded.
                        if (!file.exists()) {
                            try {
                                // Download exceptions are caught and dropped, and the path below
                                // is assigned anyway, so the stored path may name a file that was
                                // never written.
                                MiscUtils.downloadToFile(
                                        logo,
                                        file.path,
                                        5000
                                )
                            } catch (ex: Exception) {
                            }
                        }
                        StringConstants.logoPath = file.path
                    }
                },
                this.async {
                    val onboardingConfig = runtimeConfig.onboardingConfig
                    // The passwordless flags change only when passwordlessConfig is present;
                    // otherwise they keep their earlier values.
                    onboardingConfig.passwordlessConfig?.let {
                        AppAssetUrls.passwordlessEnabled = it.enabled
                    }
                    onboardingConfig.passwordlessConfig?.let {
                        AppAssetUrls.requiresCustomerName = it.customerNameRequired
                    }
                    // The onboarding header image is cached the same way as the logo, with a limit
                    // argument of 10000 in place of 5000.
                    onboardingConfig.onboardingLogoUrl?.let { onboardingLogo ->
                        val logoUri = Uri.parse(onboardingLogo)
                        val cleanedPathUrl = logoUri.buildUpon().clearQuery().build().toString()
                        val fileName = File(cleanedPathUrl).name
                        val file = File(context.filesDir, fileName)
                        if (!file.exists()) {
                            try {
                                MiscUtils.downloadToFile(
                                        onboardingLogo,
                                        file.path,
                                        10000
                                )
                            } catch (ex: Exception) {
                            }
                        }
                        AppAssetUrls.headerImagePath = file.path
                    }
                    // backgroundUrl ends up holding a local file path inside filesDir, not the
                    // remote address.
                    onboardingConfig.backgroundAsset?.let { styledImage ->
                        val logoUri = Uri.parse(styledImage)
                        val cleanedPathUrl = logoUri.buildUpon().clearQuery().build().toString()
                        val fileName = File(cleanedPathUrl).name
                        val file = File(context.filesDir, fileName)
                        if (!file.exists()) {
                            try {
                                MiscUtils.downloadToFile(
                                        styledImage,
                                        file.path,
                                        10000
                                )
                            } catch (ex: Exception) {
                            }
                        }
                        AppAssetUrls.backgroundUrl = file.path
                    }
                }
            ).awaitAll()
        // This line runs only after awaitAll returns, so the true value means every task above has
        // completed.
        viewModel.loadingState.postValue(true)
    }
