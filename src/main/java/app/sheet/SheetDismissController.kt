package app.sheet

/**
 * The callback LayoutSheetDialogFragment invokes in onDismissRequested before dismiss, only while the fragment is
 * added.
 */
class SheetDismissController(val dismissAction: () -> Unit)
