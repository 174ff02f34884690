/*
 * Builds the create-or-edit event form shown inside a modal sheet: a platform-specific top bar, a
 * body chosen by the load state, an Android-only bottom submit bar, and overlays for the cover
 * editor, place picker, error toast and discard confirmation. EventFormScreen connects the view
 * model to the sheet. It collects state, locks the sheet while the draft is dirty or saving,
 * forwards effects, and keeps the discard and place-picker flags. It passes these flags to
 * EventFormContent as plain values and callbacks. EventFormContent sends every user choice out as
 * an EventFormAction through onAction. Each close path goes through closeForm, so a running save
 * blocks closing and unsaved changes ask first.
 */
package ru.cyrorio.app.feature.eventform

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.form_close
import cyrorio.shared.generated.resources.form_create
import cyrorio.shared.generated.resources.form_create_long
import cyrorio.shared.generated.resources.form_creating
import cyrorio.shared.generated.resources.form_discard
import cyrorio.shared.generated.resources.form_discard_edit
import cyrorio.shared.generated.resources.form_discard_edit_text
import cyrorio.shared.generated.resources.form_discard_text
import cyrorio.shared.generated.resources.form_discard_text_ios
import cyrorio.shared.generated.resources.form_discard_title
import cyrorio.shared.generated.resources.form_edit_title
import cyrorio.shared.generated.resources.form_keep_editing
import cyrorio.shared.generated.resources.form_leave
import cyrorio.shared.generated.resources.form_new_title
import cyrorio.shared.generated.resources.form_retry
import cyrorio.shared.generated.resources.form_save
import cyrorio.shared.generated.resources.form_saving
import cyrorio.shared.generated.resources.form_stay
import cyrorio.shared.generated.resources.cancel
import ru.cyrorio.app.core.designsystem.ActionSheet
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.LoadingScreen
import ru.cyrorio.app.core.designsystem.ErrorScreen
import ru.cyrorio.app.core.designsystem.ModalSheetHost
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.currentPlatform
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SheetAction
import ru.cyrorio.app.core.designsystem.SystemBackHandler
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.feature.event.GeoPoint
import ru.cyrorio.app.feature.place.PlacePick
import ru.cyrorio.app.feature.place.PlacePicker
import ru.cyrorio.app.feature.place.PlacePickerViewModel

/** Непрозрачность неактивной кнопки отправки на Android. */
private const val DISABLED_ALPHA = 0.4f

/** Симметричный горизонтальный отступ заголовка на iOS-баре, чтобы он не заходил под кнопки. */
private val TITLE_INSET = 104.dp

/** Высота Android-панели отправки, на которую поднимается тост. */
private val ANDROID_BAR_HEIGHT = 80.dp

/**
 * Экран создания/редактирования события в модальном листе.
 * Закрывает лист после создания или сохранения; закрытие с несохранёнными изменениями спрашивает подтверждение.
 */
@Composable
fun EventFormScreen(
    viewModel: EventFormViewModel,
    onClose: () -> Unit,
    onCreated: (eventId: String, requestId: String?) -> Unit,
    onSaved: (eventId: String) -> Unit,
    places: ((point: GeoPoint?, picks: List<PlacePick>?) -> PlacePickerViewModel)? = null,
) {
    // The discard flag is held here rather than inside EventFormContent because the sheet host's
    // dismiss callback also has to raise it.
    var discardOpen by remember { mutableStateOf(false) }
    var placeOpen by remember { mutableStateOf(false) }
    // Each open increments this counter, which changes the view model key. The first open uses
    // "place-1" and the next open "place-2", so the next open does not reuse the previous open's
    // model.
    var placeReset by remember { mutableIntStateOf(0) }
    // Модель выбора места создаёт вызывающий код с пресетом из черновика;
    // ключ по [placeReset] даёт свежую модель при каждом новом открытии.
    val placeModel = if (places != null && placeOpen) {
        // The factory runs only when no model exists yet under this key. It reads
        // viewModel.state.value directly, so the preset is a snapshot of the draft taken when the
        // picker model is created.
        viewModel(key = "place-$placeReset") {
            val draft = viewModel.state.value.draft
            // Vote places are passed only when placeVote is on. With placeVote false the picker
            // receives the draft's point and null picks, even if votePlaces holds entries.
            places(draft.place?.point, draft.votePlaces.takeIf { draft.placeVote })
        }
    } else {
        // No picker model exists when no factory was supplied or the picker is closed, so
        // EventFormContent draws no picker.
        null
    }
    // The host's first callback opens the discard confirmation unless a save is running; it does
    // not check the dirty flag itself.
    ModalSheetHost({ if (!viewModel.state.value.saving) discardOpen = true }, onClose) {
        val state by viewModel.state.collectAsStateWithLifecycle()
        // Keyed on both flags, so the effect re-runs on every change of either. The sheet is
        // locked while the draft is dirty or a save runs, and is released once both are false.
        LaunchedEffect(state.dirty, state.saving) {
            lock(state.dirty || state.saving)
        }
        // Keyed on the model, so collection restarts only if a different model is passed. Each
        // effect closes the sheet and reports the ids.
        LaunchedEffect(viewModel) {
            // The host scope is passed in because the effect collector closes the sheet through
            // it.
            collectEventFormEffects(viewModel, this@ModalSheetHost, onCreated, onSaved)
        }
        // The form's close callback goes through the host's close with onClose, rather than
        // calling onClose directly.
        EventFormContent(
            state = state,
            onAction = viewModel::onAction,
            onClose = { close(onClose) },
            discardOpen = discardOpen,
            onDiscardOpen = { discardOpen = it },
            placePicker = placeModel,
            onPlacePicker = { open ->
                if (open) {
                    // Only opening bumps the key; closing just clears placeOpen, so the picker
                    // model is dropped from composition without a new key being made.
                    placeReset++
                }
                placeOpen = open
            },
        )
    }
}

/**
 * Поверхность формы без модели: бар под платформу, содержимое по состоянию загрузки,
 * редактор обложки, выбор места и подтверждение отброса.
 *
 * @param discardOpen показывается ли подтверждение отброса.
 * @param onDiscardOpen открывает или закрывает подтверждение отброса.
 * @param placePicker VM выбора места, или `null`, когда выбор закрыт.
 * @param onPlacePicker открывает (`true`) или закрывает (`false`) выбор места; созданный VM вызывающий код присылает в [placePicker].
 */
@Composable
fun EventFormContent(
    state: EventFormState,
    onAction: (EventFormAction) -> Unit,
    onClose: () -> Unit,
    discardOpen: Boolean = false,
    onDiscardOpen: (Boolean) -> Unit = {},
    placePicker: PlacePickerViewModel? = null,
    onPlacePicker: (Boolean) -> Unit = {},
) {
    // This flag picks the bar layout and decides whether the bottom submit bar and the Android
    // toast lift apply.
    val ios = currentPlatform == Platform.Ios
    // null = редактор обложки закрыт; иначе открыт с этим значением edit (есть ли уже фото).
    var cover by remember { mutableStateOf<Boolean?>(null) }
    // The cover callback opens the editor with edit = true when the draft already has a photo, and
    // false otherwise.
    OpenRequested(
        state,
        { cover = state.draft.photo != null },
        { onPlacePicker(true) },
    )
    // Закрытие не срабатывает во время сохранения, а при изменениях спрашивает подтверждение.
    val close = { closeForm(state, onDiscardOpen, onClose) }
    // Back presses follow the same rules as the bar's close button: ignored while saving,
    // confirmation when dirty.
    SystemBackHandler(close)
    val colors = CyrorioTheme.colors
    val focus = LocalFocusManager.current
    Box(
        Modifier
            .fillMaxSize()
            .background(colors.bg)
            // Тап вне поля снимает с него фокус, чтобы скрылась экранная клавиатура.
            .pointerInput(Unit) {
                // The pointerInput is keyed on Unit, so the tap detector is set up once and keeps
                // the focus manager it captured.
                detectTapGestures(onTap = { focus.clearFocus() })
            },
        contentAlignment = Alignment.TopStart,
    ) {
        Column(Modifier.fillMaxSize()) {
            // The iOS bar carries the submit button. The Android bar only has close and the title,
            // because Android submits from the bottom bar.
            if (ios) IosBar(state, onAction, close) else AndroidBar(state, close)

            when (val load = state.load) {
                // Each load branch takes weight 1f, so it fills the space between the top bar and
                // the optional bottom bar.
                FormLoad.Loading -> LoadingScreen(Modifier.weight(1f))

                is FormLoad.Failed -> {
                    // Окончательная ошибка закрывает форму, иначе предлагается повтор.
                    ErrorScreen(
                        load.message.resolve(),
                        stringResource(if (load.final) Res.string.form_close else Res.string.form_retry),
                        { if (load.final) close() else onAction(EventFormAction.Retry) },
                        Modifier.weight(1f),
                    )
                }

                // The body receives a place-picker opener and a cover setter; the Boolean it
                // passes becomes the editor's edit flag.
                FormLoad.Ready -> FormBody(
                    state,
                    onAction,
                    Modifier.weight(1f),
                    { onPlacePicker(true) },
                    { cover = it },
                )
            }

            // На Android кнопка отправки стоит внизу формы.
            if (!ios && state.load == FormLoad.Ready) {
                // The submit bar is shown only when the form is Ready, so loading and error
                // screens offer no submit.
                AndroidSubmitBar(state, onAction)
            }
        }

        // The toast is placed after the Column in the Box, so it draws over the form. The cover
        // editor and picker come later and draw over the toast.
        ToastHost(state, onAction)
        // Полноэкранный редактор обложки поверх формы.
        cover?.let { edit ->
            CoverEditor(
                state.draft.look,
                state.draft.title,
                edit,
                { onAction(EventFormAction.Cover(it)) },
                { cover = null },
            )
        }
        // Выбранное место передаётся в форму; при редактировании, открытом на месте, выбор сразу отправляет форму.
        placePicker?.let { model ->
            PlacePicker(
                model,
                {
                    // The place is dispatched before Submit, so the submit comes after the new
                    // place has been handed to the model.
                    onAction(EventFormAction.Place(it))
                    // Only an edit opened on the place submits straight away. A new event, or an
                    // edit opened on the form or cover, just updates the draft.
                    if ((state.mode as? FormMode.Edit)?.open == FormOpen.Place) {
                        onAction(EventFormAction.Submit)
                    }
                },
                { onPlacePicker(false) },
                { onAction(EventFormAction.VotePlaces(it)) },
            )
        }
    }

    // Подтверждение не показывается во время сохранения.
    DiscardConfirm(
        open = discardOpen && !state.saving,
        editing = state.editing,
        onDiscard = onClose,
        onDismiss = { onDiscardOpen(false) },
    )
}

/** Редактирование, открытое на обложке или месте, сразу открывает его, как только форма готова; только один раз. */
@Composable
private fun OpenRequested(
    state: EventFormState,
    onCover: () -> Unit,
    onPlace: () -> Unit,
) {
    // The flag is remembered, so it survives recomposition but resets if OpenRequested leaves
    // composition.
    var opened by remember { mutableStateOf(false) }
    // Keyed on load, so the effect runs again on every load change, for example Loading, then
    // Failed, then Ready after a retry. The opened flag stops a second Ready from reopening
    // anything.
    LaunchedEffect(state.load) {
        if (state.load == FormLoad.Ready && !opened) {
            // Only Cover and Place trigger an action. Any other open value, or a non-edit mode,
            // returns without setting opened.
            when ((state.mode as? FormMode.Edit)?.open) {
                FormOpen.Cover -> onCover()
                FormOpen.Place -> onPlace()
                else -> return@LaunchedEffect
            }
            // This is reached only after onCover or onPlace has run. For an edit opened on Place,
            // the picker opens on the first Ready and never again.
            opened = true
        }
    }
}

/** iOS-бар: Отмена / Заголовок / Создать (цвет акцента когда активен). */
@Composable
private fun IosBar(
    state: EventFormState,
    onAction: (EventFormAction) -> Unit,
    onClose: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = CyrorioTheme.spacing.s4)
            .heightIn(min = 48.dp)
            .padding(horizontal = CyrorioTheme.spacing.s2),
        contentAlignment = Alignment.TopStart,
    ) {
        // Cancel is always drawn enabled, even while saving; closeForm ignores it during a save.
        BarText(stringResource(Res.string.cancel), bold = false, enabled = true, modifier = Modifier.align(Alignment.CenterStart), onClick = onClose)
        // The title is centred with TITLE_INSET on both sides, so a long title ellipsizes before
        // it reaches the Cancel or submit buttons.
        Text(
            text = stringResource(if (state.editing) Res.string.form_edit_title else Res.string.form_new_title),
            style = CyrorioTheme.typography.headline,
            color = colors.ink,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = TITLE_INSET)
                .semantics { heading() },
        )
        // Во время сохранения вместо кнопки отправки показывается спиннер.
        if (state.saving) {
            // While saving, the spinner takes the submit button's place, so no submit text is on
            // screen to tap.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.CenterEnd).padding(end = CyrorioTheme.spacing.s3).size(20.dp),
                color = colors.inkMuted,
                strokeWidth = 2.dp,
            )
        } else {
            // The button's enabled state follows canSubmit, but BarText uses it only to pick the
            // colour.
            BarText(
                text = stringResource(if (state.editing) Res.string.form_save else Res.string.form_create),
                bold = true,
                enabled = state.canSubmit,
                modifier = Modifier.align(Alignment.CenterEnd),
                onClick = { onAction(EventFormAction.Submit) },
            )
        }
    }
}

/** Текстовая кнопка бара; цвет акцента, когда [enabled]. */
@Composable
private fun BarText(
    text: String,
    bold: Boolean,
    enabled: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    // Modifiers apply from the outside in. The minimum tap height sets the size, clip shapes the
    // ripple, and clickable comes before padding, so the padded area is part of the tap target.
    // The enabled flag only chooses the colour; the clickable is always attached.
    Text(
        text = text,
        style = if (bold) CyrorioTheme.typography.headline else CyrorioTheme.typography.body,
        color = if (enabled) colors.accentInk else colors.inkMuted,
        maxLines = 1,
        modifier = modifier
            .heightIn(min = CyrorioTheme.sizes.tap)
            .clip(CyrorioTheme.shapes.sm)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = CyrorioTheme.spacing.s2, vertical = CyrorioTheme.spacing.s3),
    )
}

/** Android-бар: кнопка закрытия и заголовок. */
@Composable
private fun AndroidBar(state: EventFormState, onClose: () -> Unit) {
    val colors = CyrorioTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            // Бар опускается ниже статус-бара.
            .windowInsetsPadding(WindowInsets.statusBars)
            .heightIn(min = 64.dp)
            .padding(horizontal = CyrorioTheme.spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
    ) {
        // The label is resolved in the composable scope because the semantics block is not
        // composable and cannot call stringResource.
        val closeDescription = stringResource(Res.string.form_close)
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .clickable(role = Role.Button, onClick = onClose)
                .semantics { contentDescription = closeDescription },
            contentAlignment = Alignment.Center,
        ) {
            // The icon's description is null because the surrounding Box already carries the close
            // description.
            Icon(CyrorioIcons.close, null, Modifier.size(CyrorioTheme.sizes.iconLg), colors.ink)
        }
        Text(
            text = stringResource(if (state.editing) Res.string.form_edit_title else Res.string.form_new_title),
            style = CyrorioTheme.typography.androidTitle,
            color = colors.ink,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f).semantics { heading() },
        )
    }
}

/** Android-панель отправки: одна кнопка на всю ширину. */
@Composable
private fun AndroidSubmitBar(state: EventFormState, onAction: (EventFormAction) -> Unit) {
    val colors = CyrorioTheme.colors
    // Keyboard insets come first, then navigation bar insets, so the divider and button sit above
    // whichever is showing.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.bg)
            // Панель поднимается над клавиатурой и навигационной панелью.
            .imePadding()
            .windowInsetsPadding(WindowInsets.navigationBars),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ListDivider()
        // Alpha is 0.4 when canSubmit is false and no save is running. During a save it is 1, so
        // the loading text stays fully visible.
        CyrorioButton(
            text = if (state.editing) stringResource(Res.string.form_save) else stringResource(Res.string.form_create_long),
            onClick = { onAction(EventFormAction.Submit) },
            loading = state.saving,
            loadingText = stringResource(if (state.editing) Res.string.form_saving else Res.string.form_creating),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = CyrorioTheme.spacing.s4, end = CyrorioTheme.spacing.s4, top = CyrorioTheme.spacing.s3, bottom = CyrorioTheme.spacing.s4)
                // Неактивная кнопка приглушается; во время сохранения остаётся непрозрачной.
                .graphicsLayer { alpha = if (state.canSubmit || state.saving) 1f else DISABLED_ALPHA },
        )
    }
}

/**
 * Подтверждение отброса изменений при закрытии. На iOS — [ActionSheet], на Android — [AlertDialog].
 */
@Composable
private fun DiscardConfirm(open: Boolean, editing: Boolean, onDiscard: () -> Unit, onDismiss: () -> Unit) {
    // On iOS the ActionSheet is always composed and only its visible flag changes. On Android
    // nothing is composed while the confirmation is closed.
    if (currentPlatform == Platform.Ios) {
        ActionSheet(
            visible = open,
            title = stringResource(Res.string.form_discard_title),
            message = stringResource(if (editing) Res.string.form_discard_edit_text else Res.string.form_discard_text_ios),
            actions = listOf(
                SheetAction(
                    label = stringResource(if (editing) Res.string.form_discard_edit else Res.string.form_discard),
                    destructive = true,
                    onClick = onDiscard,
                ),
            ),
            onDismiss = onDismiss,
            cancelText = stringResource(Res.string.form_keep_editing),
        )
        // Returning here keeps the Android AlertDialog from also being composed on iOS.
        return
    }
    // With open false, Android composes no dialog at all, so closing it is just leaving
    // composition.
    if (!open) {
        return
    }
    val colors = CyrorioTheme.colors
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onDismiss(); onDiscard() }) { Text(stringResource(Res.string.form_leave), color = colors.dangerInk) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(Res.string.form_stay), color = colors.accentInk) } },
        title = { Text(stringResource(Res.string.form_discard_title), color = colors.ink) },
        text = { Text(stringResource(if (editing) Res.string.form_discard_edit_text else Res.string.form_discard_text), color = colors.inkMuted) },
        containerColor = colors.bgRaised,
    )
}

/** Тост ошибки формы. */
@Composable
private fun BoxScope.ToastHost(state: EventFormState, onAction: (EventFormAction) -> Unit) {
    // A null toast in state gives a null message; a present one is resolved to text and shown as
    // an error notice.
    val message = state.toast?.let { ToastMessage(text = it.resolve(), type = Notice.Error) }
    // На Android тост поднимается над панелью отправки.
    val lift = if (currentPlatform == Platform.Android) ANDROID_BAR_HEIGHT else 0.dp
    Toast(
        message = message,
        onDismiss = { onAction(EventFormAction.ToastShown) },
        bottomPadding = lift,
    )
}

/** Закрывает форму: во время сохранения ничего не делает, при изменениях открывает подтверждение отброса. */
private fun closeForm(state: EventFormState, onDiscardOpen: (Boolean) -> Unit, onClose: () -> Unit) {
    // The saving check comes before the dirty check. A dirty form that is mid-save neither closes
    // nor asks; a clean form that is not saving closes at once.
    if (!state.saving) {
        if (state.dirty) {
            // Returning after opening the confirmation keeps onClose from running; the dialog's
            // discard action closes the form instead.
            onDiscardOpen(true)
            return
        }
        onClose()
    }
}
