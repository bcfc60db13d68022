package app.support

/** The take-photo or choose-photo dialog's listener, as the avatar sheet names it. */
typealias PhotoSourceClickListener = app.network.ImageSourceDialogListener
