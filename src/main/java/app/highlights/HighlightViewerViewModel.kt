package app.highlights

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class HighlightViewerViewModel(initialVisible: Boolean) : ViewModel() {
    /**
     * Rendezvous channels: a trySend with no collector waiting drops the event instead of
     * buffering it.
     */
    val previousAlbumEvents = Channel<Unit>()
    val previousAlbumFlow: Flow<Unit> = previousAlbumEvents.receiveAsFlow()

    val nextAlbumEvents = Channel<Unit>()
    val nextAlbumFlow: Flow<Unit> = nextAlbumEvents.receiveAsFlow()

    val exitEvents = Channel<Unit>()
    val exitFlow: Flow<Unit> = exitEvents.receiveAsFlow()

    /**
     * True while highlight videos play with sound; it starts as initialVisible.
     */
    @JvmField
    val isSoundOn: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>(initialVisible)

    /**
     * True while the viewer is the fragment on top. It starts true regardless of initialVisible.
     */
    @JvmField
    val controlsVisible: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>(true)

    class ViewModelFactory(private val initialVisible: Boolean) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val vm = HighlightViewerViewModel(initialVisible)
            // Unchecked cast: this view model is returned whatever modelClass asks for.
            return vm as T
        }
    }
}
