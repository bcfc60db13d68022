/*
 * Lists the upload kinds, each carrying its lowercase string form in value.
 */
package com.solverex.app.forum.model

enum class ForumUploadType(val value: String) {
    COMPOSER("composer"),
    AVATAR("avatar")
}
