package ru.cyrorio.app.core.designsystem

import android.os.Build

/** Платформа, под которую блоки выбирают вид. */
enum class Platform { Android, Ios }

/** Это Android-сборка. */
@JvmField
val currentPlatform: Platform = Platform.Android

fun getCurrentPlatform(): Platform = currentPlatform

/** Система сама показывает подтверждение копирования в буфер (Android 13 и новее). */
val systemConfirmsCopy: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
