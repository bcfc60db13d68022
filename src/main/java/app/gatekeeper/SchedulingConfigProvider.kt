/*
 * Builds, on each get call, a g7.b_2 from the value read out of source and a map holding one
 * config per d_2 priority. Each config fills c_2.a_2's a, b and c fields, then stores the result
 * of its a(). Before returning, get checks that the read value is non-null and that every priority
 * is mapped.
 */
package app.gatekeeper

import g7.c_2
import g7.f_2
import x6.d_2
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

/**
 * Builds the scheduler configuration for every priority.
 */
class SchedulingConfigProvider : c7.b_2<Any> {

    val source: Any

    constructor(marker: Int) {
        source = j7.b_2.a_2.a
    }

    constructor() {
        source = j7.b_2.a_2.a
    }

    override fun get(): Any {
        // Casts source to hi.a_2 and reads from it once per call, so a source of another type
        // throws ClassCastException.
        val clock = (source as hi.a_2<*>).get() as j7.a_2?
        val configs = HashMap<d_2, f_2.a_2>()

        val defaultConfig = c_2.a_2()
        val defaultFlags: Set<f_2.b_2>? = Collections.emptySet()
        if (defaultFlags == null) {
            throw NullPointerException("Null flags")
        }
        defaultConfig.c = defaultFlags
        defaultConfig.a = 30000L
        defaultConfig.b = 86400000L
        configs[d_2.DEFAULT] = defaultConfig.a()

        val highestConfig = c_2.a_2()
        val highestFlags: Set<f_2.b_2>? = Collections.emptySet()
        if (highestFlags == null) {
            throw NullPointerException("Null flags")
        }
        highestConfig.c = highestFlags
        highestConfig.a = 1000L
        highestConfig.b = 86400000L
        configs[d_2.HIGHEST] = highestConfig.a()

        val veryLowConfig = c_2.a_2()
        val veryLowEmptyFlags: Set<f_2.b_2>? = Collections.emptySet()
        if (veryLowEmptyFlags == null) {
            throw NullPointerException("Null flags")
        }
        veryLowConfig.c = veryLowEmptyFlags
        veryLowConfig.a = 86400000L
        veryLowConfig.b = 86400000L
        val veryLowFlags: Set<f_2.b_2>? =
            Collections.unmodifiableSet(HashSet(Arrays.asList(f_2.b_2.DEVICE_IDLE)))
        if (veryLowFlags == null) {
            throw NullPointerException("Null flags")
        }
        // Replaces the empty set assigned above, so VERY_LOW ends with only DEVICE_IDLE in c,
        // while DEFAULT and HIGHEST keep empty sets.
        veryLowConfig.c = veryLowFlags
        configs[d_2.VERY_LOW] = veryLowConfig.a()

        if (clock == null) {
            throw NullPointerException("missing required property: clock")
        }
        // Three keys are stored, so this throws IllegalStateException if d_2 declares more than
        // three constants.
        check(configs.keys.size >= d_2.values().size) {
            "Not all priorities have been configured"
        }

        HashMap<Any, Any>()

        return g7.b_2(clock, configs)
    }
}
