/*
 * Keeps the access and refresh token pair in private SharedPreferences, each value encrypted with
 * an AES/GCM key that key() fetches from AndroidKeyStore or creates on first use. save encrypts
 * both values and commits them together. read decrypts them and, on a crypto or base64 failure,
 * wipes the preferences and returns null. Each stored string is the base64 of the IV followed by
 * the ciphertext, and decrypt splits these apart again. All three public methods run on
 * Dispatchers.IO.
 */
package ru.cyrorio.app.core.storage

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.GeneralSecurityException
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Android: токены шифруются AES/GCM ключом, заведённым в AndroidKeyStore, а уже шифртекст
 * пишется в SharedPreferences.
 */
class KeystoreTokenStorage(context: Context) : TokenStorage {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override suspend fun read(): StoredTokens? = withContext(Dispatchers.IO) {
        val a = prefs.getString(ACCESS, null)
        val r = prefs.getString(REFRESH, null)
        // Only a complete pair counts; if just one key is present, read returns null without
        // clearing anything.
        if (a != null && r != null) {
            try {
                StoredTokens(decrypt(a), decrypt(r))
            } catch (e: GeneralSecurityException) {
                // Ключ испорчен или недоступен: сохранённую сессию не расшифровать — чистим
                // хранилище и возвращаем null вместо падения.
                prefs.edit().clear().commit()
                null
            } catch (e: IllegalArgumentException) {
                // Повреждённый base64 — тоже сброс.
                prefs.edit().clear().commit()
                null
            }
        } else {
            null
        }
    }

    override suspend fun save(tokens: StoredTokens) {
        // Both values go into one commit, so the pair is written together and synchronously on the
        // IO dispatcher.
        withContext(Dispatchers.IO) {
            prefs.edit()
                .putString(ACCESS, encrypt(tokens.access))
                .putString(REFRESH, encrypt(tokens.refresh))
                .commit()
        }
    }

    override suspend fun clear() {
        withContext(Dispatchers.IO) { prefs.edit().clear().commit() }
    }

    private fun encrypt(plain: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key())
        // The cipher picks a fresh IV on each init, and it is kept so decrypt can rebuild the GCM
        // parameters.
        val iv = cipher.iv
        val ct = cipher.doFinal(plain.encodeToByteArray())
        // The stored layout is the IV bytes, then the ciphertext with the 128-bit tag appended,
        // for example 12 + n + 16 bytes for an n-byte token.
        return Base64.encodeToString(iv + ct, Base64.NO_WRAP)
    }

    private fun decrypt(stored: String): String {
        val data = Base64.decode(stored, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        val iv = data.copyOfRange(0, IV_SIZE)
        cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(TAG_SIZE_BITS, iv))
        // doFinal verifies the tag over the bytes after the IV. A mismatch throws
        // AEADBadTagException, a GeneralSecurityException that read handles.
        val plain = cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE)
        return plain.decodeToString()
    }

    private fun key(): SecretKey {
        // AndroidKeyStore must be loaded before any entry lookup.
        val ks = KeyStore.getInstance(KEYSTORE).apply { load(null) }
        (ks.getEntry(KEY_ALIAS, null) as? KeyStore.SecretKeyEntry)?.let { return it.secretKey }
        // With no entry under the alias yet, a 256-bit AES key is generated inside the keystore
        // and restricted to GCM without padding.
        val spec = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(KEY_SIZE_BITS)
            .build()
        val gen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE)
        gen.init(spec)
        return gen.generateKey()
    }

    private companion object {
        const val PREFS_NAME = "cyrorio_tokens"

        const val ACCESS = "access"
        const val REFRESH = "refresh"
        const val KEYSTORE = "AndroidKeyStore"
        const val KEY_ALIAS = "cyrorio_tokens_key"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        /**
         * Must equal the length of cipher.iv from encrypt, because decrypt splits the stored bytes
         * at this offset.
         */
        const val IV_SIZE = 12
        const val KEY_SIZE_BITS = 256
        const val TAG_SIZE_BITS = 128
    }
}
