/*
 * Keeps one AES key per device. The first request generates a Base64 key, encrypts it with
 * KeystoreCipher and stores the ciphertext in a multi-process MMKV space, and every call returns
 * the decrypted stored value.
 */
package cn.nordalix.bizbase.util

import android.content.Context
import android.util.Base64
import cn.nordalix.util.common.KeystoreCipher
import cn.nordalix.util.common.StringUtil
import com.tencent.mmkv.MMKV
import javax.crypto.KeyGenerator

/**
 * 存了个密钥：每台设备首次获取时生成的 AES KEY
 */
object AesKeyStore {
    /**
     * If key generation throws, the result is a UUID string from StringUtil instead of Base64 key
     * bytes.
     */
    private fun generateAesKey(bits: Int = 128): String {
        return try {
            val kgen = KeyGenerator.getInstance("AES")
            kgen.init(bits)
            val secretKey = kgen.generateKey()
            Base64.encodeToString(secretKey.encoded, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            // 保底：随机字符
            StringUtil.generateUuid()
        }
    }

    fun getAesKey(context: Context): String {
        val KEY_SPACE_AES = "MMKV_AES"
        val MMKV_AES_KEY = "AES_KEY"
        val mmkv = MMKV.mmkvWithID(KEY_SPACE_AES, MMKV.MULTI_PROCESS_MODE)
        val keystoreCipher = KeystoreCipher(context, "DEFAULT_SECRET_KEY_ALIAS")
        // A key is generated and written only when none is stored, so later calls decode the same
        // ciphertext.
        if (!mmkv.containsKey(MMKV_AES_KEY)) {
            val encrypt = keystoreCipher.encrypt(generateAesKey())
            mmkv.encode(MMKV_AES_KEY, encrypt)
        }
        val secret = mmkv.decodeString(MMKV_AES_KEY)
        return keystoreCipher.decrypt(secret)
    }
}
