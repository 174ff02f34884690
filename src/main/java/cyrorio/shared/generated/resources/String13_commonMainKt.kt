/*
 * Declares one hundred string resources as lazily built extension properties on Res.string, plus a
 * function that copies all of them into a caller's map by key. Each property points at one byte
 * range of a single file under the MD prefix. The offset and size tell the resource library which
 * bytes of that file hold the text. A property builds its StringResource only on first read, and
 * the registration function reads every property, so calling it creates all hundred instances at
 * once. Keys, ids, map entries and byte ranges must stay in step with each other and with the
 * file's actual layout.
 */
package cyrorio.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Shared folder prefix for every path in this file. Each ResourceItem below appends
 * "values/strings.commonMain.cvr" to it, so all one hundred entries name the same file. Changing
 * this constant moves every lookup at once. A single entry pointing at another file would need its
 * own literal path instead of this prefix.
 */
private const val MD: String = "composeResources/cyrorio.shared.generated.resources/"

/**
 * StringResource takes three values: an id with a "string:" prefix, a bare key, and a set of
 * ResourceItem variants. The one variant here has an empty qualifier set, so it is the only and
 * default choice whatever the locale or theme. Its byte range starts at offset 113455 and is 138
 * bytes long, which is offsets 113455 to 113592 inclusive. Adding a locale-specific translation
 * means adding a second ResourceItem with qualifiers, not replacing this one.
 */
val Res.string.strip_hint_far: StringResource
  by lazy { StringResource("string:strip_hint_far", "strip_hint_far", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 113455, 138),
    )) }

/**
 * Byte ranges in the file sit one byte apart. The previous range ends before 113455 + 138 =
 * 113593, and this one starts at 113594. Its 160 bytes end before 113754, and the next entry
 * starts at 113755. A hand edit must keep this spacing consistent with what the file really
 * contains.
 */
val Res.string.strip_hint_limit: StringResource
  by lazy { StringResource("string:strip_hint_limit", "strip_hint_limit", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 113594, 160),
    )) }

/**
 * The 175-byte range ends before 113930, but the next offset in the file is 113931, which belongs
 * to strip_other_label below, not strip_other. Declaration order therefore does not follow offset
 * order.
 */
val Res.string.strip_hint_none: StringResource
  by lazy { StringResource("string:strip_hint_none", "strip_hint_none", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 113755, 175),
    )) }

/**
 * This offset follows the range of strip_other_label (113931 + 105 = 114036, then one byte, then
 * 114037), even though strip_other is declared first. Declarations are sorted by key, while the
 * file is laid out in its own order. Never infer an offset from the neighbouring declaration.
 */
val Res.string.strip_other: StringResource
  by lazy { StringResource("string:strip_other", "strip_other", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 114037, 47),
    )) }

/**
 * This range covers 113931 to 114035 and sits between strip_hint_none and strip_other in the file.
 * Resizing it would shift strip_other and everything after it, not the property declared just
 * above it.
 */
val Res.string.strip_other_label: StringResource
  by lazy { StringResource("string:strip_other_label", "strip_other_label", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 113931, 105),
    )) }

/**
 * At 27 bytes this is one of the shortest ranges in the file. Sizes count encoded bytes, not
 * characters, so a byte length cannot be read as the length of the displayed text.
 */
val Res.string.strip_today: StringResource
  by lazy { StringResource("string:strip_today", "strip_today", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 114085, 27),
    )) }

/**
 * 114113 + 34 = 114147, and support_counter starts at 114148. Any change to the length of this
 * text would shift the offset of every later entry in the file.
 */
val Res.string.strip_tomorrow: StringResource
  by lazy { StringResource("string:strip_tomorrow", "strip_tomorrow", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 114113, 34),
    )) }

val Res.string.support_counter: StringResource
  by lazy { StringResource("string:support_counter", "support_counter", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 114148, 39),
    )) }

/**
 * At 219 bytes this range is among the largest here, along with support_sent_text (229) and
 * vote_hint (233). The size is the only bound the library has on how much it reads, so it must
 * match the file exactly. A larger value would take in bytes from the next entry, and a smaller
 * one would cut the text short.
 */
val Res.string.support_device_hint: StringResource
  by lazy { StringResource("string:support_device_hint", "support_device_hint", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 114188, 219),
    )) }

val Res.string.support_done: StringResource
  by lazy { StringResource("string:support_done", "support_done", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 114408, 36),
    )) }

val Res.string.support_kind_bug: StringResource
  by lazy { StringResource("string:support_kind_bug", "support_kind_bug", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 114445, 64),
    )) }

val Res.string.support_kind_idea: StringResource
  by lazy { StringResource("string:support_kind_idea", "support_kind_idea", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 114510, 49),
    )) }

val Res.string.support_kind_label: StringResource
  by lazy { StringResource("string:support_kind_label", "support_kind_label", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 114560, 62),
    )) }

val Res.string.support_placeholder_bug: StringResource
  by lazy { StringResource("string:support_placeholder_bug", "support_placeholder_bug", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 114623, 143),
    )) }

val Res.string.support_placeholder_idea: StringResource
  by lazy { StringResource("string:support_placeholder_idea", "support_placeholder_idea", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 114767, 116),
    )) }

/**
 * Same ordering split as strip_other: support_sending (114884 + 55 = 114939) comes before this
 * entry at 114940 in the file, even though support_send is declared first.
 */
val Res.string.support_send: StringResource
  by lazy { StringResource("string:support_send", "support_send", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 114940, 44),
    )) }

/**
 * Its range of 114884 to 114938 lies in front of support_send's range, so the two keys are swapped
 * between declaration order and file order.
 */
val Res.string.support_sending: StringResource
  by lazy { StringResource("string:support_sending", "support_sending", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 114884, 55),
    )) }

val Res.string.support_sent_text: StringResource
  by lazy { StringResource("string:support_sent_text", "support_sent_text", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 114985, 229),
    )) }

val Res.string.support_sent_title: StringResource
  by lazy { StringResource("string:support_sent_title", "support_sent_title", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 115215, 94),
    )) }

val Res.string.support_shot_add: StringResource
  by lazy { StringResource("string:support_shot_add", "support_shot_add", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 115310, 68),
    )) }

val Res.string.support_shot_remove: StringResource
  by lazy { StringResource("string:support_shot_remove", "support_shot_remove", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 115379, 67),
    )) }

val Res.string.support_shots_count: StringResource
  by lazy { StringResource("string:support_shots_count", "support_shots_count", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 115447, 43),
    )) }

val Res.string.support_shots_full: StringResource
  by lazy { StringResource("string:support_shots_full", "support_shots_full", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 115491, 162),
    )) }

val Res.string.support_shots_label: StringResource
  by lazy { StringResource("string:support_shots_label", "support_shots_label", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 115654, 67),
    )) }

val Res.string.support_write_title: StringResource
  by lazy { StringResource("string:support_write_title", "support_write_title", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 115722, 59),
    )) }

val Res.string.swipe_delete: StringResource
  by lazy { StringResource("string:swipe_delete", "swipe_delete", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 115782, 40),
    )) }

val Res.string.swipe_unfavorite: StringResource
  by lazy { StringResource("string:swipe_unfavorite", "swipe_unfavorite", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 115823, 40),
    )) }

/**
 * Every declaration in this file follows the same form. The only values that differ between
 * entries are the key, written in both the id and key arguments, and the offset/size pair. A new
 * entry copies this shape and changes just those values.
 */
val Res.string.tab_chats: StringResource
  by lazy { StringResource("string:tab_chats", "tab_chats", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 115864, 29),
    )) }

val Res.string.tab_events: StringResource
  by lazy { StringResource("string:tab_events", "tab_events", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 115894, 38),
    )) }

val Res.string.tab_friends: StringResource
  by lazy { StringResource("string:tab_friends", "tab_friends", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 115933, 35),
    )) }

val Res.string.tab_profile: StringResource
  by lazy { StringResource("string:tab_profile", "tab_profile", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 115969, 39),
    )) }

val Res.string.tag_cozy: StringResource
  by lazy { StringResource("string:tag_cozy", "tag_cozy", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116009, 32),
    )) }

val Res.string.tag_crowded: StringResource
  by lazy { StringResource("string:tag_crowded", "tag_crowded", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116042, 35),
    )) }

val Res.string.tag_easy_access: StringResource
  by lazy { StringResource("string:tag_easy_access", "tag_easy_access", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116078, 63),
    )) }

val Res.string.tag_noisy: StringResource
  by lazy { StringResource("string:tag_noisy", "tag_noisy", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116142, 33),
    )) }

val Res.string.tag_parking: StringResource
  by lazy { StringResource("string:tag_parking", "tag_parking", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116176, 43),
    )) }

val Res.string.tag_pricey: StringResource
  by lazy { StringResource("string:tag_pricey", "tag_pricey", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116220, 34),
    )) }

val Res.string.tag_roomy: StringResource
  by lazy { StringResource("string:tag_roomy", "tag_roomy", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116255, 41),
    )) }

val Res.string.terms_link: StringResource
  by lazy { StringResource("string:terms_link", "terms_link", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116297, 38),
    )) }

val Res.string.terms_notice: StringResource
  by lazy { StringResource("string:terms_notice", "terms_notice", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116336, 100),
    )) }

/**
 * 116336 + 100 = 116436 is where terms_notice ends, and this range starts one byte later at
 * 116437.
 */
val Res.string.theme_banya: StringResource
  by lazy { StringResource("string:theme_banya", "theme_banya", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116437, 31),
    )) }

/**
 * With 25 bytes this is the smallest range in the file. Its range of 116469 to 116493 is followed
 * by theme_bbq at 116495, keeping the one-byte spacing.
 */
val Res.string.theme_bar: StringResource
  by lazy { StringResource("string:theme_bar", "theme_bar", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116469, 25),
    )) }

val Res.string.theme_bbq: StringResource
  by lazy { StringResource("string:theme_bbq", "theme_bbq", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116495, 37),
    )) }

val Res.string.theme_beach: StringResource
  by lazy { StringResource("string:theme_beach", "theme_beach", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116533, 31),
    )) }

val Res.string.theme_birthday: StringResource
  by lazy { StringResource("string:theme_birthday", "theme_birthday", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116565, 58),
    )) }

val Res.string.theme_cinema: StringResource
  by lazy { StringResource("string:theme_cinema", "theme_cinema", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116624, 32),
    )) }

val Res.string.theme_concert: StringResource
  by lazy { StringResource("string:theme_concert", "theme_concert", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116657, 41),
    )) }

val Res.string.theme_dark: StringResource
  by lazy { StringResource("string:theme_dark", "theme_dark", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116699, 34),
    )) }

val Res.string.theme_football: StringResource
  by lazy { StringResource("string:theme_football", "theme_football", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116734, 38),
    )) }

val Res.string.theme_games: StringResource
  by lazy { StringResource("string:theme_games", "theme_games", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116773, 43),
    )) }

val Res.string.theme_hike: StringResource
  by lazy { StringResource("string:theme_hike", "theme_hike", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116817, 34),
    )) }

val Res.string.theme_hockey: StringResource
  by lazy { StringResource("string:theme_hockey", "theme_hockey", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116852, 36),
    )) }

val Res.string.theme_light: StringResource
  by lazy { StringResource("string:theme_light", "theme_light", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116889, 39),
    )) }

val Res.string.theme_party: StringResource
  by lazy { StringResource("string:theme_party", "theme_party", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116929, 31),
    )) }

val Res.string.theme_picnic: StringResource
  by lazy { StringResource("string:theme_picnic", "theme_picnic", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116961, 36),
    )) }

val Res.string.theme_rooftop: StringResource
  by lazy { StringResource("string:theme_rooftop", "theme_rooftop", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 116998, 37),
    )) }

/**
 * Being lazy, this instance is not created by the app loading the file. It is created on the first
 * read of the property, or when the registration function below runs, whichever comes first.
 */
val Res.string.theme_system: StringResource
  by lazy { StringResource("string:theme_system", "theme_system", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 117036, 52),
    )) }

val Res.string.theme_trip: StringResource
  by lazy { StringResource("string:theme_trip", "theme_trip", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 117089, 38),
    )) }

val Res.string.ticket_closed: StringResource
  by lazy { StringResource("string:ticket_closed", "ticket_closed", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 117128, 77),
    )) }

val Res.string.ticket_draft: StringResource
  by lazy { StringResource("string:ticket_draft", "ticket_draft", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 117206, 48),
    )) }

val Res.string.ticket_kind_bug: StringResource
  by lazy { StringResource("string:ticket_kind_bug", "ticket_kind_bug", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 117255, 39),
    )) }

val Res.string.ticket_kind_idea: StringResource
  by lazy { StringResource("string:ticket_kind_idea", "ticket_kind_idea", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 117295, 36),
    )) }

val Res.string.ticket_number: StringResource
  by lazy { StringResource("string:ticket_number", "ticket_number", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 117332, 33),
    )) }

val Res.string.ticket_status_answered: StringResource
  by lazy { StringResource("string:ticket_status_answered", "ticket_status_answered", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 117366, 58),
    )) }

val Res.string.ticket_status_closed: StringResource
  by lazy { StringResource("string:ticket_status_closed", "ticket_status_closed", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 117425, 48),
    )) }

val Res.string.ticket_status_in_progress: StringResource
  by lazy { StringResource("string:ticket_status_in_progress", "ticket_status_in_progress", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 117474, 53),
    )) }

val Res.string.ticket_status_new: StringResource
  by lazy { StringResource("string:ticket_status_new", "ticket_status_new", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 117528, 41),
    )) }

val Res.string.ticket_support: StringResource
  by lazy { StringResource("string:ticket_support", "ticket_support", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 117570, 66),
    )) }

val Res.string.ticket_title: StringResource
  by lazy { StringResource("string:ticket_title", "ticket_title", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 117637, 44),
    )) }

/**
 * The 150 bytes cover 117682 to 117831, and ticket_write_new starts at 117833.
 */
val Res.string.ticket_waiting: StringResource
  by lazy { StringResource("string:ticket_waiting", "ticket_waiting", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 117682, 150),
    )) }

val Res.string.ticket_write_new: StringResource
  by lazy { StringResource("string:ticket_write_new", "ticket_write_new", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 117833, 60),
    )) }

/**
 * The range runs 117894 to 118055, and tickets_empty_title starts at 118057. That follows the same
 * one-byte spacing traced at strip_hint_limit.
 */
val Res.string.tickets_empty_text: StringResource
  by lazy { StringResource("string:tickets_empty_text", "tickets_empty_text", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 117894, 162),
    )) }

val Res.string.tickets_empty_title: StringResource
  by lazy { StringResource("string:tickets_empty_title", "tickets_empty_title", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 118057, 75),
    )) }

val Res.string.tickets_new_reply: StringResource
  by lazy { StringResource("string:tickets_new_reply", "tickets_new_reply", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 118133, 53),
    )) }

val Res.string.tickets_title: StringResource
  by lazy { StringResource("string:tickets_title", "tickets_title", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 118187, 57),
    )) }

val Res.string.tickets_write: StringResource
  by lazy { StringResource("string:tickets_write", "tickets_write", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 118245, 45),
    )) }

val Res.string.toast_removed: StringResource
  by lazy { StringResource("string:toast_removed", "toast_removed", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 118291, 77),
    )) }

val Res.string.toast_transferred: StringResource
  by lazy { StringResource("string:toast_transferred", "toast_transferred", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 118369, 85),
    )) }

val Res.string.transfer_confirm: StringResource
  by lazy { StringResource("string:transfer_confirm", "transfer_confirm", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 118455, 48),
    )) }

val Res.string.transfer_text: StringResource
  by lazy { StringResource("string:transfer_text", "transfer_text", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 118504, 213),
    )) }

val Res.string.transfer_title: StringResource
  by lazy { StringResource("string:transfer_title", "transfer_title", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 118718, 90),
    )) }

/**
 * The key here has no underscore-separated group, unlike its neighbours. Both the key argument and
 * the map key below must still be spelled exactly "undo". The id is "string:undo".
 */
val Res.string.undo: StringResource
  by lazy { StringResource("string:undo", "undo", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 118809, 36),
    )) }

/**
 * 118809 + 36 = 118845 ends undo's range, and this range starts one byte later at 118846 for 103
 * bytes.
 */
val Res.string.username_error_first_letter: StringResource
  by lazy { StringResource("string:username_error_first_letter", "username_error_first_letter", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 118846, 103),
    )) }

val Res.string.username_error_format: StringResource
  by lazy { StringResource("string:username_error_format", "username_error_format", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 118950, 161),
    )) }

val Res.string.username_error_reserved: StringResource
  by lazy { StringResource("string:username_error_reserved", "username_error_reserved", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 119112, 103),
    )) }

val Res.string.username_error_taken: StringResource
  by lazy { StringResource("string:username_error_taken", "username_error_taken", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 119216, 88),
    )) }

val Res.string.username_free_options: StringResource
  by lazy { StringResource("string:username_free_options", "username_free_options", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 119305, 53),
    )) }

val Res.string.username_hint: StringResource
  by lazy { StringResource("string:username_hint", "username_hint", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 119359, 161),
    )) }

val Res.string.username_label: StringResource
  by lazy { StringResource("string:username_label", "username_label", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 119521, 46),
    )) }

val Res.string.username_saving: StringResource
  by lazy { StringResource("string:username_saving", "username_saving", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 119568, 51),
    )) }

val Res.string.username_status_available: StringResource
  by lazy { StringResource("string:username_status_available", "username_status_available", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 119620, 57),
    )) }

val Res.string.username_status_checking: StringResource
  by lazy { StringResource("string:username_status_checking", "username_status_checking", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 119678, 56),
    )) }

val Res.string.username_status_invalid: StringResource
  by lazy { StringResource("string:username_status_invalid", "username_status_invalid", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 119735, 59),
    )) }

val Res.string.username_status_taken: StringResource
  by lazy { StringResource("string:username_status_taken", "username_status_taken", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 119795, 45),
    )) }

val Res.string.username_submit: StringResource
  by lazy { StringResource("string:username_submit", "username_submit", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 119841, 39),
    )) }

val Res.string.username_subtitle: StringResource
  by lazy { StringResource("string:username_subtitle", "username_subtitle", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 119881, 105),
    )) }

/**
 * 119987 + 58 = 120045, and vote_add_date starts at 120046.
 */
val Res.string.username_title: StringResource
  by lazy { StringResource("string:username_title", "username_title", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 119987, 58),
    )) }

val Res.string.vote_add_date: StringResource
  by lazy { StringResource("string:vote_add_date", "vote_add_date", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 120046, 33),
    )) }

/**
 * At 233 bytes this is the largest range declared here, covering 120080 to 120312.
 */
val Res.string.vote_hint: StringResource
  by lazy { StringResource("string:vote_hint", "vote_hint", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 120080, 233),
    )) }

/**
 * This is the last range in the file from this set of entries: 120314 + 155 = 120469 is the first
 * byte past it. An entry added after it would start from there, if the file keeps the same
 * spacing.
 */
val Res.string.vote_need_dates: StringResource
  by lazy { StringResource("string:vote_need_dates", "vote_need_dates", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 120314, 155),
    )) }

/**
 * The opt-in marker means callers must opt in to the library's internal API to call this function,
 * and "internal" limits it to the same module. The caller owns the map and passes it in. The
 * function only adds entries and never clears the map, so several such functions can fill one
 * shared map in turn.
 */
@InternalResourceApi
internal fun _collectCommonMainString13Resources(map: MutableMap<String, StringResource>) {
  // Reading Res.string.strip_hint_far here runs its lazy initializer, so by the end of this
  // function all one hundred properties have been built. The map key is the bare key, without the
  // "string:" prefix used in the id.
  map.put("strip_hint_far", Res.string.strip_hint_far)
  // MutableMap.put replaces any earlier value for the same key. If another registration call
  // already stored "strip_hint_limit", the value put here wins, and the one put last wins overall.
  map.put("strip_hint_limit", Res.string.strip_hint_limit)
  map.put("strip_hint_none", Res.string.strip_hint_none)
  map.put("strip_other", Res.string.strip_other)
  map.put("strip_other_label", Res.string.strip_other_label)
  map.put("strip_today", Res.string.strip_today)
  map.put("strip_tomorrow", Res.string.strip_tomorrow)
  map.put("support_counter", Res.string.support_counter)
  // Each string literal here must equal the key argument of the matching declaration. A typo such
  // as "support_device_hnt" would still compile, but the lookup by the correct key would find
  // nothing.
  map.put("support_device_hint", Res.string.support_device_hint)
  map.put("support_done", Res.string.support_done)
  map.put("support_kind_bug", Res.string.support_kind_bug)
  map.put("support_kind_idea", Res.string.support_kind_idea)
  map.put("support_kind_label", Res.string.support_kind_label)
  map.put("support_placeholder_bug", Res.string.support_placeholder_bug)
  map.put("support_placeholder_idea", Res.string.support_placeholder_idea)
  map.put("support_send", Res.string.support_send)
  map.put("support_sending", Res.string.support_sending)
  map.put("support_sent_text", Res.string.support_sent_text)
  map.put("support_sent_title", Res.string.support_sent_title)
  map.put("support_shot_add", Res.string.support_shot_add)
  map.put("support_shot_remove", Res.string.support_shot_remove)
  map.put("support_shots_count", Res.string.support_shots_count)
  map.put("support_shots_full", Res.string.support_shots_full)
  map.put("support_shots_label", Res.string.support_shots_label)
  map.put("support_write_title", Res.string.support_write_title)
  // The order of these calls matters only for duplicate keys. With one hundred distinct keys, as
  // here, any order gives the same map contents.
  map.put("swipe_delete", Res.string.swipe_delete)
  map.put("swipe_unfavorite", Res.string.swipe_unfavorite)
  map.put("tab_chats", Res.string.tab_chats)
  map.put("tab_events", Res.string.tab_events)
  map.put("tab_friends", Res.string.tab_friends)
  map.put("tab_profile", Res.string.tab_profile)
  map.put("tag_cozy", Res.string.tag_cozy)
  map.put("tag_crowded", Res.string.tag_crowded)
  map.put("tag_easy_access", Res.string.tag_easy_access)
  map.put("tag_noisy", Res.string.tag_noisy)
  map.put("tag_parking", Res.string.tag_parking)
  map.put("tag_pricey", Res.string.tag_pricey)
  map.put("tag_roomy", Res.string.tag_roomy)
  map.put("terms_link", Res.string.terms_link)
  map.put("terms_notice", Res.string.terms_notice)
  // The map holds the same instance that the property returns, so the map and direct property
  // reads share one StringResource object per key.
  map.put("theme_banya", Res.string.theme_banya)
  map.put("theme_bar", Res.string.theme_bar)
  map.put("theme_bbq", Res.string.theme_bbq)
  map.put("theme_beach", Res.string.theme_beach)
  map.put("theme_birthday", Res.string.theme_birthday)
  map.put("theme_cinema", Res.string.theme_cinema)
  map.put("theme_concert", Res.string.theme_concert)
  map.put("theme_dark", Res.string.theme_dark)
  map.put("theme_football", Res.string.theme_football)
  map.put("theme_games", Res.string.theme_games)
  map.put("theme_hike", Res.string.theme_hike)
  map.put("theme_hockey", Res.string.theme_hockey)
  map.put("theme_light", Res.string.theme_light)
  map.put("theme_party", Res.string.theme_party)
  map.put("theme_picnic", Res.string.theme_picnic)
  map.put("theme_rooftop", Res.string.theme_rooftop)
  map.put("theme_system", Res.string.theme_system)
  map.put("theme_trip", Res.string.theme_trip)
  // Putting a key into the map does not read any bytes from the file. Text is loaded only when a
  // resource is later resolved through the library.
  map.put("ticket_closed", Res.string.ticket_closed)
  map.put("ticket_draft", Res.string.ticket_draft)
  map.put("ticket_kind_bug", Res.string.ticket_kind_bug)
  map.put("ticket_kind_idea", Res.string.ticket_kind_idea)
  map.put("ticket_number", Res.string.ticket_number)
  map.put("ticket_status_answered", Res.string.ticket_status_answered)
  map.put("ticket_status_closed", Res.string.ticket_status_closed)
  map.put("ticket_status_in_progress", Res.string.ticket_status_in_progress)
  map.put("ticket_status_new", Res.string.ticket_status_new)
  map.put("ticket_support", Res.string.ticket_support)
  map.put("ticket_title", Res.string.ticket_title)
  map.put("ticket_waiting", Res.string.ticket_waiting)
  map.put("ticket_write_new", Res.string.ticket_write_new)
  map.put("tickets_empty_text", Res.string.tickets_empty_text)
  map.put("tickets_empty_title", Res.string.tickets_empty_title)
  map.put("tickets_new_reply", Res.string.tickets_new_reply)
  map.put("tickets_title", Res.string.tickets_title)
  map.put("tickets_write", Res.string.tickets_write)
  map.put("toast_removed", Res.string.toast_removed)
  map.put("toast_transferred", Res.string.toast_transferred)
  map.put("transfer_confirm", Res.string.transfer_confirm)
  map.put("transfer_text", Res.string.transfer_text)
  map.put("transfer_title", Res.string.transfer_title)
  // The "undo" key is put just like the prefixed keys. Map lookups need the exact bare string,
  // with no grouping implied by an underscore.
  map.put("undo", Res.string.undo)
  map.put("username_error_first_letter", Res.string.username_error_first_letter)
  map.put("username_error_format", Res.string.username_error_format)
  map.put("username_error_reserved", Res.string.username_error_reserved)
  map.put("username_error_taken", Res.string.username_error_taken)
  map.put("username_free_options", Res.string.username_free_options)
  map.put("username_hint", Res.string.username_hint)
  map.put("username_label", Res.string.username_label)
  map.put("username_saving", Res.string.username_saving)
  // Adding a new declaration above also needs a matching put line here. Otherwise the property
  // works when read directly, but any lookup by key through the map misses it.
  map.put("username_status_available", Res.string.username_status_available)
  map.put("username_status_checking", Res.string.username_status_checking)
  map.put("username_status_invalid", Res.string.username_status_invalid)
  map.put("username_status_taken", Res.string.username_status_taken)
  map.put("username_submit", Res.string.username_submit)
  map.put("username_subtitle", Res.string.username_subtitle)
  map.put("username_title", Res.string.username_title)
  map.put("vote_add_date", Res.string.vote_add_date)
  map.put("vote_hint", Res.string.vote_hint)
  // This is the hundredth put, matching the hundredth declaration. One call registers every entry
  // declared in this file, so the map grows by at most one hundred keys, or fewer if some keys
  // were already present.
  map.put("vote_need_dates", Res.string.vote_need_dates)
}
