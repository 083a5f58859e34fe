/*
 * One inbox record in inbox.json; savedToDownloads defaults to false, so JSON without that field
 * still decodes.
 */
package com.tellavex.session.inbox

import kotlinx.serialization.Serializable

@Serializable
data class ReceivedFile(
    val id: String,
    val name: String,
    val mime: String,
    val size: Long,
    val fromDevice: String,
    val savedToDownloads: Boolean = false,
)
