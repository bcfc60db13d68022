/*
 * Runs the customer create mutation twice with the same email against the stub. It expects a
 * customer the first time and a TAKEN user error the second, so the stub must keep created
 * customers between calls.
 */
package graphql

import android.app.Application
import android.os.Looper
import app.mutation.CustomerCreateMutation
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GraphClientTest {

    /**
     * Blocks the test on the async client. The enqueue callback stores the result, and the loop
     * idles the main looper for up to ten seconds so a callback posted there can run.
     */
    private fun GraphClient.create(email: String): Storefront.Mutation? {
        var answer: QueryResult<Storefront.Mutation>? = null
        mutateGraph(Storefront.mutation(CustomerCreateMutation(email, "secret1", "Ada", "Lovelace"))).enqueue { answer = it }
        val deadline = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Anything but a success, including no answer in time, ends the test with a cast
        // exception.
        return (answer as QueryResult.Success).response.data
    }

    @Test
    fun customerCreateAnswersTheCustomerThenTakenForTheSameEmail() {
        StubServer.start()
        val client = GraphClient.build(RuntimeEnvironment.getApplication(), "http://127.0.0.1:8089", "stub-storefront-token")

        val created = client.create("ada@example.com")!!.customerCreate
        assertNotNull(created.customer.id)
        assertEquals(emptyList<Storefront.CustomerUserError>(), created.customerUserErrors)

        val again = client.create("ada@example.com")!!.customerCreate
        assertEquals(null, again.customer)
        assertEquals(Storefront.CustomerErrorCode.TAKEN, again.customerUserErrors.single().code)
    }
}
