/*
 * Declares lazily created StringResource handles for one hundred string keys, each pointing at a
 * byte range in the single file strings.commonMain.cvr, and a function that registers them by key.
 * Each property builds its StringResource only when first read, with exactly one ResourceItem
 * whose qualifier set is empty, so that item is the only candidate whatever locale or theme is
 * active. All items share the path prefix MD, so relocating the resource directory means changing
 * that one constant. _collectCommonMainString6Resources reads every property in turn, which forces
 * each lazy initializer, and stores the result under the same plain key the property uses, so
 * callers can look a resource up by its name string.
 */
package cyrorio.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Ends in a slash because every item appends "values/strings.commonMain.cvr" directly after it;
 * without the slash the directory name and "values" would merge into one path segment. Being
 * private, it is visible only to the items in this file.
 */
private const val MD: String = "composeResources/cyrorio.shared.generated.resources/"

/**
 * The default lazy mode synchronizes the first read, so concurrent first accesses share one
 * instance and later reads return the cached object. The item covers 46 bytes starting at offset
 * 58436, that is bytes 58436 through 58481 of the cvr file.
 */
internal val Res.string.event_weather_tomorrow: StringResource by lazy {
      // The first argument is the id with a "string:" prefix, the second the bare key; the bare
      // key is also what the collector uses as its map key, so renaming one without the other
      // splits lookup by name from the property.
      StringResource("string:event_weather_tomorrow", "event_weather_tomorrow", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58436, 46)
      ))
    }

/**
 * Offset 58557 plus 25 bytes ends at 58581, and the next property starts at 58583, leaving one
 * byte between the two ranges; an offset or length that drifts from the file's real layout would
 * return a cut or overlapping string.
 */
internal val Res.string.event_you: StringResource by lazy {
      StringResource("string:event_you", "event_you", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58557, 25)
      ))
    }

/**
 * Spans bytes 58583 to 58627; the next range, events_badge_cancelled, starts at 58629, again one
 * byte past the end.
 */
internal val Res.string.events_answer: StringResource by lazy {
      StringResource("string:events_answer", "events_answer", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58583, 45)
      ))
    }

/**
 * The three badge entries sit back to back in the file: 58629 plus 54 gives 58683, then 58684 plus
 * 54 gives 58737, then 58739 plus 56.
 */
internal val Res.string.events_badge_cancelled: StringResource by lazy {
      StringResource("string:events_badge_cancelled", "events_badge_cancelled", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58629, 54)
      ))
    }

internal val Res.string.events_badge_going: StringResource by lazy {
      StringResource("string:events_badge_going", "events_badge_going", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58684, 54)
      ))
    }

internal val Res.string.events_badge_pending: StringResource by lazy {
      StringResource("string:events_badge_pending", "events_badge_pending", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58739, 56)
      ))
    }

/**
 * Length 73 from 58796 ends at 58868; events_deleted_user begins at 58870, so ranges stay disjoint
 * and in ascending order across these entries.
 */
internal val Res.string.events_cancelled_note: StringResource by lazy {
      StringResource("string:events_cancelled_note", "events_cancelled_note", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58796, 73)
      ))
    }

internal val Res.string.events_deleted_user: StringResource by lazy {
      StringResource("string:events_deleted_user", "events_deleted_user", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58870, 87)
      ))
    }

/**
 * One of the longer entries at 224 bytes; its range 58958 to 59181 is followed directly by
 * events_friends_quiet_text at 59183.
 */
internal val Res.string.events_friends_intro: StringResource by lazy {
      StringResource("string:events_friends_intro", "events_friends_intro", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58958, 224)
      ))
    }

internal val Res.string.events_friends_quiet_text: StringResource by lazy {
      StringResource("string:events_friends_quiet_text", "events_friends_quiet_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59183, 233)
      ))
    }

internal val Res.string.events_friends_quiet_title: StringResource by lazy {
      StringResource("string:events_friends_quiet_title", "events_friends_quiet_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59417, 98)
      ))
    }

internal val Res.string.events_group_later: StringResource by lazy {
      StringResource("string:events_group_later", "events_group_later", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59516, 42)
      ))
    }

internal val Res.string.events_group_no_date: StringResource by lazy {
      StringResource("string:events_group_no_date", "events_group_no_date", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59559, 72)
      ))
    }

/**
 * A separate key from events_today below, with its own byte range (59632 for 46 bytes versus 62585
 * for 40), so changing one text leaves the other untouched.
 */
internal val Res.string.events_group_today: StringResource by lazy {
      StringResource("string:events_group_today", "events_group_today", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59632, 46)
      ))
    }

internal val Res.string.events_group_tomorrow: StringResource by lazy {
      StringResource("string:events_group_tomorrow", "events_group_tomorrow", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59679, 45)
      ))
    }

internal val Res.string.events_group_week: StringResource by lazy {
      StringResource("string:events_group_week", "events_group_week", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59725, 61)
      ))
    }

internal val Res.string.events_invites: StringResource by lazy {
      StringResource("string:events_invites", "events_invites", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59787, 42)
      ))
    }

/**
 * Declaration order is alphabetical by key, but byte order is not: events_join_declined starts at
 * 59830, events_join_sent_toast at 59903, events_join_sent at 60014 and this entry at 60083, so
 * offsets cannot be inferred from where a property appears here.
 */
internal val Res.string.events_join: StringResource by lazy {
      StringResource("string:events_join", "events_join", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60083, 47)
      ))
    }

/**
 * 59830 plus 72 reaches 59901, and events_join_sent_toast picks up at 59903, making this the first
 * of the four join entries in the file.
 */
internal val Res.string.events_join_declined: StringResource by lazy {
      StringResource("string:events_join_declined", "events_join_declined", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59830, 72)
      ))
    }

/**
 * Follows the toast range (59903 plus 110 ends at 60012) and ends at 60081, just before
 * events_join at 60083.
 */
internal val Res.string.events_join_sent: StringResource by lazy {
      StringResource("string:events_join_sent", "events_join_sent", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60014, 68)
      ))
    }

/**
 * Its 110 bytes run from 59903 to 60012, sitting between the declined and sent entries in the file
 * even though it is declared after both.
 */
internal val Res.string.events_join_sent_toast: StringResource by lazy {
      StringResource("string:events_join_sent_toast", "events_join_sent_toast", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59903, 110)
      ))
    }

internal val Res.string.events_live: StringResource by lazy {
      StringResource("string:events_live", "events_live", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60131, 55)
      ))
    }

/**
 * Stored after events_loading_more: that entry runs from 60187 for 63 bytes to 60249, and this one
 * starts at 60251.
 */
internal val Res.string.events_loading: StringResource by lazy {
      StringResource("string:events_loading", "events_loading", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60251, 66)
      ))
    }

/**
 * Declared after events_loading yet placed earlier in the file, beginning at 60187 right after
 * events_live ends (60131 plus 55 gives 60185).
 */
internal val Res.string.events_loading_more: StringResource by lazy {
      StringResource("string:events_loading_more", "events_loading_more", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60187, 63)
      ))
    }

internal val Res.string.events_month_unknown: StringResource by lazy {
      StringResource("string:events_month_unknown", "events_month_unknown", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60318, 48)
      ))
    }

internal val Res.string.events_more_failed: StringResource by lazy {
      StringResource("string:events_more_failed", "events_more_failed", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60367, 62)
      ))
    }

/**
 * Starts at 60471, one byte past events_no_date_badge, whose 40 bytes from 60430 end at 60469.
 */
internal val Res.string.events_no_date: StringResource by lazy {
      StringResource("string:events_no_date", "events_no_date", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60471, 66)
      ))
    }

/**
 * Precedes events_no_date in the file despite sorting after it by key; both are distinct resources
 * with unrelated lengths.
 */
internal val Res.string.events_no_date_badge: StringResource by lazy {
      StringResource("string:events_no_date_badge", "events_no_date_badge", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60430, 40)
      ))
    }

/**
 * At 246 bytes this is the longest single range here, spanning 60538 to 60783, with
 * events_no_friends_title following at 60785.
 */
internal val Res.string.events_no_friends_text: StringResource by lazy {
      StringResource("string:events_no_friends_text", "events_no_friends_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60538, 246)
      ))
    }

internal val Res.string.events_no_friends_title: StringResource by lazy {
      StringResource("string:events_no_friends_title", "events_no_friends_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60785, 99)
      ))
    }

internal val Res.string.events_no_place: StringResource by lazy {
      StringResource("string:events_no_place", "events_no_place", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60885, 63)
      ))
    }

internal val Res.string.events_past_empty_text: StringResource by lazy {
      StringResource("string:events_past_empty_text", "events_past_empty_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60949, 130)
      ))
    }

internal val Res.string.events_past_empty_title: StringResource by lazy {
      StringResource("string:events_past_empty_title", "events_past_empty_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61080, 95)
      ))
    }

internal val Res.string.events_pending: StringResource by lazy {
      StringResource("string:events_pending", "events_pending", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61176, 50)
      ))
    }

internal val Res.string.events_photos: StringResource by lazy {
      StringResource("string:events_photos", "events_photos", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61227, 41)
      ))
    }

internal val Res.string.events_place_voting: StringResource by lazy {
      StringResource("string:events_place_voting", "events_place_voting", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61269, 71)
      ))
    }

internal val Res.string.events_rsvp_go: StringResource by lazy {
      StringResource("string:events_rsvp_go", "events_rsvp_go", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61341, 30)
      ))
    }

internal val Res.string.events_rsvp_group: StringResource by lazy {
      StringResource("string:events_rsvp_group", "events_rsvp_group", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61434, 53)
      ))
    }

/**
 * Sits before events_rsvp_group in the file: 61372 plus 61 ends at 61432, and events_rsvp_group
 * starts at 61434.
 */
internal val Res.string.events_rsvp_group_for: StringResource by lazy {
      StringResource("string:events_rsvp_group_for", "events_rsvp_group_for", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61372, 61)
      ))
    }

internal val Res.string.events_rsvp_maybe: StringResource by lazy {
      StringResource("string:events_rsvp_maybe", "events_rsvp_maybe", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61536, 53)
      ))
    }

/**
 * Stored ahead of events_rsvp_maybe: 61488 plus 47 ends at 61534, and the longer variant starts at
 * 61536.
 */
internal val Res.string.events_rsvp_maybe_short: StringResource by lazy {
      StringResource("string:events_rsvp_maybe_short", "events_rsvp_maybe_short", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61488, 47)
      ))
    }

internal val Res.string.events_rsvp_no: StringResource by lazy {
      StringResource("string:events_rsvp_no", "events_rsvp_no", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61590, 38)
      ))
    }

/**
 * Located after the other search entries, at 62087, directly behind events_search_hint whose 118
 * bytes from 61968 end at 62085.
 */
internal val Res.string.events_search: StringResource by lazy {
      StringResource("string:events_search", "events_search", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62087, 65)
      ))
    }

/**
 * The first of the search entries in byte order at 61629, although declared after events_search.
 */
internal val Res.string.events_search_clear: StringResource by lazy {
      StringResource("string:events_search_clear", "events_search_clear", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61629, 51)
      ))
    }

internal val Res.string.events_search_empty_text: StringResource by lazy {
      StringResource("string:events_search_empty_text", "events_search_empty_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61681, 196)
      ))
    }

internal val Res.string.events_search_empty_title: StringResource by lazy {
      StringResource("string:events_search_empty_title", "events_search_empty_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61878, 89)
      ))
    }

/**
 * Covers 61968 to 62085; events_search is the one search key stored after it.
 */
internal val Res.string.events_search_hint: StringResource by lazy {
      StringResource("string:events_search_hint", "events_search_hint", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61968, 118)
      ))
    }

internal val Res.string.events_tab_friends: StringResource by lazy {
      StringResource("string:events_tab_friends", "events_tab_friends", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62153, 54)
      ))
    }

internal val Res.string.events_tab_past: StringResource by lazy {
      StringResource("string:events_tab_past", "events_tab_past", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62208, 47)
      ))
    }

internal val Res.string.events_tab_upcoming: StringResource by lazy {
      StringResource("string:events_tab_upcoming", "events_tab_upcoming", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62256, 59)
      ))
    }

internal val Res.string.events_tabs: StringResource by lazy {
      StringResource("string:events_tabs", "events_tabs", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62316, 55)
      ))
    }

internal val Res.string.events_tag_open: StringResource by lazy {
      StringResource("string:events_tag_open", "events_tag_open", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62372, 47)
      ))
    }

internal val Res.string.events_tag_owner: StringResource by lazy {
      StringResource("string:events_tag_owner", "events_tag_owner", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62420, 60)
      ))
    }

internal val Res.string.events_tag_repeating: StringResource by lazy {
      StringResource("string:events_tag_repeating", "events_tag_repeating", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62481, 64)
      ))
    }

/**
 * Shortest range in its neighbourhood at 38 bytes (62546 to 62583), followed by events_today at
 * 62585.
 */
internal val Res.string.events_time_at: StringResource by lazy {
      StringResource("string:events_time_at", "events_time_at", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62546, 38)
      ))
    }

internal val Res.string.events_today: StringResource by lazy {
      StringResource("string:events_today", "events_today", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62585, 40)
      ))
    }

internal val Res.string.events_tomorrow: StringResource by lazy {
      StringResource("string:events_tomorrow", "events_tomorrow", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62626, 39)
      ))
    }

internal val Res.string.events_unread: StringResource by lazy {
      StringResource("string:events_unread", "events_unread", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62666, 65)
      ))
    }

/**
 * Two adjacent ranges: 62732 plus 36 ends at 62767, and events_went_more starts at 62769 for 56
 * bytes.
 */
internal val Res.string.events_went_many: StringResource by lazy {
      StringResource("string:events_went_many", "events_went_many", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62732, 36)
      ))
    }

internal val Res.string.events_went_more: StringResource by lazy {
      StringResource("string:events_went_more", "events_went_more", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62769, 56)
      ))
    }

/**
 * The two fav entries run consecutively, 62826 to 62868 and then 62870 to 62939.
 */
internal val Res.string.fav_add: StringResource by lazy {
      StringResource("string:fav_add", "fav_add", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62826, 43)
      ))
    }

internal val Res.string.fav_remove: StringResource by lazy {
      StringResource("string:fav_remove", "fav_remove", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62870, 70)
      ))
    }

/**
 * Its range 62941 to 63009 is followed by form_checklist_add at 63011, not by form_checklist,
 * which comes later at 63261.
 */
internal val Res.string.form_cancel_event: StringResource by lazy {
      StringResource("string:form_cancel_event", "form_cancel_event", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62941, 69)
      ))
    }

/**
 * Placed after its three sub-keys in the file: form_checklist_own runs from 63206 for 54 bytes to
 * 63259, and this entry begins at 63261.
 */
internal val Res.string.form_checklist: StringResource by lazy {
      StringResource("string:form_checklist", "form_checklist", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63261, 46)
      ))
    }

internal val Res.string.form_checklist_add: StringResource by lazy {
      StringResource("string:form_checklist_add", "form_checklist_add", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63011, 34)
      ))
    }

internal val Res.string.form_checklist_hint: StringResource by lazy {
      StringResource("string:form_checklist_hint", "form_checklist_hint", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63046, 159)
      ))
    }

internal val Res.string.form_checklist_own: StringResource by lazy {
      StringResource("string:form_checklist_own", "form_checklist_own", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63206, 54)
      ))
    }

/**
 * A 31 byte range, 63308 to 63338, immediately preceding form_clash_title at 63340 even though the
 * title sorts after it.
 */
internal val Res.string.form_clash_text: StringResource by lazy {
      StringResource("string:form_clash_text", "form_clash_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63308, 31)
      ))
    }

internal val Res.string.form_clash_title: StringResource by lazy {
      StringResource("string:form_clash_title", "form_clash_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63340, 76)
      ))
    }

internal val Res.string.form_close: StringResource by lazy {
      StringResource("string:form_close", "form_close", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63417, 38)
      ))
    }

internal val Res.string.form_cover_all: StringResource by lazy {
      StringResource("string:form_cover_all", "form_cover_all", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63456, 38)
      ))
    }

internal val Res.string.form_cover_themes: StringResource by lazy {
      StringResource("string:form_cover_themes", "form_cover_themes", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63495, 57)
      ))
    }

/**
 * form_create_long occupies 63553 to 63616, so this shorter entry begins at 63618.
 */
internal val Res.string.form_create: StringResource by lazy {
      StringResource("string:form_create", "form_create", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63618, 39)
      ))
    }

internal val Res.string.form_create_long: StringResource by lazy {
      StringResource("string:form_create_long", "form_create_long", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63553, 64)
      ))
    }

internal val Res.string.form_creating: StringResource by lazy {
      StringResource("string:form_creating", "form_creating", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63658, 45)
      ))
    }

/**
 * Follows form_description_placeholder in the file: 63704 plus 148 ends at 63851, and this range
 * starts at 63853.
 */
internal val Res.string.form_description: StringResource by lazy {
      StringResource("string:form_description", "form_description", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63853, 48)
      ))
    }

internal val Res.string.form_description_placeholder: StringResource by lazy {
      StringResource("string:form_description_placeholder", "form_description_placeholder", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63704, 148)
      ))
    }

/**
 * Last of the discard group in the file, after form_discard_title (64319 plus 78 ends at 64396)
 * and starting at 64398.
 */
internal val Res.string.form_discard: StringResource by lazy {
      StringResource("string:form_discard", "form_discard", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64398, 64)
      ))
    }

/**
 * The discard keys are laid out as form_discard_edit_text at 63902, this entry at 63993,
 * form_discard_text_ios at 64051, form_discard_text at 64161, form_discard_title at 64319 and
 * form_discard at 64398.
 */
internal val Res.string.form_discard_edit: StringResource by lazy {
      StringResource("string:form_discard_edit", "form_discard_edit", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63993, 57)
      ))
    }

internal val Res.string.form_discard_edit_text: StringResource by lazy {
      StringResource("string:form_discard_edit_text", "form_discard_edit_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63902, 90)
      ))
    }

internal val Res.string.form_discard_text: StringResource by lazy {
      StringResource("string:form_discard_text", "form_discard_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64161, 157)
      ))
    }

/**
 * A platform-specific wording is a separate key rather than a qualifier: its item set is empty
 * like every other, so choosing between it and form_discard_text falls to the caller.
 */
internal val Res.string.form_discard_text_ios: StringResource by lazy {
      StringResource("string:form_discard_text_ios", "form_discard_text_ios", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64051, 109)
      ))
    }

internal val Res.string.form_discard_title: StringResource by lazy {
      StringResource("string:form_discard_title", "form_discard_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64319, 78)
      ))
    }

internal val Res.string.form_done: StringResource by lazy {
      StringResource("string:form_done", "form_done", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64463, 33)
      ))
    }

internal val Res.string.form_dress_code: StringResource by lazy {
      StringResource("string:form_dress_code", "form_dress_code", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64497, 47)
      ))
    }

internal val Res.string.form_edit_title: StringResource by lazy {
      StringResource("string:form_edit_title", "form_edit_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64545, 67)
      ))
    }

/**
 * Stored after form_end_remove (64769 plus 47 ends at 64815), at 64817 for 32 bytes.
 */
internal val Res.string.form_end: StringResource by lazy {
      StringResource("string:form_end", "form_end", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64817, 32)
      ))
    }

internal val Res.string.form_end_add: StringResource by lazy {
      StringResource("string:form_end_add", "form_end_add", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64613, 44)
      ))
    }

/**
 * The 110 byte range 64658 to 64767 sits between form_end_add and form_end_remove.
 */
internal val Res.string.form_end_error: StringResource by lazy {
      StringResource("string:form_end_error", "form_end_error", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64658, 110)
      ))
    }

internal val Res.string.form_end_remove: StringResource by lazy {
      StringResource("string:form_end_remove", "form_end_remove", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64769, 47)
      ))
    }

internal val Res.string.form_from_chat: StringResource by lazy {
      StringResource("string:form_from_chat", "form_from_chat", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64850, 106)
      ))
    }

/**
 * The guest entries appear off, on, then this one in the file: 64957 for 123 bytes, 65081 for 126
 * bytes, and 65208 for 43 bytes.
 */
internal val Res.string.form_guests: StringResource by lazy {
      StringResource("string:form_guests", "form_guests", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65208, 43)
      ))
    }

internal val Res.string.form_guests_off: StringResource by lazy {
      StringResource("string:form_guests_off", "form_guests_off", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64957, 123)
      ))
    }

internal val Res.string.form_guests_on: StringResource by lazy {
      StringResource("string:form_guests_on", "form_guests_on", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65081, 126)
      ))
    }

/**
 * Placed after its companion text: form_invite_only_text spans 65252 to 65404, and this entry
 * starts at 65406.
 */
internal val Res.string.form_invite_only: StringResource by lazy {
      StringResource("string:form_invite_only", "form_invite_only", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65406, 80)
      ))
    }

internal val Res.string.form_invite_only_text: StringResource by lazy {
      StringResource("string:form_invite_only_text", "form_invite_only_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65252, 153)
      ))
    }

internal val Res.string.form_keep_editing: StringResource by lazy {
      StringResource("string:form_keep_editing", "form_keep_editing", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65487, 53)
      ))
    }

internal val Res.string.form_leave: StringResource by lazy {
      StringResource("string:form_leave", "form_leave", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65541, 34)
      ))
    }

internal val Res.string.form_new_title: StringResource by lazy {
      StringResource("string:form_new_title", "form_new_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65576, 58)
      ))
    }

/**
 * The highest offset in this file: 65635 plus 63 ends at 65697.
 */
internal val Res.string.form_next_month: StringResource by lazy {
      StringResource("string:form_next_month", "form_next_month", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65635, 63)
      ))
    }

/**
 * The opt-in annotation means any call site must itself opt in to InternalResourceApi before it
 * can call this function.
 */
@InternalResourceApi
internal fun _collectCommonMainString6Resources(map: MutableMap<String, StringResource>) {
  // Reading each property here runs its lazy initializer, so after this call all one hundred
  // handles exist; MutableMap.put replaces any earlier value under the same key, so a duplicate
  // key elsewhere in the same map would silently win or lose depending on call order.
  map.put("event_weather_tomorrow", Res.string.event_weather_tomorrow)
  map.put("event_you", Res.string.event_you)
  map.put("events_answer", Res.string.events_answer)
  map.put("events_badge_cancelled", Res.string.events_badge_cancelled)
  map.put("events_badge_going", Res.string.events_badge_going)
  map.put("events_badge_pending", Res.string.events_badge_pending)
  map.put("events_cancelled_note", Res.string.events_cancelled_note)
  map.put("events_deleted_user", Res.string.events_deleted_user)
  map.put("events_friends_intro", Res.string.events_friends_intro)
  map.put("events_friends_quiet_text", Res.string.events_friends_quiet_text)
  map.put("events_friends_quiet_title", Res.string.events_friends_quiet_title)
  map.put("events_group_later", Res.string.events_group_later)
  map.put("events_group_no_date", Res.string.events_group_no_date)
  map.put("events_group_today", Res.string.events_group_today)
  map.put("events_group_tomorrow", Res.string.events_group_tomorrow)
  map.put("events_group_week", Res.string.events_group_week)
  map.put("events_invites", Res.string.events_invites)
  map.put("events_join", Res.string.events_join)
  map.put("events_join_declined", Res.string.events_join_declined)
  map.put("events_join_sent", Res.string.events_join_sent)
  map.put("events_join_sent_toast", Res.string.events_join_sent_toast)
  map.put("events_live", Res.string.events_live)
  map.put("events_loading", Res.string.events_loading)
  map.put("events_loading_more", Res.string.events_loading_more)
  map.put("events_month_unknown", Res.string.events_month_unknown)
  map.put("events_more_failed", Res.string.events_more_failed)
  map.put("events_no_date", Res.string.events_no_date)
  map.put("events_no_date_badge", Res.string.events_no_date_badge)
  map.put("events_no_friends_text", Res.string.events_no_friends_text)
  map.put("events_no_friends_title", Res.string.events_no_friends_title)
  map.put("events_no_place", Res.string.events_no_place)
  map.put("events_past_empty_text", Res.string.events_past_empty_text)
  map.put("events_past_empty_title", Res.string.events_past_empty_title)
  map.put("events_pending", Res.string.events_pending)
  map.put("events_photos", Res.string.events_photos)
  map.put("events_place_voting", Res.string.events_place_voting)
  map.put("events_rsvp_go", Res.string.events_rsvp_go)
  map.put("events_rsvp_group", Res.string.events_rsvp_group)
  map.put("events_rsvp_group_for", Res.string.events_rsvp_group_for)
  map.put("events_rsvp_maybe", Res.string.events_rsvp_maybe)
  map.put("events_rsvp_maybe_short", Res.string.events_rsvp_maybe_short)
  map.put("events_rsvp_no", Res.string.events_rsvp_no)
  map.put("events_search", Res.string.events_search)
  map.put("events_search_clear", Res.string.events_search_clear)
  map.put("events_search_empty_text", Res.string.events_search_empty_text)
  map.put("events_search_empty_title", Res.string.events_search_empty_title)
  map.put("events_search_hint", Res.string.events_search_hint)
  map.put("events_tab_friends", Res.string.events_tab_friends)
  map.put("events_tab_past", Res.string.events_tab_past)
  map.put("events_tab_upcoming", Res.string.events_tab_upcoming)
  map.put("events_tabs", Res.string.events_tabs)
  map.put("events_tag_open", Res.string.events_tag_open)
  map.put("events_tag_owner", Res.string.events_tag_owner)
  map.put("events_tag_repeating", Res.string.events_tag_repeating)
  map.put("events_time_at", Res.string.events_time_at)
  map.put("events_today", Res.string.events_today)
  map.put("events_tomorrow", Res.string.events_tomorrow)
  map.put("events_unread", Res.string.events_unread)
  map.put("events_went_many", Res.string.events_went_many)
  map.put("events_went_more", Res.string.events_went_more)
  map.put("fav_add", Res.string.fav_add)
  map.put("fav_remove", Res.string.fav_remove)
  map.put("form_cancel_event", Res.string.form_cancel_event)
  map.put("form_checklist", Res.string.form_checklist)
  map.put("form_checklist_add", Res.string.form_checklist_add)
  map.put("form_checklist_hint", Res.string.form_checklist_hint)
  map.put("form_checklist_own", Res.string.form_checklist_own)
  map.put("form_clash_text", Res.string.form_clash_text)
  map.put("form_clash_title", Res.string.form_clash_title)
  map.put("form_close", Res.string.form_close)
  map.put("form_cover_all", Res.string.form_cover_all)
  map.put("form_cover_themes", Res.string.form_cover_themes)
  map.put("form_create", Res.string.form_create)
  map.put("form_create_long", Res.string.form_create_long)
  map.put("form_creating", Res.string.form_creating)
  map.put("form_description", Res.string.form_description)
  map.put("form_description_placeholder", Res.string.form_description_placeholder)
  map.put("form_discard", Res.string.form_discard)
  map.put("form_discard_edit", Res.string.form_discard_edit)
  map.put("form_discard_edit_text", Res.string.form_discard_edit_text)
  map.put("form_discard_text", Res.string.form_discard_text)
  map.put("form_discard_text_ios", Res.string.form_discard_text_ios)
  map.put("form_discard_title", Res.string.form_discard_title)
  map.put("form_done", Res.string.form_done)
  map.put("form_dress_code", Res.string.form_dress_code)
  map.put("form_edit_title", Res.string.form_edit_title)
  map.put("form_end", Res.string.form_end)
  map.put("form_end_add", Res.string.form_end_add)
  map.put("form_end_error", Res.string.form_end_error)
  map.put("form_end_remove", Res.string.form_end_remove)
  map.put("form_from_chat", Res.string.form_from_chat)
  map.put("form_guests", Res.string.form_guests)
  map.put("form_guests_off", Res.string.form_guests_off)
  map.put("form_guests_on", Res.string.form_guests_on)
  map.put("form_invite_only", Res.string.form_invite_only)
  map.put("form_invite_only_text", Res.string.form_invite_only_text)
  map.put("form_keep_editing", Res.string.form_keep_editing)
  map.put("form_leave", Res.string.form_leave)
  map.put("form_new_title", Res.string.form_new_title)
  // The map keys match the property names exactly, so a key added above needs a matching put here,
  // or lookup by name will not find it even though the property works.
  map.put("form_next_month", Res.string.form_next_month)
}
