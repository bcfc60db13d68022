package app.startup2

import android.content.Context
import android.content.SharedPreferences
import androidx.activity.q_2
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.o
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.analytics2.AnalyticsLogger
import app.analytics2.ColdStartLogger
import app.torvetix.api.AppConfigApi
import app.torvetix.api.AppConfigRepository
import app.torvetix.api.MobileConfigApi
import app.torvetix.api.MobileConfigRepository
import app.api.WebApi
import app.cart.api.CartRepository
import app.network.ApiUtils
import app.network.CookieInterceptor
import app.theme.MobileConfigFlags
import com.bumptech.glide.j_2
import com.solverex.app.MainActivity
import kotlinx.coroutines.launch
import logging.LogDeliveryInterceptor
import prefs.PreferenceSet

class MainViewModel(
    private val configRepository: AppConfigRepository,
    private val profileRepository: MobileConfigRepository,
    private val cartRepository: CartRepository,
    preferences: SharedPreferences
) : ViewModel() {
    var enabled = true

    val loading = MutableLiveData(false)
    val currentFragment = MutableLiveData<o?>(null)

    var loadingFlag = false
    var initialized = false
    var coldStartReported = false

    /**
     * Stored in the same "KINN_SHARED_PREFERENCES" file that obtain passes in, alongside the
     * logged-out customer id.
     */
    val unreadNotificationIds = PreferenceSet(preferences, "UNREAD_NOTIFICATION_IDS")
    val cart = cartRepository.cartState
    val cartState = q_2.o(cartRepository.cartEvents)

    /**
     * Suspends for the network fetch. If the fetch throws, MobileConfigFlags.mobileConfig keeps
     * its previous value.
     */
    suspend fun fetchMobileConfig(activity: FragmentActivity) {
        val deviceId = j_2.g(activity)
        val prefs = activity.getSharedPreferences(
            "KINN_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        )
        var customerId = prefs.getString("LOGGED_OUT_CUSTOMER_ID", null)

        // A logged-out user gets a random id that is kept for later launches
        if (customerId == null) {
            customerId = java.util.UUID.randomUUID().toString();
            // apply() writes in the background. The fetch below uses the local value, so it does
            // not wait on the write.
            prefs.edit().putString("LOGGED_OUT_CUSTOMER_ID", customerId).apply();
        }
        val mobileConfig = profileRepository.fetchMobileConfig(deviceId, customerId);
        MobileConfigFlags.mobileConfig = mobileConfig;
    }

    fun fetchCart(context: Context, forceRefresh: Boolean) {
        // Runs in viewModelScope, so the fetch is cancelled when this view model is cleared. The
        // caller gets no result back.
        viewModelScope.launch {
            cartRepository.fetch(context, forceRefresh)
        }
    }

    // Reports the cold start only once per view model
    fun trackColdStart(context: MainActivity) {
        if (coldStartReported) {
            return
        }

        val commonAttributes = AnalyticsLogger.buildCommonAttributes(context)
        commonAttributes["duration"] = AnalyticsLogger.currentSession?.duration
        AnalyticsLogger.logPerfEvent(
            context,
            "app_cold_start",
            commonAttributes,
        )
        // Milliseconds since ColdStartLogger's start time, e.g. a start of 1000 and a current time
        // of 3500 give 2500.
        val totalDuration = System.currentTimeMillis() - ColdStartLogger.getStartTime()
        val waterfallEvent = mapOf(
            "waterfall_name" to "app_cold_start",
            "waterfall_session_id" to ColdStartLogger.sessionId.value,
            "waterfall_step" to "end_cold_start",
            "total_duration" to totalDuration
        )
        AnalyticsLogger.logWaterfallEvent(context, waterfallEvent)

        // Set only after both events are logged, so if logging throws, a later call reports again.
        coldStartReported = true
    }

    object MainViewModelProvider {
        fun obtain(activity: FragmentActivity): MainViewModel {
            val configRepository = AppConfigRepository(
                ApiUtils.createDefaultApiClient(
                    activity,
                    includeCookieInterceptor = true
                ).b(AppConfigApi::class.java)
            )
            val profileRepository = MobileConfigRepository(
                ApiUtils.createDefaultApiClient(
                    activity,
                    includeCookieInterceptor = true
                ).b(MobileConfigApi::class.java)
            )
            // The cart web API uses its own client with the logging and cookie interceptors
            val cartApiBuilder = al.c0_2.b_2()
            cartApiBuilder.a(j_2.h(activity))
            cartApiBuilder.d.add(cl.d_2())
            val jsonBuilder = zc.j_2()
            jsonBuilder.j = true
            cartApiBuilder.d.add(bl.a_2(jsonBuilder.a()))
            val httpClientBuilder = sj.v_2.a_2()
            httpClientBuilder.j = androidx.appcompat.widget.o()
            httpClientBuilder.c.add(LogDeliveryInterceptor(activity))
            httpClientBuilder.c.add(CookieInterceptor(activity))
            cartApiBuilder.b = sj.v_2(httpClientBuilder)
            val cartApiClient = cartApiBuilder.b()
            val cartApi = cartApiClient.b(WebApi::class.java)
            val cartRepository = CartRepository(cartApi)
            val factory = MainViewModel.ViewModelFactory(
                configRepository,
                profileRepository,
                cartRepository,
                activity.getSharedPreferences(
                    "KINN_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
            )
            // ViewModelProvider returns the instance already stored for this activity, so the
            // factory and the repositories and clients built above are used only when none exists
            // yet. On later calls they are discarded.
            return ViewModelProvider(activity, factory)[MainViewModel::class.java]
        }
    }

    class ViewModelFactory(
        private val configRepository: AppConfigRepository,
        private val profileRepository: MobileConfigRepository,
        private val cartRepository: CartRepository,
        private val preferences: SharedPreferences
    ) :
        ViewModelProvider.NewInstanceFactory() {
        /**
         * Always builds a MainViewModel whatever modelClass asks for, so the unchecked cast holds
         * only when MainViewModel itself is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MainViewModel(
            configRepository,
            profileRepository,
            cartRepository,
            preferences,
        ) as T
    }
}
