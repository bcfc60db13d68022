/*
 * Checks the attribute writer against its own size computation, and the attribute set's removal of
 * repeated names.
 */
package classfile

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class AttributeTest {
    @Test
    fun writesTheSizeItComputedForSyntheticSignatureAndDeprecated() {
        // Version 48 still writes Synthetic as an attribute.
        val pool = ConstantPool(48)
        val size = Attribute.computeAttributesSize(pool, 0x1000 or 0x20000, 7)
        val out = ByteVector()
        Attribute.putAttributes(pool, 0x1000 or 0x20000, 7, out)
        // Each attribute costs a 6-byte header, a name index plus a length. Signature adds its
        // 2-byte index, so the three come to 6 + 8 + 6.
        assertEquals(6 + 8 + 6, size)
        assertEquals(size, out.length)
        // Synthetic is pool entry 1, zero length; Signature is entry 2 pointing at 7.
        assertArrayEquals(byteArrayOf(0, 1, 0, 0, 0, 0, 0, 2, 0, 0, 0, 2, 0, 7), out.data.copyOf(14))
    }

    @Test
    fun setKeepsTheFirstAttributeOfEachName() {
        val first = Attribute("A")
        first.next = Attribute("B").also { it.next = Attribute("A") }
        val set = Attribute.AttributeSet2()
        // The chain A, B, A is walked through next, and the later A is dropped.
        set.addAttributes(first)
        assertEquals(listOf("A", "B"), set.attributes.take(set.count).map { it.name })
    }
}
