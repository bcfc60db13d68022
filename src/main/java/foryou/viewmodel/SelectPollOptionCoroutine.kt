/*
 * Sends a vote or unvote for a tapped poll option, first creating the option on the server when it
 * has no id yet. Both requests carry the value from j_2.g and a logged-out customer id kept in
 * shared preferences.
 */
package foryou.viewmodel

import android.content.Context
import retrofit2.await
import app.poll.PollApi
import com.bumptech.glide.j_2
import com.solverex.app.layout.model.PollOption
import com.solverex.app.poll.model.OptionCreateRequestBody
import com.solverex.app.poll.model.Poll
import com.solverex.app.poll.model.VoteRequestBody
import java.util.UUID

suspend fun selectPollOption(selectedOption: PollOption, pollApi: PollApi, poll: Poll, context: Context) {
    // The option's selection at the time of the tap decides the action: a selected option is
    // unvoted, any other is voted for.
    val action = if (selectedOption.isSelected) VoteRequestBody.Action.UNVOTE else VoteRequestBody.Action.VOTE
    // An empty id marks an option not yet created on the server; the returned id is written back
    // into selectedOption, so the vote below and later taps use it.
    if (selectedOption.id.isEmpty()) {
        val sessionId = j_2.g(context)
        val preferences = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // A stored id is reused; one is generated and saved on first use
        val customerId = preferences.getString("LOGGED_OUT_CUSTOMER_ID", null)
            ?: UUID.randomUUID().toString().also {
                preferences.edit().putString("LOGGED_OUT_CUSTOMER_ID", it).apply()
            }
        // Retrofit's await suspends until the response arrives and throws on a failed call, so no
        // vote is sent for an option that could not be created.
        val createOptionResponse = pollApi.createPollOption(
            pollId = poll.id,
            body = OptionCreateRequestBody(
                brandId = sessionId,
                loggedOutCustomerId = customerId,
                optionName = selectedOption.title
            ),
        ).await()

        selectedOption.id = createOptionResponse.id
    }

    // apply updates the in-memory preferences at once, so this lookup finds any id saved above and
    // both requests send the same customer id.
    val sessionId = j_2.g(context)
    val preferences = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    val customerId = preferences.getString("LOGGED_OUT_CUSTOMER_ID", null)
        ?: UUID.randomUUID().toString().also {
            preferences.edit().putString("LOGGED_OUT_CUSTOMER_ID", it).apply()
        }
    // action was fixed before any option creation, so a newly created option is voted for unless
    // it was already marked selected.
    pollApi.voteOnPoll(
        pollId = poll.id,
        body = VoteRequestBody(
            brandId = sessionId,
            loggedOutCustomerId = customerId,
            pollOptionId = selectedOption.id,
            action = action
        ),
    ).await()
}
