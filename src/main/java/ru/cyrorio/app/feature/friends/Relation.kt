/*
 * States a relation can be in, including requests pending in either direction and blocking.
 */
package ru.cyrorio.app.feature.friends

enum class Relation { None, Friends, RequestSent, RequestReceived, Blocked, Unknown }
