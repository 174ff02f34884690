/*
 * Builds the screen shown after an event is created. EventReadyScreen collects EventReadyViewModel
 * state and passes it, together with viewModel::onAction, to the stateless EventReadyContent.
 * EventReadyContent lays out a fixed close button, a scrolling column and an overlaid toast. The
 * scrolling column holds the animated cover, a retry banner, the heading, the action buttons and
 * the link row. User input returns only as EventReadyAction values (RetryDetail, RetryLink,
 * Copied, ToastShown) or through the onClose, onOpenEvent and onInvite callbacks. When an invite
 * factory is supplied, local showInvite state swaps the share button for an invite button that
 * opens InviteFriendsSheet, and compact height shrinks the cover, paddings and heading.
 */
package ru.cyrorio.app.feature.eventform

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.form_close
import cyrorio.shared.generated.resources.form_retry
import cyrorio.shared.generated.resources.ready_copied
import cyrorio.shared.generated.resources.ready_copy
import cyrorio.shared.generated.resources.ready_invite
import cyrorio.shared.generated.resources.ready_link
import cyrorio.shared.generated.resources.ready_link_failed
import cyrorio.shared.generated.resources.ready_open_event
import cyrorio.shared.generated.resources.ready_share_text
import cyrorio.shared.generated.resources.ready_text
import cyrorio.shared.generated.resources.ready_title
import cyrorio.shared.generated.resources.share_title
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.EventCover
import ru.cyrorio.app.core.designsystem.FailedBanner
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SystemBackHandler
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.currentPlatform
import ru.cyrorio.app.core.designsystem.isCompactHeight
import ru.cyrorio.app.core.designsystem.rememberShare
import ru.cyrorio.app.core.designsystem.systemConfirmsCopy
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.feature.events.DateBadge
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.eventDates
import ru.cyrorio.app.feature.organizer.InviteFriendsSheet
import ru.cyrorio.app.feature.organizer.InviteFriendsViewModel

/**
 * Width-to-height ratio passed to aspectRatio, so a cover 300dp wide is about 168.75dp tall.
 */
private const val COVER_RATIO = 1.7777778f
/**
 * Starting downward offset in dp. It is multiplied by density in graphicsLayer, so at progress 0
 * the cover sits 40dp below its resting place.
 */
private const val LAND_OFFSET = 40f
/**
 * Scale at progress 0. Scale is p * 0.1 + 0.9, so it grows from 0.9 at p = 0 to 1 at p = 1.
 */
private const val LAND_SCALE = 0.9f
/**
 * Tilt in degrees that remains once the animation settles, so the cover rests slightly rotated
 * rather than level.
 */
private const val LAND_TILT = -3f
/**
 * Extra tilt weighted by the remaining progress: rotation is -8 degrees at p = 0 and -3 degrees at
 * p = 1.
 */
private const val LAND_TILT_START = 5f

/**
 * Экран готовности после создания события: обложка, ссылка на событие, «Поделиться» и
 * «Открыть событие». [onOpenEvent] открывает событие, [onClose] закрывает экран.
 *
 * [invite] — если передан, вместо «Поделиться» показывается «Пригласить друзей», открывающая
 * [InviteFriendsSheet].
 */
@Composable
fun EventReadyScreen(
    viewModel: EventReadyViewModel,
    onClose: () -> Unit,
    onOpenEvent: () -> Unit,
    invite: (() -> InviteFriendsViewModel)? = null,
) {
    // Collection runs only while the lifecycle is at least STARTED, so state updates pause in the
    // background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Шторка «Пригласить друзей»: её VM создаётся только когда шторка впервые открылась.
    var showInvite by remember { mutableStateOf(false) }
    // onInvite is non-null only when a factory exists. A null value makes Actions show the share
    // button instead of the invite button.
    EventReadyContent(
        state = state,
        onAction = viewModel::onAction,
        onClose = onClose,
        onOpenEvent = onOpenEvent,
        onInvite = if (invite != null) ({ showInvite = true }) else null,
    )
    // The invite null check also smart-casts invite so it can be called inside the viewModel
    // factory.
    if (showInvite && invite != null) {
        // Имя события для шторки; пока детали не пришли — пустая строка.
        val title = state.detail?.item?.title.orEmpty()
        // viewModel with a fixed key returns the same instance for this ViewModelStoreOwner.
        // Closing and reopening the sheet therefore reuses that model instead of calling invite()
        // again.
        val inviteModel = viewModel(key = "ready-invite") { invite() }
        // The dismiss callback resets showInvite, which removes the sheet from composition while
        // its model stays stored.
        InviteFriendsSheet(inviteModel, title, { showInvite = false })
    }
}

/** Презентация читает только [state] и шлёт действия в [onAction]. */
@Composable
fun EventReadyContent(
    state: EventReadyState,
    onAction: (EventReadyAction) -> Unit,
    onClose: () -> Unit,
    onOpenEvent: () -> Unit,
    onInvite: (() -> Unit)? = null,
) {
    // Системное «Назад» делает то же, что крестик.
    SystemBackHandler(onBack = onClose)

    // This one value drives the cover width, the vertical padding, the item spacing and the
    // heading style below.
    val compactHeight = isCompactHeight()
    // The background is applied before safeDrawingPadding, so the colour also fills the area
    // behind system bars and cutouts while the content stays inside them.
    Box(
        Modifier
            .fillMaxSize()
            .background(CyrorioTheme.colors.bg)
            .safeDrawingPadding(),
    ) {
        // The close row takes its natural height, and the inner column's weight(1f) gives it the
        // rest. This bounds the height verticalScroll works in, and spacedBy with CenterVertically
        // centres the content when it is shorter than the viewport.
        Column(Modifier.fillMaxSize()) {
            // Крестик — над прокручиваемой частью и не уезжает со скроллом.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = CyrorioTheme.spacing.s2),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) { CloseButton(onClick = onClose) }

            // Остальное прокручивается; в компактной высоте отступы меньше.
            Column(
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        horizontal = CyrorioTheme.spacing.s6,
                        vertical = if (compactHeight) CyrorioTheme.spacing.s3 else CyrorioTheme.spacing.s6,
                    ),
                verticalArrangement = Arrangement.spacedBy(
                    if (compactHeight) CyrorioTheme.spacing.s4 else CyrorioTheme.spacing.s6,
                    Alignment.CenterVertically,
                ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The cover appears only once detail is loaded, capped at 240dp wide in compact
                // height and 300dp otherwise.
                state.detail?.let { LandingCover(it.item, width = if (compactHeight) 240.dp else 300.dp) }
                // Детали не загрузились — плашка с повтором.
                state.detailFailed?.let {
                    // The first argument is true only for ApiError.Network and false for any other
                    // error. Tapping the banner sends RetryDetail.
                    FailedBanner(
                        it == ApiError.Network,
                        { onAction(EventReadyAction.RetryDetail) },
                    )
                }
                // The heading and the actions are always composed, whether detail has loaded, is
                // pending or has failed.
                ReadyHeading(compact = compactHeight)
                Actions(state, onAction, onOpenEvent, onInvite)
            }
        }

        // Тост «Скопировано»; без сообщения он скрыт.
        val copiedText = stringResource(Res.string.ready_copied)
        // Toast comes after the Column inside the Box, so it draws above the content. Dismissing
        // it reports ToastShown to the view model.
        Toast(
            if (state.copied) ToastMessage(copiedText, Notice.Success) else null,
            onDismiss = { onAction(EventReadyAction.ToastShown) },
        )
    }
}

/** Заголовок и подпись экрана; в компактной высоте заголовок мельче. */
@Composable
private fun ReadyHeading(compact: Boolean) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The heading semantics let screen readers jump to the title.
        Text(
            stringResource(Res.string.ready_title),
            style = if (compact) CyrorioTheme.typography.title2 else CyrorioTheme.typography.screenTitle,
            color = CyrorioTheme.colors.ink,
            textAlign = TextAlign.Center,
            modifier =
                Modifier.semantics {
                    heading()
                },
        )
        // Capping the width at 320dp keeps the caption's lines short on wide screens.
        Text(
            stringResource(Res.string.ready_text),
            style = CyrorioTheme.typography.callout,
            color = CyrorioTheme.colors.inkMuted,
            textAlign = TextAlign.Center,
            modifier = Modifier.widthIn(max = 320.dp),
        )
    }
}

/**
 * Обложка события с анимацией «приземления»: появляется со сдвигом вниз, наклоном и уменьшением
 * и пружиной встаёт на место. [width] — максимальная ширина обложки.
 */
@Composable
private fun LandingCover(
    item: EventItem,
    width: Dp,
) {
    // 0 — начало анимации, 1 — обложка на месте.
    val land = remember { Animatable(0f) }
    // The effect key is Unit, so the animation runs once each time the cover enters composition.
    // Because the cover appears only after detail arrives, the landing starts when the cover first
    // shows.
    LaunchedEffect(Unit) {
        // A damping ratio of 0.5 is underdamped, so the value overshoots past 1 and swings back
        // before settling. That overshoot is why alpha is clamped below.
        land.animateTo(1f, spring(dampingRatio = 0.5f, stiffness = 200f))
    }
    // The badge is derived from the item's dates and drawn over the cover through the overlay
    // slot.
    val badge = eventDates(item).badge
    EventCover(
        look = item.look(),
        title = item.title,
        overlay = { DateBadge(item = item, badge = badge) },
        modifier =
            Modifier
                .widthIn(max = width)
                .fillMaxWidth()
                .aspectRatio(COVER_RATIO)
                .graphicsLayer {
                    // Прозрачность ограничена [0, 1]; остальное следует пружине, включая перелёт.
                    val p = land.value
                    // Reading land.value inside the graphicsLayer block updates only the layer on
                    // each frame. At p = 0: alpha 0, 40dp down, -8 degrees, scale 0.9. At p = 1:
                    // alpha 1, no offset, -3 degrees, scale 1.
                    alpha = p.coerceIn(0f, 1f)
                    // rest goes negative during the overshoot. At p = 1.1, rest is -0.1, giving
                    // 4dp upward, -2.5 degrees and scale 1.01.
                    val rest = 1f - p
                    translationY = LAND_OFFSET * rest * density
                    rotationZ = LAND_TILT - rest * LAND_TILT_START
                    scaleX = p * (1f - LAND_SCALE) + LAND_SCALE
                    // Reusing scaleX keeps the scaling uniform, so the cover's aspect ratio never
                    // distorts while landing.
                    scaleY = scaleX
                },
    )
}

/** Кнопки: приглашение или «Поделиться», плашка ссылки и «Открыть событие». */
@Composable
private fun Actions(
    state: EventReadyState,
    onAction: (EventReadyAction) -> Unit,
    onOpenEvent: () -> Unit,
    onInvite: (() -> Unit)?,
) {
    // The returned share function is called with the finished share text.
    val share = rememberShare()
    // The title is empty until detail arrives. shareText stays null until a link exists, which
    // keeps the share button disabled.
    val title = state.detail?.item?.title.orEmpty()
    val shareText = state.link?.let { stringResource(Res.string.ready_share_text, title, it) }
    // Иконка «Поделиться» зависит от платформы.
    val shareIcon = if (currentPlatform == Platform.Android) CyrorioIcons.shareAndroid else CyrorioIcons.shareIos
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        // The invite branch ignores link state entirely: its button is always enabled and never
        // shows loading.
        if (onInvite != null) {
            CyrorioButton(
                text = stringResource(Res.string.ready_invite),
                onClick = onInvite,
                modifier =
                    Modifier
                        .fillMaxWidth(),
                icon = CyrorioIcons.personAdd,
            )
        } else {
            // Пока ссылки нет и ошибки не было — кнопка в загрузке.
            CyrorioButton(
                text = stringResource(Res.string.share_title),
                onClick = { shareText?.let(share) },
                modifier =
                    Modifier
                        .fillMaxWidth(),
                enabled = shareText != null,
                loading = state.link == null && !state.linkFailed,
                icon = shareIcon,
            )
        }
        // The link row appears in both branches, so copying and retrying stay available either
        // way.
        LinkBox(state, onAction)
        CyrorioButton(
            text = stringResource(Res.string.ready_open_event),
            onClick = onOpenEvent,
            modifier =
                Modifier
                    .fillMaxWidth(),
            style = ButtonStyle.Plain,
        )
    }
}

/** Иконка ссылки на скруглённой плашке. */
@Composable
private fun LinkGlyph() {
    Box(
        Modifier.size(40.dp)
            .background(CyrorioTheme.colors.bgFill, CyrorioTheme.shapes.md),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is decorative; the "link" label next to it carries the meaning.
        Icon(
            CyrorioIcons.link,
            contentDescription = null,
            modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
            tint = CyrorioTheme.colors.accentInk,
        )
    }
}

/**
 * Плашка ссылки в одну строку: иконка, подпись, сама ссылка без схемы и кнопка копирования
 * (или повтора, если ссылку получить не удалось).
 */
@Composable
private fun LinkBox(
    state: EventReadyState,
    onAction: (EventReadyAction) -> Unit,
) {
    // The clipboard is captured during composition so the copy click handler can use it.
    val clipboard = LocalClipboardManager.current
    Row(
        Modifier
            .fillMaxWidth()
            .clip(CyrorioTheme.shapes.lg)
            .background(CyrorioTheme.colors.bgRaised)
            .padding(start = CyrorioTheme.spacing.s3, end = CyrorioTheme.spacing.s2)
            .padding(vertical = CyrorioTheme.spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        LinkGlyph()
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            Text(
                stringResource(Res.string.ready_link),
                style = CyrorioTheme.typography.headline,
                color = CyrorioTheme.colors.ink,
            )
            Text(
                text =
                    state.link?.substringAfter("://")
                        ?: if (state.linkFailed) stringResource(Res.string.ready_link_failed) else "…",
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.Monospace,
                color = if (state.linkFailed) CyrorioTheme.colors.dangerInk else CyrorioTheme.colors.accentInk,
                lineHeight = 19.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The local copy gives a stable non-null value for both the smart cast and the click
        // lambda.
        val link = state.link
        // There are three outcomes. A link shows Copy, a failure shows Retry, and while the link
        // is still loading no button appears.
        if (link != null) {
            CyrorioButton(
                text = stringResource(Res.string.ready_copy),
                onClick = {
                    clipboard.setText(AnnotatedString(link))
                    // Если система сама подтверждает копирование, свой тост не показываем.
                    if (!systemConfirmsCopy) onAction(EventReadyAction.Copied)
                },
                style = ButtonStyle.Secondary,
            )
        } else if (state.linkFailed) {
            // Ссылку получить не удалось — повтор прямо здесь.
            CyrorioButton(
                text = stringResource(Res.string.form_retry),
                onClick = { onAction(EventReadyAction.RetryLink) },
                style = ButtonStyle.Secondary,
            )
        }
    }
}

/** Круглая кнопка закрытия `44dp`. */
@Composable
private fun CloseButton(onClick: () -> Unit) {
    // stringResource is composable, so it is resolved here; it cannot be called inside the
    // non-composable semantics block.
    val label = stringResource(Res.string.form_close)
    // clip comes before background and clickable, so both the fill and the press ripple are
    // circular.
    Box(
        modifier =
            Modifier
                .padding(top = CyrorioTheme.spacing.s1)
                .size(44.dp)
                .clip(CircleShape)
                .background(CyrorioTheme.colors.bgFill)
                .clickable(role = Role.Button, onClick = onClick)
                .heightIn(min = CyrorioTheme.sizes.tap)
                .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        // The icon has no description of its own because the Box's semantics already supply the
        // close label.
        Icon(
            CyrorioIcons.close,
            contentDescription = null,
            modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
            tint = CyrorioTheme.colors.ink,
        )
    }
}
