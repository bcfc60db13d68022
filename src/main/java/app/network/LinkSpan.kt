package app.network

/**
 * A tappable span in the link colour that runs the action.
 */
fun LinkSpan(onLinkClickListener: () -> Unit, linkTextColor: Int): UiUtils.LinkSpan =
    UiUtils.LinkSpan(Runnable(onLinkClickListener), linkTextColor)
