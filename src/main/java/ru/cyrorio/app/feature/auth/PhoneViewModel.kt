/*
 * Runs the phone-number step of sign-in: onAction routes user input, submit validates the ten
 * digits and consent, and send asks the repository for a code. Every outcome is written into one
 * PhoneState flow, and navigation goes out once as PhoneEvent.CodeSent. onFailure maps errors to a
 * field error or a banner. Delivery and rate-limit failures start startLimitTimer, whose countdown
 * blocks resubmission through retryIn.
 */
package ru.cyrorio.app.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.error_rate_limited
import cyrorio.shared.generated.resources.phone_error_foreign
import cyrorio.shared.generated.resources.phone_error_length
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.core.designsystem.minutesRoundedUp
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult

/** Ввод номера. Решает, отправлять ли код. */
class PhoneViewModel(
    private val repository: AuthRepository,
    private val bannerSeconds: Int = LIMIT_BANNER_SECONDS,
) : ViewModel() {
    /**
     * All writes go through update, so changes made from different coroutines are not lost.
     */
    private val mutableState = MutableStateFlow(PhoneState())
    val state: StateFlow<PhoneState> = mutableState.asStateFlow()

    /**
     * With BUFFERED, send can return before anyone collects, and receiveAsFlow gives each event to
     * a single collector.
     */
    private val eventChannel = Channel<PhoneEvent>(Channel.BUFFERED)
    val events: Flow<PhoneEvent> = eventChannel.receiveAsFlow()

    /**
     * These are kept so that a new countdown can cancel the running timers.
     */
    private var limitTimer: Job? = null
    private var bannerTimer: Job? = null

    fun onAction(action: PhoneAction) {
        when (action) {
            is PhoneAction.DigitsChanged -> mutableState.update {
                it.copy(
                    digits = action.digits,
                    fieldError = null,
                    banner = (it.banner as? PhoneBanner.RateLimited),
                )
            }
            is PhoneAction.ConsentChanged -> mutableState.update {
                it.copy(consent = action.checked, consentError = false)
            }
            PhoneAction.Submit -> submit()
        }
    }

    private fun submit() {
        val current = state.value
        // The order of checks picks the message: for example, "912" fails on length before its
        // first digit is checked, and empty input does nothing.
        if (current.loading || current.retryIn > 0) return
        if (current.digits.isEmpty()) return
        if (!current.complete) {
            mutableState.update {
                it.copy(fieldError = UiText.Resource(Res.string.phone_error_length))
            }
            return
        }
        if (current.digits.first() != MOBILE_START) {
            mutableState.update {
                it.copy(fieldError = UiText.Resource(Res.string.phone_error_foreign))
            }
            return
        }
        if (!current.consent) {
            mutableState.update { it.copy(consentError = true) }
            return
        }

        val phone = phoneE164(current.digits)
        // A null wait counts as zero; a positive wait opens the code screen without sending a new
        // request.
        if ((repository.secondsUntilResend(phone) ?: 0) > 0) {
            viewModelScope.launch { eventChannel.send(PhoneEvent.CodeSent(current.digits)) }
            return
        }
        send(current.digits)
    }

    private fun send(digits: String) {
        // Clearing the banner here also lifts Offline and NoTelegram, which otherwise keep
        // canSubmit false.
        mutableState.update { it.copy(loading = true, fieldError = null, banner = null) }
        viewModelScope.launch {
            when (val result = repository.sendCode(phoneE164(digits))) {
                is ApiResult.Success -> {
                    mutableState.update { it.copy(loading = false) }
                    eventChannel.send(PhoneEvent.CodeSent(digits))
                }
                is ApiResult.Failure -> onFailure(result.error)
            }
        }
    }

    /**
     * Branches are tried in order, so rate_limited without retryAfterSeconds falls through to a
     * Message banner, or to no banner if toUiText returns null.
     */
    private fun onFailure(error: ApiError) {
        val code = (error as? ApiError.Server)?.code
        val after = (error as? ApiError.Server)?.retryAfterSeconds
        when {
            code == ErrorCode.telegram_not_found ->
                mutableState.update { it.copy(loading = false, banner = PhoneBanner.NoTelegram) }
            code == ErrorCode.code_delivery_failed ->
                mutableState.update {
                    it.copy(
                        loading = false,
                        banner = PhoneBanner.SendFailed,
                        retryIn = SEND_FAILED_SECONDS,
                    )
                }.also { startLimitTimer(SEND_FAILED_SECONDS) }
            (error as? ApiError.Server)?.field == "phone" ->
                mutableState.update { it.copy(loading = false, fieldError = error.toUiText()) }
            // For example, retryAfterSeconds 90 sets retryIn to 90 and starts a 90-second
            // countdown, and the banner plural uses minutesRoundedUp(90).
            code == ErrorCode.rate_limited && after != null -> {
                val plural = UiText.Plural(
                    Res.plurals.error_rate_limited,
                    minutesRoundedUp(after),
                )
                mutableState.update {
                    it.copy(loading = false, banner = PhoneBanner.RateLimited(plural), retryIn = after)
                }
                startLimitTimer(after)
            }
            error == ApiError.Network ->
                mutableState.update { it.copy(loading = false, banner = PhoneBanner.Offline) }
            else ->
                mutableState.update {
                    it.copy(loading = false, banner = error.toUiText()?.let(PhoneBanner::Message))
                }
        }
    }

    /**
     * Cancelling both jobs first makes a repeated failure restart both timers from the new value.
     */
    private fun startLimitTimer(seconds: Int) {
        limitTimer?.cancel()
        bannerTimer?.cancel()
        limitTimer = viewModelScope.countdown(seconds) { left ->
            mutableState.update {
                // When left is no longer positive, retryIn returns to 0 and any banner, SendFailed
                // included, is removed.
                if (left > 0) it.copy(retryIn = left) else it.copy(retryIn = 0, banner = null)
            }
        }
        // Текст «через N минут» живёт bannerSeconds секунд, потом гаснет.
        bannerTimer = viewModelScope.launch {
            delay(bannerSeconds.seconds)
            mutableState.update {
                // Only a RateLimited banner is hidden here, while retryIn keeps blocking submit.
                if (it.banner is PhoneBanner.RateLimited) it.copy(banner = null) else it
            }
        }
    }
}
