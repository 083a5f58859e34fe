package com.velnovia.core.ssh

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.math.BigInteger
import java.nio.ByteBuffer

/**
 * RFC 4251 §5 mpint: a [SSHWire] string carrying a two's-complement big-endian
 * integer, with canonical minimal length (no leading zero unless needed).
 *
 * The helpers here encode non-negative `BigInteger` only. A negative
 * `BigInteger` will trigger an exception.
 */
object SSHMPInt {

    /** Read a mpint from [buf] and return it as a non-nullable BigInteger. */
    @Throws(SSHMPIntException::class)
    fun read(buf: ByteBuffer): BigInteger {
        val body = try {
            SSHWire.readString(buf)
        } catch (e: SSHWire.SSHWireException) {
            // Wraps the wire error so callers handle a single exception type for every malformed
            // mpint.
            throw SSHMPIntException("malformed mpint length: ${e.message}")
        }
        // An empty body is the canonical encoding of zero. Returning early keeps the
        // BigInteger(byte[]) constructor from receiving a zero-length array, which it rejects.
        if (body.isEmpty()) return BigInteger.ZERO
        // Two's-complement decode: BigInteger(byte[]) interprets MSB as sign bit.
        return BigInteger(body)
    }

    /** Encode [value] as a length-prefixed mpint into [out]. Non-negative only. */
    @Throws(SSHMPIntException::class, IOException::class)
    fun write(out: ByteArrayOutputStream, value: BigInteger) {
        // Checked before encoding, so nothing is written to out when the value is rejected.
        if (value.signum() < 0) throw SSHMPIntException("negative mpint not supported in this context")
        val body = when (value.signum()) {
            // Zero is written as a bare length of 0 with no body bytes, never as a single 00 byte.
            0 -> ByteArray(0)
            else -> {
                // Example: 128 gives 00 80, since 80 alone would read back as -128; 127 gives just
                // 7F.
                // BigInteger.toByteArray() already emits the minimal width but
                // prefixes a leading 0 if the top bit of the most-significant
                // byte is set; that extra leading 0 is required to keep the
                // value non-negative and is exactly the minimal-form rule of §5.
                value.toByteArray()
            }
        }
        SSHWire.writeString(out, body)
    }

    /** Convenience: encode [value] to a fresh ByteArray (length-prefixed). */
    @Throws(SSHMPIntException::class, IOException::class)
    fun encode(value: BigInteger): ByteArray {
        val out = ByteArrayOutputStream()
        write(out, value)
        return out.toByteArray()
    }

    class SSHMPIntException(message: String) : Exception(message)
}
