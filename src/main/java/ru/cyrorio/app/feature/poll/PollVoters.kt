/*
 * Renders poll participants as a single person row and as a collapsible card of everyone who has
 * not voted. VoterRow draws an avatar, a name or a deleted-user placeholder, and an optional "you"
 * badge. NotVotedCard keeps a saveable expanded flag and toggles it from its header. The header
 * shows the count, a few faces and a chevron. When the card is expanded it renders one VoterRow
 * per id. Click handlers come from LocalVoterClick, looked up per id. Its default returns null, so
 * rows stay non-clickable unless a provider supplies handlers.
 */
package ru.cyrorio.app.feature.poll

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.events_deleted_user
import cyrorio.shared.generated.resources.poll_results_not_voted
import cyrorio.shared.generated.resources.poll_results_you
import ru.cyrorio.app.core.designsystem.Avatar
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.core.designsystem.AvatarStack
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme

// Обработчик клика по участнику (по id); по умолчанию клика нет (null).
val LocalVoterClick: ProvidableCompositionLocal<(String) -> (() -> Unit)?> =
    staticCompositionLocalOf { { null } }

/** Участник: [Avatar] + имя (удалён — плейсхолдер). Имя обрезается многоточием; бейдж «вы» — если [you]. */
@Composable
public fun VoterRow(
    person: AvatarData?,
    you: Boolean,
    index: Int = 0,
    onClick: (() -> Unit)? = null,
) {
    val colors = CyrorioTheme.colors
    val spacing = CyrorioTheme.spacing
    // A person is treated as deleted both when no data is present and when the data is flagged
    // deleted. This one flag drives the placeholder text, the muted colour and the suppression of
    // clicks.
    val deleted = person == null || person.deleted
    // Ряд кликабелен только если есть клик и это не удалённый участник
    // (плейсхолдер «Удалённый участник» не открывает карточку).
    val rowModifier =
        if (onClick != null && !deleted) {
            Modifier.clickable(role = Role.Button, onClick = onClick)
        } else {
            Modifier
        }
    // The clickable modifier is applied before heightIn and padding, so the touch target covers
    // the whole padded 48dp row rather than only the content.
    Row(
        modifier = Modifier.fillMaxWidth().then(rowModifier).heightIn(min = 48.dp)
            .padding(horizontal = spacing.s4, vertical = spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null person still gets an avatar from a fallback AvatarData, so deleted and unknown
        // rows keep the same layout as normal ones.
        Avatar(person ?: AvatarData("", null, true), size = 32.dp, index = index)
        // Reading person.name is valid here because deleted being false implies person is
        // non-null. Weight with fill = false lets a long name shrink and ellipsize while the badge
        // stays right after it.
        Text(
            text = if (deleted) stringResource(Res.string.events_deleted_user) else person.name,
            color = if (deleted) colors.inkMuted else colors.ink,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f, fill = false),
        )
        // NotVotedCard always passes false, so the badge appears only where a caller marks the
        // current user.
        if (you) Badge(stringResource(Res.string.poll_results_you), colors.bgFill, colors.ink)
    }
}

/**
 * Блок «Не проголосовали» — сворачиваемая карточка: шапка с заголовком, стеком лиц первых
 * не голосовавших и шевроном, поворачивающимся на 90°. Раскрытый список — ряды [VoterRow]
 * без бейджа «вы»; данные участников — из [people]. Состояние раскрытия — saveable.
 */
@Composable
public fun NotVotedCard(
    ids: List<String>,
    people: Map<String, AvatarData>,
) {
    val colors = CyrorioTheme.colors
    val spacing = CyrorioTheme.spacing
    val sizes = CyrorioTheme.sizes
    // The card starts collapsed, and the flag survives recomposition and saved-state restoration.
    var expanded by rememberSaveable { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxWidth().clip(CyrorioTheme.shapes.lg).background(colors.bgRaised),
    ) {
        Row(
            modifier =
                Modifier.fillMaxWidth().clickable(role = Role.Button) { expanded = !expanded }
                    .heightIn(min = sizes.control).padding(horizontal = spacing.s4, vertical = spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(Res.string.poll_results_not_voted, ids.size),
                color = colors.ink,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f),
            )
            AvatarStack(
                people = (ids.take(NOT_VOTED_FACES).mapNotNull { people[it] }),
                size = 24.dp,
                ringColor = colors.bgRaised,
            )
            Icon(
                icon = CyrorioIcons.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(sizes.iconMd).rotate(if (expanded) OPEN_ANGLE else 0f),
                tint = colors.inkMuted,
            )
        }
        if (expanded) {
            // Every id gets a row, in list order. An id missing from people renders as the deleted
            // placeholder and stays non-clickable even if a handler is provided.
            ids.forEach { id ->
                val person = people[id]
                // Paint-stability: индекс [Avatar] — по id, не по позиции (см. colorOf).
                VoterRow(person = person, you = false, index = people.colorOf(id), onClick = LocalVoterClick.current(id))
            }
        }
    }
}

/**
 * Caps how many faces the header stack requests.
 */
private const val NOT_VOTED_FACES = 3
/**
 * Chevron rotation in degrees for the expanded state.
 */
private const val OPEN_ANGLE = 90f
