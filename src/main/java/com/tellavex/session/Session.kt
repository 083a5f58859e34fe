/*
 * Runs both ends of a transfer over blocking streams. send and receive each write their hello
 * before reading the peer's, so two sides started together never wait on each other. Every message
 * travels as one length-prefixed frame built with SSHWire. After the hellos, both sides pass
 * frames through a Keys object whose counter advances once per frame, so they must seal and open
 * in exactly the same order. Bad frames, hellos and manifests surface as ProtocolException.
 */
package com.tellavex.session

import com.tellavex.crypto.Identity
import com.tellavex.session.inbox.Inbox
import com.velnovia.core.crypto.AESCTR
import com.velnovia.core.crypto.HKDF
import com.velnovia.core.ssh.SSHMPInt
import com.velnovia.core.ssh.SSHWire
import kotlinx.serialization.json.Json
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.InputStream
import java.io.OutputStream
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.SecureRandom

/**
 * One transfer over a pair of streams. Each side sends a hello (magic, name, public key, nonce),
 * then the sender sends the manifest and each file in chunks, every frame encrypted with AES-CTR
 * under its own key and IV from HKDF over the X25519 secret and both nonces; the receiver ends
 * with an acknowledgement once every file is in the inbox.
 */
object Session {
    /**
     * The message send throws when isPaired rejects the receiver's key.
     */
    const val NOT_PAIRED = "receiver is not paired"
    private val MAGIC = "TELLAVEX1".toByteArray()
    private val DONE = "DONE".toByteArray()
    /**
     * 1 shl 20 = 1,048,576 bytes of file data per frame at most.
     */
    private const val CHUNK = 1 shl 20
    /**
     * 1,048,576 + 4096 = 1,052,672; readFrame enforces this on every frame, so the hello and the
     * manifest JSON must fit too.
     */
    private const val MAX_FRAME = CHUNK + 4096

    /**
     * Fields as read off the wire; readHello checks only the magic and the two 32-byte sizes.
     */
    private class Hello(val name: String, val publicKey: ByteArray, val nonce: ByteArray)

    /** Cipher state of one session: message n gets key and IV from HKDF with info "n". */
    private class Keys(identity: Identity, peerKey: ByteArray, private val salt: ByteArray) {
        /**
         * The agreed 32 bytes are read as a non-negative BigInteger and encoded with SSHMPInt to
         * form the HKDF input key.
         */
        private val secret = SSHMPInt.encode(BigInteger(1, identity.agree(peerKey)))
        /**
         * Starts at 0 for each new Keys, so numbering restarts with every session.
         */
        private var counter = 0L
        /**
         * Bytes 0 to 31 of the derived block are the AES key and bytes 32 to 47 are the IV.
         */
        fun seal(data: ByteArray) = next().let { AESCTR.encrypt(it.copyOf(32), it.copyOfRange(32, 48), data) }
        fun open(data: ByteArray) = next().let { AESCTR.decrypt(it.copyOf(32), it.copyOfRange(32, 48), data) }
        /**
         * Post-increment gives info "tellavex 0" for the first frame, then "tellavex 1", and so
         * on, so sender and receiver stay in step only while frames match one for one.
         */
        private fun next() = HKDF.derive(secret, salt, "tellavex ${counter++}".toByteArray(), 48)
    }

    /** Sends [files]; refuses a receiver whose key (hex) [isPaired] does not accept. */
    fun send(identity: Identity, files: List<OutgoingFile>, input: InputStream, output: OutputStream, isPaired: (String) -> Boolean) {
        val data = DataInputStream(input)
        val mine = writeHello(identity, output)
        val theirs = readHello(data)
        // The check comes before any key is derived, so an unpaired receiver gets nothing but the
        // hello.
        if (!isPaired(Identity.toHex(theirs.publicKey))) throw ProtocolException(NOT_PAIRED)
        // Salt is the sender's nonce then the receiver's; receive concatenates theirs + mine,
        // which is the same order, so both derive equal keys.
        val keys = Keys(identity, theirs.publicKey, mine.nonce + theirs.nonce)
        val manifest = Manifest(files.map { FileEntry(it.name, it.mime, it.size) })
        // The manifest is always the first sealed frame, counter 0.
        writeFrame(output, keys.seal(Json.encodeToString(Manifest.serializer(), manifest).toByteArray()))
        val buffer = ByteArray(CHUNK)
        // use closes each file's stream even when a read or write throws.
        for (file in files) file.open().use { stream ->
            var left = file.size
            while (left > 0) {
                // Example: a file of 2.5 MiB with full reads goes out as frames of 1 MiB, 1 MiB
                // and 0.5 MiB; a short read just yields a smaller frame.
                val n = stream.read(buffer, 0, minOf(left, CHUNK.toLong()).toInt())
                // read returns -1 when the stream ends before the declared size has been sent.
                if (n < 0) throw ProtocolException("${file.name} is shorter than ${file.size} bytes")
                // copyOf(n) because the buffer is reused and only its first n bytes belong to this
                // chunk.
                writeFrame(output, keys.seal(buffer.copyOf(n)))
                left -= n
            }
        }
        output.flush()
        // DONE is opened with the next counter value, which the receiver used to seal it after the
        // last chunk.
        if (!keys.open(readFrame(data)).contentEquals(DONE)) throw ProtocolException("no acknowledgement")
    }

    /** Receives one session into [inbox]. */
    fun receive(identity: Identity, input: InputStream, output: OutputStream, inbox: Inbox): ReceiveResult {
        val data = DataInputStream(input)
        val mine = writeHello(identity, output)
        val theirs = readHello(data)
        val keys = Keys(identity, theirs.publicKey, theirs.nonce + mine.nonce)
        // kotlinx SerializationException extends IllegalArgumentException, so malformed JSON lands
        // in this catch too.
        val manifest = try {
            Json.decodeFromString(Manifest.serializer(), keys.open(readFrame(data)).decodeToString())
        } catch (e: IllegalArgumentException) {
            throw ProtocolException("bad manifest: ${e.message}")
        }
        for (entry in manifest.files) {
            val bytes = ByteArrayOutputStream()
            // Appends frames until the declared size is reached; a zero-size entry reads no frame
            // at all.
            while (bytes.size() < entry.size) bytes.write(keys.open(readFrame(data)))
            // A frame that overshoots the declared size fails here, since the sender never crosses
            // a file boundary within one frame.
            if (bytes.size().toLong() != entry.size) throw ProtocolException("${entry.name} is longer than ${entry.size} bytes")
            // The whole file is held in memory before inbox.add writes it.
            inbox.add(entry, bytes.toByteArray(), theirs.name)
        }
        // Sent only after every inbox.add has returned, so a returned send means every file is
        // stored.
        writeFrame(output, keys.seal(DONE))
        output.flush()
        return ReceiveResult(manifest, theirs.name, Identity.handleOf(Identity.toHex(theirs.publicKey)))
    }

    private fun writeHello(identity: Identity, output: OutputStream): Hello {
        // A fresh 32-byte random nonce for each session.
        val hello = Hello(identity.name, identity.publicKey, ByteArray(32).also { SecureRandom().nextBytes(it) })
        val body = ByteArrayOutputStream()
        // Four SSHWire strings inside one frame: magic, name, public key and nonce.
        listOf(MAGIC, hello.name.toByteArray(), hello.publicKey, hello.nonce).forEach { SSHWire.writeString(body, it) }
        writeFrame(output, body.toByteArray())
        output.flush()
        return hello
    }

    private fun readHello(input: DataInputStream): Hello {
        val buf = ByteBuffer.wrap(readFrame(input))
        try {
            if (!SSHWire.readString(buf).contentEquals(MAGIC)) throw ProtocolException("bad magic")
            val hello = Hello(SSHWire.readString(buf).decodeToString(), SSHWire.readString(buf), SSHWire.readString(buf))
            // X25519 keys and the nonces are both 32 bytes; any other size is refused before use.
            if (hello.publicKey.size != 32 || hello.nonce.size != 32) throw ProtocolException("bad key or nonce size")
            return hello
        } catch (e: SSHWire.SSHWireException) {
            // SSHWireException here means the hello body was truncated or a length ran past its
            // end.
            throw ProtocolException("bad hello: ${e.message}")
        }
    }

    private fun writeFrame(output: OutputStream, body: ByteArray) =
        output.write(ByteArrayOutputStream().also { SSHWire.writeString(it, body) }.toByteArray())

    /**
     * readInt is big-endian like SSHWire.writeString's prefix, but signed, so a prefix of 2^31 or
     * more reads negative and is rejected.
     */
    private fun readFrame(input: DataInputStream): ByteArray = try {
        val length = input.readInt()
        if (length < 0 || length > MAX_FRAME) throw ProtocolException("bad frame length $length")
        ByteArray(length).also { input.readFully(it) }
    } catch (e: java.io.EOFException) {
        // readInt and readFully both throw EOFException when the peer closes mid-frame.
        throw ProtocolException("stream ended early")
    }
}
