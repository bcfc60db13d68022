/*
 * Overrides c to return null when d.r() is true and n0_2.g otherwise; event is not read.
 */
package fj

import com.google.common.collect.n0_2

class b_2(
        source: a_2.a_3,
        private val d: a_2
) : ij.i.a_2(source) {

    override fun c(event: ij.i): ij.s_2? {
        val result =
                if (d.r()) {
                    return null
                } else n0_2.g

        return result
    }

}
