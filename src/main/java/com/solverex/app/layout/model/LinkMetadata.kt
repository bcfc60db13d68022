/*
 * Link-layout payload, built by toLinkMetadata only when the link is non-null.
 */
package com.solverex.app.layout.model

data class LinkMetadata(val link: Link)
