package ru.cyrorio.app.feature.eventform

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.cover_failed_text
import cyrorio.shared.generated.resources.cover_failed_title
import cyrorio.shared.generated.resources.cover_photo
import cyrorio.shared.generated.resources.cover_retry
import cyrorio.shared.generated.resources.cover_title
import cyrorio.shared.generated.resources.cover_uploading
import cyrorio.shared.generated.resources.form_cover_all
import cyrorio.shared.generated.resources.form_cover_themes
import cyrorio.shared.generated.resources.form_theme_suggested
import cyrorio.shared.generated.resources.form_title_label
import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.CoverTheme
import ru.cyrorio.app.core.designsystem.EventCover
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * Keeps the preview at a 16:9 shape for any width.
 */
private const val COVER_RATIO = 16f / 9f
private const val UPLOAD_SHADE = 0.45f
private const val UPLOAD_TRACK = 0.30f
private const val PERCENT = 100
// The cover button's background lets the cover show through.
private const val GLASS_ALPHA = 0.86f

/**
 * The cover picker that leads the form: the full-width preview with an edit
 * pill, then the row of standard themes. The suggested theme leads the row.
 */
@Composable
internal fun CoverBlock(
	state: EventFormState,
	onCover: (hasPhoto: Boolean) -> Unit,
	onRetry: () -> Unit,
	onTheme: (CoverTheme) -> Unit,
) {
	val draft = state.draft
	val titleLabel = stringResource(Res.string.form_title_label)
	// A blank title falls back to the placeholder label and renders the cover as neutral.
	Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3)) {
		Box {
			EventCover(
				look = draft.look,
				title = draft.title.ifBlank { titleLabel },
				placeholder = draft.title.isBlank(),
				modifier = Modifier.fillMaxWidth().aspectRatio(COVER_RATIO),
			)
			// The upload progress shades the preview while a photo uploads.
			state.photoProgress?.let { UploadOverlay(progress = it, modifier = Modifier.matchParentSize()) }
			CoverButton(
				onClick = { onCover(draft.photo != null) },
				modifier = Modifier.align(Alignment.TopEnd).padding(CyrorioTheme.spacing.s3),
			)
		}
		if (state.photoFailed) {
			Banner(
				text = "${stringResource(Res.string.cover_failed_title)}. " +
					stringResource(Res.string.cover_failed_text, themeLabel(draft.theme)),
				notice = Notice.Error,
				actionLabel = stringResource(Res.string.cover_retry),
				onAction = onRetry,
			)
		}
		val label = stringResource(Res.string.form_cover_themes)
		val suggested = state.suggestedTheme
		val themes = if (suggested == null) {
			CoverTheme.entries
		} else {
			// The suggested theme moves to the front, and subtracting it from the entries keeps it
			// from appearing twice. With entries A, B, C and B suggested, the strip shows B, A, C.
			// With no suggestion, the declared order stays.
			listOf(suggested) + (CoverTheme.entries - suggested)
		}
		// The trailing link opens the full picker, like the preview pill without a photo.
		Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
			SectionLabel(label)
			Spacer(Modifier.weight(1f))
			// This always reports no photo, so it opens the same picker as the pill does when no
			// photo is set.
			AllThemesLink(count = CoverTheme.entries.size) { onCover(false) }
		}
		// The strip is one selectable group announced by its section label.
		LazyRow(
			contentPadding = PaddingValues(horizontal = 2.dp, vertical = CyrorioTheme.spacing.s1),
			horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
			modifier = Modifier.selectableGroup().semantics { contentDescription = label },
		) {
			item {
				// A photo wins over the theme, so this tile is the selected radio whenever the
				// draft holds one.
				PhotoTile(selected = draft.photo != null) { onCover(true) }
			}
			items(themes) { theme ->
				ThemeTile(
					theme = theme,
					selected = draft.photo == null && draft.theme == theme,
					starred = theme == suggested,
					onClick = { onTheme(theme) },
				)
			}
		}
	}
}

/**
 * The scrim pill that opens the cover picker over the preview.
 */
@Composable
private fun CoverButton(modifier: Modifier, onClick: () -> Unit) {
	val c = CyrorioTheme.colors
	Row(
		verticalAlignment = Alignment.CenterVertically,
		horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
		modifier = modifier
			.clip(CircleShape)
			.background(c.bg.copy(alpha = GLASS_ALPHA))
			.clickable(role = Role.Button, onClick = onClick)
			.heightIn(min = 34.dp)
			.padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s2),
	) {
		// The icon is decorative because the text beside it already labels the button.
		Icon(CyrorioIcons.pencil, contentDescription = null, modifier = Modifier.size(CyrorioTheme.sizes.iconSm), tint = c.ink)
		Text(
			text = stringResource(Res.string.cover_title),
			style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
			color = c.ink,
		)
	}
}

/**
 * The shade plus a determinate ring painted over the cover while a photo
 * uploads, with the percentage below the ring.
 */
@Composable
private fun UploadOverlay(progress: Float, modifier: Modifier) {
	Column(
		verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2, Alignment.CenterVertically),
		horizontalAlignment = Alignment.CenterHorizontally,
		modifier = modifier.background(Color.Black.copy(alpha = UPLOAD_SHADE)),
	) {
		CircularProgressIndicator(
			progress = { progress },
			color = Color.White,
			trackColor = Color.White.copy(alpha = UPLOAD_TRACK),
			modifier = Modifier.size(36.dp),
		)
		Text(
			text = stringResource(
				Res.string.cover_uploading,
				(PERCENT * progress).toInt(),
			),
			style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
			color = Color.White,
		)
	}
}

/**
 * The photo tile as the leading item of the theme strip; it opens the photo
 * picker.
 */
@Composable
private fun PhotoTile(selected: Boolean, onClick: () -> Unit) {
	val c = CyrorioTheme.colors
	Column(
		verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
		horizontalAlignment = Alignment.CenterHorizontally,
		modifier = Modifier
			.width(TILE)
			.selectable(selected = selected, role = Role.RadioButton, onClick = onClick),
	) {
		// Both branches pad by TILE_RING, so selecting a tile draws the border in space it already
		// holds and the strip never shifts.
		Box(modifier = if (selected) Modifier.border(2.dp, c.accent, CyrorioTheme.shapes.lg).padding(TILE_RING) else Modifier.padding(TILE_RING)) {
			Box(
				contentAlignment = Alignment.Center,
				modifier = Modifier
					.size(CHIP)
					.clip(CyrorioTheme.shapes.md)
					.background(c.bgFill),
			) {
				// The tile is announced by its text below, so the icon has no description.
				Icon(
					CyrorioIcons.gallery,
					contentDescription = null,
					modifier = Modifier.size(CyrorioTheme.sizes.iconLg),
					tint = c.accentInk,
				)
			}
		}
		Text(
			text = stringResource(Res.string.cover_photo),
			style = CyrorioTheme.typography.caption.copy(fontWeight = FontWeight.Normal, fontSize = TILE_FONT),
			color = c.ink,
			maxLines = 1,
		)
	}
}

/**
 * The trailing link to all themes: accent text and chevron, no fill, so it
 * never competes with the selectable tiles.
 */
@Composable
private fun AllThemesLink(count: Int, onClick: () -> Unit) {
	val c = CyrorioTheme.colors
	Row(
		verticalAlignment = Alignment.CenterVertically,
		modifier = Modifier
			.clip(CyrorioTheme.shapes.sm)
			.clickable(role = Role.Button, onClick = onClick)
			.heightIn(min = CyrorioTheme.sizes.chip)
			.padding(horizontal = CyrorioTheme.spacing.s2),
	) {
		Text(
			text = stringResource(Res.string.form_cover_all, count),
			style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
			color = c.accentInk,
		)
		// The chevron has no description because the text already names the link.
		Icon(CyrorioIcons.chevronRight, contentDescription = null, modifier = Modifier.size(CyrorioTheme.sizes.iconSm), tint = c.accentInk)
	}
}

/**
 * A theme tile is the selectable unit of the picker, so it carries the radio
 * role and its announcement names the suggestion when the host flagged one.
 */
@Composable
internal fun ThemeTile(
	theme: CoverTheme,
	selected: Boolean,
	starred: Boolean,
	onClick: () -> Unit,
) {
	val c = CyrorioTheme.colors
	val tileDescription = themeLabel(theme).let {
		// The suggested label is appended only for the starred tile, for example "<theme>,
		// <suggested>".
		if (starred) "$it, ${stringResource(Res.string.form_theme_suggested)}" else it
	}
	Column(
		horizontalAlignment = Alignment.CenterHorizontally,
		verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
		modifier = Modifier
			.width(TILE)
			.selectable(selected = selected, role = Role.RadioButton, onClick = onClick)
			// Merged so the tile reads as one labelled radio button.
			.semantics(mergeDescendants = true) { contentDescription = tileDescription },
	) {
		Box {
			Box(
				modifier = if (selected) {
					Modifier.border(2.dp, c.accent, CyrorioTheme.shapes.lg).padding(TILE_RING)
				} else {
					Modifier.padding(TILE_RING)
				},
			) {
				EventCover(
					theme = theme,
					title = "",
					modifier = Modifier.size(CHIP),
					shape = CyrorioTheme.shapes.md,
					placeholder = true,
				)
			}
			if (starred) {
				// The offset pushes the 20 dp badge 6 dp past the top-right corner of the tile.
				SuggestedStar(Modifier.align(Alignment.TopEnd).offset(x = 6.dp, y = (-6).dp))
			}
		}
		Text(
			text = themeLabel(theme),
			style = CyrorioTheme.typography.caption.copy(fontWeight = FontWeight.Normal, fontSize = TILE_FONT),
			color = c.ink,
			maxLines = 1,
		)
	}
}

/**
 * The suggested-tile marker: a small star badge riding the tile's corner.
 */
@Composable
private fun SuggestedStar(modifier: Modifier) {
	val c = CyrorioTheme.colors
	Box(
		contentAlignment = Alignment.Center,
		modifier = modifier
			.size(20.dp)
			// The bg ring separates the badge from the tile's own edge.
			.border(2.dp, c.bg, CircleShape)
			.padding(2.dp)
			.background(c.go, CircleShape),
	) {
		// The star has no description of its own because the suggestion is already in the tile's
		// merged announcement.
		Icon(CyrorioIcons.starFilled, contentDescription = null, modifier = Modifier.size(10.dp), tint = c.onGo)
	}
}

private val TILE = 64.dp
// A selected tile rings its fixed art box in accent instead of growing.
private val TILE_RING = 3.dp
/**
 * The art box plus the ring padding on both sides fills the tile exactly: 58 + 2 × 3 = 64 dp.
 */
private val CHIP = 58.dp
private val TILE_FONT = 12.sp
