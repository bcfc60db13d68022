/*
 * Exposes a layout repository's feed data to the UI and starts layout fetches in the view model's
 * coroutine scope, so a running fetch is cancelled when the view model is cleared. The nested
 * factory builds the API client and repository from a context and view type, because the view
 * model needs constructor arguments.
 */
package app.layout.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.layout.api.LayoutRepository
import app.network.ApiUtils
import com.solverex.app.common.model.AppViewType
import kotlinx.coroutines.launch

class LayoutViewModel(private val repository: LayoutRepository) : ViewModel() {
    val uiState = repository.feedData

    fun fetch(layout: String?) {
        viewModelScope.launch {
            repository.fetchLayout(layout)
        }
    }

    class Factory(val context: Context, val appViewType: AppViewType) : ViewModelProvider.Factory {
        override fun <T: ViewModel> create(modelClass: Class<T>) : T {
            val api = ApiUtils.createLayoutApi(context)
            val repository = LayoutRepository(context, appViewType, api)
            @Suppress("UNCHECKED_CAST")
            return LayoutViewModel(repository) as T
        }
    }
}
