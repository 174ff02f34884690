/*
 * Pairs a push token string with its PushChannel.
 */
package ru.cyrorio.app.core.push

data class PushToken(val channel: PushChannel, val value: String)
