/*
 * Downloads the header-bold, body-regular and body-bold fonts from the app config into app
 * storage, then loads each one into FontCache. Downloads run concurrently as async children of the
 * caller's scope, and awaitAll makes every download finish before loading begins. A failed
 * download is swallowed, so that font's FontCache field keeps its previous typeface.
 */
package app.theme

import android.content.Context
import com.solverex.app.common.model.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import util2.MiscUtils
import java.io.File

class FontInitializer(private val config: AppConfig, private val context: Context) {

    /**
     * As a member extension, this is callable only with both a FontInitializer and a
     * CoroutineScope in receiver scope.
     */
    suspend fun CoroutineScope.initializeAppFonts() {
        val appFontPalette = config.appStyle.appFonts.appFontHierarchy.appFontPalette
        // Download the missing font files in parallel
        listOfNotNull (
            appFontPalette.header.bold,
            appFontPalette.body.regular,
            appFontPalette.body.bold
        ).distinct()
            .map{ font ->
            async {
                val file = File(context.filesDir, font.name)
                if (!file.exists() && font.url != null) {
                    try {
                        MiscUtils.downloadToFile(font.url, file.path, 5_000)
                    } catch (e: Exception) {
                    }
                }
            }
        }.awaitAll()

        // Load the downloaded fonts into cache, keeping the current typeface when a font can't be loaded
        FontCache.loadTypeface(
            context, appFontPalette.header.bold
        )?.let { FontCache.headerBoldTypeface = it }

        FontCache.loadTypeface(
            context, appFontPalette.body.regular
        )?.let { FontCache.bodyRegularTypeface = it }

        FontCache.loadTypeface(
            context, appFontPalette.body.bold
        )?.let { FontCache.bodyBoldTypeface = it }
    }
}
