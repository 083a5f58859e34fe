/*
 * Runs the app end to end under Robolectric. Each test drives MainActivity's Compose UI by visible
 * text and plays the other device itself, using a second Identity that calls Session.send or
 * Session.receive over loopback sockets. NSD is never real: the tests read the shadow NsdManager's
 * registrations and fire its listener callbacks by hand, and Wi-Fi Direct peers come from a stub
 * radio. Checks look at the controller's state and at files in the inbox, so they prove the bytes
 * arrived and not only that a message appeared.
 */
package com.tellavex.android

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ContentUris
import android.content.Intent
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.provider.MediaStore
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.core.content.FileProvider
import com.tellavex.android.transfer.WifiDirect
import com.tellavex.crypto.Identity
import com.tellavex.session.FileEntry
import com.tellavex.session.OutgoingFile
import com.tellavex.session.Session
import com.tellavex.session.inbox.Inbox
import com.tellavex.stubs.ShadowWifiP2pRadio
import com.tellavex.transport.NsdDiscovery
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNsdManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val loopback = InetAddress.getLoopbackAddress()
    /**
     * A getter, so after scenario.recreate() it returns the new activity's controller.
     */
    private val controller get() = rule.activity.controller
    /**
     * Extracts Robolectric's ShadowNsdManager so tests can read registrations and reach the
     * listeners NsdDiscovery installed.
     */
    private val nsd get() = Shadow.extract<ShadowNsdManager>(rule.activity.getSystemService(NsdManager::class.java))

    /** Each test has its own app folder, but FileProvider keeps the first one's roots in a static cache. */
    @Before
    fun forgetFileProviderRoots() = FileProvider::class.java.getDeclaredField("sCache").run { isAccessible = true; (get(null) as HashMap<*, *>).clear() }

    /**
     * index picks among nodes with the same text; in the inbox test, index 1 is the second list
     * entry.
     */
    private fun click(text: String, index: Int = 0) = tap(rule.onAllNodesWithText(text)[index])
    /** Clicks the node, first scrolling it into view where it sits in a scrolling screen. */
    private fun tap(node: SemanticsNodeInteraction) = node.apply { try { performScrollTo() } catch (e: AssertionError) { } }.performClick()
    /**
     * isSelectable tells the navigation tab apart from a button with the same text, such as the
     * Send button in the Wi-Fi Direct test.
     */
    private fun tab(name: String) = rule.onNode(hasText(name) and isSelectable()).performClick().also { rule.waitForIdle() }
    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    /**
     * The key file is named after the device name, so two calls with one name give the same key
     * within a test.
     */
    private fun identity(name: String) = Identity(name, File(rule.activity.cacheDir, "$name.key"))

    /** Starts receiving from the Receive tab; returns the service that NSD registered. */
    private fun startReceiving(): NsdServiceInfo {
        click("Skip")
        tab("Receive")
        click("Start receiving")
        // Looked up by the identity's name and the service type, the two fields register() sets on
        // its NsdServiceInfo.
        val key = NsdServiceInfo().apply { serviceName = controller.identity.name; serviceType = NsdDiscovery.SERVICE_TYPE }
        return nsd.getRegisteredServiceInfo(nsd.getRegistrationListener(key))!!
    }

    @Test
    fun receivingTakesAPairedSendersFilesIntoTheInbox() {
        val service = startReceiving()
        assertEquals(controller.identity.key, service.attributes["key"]!!.decodeToString())
        rule.onNodeWithText("Pairing code: ${controller.identity.code}").assertExists()
        val file = OutgoingFile("a.txt", "text/plain", 2) { "hi".byteInputStream() }
        // isPaired returns true, so the sender accepts this receiver. send returns only after the
        // DONE acknowledgement, which the receiver writes after every inbox.add.
        Socket(loopback, service.port).use { Session.send(identity("Laptop"), listOf(file), it.getInputStream(), it.getOutputStream()) { true } }
        waitFor("Received 1 file(s) from Laptop.")
        assertArrayEquals("hi".toByteArray(), controller.inbox.fileOf(controller.received.value.single()).readBytes())
        click("Stop")
        // Binding the port again succeeds only once Stop has closed the receiver's server socket.
        rule.waitUntil(5_000) { runCatching { ServerSocket(service.port).close() }.isSuccess }
    }

    @Test
    fun sendPairsAFoundReceiverByCodeAndSendsItTwoPickedFiles() {
        // host is set because the resolver reads host.hostAddress to build the Peer.
        val service = startReceiving().apply { host = loopback }
        tab("Send")
        // Fires found and then resolved by hand, the sequence that makes NsdDiscovery report this
        // receiver as a Peer.
        nsd.getDiscoveryListeners(NsdDiscovery.SERVICE_TYPE)!!.forEach { it.onServiceFound(service) }
        nsd.getResolveListeners(service)!!.forEach { it.onServiceResolved(service) }
        // "12345" has five digits and codeOf always yields six, so the first pass pairs nothing;
        // the real code then adds this device's own key.
        for ((code, paired) in listOf("12345" to emptyList(), controller.identity.code to listOf(controller.identity.key))) {
            click("Verify")
            rule.onNodeWithText("Pairing code").performTextInput(code)
            click("Pair")
            assertEquals(paired, controller.paired.toList())
        }

        val dir = File(rule.activity.filesDir, "inbox/picked").apply { mkdirs() }
        val uris = listOf("one.txt", "two.txt").map { FileProvider.getUriForFile(rule.activity, "com.tellavex.android.files", File(dir, it).apply { writeText(it) }) }
        click("Pick files")
        val pick = shadowOf(rule.activity).peekNextStartedActivityForResult().intent
        // Two URIs in one ClipData, the shape a multi-select picker returns.
        val picked = Intent().apply { clipData = ClipData.newRawUri("", uris[0]).apply { addItem(ClipData.Item(uris[1])) } }
        shadowOf(rule.activity).receiveResult(pick, Activity.RESULT_OK, picked)
        tap(rule.onNode(isToggleable()))
        click("Send files")
        // The app sends to itself here, so both files land in its own inbox.
        rule.waitUntil(10_000) { controller.received.value.size == 2 }
        assertEquals(setOf("one.txt", "two.txt"), controller.received.value.map { controller.inbox.fileOf(it).readText() }.toSet())

        val stranger = ServerSocket(0, 1, loopback)
        val (strangerId, strangerInbox) = identity("Stranger") to Inbox(rule.activity.cacheDir)
        // send throws NOT_PAIRED right after the hellos, so this receive never gets a manifest;
        // runCatching keeps its failure out of the test.
        thread { stranger.accept().use { runCatching { Session.receive(strangerId, it.getInputStream(), it.getOutputStream(), strangerInbox) } } }
        click("Send by address")
        rule.onNodeWithText("Host").performTextInput("127.0.0.1")
        rule.onNodeWithText("Port").performTextInput("${stranger.localPort}")
        click("Go")
        waitFor("127.0.0.1 is not a paired receiver; nothing was sent.")
    }

    @Test
    fun inboxOpensSavesAndDeletesReceivedFiles() {
        click("Skip")
        // Each add prepends, so files lists b.txt before a.txt: the first Save acts on b.txt, and
        // Delete at index 1 acts on a.txt.
        for (name in listOf("a.txt", "b.txt")) controller.inbox.add(FileEntry(name, "text/plain", 5), name.toByteArray(), "Laptop")
        controller.received.value = controller.inbox.files
        tab("Inbox")
        val resolver = shadowOf(rule.activity.contentResolver)
        // Captures whatever the app writes to the Downloads row with id 1.
        val copy = ByteArrayOutputStream().also { resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1), it) }
        click("Save")
        assertEquals("b.txt", copy.toString())
        rule.onNodeWithText("Saved").assertExists()

        click("Open")
        val view = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "content", view.action to view.data!!.scheme)

        click("Delete", 1)
        click("Cancel")
        rule.onNodeWithText("a.txt").assertExists()
        click("Delete", 1)
        // The dialog's own Delete, told apart from the list's Delete buttons by its dialog
        // ancestor.
        rule.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
        rule.onNodeWithText("a.txt").assertDoesNotExist()
        // A fresh Inbox reads inbox.json from disk, proving the deletion was saved and not just
        // hidden.
        assertEquals(listOf("b.txt"), Inbox(File(rule.activity.filesDir, "inbox")).files.map { it.name })
    }

    @Test
    fun settingsKeepTheChosenThemeAndReplayTheOnboarding() {
        click("Skip")
        rule.onNodeWithContentDescription("Settings").performClick()
        click("Theme: System")
        click("Dark")
        click("Close")
        // Recreation drops in-memory UI state, so the Dark choice has to come back from the
        // controller's stored theme.
        rule.activityRule.scenario.recreate()
        assertEquals("dark", controller.theme.value)
        rule.onNodeWithText("Theme: Dark").assertExists()
        click("Replay onboarding")
        rule.onNodeWithText("encrypted from end to end", substring = true).assertExists()
    }

    @Test
    @Config(qualifiers = "h1000dp")
    fun wifiDirectFindsConnectsAndSendsToTheGroupOwner() {
        click("Skip")
        // Granting first makes the permission launcher report success, so Find goes on to call
        // wifi.find().
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.NEARBY_WIFI_DEVICES)
        ShadowWifiP2pRadio.inRange += WifiP2pDevice().apply { deviceName = "Tablet"; deviceAddress = "02:00:00:00:00:0b" }
        click("Find")
        click("Connect")
        assertEquals("02:00:00:00:00:0b", ShadowWifiP2pRadio.connectedTo)

        val tablet = identity("Tablet")
        // Pairing the tablet's key lets Session.send accept it as the receiver.
        controller.paired += tablet.key
        val inbox = Inbox(File(rule.activity.cacheDir, "tablet"))
        // The connection info set below names loopback as the group owner, so the app's connection
        // to WifiDirect.PORT lands on this socket.
        val owner = ServerSocket(WifiDirect.PORT, 1, loopback)
        thread { owner.accept().use { Session.receive(tablet, it.getInputStream(), it.getOutputStream(), inbox) } }
        val manager = rule.activity.getSystemService(WifiP2pManager::class.java)
        shadowOf(manager).setConnectionInfo(controller.wifiDirect.channel, WifiP2pInfo().apply { groupFormed = true; groupOwnerAddress = loopback })
        // The broadcast makes the app read the connection info set just above.
        rule.activity.sendBroadcast(Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION))
        waitFor("State: connected to the group owner")
        controller.outgoing += OutgoingFile("photo.jpg", "image/jpeg", 3) { byteArrayOf(1, 2, 3).inputStream() }
        // The Send button, not the selectable Send tab.
        tap(rule.onNode(hasText("Send") and !isSelectable()))
        waitFor("State: Sent 1 file(s) to Tablet over Wi-Fi Direct.")
        assertArrayEquals(byteArrayOf(1, 2, 3), inbox.fileOf(inbox.files.single()).readBytes())
        owner.close()
    }
}
