/*
 * Aliases and one-line forwarders that give the forum screens the names they call. Each one passes
 * straight to an existing type or method and adds no logic, so changing a target here changes it
 * for every caller of that name.
 */
package app.forum.ui

import android.content.Context
import android.net.Uri
import app.analytics2.EventLogger
import app.core.NavigationController
import com.bumptech.glide.j_2
import com.solverex.app.forum.model.ForumConfig
import java.io.File
import util2.MiscUtils

/** The composer's author header observer, as the composer names it. */
typealias AuthorHeaderObserver = ForumUserAvatarObserver

/** The avatar sheet's avatar observer, as that sheet names it. */
typealias EditAvatarObserver = ProfileAvatarObserver

/** Shows the loading sheet, as the forum's screens name it. */
internal fun NavigationController.showLoading() = setBadgeCounts()
/**
 * Same call as showLoading: showLoading, showProgress and showError all run setBadgeCounts.
 */
internal fun NavigationController.showProgress() = setBadgeCounts()
internal fun NavigationController.showError() = setBadgeCounts()

/** A temporary copy of the picked photo, to upload. */
internal fun getFilePathFromUri(context: Context, uri: Uri): File = MiscUtils.copyUriToTempFile(context, uri)

/** The brand's forum config. */
internal fun loadForumConfig(context: Context): ForumConfig? = j_2.l(context)

/** The avatar sheet, as saving the avatar names it. */
typealias ForumEditAvatarFragment = EditAvatarFragment

/** EventLogger's common attributes and event logging, as the forum's screens name them. */
internal fun EventLogger.defaultParams(context: Context): LinkedHashMap<String, Any?> = buildCommonAttributes(context)
/**
 * Same call as defaultParams: all three return the map from buildCommonAttributes.
 */
internal fun EventLogger.defaultProperties(context: Context): LinkedHashMap<String, Any?> = buildCommonAttributes(context)
internal fun EventLogger.baseParams(context: Context): LinkedHashMap<String, Any?> = buildCommonAttributes(context)
/**
 * params goes unchanged to logAnalyticsEvent; it is the same LinkedHashMap type as the maps above,
 * so one of them can be extended and passed here.
 */
internal fun EventLogger.logEvent(context: Context, eventName: String, params: LinkedHashMap<String, Any?>) =
    logAnalyticsEvent(context, eventName, params)
