/*
 * Groups a manifest with two sender strings, a name and a handle.
 */
package com.tellavex.session

data class ReceiveResult(val manifest: Manifest, val senderName: String, val senderHandle: String)
