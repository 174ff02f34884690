/*
 * Declares string resources as lazily built StringResource values on Res.string, each pointing at
 * one byte range of the shared strings.commonMain.cvr data file under composeResources, and then
 * registers them all by key into a map the caller supplies. Each property runs its initializer
 * once, on first read, and builds a StringResource whose single ResourceItem holds an empty
 * qualifier set, the data file path, a byte offset and a byte length.
 * _collectCommonMainString14Resources reads every property in turn, so one call initializes all of
 * them and fills the map with key-to-resource pairs. The only state they share is the MD path
 * prefix and the caller's map.
 */
package cyrorio.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * File-private compile-time prefix that every item below joins with values/strings.commonMain.cvr,
 * giving composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr;
 * changing it moves every entry here at once, and being private it cannot clash with a same-named
 * top-level constant declared in another source file of the package.
 */
private const val MD = "composeResources/cyrorio.shared.generated.resources/"

/**
 * The opt-in lets the initializer call the StringResource and ResourceItem constructors, which the
 * library gates behind InternalResourceApi; every property below carries the same annotation for
 * the same reason.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.vote_pick_date: StringResource by lazy {
      // The first argument is the id, with a string: prefix, and the second is the bare key, which
      // is the same text the collect function uses as this entry's map key, so a rename has to
      // change all three together. Worked number: offset 120470 with length 54 covers bytes 120470
      // through 120523, and the next entry starts at 120525, one byte later.
      StringResource("string:vote_pick_date", "vote_pick_date", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 120470, 54)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.vote_place_toggle_text: StringResource by lazy {
      // 120525 plus 98 is 120623, so this range ends at byte 120622 and vote_places_add starts at
      // 120624. The other neighbours traced below show the same one-byte spacing, and a wrong
      // length here would pull in or cut off bytes of the adjacent entry.
      StringResource("string:vote_place_toggle_text", "vote_place_toggle_text", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 120525, 98)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.vote_places_add: StringResource by lazy {
      StringResource("string:vote_places_add", "vote_places_add", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 120624, 63)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.vote_places_count: StringResource by lazy {
      StringResource("string:vote_places_count", "vote_places_count", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 120688, 65)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.vote_places_full: StringResource by lazy {
      // 120754 plus 104 is 120858, and after one spare byte the next stored range begins at
      // 120859. That range is vote_places_hint_none, not vote_places_hint, the property declared
      // next.
      StringResource("string:vote_places_full", "vote_places_full", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 120754, 104)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.vote_places_hint: StringResource by lazy {
      // Wherever one key here is a prefix of another, as with vote_places_hint and
      // vote_places_hint_none, the longer key's bytes are stored first even though the shorter key
      // is declared first. The bytes are chosen by offset alone, so declaration order can change
      // freely, but the numbers cannot.
      StringResource("string:vote_places_hint", "vote_places_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 121109, 208)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.vote_places_hint_none: StringResource by lazy {
      // Stored ahead of vote_places_hint: 120859 plus 249 is 121108, so this range ends at byte
      // 121107, and vote_places_hint picks up at 121109 after the spare byte.
      StringResource("string:vote_places_hint_none", "vote_places_hint_none", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 120859, 249)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.vote_places_need: StringResource by lazy {
      StringResource("string:vote_places_need", "vote_places_need", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 121318, 80)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.vote_places_remove: StringResource by lazy {
      StringResource("string:vote_places_remove", "vote_places_remove", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 121399, 50)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.vote_places_title: StringResource by lazy {
      StringResource("string:vote_places_title", "vote_places_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 121450, 61)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.vote_remove_date: StringResource by lazy {
      StringResource("string:vote_remove_date", "vote_remove_date", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 121512, 48)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.vote_started: StringResource by lazy {
      // 121561 plus 156 is 121717, so this range ends at byte 121716, and vote_suggest_dates
      // begins at 121718.
      StringResource("string:vote_started", "vote_started", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 121561, 156)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.vote_suggest: StringResource by lazy {
      // Stored after both longer vote_suggest keys: vote_suggest_places ends at byte 121943
      // (121829 plus 115 is 121944, the spare byte), so this entry starts at 121945. Its 84 bytes
      // end at 122028, and vote_toggle_text follows at 122030.
      StringResource("string:vote_suggest", "vote_suggest", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 121945, 84)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.vote_suggest_dates: StringResource by lazy {
      StringResource("string:vote_suggest_dates", "vote_suggest_dates", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 121718, 110)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.vote_suggest_places: StringResource by lazy {
      StringResource("string:vote_suggest_places", "vote_suggest_places", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 121829, 115)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.vote_toggle: StringResource by lazy {
      // The prefix pattern again: vote_toggle_text covers bytes 122030 through 122121, so this
      // shorter key begins at 122123 even though it is declared before vote_toggle_text.
      StringResource("string:vote_toggle", "vote_toggle", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 122123, 51)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.vote_toggle_text: StringResource by lazy {
      StringResource("string:vote_toggle_text", "vote_toggle_text", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 122030, 92)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_all_there: StringResource by lazy {
      StringResource("string:way_all_there", "way_all_there", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 122175, 49)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_badge_on_way: StringResource by lazy {
      StringResource("string:way_badge_on_way", "way_badge_on_way", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 122225, 40)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_badge_there: StringResource by lazy {
      StringResource("string:way_badge_there", "way_badge_there", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 122266, 43)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_ends: StringResource by lazy {
      StringResource("string:way_ends", "way_ends", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 122310, 68)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_eta: StringResource by lazy {
      // way_eta_label is stored first (122379 plus 49 is 122428, the spare byte), so this entry
      // begins at 122429. Its 31 bytes end at byte 122459, and way_go follows at 122461.
      StringResource("string:way_eta", "way_eta", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 122429, 31)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_eta_label: StringResource by lazy {
      StringResource("string:way_eta_label", "way_eta_label", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 122379, 49)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_go: StringResource by lazy {
      StringResource("string:way_go", "way_go", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 122461, 34)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_here: StringResource by lazy {
      StringResource("string:way_here", "way_here", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 122496, 40)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_hint: StringResource by lazy {
      StringResource("string:way_hint", "way_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 122537, 108)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_line: StringResource by lazy {
      // Placed after both way_line_all at 122646 and way_line_nobody, whose 122703 plus 83 is
      // 122786, so this range starts at 122787. Its 100 bytes run to 122886, and way_not_yet
      // follows at 122888.
      StringResource("string:way_line", "way_line", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 122787, 100)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_line_all: StringResource by lazy {
      StringResource("string:way_line_all", "way_line_all", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 122646, 56)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_line_nobody: StringResource by lazy {
      StringResource("string:way_line_nobody", "way_line_nobody", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 122703, 83)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_not_yet: StringResource by lazy {
      StringResource("string:way_not_yet", "way_not_yet", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 122888, 55)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_on_way: StringResource by lazy {
      StringResource("string:way_on_way", "way_on_way", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 122944, 42)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_onsite: StringResource by lazy {
      // way_on_way is not a prefix of this key, so declaration and storage order agree here:
      // 122944 plus 42 is 122986, the spare byte, then 122987.
      StringResource("string:way_onsite", "way_onsite", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 122987, 46)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_others_there: StringResource by lazy {
      StringResource("string:way_others_there", "way_others_there", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 123034, 72)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_seen: StringResource by lazy {
      StringResource("string:way_seen", "way_seen", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 123107, 64)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_still_on_way: StringResource by lazy {
      StringResource("string:way_still_on_way", "way_still_on_way", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 123172, 52)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_sub_eta: StringResource by lazy {
      StringResource("string:way_sub_eta", "way_sub_eta", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 123225, 51)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_sub_none: StringResource by lazy {
      StringResource("string:way_sub_none", "way_sub_none", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 123277, 48)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_sub_on_way: StringResource by lazy {
      StringResource("string:way_sub_on_way", "way_sub_on_way", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 123326, 38)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_sub_there: StringResource by lazy {
      StringResource("string:way_sub_there", "way_sub_there", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 123365, 49)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_there: StringResource by lazy {
      StringResource("string:way_there", "way_there", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 123415, 57)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_today: StringResource by lazy {
      StringResource("string:way_today", "way_today", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 123473, 49)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_tomorrow: StringResource by lazy {
      StringResource("string:way_tomorrow", "way_tomorrow", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 123523, 48)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_where_not_yet: StringResource by lazy {
      StringResource("string:way_where_not_yet", "way_where_not_yet", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 123572, 53)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_where_note: StringResource by lazy {
      StringResource("string:way_where_note", "way_where_note", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 123626, 74)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_where_on_way: StringResource by lazy {
      StringResource("string:way_where_on_way", "way_where_on_way", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 123701, 52)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_where_there: StringResource by lazy {
      StringResource("string:way_where_there", "way_where_there", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 123754, 55)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.way_where_title: StringResource by lazy {
      StringResource("string:way_where_title", "way_where_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 123810, 51)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.welcome_sign_in: StringResource by lazy {
      // The welcome_, who_ and wishlist_ entries continue the same run of ranges.
      // way_where_title's 123810 plus 51 is 123861, the spare byte, so this range starts at
      // 123862.
      StringResource("string:welcome_sign_in", "welcome_sign_in", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 123862, 63)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.welcome_text: StringResource by lazy {
      StringResource("string:welcome_text", "welcome_text", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 123926, 100)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.welcome_title: StringResource by lazy {
      StringResource("string:welcome_title", "welcome_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 124027, 37)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.who_all: StringResource by lazy {
      StringResource("string:who_all", "who_all", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 124065, 55)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.who_answered: StringResource by lazy {
      StringResource("string:who_answered", "who_answered", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 124121, 64)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.who_left: StringResource by lazy {
      StringResource("string:who_left", "who_left", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 124186, 60)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.who_passed: StringResource by lazy {
      // 124247 plus 110 is 124357, so this range ends at byte 124356, and who_until starts at
      // 124358.
      StringResource("string:who_passed", "who_passed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 124247, 110)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.who_until: StringResource by lazy {
      StringResource("string:who_until", "who_until", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 124358, 41)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.wishlist_add: StringResource by lazy {
      StringResource("string:wishlist_add", "wishlist_add", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 124400, 56)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.wishlist_edit: StringResource by lazy {
      StringResource("string:wishlist_edit", "wishlist_edit", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 124457, 33)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.wishlist_empty: StringResource by lazy {
      // Declared before wishlist_empty_text but stored after it: 124491 plus 299 is 124790, so
      // this range starts at 124791.
      StringResource("string:wishlist_empty", "wishlist_empty", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 124791, 74)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.wishlist_empty_text: StringResource by lazy {
      // At 299 bytes this is the longest range declared here. Its end, byte 124789, sits just
      // before the spare byte and wishlist_empty at 124791, so a larger length with unchanged
      // offsets would overlap that entry.
      StringResource("string:wishlist_empty_text", "wishlist_empty_text", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 124491, 299)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.wishlist_gather: StringResource by lazy {
      StringResource("string:wishlist_gather", "wishlist_gather", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 124866, 63)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.wishlist_hint: StringResource by lazy {
      StringResource("string:wishlist_hint", "wishlist_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 124930, 133)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.wishlist_idea: StringResource by lazy {
      StringResource("string:wishlist_idea", "wishlist_idea", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 125064, 73)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.wishlist_new: StringResource by lazy {
      StringResource("string:wishlist_new", "wishlist_new", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 125138, 48)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.wishlist_note: StringResource by lazy {
      StringResource("string:wishlist_note", "wishlist_note", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 125187, 53)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.wishlist_only_me: StringResource by lazy {
      StringResource("string:wishlist_only_me", "wishlist_only_me", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 125241, 48)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.wishlist_place: StringResource by lazy {
      // Both longer wishlist_place keys come first: choose covers 125290 to 125390 (101 bytes),
      // and clear covers 125392 to 125451 (60 bytes). That leaves 125453 as the start of this
      // shorter key.
      StringResource("string:wishlist_place", "wishlist_place", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 125453, 38)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.wishlist_place_choose: StringResource by lazy {
      StringResource("string:wishlist_place_choose", "wishlist_place_choose", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 125290, 101)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.wishlist_place_clear: StringResource by lazy {
      StringResource("string:wishlist_place_clear", "wishlist_place_clear", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 125392, 60)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.wishlist_remove: StringResource by lazy {
      StringResource("string:wishlist_remove", "wishlist_remove", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 125492, 55)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.wishlist_title: StringResource by lazy {
      StringResource("string:wishlist_title", "wishlist_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 125548, 54)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.wishlist_visible: StringResource by lazy {
      // wishlist_visible_text is stored first, at 125603 with 157 bytes, ending at byte 125759.
      // After the spare byte at 125760, this entry starts at 125761.
      StringResource("string:wishlist_visible", "wishlist_visible", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 125761, 60)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.wishlist_visible_text: StringResource by lazy {
      StringResource("string:wishlist_visible_text", "wishlist_visible_text", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 125603, 157)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.zone_irkutsk: StringResource by lazy {
      StringResource("string:zone_irkutsk", "zone_irkutsk", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 125822, 40)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.zone_kaliningrad: StringResource by lazy {
      StringResource("string:zone_kaliningrad", "zone_kaliningrad", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 125863, 56)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.zone_kamchatka: StringResource by lazy {
      StringResource("string:zone_kamchatka", "zone_kamchatka", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 125920, 46)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.zone_krasnoyarsk: StringResource by lazy {
      StringResource("string:zone_krasnoyarsk", "zone_krasnoyarsk", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 125967, 52)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.zone_magadan: StringResource by lazy {
      StringResource("string:zone_magadan", "zone_magadan", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 126020, 40)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.zone_moscow: StringResource by lazy {
      StringResource("string:zone_moscow", "zone_moscow", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 126061, 35)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.zone_novosibirsk: StringResource by lazy {
      StringResource("string:zone_novosibirsk", "zone_novosibirsk", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 126097, 56)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.zone_offset: StringResource by lazy {
      StringResource("string:zone_offset", "zone_offset", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 126154, 31)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.zone_omsk: StringResource by lazy {
      // At 29 bytes this is the smallest length here. 126186 plus 29 is 126215, the spare byte
      // before zone_samara at 126216.
      StringResource("string:zone_omsk", "zone_omsk", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 126186, 29)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.zone_samara: StringResource by lazy {
      StringResource("string:zone_samara", "zone_samara", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 126216, 35)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.zone_vladivostok: StringResource by lazy {
      StringResource("string:zone_vladivostok", "zone_vladivostok", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 126252, 56)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.zone_yakutsk: StringResource by lazy {
      StringResource("string:zone_yakutsk", "zone_yakutsk", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 126309, 36)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.zone_yekaterinburg: StringResource by lazy {
      // This is the last and highest range declared here. 126346 plus 58 is 126404, so it reads
      // bytes 126346 through 126403, which means the data file must be at least 126404 bytes long
      // for this read to stay inside it.
      StringResource("string:zone_yekaterinburg", "zone_yekaterinburg", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 126346, 58)
      ))
    }

/**
 * Callers must themselves opt in to InternalResourceApi. The function adds one entry per property
 * above, 85 in all, each keyed by that resource's bare key. Reading each Res.string property here
 * triggers its lazy initializer, so after the call every object exists. The map is never cleared,
 * and map.put replaces an existing value, so any of these keys already in the caller's map end up
 * pointing at the objects from here.
 */
@InternalResourceApi
internal fun _collectCommonMainString14Resources(map: MutableMap<String, StringResource>) {
  // Each key string must match the second StringResource argument of the property it registers. A
  // mismatch would still compile, but it would store the object under a name different from its
  // own key. The keys in this function are all distinct, so none of these puts overwrites another.
  map.put("vote_pick_date", Res.string.vote_pick_date)
  map.put("vote_place_toggle_text", Res.string.vote_place_toggle_text)
  map.put("vote_places_add", Res.string.vote_places_add)
  map.put("vote_places_count", Res.string.vote_places_count)
  map.put("vote_places_full", Res.string.vote_places_full)
  map.put("vote_places_hint", Res.string.vote_places_hint)
  map.put("vote_places_hint_none", Res.string.vote_places_hint_none)
  map.put("vote_places_need", Res.string.vote_places_need)
  map.put("vote_places_remove", Res.string.vote_places_remove)
  map.put("vote_places_title", Res.string.vote_places_title)
  map.put("vote_remove_date", Res.string.vote_remove_date)
  map.put("vote_started", Res.string.vote_started)
  map.put("vote_suggest", Res.string.vote_suggest)
  map.put("vote_suggest_dates", Res.string.vote_suggest_dates)
  map.put("vote_suggest_places", Res.string.vote_suggest_places)
  map.put("vote_toggle", Res.string.vote_toggle)
  map.put("vote_toggle_text", Res.string.vote_toggle_text)
  map.put("way_all_there", Res.string.way_all_there)
  map.put("way_badge_on_way", Res.string.way_badge_on_way)
  map.put("way_badge_there", Res.string.way_badge_there)
  map.put("way_ends", Res.string.way_ends)
  map.put("way_eta", Res.string.way_eta)
  map.put("way_eta_label", Res.string.way_eta_label)
  map.put("way_go", Res.string.way_go)
  map.put("way_here", Res.string.way_here)
  map.put("way_hint", Res.string.way_hint)
  map.put("way_line", Res.string.way_line)
  map.put("way_line_all", Res.string.way_line_all)
  map.put("way_line_nobody", Res.string.way_line_nobody)
  map.put("way_not_yet", Res.string.way_not_yet)
  map.put("way_on_way", Res.string.way_on_way)
  map.put("way_onsite", Res.string.way_onsite)
  map.put("way_others_there", Res.string.way_others_there)
  map.put("way_seen", Res.string.way_seen)
  map.put("way_still_on_way", Res.string.way_still_on_way)
  map.put("way_sub_eta", Res.string.way_sub_eta)
  map.put("way_sub_none", Res.string.way_sub_none)
  map.put("way_sub_on_way", Res.string.way_sub_on_way)
  map.put("way_sub_there", Res.string.way_sub_there)
  map.put("way_there", Res.string.way_there)
  map.put("way_today", Res.string.way_today)
  map.put("way_tomorrow", Res.string.way_tomorrow)
  map.put("way_where_not_yet", Res.string.way_where_not_yet)
  map.put("way_where_note", Res.string.way_where_note)
  map.put("way_where_on_way", Res.string.way_where_on_way)
  map.put("way_where_there", Res.string.way_where_there)
  map.put("way_where_title", Res.string.way_where_title)
  map.put("welcome_sign_in", Res.string.welcome_sign_in)
  map.put("welcome_text", Res.string.welcome_text)
  map.put("welcome_title", Res.string.welcome_title)
  map.put("who_all", Res.string.who_all)
  map.put("who_answered", Res.string.who_answered)
  map.put("who_left", Res.string.who_left)
  map.put("who_passed", Res.string.who_passed)
  map.put("who_until", Res.string.who_until)
  map.put("wishlist_add", Res.string.wishlist_add)
  map.put("wishlist_edit", Res.string.wishlist_edit)
  map.put("wishlist_empty", Res.string.wishlist_empty)
  map.put("wishlist_empty_text", Res.string.wishlist_empty_text)
  map.put("wishlist_gather", Res.string.wishlist_gather)
  map.put("wishlist_hint", Res.string.wishlist_hint)
  map.put("wishlist_idea", Res.string.wishlist_idea)
  map.put("wishlist_new", Res.string.wishlist_new)
  map.put("wishlist_note", Res.string.wishlist_note)
  map.put("wishlist_only_me", Res.string.wishlist_only_me)
  map.put("wishlist_place", Res.string.wishlist_place)
  map.put("wishlist_place_choose", Res.string.wishlist_place_choose)
  map.put("wishlist_place_clear", Res.string.wishlist_place_clear)
  map.put("wishlist_remove", Res.string.wishlist_remove)
  map.put("wishlist_title", Res.string.wishlist_title)
  map.put("wishlist_visible", Res.string.wishlist_visible)
  map.put("wishlist_visible_text", Res.string.wishlist_visible_text)
  // The puts follow the property declaration order. That order only shows up in the result if the
  // caller's map keeps insertion order, as a LinkedHashMap does.
  map.put("zone_irkutsk", Res.string.zone_irkutsk)
  map.put("zone_kaliningrad", Res.string.zone_kaliningrad)
  map.put("zone_kamchatka", Res.string.zone_kamchatka)
  map.put("zone_krasnoyarsk", Res.string.zone_krasnoyarsk)
  map.put("zone_magadan", Res.string.zone_magadan)
  map.put("zone_moscow", Res.string.zone_moscow)
  map.put("zone_novosibirsk", Res.string.zone_novosibirsk)
  map.put("zone_offset", Res.string.zone_offset)
  map.put("zone_omsk", Res.string.zone_omsk)
  map.put("zone_samara", Res.string.zone_samara)
  map.put("zone_vladivostok", Res.string.zone_vladivostok)
  map.put("zone_yakutsk", Res.string.zone_yakutsk)
  // This is the last put. A property added above also needs a put here; otherwise it is built only
  // when read directly and never appears in the map.
  map.put("zone_yekaterinburg", Res.string.zone_yekaterinburg)
}
