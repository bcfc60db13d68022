/*
 * Wraps a single Poll so it can be passed as layout metadata.
 */
package com.solverex.app.layout.model

import com.solverex.app.poll.model.Poll

data class PollMetadata(
    val poll: Poll
)
