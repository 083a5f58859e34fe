/*
 * Describes one manifest file: its name, MIME type and declared byte size.
 */
package com.tellavex.session

import kotlinx.serialization.Serializable

@Serializable
data class FileEntry(val name: String, val mime: String, val size: Long)
