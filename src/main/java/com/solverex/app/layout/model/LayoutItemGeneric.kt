package com.solverex.app.layout.model

/**
 * Base class shared by all layout feed items.
 */
abstract class LayoutItemGeneric: Equatable {
    abstract val type: LayoutType
    /**
     * Any? lets each subclass narrow metadata to its own nullable type.
     */
    abstract val metadata: Any?
}
