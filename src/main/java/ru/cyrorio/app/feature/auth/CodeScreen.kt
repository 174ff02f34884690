/*
 * Renders the confirmation-code step of sign-in. CodeScreen collects CodeViewModel state with
 * lifecycle awareness, forwards one-shot Banned events to its caller, and passes state plus the
 * view model's action handler to the stateless CodeContent. CodeContent draws an optional error
 * banner, a header with the masked phone, the code field, a status column and a Telegram button,
 * and sends user input back only as CodeAction values. CodeStatusLine and ResendNote read the same
 * CodeState, so verifying, status, resendIn and resending together decide which text appears and
 * whether resend can be tapped.
 */
package ru.cyrorio.app.feature.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.CircularProgressIndicator
import ru.cyrorio.app.core.designsystem.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.code_change_number
import cyrorio.shared.generated.resources.code_description
import cyrorio.shared.generated.resources.code_expired
import cyrorio.shared.generated.resources.code_invalid
import cyrorio.shared.generated.resources.code_invalid_attempts
import cyrorio.shared.generated.resources.code_open_telegram
import cyrorio.shared.generated.resources.code_resend
import cyrorio.shared.generated.resources.code_resend_wait
import cyrorio.shared.generated.resources.code_resending
import cyrorio.shared.generated.resources.code_sent_to
import cyrorio.shared.generated.resources.code_title
import cyrorio.shared.generated.resources.code_verifying
import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.CodeField
import ru.cyrorio.app.core.designsystem.CodeFieldState
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioScreen
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.screenGutter
import ru.cyrorio.app.core.designsystem.formatCountdown
import ru.cyrorio.app.core.designsystem.resolve
import kotlin.time.Instant

/** Экран ввода кода подтверждения. */
@Composable
internal fun CodeScreen(
    viewModel: CodeViewModel,
    onBack: () -> Unit,
    onBanned: (Instant?) -> Unit,
) {
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED and
    // resumes it with the latest value.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on viewModel, so the collecting coroutine starts once, restarts only if a different
    // view model is passed, and is cancelled when the screen leaves composition.
    LaunchedEffect(viewModel) {
        // The only event handled is Banned, which passes its until value, possibly null, straight
        // to onBanned.
        viewModel.events.collect { event ->
            when (event) {
                is CodeEvent.Banned -> onBanned(event.until)
            }
        }
    }
    // Passing viewModel::onAction keeps CodeContent free of any view model, so it can be rendered
    // from plain state.
    CodeContent(state = state, onAction = viewModel::onAction, onBack = onBack)
}

@Composable
fun CodeContent(
    state: CodeState,
    onAction: (CodeAction) -> Unit,
    onBack: () -> Unit,
) {
    CyrorioScreen(
        onBack = onBack,
        horizontalAlignment = Alignment.CenterHorizontally,
        horizontalPadding = screenGutter,
    ) {
        // Both the banner and its spacer appear only when errorText is non-null, so no gap is left
        // when there is no error.
        state.errorText?.let { banner ->
            Banner(banner.resolve())
            Spacer(Modifier.height(18.dp))
        }
        AuthHeader(
            title = stringResource(Res.string.code_title),
            subtitle = stringResource(Res.string.code_sent_to, maskedPhone(state.phoneDigits)),
        ) {
            // The icon is decorative, so it is hidden from screen readers; the title and subtitle
            // carry the meaning.
            Icon(CyrorioIcons.chat, contentDescription = null)
        }
        // Changing the number reuses onBack, so it leaves this screen exactly like the back action
        // does.
        CyrorioButton(
            text = stringResource(Res.string.code_change_number),
            onClick = onBack,
            style = ButtonStyle.Plain,
        )

        Spacer(Modifier.height(12.dp))

        // While verifying, the field is read-only, so the code cannot change during a check that
        // is already running.
        CodeField(
            code = state.code,
            onCodeChange = { onAction(CodeAction.CodeChanged(it)) },
            description = stringResource(Res.string.code_description),
            state = when (state.status) {
                // An Invalid status with an empty code maps back to Typing. For example, after
                // clearing a wrong code, the field loses its error look, while CodeStatusLine
                // still shows the invalid message.
                CodeStatus.Typing -> CodeFieldState.Typing
                is CodeStatus.Invalid ->
                    if (state.code.isEmpty()) CodeFieldState.Typing else CodeFieldState.Error
                CodeStatus.Expired -> CodeFieldState.Expired
            },
            errorCount = state.errorCount,
            readOnly = state.verifying,
        )

        Spacer(Modifier.height(14.dp))

        // Статус (ошибка/таймер) анонсируем скринридеру не прыгая: меняется содержимое
        // под стабильным живым регионом.
        Column(
            modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CodeStatusLine(state = state)
            // While verifying, only the spinner line is shown and the resend note is removed.
            if (!state.verifying) ResendNote(state = state, onAction = onAction)
        }

        Spacer(Modifier.height(CyrorioTheme.spacing.s1))

        OpenTelegram()
    }
}

/**
 * «Открыть Telegram»: сначала системная ссылка [TELEGRAM_APP]; если она не
 * открылась с ошибкой — веб-фоллбэк [TELEGRAM_WEB].
 */
@Composable
private fun OpenTelegram() {
    val uriHandler = LocalUriHandler.current
    // If opening the app scheme throws, the web address is tried. A failure there is also caught,
    // so the tap then has no visible effect.
    CyrorioButton(
        text = stringResource(Res.string.code_open_telegram),
        onClick = {
            runCatching { uriHandler.openUri(TELEGRAM_APP) }
                .onFailure { runCatching { uriHandler.openUri(TELEGRAM_WEB) } }
        },
        style = ButtonStyle.Secondary,
        icon = CyrorioIcons.chat,
    )
}

/** Строка статуса верификации: отправка (спиннер), ошибка (с attemptsLeft), протухание. */
@Composable
private fun CodeStatusLine(state: CodeState) {
    val colors = CyrorioTheme.colors
    val type = CyrorioTheme.typography
    // The branches are checked in order, so verifying overrides Invalid and Expired. Typing
    // without verifying matches no branch and renders nothing.
    when {
        state.verifying -> Row(
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = colors.inkMuted,
                strokeWidth = 2.dp,
            )
            Text(
                text = stringResource(Res.string.code_verifying),
                style = type.subhead,
                color = colors.inkMuted,
            )
        }

        state.status is CodeStatus.Invalid -> {
            // With attemptsLeft = 2, the plural form is chosen by 2 and 2 is inserted into the
            // text. When the value is null, the generic invalid text is shown instead.
            val attemptsLeft = state.status.attemptsLeft
            val text = if (attemptsLeft != null) {
                pluralStringResource(Res.plurals.code_invalid_attempts, attemptsLeft, attemptsLeft)
            } else {
                stringResource(Res.string.code_invalid)
            }
            Text(
                text = text,
                style = type.subhead.copy(fontWeight = FontWeight.SemiBold),
                color = colors.dangerInk,
                textAlign = TextAlign.Center,
            )
        }

        state.status == CodeStatus.Expired -> Text(
            text = stringResource(Res.string.code_expired),
            style = type.subhead,
            color = colors.inkMuted,
            textAlign = TextAlign.Center,
        )
    }
}

/** «Отправить код ещё раз» с таймером обратного отсчёта; активная ссылка — на тапе. */
@Composable
private fun ResendNote(state: CodeState, onAction: (CodeAction) -> Unit) {
    val colors = CyrorioTheme.colors
    // Resending takes priority over the countdown. For example, resendIn = 45 shows the wait text
    // with formatCountdown(45), and resendIn = 0 shows the plain resend text.
    val text = when {
        state.resending -> stringResource(Res.string.code_resending)
        state.resendIn > 0 -> stringResource(Res.string.code_resend_wait, formatCountdown(state.resendIn))
        else -> stringResource(Res.string.code_resend)
    }
    // Resend can be tapped only when the countdown is at zero and no resend or verification is in
    // progress.
    val active = state.resendIn == 0 && !state.resending && !state.verifying
    val annotated = buildAnnotatedString {
        if (active) {
            // Only the appended span becomes clickable and takes the accent, semibold style.
            // Tapping it sends CodeAction.Resend.
            withLink(
                LinkAnnotation.Clickable(
                    tag = "resend",
                    styles = TextLinkStyles(
                        style = SpanStyle(color = colors.accentInk, fontWeight = FontWeight.SemiBold),
                    ),
                    linkInteractionListener = { onAction(CodeAction.Resend) },
                ),
            ) { append(text) }
        } else {
            // The inactive text stays plain and takes its muted colour from the Text call below.
            append(text)
        }
    }
    // The minimum tap height keeps the touch target large even for one line of footnote text.
    // wrapContentHeight centres the text vertically inside that height.
    Text(
        text = annotated,
        modifier = Modifier.heightIn(min = CyrorioTheme.sizes.tap).wrapContentHeight(),
        style = CyrorioTheme.typography.footnote,
        color = colors.inkMuted,
        textAlign = TextAlign.Center,
    )
}

/** Веб-фоллбэк, если системная ссылка не открылась (см. [OpenTelegram]). */
private const val TELEGRAM_WEB = "https://telegram.org/"

/** Системная схема для открытия установленного Telegram. */
private const val TELEGRAM_APP = "tg://"
