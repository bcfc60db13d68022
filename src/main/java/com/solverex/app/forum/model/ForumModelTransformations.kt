/*
 * The extension builds a ForumUser from a ForumPost's own author fields and passes null as the
 * last constructor argument.
 */
package com.solverex.app.forum.model

object ForumModelTransformations {

   fun ForumPost.getAuthor(): ForumUser =
      ForumUser(
         userId, name, username,
         avatarTemplate, isAdmin, null
      )
}
