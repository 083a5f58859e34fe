/*
 * Derives a requested number of key bytes from input keying material, a salt and context info
 * using HKDF over SHA-256.
 */
package com.velnovia.core.crypto

import org.bouncycastle.crypto.generators.HKDFBytesGenerator
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.params.HKDFParameters

object HKDF {

    fun derive(
        ikm: ByteArray,
        salt: ByteArray,
        info: ByteArray,
        length: Int
    ): ByteArray {
        val hkdf = HKDFBytesGenerator(SHA256Digest())
        hkdf.init(HKDFParameters(ikm, salt, info))
        val output = ByteArray(length)
        // HKDF over SHA-256 can produce at most 255 × 32 = 8160 bytes, so a larger length makes
        // this call throw.
        hkdf.generateBytes(output, 0, length)
        return output
    }
}
