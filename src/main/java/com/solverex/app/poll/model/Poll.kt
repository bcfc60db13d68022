/*
 * Gson model of a poll whose options list is replaced by an edited copy on each change rather than
 * mutated in place; equality and hash use the id alone.
 */
package com.solverex.app.poll.model

import com.google.gson.annotations.SerializedName
import com.solverex.app.layout.model.PollOption

data class Poll(
    @SerializedName("id") val id: String,
    @SerializedName("timestamp") val timestamp: Int,
    @SerializedName("title") val title: String,
    @SerializedName("cover_image_url") val coverImageUrl: String?,
    @SerializedName("options") var options: List<PollOption>,
    @SerializedName("custom_responses_enabled") val customResponsesEnabled: Boolean?,
) {
    private var addedCustomOption = false

    /**
     * Removes and returns the last option and stores the shortened list; an empty list throws
     * NoSuchElementException.
     */
    fun popOption() = options
        .toMutableList()
        .let { list ->
            list.removeLast().also {
                options = list
            }
        }

    fun addOption(option: PollOption) {
        // A custom-field option is ignored when one is already present; non-custom options are
        // always appended.
        if (options.any(PollOption::isCustomField) && option.isCustomField) {
            // do nothing; only allow one custom option
        } else {
            options = options
                .toMutableList()
                .apply {
                    add(option)
                    addedCustomOption = true
                }
        }
    }

    override fun equals(other: Any?) = (other as? Poll)?.id == id

    override fun hashCode() = id.hashCode()

    /**
     * Returns a new Poll with the matched option's selection toggled and its count adjusted:
     * unselected with count 4 becomes selected with 5. The match uses PollOption equality; no
     * match gives index -1, which throws.
     */
    fun selectOption(option: PollOption) = copy(
        options = options
            .toMutableList()
            .apply {
                val index = indexOf(option)
                this[index] = option.copy(
                    isSelected = option.isSelected.not(),
                    count = if (option.isSelected) {
                        option.count - 1
                    } else {
                        option.count + 1
                    },
                )
            },
    )
}
