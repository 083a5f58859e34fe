package com.tellavex.crypto

import org.bouncycastle.crypto.agreement.X25519Agreement
import org.bouncycastle.crypto.params.X25519PrivateKeyParameters
import org.bouncycastle.crypto.params.X25519PublicKeyParameters
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom

/** This device's X25519 key pair, kept in [file] across restarts. */
class Identity(val name: String, file: File) {
    private val privateKey = if (file.exists()) X25519PrivateKeyParameters(file.readBytes(), 0)
    else X25519PrivateKeyParameters(SecureRandom()).also { file.parentFile?.mkdirs(); file.writeBytes(it.encoded) }

    val publicKey: ByteArray = privateKey.generatePublicKey().encoded
    val key: String = toHex(publicKey)
    val handle: String = handleOf(key)
    val code: String = codeOf(key)

    fun agree(peerPublicKey: ByteArray): ByteArray =
        ByteArray(32).also { X25519Agreement().apply { init(privateKey) }.calculateAgreement(X25519PublicKeyParameters(peerPublicKey, 0), it, 0) }

    companion object {
        fun toHex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
        private fun digest(key: String) = MessageDigest.getInstance("SHA-256").digest(key.toByteArray())

        /** A short readable name for a public key (hex), shown beside the device name. */
        fun handleOf(key: String) = toHex(digest(key).copyOf(4))

        /** The six-digit pairing code a receiver shows and a sender types. */
        fun codeOf(key: String) = "%06d".format((java.nio.ByteBuffer.wrap(digest(key), 4, 4).getInt().toLong() and 0xFFFFFFFFL) % 1_000_000)
    }
}
