package ru.cyrorio.app.feature.auth

import ru.cyrorio.app.core.designsystem.UiText

/**
 * Banners the phone step can show: offline, no Telegram, send failure,
 * rate limiting and a free-form message.
 */
sealed interface PhoneBanner {
    data object Offline : PhoneBanner

    data object NoTelegram : PhoneBanner

    data object SendFailed : PhoneBanner

    /**
     * Unlike the fixed banners, this and Message carry the text to show.
     */
    data class RateLimited(
        val text: UiText,
    ) : PhoneBanner

    // Free-form banner text.
    data class Message(
        val text: UiText,
    ) : PhoneBanner
}
