/*
 * Gson wrapper whose only field is the post stream under post_stream.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumPostStreamResponseBody(@SerializedName("post_stream") val postStream: ForumPostStream)
