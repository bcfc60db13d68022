/*
 * Callback pair reporting scroll progress as a float offset and signalling when scrolling ends.
 */
package app.widget2

interface ScrollListener {

    fun onScrollOffset(offset: Float)

    fun onScrollFinished()
}
