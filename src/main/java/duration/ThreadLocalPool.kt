/*
 * Creates four ThreadLocal instances in a local array when the companion object is first
 * initialized.
 */
package duration

class ThreadLocalPool {

    companion object {
        @JvmField
        val ZERO: Int = 0

        init {
            val local = arrayOfNulls<ThreadLocal<Any?>>(4)
            for (i in 0 until 4) {
                local[i] = ThreadLocal()
            }
        }
    }
}
