package app.sheet

/**
 * The callback LayoutSheetDialogFragment invokes in e0 before l0, only when v() is true.
 */
class SheetDismissController(val dismissAction: () -> Unit)
