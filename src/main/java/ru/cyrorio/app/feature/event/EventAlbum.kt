/*
 * Renders an event's shared album and forwards every user action from the section, picker, camera,
 * grid and viewer to a per-event view model as AlbumAction values. Saveable local flags pick which
 * overlays are composed: the add sheet, the full grid, and the viewer whenever a pending start
 * index is set. The viewer's save callback raises a note that an effect clears after a delay.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.album_add_title
import cyrorio.shared.generated.resources.album_saved
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.core.media.PhotoActions
import ru.cyrorio.app.core.media.PhotoActionSheet
import ru.cyrorio.app.core.media.rememberCamera
import ru.cyrorio.app.core.media.rememberPhotoPicker
import ru.cyrorio.app.feature.album.AlbumAction
import ru.cyrorio.app.feature.album.AlbumGrid
import ru.cyrorio.app.feature.album.AlbumSection
import ru.cyrorio.app.feature.album.AlbumViewModel
import ru.cyrorio.app.feature.album.AlbumViewer

private const val SAVED_SHOWN_MILLIS = 2_500L

/**
 * Блок «Общий альбом в карточке события»: тонкая прослойка над [AlbumSection] +
 * [AlbumGrid] + [AlbumViewer]. Вся логика — в [AlbumViewModel]; здесь только склейка
 * композаблов и собственность над четырьмя state-ами блока (sheet добавления /
 * pending-индекс viewer-а / grid / «сохранено»).
 *
 * Альбом перезагружается кнопкой рефреша экрана ([OnEventRefresh] + [AlbumAction.Reload]).
 *
 * [participants] маппится в карту аватаров по id участника и прокидывается в [AlbumViewer].
 */
@Composable
internal fun EventAlbum(
    detail: EventDetail,
    participants: List<Participant>,
    factory: () -> AlbumViewModel,
) {
    // The key holds the event id, so each event gets its own AlbumViewModel in the store; the
    // factory runs only when no instance exists for that key.
    val key = "album-${detail.item.id}"
    val vm = viewModel<AlbumViewModel>(key = key) { factory() }
    // A screen-wide refresh reloads the album through the same action path as other user input.
    OnEventRefresh { vm.onAction(AlbumAction.Reload) }
    val state by vm.state.collectAsStateWithLifecycle()

    // rememberSaveable keeps these Boolean and Int? values across configuration changes, so an
    // open sheet, grid or viewer stays open.
    var addSheet by rememberSaveable { mutableStateOf(false) }
    var grid by rememberSaveable { mutableStateOf(false) }
    var pending by rememberSaveable { mutableStateOf<Int?>(null) }

    val saved = rememberSaveable { mutableStateOf(false) }

    // Null bytes are dropped, so only a delivered image reaches AlbumAction.Add; the camera
    // callback below follows the same rule.
    val pickFromGallery = rememberPhotoPicker(2048) { bytes ->
        if (bytes != null) vm.onAction(AlbumAction.Add(bytes))
    }
    val takePhoto = rememberCamera { bytes ->
        if (bytes != null) vm.onAction(AlbumAction.Add(bytes))
    }

    // associate keeps the last entry when two participants share an id.
    val avatarsByPerson =
        participants.associate { it.id to AvatarData(it.person.name, it.person.avatarUrl, it.person.deleted) }

    Column(
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        AlbumSection(
            state = state,
            onAdd = { addSheet = true },
            onOpen = { pending = it },
            onOpenAll = { grid = true },
        )
        // Nothing is shown when toast is null.
        state.toast?.let { toast ->
            Text(toast.resolve(), style = CyrorioTheme.typography.footnote, color = CyrorioTheme.colors.dangerInk)
        }
        if (saved.value) {
            Text(stringResource(Res.string.album_saved), style = CyrorioTheme.typography.footnote, color = CyrorioTheme.colors.inkMuted)
        }
    }

    // Подсказка «сохранено» гаснет сама через SAVED_SHOWN_MILLIS.
    LaunchedEffect(saved.value) {
        // The effect restarts on each change of saved.value: true waits 2,500 ms and then resets
        // it, and a switch back to false earlier cancels the pending delay.
        if (saved.value) { delay(SAVED_SHOWN_MILLIS); saved.value = false }
    }

    PhotoActionSheet(
        open = addSheet,
        actions = PhotoActions(onGallery = pickFromGallery, onCamera = takePhoto, onDelete = null),
        onDismiss = { addSheet = false },
        title = stringResource(Res.string.album_add_title),
    )

    // Opening a photo from the grid sets pending without clearing grid, so the grid stays composed
    // under the viewer.
    if (grid) {
        AlbumGrid(
            photos = state.photos,
            onOpen = { pending = it },
            null,
            onDismiss = { grid = false },
        )
    }

    // The local copy allows a smart cast, which the delegated var does not.
    val viewerIndex = pending
    if (viewerIndex != null) {
        // Chat photos are never removable; other photos are removable by the event owner or their
        // author, e.g. fromChat=false, authorId=7, myId=7 gives true, and fromChat=true gives
        // false. download throws IllegalStateException when vm.download returns null, and a
        // removal also closes the viewer.
        AlbumViewer(
            photos = state.photos,
            start = viewerIndex,
            people = avatarsByPerson,
            canRemove = { p -> !p.fromChat && (detail.item.isOwner || p.authorId == state.myId) },
            download = { checkNotNull(vm.download(it)) },
            onRemove = { p -> vm.onAction(AlbumAction.Remove(p.id)); pending = null },
            onSaved = { saved.value = it },
            onDismiss = { pending = null },
        )
    }
}
