package app.document.common

/**
 * A document found on the storage; equal by its fields, so a selection outlives a rescan.
 */
data class Document(val name: String, val path: String, val size: Long, val date: Long)
