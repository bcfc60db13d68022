/*
 * Signs a customer in and out against the Storefront customer API and a backend service, keeping
 * tokens, profile fields and ids in the KINN_SHARED_PREFERENCES preferences. Sign-in goes
 * attemptSignIn or signInViaMultipass, then storeToken, then completeSignIn: web session, token
 * exchange, profile fetch, postSignIn and mobile config, ending in one Delegate callback.
 * Callback-based GraphQL calls are turned into suspend calls with suspendCoroutine. Sign-out runs
 * in a fixed order: backend pre-sign-out, store token deletion, session and cookie clearing, then
 * refreshes. All launched work starts on the Main dispatcher through the shared coroutineScope.
 */
package app.bottomsheet

import app.account.AccountViewModel
import retrofit2.Retrofit
import android.content.Context
import android.content.ContextWrapper
import android.webkit.CookieManager
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.torvetix.api.AuthApi
import retrofit2.awaitResponse
import app.core.NavigationController
import app.core.RefreshRegistry
import app.network.ApiUtils
import app.network.CheckoutCookieJar
import app.network.CustomerTokenInterceptor
import retrofit2.await
import app.network.StorefrontCookieInterceptor
import app.session.clearSession
import app.session.saveAccessToken
import app.session.saveRefreshToken
import app.shopify.customer.CustomerApiService
import app.shopify.customer.CreateAccessTokenHandler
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
import androidx.core.app.NotificationManagerCompat
import okhttp3.OkHttpClient
import java.util.UUID
import java.io.IOException
import graphql.QueryResult
import kotlin.coroutines.resume
import retrofit2.HttpException
import kotlinx.coroutines.coroutineScope
import com.solverex.app.onboarding.model.PasswordlessSignInRequestBody
import com.google.gson.GsonBuilder
import com.shopify.graphql.support.Input
import app.mutation.CustomerUpdateMutation
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import kotlin.coroutines.suspendCoroutine

/**
 * Results go to delegate; the secondary constructor below wraps a Listener into a Delegate.
 */
class SignInController(
    val activity: FragmentActivity,
    val delegate: Delegate
) {
    /**
     * onSignInComplete fires only after every completeSignIn step succeeds; onItemsLoaded carries
     * the store's user errors, or null when the failure came from the network, an HTTP error or a
     * missing multipass token.
     */
    interface Delegate {
        fun onSignInComplete()
        fun onItemsLoaded(items: List<Storefront.CustomerUserError>?)
    }

    /**
     * Obtained from the activity on first use; signOut and completeSignIn use it to fetch the cart
     * and the mobile config again.
     */
    private val customerStore: MainViewModel by lazy {
        MainViewModel.MainViewModelProvider.obtain(activity)
    }

    // Walks the context chain up to the hosting NavigationController
    private val navigationController: NavigationController by lazy {
        // Starts at the activity itself, so an activity implementing NavigationController is
        // returned at once; the loop ends at the first context that is not a ContextWrapper, and
        // the throw happens on first access, inside whichever coroutine touches it.
        var currentContext: Context = activity
        while (currentContext is ContextWrapper) {
            if (currentContext is NavigationController) {
                return@lazy currentContext
            }
            currentContext = currentContext.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    /**
     * Scoped to the activity through ViewModelProvider, so every caller using the same activity
     * gets the same instance.
     */
    private val accountViewModel: AccountViewModel by lazy {
        ViewModelProvider(activity, AccountViewModel.Factory(activity)).get(
            AccountViewModel::class.java
        )
    }

    private val signInRepository by lazy {
        CustomerRepository(activity)
    }

    /**
     * Built once per controller; signOutOfShopify builds its own client with the same arguments on
     * every call instead of using this one.
     */
    private val kinnSignInApi: CustomerApiService by lazy {
        ApiUtils.createDefaultApiClient(activity, true).create(
            CustomerApiService::class.java
        )
    }

    /**
     * Created on first use and never cancelled by this class, so launched work keeps running until
     * it finishes on its own.
     */
    val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Main)
    }


    /**
     * Fetches the customer's id, email and names with the given token and saves each one to
     * preferences. A null customer leaves the stored values as they are.
     */
    suspend fun fetchAndStoreCustomerInfo(token: String) {
        val repository = signInRepository
        // CustomerQueryHandler gets the continuation and the start time; whatever it resumes with
        // becomes customer.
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
        if (customer != null) {
            // Four separate apply() edits write asynchronously; a reader right after this method
            // may still see old values.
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

    /**
     * Tells the backend about the sign-in, sending a device id that stays stable across calls. The
     * response status is not checked: only a network failure (IOException from awaitResponse)
     * reaches the caller.
     */
    suspend fun postSignIn() {
        val api = kinnSignInApi
        val sharedPreferences =
            activity.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // The first call, when nothing is stored, creates a random UUID and saves it; later calls,
        // including signOutOfShopify, reuse it, so both report the same id.
        val loggedOutCustomerId = sharedPreferences.getString(
            "LOGGED_OUT_CUSTOMER_ID", null
        ) ?: UUID.randomUUID().toString().also {
            sharedPreferences.edit().putString(
                "LOGGED_OUT_CUSTOMER_ID", it
            ).apply()
        }
        // May be null when no notification token was saved; it is sent as is.
        val firebaseNotificationToken = activity.getSharedPreferences(
            "KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE
        ).getString("FIREBASE_NOTIFICATION_TOKEN", null)
        api.postSignIn(
            PostSignInRequestBody(loggedOutCustomerId, firebaseNotificationToken)
        ).awaitResponse()
    }

    /**
     * Trades the current session for an access and refresh token pair and saves both. A fresh
     * Retrofit client is built on every call.
     */
    suspend fun exchangeKinnToken() {
        val builder = Retrofit.Builder()
        builder.baseUrl(
            com.bumptech.glide.j_2.a(activity).storeIntegration.storefrontApiDomain.let { if (it.contains("://")) it else "https://$it" }
        )
        // Scalars comes first so String bodies are handled as plain text, because Retrofit uses
        // the first converter that accepts the type. Gson is lenient so slightly malformed JSON
        // still parses.
        builder.addConverterFactory(ScalarsConverterFactory.create())
        val gsonBuilder = GsonBuilder()
        gsonBuilder.setLenient()
        val gson = gsonBuilder.create()
        builder.addConverterFactory(GsonConverterFactory.create(gson))
        val okHttpBuilder = OkHttpClient.Builder()
        okHttpBuilder.interceptors().add(LogDeliveryInterceptor(activity))
        okHttpBuilder.interceptors().add(StorefrontCookieInterceptor(activity))
        builder.client(okHttpBuilder.build())
        val tokenExchangeApi =
            builder.build().create(AuthApi::class.java)
        val response = tokenExchangeApi.fetchMobileAuthToken(com.bumptech.glide.j_2.m(activity)).awaitResponse()
        // An unsuccessful response, a missing body or a missing token returns without throwing.
        // The two tokens are saved only when both are present, so the earlier pair stays in place
        // otherwise.
        if (response.isSuccessful()) {
            val tokenResponse = response.body() as KinnTokenResponseBody? ?: return
            val accessToken = tokenResponse.accessToken
            val refreshToken = tokenResponse.refreshToken
            if (accessToken == null || refreshToken == null) {
                return
            }
            activity.saveAccessToken(accessToken)
            activity.saveRefreshToken(refreshToken)
        }
    }

    /**
     * Signs the web session in by calling refreshSession with the customer token attached by
     * CustomerTokenInterceptor. Cookies from the response go into CheckoutCookieJar. autoLoginCode
     * must not be null.
     */
    suspend fun webSignIn(token: String, autoLoginCode: String?) {
        val retrofit = Retrofit.Builder()
        retrofit.baseUrl(com.bumptech.glide.j_2.h(activity))
        retrofit.addConverterFactory(ScalarsConverterFactory.create())
        val gsonBuilder = GsonBuilder()
        gsonBuilder.setLenient()
        val gson = gsonBuilder.create()
        retrofit.addConverterFactory(GsonConverterFactory.create(gson))

        val okHttpBuilder = OkHttpClient.Builder()
        okHttpBuilder.cookieJar(CheckoutCookieJar(activity))
        okHttpBuilder.interceptors().add(LogDeliveryInterceptor(activity))
        okHttpBuilder.interceptors().add(CustomerTokenInterceptor(token))

        retrofit.client(okHttpBuilder.build())

        val signInApi = retrofit.build().create(AuthApi::class.java)

        // await() throws HttpException on a non-2xx status and IOException on a network failure,
        // so the timestamp below is written only after success.
        signInApi.refreshSession(autoLoginCode!!).await()

        val sharedPreferences =
            activity.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        sharedPreferences.edit()
            .putLong("LAST_WEB_SIGN_IN_TIMESTAMP", System.currentTimeMillis())
            .apply()
    }

    /**
     * Deletes the stored customer access token on the store through customerAccessTokenDelete.
     * Does nothing when no token is stored. The resumed result is ignored, and the preference
     * itself is left in place.
     */
    suspend fun refreshCustomerInfo() {
        val sharedPreferences =
            activity.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val token = sharedPreferences.getString("CUSTOMER_ACCESS_TOKEN", null)
        if (token != null) {
            val repository = signInRepository
            suspendCoroutine<Storefront.Mutation?> { continuation ->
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

    /**
     * Tells the backend a sign-out is about to happen, using the same stored-or-new device id and
     * notification token as postSignIn.
     */
    suspend fun signOutOfShopify() {
        val client =
            ApiUtils.createDefaultApiClient(activity, true).create(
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

    /**
     * Deletes the account on the backend, then shows a success toast and signs out. A network or
     * HTTP failure ends the coroutine with no message and no sign-out. Other exceptions propagate
     * to the scope.
     */
    fun deleteAccount() {
        coroutineScope.launch {
            try {
                kinnSignInApi.deleteAccount().await()
            } catch (e: IOException) {
                return@launch
            } catch (e: HttpException) {
                return@launch
            }
            val context: Context = activity
            val text = context.getString(R.string.success)
            // The toast is posted from a separate Main-dispatcher coroutine and does not delay the
            // sign-out below.
            CoroutineScope(Dispatchers.Main).launch {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
            }
            // signOut launches its own coroutine, so this one finishes without waiting for the
            // sign-out to complete.
            signOut()
        }
    }

    /**
     * Each step runs in order inside one coroutine. Only an IOException from the backend
     * pre-sign-out is ignored; any other exception ends the coroutine and skips the remaining
     * steps.
     */
    fun signOut() {
        coroutineScope.launch {
            navigationController.setBadgeCounts()
            try {
                signOutOfShopify()
            } catch (e: IOException) {
            }
            // Reads CUSTOMER_ACCESS_TOKEN when it runs, so the store-side deletion uses whatever
            // token is stored at this point.
            refreshCustomerInfo()

            activity.clearSession()

            val cookieManager = CookieManager.getInstance()
            // A null callback means the removal is not awaited; flush() then writes the cookie
            // store's state to disk.
            cookieManager.removeAllCookies(null)
            cookieManager.flush()
            // With the session cleared, the cart and mobile config are fetched again,
            // notifications are cancelled, and the account model, registered refreshers and
            // navigation are updated.
            customerStore.fetchCart(context = activity, forceRefresh = false)
            customerStore.fetchMobileConfig(activity)
            NotificationManagerCompat.from(activity).cancelAll()
            activity.clearSession()
            accountViewModel.accountSignOut()
            RefreshRegistry.refreshAll()
            navigationController.refresh()
        }
    }

    /**
     * The sign-up sheet's view of a sign-in: resolved, or rejected with the store's errors.
     */
    interface Listener {
        fun onResolution()
        fun onReject(errors: List<Storefront.CustomerUserError>)
    }

    /**
     * orEmpty turns a null error list into an empty one, so Listener.onReject never gets null. An
     * empty list means a failure with no store errors.
     */
    constructor(activity: FragmentActivity, listener: Listener) : this(activity, object : Delegate {
        override fun onSignInComplete() = listener.onResolution()
        override fun onItemsLoaded(items: List<Storefront.CustomerUserError>?) = listener.onReject(items.orEmpty())
    })

    /**
     * Java callers see these getters as customerStoreValue(), signInRepositoryValue() and
     * kinnSignInApiValue(); Kotlin callers use the get names.
     */
    @JvmName("customerStoreValue")
    fun getCustomerStore(): MainViewModel = customerStore

    @JvmName("signInRepositoryValue")
    fun getSignInRepository(): CustomerRepository = signInRepository

    @JvmName("kinnSignInApiValue")
    fun getKinnSignInApi(): CustomerApiService = kinnSignInApi

    /**
     * Renews the stored session at start: through multipass when the store has it, else through a
     * renewed customer token and a checkout URL. The delegate hears the outcome.
     */
    fun renewSession() {
        // The multipassEnabled flag chooses the renewal path; both helpers get this controller and
        // report through its delegate.
        coroutineScope.launch {
            if (com.bumptech.glide.j_2.a(activity).storeIntegration.multipassEnabled) {
                renewMultipassCoroutine(this@SignInController)
            } else {
                renewCheckoutUrlCoroutine(this@SignInController)
            }
        }
    }

    /**
     * Returns at once; each call starts its own coroutine, so repeated calls run concurrently.
     */
    fun attemptSignIn(email: String, password: String) {
        coroutineScope.launch { signInWithEmail(email = email, password = password) }
    }

    /**
     * Email and password sign-in: a Storefront customer token, then the signed-in session steps.
     * The store's errors (UNIDENTIFIED_CUSTOMER for a wrong email or password) go to the delegate.
     */
    suspend fun signInWithEmail(email: String, password: String) {
        val repository = signInRepository
        // When the handler resumes with null, payload is null too, so storeToken gets no token and
        // no errors and the delegate hears null.
        val response = suspendCoroutine<Storefront.Mutation?> { continuation ->
            val currentTimeMillis = System.currentTimeMillis()
            val mutation = Storefront.mutation { mutationQuery ->
                mutationQuery.customerAccessTokenCreate(Storefront.CustomerAccessTokenCreateInput(email, password)) { payloadQuery ->
                    payloadQuery.customerAccessToken { it.accessToken().expiresAt() }
                        .customerUserErrors { it.code().message() }
                }
            }
            repository.client.mutateGraph(mutation).enqueue(
                CreateAccessTokenHandler(repository, currentTimeMillis, continuation)
            )
        }
        val payload = response?.customerAccessTokenCreate
        // Stops here when the store issued no token; storeToken has already reported the errors.
        val token = storeToken(payload?.customerAccessToken?.accessToken, payload?.customerUserErrors) ?: return
        // A checkout opened with the new token signs the web session in.
        val checkoutUrl = suspendCoroutine<Storefront.Mutation?> { continuation ->
            val mutation = Storefront.mutation(CustomerUpdateMutation(Input.optional(emptyList<Storefront.CheckoutLineItemInput>()), emptyList<Storefront.AttributeInput>()))
            repository.client.mutateGraph(mutation).enqueue {
                continuation.resume((it as? QueryResult.Success)?.response?.data)
            }
        }?.checkoutCreate?.checkout?.webUrl
        // With no checkout URL the web sign-in is skipped, but the remaining completeSignIn steps
        // still run.
        completeSignIn(token) { if (checkoutUrl != null) webSignIn(token, checkoutUrl) }
    }

    /** Keeps the new customer token, or hands the store's errors to the delegate when there is none. */
    private fun storeToken(token: String?, errors: List<Storefront.CustomerUserError>?): String? {
        // A null token means failure whether or not errors came with it; the errors are passed on
        // as received, possibly null.
        if (token == null) {
            delegate.onItemsLoaded(errors)
            return null
        }
        activity.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit().putString("CUSTOMER_ACCESS_TOKEN", token).apply()
        return token
    }

    /**
     * Passwordless sign-in with the emailed code: the backend trades it for a multipass token,
     * which gives the Storefront customer token and signs the web session in.
     */
    suspend fun signInViaMultipass(email: String, code: String) {
        // Only IOException is caught here. A non-2xx response gives a null body(), which leads to
        // the missing-token path below.
        val response = try {
            kinnSignInApi.confirmPasswordlessSignIn(
                PasswordlessSignInRequestBody(com.bumptech.glide.j_2.g(activity), email, code)
            ).awaitResponse().body()
        } catch (e: IOException) {
            null
        }
        val multipassToken = response?.multipassToken
        if (multipassToken == null) {
            delegate.onItemsLoaded(null)
            return
        }
        // A null result or payload sends null token and null errors to storeToken, which reports
        // the failure.
        val payload = signInRepository.createAccessTokenWithMultipass(multipassToken)
            ?.customerAccessTokenCreateWithMultipass
        val token = storeToken(payload?.customerAccessToken?.accessToken, payload?.customerUserErrors) ?: return
        // response is non-null here because multipassToken was read from it. coroutineScope gives
        // the helper a scope and waits for any children it launches.
        completeSignIn(token) { coroutineScope { signInToWebViaMultipassCoroutine(this@SignInController, response.multipassUrls) } }
    }

    /**
     * The steps after a customer token is stored: the web session, the Kinn tokens, the customer's
     * profile, the backend's post-login and the mobile config; then the delegate.
     */
    private suspend fun completeSignIn(token: String, webLogin: suspend () -> Unit) {
        // Steps run in this order, and an IOException or HttpException in any step skips the rest
        // and reports null errors. The token that storeToken saved and the effects of earlier
        // steps stay in place. Other exceptions propagate to the caller.
        try {
            webLogin()
            exchangeKinnToken()
            fetchAndStoreCustomerInfo(token)
            postSignIn()
            customerStore.fetchMobileConfig(activity)
        } catch (e: IOException) {
            delegate.onItemsLoaded(null)
            return
        } catch (e: HttpException) {
            delegate.onItemsLoaded(null)
            return
        }
        delegate.onSignInComplete()
    }
}
