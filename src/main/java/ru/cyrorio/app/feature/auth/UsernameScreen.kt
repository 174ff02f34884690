package ru.cyrorio.app.feature.auth

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.decodeToImageBitmap
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.name_placeholder
import cyrorio.shared.generated.resources.photo_add
import cyrorio.shared.generated.resources.photo_change
import cyrorio.shared.generated.resources.photo_deleted
import cyrorio.shared.generated.resources.photo_failed
import cyrorio.shared.generated.resources.photo_hint
import cyrorio.shared.generated.resources.photo_hint_change
import cyrorio.shared.generated.resources.photo_uploading
import cyrorio.shared.generated.resources.undo
import cyrorio.shared.generated.resources.username_saving
import cyrorio.shared.generated.resources.username_submit
import cyrorio.shared.generated.resources.username_subtitle
import cyrorio.shared.generated.resources.username_title
import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.NameUsernameCard
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioScreen
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.UsernameNote
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.core.designsystem.rememberSheetAnchor
import ru.cyrorio.app.core.designsystem.screenGutter
import ru.cyrorio.app.core.designsystem.sheetAnchor
import ru.cyrorio.app.core.media.PhotoActions
import ru.cyrorio.app.core.media.PhotoActionSheet
import ru.cyrorio.app.core.media.rememberCamera
import ru.cyrorio.app.core.media.rememberPhotoPicker

/** Прозрачность фото в круге аватара, пока оно загружается. */
private const val UPLOADING_ALPHA = 0.5f

/** Отступ снизу, над которым всплывает тост «Фото удалено». */
private val BUTTON_AREA = 78.dp

/**
 * Онбординг — профиль: аватар ([AvatarWithMenu]) и карточка имени и @username ([NameUsernameCard]).
 * Фото берётся из галереи ([rememberPhotoPicker]) или камеры ([rememberCamera]) и уходит во вьюмодель
 * байтами в [Photo].
 */
@Composable
fun UsernameScreen(viewModel: UsernameViewModel) {
    // Collection pauses while the lifecycle is below STARTED, so no state updates are drawn in the
    // background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Отмена выбора (null) ничего не делает.
    UsernameContent(
        state = state,
        onAction = viewModel::onAction,
        onPickPhoto = rememberPhotoPicker { bytes ->
            if (bytes != null) viewModel.onAction(UsernameAction.PhotoPicked(Photo(bytes)))
        },
        onTakePhoto = rememberCamera { bytes ->
            if (bytes != null) viewModel.onAction(UsernameAction.PhotoPicked(Photo(bytes)))
        },
    )
}

/** Форма имени, @username и аватара с тостом об удалении фото поверх неё. */
@Composable
fun UsernameContent(
    state: UsernameState,
    onAction: (UsernameAction) -> Unit,
    onPickPhoto: () -> Unit,
    onTakePhoto: (() -> Unit)? = null,
) {
    Box(Modifier.fillMaxSize()) {
        ProfileForm(
            state = state,
            onAction = onAction,
            onPickPhoto = onPickPhoto,
            onTakePhoto = onTakePhoto,
        )
        // Тост «Фото удалено» поверх формы; через него удаление можно отменить.
        Toast(
            state.deletedPhoto?.let {
                ToastMessage(text = stringResource(Res.string.photo_deleted), actionText = stringResource(Res.string.undo))
            },
            onDismiss = { onAction(UsernameAction.DeletedNoticeShown) },
            onAction = { onAction(UsernameAction.UndoDeletePhoto) },
            bottomPadding = BUTTON_AREA,
        )
    }
}

/**
 * Сама форма экрана. Тост удаления рисуется снаружи (см. [UsernameContent]).
 *
 * Пока открыта клавиатура, аватар с подписью скрывается ([AnimatedVisibility]).
 */
@Composable
private fun ProfileForm(
    state: UsernameState,
    onAction: (UsernameAction) -> Unit,
    onPickPhoto: () -> Unit,
    onTakePhoto: (() -> Unit)?,
) {
    CyrorioScreen(
        horizontalAlignment = Alignment.CenterHorizontally,
        horizontalPadding = screenGutter,
        bottomBar = {
            CyrorioButton(
                text = stringResource(Res.string.username_submit),
                onClick = { onAction(UsernameAction.Save) },
                // Кнопка активна, когда можно сохранить (`canSave`); во время сохранения показывает прогресс.
                enabled = state.canSave || state.saving,
                loading = state.saving,
                loadingText = stringResource(Res.string.username_saving),
                modifier = Modifier.fillMaxWidth(),
                large = true,
            )
        },
    ) {
        // The banner and its spacer appear only together; without a banner the layout has no
        // leading gap.
        state.message?.let {
            Banner(text = it.resolve())
            Spacer(Modifier.height(18.dp))
        }
        // The caption lives inside the same block, so avatar, chip and note all hide together
        // while the keyboard is open.
        AnimatedVisibility(
            visible = !keyboardOpen(),
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                AvatarWithMenu(state.photo, onAction, onPickPhoto, onTakePhoto)
                Spacer(Modifier.height(8.dp))
                PhotoNote(state.photo)
                Spacer(Modifier.height(26.dp))
            }
        }
        AuthHeader(
            title = stringResource(Res.string.username_title),
            subtitle = stringResource(Res.string.username_subtitle),
        ) {
        }
        // This gap is tighter while the keyboard is open, to leave room for the fields once the
        // avatar is hidden.
        Spacer(Modifier.height(if (keyboardOpen()) 20.dp else 26.dp))
        NameUsernameCard(
            name = state.name,
            onName = { onAction(UsernameAction.NameChanged(it)) },
            namePlaceholder = stringResource(Res.string.name_placeholder),
            username = state.username,
            onUsername = { onAction(UsernameAction.UsernameChanged(it)) },
            status = state.status,
            // Во время сохранения поля заморожены вместе с кнопкой.
            saving = state.saving,
            onDone = { onAction(UsernameAction.Save) },
        )
        // Ошибка сохранения под полями и чипы подсказок.
        UsernameNote(
            error = state.error?.resolve(),
            suggestions = state.suggestions,
            onSuggestion = { onAction(UsernameAction.SuggestionPicked(it)) },
        )
    }
}

/**
 * Круг аватара: без фото — иконка камеры; с фото — само фото с кропом в круг; во время загрузки фото
 * полупрозрачное, поверх — индикатор прогресса. При ошибке обводка красится в danger-цвет. В углу —
 * чип: «+», когда фото нет, «карандаш», когда оно есть.
 */
@Composable
private fun AvatarPicker(
    state: PhotoState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = CyrorioTheme.colors
    // Фото есть во всех состояниях, кроме None; битое фото не декодируется и даёт иконку камеры.
    val photo = when (state) {
        is PhotoState.Uploading -> state.photo
        is PhotoState.Uploaded -> state.photo
        is PhotoState.Failed -> state.photo
        PhotoState.None -> null
    }
    // Keyed on `photo`, so the JPEG is decoded again only when a different photo arrives, not on
    // every recomposition. A decode failure becomes null instead of an exception.
    val bitmap = remember(photo) { photo?.let { runCatching { it.jpeg.decodeToImageBitmap() }.getOrNull() } }
    // Resolved here rather than inside the semantics block below, because `stringResource` is
    // composable and the semantics lambda is not.
    val describe = stringResource(if (photo == null) Res.string.photo_add else Res.string.photo_change)
    // The outer box is the same 104dp as the circle, so the BottomEnd chip overlaps the circle's
    // corner instead of sitting outside it.
    Box(modifier.size(104.dp)) {
        Box(
            Modifier
                .size(104.dp)
                .clip(CircleShape)
                .background(colors.bgRaised)
                .border(2.dp, if (state is PhotoState.Failed) colors.dangerInk else colors.dash, CircleShape)
                .clickable(role = Role.Button, onClick = onClick)
                .semantics { contentDescription = describe },
            contentAlignment = Alignment.Center,
        ) {
            if (bitmap != null) {
                // The description is null because the clickable circle already announces add or
                // change. A second label would be read twice.
                Image(
                    bitmap = bitmap,
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.Crop,
                    alpha = if (state is PhotoState.Uploading) UPLOADING_ALPHA else 1f,
                )
            } else {
                // This is both the no-photo case and the fallback when a photo cannot be decoded.
                Icon(CyrorioIcons.camera, null, Modifier.size(34.dp), tint = colors.accentInk)
            }
            // Drawn after the image or icon, so the spinner sits on top of the half-transparent
            // photo.
            if (state is PhotoState.Uploading) {
                CircularProgressIndicator(Modifier.size(32.dp), color = colors.accent, strokeWidth = 3.dp)
            }
        }
        // Чип-кружок: «+» — когда фото ещё нет (добавить), «карандаш» — когда уже есть (сменить).
        Box(
            Modifier
                .align(Alignment.BottomEnd)
                .size(36.dp)
                .background(colors.bg, CircleShape)
                .padding(3.dp)
                .background(colors.accent, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                if (photo == null) CyrorioIcons.plus else CyrorioIcons.pencil,
                null,
                Modifier.size(CyrorioTheme.sizes.iconSm),
                tint = colors.onAccent,
            )
        }
    }
}

/**
 * Аватар и шторка действий с фото ([PhotoActionSheet]), привязанная к кругу через [sheetAnchor].
 * «Удалить» есть, когда фото выбрано; «Повторить» — при [PhotoState.Failed]. Камера может быть
 * `null` — тогда без фото тап сразу открывает галерею.
 */
@Composable
private fun AvatarWithMenu(
    state: PhotoState,
    onAction: (UsernameAction) -> Unit,
    onPickPhoto: () -> Unit,
    onTakePhoto: (() -> Unit)?,
) {
    var menuOpen by remember { mutableStateOf(false) }
    val anchor = rememberSheetAnchor()

    AvatarPicker(
        state = state,
        modifier = Modifier.sheetAnchor(anchor),
        // Без камеры и без фото меню с одной галереей не нужно — сразу открываем галерею.
        onClick = {
            if (state != PhotoState.None || onTakePhoto != null) {
                menuOpen = true
            } else {
                onPickPhoto()
            }
        },
    )

    PhotoActionSheet(
        open = menuOpen,
        onDismiss = { menuOpen = false },
        anchor = anchor,
        actions = PhotoActions(
            onGallery = onPickPhoto,
            onCamera = onTakePhoto,
            onDelete = if (state == PhotoState.None) {
                null
            } else {
                { onAction(UsernameAction.DeletePhoto) }
            },
            onRetry = if (state is PhotoState.Failed) {
                { onAction(UsernameAction.RetryPhoto) }
            } else {
                null
            },
        ),
    )
}

/** Подпись под аватаром — текст и цвет по состоянию загрузки фото. */
@Composable
private fun PhotoNote(state: PhotoState) {
    val colors = CyrorioTheme.colors
    // Every PhotoState maps to one caption and colour. Only Failed uses the danger colour,
    // matching the red border on the circle.
    val (text, tint) = when (state) {
        is PhotoState.Uploading -> stringResource(Res.string.photo_uploading) to colors.inkMuted
        is PhotoState.Failed -> stringResource(Res.string.photo_failed) to colors.dangerInk
        is PhotoState.Uploaded -> stringResource(Res.string.photo_hint_change) to colors.inkMuted
        PhotoState.None -> stringResource(Res.string.photo_hint) to colors.inkMuted
    }
    Text(
        text = text,
        color = tint,
        style = CyrorioTheme.typography.subhead,
        textAlign = TextAlign.Center,
        // Смена подписи озвучивается вежливо, не перебивая.
        modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
    )
}
