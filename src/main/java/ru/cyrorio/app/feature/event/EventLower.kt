package ru.cyrorio.app.feature.event

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import ru.cyrorio.app.feature.poll.OwnBlocks

/** The event's lower block: attached trackers, then the static sections. */
internal fun LazyListScope.lowerSections(
    detail: EventDetail,
    participants: List<Participant>,
    sheets: EventSheets?,
    navigation: EventNavigation,
    over: Boolean,
) {
    val item = detail.item
    // Involved means the user has an RSVP or owns the event; others see no trackers or album.
    val involved = item.rsvp != null || item.isOwner
    // A cancelled event shows no checklist, polls or split.
    val editable = !item.cancelled
    // A null sheets hides every tracker and the album; each tracker also needs its own sheet.
    sheets?.checklist?.takeIf { involved && editable }?.let { checklist ->
        item(key = "checklist") { EventChecklist(detail, participants, checklist, over) }
    }
    sheets?.polls?.takeIf { involved && editable }?.let { poll ->
        val own = ownBlocks(detail, over)
        // Keys must stay unique within the list: Compose fails on duplicates and uses keys to keep
        // each item's state.
        item(key = "polls") {
            EventPolls(detail, participants, over, placeVoteStart(detail, sheets, over)) {
                poll(own)
            }
        }
    }
    sheets?.split?.takeIf { involved && editable }?.let { split ->
        item(key = "split") { Section { EventSplit(item.id, split, navigation.onSplit) } }
    }
    if (detail.description.isNotBlank()) {
        item(key = "about") { Section { AboutSection(detail.description) } }
    }
    // Unlike the trackers, the album stays visible on a cancelled event.
    sheets?.album?.takeIf { involved }?.let { album ->
        item(key = "album") { Section { EventAlbum(detail, participants, album) } }
    }
    // The repeat rule shows for a dated, not cancelled repeating event; only the owner may edit it.
    if (item.repeat != null && item.startsAt != null && !item.cancelled) {
        val onEdit: (() -> Unit)? = if (item.isOwner) {
            { navigation.onEditPart(FORM_REPEAT) }
        } else {
            // Null leaves non-owners without an edit action.
            null
        }
        item(key = "repeat") {
            Section { RepeatSection(item, onEdit) }
        }
    }
}

/** Which of the own-event blocks are missing and should offer filling. */
private fun ownBlocks(detail: EventDetail, over: Boolean) = OwnBlocks(
    dateless = detail.item.startsAt == null,
    placeless = !detail.hasPlace() && !over,
)

/** The space below the last block: the navigation-bar inset plus 40dp. */
@Composable
fun bottomInset() = WindowInsets.navigationBars.asPaddingValues()
    .calculateBottomPadding() + 40.dp
