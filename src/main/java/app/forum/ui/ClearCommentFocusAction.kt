/*
 * Clears keyboard focus from the fragment's comment field when invoked as a callback.
 */
package app.forum.ui

 class ClearCommentFocusAction(
  private val fragment: ForumTopicFragment,
) : () -> Unit {
  override fun invoke(): Unit = fragment.commentEditText.clearFocus()
}
