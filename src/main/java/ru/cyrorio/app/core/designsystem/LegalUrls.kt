/*
 * Holds the app's public legal document addresses as compile-time constants.
 */
package ru.cyrorio.app.core.designsystem

/**
 * Единая точка публичных юридических URL приложения.
 */
object LegalUrls {
    const val TERMS = "https://app.example/terms"
    const val PRIVACY = "https://app.example/privacy"
    const val CONSENT = "https://app.example/consent"
}
