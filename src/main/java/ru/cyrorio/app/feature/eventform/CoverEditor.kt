package ru.cyrorio.app.feature.eventform

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.cancel
import cyrorio.shared.generated.resources.cover_camera
import cyrorio.shared.generated.resources.cover_gallery
import cyrorio.shared.generated.resources.cover_layout
import cyrorio.shared.generated.resources.cover_photo
import cyrorio.shared.generated.resources.cover_photo_color
import cyrorio.shared.generated.resources.cover_pick_photo
import cyrorio.shared.generated.resources.cover_size
import cyrorio.shared.generated.resources.cover_source
import cyrorio.shared.generated.resources.cover_theme
import cyrorio.shared.generated.resources.cover_title
import cyrorio.shared.generated.resources.form_close
import cyrorio.shared.generated.resources.form_done
import cyrorio.shared.generated.resources.form_title_label

import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.CoverLayout
import ru.cyrorio.app.core.designsystem.CoverLook
import ru.cyrorio.app.core.designsystem.CoverPhoto
import ru.cyrorio.app.core.designsystem.CoverSize
import ru.cyrorio.app.core.designsystem.CoverTheme
import ru.cyrorio.app.core.designsystem.Duotone
import ru.cyrorio.app.core.designsystem.EventCover
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ModalSheetHost
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.Segmented
import ru.cyrorio.app.core.designsystem.SheetScope
import ru.cyrorio.app.core.designsystem.SystemBackHandler
import ru.cyrorio.app.core.designsystem.currentPlatform
import ru.cyrorio.app.core.media.rememberCamera
import ru.cyrorio.app.core.media.rememberPhotoPicker

/**
 * Width over height, so a 360dp-wide cover is 202.5dp tall.
 */
private const val COVER_RATIO = 16f / 9f
private const val THEMES_PER_ROW = 3
/**
 * A fixed width keeps the size control the same no matter how long the labels are.
 */
private val SIZE_WIDTH = 168.dp

/**
 * The cover editor. Source is a two-state *control* ([Segmented]): Theme shows the [CoverTheme]
 * variants in a 3-up grid with the accent frame; Photo shows the duotone picker and the
 * gallery/camera buttons. The layout is a *chip editor* ([LayoutChips]) and the size a segmented
 * row. The preview at the top reflects a selection immediately. Gallery/camera launch the platform
 * picker via [rememberPhotoPicker] / [rememberCamera] and hand back the image bytes, which set a
 * [CoverPhoto.Local] on the look.
 *
 * Done hands the previewed look to [onDone]; Done and Cancel both close via the host so the exit
 * animates, calling [onDismiss] once the sheet is gone.
 */
@Composable
fun CoverEditor(
  initial: CoverLook,
  title: String,
  startWithPhoto: Boolean,
  onDone: (CoverLook) -> Unit,
  onDismiss: () -> Unit,
) {
  ModalSheetHost(onDismissAttempt = {}, onDismiss) { CoverEditorBody(initial, title, startWithPhoto, onDone, onDismiss) }
}

@Composable
private fun SheetScope.CoverEditorBody(
  initial: CoverLook,
  title: String,
  startWithPhoto: Boolean,
  onDone: (CoverLook) -> Unit,
  onDismiss: () -> Unit,
) {
  val colors = CyrorioTheme.colors
  // Keyed on nothing, so `initial` is read only once; later changes to `initial` do not reset an
  // edit in progress.
  var look by remember { mutableStateOf(initial) }
  // Photo-source selection is view-local so flipping is non-destructive: the stored photo and
  // duotone stay put, only the preview follows the flip.
  var photoSelected by remember { mutableStateOf(startWithPhoto || initial.photo != null) }

  // Hand the picked bytes to the look.
  val pickFromGallery =
    rememberPhotoPicker { bytes: ByteArray? ->
      if (bytes != null) look = look.copy(photo = CoverPhoto.Local(bytes))
    }
  // Passed to PhotoControls as a nullable launcher; when it is null only the gallery button is
  // shown. A null byte result, as with the gallery, leaves the current photo in place.
  val takePhoto =
    rememberCamera { bytes: ByteArray? ->
      if (bytes != null) look = look.copy(photo = CoverPhoto.Local(bytes))
    }

  // The source preview: selecting the photo source shows the stored photo + duotone; selecting the
  // theme source shows the theme with no photo. The selection never mutates [look].
  val preview = if (photoSelected) look else look.copy(photo = null)

  // On Android the system back runs the same animated dismissal as Cancel.
  if (currentPlatform == Platform.Android) {
    SystemBackHandler { close(onDismiss) }
  }

  // iOS starts the content a small step down; the other platforms pad for the status bar.
  val sheet =
    Modifier
      .fillMaxSize()
      .background(colors.bg)
      .then(
        if (currentPlatform == Platform.Ios) Modifier.padding(top = CyrorioTheme.spacing.s2)
        else Modifier.windowInsetsPadding(WindowInsets.statusBars),
      )
  Column(modifier = sheet) {
    // Done hands over `preview`, not `look`, so a photo picked earlier is dropped when the Theme
    // source is showing. onDone runs before onDismiss, inside the close animation.
    EditorBar(onCancel = { close(onDismiss) }, onDone = { close { onDone(preview); onDismiss() } })

    // Weight(1f) gives the scroller the height left below the bar, a bounded height that
    // verticalScroll needs.
    Column(
      modifier =
        Modifier
          .weight(1f)
          .verticalScroll(rememberScrollState())
          .padding(horizontal = CyrorioTheme.spacing.s4)
          .padding(top = CyrorioTheme.spacing.s2, bottom = CyrorioTheme.spacing.s6)
          // Bottom inset: keep the last row clear of the gesture/nav bar.
          .windowInsetsPadding(WindowInsets.navigationBars),
      verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
    ) {
      // stringResource is composable, so it is read here rather than inside the non-composable
      // ifBlank lambda.
      val titleFallback = stringResource(Res.string.form_title_label)
      EventCover(
        look = preview,
        title = title.ifBlank { titleFallback },
        modifier = Modifier.fillMaxWidth().aspectRatio(COVER_RATIO),
        placeholder = title.isBlank(),
      )

      // Index 0 is Theme and 1 is Photo. The option order and this mapping must change together.
      Segmented(
        label = stringResource(Res.string.cover_source),
        options = listOf(stringResource(Res.string.cover_theme), stringResource(Res.string.cover_photo)),
        selected = if (photoSelected) 1 else 0,
        onSelect = { photoSelected = it == 1 },
      )

      if (photoSelected) {
        // Duotone changes are stored even before a photo is picked, so the tint applies once one
        // arrives.
        PhotoControls(look, onDuotone = { look = look.copy(duotone = it) }, onGallery = pickFromGallery, onCamera = takePhoto)
      } else {
        // Changing the theme keeps any stored photo and duotone, so switching back to Photo
        // restores them.
        ThemeGrid(look.theme, onPick = { look = look.copy(theme = it) })
      }

      LayoutChips(look.layout, onPick = { look = look.copy(layout = it) })
      SizeRow(look.size, onPick = { look = look.copy(size = it) })
    }
  }
}

@Composable
private fun SizeRow(
  size: CoverSize,
  onPick: (CoverSize) -> Unit,
) {
  Row(
    horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    SectionLabel(stringResource(Res.string.cover_size))
    // The weighted spacer pushes the size control to the trailing edge.
    Box(Modifier.weight(1f))
    // Options are the enum names in declaration order, and `selected` is the ordinal. Index i maps
    // back through CoverSize.entries[i], so both sides follow the same order.
    Segmented(
      label = stringResource(Res.string.cover_size),
      options = CoverSize.entries.map { it.name },
      selected = size.ordinal,
      onSelect = remember(onPick) { { index -> onPick(CoverSize.entries[index]) } },
      modifier = Modifier.width(SIZE_WIDTH),
    )
  }
}

/** Top bar: Cancel · Cover · Done, with Done trailing. */
@Composable
private fun EditorBar(
  onCancel: () -> Unit,
  onDone: () -> Unit,
) {
  val colors = CyrorioTheme.colors
  // iOS cancels with a text link; the other platforms use a close icon.
  val ios = currentPlatform == Platform.Ios
  Box(
    modifier =
      Modifier
        .fillMaxWidth()
        .heightIn(min = if (ios) 52.dp else 64.dp)
        .padding(horizontal = if (ios) CyrorioTheme.spacing.s2 else CyrorioTheme.spacing.s1),
  ) {
    if (ios) {
      BarLink(
        text = stringResource(Res.string.cancel),
        bold = false,
        modifier = Modifier.align(Alignment.CenterStart),
        onClick = onCancel,
      )
    } else {
      // Circular close button with a flat icon.
      val cancelLabel = stringResource(Res.string.form_close)
      Box(
        Modifier
          .align(Alignment.CenterStart)
          .size(48.dp)
          .clip(CircleShape)
          .clickable(role = Role.Button, onClick = onCancel)
          .semantics { contentDescription = cancelLabel },
        contentAlignment = Alignment.Center,
      ) { Icon(CyrorioIcons.close, contentDescription = null, modifier = Modifier.size(CyrorioTheme.sizes.iconLg), tint = colors.ink) }
    }
    Text(
      text = stringResource(Res.string.cover_title),
      modifier =
        Modifier
          .align(if (ios) Alignment.Center else Alignment.CenterStart)
          // Leaves room for the close button on the left
          .padding(start = if (ios) 0.dp else 56.dp)
          .semantics { heading() },
      color = colors.ink,
      // iOS keeps its centred headline; the other platforms use the left-pinned title style
      style = if (ios) CyrorioTheme.typography.headline else CyrorioTheme.typography.androidTitle,
    )
    BarLink(
      text = stringResource(Res.string.form_done),
      bold = true,
      modifier = Modifier.align(Alignment.CenterEnd),
      onClick = onDone,
    )
  }
}

/** A tappable bar link in the accent colour, with a padded hit area. */
@Composable
private fun BarLink(
  text: String,
  bold: Boolean,
  modifier: Modifier,
  onClick: () -> Unit,
) {
  // The clip comes before clickable so the ripple follows the shape. The min height and padding
  // come after clickable, so they fall inside the hit area.
  Text(
    text = text,
    modifier =
      modifier
        .clip(CyrorioTheme.shapes.sm)
        .clickable(role = Role.Button, onClick = onClick)
        .heightIn(min = CyrorioTheme.sizes.tap)
        .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s3),
    color = CyrorioTheme.colors.accentInk,
    style = if (bold) CyrorioTheme.typography.headline else CyrorioTheme.typography.body,
  )
}

/**
 * The 3-up grid of all themes, each tile a real [EventCover] labelled by the theme's name. The
 * selected tile gains the accent frame. Rendered as a chunked grid inside the vertical scroller; a
 * radio group so a screen reader announces the choice set.
 */
@Composable
private fun ThemeGrid(
  selected: CoverTheme,
  onPick: (CoverTheme) -> Unit,
) {
  Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3), modifier = Modifier.selectableGroup()) {
    // Rows hold up to THEMES_PER_ROW tiles; the last row holds whatever remains.
    CoverTheme.entries.chunked(THEMES_PER_ROW).forEach { rowThemes ->
      Row(
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.Top,
      ) {
        rowThemes.forEach { theme ->
          val isSelected = theme == selected
          val frame =
            if (isSelected) Modifier.border(2.dp, CyrorioTheme.colors.accent, CyrorioTheme.shapes.md) else Modifier
          // The frame goes on before the 3dp padding, so the accent border surrounds the tile with
          // a gap rather than touching the cover.
          Box(
            Modifier
              .weight(1f)
              .then(frame)
              .padding(3.dp)
              .selectable(selected = isSelected, role = Role.RadioButton, onClick = remember(onPick, theme) { { onPick(theme) } }),
          ) {
            EventCover(
              theme,
              themeLabel(theme),
              Modifier.fillMaxWidth().aspectRatio(1.6f),
              CyrorioTheme.shapes.md,
              true,
            )
          }
        }
      }
    }
  }
}

/** The Photo source's controls: the duotone picker and the gallery/camera buttons. Layout and size
 * are source-independent and live in [CoverEditorBody]. */
@Composable
private fun PhotoControls(
  look: CoverLook,
  onDuotone: (Duotone) -> Unit,
  onGallery: () -> Unit,
  onCamera: (() -> Unit)?,
) {
  val colors = CyrorioTheme.colors
  Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3)) {
    // The picker hint while no photo is set.
    if (look.photo == null) {
      Text(
        text = stringResource(Res.string.cover_pick_photo),
        color = colors.inkMuted,
        style = CyrorioTheme.typography.subhead,
      )
    }

    SectionLabel(stringResource(Res.string.cover_photo_color))
    Row(
      horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
      verticalAlignment = Alignment.Top,
      modifier = Modifier.selectableGroup(),
    ) {
      Duotone.entries.forEach { duotone ->
        val selected = duotone == look.duotone
        // Square swatch above its label; a selectable group so a screen reader announces a choice set.
        Column(
          modifier =
            Modifier
              .weight(1f)
              .selectable(selected = selected, role = Role.RadioButton, onClick = remember(onDuotone, duotone) { { onDuotone(duotone) } }),
          horizontalAlignment = Alignment.CenterHorizontally,
          verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        ) {
          val frame = if (selected) Modifier.border(2.dp, colors.accent, CyrorioTheme.shapes.lg) else Modifier
          // The border sits outside the 3dp padding, so the frame stands clear of the swatch. The
          // swatch is clipped to the smaller md shape inside the lg frame.
          Box(
            Modifier.fillMaxWidth().aspectRatio(1f).then(frame).padding(3.dp).clip(CyrorioTheme.shapes.md).background(duotone.swatch()),
          )
          Text(stringResource(duotone.label()), color = colors.ink, maxLines = 1, style = CyrorioTheme.typography.caption)
        }
      }
    }

    // Source buttons: the gallery always, the camera only when a camera launcher is available.
    PhotoButtons(onGallery = onGallery, onCamera = onCamera)
  }
}

/** The layout picker: one chip per [CoverLayout], the selected chip filled in ink; a radio group. */
@Composable
private fun LayoutChips(
  selected: CoverLayout,
  onPick: (CoverLayout) -> Unit,
) {
  val colors = CyrorioTheme.colors
  Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
    SectionLabel(stringResource(Res.string.cover_layout))
    FlowRow(
      modifier = Modifier.selectableGroup(),
      horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
      verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
    ) {
      CoverLayout.entries.forEach { layout ->
        val isSelected = layout == selected
        // The clip comes first so both the fill and the ripple are round. The selected chip swaps
        // ink and bg, so its text stays readable on the dark fill.
        Text(
          text = stringResource(layout.label()),
          modifier =
            Modifier
              .clip(CircleShape)
              .background(if (isSelected) colors.ink else colors.bgFill)
              .selectable(selected = isSelected, role = Role.RadioButton, onClick = remember(onPick, layout) { { onPick(layout) } })
              .heightIn(min = CyrorioTheme.sizes.chip)
              .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
          color = if (isSelected) colors.bg else colors.ink,
          style = CyrorioTheme.typography.subhead,
        )
      }
    }
  }
}

/**
 * The gallery/camera button pair: side-by-side when the measured labels plus the button chrome fit
 * the half-row, stacked full-width otherwise. The labels are measured at the button's own style.
 */
@Composable
private fun PhotoButtons(
  onGallery: () -> Unit,
  onCamera: (() -> Unit)?,
) {
  val galleryLabel = stringResource(Res.string.cover_gallery)
  val cameraLabel = stringResource(Res.string.cover_camera)
  val measurer = rememberTextMeasurer()
  val labelStyle = CyrorioTheme.typography.headline
  val density = LocalDensity.current
  BoxWithConstraints(Modifier.fillMaxWidth()) {
    // This matches the Row below: two weight(1f) buttons with one GAP between them each get
    // (maxWidth - GAP) / 2.
    val half = (maxWidth - GAP) / 2
    // The measurer returns pixels, so this is the wider of the two labels in px, converted to dp
    // below. Both buttons get the same width, so the wider label decides the layout.
    val labelWidth = listOf(galleryLabel, cameraLabel).maxOf { measurer.measure(it, labelStyle).size.width }
    // With no camera there is only one button, so it always takes the row. Otherwise both fit side
    // by side when the wider label plus chrome fits in half the row. For example, at 360dp wide,
    // half is (360 - 8) / 2 = 176dp, so a 100dp label needs 160dp and fits, while a 120dp label
    // needs 180dp and the buttons stack.
    val sideBySide = onCamera == null || with(density) { labelWidth.toDp() } + BUTTON_CHROME <= half
    // This local composable is shared by both branches. The caller supplies the modifier, so
    // weight(1f) is built inside the Row's scope and only used there.
    @Composable fun Buttons(modifier: Modifier) {
      CyrorioButton(galleryLabel, onGallery, modifier, style = ButtonStyle.Secondary, icon = CyrorioIcons.gallery, iconEnd = true)
      if (onCamera != null) CyrorioButton(cameraLabel, onCamera, modifier, style = ButtonStyle.Secondary, icon = CyrorioIcons.camera, iconEnd = true)
    }
    if (sideBySide) Row(horizontalArrangement = Arrangement.spacedBy(GAP), verticalAlignment = Alignment.Top) { Buttons(Modifier.weight(1f)) }
    else Column(verticalArrangement = Arrangement.spacedBy(GAP)) { Buttons(Modifier.fillMaxWidth()) }
  }
}

/**
 * This is used both for the spacing and in the half-row arithmetic, so the fit test matches the
 * drawn layout.
 */
private val GAP = 8.dp // gap between the two photo buttons
/**
 * This is the space a button needs beyond its label text; the fit test adds it to the measured
 * label width.
 */
private val BUTTON_CHROME = 60.dp // button width beside the measured label
