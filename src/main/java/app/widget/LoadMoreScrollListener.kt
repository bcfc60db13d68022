/*
 * Checks the paging callback on every scroll event and calls loadMore once the last visible row is
 * within THRESHOLD rows of the list's end.
 */
package app.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled near its end, unless a page is loading or
 * there is none left.
 */
class LoadMoreScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val callback: PagingCallback,
) : RecyclerView.OnScrollListener() {

    interface PagingCallback {
        fun isLoading(): Boolean
        fun hasMoreItems(): Boolean
        fun loadMore()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (callback.isLoading() || !callback.hasMoreItems()) return
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        // With 20 rows the last index is 19, so loading starts once row 17 is visible. While
        // nothing is laid out the position is NO_POSITION, and nothing is requested.
        if (lastVisible != RecyclerView.NO_POSITION && lastVisible >= layoutManager.itemCount - 1 - THRESHOLD) {
            callback.loadMore()
        }
    }

    companion object {
        /** Rows left below the last visible one when the next page is requested. */
        const val THRESHOLD = 2
    }
}
