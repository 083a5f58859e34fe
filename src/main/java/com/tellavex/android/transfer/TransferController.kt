/*
 * Holds the app's shared state and runs both sides of a transfer. Receiving opens a server socket
 * on a free port, advertises it through NsdDiscovery and passes each accepted connection to
 * receiveFrom on a daemon thread. Sending narrows discovered peers to those both selected and
 * paired, then runs deliver, which Wi-Fi Direct also calls with its own socket. Pairing adds a
 * peer key to paired, which is stored in shared preferences along with the onboarding and theme
 * choices. Background threads post their results through onMain instead of writing Compose state
 * themselves.
 */
package com.tellavex.android.transfer

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.FileProvider
import com.tellavex.android.R
import com.tellavex.crypto.Identity
import com.tellavex.session.OutgoingFile
import com.tellavex.session.ProtocolException
import com.tellavex.session.Session
import com.tellavex.session.inbox.Inbox
import com.tellavex.session.inbox.ReceivedFile
import com.tellavex.transport.NsdDiscovery
import kotlinx.serialization.json.Json
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/** The app's state and actions behind every screen; the screens observe its Compose state. */
class TransferController(private val context: Context) {
    /**
     * Three keys live here, onboarded, theme and paired, and each change is written with apply, so
     * the disk write happens asynchronously.
     */
    private val prefs = context.getSharedPreferences("tellavex", Context.MODE_PRIVATE)
    private val main = Handler(Looper.getMainLooper())
    val showOnboarding = mutableStateOf(!prefs.getBoolean("onboarded", false))
    /**
     * The "system" default means getString cannot return null here, which the !! relies on.
     */
    val theme = mutableStateOf(prefs.getString("theme", "system")!!)
    /**
     * The display name is the device model, or "Android" when the model is null.
     */
    val identity = Identity(Build.MODEL ?: "Android", File(context.filesDir, "identity.key"))
    val inbox = Inbox(File(context.filesDir, "inbox"))
    /**
     * A snapshot of inbox.files; receiveFrom, saveToDownloads and delete reassign it after
     * changing the inbox so the inbox screen recomposes.
     */
    val received = mutableStateOf(inbox.files)
    val status = mutableStateOf("")
    /**
     * Restored from the stored string set; pair adds a key only when it is absent, so the list
     * stays free of duplicates.
     */
    val paired = mutableStateListOf(*prefs.getStringSet("paired", emptySet())!!.toTypedArray())
    val peers = mutableStateListOf<NsdDiscovery.Peer>()
    val selected = mutableStateListOf<String>()
    /**
     * Per-peer progress text keyed by peer key, written by the report callback that send gives to
     * deliver.
     */
    val sendStatus = mutableStateMapOf<String, String>()
    val outgoing = mutableStateListOf<OutgoingFile>()
    /** This device as senders see it, while it receives. */
    val receiving = mutableStateOf<NsdDiscovery.Peer?>(null)
    private var server: ServerSocket? = null
    /**
     * Each peer the callback reports replaces any entry with the same key, so a peer that
     * announces again with a new host or port appears once, with its latest address.
     */
    val nsd = NsdDiscovery(context) { peer -> onMain { peers.removeAll { it.key == peer.key }; peers.add(peer) } }
    val wifiDirect = WifiDirect(context, this)

    fun string(id: Int, vararg args: Any?): String = context.getString(id, *args)

    /** Screen state is written on the main thread; background work hands its results here. */
    fun onMain(action: () -> Unit) = main.post(action)

    fun finishOnboarding() {
        prefs.edit().putBoolean("onboarded", true).apply()
        showOnboarding.value = false
    }

    fun replayOnboarding() {
        showOnboarding.value = true
    }

    fun setTheme(choice: String) {
        prefs.edit().putString("theme", choice).apply()
        theme.value = choice
    }

    fun startReceiving() {
        // Port 0 lets the system choose a free port, which is then advertised over NSD and shown
        // in the pairing QR.
        val socket = ServerSocket(0).also { server = it }
        nsd.register(identity.name, identity.key, socket.localPort)
        val host = NetworkInterface.getNetworkInterfaces().asSequence().flatMap { it.inetAddresses.asSequence() }
            .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }?.hostAddress ?: "127.0.0.1"
        receiving.value = NsdDiscovery.Peer(identity.name, host, socket.localPort, identity.key)
        status.value = string(R.string.st_listening)
        thread(isDaemon = true) {
            while (true) {
                // stopReceiving closes the server socket, which makes accept throw an IOException;
                // that ends this loop and the thread.
                val client = try { socket.accept() } catch (e: IOException) { break }
                // Sessions run one at a time on this thread, so a second sender's connection is
                // not accepted until the current receive returns.
                receiveFrom(client, R.string.st_received)
            }
        }
    }

    fun stopReceiving() {
        server?.close()
        server = null
        nsd.unregister()
        receiving.value = null
        status.value = string(R.string.st_receiver_stopped)
    }

    /**
     * Only callable while receiving, because receiving.value is null otherwise; the QR carries the
     * Peer built in startReceiving, encoded as JSON.
     */
    fun pairingQr(): String = Json.encodeToString(NsdDiscovery.Peer.serializer(), receiving.value!!)

    /** Receives one session from [socket] into the inbox; [doneRes] takes the count and the sender. */
    fun receiveFrom(socket: Socket, doneRes: Int): String = socket.use {
        // Any failure, including a protocol error, becomes the interrupted status instead of
        // propagating, and use still closes the socket.
        val text = try {
            val result = Session.receive(identity, it.getInputStream(), it.getOutputStream(), inbox)
            string(doneRes, result.manifest.files.size, result.senderName)
        } catch (e: Exception) {
            string(R.string.st_receive_interrupted, e.message)
        }
        // This can run on a background thread, so the state writes are posted to main. The text is
        // also returned so Wi-Fi Direct can show it in its own state.
        onMain {
            received.value = inbox.files
            status.value = text
        }
        text
    }

    fun addFiles(uris: List<Uri>) {
        val resolver = context.contentResolver
        for (uri in uris) {
            // Without a resolver row, the name falls back to the URI's last path segment and the
            // size to 0.
            var name = uri.lastPathSegment ?: "file"
            var size = 0L
            resolver.query(uri, null, null, null, null)?.use { c ->
                if (c.moveToFirst()) {
                    name = c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                    size = c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE))
                }
            }
            // The stream opener is a lambda, so the content is opened only when the session calls
            // it, not when the file is picked.
            outgoing.add(OutgoingFile(name, resolver.getType(uri) ?: "application/octet-stream", size) { resolver.openInputStream(uri)!! })
        }
    }

    fun refreshPeers() {
        // Clearing first removes peers that have gone away; only peers that are discovered again
        // come back.
        peers.clear()
        nsd.discover()
    }

    fun send() {
        // Only peers that are both selected and paired receive files; selecting an unpaired peer
        // has no effect here.
        val targets = peers.filter { it.key in selected && it.key in paired }
        when {
            outgoing.isEmpty() -> status.value = string(R.string.st_pick_files_first)
            targets.isEmpty() -> status.value = string(R.string.st_select_one)
            else -> targets.forEach { peer -> deliver(peer.name, wifi = false, open = { Socket(peer.host, peer.port) }) { sendStatus[peer.key] = it } }
        }
    }

    fun sendToAddress(host: String, port: String) {
        val number = port.trim().toIntOrNull()
        when {
            // The port must parse after trimming and fall in 1..65535. For example " 8080 " is
            // accepted, while "0", "70000" or "abc" give the bad-address message.
            host.isBlank() || number == null || number !in 1..65535 -> status.value = string(R.string.st_manual_bad_address)
            outgoing.isEmpty() -> status.value = string(R.string.st_pick_files_first)
            else -> deliver(host.trim(), wifi = false, open = { Socket(host.trim(), number) }) { status.value = it }
        }
    }

    /** Sends the picked files over the socket [open] gives, on a background thread, telling [report] how it goes. */
    fun deliver(name: String, wifi: Boolean, open: () -> Socket, report: (String) -> Unit) {
        // Copying the list means later changes to outgoing on the main thread do not alter what
        // this send delivers.
        val files = outgoing.toList()
        // This first report runs on the caller's thread, before the background thread starts.
        report(string(if (wifi) R.string.st_wifi_sending else R.string.st_sending_to, name))
        thread(isDaemon = true) {
            val text = try {
                // The predicate passed to Session.send answers whether a given key is in paired.
                open().use { Session.send(identity, files, it.getInputStream(), it.getOutputStream()) { key -> key in paired } }
                string(if (wifi) R.string.st_wifi_sent else R.string.st_sent, files.size, name)
            } catch (e: Exception) {
                // A ProtocolException whose message equals Session.NOT_PAIRED gets its own
                // not-paired text; any other error shows its message in the failure text.
                if (e is ProtocolException && e.message == Session.NOT_PAIRED) string(if (wifi) R.string.st_wifi_not_paired else R.string.st_manual_not_paired, name)
                else string(if (wifi) R.string.st_wifi_failed else R.string.st_failed, e.message)
            }
            // Posting to main lets callers write Compose state inside report.
            onMain { report(text) }
        }
    }

    /**
     * Pairs only when the trimmed code equals Identity.codeOf for the peer's key; otherwise pair
     * receives null and reports failure.
     */
    fun pairByCode(peer: NsdDiscovery.Peer, code: String) = pair(peer.takeIf { code.trim() == Identity.codeOf(it.key) })

    /** Pairs the receiver in a scanned QR; while verifying [expected], only when it is that one. */
    fun pairByQr(text: String, expected: NsdDiscovery.Peer?) {
        // Malformed JSON or a missing field makes decoding throw SerializationException, a
        // subclass of IllegalArgumentException, and that counts as a failed pair.
        val scanned = try { Json.decodeFromString(NsdDiscovery.Peer.serializer(), text) } catch (e: IllegalArgumentException) { null }
        // When expected is set, a QR from any other receiver is rejected even if it decodes
        // cleanly.
        pair(scanned?.takeIf { expected == null || it.key == expected.key })
    }

    private fun pair(peer: NsdDiscovery.Peer?) {
        if (peer == null) {
            status.value = string(R.string.st_pairing_failed)
            return
        }
        if (peer.key !in paired) paired.add(peer.key)
        // Adding the peer to peers as well lets a receiver paired by QR be listed and selected
        // even if discovery has not found it.
        if (peers.none { it.key == peer.key }) peers.add(peer)
        // The whole set is rewritten on each pair, including when the key was already present.
        prefs.edit().putStringSet("paired", paired.toSet()).apply()
        status.value = string(R.string.st_paired_with, peer.name)
    }

    fun open(file: ReceivedFile) {
        try {
            // The inbox file is shared through a content URI with read permission granted, so the
            // viewer app can read it without access to this app's private storage.
            val uri = FileProvider.getUriForFile(context, "com.tellavex.android.files", inbox.fileOf(file))
            context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, file.mime).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        } catch (e: ActivityNotFoundException) {
            status.value = string(R.string.st_open_no_viewer)
        } catch (e: Exception) {
            status.value = string(R.string.st_open_failed, e.message)
        }
    }

    fun saveToDownloads(file: ReceivedFile) {
        status.value = try {
            // From API 29 the file goes into Downloads through MediaStore and needs no storage
            // permission. Below that it is written directly into the public Downloads directory,
            // which needs the permission requested by requestSavePermissionAction.
            val out = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Downloads.DISPLAY_NAME, file.name)
                    put(MediaStore.Downloads.MIME_TYPE, file.mime)
                }
                val uri = context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)!!
                context.contentResolver.openOutputStream(uri)!!
            } else {
                // FileOutputStream overwrites any existing file of the same name here.
                FileOutputStream(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file.name))
            }
            out.use { inbox.fileOf(file).inputStream().use { input -> input.copyTo(it) } }
            // The file is marked saved only after the copy finishes; a failure anywhere above
            // skips this and produces the save-failed text.
            inbox.markSaved(file)
            received.value = inbox.files
            string(R.string.st_saved_dl, file.name)
        } catch (e: Exception) {
            string(R.string.st_save_failed, e.message)
        }
    }

    fun delete(file: ReceivedFile) {
        // No confirmation happens here; InboxScreen asks before calling this.
        inbox.delete(file)
        received.value = inbox.files
        status.value = string(R.string.st_removed, file.name)
    }
}
