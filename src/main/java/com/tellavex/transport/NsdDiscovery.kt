/*
 * Wraps NsdManager for one DNS-SD service type. register advertises this device with its name and
 * public key as TXT attributes, and discover listens for the same type and resolves each hit
 * through one shared resolver. A resolved service becomes a Peer passed to onFound only when it
 * carries a key attribute and a host address. The two listener fields hold the active registration
 * and discovery so that unregister and stopDiscovery can end them. Every failure callback is
 * empty.
 */
package com.tellavex.transport

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import kotlinx.serialization.Serializable

/** Advertises this device's receiver on the local network and finds the others' ([Peer]s). */
class NsdDiscovery(context: Context, private val onFound: (Peer) -> Unit) {
    /** [key] is the receiver's public key in hex. */
    @Serializable
    data class Peer(val name: String, val host: String, val port: Int, val key: String)

    private val nsd = context.getSystemService(Context.NSD_SERVICE) as NsdManager
    private var registration: NsdManager.RegistrationListener? = null
    private var discovery: NsdManager.DiscoveryListener? = null

    fun register(name: String, key: String, port: Int) {
        val info = NsdServiceInfo().apply {
            serviceName = name
            serviceType = SERVICE_TYPE
            this.port = port
            // The resolver reads both attributes back, preferring the name attribute over
            // serviceName.
            setAttribute("name", name)
            setAttribute("key", key)
        }
        registration = object : NsdManager.RegistrationListener {
            override fun onServiceRegistered(info: NsdServiceInfo) {}
            override fun onRegistrationFailed(info: NsdServiceInfo, errorCode: Int) {}
            override fun onServiceUnregistered(info: NsdServiceInfo) {}
            override fun onUnregistrationFailed(info: NsdServiceInfo, errorCode: Int) {}
        }.also { nsd.registerService(info, NsdManager.PROTOCOL_DNS_SD, it) }
    }

    fun unregister() {
        registration?.let { nsd.unregisterService(it) }
        registration = null
    }

    fun discover() {
        // Stopping first keeps at most one discovery listener active, so calling discover twice
        // does not start a second discovery.
        stopDiscovery()
        discovery = object : NsdManager.DiscoveryListener {
            override fun onServiceFound(info: NsdServiceInfo) = nsd.resolveService(info, resolver)
            override fun onServiceLost(info: NsdServiceInfo) {}
            override fun onDiscoveryStarted(serviceType: String) {}
            override fun onDiscoveryStopped(serviceType: String) {}
            override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {}
            override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {}
        }.also { nsd.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, it) }
    }

    fun stopDiscovery() {
        discovery?.let { nsd.stopServiceDiscovery(it) }
        discovery = null
    }

    private val resolver = object : NsdManager.ResolveListener {
        override fun onResolveFailed(info: NsdServiceInfo, errorCode: Int) {}
        override fun onServiceResolved(info: NsdServiceInfo) {
            // Services without a key attribute, or whose host has no address, are dropped without
            // reaching onFound.
            val key = info.attributes["key"]?.decodeToString() ?: return
            val name = info.attributes["name"]?.decodeToString() ?: info.serviceName
            onFound(Peer(name, info.host.hostAddress ?: return, info.port, key))
        }
    }

    companion object {
        const val SERVICE_TYPE = "_tellavex._tcp"
    }
}
