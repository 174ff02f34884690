package ru.cyrorio.app.core.navigation

import ru.cyrorio.app.core.analytics.AnalyticsConsent

/** Обработчик «согласие на аналитику принято»: вызывает [AnalyticsConsent.consentConfirmed]. */
public class ConsentConfirmedHandler(
    private val consent: AnalyticsConsent,
) : () -> Unit {
    /**
     * A no-argument () -> Unit, so it fits plain confirmation callbacks.
     */
    override fun invoke() = consent.consentConfirmed()
}
