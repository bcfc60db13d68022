/*
 * Holds one named on/off value, with data-class equality and copy.
 */
package app.gatekeeper

data class GateKeeper(val name: String, val value: Boolean)
