/*
 * Constants for phone validation and the failure timers.
 */
@file:JvmName("PhoneViewModelKt")

package ru.cyrorio.app.feature.auth

internal const val MOBILE_START = '9'

const val SEND_FAILED_SECONDS = 60

const val LIMIT_BANNER_SECONDS = 5
