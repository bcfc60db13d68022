/*
 * Links the search field, a typeahead repository and the result list. The init block attaches the
 * adapter, observes repository.results for the owner's lifecycle, and registers this object as the
 * field's text watcher. Each edit cancels the previous job and starts a new one, so only the
 * latest query reaches the repository.
 */
package app.search

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.typeahead.ProductViewHolder
import app.search.typeahead.SearchTypeaheadAdapter
import app.search.typeahead.SeeAllViewHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import search.repository.SearchTypeaheadRepository

/**
 * Typeahead under the search field: each change of the text, once typing pauses, fetches
 * suggestions and shows them in the list (a see-all row first, then products).
 */
class TypeaheadController(
    private val lifecycleOwner: LifecycleOwner,
    recyclerView: RecyclerView,
    private val editText: EditText,
    productClickListener: ProductViewHolder.ProductClickListener,
    seeAllClickListener: SeeAllViewHolder.SeeAllClickListener,
) : TextWatcher {

    private val repository = SearchTypeaheadRepository()
    private val adapter = SearchTypeaheadAdapter(editText.context, productClickListener, seeAllClickListener)
    /**
     * At most one fetch job is live; every edit replaces it.
     */
    private var fetchJob: Job? = null

    init {
        recyclerView.layoutManager = LinearLayoutManager(editText.context)
        recyclerView.adapter = adapter
        // Results reach the list only through this observer, which receives them while the owner
        // is at least started.
        repository.results.observe(lifecycleOwner) { adapter.submitList(it) }
        editText.addTextChangedListener(this)
    }

    override fun afterTextChanged(text: Editable?) {
        // The text is trimmed, so input of only spaces counts as empty.
        val query = text?.toString()?.trim().orEmpty()
        fetchJob?.cancel()
        fetchJob = lifecycleOwner.lifecycleScope.launch {
            // An empty query skips the wait and is fetched at once. If "a" and then "ab" are typed
            // within 250 ms, the first job is cancelled during its delay and only "ab" is fetched.
            if (query.isNotEmpty()) delay(DEBOUNCE_MILLIS)
            try {
                repository.fetch(editText.context, query)
            } catch (e: Exception) {
                // keep the suggestions shown
            }
        }
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit

    companion object {
        const val DEBOUNCE_MILLIS = 250L
    }
}
