/*
 * Signals exit through exitEvents; trySend drops the signal when no collector is waiting.
 */
package app.highlights

suspend fun HighlightViewerViewModel.exitViewer() {
    exitEvents.trySend(Unit)
}
