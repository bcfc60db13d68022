package zznotifcheck

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirebaseStartCheckTest {
    @Test
    fun tokenRequestDoesNotThrow() {
        assertNotNull(FirebaseApp.initializeApp(RuntimeEnvironment.getApplication()))
        assertNotNull(FirebaseMessaging.getInstance().token)
    }
}
