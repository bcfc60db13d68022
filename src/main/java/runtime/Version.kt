/*
 * Packs three components, each 0 to 255, into one Int with one byte each. Comparing, equality and
 * hashing all use that single number.
 */
package runtime

public class Version private constructor(public val major: Int, public val minor: Int, public val patch: Int): Comparable<Version> {
    private val version: Int

    init {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) { "Version components are out of range: $major.$minor.$patch" }
        version = (major shl 16) + (minor shl 8) + patch
    }

    constructor(): this(1, 7, 10)

    override fun toString(): String = "$major.$minor.$patch"

    /**
     * The packed value stays below 2^24, so this subtraction can't overflow. For example, 1.7.10
     * packs to 67338 and 1.8.0 to 67584, which gives -246.
     */
    override fun compareTo(other: Version): Int = version - other.version

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return version == (other as? Version ?: return false).version
    }

    override fun hashCode(): Int = version

    companion object {
        public val CURRENT: Version = Version()
    }
}
