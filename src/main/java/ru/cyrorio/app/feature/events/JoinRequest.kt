/*
 * Join request states; a null request means none, or one withdrawn.
 */
package ru.cyrorio.app.feature.events

enum class JoinRequest { Pending, Declined }
