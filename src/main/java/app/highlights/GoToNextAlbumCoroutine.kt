/*
 * Signals through nextAlbumEvents; the signal is dropped when no collector is waiting.
 */
package app.highlights

suspend fun HighlightViewerViewModel.goToNextAlbum() {
    nextAlbumEvents.trySend(Unit)
}
