package app.bottomsheet

import account.AccountViewModel
import al.c0_2
import android.content.Context
import android.content.ContextWrapper
import android.webkit.CookieManager
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.api.AuthApi
import app.api.awaitResponse
import app.core.NavigationController
import app.core.RefreshRegistry
import app.network.ApiUtils
import app.network.CheckoutCookieJar
import app.network.CustomerTokenInterceptor
import app.network.NetworkType
import app.network.StorefrontCookieInterceptor
import app.session.SessionNotificationHelper
import app.shopify.customer.CustomerApiService
import app.shopify.customer.CustomerQueryHandler
import app.shopify.customer.CustomerRepository
import app.shopify.customer.DeleteAccessTokenHandler
import app.startup2.MainViewModel
import com.solverex.app.R
import com.solverex.app.onboarding.model.KinnTokenResponseBody
import com.solverex.app.onboarding.model.PostSignInRequestBody
import com.solverex.app.onboarding.model.PreSignOutRequestBody
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogDeliveryInterceptor
import notification.image.NotificationHelper
import sj.v_2
import java.util.UUID
import kotlin.coroutines.suspendCoroutine

class SignInController(
    private val activity: FragmentActivity,
    private val delegate: Delegate
) {
    interface Delegate {
        fun onSignInComplete()
        fun onItemsLoaded(items: List<Storefront.CustomerUserError>)
    }

    private val customerStore: MainViewModel by lazy {
        MainViewModel.MainViewModelProvider.obtain(activity)
    }

    // Walks the context chain up to the hosting NavigationController
    private val navigationController: NavigationController by lazy {
        var currentContext: Context = activity
        while (currentContext is ContextWrapper) {
            if (currentContext is NavigationController) {
                return@lazy currentContext
            }
            currentContext = currentContext.baseContext
        }
        // Thrown on first access, so a signOut call from a host outside any NavigationController
        // fails before any sign-out step runs.
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    private val accountViewModel: AccountViewModel by lazy {
        ViewModelProvider(activity, AccountViewModel.Factory(activity)).get(
            AccountViewModel::class.java
        )
    }

    private val signInRepository by lazy {
        CustomerRepository(activity)
    }

    private val kinnSignInApi: CustomerApiService by lazy {
        ApiUtils.createDefaultApiClient(activity, true).b(
            CustomerApiService::class.java
        )
    }

    private val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Main)
    }


    suspend fun fetchAndStoreCustomerInfo(token: String) {
        val repository = signInRepository
        // Suspends until CustomerQueryHandler resumes the continuation. A null customer leaves any
        // previously stored profile values unchanged.
        val customer = suspendCoroutine<Storefront.Customer?> { continuation ->
            val currentTimeMillis = System.currentTimeMillis()
            val graphClient = repository.graphClient
            val query = Storefront.query { rootQuery ->
                rootQuery.customer(token) { customerQuery ->
                    customerQuery.email().firstName().lastName()
                }
            }
            graphClient.queryGraph(query).enqueue(
                CustomerQueryHandler(repository, currentTimeMillis, continuation)
            )
        }
        // Each field is written with its own apply(), so the four values are not committed as one
        // unit.
        if (customer != null) {
            activity.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .edit().putString("CUSTOMER_ID", customer.id.toString()).apply()
            activity.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .edit().putString("CUSTOMER_EMAIL", customer.email).apply()
            activity.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .edit().putString("CUSTOMER_FIRST_NAME", customer.firstName).apply()
            activity.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .edit().putString("CUSTOMER_LAST_NAME", customer.lastName).apply()
        }
    }

    suspend fun postSignIn() {
        val api = kinnSignInApi
        val sharedPreferences =
            activity.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // The id is generated once and then persisted, so later sign-ins and sign-outs send the
        // same id. signOutOfShopify shares this logic.
        val loggedOutCustomerId = sharedPreferences.getString(
            "LOGGED_OUT_CUSTOMER_ID", null
        ) ?: UUID.randomUUID().toString().also {
            sharedPreferences.edit().putString(
                "LOGGED_OUT_CUSTOMER_ID", it
            ).apply()
        }
        // May be null if no notification token has been stored. It is sent as-is.
        val firebaseNotificationToken = activity.getSharedPreferences(
            "KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE
        ).getString("FIREBASE_NOTIFICATION_TOKEN", null)
        api.postSignIn(
            PostSignInRequestBody(loggedOutCustomerId, firebaseNotificationToken)
        ).awaitResponse()
    }

    suspend fun exchangeKinnToken() {
        val builder = c0_2.b_2()
        builder.a(
            "https://" + com.bumptech.glide.j_2.a(activity).storeIntegration.storefrontApiDomain
        )
        builder.d.add(cl.d_2())
        val gsonBuilder = zc.j_2()
        gsonBuilder.j = true
        val gson = gsonBuilder.a()
        builder.d.add(bl.a_2(gson))
        val okHttpBuilder = v_2.a_2()
        okHttpBuilder.c.add(LogDeliveryInterceptor(activity))
        okHttpBuilder.c.add(StorefrontCookieInterceptor(activity))
        builder.b = v_2(okHttpBuilder)
        val tokenExchangeApi =
            builder.b().b(AuthApi::class.java)
        val response = tokenExchangeApi.exchange(com.bumptech.glide.j_2.m(activity)).awaitResponse()
        if (response.b()) {
            // A null body, or a missing access or refresh token, returns silently and keeps the
            // previously saved tokens.
            val tokenResponse = response.b as KinnTokenResponseBody? ?: return
            val accessToken = tokenResponse.accessToken
            val refreshToken = tokenResponse.refreshToken
            if (accessToken == null || refreshToken == null) {
                return
            }
            // Tokens are saved only when both are present. A lone access token is never stored.
            SessionNotificationHelper.saveAccessToken(activity, accessToken)
            SessionNotificationHelper.saveRefreshToken(activity, refreshToken)
        }
    }

    suspend fun webSignIn(token: String, autoLoginCode: String?) {
        val retrofit = c0_2.b_2()
        retrofit.a(com.bumptech.glide.j_2.h(activity))
        retrofit.d.add(cl.d_2())
        val gsonBuilder = zc.j_2()
        gsonBuilder.j = true
        val gson = gsonBuilder.a()
        retrofit.d.add(bl.a_2(gson))

        val okHttpBuilder = v_2.a_2()
        okHttpBuilder.j = CheckoutCookieJar(activity)
        okHttpBuilder.c.add(LogDeliveryInterceptor(activity))
        okHttpBuilder.c.add(CustomerTokenInterceptor(token))

        retrofit.b = v_2(okHttpBuilder)

        val signInApi = retrofit.b().b(AuthApi::class.java)

        // If this call throws, the timestamp below is not updated. It only marks a sign-in that
        // returned.
        NetworkType.awaitValue(signInApi.signIn(autoLoginCode))

        val sharedPreferences =
            activity.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        sharedPreferences.edit()
            .putLong("LAST_WEB_SIGN_IN_TIMESTAMP", System.currentTimeMillis())
            .apply()
    }

    suspend fun refreshCustomerInfo() {
        val sharedPreferences =
            activity.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // With no stored token there is nothing to delete, and the call is a no-op.
        val token = sharedPreferences.getString("CUSTOMER_ACCESS_TOKEN", null)
        if (token != null) {
            val repository = signInRepository
            // The delete payload is discarded. The call only waits for the mutation to finish
            // before returning.
            suspendCoroutine<Storefront.CustomerAccessTokenDeletePayload?> { continuation ->
                val currentTimeMillis = System.currentTimeMillis()
                val graphClient = repository.graphClient
                val mutation = Storefront.mutation { mutationQuery ->
                    mutationQuery.customerAccessTokenDelete(token) { payloadQuery ->
                        payloadQuery.deletedAccessToken()
                    }
                }
                graphClient.mutateGraph(mutation).enqueue(
                    DeleteAccessTokenHandler(repository, currentTimeMillis, continuation)
                )
            }
        }
    }

    suspend fun signOutOfShopify() {
        val client =
            ApiUtils.createDefaultApiClient(activity, true).b(
                CustomerApiService::class.java
            )

        val sharedPreferences =
            activity.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val loggedOutCustomerId = sharedPreferences.getString(
            "LOGGED_OUT_CUSTOMER_ID", null
        ) ?: UUID.randomUUID().toString().also {
            sharedPreferences.edit().putString(
                "LOGGED_OUT_CUSTOMER_ID", it
            ).apply()
        }
        val firebaseNotificationToken = activity.getSharedPreferences(
            "KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE
        ).getString("FIREBASE_NOTIFICATION_TOKEN", null)

        client.preSignOut(
            PreSignOutRequestBody(
                loggedOutCustomerId,
                firebaseNotificationToken
            )
        ).awaitResponse()
    }

    fun deleteAccount() {
        coroutineScope.launch {
            // Everything below runs only if the delete call returns without throwing.
            NetworkType.awaitValue(kinnSignInApi.deleteAccount())
            val context: Context = activity
            val text = context.getString(R.string.success)
            // The toast is posted on a separate scope, so it does not delay the sign-out launched
            // below.
            CoroutineScope(Dispatchers.Main).launch {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
            }
            signOut()
        }
    }

    fun signOut() {
        coroutineScope.launch {
            navigationController.showDialog()
            // The backend sign-out runs first, while the stored ids and tokens it reads are still
            // present.
            signOutOfShopify()
            // This reads CUSTOMER_ACCESS_TOKEN, so it runs before the session helpers below are
            // called.
            refreshCustomerInfo()

            SessionNotificationHelper.clearCustomerSession(activity)

            // Cookies are cleared before the cart is fetched again. This keeps the new fetch from
            // reusing the signed-in web session.
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookies(null)
            cookieManager.flush()
            // startSession = false refetches the cart without starting a session for the
            // signed-out user.
            customerStore.fetchCart(context = activity, startSession = false)
            customerStore.fetchMobileConfig(activity)
            NotificationHelper.clear(activity)
            SessionNotificationHelper.clearAccountSession(activity)
            accountViewModel.accountSignOut()
            // Registered screens are refreshed only after all sign-out state has been reset.
            RefreshRegistry.refreshAll()
            navigationController.refresh()
        }
    }
}
