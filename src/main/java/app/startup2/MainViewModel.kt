/*
 * Holds the main screen's startup state: load, onboarding and cold-start flags, loading and
 * fragment live data, a preference-backed set of unread notification ids, and the cart state and
 * events from CartRepository. initialize starts the config load in viewModelScope on the IO
 * dispatcher, while fetchMobileConfig stores the result of a repository call in the global
 * MobileConfigFlags. MainViewModelProvider builds the three repositories and the shared
 * preferences and passes them to ViewModelFactory. ViewModelProvider then keeps one instance for
 * each activity.
 */
package app.startup2

import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics2.EventLogger
import app.analytics2.ColdStartLogger
import app.torvetix.api.AppConfigApi
import app.torvetix.api.AppConfigRepository
import app.torvetix.api.MobileConfigApi
import app.torvetix.api.MobileConfigRepository
import app.torvetix.api.AuthApi
import app.cart.api.CartRepository
import app.network.ApiUtils
import app.network.CartCookieJar
import app.network.CookieInterceptor
import com.google.gson.GsonBuilder
import app.theme.MobileConfigFlags
import com.bumptech.glide.j_2
import com.solverex.app.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import logging.LogDeliveryInterceptor
import prefs.PreferenceSet

/**
 * configRepository is public while the other repositories stay private, and preferences is only
 * used to back unreadNotificationIds.
 */
class MainViewModel(
    val configRepository: AppConfigRepository,
    private val profileRepository: MobileConfigRepository,
    private val cartRepository: CartRepository,
    preferences: SharedPreferences
) : ViewModel() {
    var enabled = true

    val loadingState = MutableLiveData(false)
    val currentFragment = MutableLiveData<Fragment?>(null)

    var isOnboardingShown = false
    var initialized = false
    var coldStartReported = false

    /**
     * Backed by the preferences passed in, under a fixed key, so the ids are saved between
     * launches.
     */
    val unreadNotificationIds = PreferenceSet(preferences, "UNREAD_NOTIFICATION_IDS")
    val cart = cartRepository.cartState
    /**
     * receiveAsFlow hands each event to only one collector, so two collectors split the events
     * between them.
     */
    val cartUpdates = cartRepository.cartEvents.receiveAsFlow()

    /**
     * Loads the app config once per view model, off the main thread; loadingState turns true when
     * it is applied.
     */
    fun initialize(activity: FragmentActivity) {
        if (initialized) return
        // The flag is set before the launch, so a second call made while the first load is still
        // running returns at once.
        initialized = true
        // viewModelScope cancels this job when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) { initialize(activity, this@MainViewModel) }
    }

    /**
     * Holds the app back from the loaded state, so the config is loaded again by the next
     * initialize.
     */
    fun reload(activity: FragmentActivity) {
        initialized = false
        // Setting LiveData.value must happen on the main thread, so reload must be called from it.
        loadingState.value = false
    }

    /**
     * The deviceId and customerId pair is sent to the repository, and the result replaces
     * MobileConfigFlags.mobileConfig for the whole process.
     */
    suspend fun fetchMobileConfig(activity: FragmentActivity) {
        val deviceId = j_2.g(activity)
        val prefs = activity.getSharedPreferences(
            "KINN_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        )
        // This is null only when no id has been stored yet.
        var customerId = prefs.getString("LOGGED_OUT_CUSTOMER_ID", null)

        // A logged-out user gets a random id that is kept for later launches
        if (customerId == null) {
            customerId = java.util.UUID.randomUUID().toString();
            // apply writes to disk asynchronously, but later reads from the same preferences see
            // the new id at once.
            prefs.edit().putString("LOGGED_OUT_CUSTOMER_ID", customerId).apply();
        }
        val mobileConfig = profileRepository.fetchMobileConfig(deviceId, customerId);
        MobileConfigFlags.mobileConfig = mobileConfig;
    }

    fun fetchCart(context: Context, forceRefresh: Boolean) {
        // viewModelScope runs this on the main dispatcher, and the repository decides what
        // forceRefresh changes.
        viewModelScope.launch {
            cartRepository.fetch(context, forceRefresh)
        }
    }

    // Reports the cold start only once per view model
    fun trackColdStart(context: MainActivity) {
        // The flag is set only after both events are logged, so if logging throws, a later call
        // reports again.
        if (coldStartReported) {
            return
        }

        val commonAttributes = EventLogger.buildCommonAttributes(context)
        // This is null when there is no current session.
        commonAttributes["duration"] = EventLogger.currentSession?.duration
        EventLogger.logPerfEvent(
            context,
            "app_cold_start",
            commonAttributes,
        )
        // Wall-clock time since ColdStartLogger.startTime, so a startTime of 1000 and a current
        // time of 3500 give 2500.
        val totalDuration = System.currentTimeMillis() - ColdStartLogger.startTime
        val waterfallEvent = mapOf(
            "waterfall_name" to "app_cold_start",
            "waterfall_session_id" to ColdStartLogger.sessionId,
            "waterfall_step" to "end_cold_start",
            "total_duration" to totalDuration
        )
        EventLogger.logWaterfallEvent(context, waterfallEvent)

        coldStartReported = true
    }

    object MainViewModelProvider {
        fun obtain(activity: FragmentActivity): MainViewModel {
            // The config and mobile-config repositories each get their own default client.
            val configRepository = AppConfigRepository(
                ApiUtils.createDefaultApiClient(
                    activity,
                    isLiveDomain = true
                ).create(AppConfigApi::class.java)
            )
            val profileRepository = MobileConfigRepository(
                ApiUtils.createDefaultApiClient(
                    activity,
                    isLiveDomain = true
                ).create(MobileConfigApi::class.java)
            )
            // The cart web API uses its own client with the logging and cookie interceptors
            val cartApiBuilder = Retrofit.Builder()
            // The cart API takes absolute URLs (cartConfig.url), so before any app config is stored
            // (first launch) the Kinn API URL stands in as the base.
            cartApiBuilder.baseUrl(runCatching { j_2.h(activity) }.getOrElse { j_2.m(activity) })
            // Retrofit uses the first converter that accepts a type, so scalars handle String and
            // primitive bodies and Gson handles everything else.
            cartApiBuilder.addConverterFactory(ScalarsConverterFactory.create())
            val jsonBuilder = GsonBuilder()
            // Lenient parsing lets Gson accept JSON that a strict reader would reject.
            jsonBuilder.setLenient()
            cartApiBuilder.addConverterFactory(GsonConverterFactory.create(jsonBuilder.create()))
            val httpClientBuilder = OkHttpClient.Builder()
            httpClientBuilder.cookieJar(CartCookieJar(activity))
            // OkHttp runs interceptors in the order they are added, so requests pass
            // LogDeliveryInterceptor before CookieInterceptor.
            httpClientBuilder.addInterceptor(LogDeliveryInterceptor(activity))
            httpClientBuilder.addInterceptor(CookieInterceptor(activity))
            cartApiBuilder.client(httpClientBuilder.build())
            val cartApiClient = cartApiBuilder.build()
            val cartApi = cartApiClient.create(AuthApi::class.java)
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
            // If the activity already has a MainViewModel, it is returned and the factory is not
            // used, so the repositories built above go unused.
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
         * Every instance this factory creates shares the same repositories and preferences.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MainViewModel(
            configRepository,
            profileRepository,
            cartRepository,
            preferences,
        ) as T
    }
}
