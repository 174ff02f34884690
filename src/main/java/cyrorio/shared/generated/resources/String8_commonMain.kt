/*
 * Declares one lazily built StringResource per text key as an extension property on Res.string,
 * and a function that registers every one of them in a caller-supplied map. Each property pairs
 * the key with the id "string:" plus the key and with a single ResourceItem. That item carries no
 * qualifiers, the shared strings file path built from MD, and an offset and size inside that file.
 * The Compose resources library uses the path, offset and size to read the text when it is
 * requested. Nothing is created at load time: a property builds its StringResource on first read.
 * The collector reads every property, so calling it creates all of them.
 */
package cyrorio.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Prefix for every resource path in this file; each item appends "values/strings.commonMain.cvr"
 * to it. Changing it moves all entries at once, and the file must exist at the new path or every
 * lookup here fails. It is private, so only the accessors below use it.
 */
private const val MD: String = "composeResources/cyrorio.shared.generated.resources/"

/**
 * Kotlin's default lazy is synchronized, so concurrent first reads still build one instance, and
 * later reads return that same object. The id is always "string:" followed by the key, and the key
 * repeats the property name; the collector below uses that same key, so a rename must change all
 * three places.
 */
internal val Res.string.license_mingcute: StringResource by lazy {
      // ResourceItem takes qualifiers, path, offset and size in that order. The empty qualifier
      // set leaves a single variant with nothing to choose between. This entry covers bytes 74115
      // through 74166 (74115 + 52 = 74167, one past the last byte).
      StringResource("string:license_mingcute", "license_mingcute", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 74115, 52)
      ))
    }

/**
 * Entries sit back to back in the file: each starts one byte after the previous entry ends.
 * license_mingcute ends at 74167, so this one starts at 74168. Changing one size without shifting
 * every later offset makes the later reads land on the wrong bytes.
 */
internal val Res.string.license_odbl: StringResource by lazy {
      // 74168 + 48 = 74216, and license_ofl starts at 74217, one byte later, as the pattern
      // requires.
      StringResource("string:license_odbl", "license_odbl", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 74168, 48)
      ))
    }

internal val Res.string.license_ofl: StringResource by lazy {
      // 74217 + 55 = 74272; license_osm follows at 74273.
      StringResource("string:license_ofl", "license_ofl", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 74217, 55)
      ))
    }

/**
 * license_osm is the longest of the license entries at 99 bytes.
 */
internal val Res.string.license_osm: StringResource by lazy {
      // 74273 + 99 = 74372, so the next entry in file order starts at 74373, and that entry is
      // license_rustore_terms, not license_rustore.
      StringResource("string:license_osm", "license_osm", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 74273, 99)
      ))
    }

/**
 * Declaration order and file order differ here. license_rustore starts at 74435, after
 * license_rustore_terms (74373 + 61 = 74434). An offset must never be inferred from the
 * neighbouring declaration, only from the entry that precedes it in the file.
 */
internal val Res.string.license_rustore: StringResource by lazy {
      StringResource("string:license_rustore", "license_rustore", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 74435, 39)
      ))
    }

/**
 * Declared after license_rustore but stored before it, in bytes 74373 through 74433.
 */
internal val Res.string.license_rustore_terms: StringResource by lazy {
      StringResource("string:license_rustore_terms", "license_rustore_terms", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 74373, 61)
      ))
    }

/**
 * 74435 + 39 = 74474 ends license_rustore, so license_unbounded starts at 74475.
 */
internal val Res.string.license_unbounded: StringResource by lazy {
      StringResource("string:license_unbounded", "license_unbounded", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 74475, 53)
      ))
    }

/**
 * 74475 + 53 = 74528; licenses_title starts at 74529 and runs to 74574.
 */
internal val Res.string.licenses_title: StringResource by lazy {
      StringResource("string:licenses_title", "licenses_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 74529, 46)
      ))
    }

/**
 * The chain runs on unbroken: licenses_title ends at 74575, and this entry starts at 74576.
 */
internal val Res.string.live_cancelled: StringResource by lazy {
      StringResource("string:live_cancelled", "live_cancelled", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 74576, 66)
      ))
    }

/**
 * 74576 + 66 = 74642, so live_in starts at 74643.
 */
internal val Res.string.live_in: StringResource by lazy {
      StringResource("string:live_in", "live_in", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 74643, 47)
      ))
    }

/**
 * 74643 + 47 = 74690; live_now starts at 74691 and is 36 bytes long.
 */
internal val Res.string.live_now: StringResource by lazy {
      StringResource("string:live_now", "live_now", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 74691, 36)
      ))
    }

/**
 * live_now ends at 74727, so this entry starts at 74728; 74728 + 43 = 74771.
 */
internal val Res.string.live_on_way: StringResource by lazy {
      StringResource("string:live_on_way", "live_on_way", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 74728, 43)
      ))
    }

/**
 * live_there starts at 74772, one past the end of live_on_way.
 */
internal val Res.string.live_there: StringResource by lazy {
      StringResource("string:live_there", "live_there", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 74772, 46)
      ))
    }

/**
 * 74772 + 46 = 74818, so load_failed starts at 74819 and ends at 74874.
 */
internal val Res.string.load_failed: StringResource by lazy {
      StringResource("string:load_failed", "load_failed", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 74819, 55)
      ))
    }

/**
 * logout is declared first among the logout keys but stored last. It starts at 75331, right after
 * logout_title ends (75270 + 60 = 75330).
 */
internal val Res.string.logout: StringResource by lazy {
      StringResource("string:logout", "logout", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 75331, 30)
      ))
    }

/**
 * logout_all follows load_failed directly in the file: 74819 + 55 = 74874, then 74875.
 */
internal val Res.string.logout_all: StringResource by lazy {
      StringResource("string:logout_all", "logout_all", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 74875, 82)
      ))
    }

/**
 * 74875 + 82 = 74957, so logout_here starts at 74958.
 */
internal val Res.string.logout_here: StringResource by lazy {
      StringResource("string:logout_here", "logout_here", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 74958, 75)
      ))
    }

/**
 * At 235 bytes this is one of the larger entries. 75034 + 235 = 75269, and logout_title starts at
 * 75270.
 */
internal val Res.string.logout_text: StringResource by lazy {
      StringResource("string:logout_text", "logout_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 75034, 235)
      ))
    }

/**
 * logout_title ends at 75330, and logout picks up at 75331.
 */
internal val Res.string.logout_title: StringResource by lazy {
      StringResource("string:logout_title", "logout_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 75270, 60)
      ))
    }

/**
 * logout ends at 75361 (75331 + 30), so map_back starts at 75362.
 */
internal val Res.string.map_back: StringResource by lazy {
      StringResource("string:map_back", "map_back", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 75362, 32)
      ))
    }

/**
 * 75362 + 32 = 75394 gives this start of 75395; 75395 + 68 = 75463.
 */
internal val Res.string.map_choose_point: StringResource by lazy {
      StringResource("string:map_choose_point", "map_choose_point", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 75395, 68)
      ))
    }

/**
 * A plain common entry with an empty qualifier set, like map_denied_ios. Nothing in these
 * definitions picks one of the two by platform; each is only reachable through its own key.
 */
internal val Res.string.map_denied_android: StringResource by lazy {
      StringResource("string:map_denied_android", "map_denied_android", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 75464, 174)
      ))
    }

/**
 * map_denied_android spans 75464 + 174 = 75638, so this entry starts at 75639 and ends at 75765.
 */
internal val Res.string.map_denied_ios: StringResource by lazy {
      StringResource("string:map_denied_ios", "map_denied_ios", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 75639, 126)
      ))
    }

/**
 * 75639 + 126 = 75765, so this starts at 75766.
 */
internal val Res.string.map_denied_settings: StringResource by lazy {
      StringResource("string:map_denied_settings", "map_denied_settings", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 75766, 51)
      ))
    }

/**
 * map_denied_settings ends at 75817, and map_denied_title begins at 75818.
 */
internal val Res.string.map_denied_title: StringResource by lazy {
      StringResource("string:map_denied_title", "map_denied_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 75818, 84)
      ))
    }

/**
 * 75818 + 84 = 75902, so map_distance_km starts at 75903, and map_distance_m follows at 75939
 * (75903 + 35 + 1).
 */
internal val Res.string.map_distance_km: StringResource by lazy {
      StringResource("string:map_distance_km", "map_distance_km", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 75903, 35)
      ))
    }

internal val Res.string.map_distance_m: StringResource by lazy {
      StringResource("string:map_distance_m", "map_distance_m", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 75939, 34)
      ))
    }

/**
 * map_distance_m ends at 75973 (75939 + 34), and map_here starts at 75974.
 */
internal val Res.string.map_here: StringResource by lazy {
      StringResource("string:map_here", "map_here", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 75974, 36)
      ))
    }

/**
 * map_locate is stored after map_locate_denied: that entry runs 76011 + 105 = 76116, so this one
 * starts at 76117.
 */
internal val Res.string.map_locate: StringResource by lazy {
      StringResource("string:map_locate", "map_locate", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 76117, 30)
      ))
    }

/**
 * Stored before map_locate even though it is declared after it; it starts right after map_here
 * ends (75974 + 36 = 76010).
 */
internal val Res.string.map_locate_denied: StringResource by lazy {
      StringResource("string:map_locate_denied", "map_locate_denied", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 76011, 105)
      ))
    }

/**
 * 76117 + 30 = 76147, so map_near starts at 76148.
 */
internal val Res.string.map_near: StringResource by lazy {
      StringResource("string:map_near", "map_near", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 76148, 52)
      ))
    }

/**
 * map_near ends at 76200, and this 182-byte entry runs from 76201 to 76382.
 */
internal val Res.string.map_not_found_text: StringResource by lazy {
      StringResource("string:map_not_found_text", "map_not_found_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 76201, 182)
      ))
    }

/**
 * 76201 + 182 = 76383, so map_not_found_title starts at 76384.
 */
internal val Res.string.map_not_found_title: StringResource by lazy {
      StringResource("string:map_not_found_title", "map_not_found_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 76384, 67)
      ))
    }

/**
 * 76384 + 67 = 76451; map_primer_continue begins at 76452.
 */
internal val Res.string.map_primer_continue: StringResource by lazy {
      StringResource("string:map_primer_continue", "map_primer_continue", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 76452, 55)
      ))
    }

/**
 * 76452 + 55 = 76507 gives 76508 here.
 */
internal val Res.string.map_primer_later: StringResource by lazy {
      StringResource("string:map_primer_later", "map_primer_later", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 76508, 48)
      ))
    }

/**
 * The largest entry in this set at 263 bytes; 76557 + 263 = 76820, and map_primer_title starts at
 * 76821.
 */
internal val Res.string.map_primer_text: StringResource by lazy {
      StringResource("string:map_primer_text", "map_primer_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 76557, 263)
      ))
    }

/**
 * 76821 + 92 = 76913, so map_search_hint starts at 76914.
 */
internal val Res.string.map_primer_title: StringResource by lazy {
      StringResource("string:map_primer_title", "map_primer_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 76821, 92)
      ))
    }

/**
 * 76914 + 63 = 76977; map_zoom_text follows at 76978.
 */
internal val Res.string.map_search_hint: StringResource by lazy {
      StringResource("string:map_search_hint", "map_search_hint", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 76914, 63)
      ))
    }

/**
 * 76978 + 157 = 77135, so map_zoom_title starts at 77136.
 */
internal val Res.string.map_zoom_text: StringResource by lazy {
      StringResource("string:map_zoom_text", "map_zoom_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 76978, 157)
      ))
    }

internal val Res.string.map_zoom_title: StringResource by lazy {
      StringResource("string:map_zoom_title", "map_zoom_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 77136, 58)
      ))
    }

/**
 * map_zoom_title ends at 77194 (77136 + 58), so me_edit starts at 77195.
 */
internal val Res.string.me_edit: StringResource by lazy {
      StringResource("string:me_edit", "me_edit", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 77195, 51)
      ))
    }

/**
 * 77195 + 51 = 77246, so this starts at 77247.
 */
internal val Res.string.me_meetings_title: StringResource by lazy {
      StringResource("string:me_meetings_title", "me_meetings_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 77247, 45)
      ))
    }

/**
 * 77247 + 45 = 77292, so me_places starts at 77293 and ends at 77333.
 */
internal val Res.string.me_places: StringResource by lazy {
      StringResource("string:me_places", "me_places", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 77293, 41)
      ))
    }

/**
 * As with logout, the shortest key of its group is stored last. me_requisites starts at 77634,
 * after me_requisites_text ends (77563 + 70 = 77633).
 */
internal val Res.string.me_requisites: StringResource by lazy {
      StringResource("string:me_requisites", "me_requisites", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 77634, 45)
      ))
    }

/**
 * Follows me_places in the file: 77293 + 41 = 77334, then 77335. The entry ends at 77463.
 */
internal val Res.string.me_requisites_add: StringResource by lazy {
      StringResource("string:me_requisites_add", "me_requisites_add", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 77335, 129)
      ))
    }

/**
 * 77335 + 129 = 77464, so me_requisites_set starts at 77465.
 */
internal val Res.string.me_requisites_set: StringResource by lazy {
      StringResource("string:me_requisites_set", "me_requisites_set", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 77465, 97)
      ))
    }

/**
 * 77465 + 97 = 77562, so this starts at 77563.
 */
internal val Res.string.me_requisites_text: StringResource by lazy {
      StringResource("string:me_requisites_text", "me_requisites_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 77563, 70)
      ))
    }

/**
 * me_requisites ends at 77678 (77634 + 45), and me_top_empty starts at 77680 after the one-byte
 * step.
 */
internal val Res.string.me_top_empty: StringResource by lazy {
      StringResource("string:me_top_empty", "me_top_empty", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 77680, 92)
      ))
    }

/**
 * 77680 + 92 = 77772, so me_top_title starts at 77773.
 */
internal val Res.string.me_top_title: StringResource by lazy {
      StringResource("string:me_top_title", "me_top_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 77773, 64)
      ))
    }

/**
 * 77773 + 64 = 77837; me_top_with starts at 77838 and is 35 bytes long.
 */
internal val Res.string.me_top_with: StringResource by lazy {
      StringResource("string:me_top_with", "me_top_with", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 77838, 35)
      ))
    }

/**
 * 77838 + 35 = 77873, so me_year_none starts at 77874.
 */
internal val Res.string.me_year_none: StringResource by lazy {
      StringResource("string:me_year_none", "me_year_none", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 77874, 80)
      ))
    }

/**
 * 77874 + 80 = 77954, so mutual_title starts at 77955.
 */
internal val Res.string.mutual_title: StringResource by lazy {
      StringResource("string:mutual_title", "mutual_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 77955, 52)
      ))
    }

/**
 * At 26 bytes, name_label is the shortest entry in this set; it starts at 78008, after
 * mutual_title ends at 78007.
 */
internal val Res.string.name_label: StringResource by lazy {
      StringResource("string:name_label", "name_label", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 78008, 26)
      ))
    }

/**
 * 78008 + 26 = 78034, so name_placeholder starts at 78035.
 */
internal val Res.string.name_placeholder: StringResource by lazy {
      StringResource("string:name_placeholder", "name_placeholder", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 78035, 60)
      ))
    }

/**
 * 78035 + 60 = 78095, so names_and starts at 78096.
 */
internal val Res.string.names_and: StringResource by lazy {
      StringResource("string:names_and", "names_and", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 78096, 33)
      ))
    }

/**
 * names_and ends at 78129, and names_more starts at 78130.
 */
internal val Res.string.names_more: StringResource by lazy {
      StringResource("string:names_more", "names_more", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 78130, 42)
      ))
    }

/**
 * 78130 + 42 = 78172, so names_two starts at 78173 and ends at 78206.
 */
internal val Res.string.names_two: StringResource by lazy {
      StringResource("string:names_two", "names_two", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 78173, 33)
      ))
    }

/**
 * Each notif_ title key is stored after its _text partner. Here notif_changes_text runs 78207 + 74
 * = 78281, so this starts at 78282.
 */
internal val Res.string.notif_changes: StringResource by lazy {
      StringResource("string:notif_changes", "notif_changes", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 78282, 65)
      ))
    }

/**
 * Starts at 78207, one past the end of names_two.
 */
internal val Res.string.notif_changes_text: StringResource by lazy {
      StringResource("string:notif_changes_text", "notif_changes_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 78207, 74)
      ))
    }

/**
 * notif_friends_text ends at 78414 (78348 + 66), so this starts at 78415.
 */
internal val Res.string.notif_friends: StringResource by lazy {
      StringResource("string:notif_friends", "notif_friends", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 78415, 61)
      ))
    }

/**
 * notif_changes ends at 78347 (78282 + 65), so this text entry starts at 78348.
 */
internal val Res.string.notif_friends_text: StringResource by lazy {
      StringResource("string:notif_friends_text", "notif_friends_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 78348, 66)
      ))
    }

/**
 * 78477 + 63 = 78540 ends the text entry, so notif_messages starts at 78541.
 */
internal val Res.string.notif_messages: StringResource by lazy {
      StringResource("string:notif_messages", "notif_messages", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 78541, 62)
      ))
    }

/**
 * notif_friends ends at 78476, so this starts at 78477.
 */
internal val Res.string.notif_messages_text: StringResource by lazy {
      StringResource("string:notif_messages_text", "notif_messages_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 78477, 63)
      ))
    }

/**
 * notif_note has no _text partner and sits alone: 78541 + 62 = 78603, then 78604, running 134
 * bytes.
 */
internal val Res.string.notif_note: StringResource by lazy {
      StringResource("string:notif_note", "notif_note", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 78604, 134)
      ))
    }

/**
 * notif_participants_text ends at 78862 (78739 + 123), so this starts at 78863.
 */
internal val Res.string.notif_participants: StringResource by lazy {
      StringResource("string:notif_participants", "notif_participants", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 78863, 66)
      ))
    }

/**
 * notif_note ends at 78738, so this starts at 78739.
 */
internal val Res.string.notif_participants_text: StringResource by lazy {
      StringResource("string:notif_participants_text", "notif_participants_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 78739, 123)
      ))
    }

/**
 * The preview text runs 78930 + 106 = 79036, so notif_preview starts at 79037.
 */
internal val Res.string.notif_preview: StringResource by lazy {
      StringResource("string:notif_preview", "notif_preview", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 79037, 61)
      ))
    }

/**
 * notif_participants ends at 78929 (78863 + 66), so this starts at 78930.
 */
internal val Res.string.notif_preview_text: StringResource by lazy {
      StringResource("string:notif_preview_text", "notif_preview_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 78930, 106)
      ))
    }

/**
 * 79099 + 84 = 79183, so notif_reminders starts at 79184.
 */
internal val Res.string.notif_reminders: StringResource by lazy {
      StringResource("string:notif_reminders", "notif_reminders", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 79184, 55)
      ))
    }

/**
 * notif_preview ends at 79098, so this starts at 79099.
 */
internal val Res.string.notif_reminders_text: StringResource by lazy {
      StringResource("string:notif_reminders_text", "notif_reminders_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 79099, 84)
      ))
    }

/**
 * 79184 + 55 = 79239, so notif_save_failed starts at 79240.
 */
internal val Res.string.notif_save_failed: StringResource by lazy {
      StringResource("string:notif_save_failed", "notif_save_failed", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 79240, 61)
      ))
    }

/**
 * The notif_system_ group breaks the text-after-title order: open, text, then title. 79240 + 61 =
 * 79301 gives 79302 here.
 */
internal val Res.string.notif_system_open: StringResource by lazy {
      StringResource("string:notif_system_open", "notif_system_open", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 79302, 45)
      ))
    }

/**
 * 79302 + 45 = 79347, so this starts at 79348 and runs 137 bytes.
 */
internal val Res.string.notif_system_text: StringResource by lazy {
      StringResource("string:notif_system_text", "notif_system_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 79348, 137)
      ))
    }

/**
 * 79348 + 137 = 79485, so the title starts at 79486 and ends at 79596.
 */
internal val Res.string.notif_system_title: StringResource by lazy {
      StringResource("string:notif_system_title", "notif_system_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 79486, 110)
      ))
    }

/**
 * 79486 + 110 = 79596, so offline_banner starts at 79597.
 */
internal val Res.string.offline_banner: StringResource by lazy {
      StringResource("string:offline_banner", "offline_banner", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 79597, 58)
      ))
    }

/**
 * 79597 + 58 = 79655, so offline_text starts at 79656.
 */
internal val Res.string.offline_text: StringResource by lazy {
      StringResource("string:offline_text", "offline_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 79656, 108)
      ))
    }

/**
 * 79656 + 108 = 79764; offline_title starts at 79765.
 */
internal val Res.string.offline_title: StringResource by lazy {
      StringResource("string:offline_title", "offline_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 79765, 57)
      ))
    }

/**
 * 79765 + 57 = 79822, so other_dates_none starts at 79823.
 */
internal val Res.string.other_dates_none: StringResource by lazy {
      StringResource("string:other_dates_none", "other_dates_none", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 79823, 80)
      ))
    }

/**
 * 79823 + 80 = 79903, so other_dates_save starts at 79904.
 */
internal val Res.string.other_dates_save: StringResource by lazy {
      StringResource("string:other_dates_save", "other_dates_save", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 79904, 48)
      ))
    }

/**
 * 79904 + 48 = 79952; other_dates_title starts at 79953 and ends at 80006.
 */
internal val Res.string.other_dates_title: StringResource by lazy {
      StringResource("string:other_dates_title", "other_dates_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 79953, 53)
      ))
    }

/**
 * owner_requests_many is stored before owner_requests_one, starting at 80007 right after
 * other_dates_title ends.
 */
internal val Res.string.owner_requests_many: StringResource by lazy {
      StringResource("string:owner_requests_many", "owner_requests_many", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 80007, 67)
      ))
    }

/**
 * 80007 + 67 = 80074, so this starts at 80075.
 */
internal val Res.string.owner_requests_one: StringResource by lazy {
      StringResource("string:owner_requests_one", "owner_requests_one", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 80075, 66)
      ))
    }

/**
 * 80075 + 66 = 80141, so owner_requests_open starts at 80142.
 */
internal val Res.string.owner_requests_open: StringResource by lazy {
      StringResource("string:owner_requests_open", "owner_requests_open", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 80142, 47)
      ))
    }

/**
 * 80142 + 47 = 80189, so this starts at 80190.
 */
internal val Res.string.participants_answer_going: StringResource by lazy {
      StringResource("string:participants_answer_going", "participants_answer_going", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 80190, 45)
      ))
    }

/**
 * 80190 + 45 = 80235; maybe starts at 80236.
 */
internal val Res.string.participants_answer_maybe: StringResource by lazy {
      StringResource("string:participants_answer_maybe", "participants_answer_maybe", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 80236, 49)
      ))
    }

/**
 * 80236 + 49 = 80285; no starts at 80286.
 */
internal val Res.string.participants_answer_no: StringResource by lazy {
      StringResource("string:participants_answer_no", "participants_answer_no", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 80286, 50)
      ))
    }

/**
 * 80286 + 50 = 80336; pending starts at 80337 and runs 63 bytes.
 */
internal val Res.string.participants_answer_pending: StringResource by lazy {
      StringResource("string:participants_answer_pending", "participants_answer_pending", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 80337, 63)
      ))
    }

/**
 * 80337 + 63 = 80400, so participants_deleted_sub starts at 80401.
 */
internal val Res.string.participants_deleted_sub: StringResource by lazy {
      StringResource("string:participants_deleted_sub", "participants_deleted_sub", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 80401, 68)
      ))
    }

/**
 * 80401 + 68 = 80469; participants_empty starts at 80470.
 */
internal val Res.string.participants_empty: StringResource by lazy {
      StringResource("string:participants_empty", "participants_empty", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 80470, 70)
      ))
    }

/**
 * 80470 + 70 = 80540; participants_owner starts at 80541.
 */
internal val Res.string.participants_owner: StringResource by lazy {
      StringResource("string:participants_owner", "participants_owner", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 80541, 58)
      ))
    }

/**
 * The tab keys come in the same order as the answer keys: going, maybe, no, pending. 80541 + 58 =
 * 80599 gives 80600 here.
 */
internal val Res.string.participants_tab_going: StringResource by lazy {
      StringResource("string:participants_tab_going", "participants_tab_going", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 80600, 54)
      ))
    }

/**
 * 80600 + 54 = 80654; tab_maybe starts at 80655.
 */
internal val Res.string.participants_tab_maybe: StringResource by lazy {
      StringResource("string:participants_tab_maybe", "participants_tab_maybe", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 80655, 54)
      ))
    }

/**
 * 80655 + 54 = 80709; tab_no starts at 80710.
 */
internal val Res.string.participants_tab_no: StringResource by lazy {
      StringResource("string:participants_tab_no", "participants_tab_no", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 80710, 55)
      ))
    }

/**
 * 80710 + 55 = 80765; tab_pending starts at 80766.
 */
internal val Res.string.participants_tab_pending: StringResource by lazy {
      StringResource("string:participants_tab_pending", "participants_tab_pending", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 80766, 56)
      ))
    }

/**
 * 80766 + 56 = 80822; participants_title starts at 80823 and ends at 80884.
 */
internal val Res.string.participants_title: StringResource by lazy {
      StringResource("string:participants_title", "participants_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 80823, 62)
      ))
    }

/**
 * 80823 + 62 = 80885, so people_cancel starts at 80886.
 */
internal val Res.string.people_cancel: StringResource by lazy {
      StringResource("string:people_cancel", "people_cancel", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 80886, 37)
      ))
    }

/**
 * 80886 + 37 = 80923; people_copied starts at 80924.
 */
internal val Res.string.people_copied: StringResource by lazy {
      StringResource("string:people_copied", "people_copied", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 80924, 53)
      ))
    }

/**
 * 80924 + 53 = 80977; people_copy starts at 80978.
 */
internal val Res.string.people_copy: StringResource by lazy {
      StringResource("string:people_copy", "people_copy", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 80978, 47)
      ))
    }

/**
 * 80978 + 47 = 81025; people_error_text starts at 81026 and is 157 bytes long.
 */
internal val Res.string.people_error_text: StringResource by lazy {
      StringResource("string:people_error_text", "people_error_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 81026, 157)
      ))
    }

/**
 * The last entry here: 81026 + 157 = 81183, so it starts at 81184 and its final byte is 81245.
 */
internal val Res.string.people_error_title: StringResource by lazy {
      StringResource("string:people_error_title", "people_error_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 81184, 62)
      ))
    }

/**
 * Callers must opt in to InternalResourceApi to call the collector. It adds entries to the given
 * map and returns nothing.
 */
@InternalResourceApi
internal fun _collectCommonMainString8Resources(map: MutableMap<String, StringResource>) {
  // Each put reads a property, which triggers that property's lazy build, so one call creates
  // every StringResource in this file. put replaces any value already stored under the same key,
  // and the map keys are the plain names without the "string:" prefix.
  map.put("license_mingcute", Res.string.license_mingcute)
  map.put("license_odbl", Res.string.license_odbl)
  map.put("license_ofl", Res.string.license_ofl)
  map.put("license_osm", Res.string.license_osm)
  map.put("license_rustore", Res.string.license_rustore)
  map.put("license_rustore_terms", Res.string.license_rustore_terms)
  map.put("license_unbounded", Res.string.license_unbounded)
  map.put("licenses_title", Res.string.licenses_title)
  map.put("live_cancelled", Res.string.live_cancelled)
  map.put("live_in", Res.string.live_in)
  map.put("live_now", Res.string.live_now)
  map.put("live_on_way", Res.string.live_on_way)
  map.put("live_there", Res.string.live_there)
  map.put("load_failed", Res.string.load_failed)
  // logout is registered here, between load_failed and logout_all, even though its bytes come
  // after logout_title; registration order follows the declarations, not the file offsets.
  map.put("logout", Res.string.logout)
  map.put("logout_all", Res.string.logout_all)
  map.put("logout_here", Res.string.logout_here)
  map.put("logout_text", Res.string.logout_text)
  map.put("logout_title", Res.string.logout_title)
  map.put("map_back", Res.string.map_back)
  map.put("map_choose_point", Res.string.map_choose_point)
  map.put("map_denied_android", Res.string.map_denied_android)
  map.put("map_denied_ios", Res.string.map_denied_ios)
  map.put("map_denied_settings", Res.string.map_denied_settings)
  map.put("map_denied_title", Res.string.map_denied_title)
  map.put("map_distance_km", Res.string.map_distance_km)
  map.put("map_distance_m", Res.string.map_distance_m)
  map.put("map_here", Res.string.map_here)
  map.put("map_locate", Res.string.map_locate)
  map.put("map_locate_denied", Res.string.map_locate_denied)
  map.put("map_near", Res.string.map_near)
  map.put("map_not_found_text", Res.string.map_not_found_text)
  map.put("map_not_found_title", Res.string.map_not_found_title)
  map.put("map_primer_continue", Res.string.map_primer_continue)
  map.put("map_primer_later", Res.string.map_primer_later)
  map.put("map_primer_text", Res.string.map_primer_text)
  map.put("map_primer_title", Res.string.map_primer_title)
  map.put("map_search_hint", Res.string.map_search_hint)
  map.put("map_zoom_text", Res.string.map_zoom_text)
  map.put("map_zoom_title", Res.string.map_zoom_title)
  map.put("me_edit", Res.string.me_edit)
  map.put("me_meetings_title", Res.string.me_meetings_title)
  map.put("me_places", Res.string.me_places)
  // Any new accessor added above must also get a put here, or lookups by key through the filled
  // map will not find it.
  map.put("me_requisites", Res.string.me_requisites)
  map.put("me_requisites_add", Res.string.me_requisites_add)
  map.put("me_requisites_set", Res.string.me_requisites_set)
  map.put("me_requisites_text", Res.string.me_requisites_text)
  map.put("me_top_empty", Res.string.me_top_empty)
  map.put("me_top_title", Res.string.me_top_title)
  map.put("me_top_with", Res.string.me_top_with)
  map.put("me_year_none", Res.string.me_year_none)
  map.put("mutual_title", Res.string.mutual_title)
  map.put("name_label", Res.string.name_label)
  map.put("name_placeholder", Res.string.name_placeholder)
  map.put("names_and", Res.string.names_and)
  map.put("names_more", Res.string.names_more)
  map.put("names_two", Res.string.names_two)
  map.put("notif_changes", Res.string.notif_changes)
  map.put("notif_changes_text", Res.string.notif_changes_text)
  map.put("notif_friends", Res.string.notif_friends)
  map.put("notif_friends_text", Res.string.notif_friends_text)
  map.put("notif_messages", Res.string.notif_messages)
  map.put("notif_messages_text", Res.string.notif_messages_text)
  map.put("notif_note", Res.string.notif_note)
  map.put("notif_participants", Res.string.notif_participants)
  map.put("notif_participants_text", Res.string.notif_participants_text)
  map.put("notif_preview", Res.string.notif_preview)
  map.put("notif_preview_text", Res.string.notif_preview_text)
  map.put("notif_reminders", Res.string.notif_reminders)
  map.put("notif_reminders_text", Res.string.notif_reminders_text)
  map.put("notif_save_failed", Res.string.notif_save_failed)
  map.put("notif_system_open", Res.string.notif_system_open)
  map.put("notif_system_text", Res.string.notif_system_text)
  map.put("notif_system_title", Res.string.notif_system_title)
  map.put("offline_banner", Res.string.offline_banner)
  map.put("offline_text", Res.string.offline_text)
  map.put("offline_title", Res.string.offline_title)
  map.put("other_dates_none", Res.string.other_dates_none)
  map.put("other_dates_save", Res.string.other_dates_save)
  map.put("other_dates_title", Res.string.other_dates_title)
  map.put("owner_requests_many", Res.string.owner_requests_many)
  map.put("owner_requests_one", Res.string.owner_requests_one)
  map.put("owner_requests_open", Res.string.owner_requests_open)
  map.put("participants_answer_going", Res.string.participants_answer_going)
  map.put("participants_answer_maybe", Res.string.participants_answer_maybe)
  map.put("participants_answer_no", Res.string.participants_answer_no)
  map.put("participants_answer_pending", Res.string.participants_answer_pending)
  map.put("participants_deleted_sub", Res.string.participants_deleted_sub)
  map.put("participants_empty", Res.string.participants_empty)
  map.put("participants_owner", Res.string.participants_owner)
  map.put("participants_tab_going", Res.string.participants_tab_going)
  map.put("participants_tab_maybe", Res.string.participants_tab_maybe)
  map.put("participants_tab_no", Res.string.participants_tab_no)
  map.put("participants_tab_pending", Res.string.participants_tab_pending)
  map.put("participants_title", Res.string.participants_title)
  map.put("people_cancel", Res.string.people_cancel)
  map.put("people_copied", Res.string.people_copied)
  map.put("people_copy", Res.string.people_copy)
  map.put("people_error_text", Res.string.people_error_text)
  // The last registration; the map's key for each entry must match the key given inside that
  // StringResource, or a lookup by key and the resource it returns disagree.
  map.put("people_error_title", Res.string.people_error_title)
}
