/*
 * Wraps one byte array, exposed as jpeg, as a photo value.
 */
package ru.cyrorio.app.feature.auth

class Photo(val jpeg: ByteArray)
