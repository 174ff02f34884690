package ru.cyrorio.app.core.designsystem

/** Платформа, под которую блоки выбирают вид. */
enum class Platform { Android, Ios }

/** Это Android-сборка. */
@JvmField
val currentPlatform: Platform = Platform.Android

fun getCurrentPlatform(): Platform = currentPlatform
