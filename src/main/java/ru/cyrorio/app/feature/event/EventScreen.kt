/*
 * Renders the event page: EventScreen collects the view model's state, sends its one-shot effects
 * through EventEffectCollector into navigation and a story-link holder, requests a Sync when the
 * screen is stale, and passes state and onAction to EventContent. EventContent chooses the loaded,
 * not-found, failed or skeleton layout from state.detail and state.load, and always draws
 * ToastHost over it. Loaded builds a keyed lazy feed of sections and layers the top bar, menus,
 * organizer sheets and map sheet above it. A scroll-derived flag decides when the top bar
 * collapses and whether the status bar icons follow the hero. All user input goes back to the view
 * model only as EventAction values.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.event_cancelled_text
import cyrorio.shared.generated.resources.event_cancelled_title
import cyrorio.shared.generated.resources.event_not_found_text
import cyrorio.shared.generated.resources.event_not_found_title
import cyrorio.shared.generated.resources.event_past_add
import cyrorio.shared.generated.resources.event_past_text
import cyrorio.shared.generated.resources.event_past_title
import cyrorio.shared.generated.resources.event_to_list
import cyrorio.shared.generated.resources.event_toast_bot_sent
import cyrorio.shared.generated.resources.event_toast_going
import cyrorio.shared.generated.resources.event_toast_muted
import cyrorio.shared.generated.resources.event_toast_unmuted
import cyrorio.shared.generated.resources.event_unmute_action
import cyrorio.shared.generated.resources.reminded_toast
import cyrorio.shared.generated.resources.toast_removed
import cyrorio.shared.generated.resources.toast_transferred
import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SheetAnchor
import ru.cyrorio.app.core.designsystem.StatusBarIcons
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.isCompactHeight
import ru.cyrorio.app.core.designsystem.isDark
import ru.cyrorio.app.core.designsystem.rememberSheetAnchor
import ru.cyrorio.app.core.designsystem.rememberTickingNow
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.core.navigation.RefreshWhenStale
import ru.cyrorio.app.feature.events.Block
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.Failed
import ru.cyrorio.app.feature.events.FirstLoad
import ru.cyrorio.app.feature.events.Rsvp
import ru.cyrorio.app.feature.events.isLive
import ru.cyrorio.app.feature.events.isOver

/** Страница события. */
@Composable
internal fun EventScreen(
  viewModel: EventViewModel,
  navigation: EventNavigation,
  sheets: EventSheets? = null,
) {
  val state by viewModel.state.collectAsState()
  val shareText = shareTextOf(state.detail)
  // Holds the story link that the effect collector sets. A non-null value opens StorySheet, and
  // closing the sheet sets it back to null.
  val story = remember { mutableStateOf<StoryLink?>(null) }
  // Keyed on viewModel, so collection restarts only when a different view model is passed in, not
  // on every recomposition.
  LaunchedEffect(viewModel) {
    viewModel.effects.collect(EventEffectCollector(navigation, story))
  }
  RefreshWhenStale { viewModel.onAction(EventAction.Sync) }
  EventContent(state, viewModel::onAction, navigation, sheets)
  // StorySheet needs loaded detail. If a story link arrives before the event loads, it waits in
  // story and the sheet opens once detail is non-null.
  val detail = state.detail
  story.value?.let { bound ->
    if (detail != null) StorySheet(detail, bound.link, shareText(bound.link)) { story.value = null }
  }
}

/** Разметка страницы: загруженное событие, состояния загрузки/сбоя и тосты. */
@Composable
internal fun EventContent(
  state: EventState,
  onAction: (EventAction) -> Unit,
  navigation: EventNavigation,
  sheets: EventSheets? = null,
) {
  // A tap on any empty part of the page clears focus, so an active text field loses it when the
  // user taps outside.
  val focus = LocalFocusManager.current
  Box(
    modifier =
      Modifier.fillMaxSize().background(CyrorioTheme.colors.bg).pointerInput(Unit) {
        detectTapGestures(onTap = { focus.clearFocus() })
      },
  ) {
    val detail = state.detail
    // Loaded detail is checked before the load status. A failed or not-found result therefore
    // replaces the page only when nothing has been loaded yet.
    if (detail != null) {
      PullToRefreshBox(
        isRefreshing = state.refreshing,
        onRefresh = { onAction(EventAction.Refresh) },
        modifier = Modifier.fillMaxSize(),
      ) {
        // Gives nested sections the refresh counter and an error reporter without passing them
        // through every call. The reporter wraps its argument in ShowError.
        CompositionLocalProvider(
          LocalEventRefresh provides state.refreshes,
          LocalEventError provides { onAction(EventAction.ShowError(it)) },
        ) {
          Loaded(detail, state, onAction, navigation, sheets)
        }
      }
    } else if (state.load == EventLoad.NotFound) {
      NotFound(navigation.onBack)
    } else if (state.load is EventLoad.Failed) {
      // Read into a local so its message and offline flag can be mapped to the shared
      // FirstLoad.Failed type.
      val failed = state.load
      Failed(
        FirstLoad.Failed(failed.message, failed.offline),
        Modifier.fillMaxSize(),
        onRetry = { onAction(EventAction.Retry) },
      )
      // Declared after Failed so the back bar draws on top of the error content inside the Box. No
      // more-action is passed.
      HeroBar(onBack = navigation.onBack, onMore = null)
    } else {
      Skeleton(navigation.onBack)
    }
    // Last child of the Box, so toasts draw above whichever branch was chosen.
    ToastHost(state.toast, onAction)
  }
}

/** Загруженное событие: лента герой+секции, скрывающаяся собственная top-bar, меню и лист организатора. */
@Composable
private fun Loaded(
  detail: EventDetail,
  state: EventState,
  onAction: (EventAction) -> Unit,
  navigation: EventNavigation,
  sheets: EventSheets?,
) {
  val item = detail.item
  // One remembered OrganizerUi is shared by Status, peopleOpener, Menus and OrganizerLayer. They
  // open invites, requests or the people list by changing its state.
  val ui = remember { OrganizerUi() }
  val list = rememberLazyListState()
  val scope = rememberCoroutineScope()
  // Uses the same heights as the Skeleton hero, so the page does not jump when loading finishes.
  val heroHeight = if (isCompactHeight()) 236.dp else 300.dp
  // The top bar collapses COLLAPSE_EARLY before the hero fully leaves the screen. For example,
  // 300dp minus 96dp is 204dp, which is 408px at density 2.
  val threshold = with(LocalDensity.current) { (heroHeight - COLLAPSE_EARLY).toPx() }
  // derivedStateOf makes readers recompose only when the boolean flips, not on every scroll pixel.
  // remember is keyed on the threshold, so the derived state is rebuilt when the hero height changes.
  val scrolled by remember(threshold) {
    derivedStateOf {
      list.firstVisibleItemIndex > 0 || list.firstVisibleItemScrollOffset > threshold
    }
  }
  // A ticking clock, so live and over are recomputed as time passes without any state change.
  val now by rememberTickingNow()
  // A cancelled event is never live. over is checked only when the event is not live, so the two
  // flags are never both true.
  val live = !item.cancelled && isLive(item.startsAt, detail.endsAt, now)
  val over = !live && isOver(item.startsAt, detail.endsAt, now)
  val mapAnchor = remember { mutableStateOf<SheetAnchor?>(null) }
  val openMap = rememberMapOpener(detail) { mapAnchor.value = it }
  val anchor = rememberSheetAnchor()
  // Saveable, so an open menu stays open after configuration changes.
  val menu = rememberSaveable { mutableStateOf(false) }
  // A guest who has not answered gets no menu action (null), unless they are the owner.
  val onMenu = if (item.rsvp != null || item.isOwner) ({ menu.value = true }) else null
  val placePollFactory = placePollOf(detail, sheets, over)
  // A place poll is remembered only when placePollOf returns a factory. Otherwise placeVoting
  // receives null.
  val placePoll = placePollFactory?.let { rememberPlacePoll(detail, it) }
  val extras = state.extras(navigation, placeVoting(placePoll))
  // The launch runs in the composition's scope, so the scroll to the last item stops if Loaded
  // leaves composition.
  val onAlbum: () -> Unit = { scope.launch { scrollToLastItem(list) } }

  // Items use fixed keys, so the list keeps its scroll position and item state when optional poll
  // sections appear or disappear.
  LazyColumn(
    modifier = Modifier.fillMaxSize(),
    state = list,
    contentPadding = PaddingValues(bottom = bottomInset()),
  ) {
    item(key = "hero") { EventHero(item, heroHeight, over) }
    item(key = "title") {
      Section(top = 18.dp) { TitleBlock(detail, state.muted == true) }
    }
    item(key = "status") {
      Section {
        Status(detail, state, live, over, onAction, navigation, onRoute = openMap, ui = ui, onAlbum = onAlbum)
      }
    }
    item(key = "info") {
      Section {
        InfoBlock(
          detail,
          openMap,
          onAddPlace = placeAdder(item, over, navigation),
          extras = extras,
          sheets = sheets,
          navigation = navigation,
          over = over,
        )
      }
    }
    // The date poll item exists only while datePollOf returns a value for this detail and sheets.
    datePollOf(detail, sheets)?.let { lazyPoll ->
      item(key = "poll") { Section { EventDatePoll(detail, state.participants, lazyPoll) } }
    }
    placePollItem(detail, state.participants, placePoll, sheets)
    item(key = "people") {
      Section {
        PeopleSection(
          detail,
          state.participants,
          counts = state.counts,
          over = over,
          onOpen = peopleOpener(item, ui),
          onRemind = { onAction(EventAction.Remind) },
        )
      }
    }
    item(key = "chat") {
      Section {
        EventChatRow(item, muted = state.muted == true, bound = sheets?.chatEntry, openChat = navigation.onChat)
      }
    }
    lowerSections(detail, state.participants, sheets, navigation, over)
  }
  // While the hero is visible, the status bar icons follow the hero's look. Once scrolled, this
  // call is skipped and the status bar is not set here.
  if (!scrolled) StatusBarIcons(light = item.look().isDark())
  // The top bar, menus and sheets are declared after the LazyColumn, so they draw above the feed
  // in the enclosing Box.
  TopBar(scrolled, item, muted = state.muted == true, navigation.onBack, onMenu, anchor, onAction)
  Menus(menu.value, state, anchor, ui, onAction) { menu.value = false }
  OrganizerLayer(ui, sheets, detail, state, anchor, onAction)
  MapsSheet(mapAnchor.value, detail) { mapAnchor.value = null }
}

/** Блок состояния: участие / баннер завершения / флаг отмены. */
@Composable
private fun Status(
  detail: EventDetail,
  state: EventState,
  live: Boolean,
  over: Boolean,
  onAction: (EventAction) -> Unit,
  navigation: EventNavigation,
  onRoute: ((SheetAnchor) -> Unit)?,
  ui: OrganizerUi,
  onAlbum: () -> Unit,
) {
  val item = detail.item
  // Cancelled takes priority over past, and both replace all participation controls.
  Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3)) {
    if (item.cancelled) {
      Banner(
        text = stringResource(Res.string.event_cancelled_text),
        notice = Notice.Error,
        title = stringResource(Res.string.event_cancelled_title),
      )
    } else if (over) {
      Banner(
        text = stringResource(Res.string.event_past_text),
        notice = Notice.Neutral,
        title = stringResource(Res.string.event_past_title),
        icon = CyrorioIcons.noticeOk,
        actionLabel = stringResource(Res.string.event_past_add).takeIf { item.rsvp != null || item.isOwner },
        onAction = onAlbum,
      )
    } else {
      if (item.isOwner) {
        OwnerBlock(
          requests = state.requests,
          onInvite = ui::openInvite,
          onEdit = navigation.onEdit,
          onRequests = ui::openRequests,
        )
      } else if (item.rsvp == null) {
        GuestCard(
          detail = detail,
          onJoin = { onAction(EventAction.Join) },
          onCancelJoin = { onAction(EventAction.CancelJoin) },
        )
      } else if (item.rsvp != Rsvp.Pending && !state.changingAnswer && state.answering == null) {
        AnsweredRow(
          rsvp = item.rsvp,
          plusOne = item.plusOne(),
          onPlusOne = { onAction(EventAction.TogglePlusOne) },
          onChange = { onAction(EventAction.ChangeAnswer) },
        )
      } else {
        AnswerCard(state, onAction)
      }
      // Owners invite through OwnerBlock. Other users get a separate button only when canInvite is
      // true.
      if (!item.isOwner && item.canInvite) InviteButton(state, ui::openInvite)
      LiveAndWay(detail, live, onRoute, onAction)
    }
  }
}

/** Отступы секции страницы. */
@Composable
fun Section(top: Dp = 22.dp, content: @Composable () -> Unit) {
  // Adds only top and horizontal padding. Space between sections comes from each section's top
  // value, 22dp by default and 18dp for the title.
  Box(Modifier.fillMaxWidth().padding(start = CyrorioTheme.spacing.s4, top = top, end = CyrorioTheme.spacing.s4)) {
    content()
  }
}

/** Состояние 404. */
@Composable
private fun NotFound(onBack: () -> Unit) {
  val colors = CyrorioTheme.colors
  Column(
    modifier = Modifier.fillMaxSize().padding(horizontal = CyrorioTheme.spacing.s8),
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3, Alignment.CenterVertically),
  ) {
    Text(
      stringResource(Res.string.event_not_found_title),
      style = CyrorioTheme.typography.title3,
      color = colors.ink,
      textAlign = TextAlign.Center,
    )
    Text(
      stringResource(Res.string.event_not_found_text),
      style = CyrorioTheme.typography.subhead,
      color = colors.inkMuted,
      textAlign = TextAlign.Center,
    )
    CyrorioButton(
      stringResource(Res.string.event_to_list),
      onBack,
      modifier = Modifier.padding(top = CyrorioTheme.spacing.s2),
      style = ButtonStyle.Secondary,
    )
  }
}

/** Скелет первой загрузки: кнопка назад поверх серого блока, разметка как у героя. */
@Composable
private fun Skeleton(onBack: () -> Unit) {
  Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4)) {
    // Matches Loaded's hero heights of 236dp and 300dp, so the skeleton lines up with the real
    // layout.
    Block(Modifier.fillMaxWidth().height(if (isCompactHeight()) 236.dp else 300.dp), 0.dp)
    Block(Modifier.padding(horizontal = CyrorioTheme.spacing.s4).fillMaxWidth(fraction = SKELETON_TITLE).height(28.dp))
    Block(Modifier.padding(horizontal = CyrorioTheme.spacing.s4).fillMaxWidth(fraction = SKELETON_LINE).height(14.dp))
    Block(Modifier.padding(horizontal = CyrorioTheme.spacing.s4).fillMaxWidth().height(120.dp), 18.dp)
  }
  // Declared after the Column so the back button draws over the grey hero block.
  HeroBar(onBack = onBack, onMore = null)
}

private const val SKELETON_LINE = 0.45f
private const val SKELETON_TITLE = 0.7f
/**
 * Distance before the bottom of the hero at which the top bar switches to its scrolled look.
 */
private val COLLAPSE_EARLY = 96.dp

/** Тост экрана; действие у тоста заглушки снимает заглушку. */
@Composable
private fun BoxScope.ToastHost(toast: EventToast?, onAction: (EventAction) -> Unit) {
  // Muted is the only toast with an action button. All the others show text only.
  val message =
    when (toast) {
      EventToast.Going -> ToastMessage(stringResource(Res.string.event_toast_going), Notice.Success)
      EventToast.Muted -> ToastMessage(
        stringResource(Res.string.event_toast_muted),
        Notice.Neutral,
        actionText = stringResource(Res.string.event_unmute_action),
        glyph = CyrorioIcons.mute,
      )
      EventToast.Unmuted -> ToastMessage(stringResource(Res.string.event_toast_unmuted), Notice.Success)
      is EventToast.Transferred ->
        ToastMessage(
          stringResource(Res.string.toast_transferred, toast.name),
          Notice.Success,
        )
      is EventToast.Removed ->
        ToastMessage(
          stringResource(Res.string.toast_removed, toast.name),
          Notice.Success,
        )
      is EventToast.Reminded ->
        ToastMessage(
          pluralStringResource(Res.plurals.reminded_toast, toast.count, toast.count),
          Notice.Success,
        )
      is EventToast.Error -> ToastMessage(toast.message.resolve(), Notice.Error)
      is EventToast.BotSent ->
        ToastMessage(
          stringResource(Res.string.event_toast_bot_sent, toast.chat),
          Notice.Success,
        )
      // With no toast in state, Toast receives a null message.
      null -> null
    }
  Toast(
    message = message,
    onDismiss = { onAction(EventAction.ToastShown) },
    onAction = { if (toast == EventToast.Muted) onAction(EventAction.ToggleMute) },
  )
}

/** Открытие списка участников — только ответившим и организатору. */
private fun peopleOpener(item: EventItem, ui: OrganizerUi): (() -> Unit)? {
  // Returning null gives PeopleSection no opener for guests who have not answered and are not the
  // owner.
  if (item.rsvp == null && !item.isOwner) return null
  return { ui.people = true }
}

/** Правка места — только организатору, пока событие не отменено и не прошло. */
private fun placeAdder(item: EventItem, over: Boolean, navigation: EventNavigation): (() -> Unit)? {
  // For example, an owner of a past or cancelled event gets null, so InfoBlock receives no
  // add-place action.
  if (item.isOwner && !item.cancelled && !over) return { navigation.onEditPart(FORM_PLACE) }
  return null
}
