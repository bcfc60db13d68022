/*
 * Checks that an anonymous TypeToken subclass captures its type argument, with Kotlin's MutableMap
 * seen as java.util.Map. A token rebuilt from that Type is equal to it, and a direct instance
 * throws.
 */
package reflect.typetoken

import org.junit.Assert.assertEquals
import org.junit.Test

class TypeTokenTest {
    @Test
    fun capturesTheTypeArgumentOfItsSubclass() {
        val token = object : TypeToken<MutableMap<String, String>>() {}
        assertEquals(Map::class.java, token.rawType)
        assertEquals("java.util.Map<java.lang.String, java.lang.String>", token.toString())
        assertEquals(token, TypeToken<Any>(token.type))
    }

    @Test(expected = RuntimeException::class)
    fun rejectsADirectInstance() {
        TypeToken<String>()
    }
}
