/*
 * Wraps the platform Wi-Fi Direct manager. A broadcast receiver keeps the device list and
 * connection state current, while find, connect and disconnect turn failures into readable text.
 * channel stays null until register runs, and every manager call passes it. Send and receive both
 * first request fresh connection info and act only when a group is formed. The group owner then
 * accepts one connection on PORT while the client dials the owner's address with retries, and the
 * resulting socket goes to the controller's deliver or receiveFrom.
 */
package com.tellavex.android.transfer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import com.tellavex.android.R
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/** Wi-Fi Direct peers and group; once connected the owner listens on [PORT] and the other side connects to it. */
class WifiDirect(private val context: Context, private val controller: TransferController) {
    private val manager = context.getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager
    internal var channel: WifiP2pManager.Channel? = null
        private set
    val devices = mutableStateListOf<WifiP2pDevice>()
    val state = mutableStateOf(controller.string(R.string.wd_not_connected))
    /**
     * Non-null only while a group is formed.
     */
    val connection = mutableStateOf<WifiP2pInfo?>(null)

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION -> {
                    // A broadcast without the list leaves the current devices untouched.
                    val list = intent.getParcelableExtra<WifiP2pDeviceList>(WifiP2pManager.EXTRA_P2P_DEVICE_LIST) ?: return
                    devices.clear()
                    devices.addAll(list.deviceList)
                }
                // Connection changes are handled by querying fresh info, not by reading the
                // intent.
                WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION -> manager.requestConnectionInfo(channel, ::onConnectionInfo)
                WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION ->
                    if (intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, 0) != WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                        state.value = controller.string(R.string.wd_reason_wifi_off)
                    }
            }
        }
    }

    fun register() {
        // Callbacks come on the main looper, so listeners here can write Compose state directly.
        channel = manager.initialize(context, context.mainLooper, null)
        val filter = IntentFilter().apply {
            addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
        }
        // RECEIVER_NOT_EXPORTED stops other apps from sending to this receiver, while the
        // platform's own broadcasts still arrive.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Unregistering a receiver that was never registered throws, so this must follow register.
     */
    fun unregister() = context.unregisterReceiver(receiver)

    /**
     * Success only means discovery has started; devices arrive later through the peers-changed
     * broadcast.
     */
    fun find() = manager.discoverPeers(channel, listener(R.string.wd_discover_failed) { state.value = controller.string(R.string.st_discovering) })

    fun connect(device: WifiP2pDevice) {
        state.value = controller.string(R.string.wd_connecting, device.deviceName)
        val config = WifiP2pConfig().apply { deviceAddress = device.deviceAddress }
        // On success, connection info is queried at once, so state updates without waiting for the
        // connection broadcast.
        manager.connect(channel, config, listener(R.string.wd_connect_failed) { manager.requestConnectionInfo(channel, ::onConnectionInfo) })
    }

    /**
     * On success the state returns to not connected; a failure reuses the connect-failed text.
     */
    fun disconnect() = manager.removeGroup(channel, listener(R.string.wd_connect_failed) { onConnectionInfo(null) })

    /** Sends the picked files to [device] over the group. */
    fun send(device: WifiP2pDevice) = withGroup { info ->
        controller.deliver(device.deviceName, wifi = true, open = { socketFor(info) }) { state.value = it }
    }

    /** Waits on the group for one session from the other side. */
    fun armReceive() = withGroup { info ->
        state.value = controller.string(R.string.st_wifi_armed_recv)
        // socketFor blocks while accepting or retrying, so it runs off the main thread.
        thread(isDaemon = true) {
            val text = try {
                // receiveFrom handles session errors itself, so only socket setup failures reach
                // the catch below.
                controller.receiveFrom(socketFor(info), R.string.st_wifi_received)
            } catch (e: IOException) {
                controller.string(R.string.st_wifi_failed, e.message)
            }
            controller.onMain { state.value = text }
        }
    }

    /**
     * Each call queries fresh info and updates connection and state from it. action runs only if a
     * group exists; otherwise state already reads not connected.
     */
    private fun withGroup(action: (WifiP2pInfo) -> Unit) = manager.requestConnectionInfo(channel) { info ->
        onConnectionInfo(info)
        if (info?.groupFormed == true) action(info)
    }

    private fun socketFor(info: WifiP2pInfo): Socket {
        // The owner binds PORT with address reuse so a second session can bind again soon after
        // the first. It accepts one client, and use closes only the listening socket, leaving the
        // accepted one open.
        if (info.isGroupOwner) return ServerSocket().use { it.reuseAddress = true; it.bind(InetSocketAddress(PORT)); it.accept() }
        var tries = 0
        while (true) {
            try {
                // Each attempt times out after 5000 ms. With CONNECT_TRIES at 10 and one-second
                // pauses between attempts, the client can wait up to about 59 seconds when every
                // attempt times out.
                return Socket().apply { connect(InetSocketAddress(info.groupOwnerAddress, PORT), 5000) }
            } catch (e: IOException) {
                // The tenth failure rethrows, so the caller sees the last IOException.
                if (++tries == CONNECT_TRIES) throw e
                Thread.sleep(1000)
            }
        }
    }

    private fun onConnectionInfo(info: WifiP2pInfo?) {
        // A group that is not formed counts as no connection.
        connection.value = info?.takeIf { it.groupFormed }
        state.value = controller.string(
            when {
                connection.value == null -> R.string.wd_not_connected
                // info cannot be null here, because a non-null connection.value was taken from it.
                info!!.isGroupOwner -> R.string.wd_connected_owner
                else -> R.string.wd_connected_client
            },
        )
    }

    /**
     * Maps the platform reason code to a string and inserts it into failedRes. For example, BUSY
     * with wd_connect_failed gives the connect-failed text carrying the busy reason.
     */
    private fun listener(failedRes: Int, onSuccess: () -> Unit) = object : WifiP2pManager.ActionListener {
        override fun onSuccess() = onSuccess()
        override fun onFailure(reason: Int) {
            val why = when (reason) {
                WifiP2pManager.BUSY -> R.string.wd_reason_busy
                WifiP2pManager.ERROR -> R.string.wd_reason_internal
                WifiP2pManager.P2P_UNSUPPORTED -> R.string.wd_reason_unsupported
                else -> R.string.wd_reason_other
            }
            state.value = controller.string(failedRes, controller.string(why))
        }
    }

    companion object {
        const val PORT = 8988
        private const val CONNECT_TRIES = 10
    }
}
