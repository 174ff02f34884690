/*
 * Server verdicts on a handle, which applyCheck maps to a status and an error.
 */
package ru.cyrorio.app.feature.auth

enum class UsernameCheck { Available, Taken, Reserved, Format, Unknown }
