/*
 * The repository both fetches and publishes, so observers see new items only through menuItem, and
 * fetch() only starts a refresh. The Factory builds the API client and the repository for one app
 * view type.
 */
package app.navigation.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.navigation.api.NavigationApi
import app.navigation.api.NavigationHeaderRepository
import app.network.ApiUtils
import com.solverex.app.common.model.AppViewType
import com.solverex.app.navigation.model.NavigationItem
import kotlinx.coroutines.launch

/**
 * The navigation header of one app view, fetched from the backend.
 */
class NavigationViewModel internal constructor(
    private val repository: NavigationHeaderRepository,
) : ViewModel() {

    /**
     * The val is set once, so observers attached at any time keep receiving the results of later
     * fetches.
     */
    val menuItem: LiveData<List<NavigationItem>> = repository.navigationItems

    /**
     * A failed fetch keeps the items already shown.
     */
    fun fetch() {
        // Runs in viewModelScope, so a fetch still running when the ViewModel is cleared is
        // cancelled.
        viewModelScope.launch {
            try {
                repository.fetch()
            } catch (e: Exception) {
                // keep the last items
            }
        }
    }

    class Factory(val context: Context, val appViewType: AppViewType) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The true flag is passed unchanged to createDefaultApiClient.
            val api = ApiUtils.createDefaultApiClient(context, true).create(NavigationApi::class.java)
            @Suppress("UNCHECKED_CAST")
            return NavigationViewModel(NavigationHeaderRepository(context, appViewType, api)) as T
        }
    }
}
