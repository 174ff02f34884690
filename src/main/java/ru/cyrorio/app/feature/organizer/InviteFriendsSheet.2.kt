/*
 * Renders a full-height sheet for sharing an event's invite link and inviting friends one by one.
 * The top composable collects the view model's state and passes that one snapshot, with the view
 * model's onAction, down to the link block and the friends block. Every tap is sent back as an
 * InviteFriendsAction, so these composables keep no state of their own besides scroll position and
 * the clipboard and share handles. The link block shows the link with copy, share and renew
 * controls, or a retry button when the link failed. The friends block stays hidden until friends
 * have loaded, then shows an error banner, an empty note or one row per friend.
 */
package ru.cyrorio.app.feature.organizer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.form_retry
import cyrorio.shared.generated.resources.invite_copied_short
import cyrorio.shared.generated.resources.invite_created
import cyrorio.shared.generated.resources.invite_friend_going
import cyrorio.shared.generated.resources.invite_friend_invite
import cyrorio.shared.generated.resources.invite_friend_invited
import cyrorio.shared.generated.resources.invite_friends
import cyrorio.shared.generated.resources.invite_no_friends
import cyrorio.shared.generated.resources.invite_renew
import cyrorio.shared.generated.resources.invite_share
import cyrorio.shared.generated.resources.invite_title
import cyrorio.shared.generated.resources.invite_unused
import cyrorio.shared.generated.resources.invite_used
import cyrorio.shared.generated.resources.months_short
import cyrorio.shared.generated.resources.participants_answer_maybe
import cyrorio.shared.generated.resources.participants_answer_no
import cyrorio.shared.generated.resources.ready_copy
import cyrorio.shared.generated.resources.ready_link_failed
import cyrorio.shared.generated.resources.ready_share_text

import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.FailedBanner
import ru.cyrorio.app.core.designsystem.GroupList
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.PageSheet
import ru.cyrorio.app.core.designsystem.PersonLine
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.personLineInset
import ru.cyrorio.app.core.designsystem.rememberShare
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.feature.events.avatar

@Composable
fun InviteFriendsSheet(
    viewModel: InviteFriendsViewModel,
    eventTitle: String,
    onDismiss: () -> Unit,
) {
    // fullHeight lets the sheet take the whole screen height, so a long friends list scrolls
    // inside it instead of being cut off.
    PageSheet(title = stringResource(Res.string.invite_title), onDismiss = onDismiss, fullHeight = true) {
        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and
        // each new emission recomposes everything below that reads state.
        val state by viewModel.state.collectAsStateWithLifecycle()
        // weight(1f, fill = false) caps the Box at the space left in the sheet but lets it shrink
        // to its content; because Toast comes after the Column in this Box, it is drawn on top of
        // the scrolling content.
        Box(modifier = Modifier.weight(1f, fill = false), contentAlignment = Alignment.TopStart) {
            // verticalScroll comes before padding, so the padding scrolls with the content. The
            // navigation-bar inset is added on top of the s6 bottom padding so the last friend row
            // can scroll clear of the system bar.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        start = CyrorioTheme.spacing.s4,
                        top = CyrorioTheme.spacing.s1,
                        end = CyrorioTheme.spacing.s4,
                        bottom = CyrorioTheme.spacing.s6,
                    )
                    .windowInsetsPadding(WindowInsets.navigationBars),
                verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
            ) {
                LinkBlock(state, eventTitle, viewModel::onAction)
                FriendsBlock(state, viewModel::onAction)
            }
            // A null state.toast gives a null message, which hides the toast. Dismissal reports
            // ToastShown back to the view model.
            Toast(
                message = state.toast?.let { ToastMessage(it.resolve(), Notice.Error) },
                onDismiss = { viewModel.onAction(InviteFriendsAction.ToastShown) },
            )
        }
    }
}

@Composable
private fun LinkBlock(
    state: InviteFriendsState,
    eventTitle: String,
    onAction: (InviteFriendsAction) -> Unit,
) {
    // The clipboard and share handles must be read during composition; the click lambdas below
    // only capture them.
    val clipboard = LocalClipboardManager.current
    val share = rememberShare()
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3)) {
        // The link row is always shown, including while the link is still loading or has failed.
        LinkRow(link = state.link, failed = state.linkFailed)
        when {
            // A failed link replaces the copy, share and renew controls with a single retry
            // button; otherwise those three are shown.
            state.linkFailed -> CyrorioButton(
                text = stringResource(Res.string.form_retry),
                onClick = { onAction(InviteFriendsAction.RetryLink) },
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyle.Secondary,
            )
            else -> {
                Row(horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3)) {
                    // While state.copied is true the label switches to the short copied text and a
                    // check icon appears. The button is disabled while there is no link or a
                    // renewal is running.
                    CyrorioButton(
                        text = stringResource(
                            if (state.copied) Res.string.invite_copied_short else Res.string.ready_copy,
                        ),
                        onClick = {
                            state.link?.let { clipboard.setText(AnnotatedString(it.url)) }
                            onAction(InviteFriendsAction.Copied)
                        },
                        modifier = Modifier.weight(1f),
                        style = ButtonStyle.Secondary,
                        enabled = state.link != null && !state.renewing,
                        icon = if (state.copied) CyrorioIcons.check else null,
                        compact = true,
                    )
                    // The share text is built during composition because stringResource is
                    // composable and cannot be called inside onClick. It stays null until a link
                    // exists, and that null also disables the share button.
                    val shareText = state.link?.let { stringResource(Res.string.ready_share_text, eventTitle, it.url) }
                    CyrorioButton(
                        text = stringResource(Res.string.invite_share),
                        onClick = {
                            if (shareText != null) share(shareText)
                        },
                        modifier = Modifier.weight(1f),
                        enabled = shareText != null && !state.renewing,
                        compact = true,
                    )
                }
                // Renew is styled as a text link. The clip comes before clickable so the ripple
                // follows the rounded shape, and the minimum tap height keeps the target large
                // enough. It is disabled and muted while a renewal is in progress.
                Text(
                    text = stringResource(Res.string.invite_renew),
                    modifier = Modifier
                        .clip(CyrorioTheme.shapes.sm)
                        .clickable(
                            enabled = state.link != null && !state.renewing,
                            role = Role.Button,
                            onClick = { onAction(InviteFriendsAction.Renew) },
                        )
                        .heightIn(min = CyrorioTheme.sizes.tap)
                        .padding(horizontal = CyrorioTheme.spacing.s1, vertical = CyrorioTheme.spacing.s3),
                    style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
                    color = if (state.renewing) CyrorioTheme.colors.inkMuted else CyrorioTheme.colors.accentInk,
                )
            }
        }
    }
}

@Composable
private fun LinkRow(link: InviteLink?, failed: Boolean) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(CyrorioTheme.shapes.lg)
            .background(CyrorioTheme.colors.bgRaised)
            .padding(CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 40dp tile holding the link icon, tinted with the accent color.
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(CyrorioTheme.colors.bgFill, CyrorioTheme.shapes.md),
            contentAlignment = Alignment.Center,
        ) {
            Icon(CyrorioIcons.link, null, modifier = Modifier.size(CyrorioTheme.sizes.iconMd), tint = CyrorioTheme.colors.accentInk)
        }
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // The link is shown without its scheme.
            Text(
                text = link?.url?.substringAfter("://") ?: if (failed) stringResource(Res.string.ready_link_failed) else "…",
                color = if (failed) CyrorioTheme.colors.dangerInk else CyrorioTheme.colors.accentInk,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.Monospace,
                lineHeight = 19.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The usage and creation line exists only once a link is available.
            if (link != null) {
                Text(
                    linkMeta(link),
                    color = CyrorioTheme.colors.inkMuted,
                    maxLines = 2,
                    style = CyrorioTheme.typography.footnote,
                )
            }
        }
    }
}

@Composable
private fun linkMeta(link: InviteLink): String {
    // Zero uses gets its own unused text. Otherwise usedCount is passed twice: once to pick the
    // plural form and once as the format argument, so 3 gives the plural string filled with 3.
    val uses = if (link.usedCount == 0) stringResource(Res.string.invite_unused)
    else pluralStringResource(Res.plurals.invite_used, link.usedCount, link.usedCount)
    // createdAt is converted in the device's current time zone, so the shown day can differ
    // between users in different zones.
    val created = link.createdAt.toLocalDateTime(TimeZone.currentSystemDefault()).date
    val months = stringArrayResource(Res.array.months_short)
    // Month ordinals are zero-based, so March maps to index 2. If the resource array is too short,
    // getOrElse yields an empty month instead of throwing.
    val monthShort = months.getOrElse(created.month.ordinal) { "" }
    // For 5 March the argument is "5 " followed by the third entry of months_short.
    val createdLabel = stringResource(Res.string.invite_created, "${created.day} $monthShort")
    // The uses text and created label are joined with a middle dot, for example "unused · created
    // 5 Mar".
    return "$uses · $createdLabel"
}

@Composable
private fun FriendsBlock(
    state: InviteFriendsState,
    onAction: (InviteFriendsAction) -> Unit,
) {
    // Until friends have loaded, the block renders nothing at all, not even its header.
    if (!state.friendsLoaded) return
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
        Text(
            text = stringResource(Res.string.invite_friends).uppercase(),
            modifier = Modifier.padding(start = CyrorioTheme.spacing.s1, top = CyrorioTheme.spacing.s2),
            color = CyrorioTheme.colors.inkMuted,
            style = CyrorioTheme.typography.footnote,
        )
        // The error is read into a local value so it can be both tested for null and compared.
        // Only ApiError.Network marks the banner as offline.
        val failed = state.friendsFailed
        // Order matters here: an error wins over an empty list, so a failed load never shows the
        // no-friends text. In the list, a row is busy while its userId is in state.inviting.
        when {
            failed != null -> FailedBanner(
                offline = failed == ApiError.Network,
                onRetry = { onAction(InviteFriendsAction.RetryFriends) },
            )
            state.friends.isEmpty() -> Text(
                text = stringResource(Res.string.invite_no_friends),
                color = CyrorioTheme.colors.inkMuted,
                style = CyrorioTheme.typography.subhead,
            )
            else -> GroupList(state.friends, inset = personLineInset) { _, friend ->
                FriendRow(friend, state.inviting.contains(friend.userId), onInvite = { onAction(InviteFriendsAction.Invite(friend.userId)) })
            }
        }
    }
}

@Composable
private fun FriendRow(
    invite: FriendInvite,
    busy: Boolean,
    onInvite: () -> Unit,
) {
    // Rows are not clickable themselves (onClick is null). The subtitle shows "@username" only
    // when a username exists.
    PersonLine(
        avatar = invite.person.avatar(),
        name = invite.person.name,
        subtitle = invite.username?.let { "@$it" },
        onClick = null,
    ) {
        // Only the Invite status gives a tappable control, and it is disabled while that friend's
        // invite is in flight. Every other status shows a read-only label.
        when (invite.status) {
            FriendStatus.Invite -> Text(
                text = stringResource(Res.string.invite_friend_invite),
                modifier = Modifier
                    .clip(CircleShape)
                    .background(CyrorioTheme.colors.bgFill)
                    .clickable(enabled = !busy, role = Role.Button, onClick = onInvite)
                    .heightIn(min = 28.dp)
                    .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s2),
                color = CyrorioTheme.colors.accentInk,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 16.sp,
                maxLines = 1,
            )
            // Invited friends get a success-toned badge with a dot.
            FriendStatus.Invited -> DotBadge(stringResource(Res.string.invite_friend_invited))
            FriendStatus.Going -> AnswerText(stringResource(Res.string.invite_friend_going))
            // Maybe is shown in muted ink and NotGoing in danger ink. Going uses AnswerText's
            // default go color.
            FriendStatus.Maybe -> AnswerText(
                stringResource(Res.string.participants_answer_maybe),
                ink = CyrorioTheme.colors.inkMuted,
            )
            FriendStatus.NotGoing -> AnswerText(
                stringResource(Res.string.participants_answer_no),
                ink = CyrorioTheme.colors.dangerInk,
            )
        }
    }
}

@Composable
private fun DotBadge(text: String) {
    // The badge background and the dot and text ink both come from the success notice tone, so
    // they always match.
    val tone = CyrorioTheme.colors.notice.success
    Row(
        modifier = Modifier
            .heightIn(min = 28.dp)
            .background(tone.bg, CircleShape)
            .padding(horizontal = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 6dp dot drawn in the text's ink color.
        Box(Modifier.size(6.dp).background(tone.ink, CircleShape))
        Text(text, color = tone.ink, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

@Composable
private fun AnswerText(text: String, ink: Color = CyrorioTheme.colors.goInk) {
    Text(text, color = ink, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
}

@Composable
fun StatusPill(text: String, background: Color, ink: Color) {
    Text(
        text = text,
        modifier = Modifier
            .clip(CircleShape)
            .background(background)
            .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s2),
        color = ink,
        style = CyrorioTheme.typography.footnote.copy(fontWeight = FontWeight.SemiBold),
        maxLines = 1,
    )
}
