/*
 * Checks that two j_2 lookups read the shared preferences afresh on every call. With no override
 * they are expected to answer the bundled values, a set override replaces those values, and a
 * blank or removed override brings the bundled value back.
 */
package com.bumptech.glide

import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OverridesTest {

    @Test
    fun brandIdAndApiUrlFollowTheDebugOverridesOnEveryCall() {
        val context: Context = RuntimeEnvironment.getApplication()
        val prefs = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)

        assertEquals("demo-brand", j_2.g(context))
        assertEquals("http://127.0.0.1:8089/", j_2.m(context))

        // commit is used rather than apply, so the write is in place before the next lookup reads
        // it.
        prefs.edit().putString("OVERRIDE_BRAND_ID", "other-brand")
            .putString("OVERRIDE_KINN_API_URL", "http://localhost:9000/").commit()
        assertEquals("other-brand", j_2.g(context))
        assertEquals("http://localhost:9000/", j_2.m(context))

        // A blank override (as the settings screen saves an emptied field) falls back to the bundled value.
        prefs.edit().putString("OVERRIDE_BRAND_ID", " ").remove("OVERRIDE_KINN_API_URL").commit()
        assertEquals("demo-brand", j_2.g(context))
        assertEquals("http://127.0.0.1:8089/", j_2.m(context))
    }
}
