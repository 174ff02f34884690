/*
 * Declares string resource handles that each point to a byte range inside one shared strings file,
 * plus a function that registers them all by key. Each extension property on Res.string builds a
 * StringResource on first read. That StringResource holds a single ResourceItem naming the .cvr
 * file under the MD prefix, with a byte offset and a byte length inside it, and the library reads
 * exactly that range when the text is resolved. Each item has an empty qualifier set and is the
 * only item in its set, so the same range serves every locale and configuration.
 * _collectCommonMainString10Resources reads every property, which forces all of them to be built,
 * and copies them into a caller-owned map keyed by resource name.
 */
package cyrorio.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix shared by every ResourceItem below; the template at each use appends
 * values/strings.commonMain.cvr with no separator, so this value must keep its trailing slash and
 * changing it moves every entry at once.
 */
@OptIn(InternalResourceApi::class)
private const val MD: String = "composeResources/cyrorio.shared.generated.resources/"

/**
 * Every property follows this pattern: the lazy block runs on the first read and later reads
 * return the same instance; Kotlin's default lazy mode is synchronized, so concurrent first reads
 * still build only one object.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.places_add: StringResource by lazy {
      // The first argument is the id, the key with a string: prefix, and the second is the plain
      // key that the collect function below also uses; keep property name, id, key and map key
      // identical when renaming. Offset 90458 with length 54 covers bytes 90458 through 90511.
      StringResource("string:places_add", "places_add", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 90458, 54),
  ))
}

/**
 * Byte ranges follow the order of the strings file, not key order: places_empty_text at 90513
 * comes before places_empty at 90631, so neighbouring properties need not hold neighbouring
 * offsets.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.places_empty: StringResource by lazy {
      // Worked check: 90513 + 117 = 90630, and this range starts at 90631, so consecutive ranges
      // sit one byte apart; changing one stored string's length shifts every later offset, and
      // each ResourceItem must then still match the file.
      StringResource("string:places_empty", "places_empty", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 90631, 72),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.places_empty_text: StringResource by lazy {
      // Stored directly after places_add, whose range ends at byte 90511, leaving byte 90512
      // between them.
      StringResource("string:places_empty_text", "places_empty_text", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 90513, 117),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.places_search: StringResource by lazy {
      // 90631 + 72 = 90703, so this 69-byte range starts one byte later at 90704 and ends at byte
      // 90772.
      StringResource("string:places_search", "places_search", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 90704, 69),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.places_tab_all: StringResource by lazy {
      // At 30 bytes, this is one of the shortest ranges here; the length counts bytes in the file,
      // which need not equal the length of the displayed text.
      StringResource("string:places_tab_all", "places_tab_all", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 90774, 30),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_add_date: StringResource by lazy {
      // Follows places_tab_all: 90774 + 30 = 90804, one byte before this offset of 90805.
      StringResource("string:poll_add_date", "poll_add_date", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 90805, 57),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_choose: StringResource by lazy {
      // Range 90863 through 90933, directly after poll_add_date ends at 90861.
      StringResource("string:poll_choose", "poll_choose", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 90863, 71),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_date_exists: StringResource by lazy {
      // 108 bytes starting at 90935; the next stored range, poll_dates_close_hint, begins at 90935
      // + 108 + 1 = 91044.
      StringResource("string:poll_date_exists", "poll_date_exists", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 90935, 108),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_dates_close_hint: StringResource by lazy {
      // One of the longer ranges at 189 bytes, covering 91044 through 91232.
      StringResource("string:poll_dates_close_hint", "poll_dates_close_hint", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 91044, 189),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_dates_label: StringResource by lazy {
      // Ends at byte 91289; the next range in the file is poll_dates_time_hint at 91291, not
      // poll_dates_time, which sorts earlier by key.
      StringResource("string:poll_dates_label", "poll_dates_label", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 91234, 56),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_dates_time: StringResource by lazy {
      // Sorts first among the poll_dates_time keys but is stored last of them:
      // poll_dates_time_none ends at 91459 (91404 + 56 = 91460 exclusive), and this range starts
      // at 91461.
      StringResource("string:poll_dates_time", "poll_dates_time", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 91461, 67),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_dates_time_hint: StringResource by lazy {
      // Stored before poll_dates_time even though its key sorts after it; 91291 + 112 = 91403, one
      // byte before poll_dates_time_none at 91404.
      StringResource("string:poll_dates_time_hint", "poll_dates_time_hint", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 91291, 112),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_dates_time_none: StringResource by lazy {
      // Sits between the _hint and plain poll_dates_time ranges in the file, so the three siblings
      // are not laid out in key order.
      StringResource("string:poll_dates_time_none", "poll_dates_time_none", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 91404, 56),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_new_add_option: StringResource by lazy {
      // 47 bytes from 91529; poll_dates_time ends at 91527, keeping the one-byte spacing.
      StringResource("string:poll_new_add_option", "poll_new_add_option", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 91529, 47),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_new_create: StringResource by lazy {
      // 91577 + 75 = 91652, and the next stored range is poll_new_dates_hint at 91653, ahead of
      // poll_new_dates.
      StringResource("string:poll_new_create", "poll_new_create", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 91577, 75),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_new_dates: StringResource by lazy {
      // Same layout as poll_dates_time: the shorter key is stored after its _hint sibling, which
      // ends at 91823 (91653 + 171 = 91824 exclusive).
      StringResource("string:poll_new_dates", "poll_new_dates", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 91825, 34),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_new_dates_hint: StringResource by lazy {
      // 171 bytes, from 91653 through 91823.
      StringResource("string:poll_new_dates_hint", "poll_new_dates_hint", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 91653, 171),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_new_multiple: StringResource by lazy {
      // Range 91860 through 91944, right after poll_new_dates ends at 91858.
      StringResource("string:poll_new_multiple", "poll_new_multiple", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 91860, 85),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_new_option_hint: StringResource by lazy {
      // Here file order and key order agree: this range at 91946 precedes poll_new_options at
      // 92003 (91946 + 56 + 1).
      StringResource("string:poll_new_option_hint", "poll_new_option_hint", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 91946, 56),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_new_options: StringResource by lazy {
      StringResource("string:poll_new_options", "poll_new_options", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 92003, 48),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_new_place: StringResource by lazy {
      // 92052 + 38 = 92090, and the next stored range is poll_new_question_hint at 92091, before
      // poll_new_question.
      StringResource("string:poll_new_place", "poll_new_place", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 92052, 38),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_new_question: StringResource by lazy {
      // Stored after its _hint sibling, which covers 92091 through 92168, so this range starts at
      // 92170.
      StringResource("string:poll_new_question", "poll_new_question", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 92170, 41),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_new_question_hint: StringResource by lazy {
      // 78 bytes; appears above poll_new_question in key order yet its bytes come first in the
      // file too.
      StringResource("string:poll_new_question_hint", "poll_new_question_hint", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 92091, 78),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_new_remove_option: StringResource by lazy {
      // Range 92212 through 92277, directly after poll_new_question ends at 92210.
      StringResource("string:poll_new_remove_option", "poll_new_remove_option", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 92212, 66),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_new_suggestions: StringResource by lazy {
      // Exactly 100 bytes, 92279 through 92378.
      StringResource("string:poll_new_suggestions", "poll_new_suggestions", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 92279, 100),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_new_text: StringResource by lazy {
      StringResource("string:poll_new_text", "poll_new_text", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 92380, 37),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_new_title: StringResource by lazy {
      StringResource("string:poll_new_title", "poll_new_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 92418, 66),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_no_votes: StringResource by lazy {
      // 149 bytes from 92485; the file order resumes matching key order through the poll_none and
      // poll_option entries that follow.
      StringResource("string:poll_no_votes", "poll_no_votes", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 92485, 149),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_none_guest: StringResource by lazy {
      StringResource("string:poll_none_guest", "poll_none_guest", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 92635, 99),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_none_owner: StringResource by lazy {
      // 191 bytes, 92735 through 92925, among the largest ranges declared here.
      StringResource("string:poll_none_owner", "poll_none_owner", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 92735, 191),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_option_votes: StringResource by lazy {
      // Starts at 92927, one byte after poll_none_owner's last byte at 92925.
      StringResource("string:poll_option_votes", "poll_option_votes", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 92927, 61),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_pick_cancel: StringResource by lazy {
      StringResource("string:poll_pick_cancel", "poll_pick_cancel", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 92989, 40),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_pick_confirm: StringResource by lazy {
      StringResource("string:poll_pick_confirm", "poll_pick_confirm", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 93030, 45),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_pick_text: StringResource by lazy {
      // 206 bytes from 93076, second only to ready_text in length among these ranges.
      StringResource("string:poll_pick_text", "poll_pick_text", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 93076, 206),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_pick_title: StringResource by lazy {
      // 93076 + 206 = 93282, so this range begins at 93283 and ends at 93345.
      StringResource("string:poll_pick_title", "poll_pick_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 93283, 63),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_places_close_hint: StringResource by lazy {
      // 194 bytes from 93347 through 93540.
      StringResource("string:poll_places_close_hint", "poll_places_close_hint", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 93347, 194),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_places_label: StringResource by lazy {
      // 61 bytes from 93542, directly after poll_places_close_hint.
      StringResource("string:poll_places_label", "poll_places_label", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 93542, 61),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_remove_option_confirm: StringResource by lazy {
      // Range 93604 through 93653; the four poll_remove_option entries are stored in key order.
      StringResource("string:poll_remove_option_confirm", "poll_remove_option_confirm", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 93604, 50),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_remove_option_keep: StringResource by lazy {
      StringResource("string:poll_remove_option_keep", "poll_remove_option_keep", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 93655, 55),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_remove_option_text: StringResource by lazy {
      // 167 bytes from 93711; 93711 + 167 = 93878, one byte before poll_remove_option_title at
      // 93879.
      StringResource("string:poll_remove_option_text", "poll_remove_option_text", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 93711, 167),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_remove_option_title: StringResource by lazy {
      StringResource("string:poll_remove_option_title", "poll_remove_option_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 93879, 72),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_results_empty_text: StringResource by lazy {
      // 163 bytes from 93952, stored before poll_results_empty_title at 94116 (93952 + 163 + 1).
      StringResource("string:poll_results_empty_text", "poll_results_empty_text", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 93952, 163),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_results_empty_title: StringResource by lazy {
      StringResource("string:poll_results_empty_title", "poll_results_empty_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 94116, 92),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_results_link: StringResource by lazy {
      // Stored after its _label sibling even though it sorts first: 94209 + 91 = 94300 exclusive,
      // so this range starts at 94301.
      StringResource("string:poll_results_link", "poll_results_link", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 94301, 57),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_results_link_label: StringResource by lazy {
      // Range 94209 through 94299, placed in the file ahead of poll_results_link.
      StringResource("string:poll_results_link_label", "poll_results_link_label", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 94209, 91),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_results_mine: StringResource by lazy {
      StringResource("string:poll_results_mine", "poll_results_mine", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 94359, 53),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_results_nobody: StringResource by lazy {
      // 94359 + 53 = 94412 exclusive, so this 67-byte range starts at 94413.
      StringResource("string:poll_results_nobody", "poll_results_nobody", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 94413, 67),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_results_not_voted: StringResource by lazy {
      StringResource("string:poll_results_not_voted", "poll_results_not_voted", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 94481, 74),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_results_note: StringResource by lazy {
      // 117 bytes from 94556 through 94672.
      StringResource("string:poll_results_note", "poll_results_note", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 94556, 117),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_results_section: StringResource by lazy {
      StringResource("string:poll_results_section", "poll_results_section", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 94674, 64),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_results_show_all: StringResource by lazy {
      // 73 bytes from 94739, ending at 94811 just before poll_results_sub_closed_multiple at
      // 94813.
      StringResource("string:poll_results_show_all", "poll_results_show_all", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 94739, 73),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_results_sub_closed_multiple: StringResource by lazy {
      // 120 bytes, 94813 through 94932; the closed variants are stored before the open ones,
      // matching key order.
      StringResource("string:poll_results_sub_closed_multiple", "poll_results_sub_closed_multiple", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 94813, 120),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_results_sub_closed_single: StringResource by lazy {
      StringResource("string:poll_results_sub_closed_single", "poll_results_sub_closed_single", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 94934, 98),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_results_sub_multiple: StringResource by lazy {
      StringResource("string:poll_results_sub_multiple", "poll_results_sub_multiple", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 95033, 89),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_results_sub_single: StringResource by lazy {
      // 95033 + 89 = 95122 exclusive, so this range starts at 95123 and ends at 95189.
      StringResource("string:poll_results_sub_single", "poll_results_sub_single", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 95123, 67),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_results_unvote: StringResource by lazy {
      StringResource("string:poll_results_unvote", "poll_results_unvote", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 95191, 59),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_results_vote: StringResource by lazy {
      // Range 95251 through 95311, after poll_results_unvote ends at 95249.
      StringResource("string:poll_results_vote", "poll_results_vote", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 95251, 61),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_results_winner: StringResource by lazy {
      StringResource("string:poll_results_winner", "poll_results_winner", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 95313, 39),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_results_you: StringResource by lazy {
      // 32 bytes from 95353, one of the shortest ranges declared here.
      StringResource("string:poll_results_you", "poll_results_you", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 95353, 32),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_start: StringResource by lazy {
      StringResource("string:poll_start", "poll_start", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 95386, 58),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_tag: StringResource by lazy {
      // Stored after poll_tag_closed, which covers 95445 through 95487, so this 28-byte range
      // starts at 95489.
      StringResource("string:poll_tag", "poll_tag", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 95489, 28),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_tag_closed: StringResource by lazy {
      // 43 bytes from 95445, placed in the file before poll_tag despite sorting after it.
      StringResource("string:poll_tag_closed", "poll_tag_closed", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 95445, 43),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.poll_title: StringResource by lazy {
      // 95489 + 28 = 95517 exclusive, so this range begins at 95518.
      StringResource("string:poll_title", "poll_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 95518, 34),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.polls_add_option: StringResource by lazy {
      StringResource("string:polls_add_option", "polls_add_option", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 95553, 68),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.polls_close: StringResource by lazy {
      // Range 95622 through 95692; the polls entries keep key order in the file.
      StringResource("string:polls_close", "polls_close", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 95622, 71),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.polls_create: StringResource by lazy {
      StringResource("string:polls_create", "polls_create", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 95694, 40),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.polls_date_question: StringResource by lazy {
      StringResource("string:polls_date_question", "polls_date_question", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 95735, 43),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.polls_delete: StringResource by lazy {
      StringResource("string:polls_delete", "polls_delete", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 95779, 72),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.polls_empty: StringResource by lazy {
      // 135 bytes from 95852 through 95986.
      StringResource("string:polls_empty", "polls_empty", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 95852, 135),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.polls_menu_a11y: StringResource by lazy {
      // 95852 + 135 = 95987 exclusive, so this 83-byte range starts at 95988.
      StringResource("string:polls_menu_a11y", "polls_menu_a11y", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 95988, 83),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.polls_option_hint: StringResource by lazy {
      StringResource("string:polls_option_hint", "polls_option_hint", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 96072, 57),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.polls_place_question: StringResource by lazy {
      StringResource("string:polls_place_question", "polls_place_question", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 96130, 40),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.polls_result: StringResource by lazy {
      StringResource("string:polls_result", "polls_result", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 96171, 40),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.polls_tag_multiple: StringResource by lazy {
      // 50 bytes from 96212; polls_tag_single follows at 96212 + 50 + 1 = 96263.
      StringResource("string:polls_tag_multiple", "polls_tag_multiple", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 96212, 50),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.polls_tag_single: StringResource by lazy {
      StringResource("string:polls_tag_single", "polls_tag_single", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 96263, 52),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.polls_title: StringResource by lazy {
      StringResource("string:polls_title", "polls_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 96316, 51),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.privacy_link: StringResource by lazy {
      // 92 bytes from 96368, directly after polls_title ends at 96366.
      StringResource("string:privacy_link", "privacy_link", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 96368, 92),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.push_action_failed: StringResource by lazy {
      // 106 bytes, 96461 through 96566; the next stored range is push_action_reply_hint at 96568,
      // ahead of push_action_reply.
      StringResource("string:push_action_failed", "push_action_failed", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 96461, 106),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.push_action_reply: StringResource by lazy {
      // Stored after its _hint sibling: 96568 + 54 = 96622 exclusive, so this range starts at
      // 96623.
      StringResource("string:push_action_reply", "push_action_reply", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 96623, 49),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.push_action_reply_hint: StringResource by lazy {
      // Range 96568 through 96621, placed in the file before push_action_reply although it sorts
      // after it.
      StringResource("string:push_action_reply_hint", "push_action_reply_hint", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 96568, 54),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.push_action_send: StringResource by lazy {
      StringResource("string:push_action_send", "push_action_send", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 96673, 48),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.push_me: StringResource by lazy {
      // At 23 bytes this is the shortest range declared here, 96722 through 96744.
      StringResource("string:push_me", "push_me", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 96722, 23),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.push_reply_sent: StringResource by lazy {
      StringResource("string:push_reply_sent", "push_reply_sent", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 96746, 63),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.push_way_on_way: StringResource by lazy {
      // 96746 + 63 = 96809 exclusive, so this range starts at 96810.
      StringResource("string:push_way_on_way", "push_way_on_way", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 96810, 43),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.push_way_there: StringResource by lazy {
      StringResource("string:push_way_there", "push_way_there", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 96854, 46),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.rate_edit: StringResource by lazy {
      StringResource("string:rate_edit", "rate_edit", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 96901, 53),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.rate_hint: StringResource by lazy {
      // 101 bytes from 96955 through 97055.
      StringResource("string:rate_hint", "rate_hint", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 96955, 101),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.rate_question: StringResource by lazy {
      StringResource("string:rate_question", "rate_question", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 97057, 49),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.rate_star: StringResource by lazy {
      StringResource("string:rate_star", "rate_star", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 97107, 33),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.rate_visible: StringResource by lazy {
      // 120 bytes from 97141; rate_yours follows at 97141 + 120 + 1 = 97262.
      StringResource("string:rate_visible", "rate_visible", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 97141, 120),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.rate_yours: StringResource by lazy {
      StringResource("string:rate_yours", "rate_yours", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 97262, 46),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.ready_copied: StringResource by lazy {
      // Range 97309 through 97376, after rate_yours ends at 97307.
      StringResource("string:ready_copied", "ready_copied", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 97309, 68),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.ready_copy: StringResource by lazy {
      StringResource("string:ready_copy", "ready_copy", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 97378, 46),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.ready_invite: StringResource by lazy {
      StringResource("string:ready_invite", "ready_invite", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 97425, 56),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.ready_link: StringResource by lazy {
      // Stored after ready_link_failed: 97482 + 69 = 97551 exclusive, so this range starts at
      // 97552.
      StringResource("string:ready_link", "ready_link", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 97552, 34),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.ready_link_failed: StringResource by lazy {
      // 69 bytes from 97482, placed in the file ahead of ready_link although it sorts after it.
      StringResource("string:ready_link_failed", "ready_link_failed", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 97482, 69),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.ready_open_event: StringResource by lazy {
      StringResource("string:ready_open_event", "ready_open_event", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 97587, 64),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.ready_share_text: StringResource by lazy {
      StringResource("string:ready_share_text", "ready_share_text", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 97652, 44),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.ready_text: StringResource by lazy {
      // The longest range here at 230 bytes, 97697 through 97926.
      StringResource("string:ready_text", "ready_text", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 97697, 230),
  ))
}

@OptIn(InternalResourceApi::class)
public val Res.string.ready_title: StringResource by lazy {
      // 97697 + 230 = 97927 exclusive, so this range starts at 97928 and its last byte, 97982, is
      // the highest referenced by these properties.
      StringResource("string:ready_title", "ready_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 97928, 55),
  ))
}

/**
 * Marked with the opt-in marker itself rather than opting in, so callers must opt in to
 * InternalResourceApi. Puts one entry per property above into the supplied map, keyed by the plain
 * key each StringResource receives as its second argument; reading each Res.string property runs
 * its lazy initializer if it has not yet run. put replaces any value already stored under the same
 * key, and entries under other keys are left alone. Nothing is returned.
 */
@InternalResourceApi
internal fun _collectCommonMainString10Resources(map: MutableMap<String, StringResource>) {
  // Keys are inserted in sorted order, but whether the map keeps that order depends on the
  // MutableMap implementation the caller passes.
  map.put("places_add", Res.string.places_add)
  map.put("places_empty", Res.string.places_empty)
  map.put("places_empty_text", Res.string.places_empty_text)
  map.put("places_search", Res.string.places_search)
  map.put("places_tab_all", Res.string.places_tab_all)
  map.put("poll_add_date", Res.string.poll_add_date)
  map.put("poll_choose", Res.string.poll_choose)
  map.put("poll_date_exists", Res.string.poll_date_exists)
  map.put("poll_dates_close_hint", Res.string.poll_dates_close_hint)
  map.put("poll_dates_label", Res.string.poll_dates_label)
  map.put("poll_dates_time", Res.string.poll_dates_time)
  map.put("poll_dates_time_hint", Res.string.poll_dates_time_hint)
  map.put("poll_dates_time_none", Res.string.poll_dates_time_none)
  map.put("poll_new_add_option", Res.string.poll_new_add_option)
  map.put("poll_new_create", Res.string.poll_new_create)
  // Registered before poll_new_dates_hint even though its bytes come after them in the file;
  // registration order has no link to offsets.
  map.put("poll_new_dates", Res.string.poll_new_dates)
  map.put("poll_new_dates_hint", Res.string.poll_new_dates_hint)
  map.put("poll_new_multiple", Res.string.poll_new_multiple)
  map.put("poll_new_option_hint", Res.string.poll_new_option_hint)
  map.put("poll_new_options", Res.string.poll_new_options)
  map.put("poll_new_place", Res.string.poll_new_place)
  map.put("poll_new_question", Res.string.poll_new_question)
  map.put("poll_new_question_hint", Res.string.poll_new_question_hint)
  map.put("poll_new_remove_option", Res.string.poll_new_remove_option)
  map.put("poll_new_suggestions", Res.string.poll_new_suggestions)
  map.put("poll_new_text", Res.string.poll_new_text)
  map.put("poll_new_title", Res.string.poll_new_title)
  map.put("poll_no_votes", Res.string.poll_no_votes)
  map.put("poll_none_guest", Res.string.poll_none_guest)
  map.put("poll_none_owner", Res.string.poll_none_owner)
  map.put("poll_option_votes", Res.string.poll_option_votes)
  map.put("poll_pick_cancel", Res.string.poll_pick_cancel)
  map.put("poll_pick_confirm", Res.string.poll_pick_confirm)
  map.put("poll_pick_text", Res.string.poll_pick_text)
  map.put("poll_pick_title", Res.string.poll_pick_title)
  map.put("poll_places_close_hint", Res.string.poll_places_close_hint)
  map.put("poll_places_label", Res.string.poll_places_label)
  map.put("poll_remove_option_confirm", Res.string.poll_remove_option_confirm)
  map.put("poll_remove_option_keep", Res.string.poll_remove_option_keep)
  map.put("poll_remove_option_text", Res.string.poll_remove_option_text)
  map.put("poll_remove_option_title", Res.string.poll_remove_option_title)
  map.put("poll_results_empty_text", Res.string.poll_results_empty_text)
  map.put("poll_results_empty_title", Res.string.poll_results_empty_title)
  // Each string key here must match the second StringResource argument exactly, or a lookup by
  // this key and the resource's own key will disagree.
  map.put("poll_results_link", Res.string.poll_results_link)
  map.put("poll_results_link_label", Res.string.poll_results_link_label)
  map.put("poll_results_mine", Res.string.poll_results_mine)
  map.put("poll_results_nobody", Res.string.poll_results_nobody)
  map.put("poll_results_not_voted", Res.string.poll_results_not_voted)
  map.put("poll_results_note", Res.string.poll_results_note)
  map.put("poll_results_section", Res.string.poll_results_section)
  map.put("poll_results_show_all", Res.string.poll_results_show_all)
  map.put("poll_results_sub_closed_multiple", Res.string.poll_results_sub_closed_multiple)
  map.put("poll_results_sub_closed_single", Res.string.poll_results_sub_closed_single)
  map.put("poll_results_sub_multiple", Res.string.poll_results_sub_multiple)
  map.put("poll_results_sub_single", Res.string.poll_results_sub_single)
  map.put("poll_results_unvote", Res.string.poll_results_unvote)
  map.put("poll_results_vote", Res.string.poll_results_vote)
  map.put("poll_results_winner", Res.string.poll_results_winner)
  map.put("poll_results_you", Res.string.poll_results_you)
  map.put("poll_start", Res.string.poll_start)
  // poll_tag is put before poll_tag_closed although poll_tag_closed's bytes come first; the map
  // holds objects, not offsets.
  map.put("poll_tag", Res.string.poll_tag)
  map.put("poll_tag_closed", Res.string.poll_tag_closed)
  map.put("poll_title", Res.string.poll_title)
  map.put("polls_add_option", Res.string.polls_add_option)
  map.put("polls_close", Res.string.polls_close)
  map.put("polls_create", Res.string.polls_create)
  map.put("polls_date_question", Res.string.polls_date_question)
  map.put("polls_delete", Res.string.polls_delete)
  map.put("polls_empty", Res.string.polls_empty)
  map.put("polls_menu_a11y", Res.string.polls_menu_a11y)
  map.put("polls_option_hint", Res.string.polls_option_hint)
  map.put("polls_place_question", Res.string.polls_place_question)
  map.put("polls_result", Res.string.polls_result)
  map.put("polls_tag_multiple", Res.string.polls_tag_multiple)
  map.put("polls_tag_single", Res.string.polls_tag_single)
  map.put("polls_title", Res.string.polls_title)
  map.put("privacy_link", Res.string.privacy_link)
  map.put("push_action_failed", Res.string.push_action_failed)
  map.put("push_action_reply", Res.string.push_action_reply)
  map.put("push_action_reply_hint", Res.string.push_action_reply_hint)
  map.put("push_action_send", Res.string.push_action_send)
  // A put for the same key twice would leave only the later object, so every key added here has to
  // be distinct.
  map.put("push_me", Res.string.push_me)
  map.put("push_reply_sent", Res.string.push_reply_sent)
  map.put("push_way_on_way", Res.string.push_way_on_way)
  map.put("push_way_there", Res.string.push_way_there)
  map.put("rate_edit", Res.string.rate_edit)
  map.put("rate_hint", Res.string.rate_hint)
  map.put("rate_question", Res.string.rate_question)
  map.put("rate_star", Res.string.rate_star)
  map.put("rate_visible", Res.string.rate_visible)
  map.put("rate_yours", Res.string.rate_yours)
  map.put("ready_copied", Res.string.ready_copied)
  map.put("ready_copy", Res.string.ready_copy)
  map.put("ready_invite", Res.string.ready_invite)
  map.put("ready_link", Res.string.ready_link)
  map.put("ready_link_failed", Res.string.ready_link_failed)
  map.put("ready_open_event", Res.string.ready_open_event)
  map.put("ready_share_text", Res.string.ready_share_text)
  map.put("ready_text", Res.string.ready_text)
  // A property added above needs a matching put here, otherwise it cannot be found by key through
  // the map this function fills.
  map.put("ready_title", Res.string.ready_title)
}
