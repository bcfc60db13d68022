/*
 * Signals through previousAlbumEvents; the signal is dropped when no collector is waiting.
 */
package app.highlights

suspend fun HighlightViewerViewModel.goToPreviousAlbum() {
    previousAlbumEvents.trySend(Unit)
}
