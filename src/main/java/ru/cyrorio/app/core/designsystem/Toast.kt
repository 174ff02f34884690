/*
 * Shows a short, self-closing notice inside a parent Box. It appears as a pill near the top on iOS
 * and as a full-width bar near the bottom on Android. The caller passes a nullable message, and
 * visibility follows whether that message is non-null. A remembered copy of the last non-null
 * message keeps content on screen while the exit animation plays. A timer keyed on the message
 * calls the latest onDismiss after 6 or 3 seconds. Both renderers run onAction and then onDismiss
 * when the action is tapped.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Toast — ненавязчивое сообщение, которое исчезает само
 * (6 с с кнопкой действия, 3 с без) и не просит выбора.
 * На iOS — тёмная плашка-пилюля вверху экрана, на Android — снэкбар внизу.
 * A11y — `liveRegion = Polite`.
 */
@Composable
fun BoxScope.Toast(
    message: ToastMessage?,
    onDismiss: () -> Unit,
    onAction: () -> Unit = {},
    /** Высота поверх неё встаёт Android-снэкбар (TabBar) — чтобы не заезжать. */
    bottomPadding: Dp = 0.dp,
) {
    // The platform is read on each composition, and it picks the renderer, the anchor edge, the
    // slide direction and whether bottomPadding is used.
    val platform = getCurrentPlatform()
    val isIos = platform == Platform.Ios

    // Актуальный onDismiss для отложенного закрытия.
    val currentOnDismiss = rememberUpdatedState(onDismiss)
    // Держим сообщение на время анимации ухода.
    val shown = remember { mutableStateOf(message) }
    // Only non-null values are copied here, so when message turns null, shown still holds the old
    // one for the exit animation; shown is never reset to null.
    if (message != null) shown.value = message
    // Because the effect is keyed on message, a new message cancels the running delay and starts a
    // fresh one, and a null message cancels it and returns at once. For example, a message with
    // actionText waits 6 s before dismissing, and one without waits 3 s.
    LaunchedEffect(message) {
        message ?: return@LaunchedEffect
        // Длительность зависит от наличия действия.
        delay((if (message.actionText != null) ACTION_SECONDS else PLAIN_SECONDS).toDuration(DurationUnit.SECONDS))
        // The lambda is read through rememberUpdatedState, so a new onDismiss passed during the
        // wait is the one called, not the one from when the timer started.
        currentOnDismiss.value.invoke()
    }

    // Insets are applied before the extra padding, so the toast clears the system bars first. On
    // iOS it slides in from above (-full) and on Android from below (+full). bottomPadding only
    // applies on Android.
    AnimatedVisibility(
        visible = message != null,
        modifier = Modifier
            .align(if (isIos) Alignment.TopCenter else Alignment.BottomCenter)
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .padding(horizontal = CyrorioTheme.spacing.s4)
            .padding(
                top = if (isIos) CyrorioTheme.spacing.s2 else 0.dp,
                bottom = if (isIos) 0.dp else (bottomPadding + CyrorioTheme.spacing.s2),
            ),
        enter = fadeIn() + slideInVertically { full -> if (isIos) -full else full },
        exit = fadeOut() + slideOutVertically { full -> if (isIos) -full else full },
    ) {
        // The content reads shown rather than message because message is already null while the
        // exit animation runs.
        shown.value?.let { msg ->
            if (isIos) IosToast(msg, onAction, currentOnDismiss.value)
            else Snackbar(msg, onAction, currentOnDismiss.value)
        }
    }
}

/** HUD-плашка iOS: пилюля с мягкой тенью. */
@Composable
private fun IosToast(message: ToastMessage, onAction: () -> Unit, onDismiss: () -> Unit) {
    // The shadow comes before the background so it follows the pill outline. The padding comes
    // last so the background also covers the padded area. The polite live region lets screen
    // readers announce the text without cutting off current speech.
    val colors = CyrorioTheme.colors
    Row(
        modifier = Modifier
            .widthIn(max = 360.dp)
            .heightIn(min = 48.dp)
            .shadow(
                elevation = 18.dp,
                shape = CyrorioTheme.shapes.pill,
                ambientColor = TOAST_SHADOW,
                spotColor = TOAST_SHADOW,
            )
            .background(colors.notice.toast, CyrorioTheme.shapes.pill)
            .semantics { liveRegion = LiveRegionMode.Polite }
            .padding(
                start = CyrorioTheme.spacing.s3,
                top = CyrorioTheme.spacing.s2,
                end = CyrorioTheme.spacing.s4,
                bottom = CyrorioTheme.spacing.s2,
            ),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The glyph is drawn only when the message has a type; it is 24 dp here and 20 dp in the
        // Android bar.
        message.type?.let { NoticeGlyph(it, 24.dp, glyph = message.glyph) }
        // A weight with fill = false is measured after the action text, so the message takes at
        // most the width left over and the pill still shrinks to fit a short message.
        Text(
            text = message.text,
            modifier = Modifier.weight(1f, fill = false),
            color = colors.ink,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 20.sp,
        )
        // A tap runs onAction first and then onDismiss, which closes the toast before the timer
        // ends; softWrap = false keeps the label on one line.
        if (message.actionText != null) {
            // Кнопка действия — текстом в цвете notice.info.ink.
            Text(
                text = message.actionText,
                modifier = Modifier
                    .clickable(role = Role.Button) { onAction(); onDismiss() }
                    .padding(start = CyrorioTheme.spacing.s1),
                color = colors.notice.info.ink,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                softWrap = false,
                maxLines = 1,
            )
        }
    }
}

/** Android-снэкбар: полоса во всю ширину с кнопкой действия. */
@Composable
private fun Snackbar(message: ToastMessage, onAction: () -> Unit, onDismiss: () -> Unit) {
    // Unlike the iOS pill, this bar fills the width available after the horizontal padding and
    // uses the md shape with a lighter shadow.
    val colors = CyrorioTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .shadow(elevation = 8.dp, shape = CyrorioTheme.shapes.md)
            .background(colors.notice.snack, CyrorioTheme.shapes.md)
            .semantics { liveRegion = LiveRegionMode.Polite }
            .padding(
                start = CyrorioTheme.spacing.s4,
                top = CyrorioTheme.spacing.s2,
                end = CyrorioTheme.spacing.s2,
                bottom = CyrorioTheme.spacing.s2,
            ),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        message.type?.let { NoticeGlyph(it, 20.dp, glyph = message.glyph) }
        // A filled weight takes all spare width, which pushes the action to the end edge.
        Text(
            text = message.text,
            modifier = Modifier.weight(1f).padding(vertical = CyrorioTheme.spacing.s2),
            color = colors.notice.snackInk,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )
        if (message.actionText != null) {
            // The 40 dp minimum height gives a larger tap target, and clip comes before clickable
            // so the press ripple stays inside the pill shape.
            Box(
                modifier = Modifier
                    .heightIn(min = 40.dp)
                    .clip(CyrorioTheme.shapes.pill)
                    .clickable(role = Role.Button) { onAction(); onDismiss() }
                    .padding(horizontal = CyrorioTheme.spacing.s3),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = message.actionText,
                    color = colors.notice.snackAction,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

/**
 * These are whole seconds and are turned into a Duration in Toast's LaunchedEffect.
 */
private const val ACTION_SECONDS = 6   // с кнопкой действия
private const val PLAIN_SECONDS = 3    // без действия
/**
 * This is used as both the ambient and the spot shadow color of the iOS pill.
 */
private val TOAST_SHADOW = Color(0xCC000000)
