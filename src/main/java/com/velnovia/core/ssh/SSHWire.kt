/*
 * Reads and writes length-prefixed byte strings; Session builds every frame and hello field with
 * it.
 */
package com.velnovia.core.ssh

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** RFC 4251 §5 string: a uint32 big-endian length, then that many bytes. */
object SSHWire {

    @Throws(SSHWireException::class)
    fun readString(buf: ByteBuffer): ByteArray {
        if (buf.remaining() < 4) throw SSHWireException("no room for a length: ${buf.remaining()} bytes left")
        // Masked to unsigned, so a prefix of FF FF FF FF means 4294967295 and fails the bounds
        // check below instead of turning negative.
        val length = buf.getInt().toLong() and 0xFFFFFFFFL
        if (length > buf.remaining()) throw SSHWireException("length $length past the end (${buf.remaining()} left)")
        return ByteArray(length.toInt()).also { buf.get(it) }
    }

    fun writeString(out: ByteArrayOutputStream, value: ByteArray) {
        out.write(ByteBuffer.allocate(4).putInt(value.size).array())
        out.write(value)
    }

    class SSHWireException(message: String) : Exception(message)
}
