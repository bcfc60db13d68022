/*
 * Provides a view model that exposes a highlight album repository's album data. Its factory builds
 * an API client from a context, creates the album API from that client, and wraps the API in a
 * repository.
 */
package app.highlights

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.highlights.api.HighlightAlbumApi
import app.highlights.api.HighlightAlbumRepository
import app.network.ApiUtils

class RemoteHighlightViewerViewModel(val repository: HighlightAlbumRepository) :
    ViewModel() {
    /**
     * Holds the same reference as repository.album.
     */
    val albumsLiveData = repository.album

    class AlbumViewModelFactory(private val context: Context) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Each create call builds a new API client and a new repository.
            val albumApiClient = ApiUtils.createDefaultApiClient(
                context,
                true
            )
            val albumApi: HighlightAlbumApi = albumApiClient.create(
                HighlightAlbumApi::class.java
            )
            val repository = HighlightAlbumRepository(context, albumApi)
            return RemoteHighlightViewerViewModel(repository) as T
        }
    }
}
