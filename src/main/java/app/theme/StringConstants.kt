/*
 * Keeps one nullable string: logoPath writes it, and every property here reads that same value.
 */
package app.theme

object StringConstants {
    var value: String? = null

    var logoPath: String?
        get() = value
        set(path) { value = path }

    val logo get() = value
    val navHeaderIcon get() = value
    val brandPrimaryColor get() = value
    val defaultHeaderImagePath get() = value
    val fallbackHeaderImagePath get() = value
    val fallbackHeaderImageUrl get() = value
}
