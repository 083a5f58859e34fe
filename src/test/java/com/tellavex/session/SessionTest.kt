/*
 * Runs Session end to end over loopback TCP between identities whose keys live in a temporary
 * folder, and checks how it fails. exchange serves the receiver on a background thread while the
 * sender connects from the test thread, and returns the receiver's outcome as a Result. Other
 * tests feed hand-built frames to Session.receive and round-trip SSHWire strings and SSHMPInt
 * values at their edges.
 */
package com.tellavex.session

import com.tellavex.crypto.Identity
import com.tellavex.session.inbox.Inbox
import com.velnovia.core.ssh.SSHMPInt
import com.velnovia.core.ssh.SSHWire
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigInteger
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class SessionTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * The two-device test's last check expects a second Identity over the same key file to yield
     * the same key.
     */
    private fun identity(name: String) = Identity(name, File(tmp.root, "$name.key"))
    private fun outgoing(name: String, bytes: ByteArray) = OutgoingFile(name, "application/octet-stream", bytes.size.toLong()) { bytes.inputStream() }

    /** The receiver accepts on loopback while the sender connects to it; the receiver's result or failure comes back. */
    private fun exchange(from: Identity, to: Identity, inbox: Inbox, files: List<OutgoingFile>, paired: String): Result<ReceiveResult> {
        // Port 0 picks a free port, and the socket is bound here, before the receiver thread
        // starts, so the sender's connect finds a listener.
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        val receiving = Executors.newSingleThreadExecutor().submit(Callable {
            server.accept().use { Session.receive(to, it.getInputStream(), it.getOutputStream(), inbox) }
        })
        Socket(InetAddress.getLoopbackAddress(), server.localPort).use { Session.send(from, files, it.getInputStream(), it.getOutputStream()) { key -> key == paired } }
        // Unwrapping the ExecutionException hands tests the receiver's own exception, and the
        // server closes on success or failure.
        return try { Result.success(receiving.get()) } catch (e: ExecutionException) { Result.failure(e.cause!!) } finally { server.close() }
    }

    @Test
    fun twoDevicesSendEachOtherTwoFiles() {
        val alice = identity("alice")
        val bob = identity("bob")
        for ((from, to) in listOf(alice to bob, bob to alice)) {
            val big = ByteArray(1_500_000).also { java.util.Random(7).nextBytes(it) }
            val small = "hello from ${from.name}".toByteArray()
            val inbox = Inbox(File(tmp.root, "inbox-${to.name}"))
            val result = exchange(from, to, inbox, listOf(outgoing("big.bin", big), outgoing("note.txt", small)), to.key).getOrThrow()
            assertEquals(from.name, result.senderName)
            assertEquals(from.handle, result.senderHandle)
            // The files were sent big then small, yet the inbox lists note.txt first, and indices
            // 0 and 1 below rely on this order.
            assertEquals(listOf("note.txt", "big.bin"), inbox.files.map { it.name })
            assertArrayEquals(small, inbox.fileOf(inbox.files[0]).readBytes())
            assertArrayEquals(big, inbox.fileOf(inbox.files[1]).readBytes())
            assertEquals(inbox.files, Inbox(File(tmp.root, "inbox-${to.name}")).files)
        }
        assertEquals(alice.key, identity("alice").key)
    }

    @Test
    fun senderRefusesAReceiverWithAnotherKey() {
        val inbox = Inbox(tmp.newFolder())
        // Only bob's key passes the pairing check, so the exchange must fail with NOT_PAIRED and
        // leave the inbox empty.
        val error = assertThrows(ProtocolException::class.java) {
            exchange(identity("alice"), identity("mallory"), inbox, listOf(outgoing("a", byteArrayOf(1))), identity("bob").key)
        }
        assertEquals(Session.NOT_PAIRED, error.message)
        assertTrue(inbox.files.isEmpty())
    }

    @Test
    fun malformedOrTruncatedInputRaisesProtocolException() {
        fun strings(vararg strings: ByteArray) = ByteArrayOutputStream().also { out -> strings.forEach { SSHWire.writeString(out, it) } }.toByteArray()
        fun frame(body: ByteArray) = ByteBuffer.allocate(4 + body.size).putInt(body.size).put(body).array()
        val magic = "TELLAVEX1".toByteArray()
        // A well-formed opening frame holds the magic, a one-character name and two 32-byte
        // fields.
        val hello = frame(strings(magic, "x".toByteArray(), ByteArray(32) { 9 }, ByteArray(32)))
        // The cases are a wrong magic, hello cut 5 bytes short, a string after the magic claiming
        // 50 bytes with only 1 present, hello followed by a length of all ones, and hello followed
        // by a 36-byte zero frame.
        val inputs = listOf(
            frame(strings("NOTMAGIC".toByteArray())),
            hello.copyOf(hello.size - 5),
            frame(strings(magic) + byteArrayOf(0, 0, 0, 50, 1)),
            hello + ByteArray(4) { -1 },
            hello + frame(ByteArray(36)),
        )
        for (input in inputs) assertThrows(ProtocolException::class.java) {
            Session.receive(identity("bob"), ByteArrayInputStream(input), ByteArrayOutputStream(), Inbox(tmp.newFolder()))
        }
    }

    @Test
    fun wireStringsAndMpintsRoundTripWithTheirEdges() {
        // 128 needs a leading 00 so its high bit is not read as a sign, which gives length 2,
        // while 0 encodes as length 0 with no body.
        val cases = mapOf(0 to "00000000", 127 to "000000017f", 128 to "000000020080", 65535 to "0000000300ffff")
        for ((value, hex) in cases) {
            val bytes = SSHMPInt.encode(BigInteger.valueOf(value.toLong()))
            assertEquals(hex, Identity.toHex(bytes))
            assertEquals(BigInteger.valueOf(value.toLong()), SSHMPInt.read(ByteBuffer.wrap(bytes)))
        }
        assertThrows(SSHMPInt.SSHMPIntException::class.java) { SSHMPInt.encode(BigInteger.valueOf(-1)) }
        assertThrows(SSHMPInt.SSHMPIntException::class.java) { SSHMPInt.read(ByteBuffer.wrap(byteArrayOf(0, 0, 0, 2, 1))) }
        // Three bytes are too few for a length prefix, and in the next case the all-ones length
        // exceeds the empty rest.
        assertThrows(SSHWire.SSHWireException::class.java) { SSHWire.readString(ByteBuffer.wrap(byteArrayOf(0, 0, 1))) }
        assertThrows(SSHWire.SSHWireException::class.java) { SSHWire.readString(ByteBuffer.wrap(byteArrayOf(-1, -1, -1, -1))) }
    }
}
