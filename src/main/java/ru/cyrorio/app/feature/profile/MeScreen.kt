/*
 * Renders the profile tab. MeContent reads MeState and shows one of three things: the loaded
 * profile, an error block or a skeleton. A loaded profile is a stack of hero, bio, edit button,
 * counter tiles and a requisites row. MeTiles and requisitesLine turn the nullable numbers in
 * MeCounts into localized captions, and a caption is left out while its number is still null.
 * MenuLine is a reusable tappable row with an optional trailing text or CountBadge and a choice of
 * end icon; taps go straight to the MeNavigation callbacks.
 */
package ru.cyrorio.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.me_edit
import cyrorio.shared.generated.resources.me_meetings_title
import cyrorio.shared.generated.resources.me_places
import cyrorio.shared.generated.resources.me_places_count
import cyrorio.shared.generated.resources.me_requisites
import cyrorio.shared.generated.resources.me_requisites_add
import cyrorio.shared.generated.resources.me_requisites_set
import cyrorio.shared.generated.resources.me_requisites_text
import cyrorio.shared.generated.resources.me_times
import cyrorio.shared.generated.resources.me_top_empty
import cyrorio.shared.generated.resources.me_top_title
import cyrorio.shared.generated.resources.me_top_with
import cyrorio.shared.generated.resources.me_wishes
import cyrorio.shared.generated.resources.me_year_meetings
import cyrorio.shared.generated.resources.me_year_none
import cyrorio.shared.generated.resources.settings_title
import cyrorio.shared.generated.resources.wishlist_title

import ru.cyrorio.app.core.designsystem.Avatar
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.GroupCard
import ru.cyrorio.app.core.designsystem.HeaderButton
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.OfflineBanner
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.withHyphens
import ru.cyrorio.app.feature.friends.LoadProblem
import ru.cyrorio.app.feature.friends.ProblemBlock
import ru.cyrorio.app.feature.friends.ProfileHero
import ru.cyrorio.app.feature.home.firstName
import ru.cyrorio.app.feature.split.bankLabel

/**
 * Used as both the minimum height and the minimum width, so a one- or two-digit count draws as a
 * circle.
 */
private val BADGE = 20.dp // минимальный размер бейджа счётчика в строке меню
/**
 * Example: a phone "79001234567" is summarised as "4567"; a phone shorter than four characters is
 * shown whole, because takeLast does not fail on short strings.
 */
private const val PHONE_TAIL = 4 // сколько последних цифр телефона показываем в сводке

/**
 * Профиль — шапка аккаунта, плитки-счётчики и строка реквизитов.
 * Скелет, пока данных нет; баннер offline поверх загруженного профиля; ошибка вместо контента,
 * когда показывать нечего. Обновляет данные при входе в композицию.
 */
@Composable
fun MeContent(
    state: MeState,
    onRefresh: () -> Unit,
    navigation: MeNavigation,
    modifier: Modifier,
    bottomPadding: Dp,
) {
    // Keyed on Unit, so recomposition does not repeat the refresh; it runs again only when
    // MeContent leaves and re-enters composition.
    LaunchedEffect(Unit) { onRefresh() }
    val me = state.profile
    // Order matters: a loaded profile wins even when a problem is also set, so a failed refresh
    // never hides data already on screen.
    when {
        me != null -> Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(
                    start = CyrorioTheme.spacing.s4,
                    top = CyrorioTheme.spacing.s2,
                    end = CyrorioTheme.spacing.s4,
                    bottom = CyrorioTheme.spacing.s4 + bottomPadding,
                ),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Only the Offline problem gets a banner over loaded content; any other problem with a
            // profile present shows nothing extra.
            if (state.problem == LoadProblem.Offline) OfflineBanner(onRefresh, Modifier.fillMaxWidth())
            // A blank name falls back to the username and then to an empty string; the handle gets
            // an "@" prefix, or stays null when there is no username.
            ProfileHero(
                name = me.name.ifBlank { me.username ?: "" },
                avatarUrl = me.avatarUrl,
                me.id,
                me.username?.let { "@$it" },
            )
            // A blank bio takes no row at all, so the column spacing does not leave an empty gap.
            if (me.bio.isNotBlank()) {
                Text(
                    text = me.bio,
                    style = CyrorioTheme.typography.callout,
                    color = CyrorioTheme.colors.inkMuted,
                    textAlign = TextAlign.Center,
                )
            }
            CyrorioButton(
                text = stringResource(Res.string.me_edit),
                onClick = navigation.onEdit,
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyle.Secondary,
            )
            MeTiles(counts = state.counts, navigation = navigation)
            GroupCard {
                MenuLine(
                    icon = CyrorioIcons.file,
                    title = stringResource(Res.string.me_requisites),
                    subtitle = requisitesLine(state.counts),
                    onClick = navigation.onRequisites,
                )
            }
        }
        // ProblemBlock appears only when there is no profile to show; with neither a profile nor a
        // problem, the state is still loading and the skeleton is drawn.
        state.problem != null -> ProblemBlock(state.problem, onRefresh, modifier)
        else -> ProfileSkeleton(modifier)
    }
}

/** Шестерёнка настроек в шапке вкладки Me. */
@Composable
fun SettingsIcon(onClick: () -> Unit) {
    // Uses the localized settings title as the button label, so the icon-only button still has
    // readable text.
    HeaderButton(
        icon = CyrorioIcons.gear,
        label = stringResource(Res.string.settings_title),
        onClick = onClick,
        flippedForRtl = true,
    )
}

/**
 * Две строки плиток: встречи за год и частый друг, места и вишлист.
 * Подписи/значения берём из локализации — никаких захардкоженных строк.
 */
@Composable
private fun MeTiles(counts: MeCounts, navigation: MeNavigation) {
    // Stats may be null while they load; each tile below treats null as "no caption" rather than
    // as zero.
    val stats = counts.stats
    val topFriend = stats?.topPerson // самый частый сосед из статистики встреч
    Row(
        modifier = Modifier.tileRow(),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        // Встречи за год; без статистики подписи нет.
        ProfileTile(
            icon = CyrorioIcons.calendar,
            tint = CoverPalette.lime,
            title = stringResource(Res.string.me_meetings_title),
            value = stats?.meetingsThisYear?.let { count ->
                if (count == 0) stringResource(Res.string.me_year_none)
                else pluralStringResource(Res.plurals.me_year_meetings, count, count)
            },
            onClick = navigation.onCalendar,
        )
        // «Частый друг» — аватар самого частого соседа, число встреч с ним в подписи и переход
        // в его профиль по тапу. Без него плитка на нейтральном фоне; подпись «пусто», если
        // статистика уже есть, и никакой, если её ещё нет.
        val friendTitle = stringResource(Res.string.me_top_title)
        // Example: a friend with 5 shared meetings fills me_top_with with the friend's first name
        // and the plural "5 times" form. An empty first name falls back to the username. Loaded
        // stats without a friend give me_top_empty, and unloaded stats give no caption.
        val friendValue = when {
            topFriend != null -> stringResource(
                Res.string.me_top_with,
                firstName(topFriend.name).ifEmpty { topFriend.username ?: "" },
                pluralStringResource(Res.plurals.me_times, topFriend.together, topFriend.together),
            )
            stats != null -> stringResource(Res.string.me_top_empty)
            else -> null
        }
        // onClick is built only when the friend has a username, so the tile gets a null handler
        // otherwise; the leading avatar likewise exists only when there is a friend.
        ProfileTile(
            icon = CyrorioIcons.friends,
            tint = if (topFriend == null) CyrorioTheme.colors.bgFill else CyrorioTheme.colors.accent,
            title = friendTitle,
            value = friendValue,
            onClick = topFriend?.username?.let { handle -> { navigation.onPerson(handle) } },
            leading = topFriend?.let { friend ->
                { Avatar(AvatarData(name = friend.name, photoUrl = friend.avatarUrl), size = 40.dp) }
            },
        )
    }
    // The second row repeats the first row's modifier and spacing so both rows share one layout.
    Row(
        modifier = Modifier.tileRow(),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        // A null places count leaves the caption out; 0 still goes through the plural resource.
        ProfileTile(
            icon = CyrorioIcons.pin,
            tint = CoverPalette.sky,
            title = stringResource(Res.string.me_places),
            value = counts.places?.let { pluralStringResource(Res.plurals.me_places_count, it, it) },
            onClick = navigation.onPlaces,
        )
        // Хочу — число желаний в вишлисте.
        ProfileTile(
            icon = CyrorioIcons.sparkle,
            tint = CoverPalette.peach,
            title = stringResource(Res.string.wishlist_title),
            value = counts.wishes?.let { pluralStringResource(Res.plurals.me_wishes, it, it) },
            onClick = navigation.onWishlist,
        )
    }
}

/**
 * Подпись строки реквизитов: банк и хвост телефона, если реквизиты есть; приглашение добавить,
 * если известно, что их нет; иначе общий текст.
 */
@Composable
private fun requisitesLine(counts: MeCounts): String {
    // Requisites present take priority over requisitesKnown, so the "add" prompt appears only when
    // they are known to be absent.
    val r = counts.requisites
    return when {
        // bankLabel gives a string resource for the bank, which is resolved here and formatted
        // together with the phone tail into me_requisites_set.
        r != null -> stringResource(Res.string.me_requisites_set, stringResource(bankLabel(r.bank)), r.phone.takeLast(PHONE_TAIL))
        counts.requisitesKnown -> stringResource(Res.string.me_requisites_add)
        else -> stringResource(Res.string.me_requisites_text)
    }
}

/**
 * A full-width tappable settings-style row: a tinted icon tile, a title with an optional subtitle,
 * an optional trailing value, and an end mark that defaults to a chevron.
 */
@Composable
fun MenuLine(
    icon: CyrorioIcon,
    title: String,
    subtitle: String? = null,
    onClick: () -> Unit,
    danger: Boolean = false,
    value: MenuValue? = null,
    end: MenuEnd = MenuEnd.Chevron,
) {
    val colors = CyrorioTheme.colors
    // danger recolours both the leading icon and the title; the subtitle and trailing parts keep
    // the muted colour.
    val ink = if (danger) colors.dangerInk else colors.ink
    // Минимальная высота ряда 54dp; длинный текст может сделать ряд выше.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick)
            .heightIn(min = 54.dp)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(CyrorioTheme.shapes.sm)
                .background(colors.bgFill),
            contentAlignment = Alignment.Center,
        ) {
            // contentDescription is null because clickable merges the row's children into one
            // semantics node, so the title and subtitle text serve as its label.
            Icon(
                icon = icon,
                contentDescription = null,
                modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
                tint = ink,
            )
        }
        // weight(1f) gives the text column all the width left after the fixed icon tile, value and
        // end icon, so long titles wrap instead of pushing the trailing parts off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                style = CyrorioTheme.typography.body.withHyphens(),
                color = ink,
            )
            // The subtitle is capped at two lines, while the title may wrap freely and grow the
            // row beyond the 54dp minimum.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    style = CyrorioTheme.typography.subhead.withHyphens(),
                    color = colors.inkMuted,
                    maxLines = 2,
                )
            }
        }
        // A null value draws nothing, so the end icon sits right after the text column.
        when (value) {
            is MenuValue.Text -> Text(
                text = value.text,
                style = CyrorioTheme.typography.subhead,
                color = colors.inkMuted,
            )
            is MenuValue.Badge -> CountBadge(count = value.count)
            null -> Unit
        }
        // Chevron and Link differ only in the glyph; None leaves the row's end empty.
        when (end) {
            MenuEnd.Chevron -> Icon(
                icon = CyrorioIcons.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
                tint = colors.inkMuted,
            )
            MenuEnd.Link -> Icon(
                icon = CyrorioIcons.link,
                contentDescription = null,
                modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
                tint = colors.inkMuted,
            )
            MenuEnd.None -> Unit
        }
    }
}

/** Круглый бейдж со счётчиком в строке меню; при большом числе растягивается в ширину. */
@Composable
private fun CountBadge(count: Int) {
    val colors = CyrorioTheme.colors
    // Background is drawn before padding, so the horizontal padding lies inside the coloured
    // shape; a wide count such as "128" outgrows 20dp and CircleShape then draws a pill.
    Box(
        modifier = Modifier
            .heightIn(min = BADGE)
            .widthIn(min = BADGE)
            .background(colors.accent, CircleShape)
            .padding(horizontal = CyrorioTheme.spacing.s1),
        contentAlignment = Alignment.Center,
    ) {
        // The count is printed as is, with no cap or abbreviation, so large numbers only widen the
        // badge.
        Text(
            text = count.toString(),
            style = CyrorioTheme.typography.footnote.copy(fontWeight = FontWeight.SemiBold),
            color = colors.onAccent,
        )
    }
}
