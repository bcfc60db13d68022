package app.sheet

/**
 * The callback ExpandedSheetFragment invokes in e0 before l0, only when v() is true.
 */
class SheetDismissHandler(val dismissAction: () -> Unit)
