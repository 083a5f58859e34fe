/*
 * Turns a per-device key function into the index-based form lazy lists take; keys must stay
 * unique.
 */
package com.tellavex.android.transfer

import android.net.wifi.p2p.WifiP2pDevice

internal class ItemKeyLookup(
    private val key: (WifiP2pDevice) -> Any,
    private val items: List<WifiP2pDevice>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
