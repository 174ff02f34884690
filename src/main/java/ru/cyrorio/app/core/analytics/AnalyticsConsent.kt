package ru.cyrorio.app.core.analytics

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Телеметрия включена, лишь когда согласие подтверждено И переключатель не выключен. */
class AnalyticsConsent(private val choice: AnalyticsChoice) {
    /**
     * Consent is not stored, so each new instance keeps tracking off until consentConfirmed.
     */
    private var consented = false
    private val mutableOn = MutableStateFlow(!choice.optedOut())

    /** Положение переключателя (обратно сохранённому отказу). */
    val on: StateFlow<Boolean> = mutableOn.asStateFlow()

    /** Согласие подтверждено. */
    fun consentConfirmed() {
        consented = true
        apply()
    }

    /** Вышел — выключаем, пока согласие не подтвердят заново. */
    fun signedOut() {
        consented = false
        apply()
    }

    /** Переключатель. Выбор сохраняется сразу. */
    fun setOn(value: Boolean) {
        // Saved before the flow updates; if the save fails, the switch still changes for this run.
        choice.save(!value)
        mutableOn.value = value
        apply()
    }

    private fun apply() {
        Track.enabled = consented && mutableOn.value
    }
}
