/*
 * Renders the phone-number step of sign-in and connects it to PhoneViewModel. PhoneScreen collects
 * the view model's state and one-off events, passes a CodeSent event's digits to onCodeSent, and
 * hands the state and onAction to PhoneContent. PhoneContent and PhoneBottom only draw what is in
 * PhoneState and send every user input back as a PhoneAction, so validation, sending and
 * countdowns are all decided in the view model.
 */
package ru.cyrorio.app.feature.auth

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.consent_required
import cyrorio.shared.generated.resources.error_offline
import cyrorio.shared.generated.resources.phone_label
import cyrorio.shared.generated.resources.phone_no_telegram_text
import cyrorio.shared.generated.resources.phone_no_telegram_title
import cyrorio.shared.generated.resources.phone_send_failed_text
import cyrorio.shared.generated.resources.phone_send_failed_title
import cyrorio.shared.generated.resources.phone_sending
import cyrorio.shared.generated.resources.phone_subtitle
import cyrorio.shared.generated.resources.phone_submit
import cyrorio.shared.generated.resources.phone_submit_in
import cyrorio.shared.generated.resources.phone_title
import cyrorio.shared.generated.resources.retry

import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.ConsentAgreeLine
import ru.cyrorio.app.core.designsystem.ConsentCheck
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.PhoneField
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioScreen
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.formatCountdown
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.core.designsystem.screenGutter

/**
 * Ввод телефона.
 */
@Composable
fun PhoneScreen(
    viewModel: PhoneViewModel,
    onBack: () -> Unit,
    onCodeSent: (String) -> Unit,
) {
    // Collection follows the lifecycle, so updates pause while the screen is not started, and each
    // new PhoneState recomposes the content.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on the view model, this collector runs once per instance and restarts only when a
    // different view model is passed; events are not kept in state, so each CodeSent navigates
    // once.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                is PhoneEvent.CodeSent -> onCodeSent(event.digits)
            }
        }
    }
    PhoneContent(state = state, onAction = viewModel::onAction, onBack = onBack)
}

/**
 * Stateless body: it shows only what is in state and reports each field edit, checkbox toggle and
 * retry tap through onAction, so any PhoneState can drive it.
 */
@Composable
internal fun PhoneContent(
    state: PhoneState,
    onAction: (PhoneAction) -> Unit,
    onBack: () -> Unit,
) {
    CyrorioScreen(
        onBack = onBack,
        horizontalAlignment = Alignment.CenterHorizontally,
        horizontalPadding = screenGutter,
        bottomBar = { PhoneBottom(state, onAction) },
    ) {
        // The type of state.banner picks at most one banner; the Offline retry sends the same
        // Submit action as the bottom button.
        when (val b = state.banner) {
            null -> Unit
            is PhoneBanner.RateLimited ->
                Banner(text = b.text.resolve(), notice = Notice.Error)
            PhoneBanner.Offline ->
                Banner(
                    text = stringResource(Res.string.error_offline),
                    notice = Notice.Neutral,
                    actionLabel = stringResource(Res.string.retry),
                    onAction = { onAction(PhoneAction.Submit) },
                )
            PhoneBanner.NoTelegram ->
                Banner(text = stringResource(Res.string.phone_no_telegram_text), title = stringResource(Res.string.phone_no_telegram_title))
            PhoneBanner.SendFailed ->
                Banner(text = stringResource(Res.string.phone_send_failed_text), title = stringResource(Res.string.phone_send_failed_title))
            is PhoneBanner.Message ->
                Banner(text = b.text.resolve())
        }
        // The gap below the banner is added only when a banner is shown.
        if (state.banner != null) Spacer(Modifier.height(18.dp))

        AuthHeader(
            title = stringResource(Res.string.phone_title),
            subtitle = stringResource(Res.string.phone_subtitle),
            art = { SmsBubbles() },
        )

        // The gap shrinks from 28 dp to 20 dp while keyboardOpen() reports true.
        Spacer(Modifier.height(if (keyboardOpen()) 20.dp else 28.dp))

        PhoneField(
            digits = state.digits,
            onDigitsChange = { onAction(PhoneAction.DigitsChanged(it)) },
            label = stringResource(Res.string.phone_label),
            modifier = Modifier.fillMaxWidth(),
            error = state.fieldError?.resolve(),
            onDone = { onAction(PhoneAction.Submit) },
        )

        Spacer(Modifier.height(if (keyboardOpen()) CyrorioTheme.spacing.s4 else 20.dp))

        ConsentCheck(
            checked = state.consent,
            onCheckedChange = { onAction(PhoneAction.ConsentChanged(it)) },
            error = if (state.consentError) stringResource(Res.string.consent_required) else null,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
private fun PhoneBottom(state: PhoneState, onAction: (PhoneAction) -> Unit) {
    val baseLabel = stringResource(Res.string.phone_submit)
    // A positive retryIn, such as 45, selects the label that carries formatCountdown(retryIn); at
    // 0 the plain submit text is used.
    val buttonText =
        if (state.retryIn > 0) stringResource(Res.string.phone_submit_in, formatCountdown(state.retryIn))
        else baseLabel
    // The button stays enabled while loading, even if canSubmit is false, and loading replaces the
    // label with the sending text.
    CyrorioButton(
        text = buttonText,
        onClick = { onAction(PhoneAction.Submit) },
        modifier = Modifier.fillMaxWidth(),
        enabled = state.canSubmit || state.loading,
        loading = state.loading,
        loadingText = stringResource(Res.string.phone_sending),
        fullWidth = true,
    )
    // This line gets baseLabel, not buttonText, so it names the plain submit label even while a
    // countdown is shown.
    ConsentAgreeLine(button = baseLabel, modifier = Modifier.fillMaxWidth())
}
