/*
 * Redeclares equals without a body, making it an abstract member of this interface.
 */
package com.solverex.app.layout.model

interface Equatable {
    override fun equals(other: Any?): Boolean
}
