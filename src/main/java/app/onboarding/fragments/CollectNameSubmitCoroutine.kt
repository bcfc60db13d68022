package app.onboarding.fragments

import android.content.Context
import app.bottomsheet.BottomSheetRegistry
import app.core.RefreshRegistry
import app.device.BiometricChecker
import app.network.UiUtils
import app.shopify.customer.UpdateCustomerHandler
import app.ui.CustomerUpdateMutation
import com.shopify.buy3.Storefront
import kotlin.coroutines.suspendCoroutine

// Saves the entered first and last name on the customer account, then leaves the name step
suspend fun PasswordlessNameFragment.collectNameSubmit() {
    UiUtils.hideKeyboard(requireView())
    getNavController().showLoading()
    // Without a stored access token the function returns here after closing the loading sheet, so
    // no update is sent and the step is not left.
    val accessToken = requireContext().getSharedPreferences(
        "KINN_SHARED_PREFERENCES",
        Context.MODE_PRIVATE
    ).getString("CUSTOMER_ACCESS_TOKEN", null) ?: return getNavController().refresh()

    // Fire the network update and suspend until the repository hands back a result
    val response: Storefront.Mutation? = suspendCoroutine { cont ->
        val customerRepo = authService
        // The handler receives the continuation and must resume it exactly once; until it does,
        // this coroutine stays suspended.
        val callback = UpdateCustomerHandler(
            repository = customerRepo,
            startMillis = System.currentTimeMillis(),
            continuation = cont
        )
        // A null field text is sent as an empty string.
        customerRepo.client
            .mutateGraph(Storefront.mutation(CustomerUpdateMutation(accessToken, firstNameEditText.text?.toString() ?: "", lastNameEditText.text?.toString() ?: "")))
            .enqueue(callback)
    }

    // Persist updated name fields if the server returned them
    val updatedCustomer = response?.customerUpdate
        ?.customer
    if (updatedCustomer != null) {
        // A null name is passed to putString, which removes the stored key rather than writing a
        // value.
        val firstName = updatedCustomer.get("firstName") as String?
        requireContext().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit().putString("CUSTOMER_FIRST_NAME", firstName).apply()
        val lastName = updatedCustomer.get("lastName") as String?
        requireContext().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit().putString("CUSTOMER_LAST_NAME", lastName).apply()
    }

    val navController = getNavController()
    navController.refresh()
    BottomSheetRegistry.dismissAll()
    // A null activity or fragment list also counts as no onboarding sheet, because of the != true
    // check.
    val isRoot = getActivity()?.supportFragmentManager?.getFragments()?.any { it is OnboardingFragment } != true
    if (isRoot) {
        RefreshRegistry.refreshAll()
    } else {
        val biometricChecker = BiometricChecker(requireContext())
        if (biometricChecker.isEnabled()) {
            getNavController().openWishlist()
        } else {
            getNavController().dismiss()
        }
    }
}
