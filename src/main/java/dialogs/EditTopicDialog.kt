package dialogs

/** The edit composer, as editing a topic names it. */
typealias EditTopicDialog = app.forum.ui.ForumEditComposerFragment
