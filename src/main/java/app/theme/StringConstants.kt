package app.theme

object StringConstants {
    /**
     * Stays null until assigned, so readers must handle null.
     */
    var value: String? = null
}
