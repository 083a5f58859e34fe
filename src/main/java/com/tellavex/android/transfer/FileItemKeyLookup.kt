/*
 * Turns a per-file key function into the index-based form lazy lists take; keys must stay unique.
 */
package com.tellavex.android.transfer

import com.tellavex.session.inbox.ReceivedFile

internal class FileItemKeyLookup(
    private val key: (ReceivedFile) -> Any,
    private val items: List<ReceivedFile>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
