/*
 * Holds the activity's result launchers and their result callbacks as top-level state, which Java
 * reaches as static members of ResultKt.
 */
@file:JvmName("ResultKt")

package app.core

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher

// The activity's result launchers, registered once in MainActivity.onCreate, and the callbacks
// that the screen which launched one sets to get its result.

lateinit var getContentLauncher: ActivityResultLauncher<String>
/**
 * lateinit: reading a launcher before it is registered throws
 * UninitializedPropertyAccessException.
 */
lateinit var takePictureLauncher: ActivityResultLauncher<Uri>
lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

@JvmField
var contentCallback: ActivityResultCallback<Uri?>? = null

@JvmField
var uriResultCallback: ActivityResultCallback<Boolean>? = null

@JvmField
var permissionCallback: ActivityResultCallback<Boolean>? = null
