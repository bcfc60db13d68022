/*
 * Turns a count into the codes 1..count and a code into its XML value by subtracting one.
 * getAlignments(2) gives [1, 2], and getAlignment(2) gives 1. A count of 0 or less gives an empty
 * list.
 */
package util

/**
 * Codes of the second KinnButton attribute (text case): 1 = follow the theme's text style,
 * 2 = keep the text as written. The XML values are the codes less one.
 */
object AlignmentUtils {
    @JvmStatic
    fun getAlignments(count: Int): List<Int> = (1..count).toList()

    @JvmStatic
    fun getAlignment(alignment: Int): Int = alignment - 1
}
