/*
 * Registers a JCA provider named "AndroidKeyStore" that serves two engines, a key store and an AES
 * key generator. Both read and write one process-wide map in the companion, so a key one of them
 * generates is visible to every key store instance. The generator picks its alias from the
 * parameter spec passed to init, so init must come before generateKey. install() adds the provider
 * at most once per process.
 */
package ru.cyrorio.app

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * The device's part that Robolectric's JVM lacks: the JCA provider "AndroidKeyStore", whose AES
 * keys are generated under the alias of their KeyGenParameterSpec and kept in memory for the
 * process. The spec is read by reflection, so the provider needs no Android class and can be
 * installed by [AppRunner] outside the sandbox.
 */
class DeviceKeyStore : Provider(NAME, "1.0", "AndroidKeyStore of the test host") {
    init {
        // JCA instantiates these engine classes by name through their no-argument constructors, so
        // each must stay a public nested class.
        put("KeyStore.$NAME", Entries::class.java.name)
        put("KeyGenerator.AES", AesKeys::class.java.name)
    }

    /**
     * Holds only secret-key entries, with no certificates or dates. Load and store do nothing, so
     * load(null) succeeds and keys never outlive the process.
     */
    class Entries : KeyStoreSpi() {
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            keys[alias]?.let { KeyStore.SecretKeyEntry(it) }
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            // A key that is not a SecretKey fails this cast with ClassCastException.
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        /**
         * Enumerates a snapshot of the aliases, so later changes to the map do not affect it.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    class AesKeys : KeyGeneratorSpi() {
        private var alias = ""
        /**
         * Used when no init call supplies a positive size.
         */
        private var bits = 256
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom?) = Unit
        override fun engineInit(keysize: Int, random: SecureRandom?) {
            bits = keysize
        }
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Calls the spec's getters by name, so any spec with getKeystoreAlias and getKeySize
            // works. A spec lacking them throws NoSuchMethodException.
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            // A size of zero or less keeps the current value: -1 leaves 256.
            bits = (params.javaClass.getMethod("getKeySize").invoke(params) as Int).takeIf { it > 0 } ?: bits
            random?.let { this.random = it }
        }
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(bits / 8).also(random::nextBytes), "AES").also { keys[alias] = it }
    }

    companion object {
        private const val NAME = "AndroidKeyStore"
        /**
         * The map is never cleared, so keys stay across tests that run in the same process.
         */
        private val keys = ConcurrentHashMap<String, SecretKey>()

        fun install() {
            // The name check makes repeated calls, one per test from AppRunner, register the
            // provider only once.
            if (Security.getProvider(NAME) == null) Security.addProvider(DeviceKeyStore())
        }
    }
}
