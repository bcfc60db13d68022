package app.util

import android.content.Context
import android.net.Uri
import java.io.File
import util2.MiscUtils

/** A temporary copy of the content behind the Uri. */
fun copyUriToTempFile(context: Context, uri: Uri): File = MiscUtils.copyUriToTempFile(context, uri)
