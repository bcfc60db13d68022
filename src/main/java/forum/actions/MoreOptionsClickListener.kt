package forum.actions

/** The post menu's listener, as the topic screen names it. */
typealias MoreOptionsClickListener = ForumPostMenuListener
