/*
 * Retrofit service for poll endpoints, all three sent as POST with the poll id filled into the
 * path and a request body. Each returns a Call that does nothing until the caller executes or
 * awaits it.
 */
package app.poll

import retrofit2.Call
import com.solverex.app.poll.model.OptionCreateRequestBody
import com.solverex.app.poll.model.OptionCreateResponseBody
import com.solverex.app.poll.model.PollRequestBody
import com.solverex.app.poll.model.PollResponseBody
import com.solverex.app.poll.model.VoteRequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface PollApi {
    @POST("/api/v1/poll/{poll_id}")
    fun getPoll(
        @Path("poll_id") pollId: String,
        @Body body: PollRequestBody
    ): Call<PollResponseBody>

    /**
     * Call<Unit> declares no response payload, so callers learn only whether the vote request
     * succeeded.
     */
    @POST("/api/v1/poll/{poll_id}/vote")
    fun voteOnPoll(
        @Path("poll_id") pollId: String,
        @Body body: VoteRequestBody
    ): Call<Unit>

    @POST("/api/v1/poll/{poll_id}/option/create")
    fun createPollOption(
        @Path("poll_id") pollId: String,
        @Body body: OptionCreateRequestBody
    ): Call<OptionCreateResponseBody>
}
