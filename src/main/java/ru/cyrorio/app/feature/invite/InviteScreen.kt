/*
 * Renders an invite from the view model's state: loading and failure screens, an invalid-invite
 * page, or the ready invite. It also turns button taps into view model actions (`Retry`, `Join`)
 * or `InviteNavigation` callbacks. For a ready invite, the copy, badge and button are chosen in a
 * fixed order: cancelled, then already a member, then an ordinary invite. Signed-in status also
 * changes the copy and the button. Both the ready and invalid pages are built by `InviteLayout`,
 * which stacks banner, host pill, scaled art, title, text and going row. Its bottom bar holds the
 * action and an optional note, and the art is shrunk on compact-height screens.
 */
package ru.cyrorio.app.feature.invite

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.math.roundToInt
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.invite_cancelled_badge
import cyrorio.shared.generated.resources.invite_cancelled_text
import cyrorio.shared.generated.resources.invite_cancelled_title
import cyrorio.shared.generated.resources.invite_host
import cyrorio.shared.generated.resources.invite_host_past
import cyrorio.shared.generated.resources.invite_invalid_note
import cyrorio.shared.generated.resources.invite_invalid_text
import cyrorio.shared.generated.resources.invite_invalid_title
import cyrorio.shared.generated.resources.invite_join
import cyrorio.shared.generated.resources.invite_join_signed_out
import cyrorio.shared.generated.resources.invite_joining
import cyrorio.shared.generated.resources.invite_member_badge
import cyrorio.shared.generated.resources.invite_member_note
import cyrorio.shared.generated.resources.invite_member_title
import cyrorio.shared.generated.resources.invite_note_signed_out
import cyrorio.shared.generated.resources.invite_open_event
import cyrorio.shared.generated.resources.invite_sign_in
import cyrorio.shared.generated.resources.invite_to_events
import cyrorio.shared.generated.resources.retry
import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.ErrorScreen
import ru.cyrorio.app.core.designsystem.LoadingScreen
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioScreen
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.isCompactHeight
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.core.designsystem.screenGutter
import ru.cyrorio.app.feature.home.firstName

/** Art scale used on compact-height screens. */
private const val COMPACT_ART_SCALE = 0.7f
/**
 * Side, in dp, of the square the art is measured in; it is also the height the art reports at full
 * scale, so a compact screen reports 340 × 0.7 = 238 dp.
 */
private const val STACK_HEIGHT = 340

/**
 * Entry point: draws whichever state the view model currently holds and passes user actions back
 * to it through `onAction`.
 */
@Composable
fun InviteScreen(
    viewModel: InviteViewModel,
    signedIn: Boolean,
    navigation: InviteNavigation,
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The state is copied into `s` because a delegated property cannot be smart cast, and `Failed`
    // and `Ready` need their fields.
    when (val s = state) {
        InviteState.Loading -> LoadingScreen(onBack = navigation.onBack)
        is InviteState.Failed -> ErrorScreen(
            message = s.message.resolve(),
            retryText = stringResource(Res.string.retry),
            onRetry = { viewModel.onAction(InviteAction.Retry) },
            onBack = navigation.onBack,
        )
        // The invalid page needs nothing from the view model; its button only navigates, using
        // `signedIn` to pick between the events list and sign-in.
        InviteState.Invalid -> InviteInvalid(signedIn, navigation)
        is InviteState.Ready -> InviteReady(
            state = s,
            signedIn = signedIn,
            navigation = navigation,
            onJoin = { viewModel.onAction(InviteAction.Join) },
        )
    }
}

/**
 * Builds the ready page: picks the texts and badge from the preview's flags and hands them to
 * `InviteLayout`, with `ReadyAction` as its button.
 */
@Composable
private fun InviteReady(
    state: InviteState.Ready,
    signedIn: Boolean,
    navigation: InviteNavigation,
    onJoin: () -> Unit,
) {
    val preview = state.preview
    // If `firstName` yields an empty string, the full owner name is shown instead. `hostInitial`
    // below has no such fallback, so the pill's circle can be empty while the host line still
    // shows a name.
    val host = firstName(preview.ownerName).ifEmpty { preview.ownerName }
    val whenWhere = whenAndWhere(preview)

    // Copy depends on the viewer's standing with this event.
    val texts = when {
        // Cancelled is checked first, so an event that is both cancelled and already joined still
        // gets the cancelled copy and no note.
        preview.cancelled -> ReadyTexts(
            host = stringResource(Res.string.invite_host_past, host),
            title = stringResource(Res.string.invite_cancelled_title),
            text = stringResource(Res.string.invite_cancelled_text, preview.title),
            note = null,
        )
        // For members, the event title and the when/where line are joined on one line with a
        // middle dot, because the title slot holds the member heading instead.
        preview.alreadyMember -> ReadyTexts(
            host = stringResource(Res.string.invite_host, host),
            title = stringResource(Res.string.invite_member_title),
            text = "${preview.title} · $whenWhere",
            note = stringResource(Res.string.invite_member_note),
        )
        else -> ReadyTexts(
            host = stringResource(Res.string.invite_host, host),
            title = preview.title,
            text = whenWhere,
            note = if (signedIn) null else stringResource(Res.string.invite_note_signed_out),
        )
    }

    // The art slot draws the cover stack dimmed or not by the cancelled flag, then at most one
    // badge on top of it.
    InviteLayout(
        onBack = navigation.onBack,
        host = texts.host,
        hostInitial = firstName(preview.ownerName).take(1),
        art = {
            CoverStack(preview, preview.cancelled)
            if (preview.cancelled) {
                // The cancelled badge wins over the member badge; an ordinary invite shows
                // neither.
                StackBadge(
                    text = stringResource(Res.string.invite_cancelled_badge),
                    background = CoverPalette.navy,
                    ink = Color.White,
                )
            } else if (preview.alreadyMember) {
                StackBadge(
                    text = stringResource(Res.string.invite_member_badge),
                    background = CyrorioTheme.colors.go,
                    ink = CyrorioTheme.colors.onGo,
                )
            }
        },
        title = texts.title,
        text = texts.text,
        // Cancelled events don't show the going row.
        going = if (preview.cancelled) null else preview,
        banner = state.banner?.resolve(),
        action = { ReadyAction(state, signedIn, navigation, onJoin) },
        note = texts.note,
    )
}

/**
 * Picks the single bottom button; the branches are tested in order, so being signed out overrides
 * every other flag.
 */
@Composable
private fun ReadyAction(
    state: InviteState.Ready,
    signedIn: Boolean,
    navigation: InviteNavigation,
    onJoin: () -> Unit,
) {
    // `canJoin` is read once and used both for the signed-out label and for the join branch.
    val preview = state.preview
    val canJoin = preview.canJoin
    when {
        // Signed out: sign in, passing whether the invite can be joined.
        !signedIn -> CyrorioButton(
            text = stringResource(if (canJoin) Res.string.invite_join_signed_out else Res.string.invite_sign_in),
            onClick = { navigation.onSignIn(canJoin) },
            modifier = Modifier.fillMaxWidth(),
            large = true,
        )
        // Reached only when signed in. `state.joining` turns the button into its loading form,
        // with the joining text, while the join request runs.
        canJoin -> CyrorioButton(
            text = stringResource(Res.string.invite_join),
            onClick = onJoin,
            modifier = Modifier.fillMaxWidth(),
            loading = state.joining,
            loadingText = stringResource(Res.string.invite_joining),
            large = true,
        )
        // Signed in but unable to join, and not cancelled, for example an existing member: the
        // button opens the event by its id instead.
        !preview.cancelled -> CyrorioButton(
            text = stringResource(Res.string.invite_open_event),
            onClick = { navigation.onOpenEvent(preview.eventId) },
            modifier = Modifier.fillMaxWidth(),
            large = true,
        )
        else -> CyrorioButton(
            text = stringResource(Res.string.invite_to_events),
            onClick = navigation.onDone,
            modifier = Modifier.fillMaxWidth(),
            large = true,
        )
    }
}

/**
 * Page for an unusable invite: no host pill, banner or going row, just the broken art, fixed copy
 * and one navigation button.
 */
@Composable
private fun InviteInvalid(
    signedIn: Boolean,
    navigation: InviteNavigation,
) {
    // A signed-out viewer is sent to sign-in with `false`, because there is nothing to join
    // afterwards.
    InviteLayout(
        onBack = navigation.onBack,
        host = null,
        hostInitial = "",
        art = { BrokenStack() },
        title = stringResource(Res.string.invite_invalid_title),
        text = stringResource(Res.string.invite_invalid_text),
        going = null,
        banner = null,
        action = {
            CyrorioButton(
                text = stringResource(if (signedIn) Res.string.invite_to_events else Res.string.invite_sign_in),
                onClick = { if (signedIn) navigation.onDone() else navigation.onSignIn(false) },
                modifier = Modifier.fillMaxWidth(),
                large = true,
            )
        },
        note = stringResource(Res.string.invite_invalid_note),
    )
}

/**
 * Centred layout shared by the invite states: banner, host pill, art, title,
 * text and going row in the body, with the action and note in the bottom bar.
 */
@Composable
private fun InviteLayout(
    onBack: () -> Unit,
    host: String?,
    hostInitial: String,
    art: @Composable BoxScope.() -> Unit,
    title: String,
    text: String,
    going: InvitePreview?,
    banner: String?,
    action: @Composable () -> Unit,
    note: String?,
) {
    // Spacing and art size shrink together when the screen height is compact.
    val colors = CyrorioTheme.colors
    val compactHeight = isCompactHeight()
    // Example: 1f keeps the art at 340 dp; 0.7f reports it at 238 dp tall.
    val artScale = if (compactHeight) COMPACT_ART_SCALE else 1f
    // Everything is centred horizontally; the action and note sit in the bottom bar so they stay
    // apart from the scrolling body content.
    CyrorioScreen(
        onBack = onBack,
        horizontalAlignment = Alignment.CenterHorizontally,
        horizontalPadding = screenGutter,
        bottomBar = {
            action()
            if (note != null) {
                // The note is capped at 300 dp wide so long copy wraps into a narrow centred block
                // under the button.
                Text(
                    text = note,
                    color = colors.inkMuted,
                    style = CyrorioTheme.typography.footnote,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.widthIn(max = 300.dp),
                )
            }
        },
    ) {
        // The banner and its 12 dp gap are only laid out when a message exists, so the pill and
        // art move up otherwise.
        if (banner != null) {
            Banner(banner)
            Spacer(Modifier.height(12.dp))
        }

        // A null host hides the pill entirely; `hostInitial` is ignored then.
        if (host != null) {
            HostPill(host = host, initial = hostInitial)
        }

        ScaledArt(scale = artScale, art = art)

        // Gap between the art and the title: 12 dp on compact screens, 18 dp otherwise.
        Spacer(Modifier.height(if (compactHeight) 12.dp else 18.dp))

        // Marked as a heading so screen readers can jump to the title.
        Text(
            text = title,
            color = colors.ink,
            style = CyrorioTheme.typography.screenTitleCompact,
            textAlign = TextAlign.Center,
            modifier = Modifier.semantics { heading() },
        )
        // An empty text skips its spacer too, so no stray 10 dp gap is left under the title.
        if (text.isNotEmpty()) {
            Spacer(Modifier.height(10.dp))
            // Callout style with the headline's line height, giving multi-line when/where text
            // more room.
            Text(
                text = text,
                color = colors.inkMuted,
                style = CyrorioTheme.typography.callout.copy(
                    lineHeight = CyrorioTheme.typography.headline.lineHeight,
                ),
                textAlign = TextAlign.Center,
                modifier = Modifier.widthIn(max = 320.dp),
            )
        }
        // The going row is drawn only when a preview is passed; the cancelled and invalid pages
        // pass null.
        if (going != null) {
            Spacer(Modifier.height(if (compactHeight) 12.dp else 16.dp))
            GoingRow(going)
        }
    }
}

/**
 * Measures the art within a [STACK_HEIGHT] square and scales it down from the
 * top centre, reporting only the scaled height. Decorative, so it is hidden
 * from the accessibility tree.
 */
@Composable
private fun ScaledArt(
    scale: Float,
    art: @Composable BoxScope.() -> Unit,
) {
    // The box fills the width and clears its semantics, so nothing in the art is read aloud.
    Box(
        Modifier
            .fillMaxWidth()
            .clearAndSetSemantics { }
            .layout { measurable, constraints ->
                val artHeight = STACK_HEIGHT.dp.roundToPx()
                // `fillMaxWidth` passes a minimum width equal to the parent's. Lowering `minWidth`
                // to at most `artHeight` lets the art stay at its own square size instead of being
                // stretched.
                val placeable = measurable.measure(
                    constraints.copy(
                        minWidth = minOf(constraints.minWidth, artHeight),
                        maxWidth = artHeight,
                        maxHeight = artHeight,
                    ),
                )
                // Only the scaled height is reported, so content below starts right under the
                // shrunken art. The art itself is still measured, and drawn, at full size.
                layout(placeable.width, (artHeight * scale).roundToInt()) {
                    // Scaling is applied in a graphics layer around the top centre, so the art
                    // keeps its top edge and horizontal centre while its bottom moves up to the
                    // reported height.
                    placeable.placeWithLayer(0, 0) {
                        scaleX = scale
                        scaleY = scale
                        transformOrigin = TransformOrigin(0.5f, 0f)
                    }
                }
            },
    ) { art() }
}

/** Pill with the host's initial in a circle followed by the host line. */
@Composable
private fun HostPill(
    host: String,
    initial: String,
) {
    // The shadow is drawn before the background, both with `CircleShape`, so the pill has a soft
    // outline around a raised-colour fill.
    val colors = CyrorioTheme.colors
    Row(
        Modifier
            .shadow(
                12.dp,
                CircleShape,
                ambientColor = InviteShadow,
                spotColor = InviteShadow,
            )
            .background(colors.bgRaised, CircleShape)
            .padding(
                start = CyrorioTheme.spacing.s2,
                top = CyrorioTheme.spacing.s2,
                end = CyrorioTheme.spacing.s4,
                bottom = CyrorioTheme.spacing.s2,
            ),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 32 dp circle in the `go` colour holding the initial. An empty initial leaves the
        // circle blank.
        Box(
            Modifier
                .size(32.dp)
                .background(colors.go, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // Uppercased so a lower-case first letter still reads as an initial.
            Text(
                text = initial.uppercase(),
                color = colors.onGo,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        // The host line comes from the `invite_host` or `invite_host_past` resources, filled with
        // the host name.
        Text(
            text = host,
            color = colors.ink,
            style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

/**
 * The four strings chosen per ready case. A null `note` drops the note from the bottom bar, as
 * seen in `InviteLayout`.
 */
private data class ReadyTexts(
    val host: String,
    val title: String,
    val text: String,
    val note: String?,
)

/**
 * Shared by the pill's ambient and spot shadows so both are tinted the same.
 */
private val InviteShadow = Color(0x4D0B0D1F)
