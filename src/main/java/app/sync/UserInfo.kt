package app.sync

/**
 * Information about the user.
 */
data class UserInfo(
    val id: String?,
    val name: String?,
    val email: String?,
    val additionalProperties: Map<String, Any>,
)
