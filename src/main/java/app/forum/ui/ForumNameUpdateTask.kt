/*
 * Coroutine body that calls the edit-name fragment's save.
 */
package app.forum.ui

import kotlinx.coroutines.CoroutineScope

/**
 * Launch block of the edit-name save button: saves the edited display name.
 */
class ForumNameUpdateTask(
    private val fragment: ForumEditNameFragment,
) : suspend (CoroutineScope) -> Unit {
    /**
     * save runs inside the launching coroutine, on its dispatcher.
     */
    override suspend fun invoke(scope: CoroutineScope) = fragment.save()
}
