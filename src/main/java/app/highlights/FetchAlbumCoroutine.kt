/*
 * Asks the view model's repository to fetch the album with this ID.
 */
package app.highlights

suspend fun RemoteHighlightViewerViewModel.fetchAlbum(albumId: String) {
    repository.fetch(albumId)
}
