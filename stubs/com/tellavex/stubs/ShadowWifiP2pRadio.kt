// Stand-in for the Wi-Fi Direct radio, which Robolectric does not shadow (discoverPeers throws
// there). Registered in robolectric.properties for the tests and the start: it "finds" the
// devices a run or test places in range and remembers the address the app asked to connect to;
// the rest stays with Robolectric's ShadowWifiP2pManager.
package com.tellavex.stubs

import android.content.Intent
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import org.robolectric.shadows.ShadowWifiP2pManager

@Implements(WifiP2pManager::class)
class ShadowWifiP2pRadio : ShadowWifiP2pManager() {
    @Implementation
    protected fun discoverPeers(channel: WifiP2pManager.Channel, listener: WifiP2pManager.ActionListener?) {
        listener?.onSuccess()
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST, WifiP2pDeviceList(inRange)),
        )
    }

    @Implementation
    override fun connect(channel: WifiP2pManager.Channel, config: WifiP2pConfig, listener: WifiP2pManager.ActionListener?) {
        connectedTo = config.deviceAddress
        super.connect(channel, config, listener)
    }

    companion object {
        val inRange = ArrayList<WifiP2pDevice>()
        var connectedTo: String? = null

        @Resetter
        @JvmStatic
        fun clear() {
            ShadowWifiP2pManager.reset()
            inRange.clear()
            connectedTo = null
        }
    }
}
