/*
 * Turns a per-file content-type function into the index-based form lazy lists take, via
 * items[index].
 */
package com.tellavex.android.transfer

import com.tellavex.session.inbox.ReceivedFile

internal class FileItemContentTypeLookup(
    private val contentType: (ReceivedFile) -> Any?,
    private val items: List<ReceivedFile>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
