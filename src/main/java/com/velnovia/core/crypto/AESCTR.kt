package com.velnovia.core.crypto

import org.bouncycastle.crypto.BufferedBlockCipher
import org.bouncycastle.crypto.engines.AESEngine
import org.bouncycastle.crypto.modes.SICBlockCipher
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.crypto.params.ParametersWithIV

object AESCTR {

    class AESCTRException(message: String, cause: Throwable? = null) : Exception(message, cause)

    /**
     * Encrypt data using AES-256-CTR
     *
     * @param key 32-byte encryption key
     * @param iv 16-byte initialization vector
     * @param plaintext data to encrypt
     * @return encrypted ciphertext
     */
    @Throws(AESCTRException::class)
    fun encrypt(key: ByteArray, iv: ByteArray, plaintext: ByteArray): ByteArray {
        /**
         * Encryption and decryption run the same keystream XOR; the flag only matters for cipher
         * initialisation.
         */
        return process(key, iv, plaintext, forEncryption = true, "encrypt")
    }

    /**
     * Decrypt data using AES-256-CTR
     *
     * @param key 32-byte encryption key
     * @param iv 16-byte initialization vector
     * @param ciphertext data to decrypt
     * @return decrypted plaintext
     */
    @Throws(AESCTRException::class)
    fun decrypt(key: ByteArray, iv: ByteArray, ciphertext: ByteArray): ByteArray {
        return process(key, iv, ciphertext, forEncryption = false, "decrypt")
    }

    /**
     * Process data using AES-256-CTR mode
     *
     * @param key 32-byte encryption key
     * @param iv 16-byte initialization vector
     * @param input data to process
     * @param forEncryption true for encryption, false for decryption (symmetric in CTR mode)
     * @return processed data
     */
    @Throws(AESCTRException::class)
    private fun process(
        key: ByteArray,
        iv: ByteArray,
        input: ByteArray,
        forEncryption: Boolean,
        operation: String
    ): ByteArray {
        // require throws IllegalArgumentException, not AESCTRException, so bad key or IV sizes
        // escape the declared exception type.
        require(key.size == 32) { "AES-256 key must be 32 bytes, got ${key.size}" }
        require(iv.size == 16) { "AES-CTR IV must be 16 bytes, got ${iv.size}" }

        // CTR is a stream mode, so the buffered wrapper adds no padding and output length always
        // equals input length.
        val cipher = BufferedBlockCipher(
            SICBlockCipher.newInstance(AESEngine.newInstance())
        )

        val keyParam = KeyParameter(key)
        val params = ParametersWithIV(keyParam, iv)
        // Reusing the same key and IV pair for two messages repeats the keystream; callers must
        // vary one of them.
        cipher.init(forEncryption, params)

        val outputSize = cipher.getOutputSize(input.size)
        val output = ByteArray(outputSize)
        // Only doFinal is wrapped; an exception thrown while setting up or processing bytes
        // propagates unwrapped.
        val outputLen = cipher.processBytes(input, 0, input.size, output, 0)

        return try {
            val finalLen = cipher.doFinal(output, outputLen)
            // Trimming to outputLen plus finalLen keeps the result exact even if getOutputSize
            // over-reserved space.
            output.copyOf(outputLen + finalLen)
        } catch (e: Exception) {
            throw AESCTRException("AES-CTR $operation failed", e)
        }
    }
}
