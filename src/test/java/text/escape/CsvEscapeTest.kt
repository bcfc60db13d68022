/*
 * Round-trips a CSV field through CsvEscaper and CsvUnescaper, and runs CompositeTranslator with a
 * null entry beside a translator that upper-cases "a".
 */
package text.escape

import org.junit.Assert.assertEquals
import org.junit.Test

class CsvEscapeTest {
    @Test
    fun quotesAFieldWithADelimiterAndUnquotesItBack() {
        // The comma forces quoting, and each inner quote is doubled, so say "hi", bob becomes "say
        // ""hi"", bob" inside outer quotes.
        val escaped = CsvEscape.CsvEscaper().translate("say \"hi\", bob")
        assertEquals("\"say \"\"hi\"\", bob\"", escaped)
        assertEquals("say \"hi\", bob", CsvEscape.CsvUnescaper().translate(escaped))
        // Without a delimiter the field stays as it is.
        assertEquals("plain", CsvEscape.CsvEscaper().translate("plain"))
        // A lone quote is no wrapped field, and comes back as it is.
        assertEquals("\"", CsvEscape.CsvUnescaper().translate("\""))
    }

    @Test
    fun compositeTakesTheFirstTranslatorThatConsumes() {
        val upper = object : CodePointTranslator() {
            override fun translateCodePoint(codePoint: Int, out: java.io.StringWriter): Boolean =
                if (codePoint == 'a'.code) { out.write("A"); true } else false
        }
        // Each "a" is taken by upper. For "b" and "n" upper returns false, so they are copied as
        // they are, and the null entry causes no failure.
        assertEquals("bAnAnA", CompositeTranslator(null, upper).translate("banana"))
    }
}
