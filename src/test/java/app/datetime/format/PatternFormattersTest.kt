/*
 * Checks that PatternFormatters.forPattern prints fields in the pattern's layout, hands back the
 * same formatter for a repeated pattern, and throws IllegalArgumentException for letters it
 * doesn't accept.
 */
package app.datetime.format

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class PatternFormattersTest {
    @Test
    fun formatsADateByPattern() {
        val date = DateTime(2024, 3, 5, 14, 7, 9, 250, DateTimeZone.UTC)
        val formatter = PatternFormatters.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")
        // withUTC prints the instant in UTC, the zone it was built in, so 14:07 comes out
        // unchanged whatever the default zone.
        assertEquals("2024-03-05T14:07:09.250", formatter.withUTC().print(date))
        // One formatter per pattern.
        assertSame(formatter, PatternFormatters.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"))
    }

    @Test(expected = IllegalArgumentException::class)
    fun rejectsAnUnknownLetter() {
        PatternFormatters.forPattern("yyyy QQ")
    }
}
