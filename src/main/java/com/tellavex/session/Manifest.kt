/*
 * Wraps a list of file entries in one kotlinx-serializable value.
 */
package com.tellavex.session

import kotlinx.serialization.Serializable

@Serializable
data class Manifest(val files: List<FileEntry>)
