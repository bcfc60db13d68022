/*
 * Fetches the app config for a scanned brand id, then passes the id and the config, as JSON, to a
 * new StudioConfirmBrandFragment shown as a child of the scanning fragment.
 */
package app.scan

import android.os.Bundle
import app.torvetix.api.AppConfigApi
import app.network.ApiUtils
import retrofit2.await
import com.google.gson.Gson

class FetchAndConfirmBrandCoroutine(
    private val fragment: StudioScanQrCodeFragment,
    private val brandId: String
) {

    /**
     * The call suspends at await until the response arrives; a failed request throws out of invoke
     * before any sheet is built.
     */
    suspend operator fun invoke() {
        val appConfig = ApiUtils.createDefaultApiClient(fragment.requireContext(), true)
            .create(AppConfigApi::class.java)
            .fetchBrandConfig(brandId)
            .await()

        val bundle= Bundle()
        bundle.putString("BRAND_ID", brandId)
        // The config is sent as a JSON string under APP_CONFIG, and StudioConfirmBrandFragment
        // parses it back from that same key.
        bundle.putString("APP_CONFIG", Gson().toJson(appConfig))

        with(StudioConfirmBrandFragment()) {
            arguments = bundle
            show(fragment.childFragmentManager, false)
        }

    }

}
