/*
 * Requests dismissal on each exit event, suspending for as long as the flow keeps emitting.
 */
package app.forum.ui

import kotlinx.coroutines.flow.collect

internal suspend fun ForumTopicFragment.setUpEventObservers() {
    userViewModel.exitEvents.collect { onDismissRequested() }
}
