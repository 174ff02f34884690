/*
 * Renders poll results inside a scrolling page sheet. PollResultsSheet drops the vote and pick
 * callbacks once the poll is closed and exposes the per-voter click factory through
 * LocalVoterClick. ResultsBody then builds the results with pollResults, keeping the section order
 * fixed for each poll id. It draws either an empty state, or an optional tie banner, one
 * SectionCard per section, a not-voted card and a footnote. Each card combines SectionHeader,
 * which carries the share bar and badges, with voter rows, a collapsible show-all link and
 * SectionButtons.
 */
package ru.cyrorio.app.feature.poll

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.poll_results_empty_text
import cyrorio.shared.generated.resources.poll_results_empty_title
import cyrorio.shared.generated.resources.poll_results_mine
import cyrorio.shared.generated.resources.poll_results_nobody
import cyrorio.shared.generated.resources.poll_results_note
import cyrorio.shared.generated.resources.poll_results_section
import cyrorio.shared.generated.resources.poll_results_show_all
import cyrorio.shared.generated.resources.poll_results_winner
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.PageSheet
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.Icon

/** Прозрачность полосы доли у вариантов, кроме победителя и моего. */
private const val WEAK_BAR = 0.45f

/**
 * Converts an integer percent into a width fraction for ShareBar, so 45 becomes 0.45 of the track.
 */
private const val PERCENT = 100.0f

/** Сколько участников секции показано сразу; остальные — «показать всех». */
private const val SHOWN = 5

/**
 * Итоги опроса — страница с прокруткой: по секции на каждый вариант (процент, полоса, кто
 * голосовал), баннер ничьей и блок «ещё не проголосовали».
 *
 * [onVote]/[onPick] у закрытого опроса дальше не передаются. [onPerson] доступен строкам
 * проголосовавших через [LocalVoterClick].
 */
@Composable
fun PollResultsSheet(
    poll: EventPoll,
    timezone: String,
    people: Map<String, AvatarData>,
    members: List<String>,
    myId: String?,
    onVote: ((PollChoice) -> Unit)? = null,
    onPick: ((PollChoice) -> Unit)? = null,
    onPerson: (String) -> (() -> Unit)? = { null },
    onDismiss: () -> Unit,
) {
    // rememberUpdatedState lets the sheet content lambda read the latest poll and callbacks
    // without being recreated. takeUnless turns both callbacks into null for a closed poll, so no
    // vote or pick actions reach the cards.
    val currentPoll by rememberUpdatedState(poll)
    val currentVote by rememberUpdatedState(onVote.takeUnless { poll.closed })
    val currentPick by rememberUpdatedState(onPick.takeUnless { poll.closed })
    // A blank question falls back to a default string resource chosen by the poll kind.
    val title = poll.question.ifBlank {
        stringResource(defaultQuestion(poll.kind))
    }
    val subtitle = resultsSubtitle(poll)
    PageSheet(
        title,
        onDismiss,
        subtitle,
        true,
        true,
    ) {
        // onPerson maps a voter id to a click handler or null; the default lambda returns null for
        // every id. Voter rows read it through the composition local.
        CompositionLocalProvider(LocalVoterClick provides onPerson) {
            ResultsBody(currentPoll, timezone, people, members, myId, currentVote, currentPick)
        }
    }
}

/**
 * Lays out the body of the results page and decides between the empty state and the per-choice
 * cards.
 */
@Composable
private fun ResultsBody(
    poll: EventPoll,
    timezone: String,
    people: Map<String, AvatarData>,
    members: List<String>,
    myId: String?,
    onVote: ((PollChoice) -> Unit)?,
    onPick: ((PollChoice) -> Unit)?,
) {
    // Порядок секций запоминается для опроса один раз, чтобы при новых голосах секции
    // не переставлялись; варианты, которых в нём нет, идут в конец.
    val order = androidx.compose.runtime.remember(poll.id) {
        // Keyed only on poll.id, so this order is captured from the first results of that poll and
        // is not recomputed when votes or members change.
        pollResults(poll, members).sections.map { it.choice.id }
    }
    // Recomputed when the poll or members change, then sorted by the frozen order. Ids missing
    // from it get order.size, and the stable sort keeps them in their original relative order at
    // the end. For order [a,b,c] and sections [c,d,a,b], the keys are 2,3,0,1, giving a,b,c,d.
    val results = androidx.compose.runtime.remember(poll, members) {
        val raw = pollResults(poll, members)
        raw.copy(
            sections = raw.sections.sortedBy { section ->
                order.indexOf(section.choice.id).let { if (it < 0) order.size else it }
            },
        )
    }
    // The four paddings are start, top, end and bottom, so the bottom gets the larger s8 gap.
    Column(
        Modifier.fillMaxWidth().verticalScroll(rememberScrollState())
            .padding(CyrorioTheme.spacing.s4, CyrorioTheme.spacing.s4, CyrorioTheme.spacing.s4, CyrorioTheme.spacing.s8),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
    ) {
        // The empty state appears only when nobody has voted and voting is unavailable. With a
        // vote handler present, zero-vote cards are still drawn so the user can cast a vote.
        if (poll.voters == 0 && onVote == null) {
            // Итоги без единого голоса — страница-заглушка, а не карточки с 0%.
            EmptyResults()
        } else {
            // The tie banner is limited to open place polls with a tie. Its flag reports whether
            // picking a winner is possible.
            if (poll.kind == PollKind.Place && poll.tie && !poll.closed) {
                TieBanner(poll, onPick != null)
            }
            // Pick actions are offered only on choices whose id belongs to a current leader.
            val leaderIds = poll.leaders.map { it.id }
            for (section in results.sections) {
                val choice = section.choice
                // A choice with a start time is labelled by its full date in the given timezone;
                // otherwise its plain label is used.
                val choiceLabel = choice.startsAt?.let { pollDateFull(it, timezone) } ?: choice.label
                // Each section receives a vote action bound to its choice when voting is enabled.
                // It also gets a pick action, but only when picking is enabled and the choice is a
                // leader.
                SectionCard(
                    section = section,
                    label = choiceLabel,
                    people = people,
                    myId = myId,
                    actions = SectionActions(
                        onVote?.let { vote -> { vote(choice) } },
                        onPick?.takeIf { choice.id in leaderIds }?.let { pick -> { pick(choice) } },
                    ),
                )
            }
            // The not-voted card is omitted entirely when everyone has voted.
            if (results.notVoted.isNotEmpty()) {
                NotVotedCard(results.notVoted, people)
            }
            Text(
                stringResource(Res.string.poll_results_note),
                modifier = Modifier.fillMaxWidth().padding(horizontal = CyrorioTheme.spacing.s3),
                textAlign = TextAlign.Center,
                style = CyrorioTheme.typography.footnote,
                color = CyrorioTheme.colors.inkMuted,
            )
        }
    }
}

/** Пустая страница итогов — когда ещё никто не проголосовал. */
@Composable
private fun EmptyResults() {
    // Centered placeholder with a bar icon tile, a title and an explanatory line.
    val c = CyrorioTheme.colors
    Column(
        Modifier.fillMaxWidth().padding(horizontal = CyrorioTheme.spacing.s3, vertical = 40.dp),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            Modifier.size(72.dp).background(c.bgFill, CyrorioTheme.shapes.lg),
            contentAlignment = Alignment.Center,
        ) { Icon(CyrorioIcons.bars, null, Modifier.size(34.dp), c.accentInk) }
        Text(
            stringResource(Res.string.poll_results_empty_title),
            textAlign = TextAlign.Center,
            style = CyrorioTheme.typography.headline,
            color = c.ink,
        )
        Text(
            stringResource(Res.string.poll_results_empty_text),
            textAlign = TextAlign.Center,
            style = CyrorioTheme.typography.subhead,
            color = c.inkMuted,
        )
    }
}

/**
 * Draws one choice as a card: header, voter list limited to SHOWN rows until expanded, and the
 * action buttons.
 */
@Composable
private fun SectionCard(
    section: ResultSection,
    label: String,
    people: Map<String, AvatarData>,
    myId: String?,
    actions: SectionActions,
) {
    val c = CyrorioTheme.colors
    val shape = CyrorioTheme.shapes.lg

    // Длинный список варианта не должен раздувать страницу: показываем первый
    // блок участников, остальных — по «показать всех».
    var expanded by rememberSaveable(section.choice.id) { mutableStateOf(false) }
    // The expanded flag is saved per choice id, so it survives recreation and never leaks between
    // sections.
    val voterIds = section.choice.voterIds

    // Clip and background come before the border so the border follows the same rounded shape.
    // Because when takes the first match, a winner always gets the thick accent border even if it
    // is also a lead.
    var surface = Modifier.fillMaxWidth().clip(shape).background(c.bgRaised)
    // Победитель выделен толстой рамкой, лидер — тонкой; остальные — без рамки.
    when {
        section.winner -> surface = surface.border(2.dp, c.accent, shape)
        section.lead -> surface = surface.border(1.dp, c.separator, shape)
    }

    Column(surface) {
        SectionHeader(section, label)

        // With no voters the card shows the nobody text. The loop below then draws nothing and the
        // show-all link stays hidden.
        if (voterIds.isEmpty()) {
            Text(
                stringResource(Res.string.poll_results_nobody),
                Modifier.padding(start = CyrorioTheme.spacing.s4, end = CyrorioTheme.spacing.s4, bottom = CyrorioTheme.spacing.s4),
                style = CyrorioTheme.typography.subhead,
                color = c.inkMuted,
            )
        }
        // With 8 voters and the card collapsed, 5 rows are shown and the link reports 8. Tapping
        // it sets expanded, so all 8 rows appear and the link disappears.
        val shown = if (expanded) voterIds else voterIds.take(SHOWN)
        for (id in shown) {
            // av is null when the id has no entry in people, and it is passed on as is.
            val av = people[id]
            // Each row gets the avatar, whether it is the current user, a color index from colorOf
            // and the handler produced by LocalVoterClick for this id.
            VoterRow(
                av,
                id == myId,
                people.colorOf(id),
                LocalVoterClick.current(id),
            )
        }
        if (voterIds.size > SHOWN && !expanded) {
            ListDivider()
            Text(
                stringResource(Res.string.poll_results_show_all, voterIds.size),
                Modifier.fillMaxWidth().clickable(role = Role.Button) { expanded = true }
                    .heightIn(min = CyrorioTheme.sizes.tap)
                    .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
                style = CyrorioTheme.typography.subhead,
                fontWeight = FontWeight.SemiBold,
                color = c.accentInk,
            )
        }
        // The buttons receive the section actions together with whether the current user voted for
        // this choice.
        SectionButtons(actions, section.choice.mine)
    }
}

/**
 * Шапка секции итогов опроса: название варианта, подпись (адрес) и «голосов · процент»,
 * под ними полоса доли; ниже чип «Победитель» (для победителя) и «Ваш» (если я проголосовал здесь).
 * Весь текст шапки отдаётся VoiceOver/TalkBack одним описанием.
 */
@Composable
private fun SectionHeader(
    section: ResultSection,
    label: String,
) {
    val c = CyrorioTheme.colors
    val choice = section.choice
    // The accessibility description is formatted from the label and vote count and replaces the
    // header text via semantics.
    val description = stringResource(Res.string.poll_results_section, label, choice.votes)

    Column(
        Modifier.padding(
            start = CyrorioTheme.spacing.s4,
            top = CyrorioTheme.spacing.s4,
            end = CyrorioTheme.spacing.s4,
            bottom = CyrorioTheme.spacing.s3,
        )
            .semantics { contentDescription = description },
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
    ) {
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3)) {
            if (section.winner) WinnerMark()
            Column(Modifier.weight(1f)) {
                Text(
                    label,
                    fontSize = 16.sp,
                    lineHeight = 21.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = c.ink,
                )
                // The address line appears only when the choice has a place whose address is not
                // blank.
                choice.place?.address?.takeUnless { it.isBlank() }?.let { address ->
                    Text(
                        address,
                        style = CyrorioTheme.typography.subhead,
                        color = c.inkMuted,
                    )
                }
            }
            // Голосов · процент справа; процент тише цифры голосов.
            Text(
                buildAnnotatedString {
                    // The vote count keeps the bold ink style, while the appended percent is
                    // switched to normal weight and muted color.
                    append("${choice.votes}")
                    withStyle(SpanStyle(fontWeight = FontWeight.Normal, color = c.inkMuted)) {
                        append(" · ${section.percent}%")
                    }
                },
                fontSize = 16.sp,
                lineHeight = 21.sp,
                fontWeight = FontWeight.SemiBold,
                color = c.ink,
            )
        }
        // Победитель и мой вариант — полным цветом, остальные — бледнее.
        val strong = section.winner || choice.mine
        ShareBar(section.percent, strong = strong)
        // The row is composed only when at least one badge applies, so no empty spacing is left
        // for ordinary choices.
        if (strong) {
            Row(horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2), verticalAlignment = Alignment.Top) {
                if (section.winner) {
                    Badge(stringResource(Res.string.poll_results_winner), c.notice.info.bg, c.accentInk)
                }
                if (choice.mine) Badge(stringResource(Res.string.poll_results_mine), c.bgFill, c.ink)
            }
        }
    }
}

/** Кружок победителя с галочкой. */
@Composable
private fun WinnerMark() {
    val c = CyrorioTheme.colors
    Box(
        Modifier.size(22.dp).background(c.accent, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The check icon uses the onAccent color so it stays visible on the filled accent circle.
        Icon(CyrorioIcons.check, null, Modifier.size(CyrorioTheme.sizes.iconSm), c.onAccent)
    }
}

/**
 * Тонкая полоса доли голосов длиной по [percent]. [strong] — победитель или мой вариант:
 * полный цвет акцента; остальные — бледнее.
 */
@Composable
private fun ShareBar(percent: Int, strong: Boolean) {
    val c = CyrorioTheme.colors
    Box(
        Modifier.fillMaxWidth().height(6.dp).clip(CircleShape).background(c.bgFill),
    ) {
        // The inner bar width is the percent fraction of the track: 0 gives no visible fill and
        // 100 fills it. Non-strong choices use the accent at WEAK_BAR alpha.
        Box(
            Modifier.fillMaxWidth(percent / PERCENT)
                .fillMaxHeight()
                .background(if (strong) c.accent else c.accent.copy(alpha = WEAK_BAR)),
        )
    }
}

/** Компактный ярлык на цветной подложке («Победитель», «Ваш»). */
@Composable
internal fun Badge(text: String, background: Color, ink: Color) {
    // A single line with a pill background; the padding sits inside the background, so the pill
    // grows with the text.
    Text(
        text,
        Modifier.background(background, CircleShape).padding(horizontal = CyrorioTheme.spacing.s2, vertical = 3.dp),
        fontSize = 12.sp,
        letterSpacing = 0.sp,
        fontWeight = FontWeight.SemiBold,
        color = ink,
        maxLines = 1,
    )
}

/**
 * Returns the position of id in the map's key iteration order, with a missing id (-1) clamped to
 * 0. For keys [u1,u2,u3], colorOf("u3") is 2 and colorOf("x") is 0.
 */
internal fun Map<String, AvatarData>.colorOf(id: String): Int = keys.indexOf(id).coerceAtLeast(0)
