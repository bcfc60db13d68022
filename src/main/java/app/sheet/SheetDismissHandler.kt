package app.sheet

/**
 * The callback ExpandedSheetFragment invokes in onDismissRequested before dismiss, only while the fragment is
 * added.
 */
class SheetDismissHandler(val dismissAction: () -> Unit)
