/*
 * Encrypts and decrypts strings with an RSA key pair held in the Android keystore under the given
 * alias. Construction creates the pair once if the alias is not yet present. encrypt then uses the
 * certificate's public key and returns Base64 text, and decrypt reverses it with the private key.
 * Empty input or an empty alias passes through unchanged, and any failure switches to
 * EncryptUtils.simpleEncrypt or simpleDecrypt.
 */
package cn.nordalix.util.common

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.text.TextUtils
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.spec.AlgorithmParameterSpec
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.security.auth.x500.X500Principal

class KeystoreCipher(context: Context, private val alias: String) {

    private val appContext: Context = context.applicationContext

    /**
     * Runs after appContext is set, since property initializers and init blocks execute in
     * declaration order; placed above it, the spec builder would get an uninitialized context.
     */
    init {
        createKeyPair()
    }

    /**
     * Each access builds and loads a fresh keystore instance.
     */
    private val keyStore: KeyStore
        get()= KeyStore.getInstance("AndroidKeyStore").apply {
            load(null)
        }

    /**
     * 创建秘钥
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private fun createKeyPair() {
        if (TextUtils.isEmpty(alias)) {
            return
        }

        try {
            // An existing pair is kept, so recreating the object with the same alias reuses the
            // same key.
            if (keyStore.containsAlias(alias)) {
                return
            }

            val startDate = Calendar.getInstance()
            val endDate = Calendar.getInstance()
            // Certificate validity runs from now to fifty years ahead.
            endDate.add(Calendar.YEAR, 50)

            val spec: AlgorithmParameterSpec =
                KeyPairGeneratorSpec.Builder(appContext)
                        .setAlias(alias)
                        .setSubject(X500Principal("CN=" + alias + " , O=Android Authority"))
                        .setSerialNumber(BigInteger.ONE)
                        .setStartDate(startDate.time)
                        .setEndDate(endDate.time).build()


            val keyPairGenerator: KeyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
            keyPairGenerator.initialize(spec)
            // The returned pair is dropped; the provider stores it under the alias, where encrypt
            // and decrypt look it up.
            keyPairGenerator.generateKeyPair()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 加密过程
     * @param 加密的内容
     * @return 加密后的内容
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    fun encrypt(needEncryptWord: String): String {
        if (TextUtils.isEmpty(needEncryptWord) || TextUtils.isEmpty(alias)) {
            return needEncryptWord
        }
        try {
            // A missing or non-private entry throws here, which routes to the fallback below.
            val privaterKeyEntry: KeyStore.PrivateKeyEntry = keyStore.getEntry(alias, null) as KeyStore.PrivateKeyEntry
            val inCipher: Cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            inCipher.init(Cipher.ENCRYPT_MODE, privaterKeyEntry.certificate.publicKey)

            val outputStream = ByteArrayOutputStream()
            val cipherOutputStream: CipherOutputStream = CipherOutputStream(outputStream, inCipher)
            cipherOutputStream.write(needEncryptWord.toByteArray())
            // Closing finishes the cipher, so the padded block reaches outputStream before it is
            // read.
            cipherOutputStream.close()

            // DEFAULT matches the flag decrypt uses to decode.
            return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            return EncryptUtils.simpleEncrypt(needEncryptWord)
        }
    }


    /**
     * 解密过程
     * @param 需要解密的内容
     * @return 解密后的内容
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    fun decrypt(needDecryptWord: String): String {
        if (TextUtils.isEmpty(needDecryptWord) || TextUtils.isEmpty(alias)) {
            return needDecryptWord
        }

        try{
            val entry: KeyStore.PrivateKeyEntry = keyStore.getEntry(alias, null) as KeyStore.PrivateKeyEntry
            val inCipher: Cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            inCipher.init(Cipher.DECRYPT_MODE, entry.privateKey)

            val input = CipherInputStream(
                    ByteArrayInputStream(Base64.decode(needDecryptWord, Base64.DEFAULT)),
                    inCipher
            )
            // Reading to end of stream lets the cipher finish and strip the padding.
            val bytes = input.readBytes()
            val result = String(bytes, Charsets.UTF_8)

            input.close()
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            // Text produced by the encrypt fallback is handled here by the matching decrypt
            // fallback.
            return EncryptUtils.simpleDecrypt(needDecryptWord)
        }

    }

    companion object {
    }

}
