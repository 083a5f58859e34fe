package com.tellavex.android.transfer

import android.net.wifi.p2p.WifiP2pDevice

// Connects to the given Wi-Fi Direct device.
internal class ConnectClick(
    private val controller: TransferController,
    private val device: WifiP2pDevice
) : () -> Unit {
    /**
     * Called on every click; repeated taps each issue a connect request.
     */
    override fun invoke() = controller.wifiDirect.connect(device)
}
