/*
 * Signals exit via trySend, which drops it unless a receiver waits.
 */
package app.forum.viewmodel

suspend fun exitTopic(viewModel: ForumViewModel) {
    viewModel._exitChannel.trySend(Unit)
}
