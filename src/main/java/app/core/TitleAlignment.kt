/*
 * Two-value setting for where the search bar's title sits horizontally.
 */
package app.core

/**
 * Where the search bar's title sits: at the start edge (LEFT) or centred.
 */
enum class TitleAlignment {
    LEFT,
    CENTER
}
