/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, turning UTF-8 plaintext
 * into Base64 ciphertext and back. Each call builds a new Cipher from key and IV bytes derived
 * from the constructor strings. It streams the data through an Okio cipher sink into an in-memory
 * buffer and reads the result only after the sink is closed. The public encrypt and decrypt
 * methods turn any exception into an empty string. The companion functions and the two String
 * extensions create a new instance for each call and use the default key and IV unless others are
 * passed.
 */
package com.velberia.shiyou.omnisdk.basic

import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import okio.Buffer
import okio.ByteString.Companion.decodeBase64
import okio.buffer
import okio.cipherSink
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES加解密工具
 *
 */
class AESEncryptUtil(private val secretKey: String, private val secretIv: String) {
    private val charsetUtf8 = Charsets.UTF_8

    private fun decryptAes(base64ContentEncrypt: String): String {
        val buffer = Buffer()
        // Closing the sink at the end of use runs the cipher's final step, so the last block only
        // reaches buffer then; reading buffer inside the block would miss it.
        buffer.cipherSink(getDecryptCipher()).buffer().use {
            val bytes = base64ContentEncrypt.decodeBase64()
            // Only input that decodes as Base64 is written, so undecodable input feeds nothing to
            // the cipher.
            if (bytes != null) {
                it.write(bytes)
            }
            it.flush()
        }
        return buffer.readString(charsetUtf8)
    }

    private fun encryptAes(utf8ContentPlain: String): String {
        val buffer = Buffer()
        buffer.cipherSink(getEncryptCipher()).buffer().use {
            it.write(utf8ContentPlain.toByteArray(charsetUtf8))
            it.flush()
        }
        return buffer.readByteString().base64()
    }

    private fun getDecryptCipher(): Cipher {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(getKeyBytes(), "AES"),
            IvParameterSpec(getIvBytes())
        )
        return cipher
    }

    private fun getEncryptCipher(): Cipher {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(getKeyBytes(), "AES"),
            IvParameterSpec(getIvBytes())
        )
        return cipher
    }

    private fun getIvBytes(): ByteArray {
        // The IV text is md5() of secretIv cut to its first 16 characters, or secretIv itself when
        // md5() returns null; those characters are then encoded as UTF-8.
        val newIv = secretIv.md5()?.substring(0, 16) ?: secretIv
        return newIv.toByteArray(charsetUtf8)
    }

    private fun getKeyBytes(): ByteArray {
        // Derived the same way as the IV but from secretKey.
        val newKey = secretKey.md5()?.substring(0, 16) ?: secretKey
        return newKey.toByteArray(charsetUtf8)
    }

    /**
     * 解密
     * @param secretContent Base64密文
     * @return UTF-8明文
     */
    fun decrypt(secretContent: String): String {
        return try {
            decryptAes(secretContent)
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            ""
        }
    }

    /**
     * 加密
     * @param plainContent UTF-8明文
     * @return Base64密文
     */
    fun encrypt(plainContent: String): String {
        return try {
            encryptAes(plainContent)
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            ""
        }
    }

    companion object {
        private const val defaultKey = "YOUR_AES_KEY"
        private const val defaultIv = "YOUR_AES_IV"

        /**
         * 解密
         * @param secretContent Base64密文
         * @param key 密钥
         * @param iv iv
         * @return UTF-8明文
         */
        fun decryptBase64(
            secretContent: String,
            key: String = defaultKey,
            iv: String = defaultIv
        ): String {
            // A new instance and new Cipher objects are made for every call, so no cipher state is
            // shared between calls.
            return AESEncryptUtil(key, iv).decrypt(secretContent)
        }

        /**
         * 加密
         * @param plainContent UTF-8明文
         * @param key 密钥
         * @param iv iv
         * @return Base64密文
         */
        fun encryptBase64(
            plainContent: String,
            key: String = defaultKey,
            iv: String = defaultIv
        ): String {
            return AESEncryptUtil(key, iv).encrypt(plainContent)
        }
    }
}

/**
 * 解密
 * @return UTF-8明文
 */
fun String.toPlainContent(): String {
    return AESEncryptUtil.decryptBase64(this)
}

/**
 * 加密
 * @return Base64密文
 */
fun String.toSecretContent(): String {
    return AESEncryptUtil.encryptBase64(this)
}
