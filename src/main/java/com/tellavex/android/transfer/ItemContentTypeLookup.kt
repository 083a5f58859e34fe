/*
 * Turns a per-device content-type function into the index-based form lazy lists take, via
 * items[index].
 */
package com.tellavex.android.transfer

import android.net.wifi.p2p.WifiP2pDevice

internal class ItemContentTypeLookup(
    private val contentType: (WifiP2pDevice) -> Any?,
    private val items: List<WifiP2pDevice>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
