/*
 * Fetches a poll by id and publishes it through pollLiveData. Each request carries the value from
 * j_2.g(context) and a customer id kept in shared preferences, which is created and saved on first
 * use.
 */
package app.poll

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.j_2
import com.solverex.app.poll.model.Poll
import com.solverex.app.poll.model.PollRequestBody
import retrofit2.await
import java.util.UUID

class PollRepository(
    private val context: Context,
    private val api: PollApi
    ) {
    val pollLiveData = MutableLiveData<Poll>()
    suspend fun fetchPoll(pollId: String) {
        val gaid = j_2.g(context)
        val sharedPreferences =
            context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // A null here means no id was saved yet, so one is generated below and reused on later
        // calls.
        var customerId = sharedPreferences.getString("LOGGED_OUT_CUSTOMER_ID", null)

        // Logged-out users get a random id that is persisted for later requests
        if (customerId == null) {
            customerId = UUID.randomUUID().toString()
            // apply writes in the background, but the local customerId already holds the new id,
            // so this request uses it either way.
            sharedPreferences.edit().putString("LOGGED_OUT_CUSTOMER_ID", customerId).apply()
        }

        // await suspends until the response arrives and throws on a network error or non-success
        // status, leaving pollLiveData unchanged.
        val pollResponseBody = api.getPoll(
            pollId,
            PollRequestBody(
                gaid,
                customerId
            )
        ).await()

        // LiveData.setValue must run on the main thread, so this coroutine has to resume there.
        pollLiveData.value = pollResponseBody.poll
    }
}
