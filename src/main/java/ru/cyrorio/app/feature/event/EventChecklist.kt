package ru.cyrorio.app.feature.event

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.checklist_delete
import cyrorio.shared.generated.resources.checklist_release
import cyrorio.shared.generated.resources.checklist_take
import ru.cyrorio.app.core.designsystem.ActionSheet
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SheetAction
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.feature.checklist.ChecklistAction
import ru.cyrorio.app.feature.checklist.ChecklistEntry
import ru.cyrorio.app.feature.checklist.ChecklistSection
import ru.cyrorio.app.feature.checklist.ChecklistViewModel

private const val CHECKLIST_ERROR_MILLIS = 4_000L

/**
 * The checklist block of the event detail.
 *
 * The block is hidden when [over] is set and the list has no items. Tapping an entry opens an
 * [ActionSheet] with that entry's actions — take / release and, for the list's owner or the
 * entry author, delete. The VM reloads on every event refresh.
 *
 * @param factory Creates the [ChecklistViewModel], kept per event id.
 * @param participants The event's participants — mapped to the avatars shown on entries.
 */
@Composable
internal fun EventChecklist(detail: EventDetail, participants: List<Participant>, factory: () -> ChecklistViewModel, over: Boolean = false,) {
    // The key gives each event its own model, so the factory runs only when no model exists yet
    // for this id.
    val model = viewModel(key = "checklist-${detail.item.id}") { factory() }
    // Each event refresh also reloads the checklist.
    OnEventRefresh { model.onAction(ChecklistAction.Reload) }
    val state by model.state.collectAsStateWithLifecycle()
    var selected by remember { mutableStateOf<ChecklistEntry?>(null) }
    val avatars = participants.associate { it.id to AvatarData(name = it.person.name, photoUrl = it.person.avatarUrl, deleted = it.person.deleted) }
    // The model, state and selection are set up before this return, so they stay in place while
    // the block is hidden.
    if (over && state.items.isEmpty()) return
    Section {
        Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
            ChecklistSection(
                state = state,
                people = avatars,
                onAction = model::onAction,
                onMenu = { selected = it },
                readOnly = over,
                onDelete = { target -> model.onAction(ChecklistAction.Delete(target.id)) },
                canDelete = { it.canDelete(detail.item.isOwner, state.myId) },
            )
            state.toast?.let { toast ->
                Text(
                    text = toast.resolve(),
                    style = CyrorioTheme.typography.footnote,
                    color = CyrorioTheme.colors.dangerInk,
                )
                // Keyed on the toast, so a new toast restarts the 4-second timer, while
                // recomposition with the same toast does not.
                LaunchedEffect(toast) {
                    delay(CHECKLIST_ERROR_MILLIS)
                    model.onAction(ChecklistAction.ToastShown)
                }
            }
        }
    }
    val entry = selected
    val actions = buildList {
        if (entry != null) {
            // Take is offered only for unassigned entries that are not done, and release only for
            // entries assigned to the current user. An entry assigned to someone else gets
            // neither.
            if (entry.assigneeId == null && !entry.done) {
                add(SheetAction(label = stringResource(Res.string.checklist_take), icon = CyrorioIcons.check) {
                    model.onAction(ChecklistAction.Take(entry.id))
                })
            } else if (entry.assigneeId == state.myId) {
                add(SheetAction(label = stringResource(Res.string.checklist_release), icon = CyrorioIcons.close) {
                    model.onAction(ChecklistAction.Release(entry.id))
                })
            }
            if (entry.canDelete(detail.item.isOwner, state.myId)) {
                add(SheetAction(label = stringResource(Res.string.checklist_delete), icon = CyrorioIcons.trash, destructive = true) {
                    model.onAction(ChecklistAction.Delete(entry.id))
                })
            }
        }
    }
    // The sheet shows only when the tapped entry has at least one action.
    ActionSheet(visible = entry != null && actions.isNotEmpty(), title = entry?.title, actions = actions, onDismiss = { selected = null })
}

/**
 * Whether the current user may delete an entry — the list's owner may delete any entry, the
 * entry's own author may delete their own.
 */
fun ChecklistEntry.canDelete(isOwner: Boolean, myId: String?): Boolean =
    isOwner || (myId != null && createdBy == myId)
