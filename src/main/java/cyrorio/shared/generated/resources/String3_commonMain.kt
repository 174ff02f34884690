/*
 * Declares lazily built StringResource accessors on Res.string for one run of keys, plus a
 * function that registers all of them by name in a map the caller supplies. Each accessor combines
 * the MD path prefix with one shared strings file and a byte offset and length inside that file.
 * The resources library later reads exactly that slice to get the text. No accessor carries locale
 * or theme qualifiers, so each key has a single variant here. The registration function reads
 * every property, which runs every lazy initializer, so calling it builds the whole set at once.
 */
package cyrorio.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix shared by every ResourceItem below. It ends in a slash, so
 * "${MD}values/strings.commonMain.cvr" joins into one path with exactly one separator. Editing it
 * moves every lookup in this file together, and it must name the folder the strings file is
 * actually packaged under.
 */
private const val MD: String = "composeResources/cyrorio.shared.generated.resources/"

/**
 * The lazy delegate builds the StringResource on first access and hands back that same instance
 * afterwards. Kotlin's default lazy mode is synchronized, so two threads racing on the first read
 * still get one object. The first argument is the id, which is the "string:" prefix plus the key.
 * The second argument is the bare key, the one the registration map at the end also uses.
 */
internal val Res.string.chat_video_too_long: StringResource by lazy {
      // The set holds one ResourceItem: an empty qualifier set, the shared file path, offset 35977
      // and size 127. The slice therefore covers bytes 35977 through 36103. The next entry in the
      // file, chat_voice_bar_show, starts at 36105, one byte past the end. Every adjacent pair in
      // this file keeps that one-byte gap.
      StringResource("string:chat_video_too_long", "chat_video_too_long", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 35977, 127)
      ))
    }

/**
 * Offsets do not follow declaration order. chat_voice_bar_show starts at 36105, and 36105 + 91 =
 * 36196, so chat_voice_bar_stop begins at 36197. Then 36197 + 55 = 36252, so this entry begins at
 * 36253. When adding or moving a key, copy the exact offset and size for that key rather than
 * working them out from the entry declared above it.
 */
internal val Res.string.chat_voice_bar: StringResource by lazy {
      StringResource("string:chat_voice_bar", "chat_voice_bar", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 36253, 46)
      ))
    }

/**
 * The fourth ResourceItem argument is a length, not an end position. 91 bytes from 36105 end at
 * 36195. Read as an end offset, the number would point far outside this entry's slice.
 */
internal val Res.string.chat_voice_bar_show: StringResource by lazy {
      StringResource("string:chat_voice_bar_show", "chat_voice_bar_show", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 36105, 91)
      ))
    }

internal val Res.string.chat_voice_bar_stop: StringResource by lazy {
      StringResource("string:chat_voice_bar_stop", "chat_voice_bar_stop", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 36197, 55)
      ))
    }

/**
 * chat_waiting_network spans 36300 to 36367 (68 bytes). After one skipped byte,
 * chat_yesterday_short follows at 36369, even though it is declared two entries further down.
 */
internal val Res.string.chat_waiting_network: StringResource by lazy {
      StringResource("string:chat_waiting_network", "chat_waiting_network", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 36300, 68)
      ))
    }

/**
 * 36369 + 44 = 36413, so chat_yesterday starts at 36414, directly after its longer-named sibling.
 * A key that is a prefix of another key lands after it in the file, as with chat_voice_bar above.
 */
internal val Res.string.chat_yesterday: StringResource by lazy {
      StringResource("string:chat_yesterday", "chat_yesterday", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 36414, 38)
      ))
    }

internal val Res.string.chat_yesterday_short: StringResource by lazy {
      StringResource("string:chat_yesterday_short", "chat_yesterday_short", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 36369, 44)
      ))
    }

/**
 * The smallest slice here, 24 bytes at 36453. It ends at 36476, and chats_cancel picks up at
 * 36478.
 */
internal val Res.string.chat_you: StringResource by lazy {
      StringResource("string:chat_you", "chat_you", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 36453, 24)
      ))
    }

/**
 * An empty qualifier set makes this item match any language, region or theme. A translated variant
 * would be a further ResourceItem in the same set, with its own qualifiers, path, offset and size.
 */
internal val Res.string.chats_cancel: StringResource by lazy {
      StringResource("string:chats_cancel", "chats_cancel", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 36478, 36)
      ))
    }

internal val Res.string.chats_draft: StringResource by lazy {
      StringResource("string:chats_draft", "chats_draft", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 36515, 43)
      ))
    }

/**
 * A larger slice, 120 bytes from 36559 to 36678. chats_empty_title follows at 36680, so size grows
 * with the stored text while the one-byte gap stays fixed.
 */
internal val Res.string.chats_empty_text: StringResource by lazy {
      StringResource("string:chats_empty_text", "chats_empty_text", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 36559, 120)
      ))
    }

internal val Res.string.chats_empty_title: StringResource by lazy {
      StringResource("string:chats_empty_title", "chats_empty_title", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 36680, 65)
      ))
    }

internal val Res.string.chats_load_error: StringResource by lazy {
      StringResource("string:chats_load_error", "chats_load_error", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 36746, 88)
      ))
    }

internal val Res.string.chats_mentioned: StringResource by lazy {
      StringResource("string:chats_mentioned", "chats_mentioned", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 36835, 59)
      ))
    }

/**
 * 36895 + 43 = 36938, so chats_mute sits at 36939, just after chats_muted. The declaration order
 * here is the reverse of the file order.
 */
internal val Res.string.chats_mute: StringResource by lazy {
      StringResource("string:chats_mute", "chats_mute", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 36939, 42)
      ))
    }

internal val Res.string.chats_muted: StringResource by lazy {
      StringResource("string:chats_muted", "chats_muted", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 36895, 43)
      ))
    }

internal val Res.string.chats_open_event: StringResource by lazy {
      StringResource("string:chats_open_event", "chats_open_event", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 36982, 64)
      ))
    }

internal val Res.string.chats_past: StringResource by lazy {
      StringResource("string:chats_past", "chats_past", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 37047, 62)
      ))
    }

/**
 * The id "string:chats_read" and the key "chats_read" differ only by the prefix. Both must stay in
 * step with the map key used at the bottom of the file.
 */
internal val Res.string.chats_read: StringResource by lazy {
      StringResource("string:chats_read", "chats_read", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 37110, 42)
      ))
    }

internal val Res.string.chats_to_events: StringResource by lazy {
      StringResource("string:chats_to_events", "chats_to_events", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 37153, 51)
      ))
    }

internal val Res.string.chats_unmute: StringResource by lazy {
      StringResource("string:chats_unmute", "chats_unmute", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 37205, 72)
      ))
    }

internal val Res.string.chats_unread: StringResource by lazy {
      StringResource("string:chats_unread", "chats_unread", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 37278, 64)
      ))
    }

internal val Res.string.chats_write_first: StringResource by lazy {
      StringResource("string:chats_write_first", "chats_write_first", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 37343, 61)
      ))
    }

/**
 * checklist_add_hint occupies 37405 to 37462. checklist_add therefore begins at 37464, again after
 * the longer key that shares its prefix.
 */
internal val Res.string.checklist_add: StringResource by lazy {
      StringResource("string:checklist_add", "checklist_add", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 37464, 57)
      ))
    }

internal val Res.string.checklist_add_hint: StringResource by lazy {
      StringResource("string:checklist_add_hint", "checklist_add_hint", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 37405, 58)
      ))
    }

internal val Res.string.checklist_delete: StringResource by lazy {
      StringResource("string:checklist_delete", "checklist_delete", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 37522, 60)
      ))
    }

/**
 * One of the longer entries, 143 bytes from 37583 to 37725. checklist_menu_a11y starts at 37727.
 */
internal val Res.string.checklist_empty: StringResource by lazy {
      StringResource("string:checklist_empty", "checklist_empty", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 37583, 143)
      ))
    }

internal val Res.string.checklist_menu_a11y: StringResource by lazy {
      StringResource("string:checklist_menu_a11y", "checklist_menu_a11y", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 37727, 75)
      ))
    }

/**
 * checklist_progress_done runs from 37803 for 67 bytes, ending at 37869. checklist_progress
 * follows at 37871.
 */
internal val Res.string.checklist_progress: StringResource by lazy {
      StringResource("string:checklist_progress", "checklist_progress", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 37871, 70)
      ))
    }

internal val Res.string.checklist_progress_done: StringResource by lazy {
      StringResource("string:checklist_progress_done", "checklist_progress_done", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 37803, 67)
      ))
    }

internal val Res.string.checklist_release: StringResource by lazy {
      StringResource("string:checklist_release", "checklist_release", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 37942, 45)
      ))
    }

internal val Res.string.checklist_take: StringResource by lazy {
      StringResource("string:checklist_take", "checklist_take", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 37988, 38)
      ))
    }

internal val Res.string.checklist_title: StringResource by lazy {
      StringResource("string:checklist_title", "checklist_title", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 38027, 47)
      ))
    }

internal val Res.string.checklist_you: StringResource by lazy {
      StringResource("string:checklist_you", "checklist_you", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 38075, 29)
      ))
    }

/**
 * Accessing Res.string.code_art_caught before anything else in this file builds only this object.
 * The other lazy properties stay unbuilt until they are read themselves or the registration
 * function runs.
 */
internal val Res.string.code_art_caught: StringResource by lazy {
      StringResource("string:code_art_caught", "code_art_caught", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 38105, 47)
      ))
    }

internal val Res.string.code_art_sender: StringResource by lazy {
      StringResource("string:code_art_sender", "code_art_sender", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 38153, 47)
      ))
    }

internal val Res.string.code_art_sms: StringResource by lazy {
      StringResource("string:code_art_sms", "code_art_sms", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 38201, 72)
      ))
    }

internal val Res.string.code_change_number: StringResource by lazy {
      StringResource("string:code_change_number", "code_change_number", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 38274, 62)
      ))
    }

internal val Res.string.code_description: StringResource by lazy {
      StringResource("string:code_description", "code_description", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 38337, 68)
      ))
    }

/**
 * 112 bytes from 38406 end at 38517. code_invalid follows at 38519.
 */
internal val Res.string.code_expired: StringResource by lazy {
      StringResource("string:code_expired", "code_expired", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 38406, 112)
      ))
    }

internal val Res.string.code_invalid: StringResource by lazy {
      StringResource("string:code_invalid", "code_invalid", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 38519, 52)
      ))
    }

internal val Res.string.code_open_telegram: StringResource by lazy {
      StringResource("string:code_open_telegram", "code_open_telegram", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 38572, 58)
      ))
    }

/**
 * This key is last of its group in the file. code_resend_wait spans 38631 plus 88 bytes,
 * code_resending starts at 38720 and spans 54 bytes, and code_resend starts at 38775 (38720 + 54 +
 * 1).
 */
internal val Res.string.code_resend: StringResource by lazy {
      StringResource("string:code_resend", "code_resend", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 38775, 63)
      ))
    }

internal val Res.string.code_resend_wait: StringResource by lazy {
      StringResource("string:code_resend_wait", "code_resend_wait", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 38631, 88)
      ))
    }

internal val Res.string.code_resending: StringResource by lazy {
      StringResource("string:code_resending", "code_resending", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 38720, 54)
      ))
    }

/**
 * 104 bytes at 38839 end at 38942. code_title starts at 38944 and runs for 42 bytes.
 */
internal val Res.string.code_sent_to: StringResource by lazy {
      StringResource("string:code_sent_to", "code_sent_to", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 38839, 104)
      ))
    }

internal val Res.string.code_title: StringResource by lazy {
      StringResource("string:code_title", "code_title", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 38944, 42)
      ))
    }

internal val Res.string.code_verifying: StringResource by lazy {
      StringResource("string:code_verifying", "code_verifying", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 38987, 50)
      ))
    }

internal val Res.string.collage_chat_coals: StringResource by lazy {
      StringResource("string:collage_chat_coals", "collage_chat_coals", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 39038, 54)
      ))
    }

internal val Res.string.collage_chat_lemonade: StringResource by lazy {
      StringResource("string:collage_chat_lemonade", "collage_chat_lemonade", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 39093, 65)
      ))
    }

internal val Res.string.collage_going: StringResource by lazy {
      StringResource("string:collage_going", "collage_going", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 39159, 37)
      ))
    }

/**
 * collage_poll_saturday (39197, 53 bytes) ends at 39249. collage_poll_sunday then spans 39251 to
 * 39301, which puts this entry at 39303.
 */
internal val Res.string.collage_poll: StringResource by lazy {
      StringResource("string:collage_poll", "collage_poll", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 39303, 36)
      ))
    }

internal val Res.string.collage_poll_saturday: StringResource by lazy {
      StringResource("string:collage_poll_saturday", "collage_poll_saturday", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 39197, 53)
      ))
    }

internal val Res.string.collage_poll_sunday: StringResource by lazy {
      StringResource("string:collage_poll_sunday", "collage_poll_sunday", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 39251, 51)
      ))
    }

internal val Res.string.collage_you_going: StringResource by lazy {
      StringResource("string:collage_you_going", "collage_you_going", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 39340, 53)
      ))
    }

/**
 * The largest slice in this file, 189 bytes from 39394 to 39582. consent_check follows at 39584.
 */
internal val Res.string.consent_agree: StringResource by lazy {
      StringResource("string:consent_agree", "consent_agree", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 39394, 189)
      ))
    }

internal val Res.string.consent_check: StringResource by lazy {
      StringResource("string:consent_check", "consent_check", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 39584, 37)
      ))
    }

/**
 * consent_doc_consent and consent_doc_privacy have the same size, 99 bytes, at 39622 and 39722.
 * Equal sizes do not make slices overlap, because each offset is separate.
 */
internal val Res.string.consent_doc_consent: StringResource by lazy {
      StringResource("string:consent_doc_consent", "consent_doc_consent", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 39622, 99)
      ))
    }

internal val Res.string.consent_doc_privacy: StringResource by lazy {
      StringResource("string:consent_doc_privacy", "consent_doc_privacy", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 39722, 99)
      ))
    }

internal val Res.string.consent_doc_terms: StringResource by lazy {
      StringResource("string:consent_doc_terms", "consent_doc_terms", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 39822, 81)
      ))
    }

internal val Res.string.consent_link: StringResource by lazy {
      StringResource("string:consent_link", "consent_link", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 39904, 104)
      ))
    }

internal val Res.string.consent_privacy: StringResource by lazy {
      StringResource("string:consent_privacy", "consent_privacy", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 40009, 47)
      ))
    }

internal val Res.string.consent_required: StringResource by lazy {
      StringResource("string:consent_required", "consent_required", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 40057, 84)
      ))
    }

internal val Res.string.consent_terms: StringResource by lazy {
      StringResource("string:consent_terms", "consent_terms", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 40142, 41)
      ))
    }

/**
 * Each ResourceItem holds one path and one slice, so this text cannot be split across files.
 * Changing the text means changing both offset and size to match the file.
 */
internal val Res.string.consent_update_logout: StringResource by lazy {
      StringResource("string:consent_update_logout", "consent_update_logout", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 40184, 73)
      ))
    }

internal val Res.string.consent_update_saving: StringResource by lazy {
      StringResource("string:consent_update_saving", "consent_update_saving", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 40258, 57)
      ))
    }

internal val Res.string.consent_update_submit: StringResource by lazy {
      StringResource("string:consent_update_submit", "consent_update_submit", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 40316, 57)
      ))
    }

/**
 * 155 bytes from 40374 end at 40528. consent_update_title begins at 40530.
 */
internal val Res.string.consent_update_subtitle: StringResource by lazy {
      StringResource("string:consent_update_subtitle", "consent_update_subtitle", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 40374, 155)
      ))
    }

internal val Res.string.consent_update_title: StringResource by lazy {
      StringResource("string:consent_update_title", "consent_update_title", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 40530, 104)
      ))
    }

/**
 * The cover_ group starts at 40635, directly after consent_update_title, since 40530 + 104 + 1 =
 * 40635.
 */
internal val Res.string.cover_bbq: StringResource by lazy {
      StringResource("string:cover_bbq", "cover_bbq", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 40635, 53)
      ))
    }

internal val Res.string.cover_beach: StringResource by lazy {
      StringResource("string:cover_beach", "cover_beach", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 40689, 39)
      ))
    }

internal val Res.string.cover_camera: StringResource by lazy {
      StringResource("string:cover_camera", "cover_camera", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 40729, 52)
      ))
    }

internal val Res.string.cover_cinema: StringResource by lazy {
      StringResource("string:cover_cinema", "cover_cinema", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 40782, 52)
      ))
    }

/**
 * A 31-byte slice at 40835 ends at 40865. cover_duo_electric then starts at 40867.
 */
internal val Res.string.cover_dacha: StringResource by lazy {
      StringResource("string:cover_dacha", "cover_dacha", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 40835, 31)
      ))
    }

internal val Res.string.cover_duo_electric: StringResource by lazy {
      StringResource("string:cover_duo_electric", "cover_duo_electric", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 40867, 50)
      ))
    }

internal val Res.string.cover_duo_lime: StringResource by lazy {
      StringResource("string:cover_duo_lime", "cover_duo_lime", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 40918, 34)
      ))
    }

internal val Res.string.cover_duo_night: StringResource by lazy {
      StringResource("string:cover_duo_night", "cover_duo_night", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 40953, 35)
      ))
    }

internal val Res.string.cover_duo_raw: StringResource by lazy {
      StringResource("string:cover_duo_raw", "cover_duo_raw", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 40989, 41)
      ))
    }

internal val Res.string.cover_duo_sea: StringResource by lazy {
      StringResource("string:cover_duo_sea", "cover_duo_sea", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 41031, 33)
      ))
    }

/**
 * 177 bytes from 41065 end at 41241. cover_failed_title follows at 41243 and runs for 74 bytes.
 */
internal val Res.string.cover_failed_text: StringResource by lazy {
      StringResource("string:cover_failed_text", "cover_failed_text", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 41065, 177)
      ))
    }

internal val Res.string.cover_failed_title: StringResource by lazy {
      StringResource("string:cover_failed_title", "cover_failed_title", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 41243, 74)
      ))
    }

internal val Res.string.cover_football: StringResource by lazy {
      StringResource("string:cover_football", "cover_football", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 41318, 46)
      ))
    }

internal val Res.string.cover_gallery: StringResource by lazy {
      StringResource("string:cover_gallery", "cover_gallery", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 41365, 49)
      ))
    }

/**
 * cover_layout sits after all four of its suffixed siblings. bottom starts at 41415, center at
 * 41459, stack at 41511 and top at 41558 for 40 bytes, so this entry falls at 41558 + 40 + 1 =
 * 41599.
 */
internal val Res.string.cover_layout: StringResource by lazy {
      StringResource("string:cover_layout", "cover_layout", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 41599, 48)
      ))
    }

internal val Res.string.cover_layout_bottom: StringResource by lazy {
      StringResource("string:cover_layout_bottom", "cover_layout_bottom", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 41415, 43)
      ))
    }

internal val Res.string.cover_layout_center: StringResource by lazy {
      StringResource("string:cover_layout_center", "cover_layout_center", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 41459, 51)
      ))
    }

internal val Res.string.cover_layout_stack: StringResource by lazy {
      StringResource("string:cover_layout_stack", "cover_layout_stack", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 41511, 46)
      ))
    }

internal val Res.string.cover_layout_top: StringResource by lazy {
      StringResource("string:cover_layout_top", "cover_layout_top", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 41558, 40)
      ))
    }

internal val Res.string.cover_party: StringResource by lazy {
      StringResource("string:cover_party", "cover_party", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 41648, 43)
      ))
    }

/**
 * cover_photo_color spans 41692 to 41740, so cover_photo starts at 41742.
 */
internal val Res.string.cover_photo: StringResource by lazy {
      StringResource("string:cover_photo", "cover_photo", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 41742, 43)
      ))
    }

internal val Res.string.cover_photo_color: StringResource by lazy {
      StringResource("string:cover_photo_color", "cover_photo_color", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 41692, 49)
      ))
    }

/**
 * 148 bytes from 41786 end at 41933. cover_picnic starts at 41935.
 */
internal val Res.string.cover_pick_photo: StringResource by lazy {
      StringResource("string:cover_pick_photo", "cover_pick_photo", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 41786, 148)
      ))
    }

internal val Res.string.cover_picnic: StringResource by lazy {
      StringResource("string:cover_picnic", "cover_picnic", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 41935, 36)
      ))
    }

internal val Res.string.cover_retry: StringResource by lazy {
      StringResource("string:cover_retry", "cover_retry", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 41972, 43)
      ))
    }

internal val Res.string.cover_size: StringResource by lazy {
      StringResource("string:cover_size", "cover_size", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 42016, 54)
      ))
    }

internal val Res.string.cover_source: StringResource by lazy {
      StringResource("string:cover_source", "cover_source", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 42071, 64)
      ))
    }

internal val Res.string.cover_sunset: StringResource by lazy {
      StringResource("string:cover_sunset", "cover_sunset", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 42136, 56)
      ))
    }

internal val Res.string.cover_sup: StringResource by lazy {
      StringResource("string:cover_sup", "cover_sup", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 42193, 29)
      ))
    }

internal val Res.string.cover_theme: StringResource by lazy {
      StringResource("string:cover_theme", "cover_theme", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 42223, 31)
      ))
    }

/**
 * The last slice in this run, 39 bytes at 42255. It ends at 42293, so this file's entries fill one
 * stretch from 35977 to 42293 with single-byte gaps.
 */
internal val Res.string.cover_title: StringResource by lazy {
      StringResource("string:cover_title", "cover_title", setOf(
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 42255, 39)
      ))
    }

/**
 * InternalResourceApi is an opt-in marker from the resources library. Any call site must opt in
 * before it can call this function.
 */
@InternalResourceApi
internal fun _collectCommonMainString3Resources(map: MutableMap<String, StringResource>) {
  // The caller's map is changed in place and nothing is returned. put replaces any earlier value
  // stored under the same key, so if another collector registers an equal key, whichever runs last
  // wins.
  map.put("chat_video_too_long", Res.string.chat_video_too_long)
  map.put("chat_voice_bar", Res.string.chat_voice_bar)
  map.put("chat_voice_bar_show", Res.string.chat_voice_bar_show)
  map.put("chat_voice_bar_stop", Res.string.chat_voice_bar_stop)
  map.put("chat_waiting_network", Res.string.chat_waiting_network)
  map.put("chat_yesterday", Res.string.chat_yesterday)
  map.put("chat_yesterday_short", Res.string.chat_yesterday_short)
  map.put("chat_you", Res.string.chat_you)
  // The map key is a literal string, separate from both the property name and the key inside the
  // StringResource. A typo here still compiles, but a lookup by name would then disagree with the
  // key the resource reports.
  map.put("chats_cancel", Res.string.chats_cancel)
  map.put("chats_draft", Res.string.chats_draft)
  map.put("chats_empty_text", Res.string.chats_empty_text)
  map.put("chats_empty_title", Res.string.chats_empty_title)
  map.put("chats_load_error", Res.string.chats_load_error)
  map.put("chats_mentioned", Res.string.chats_mentioned)
  map.put("chats_mute", Res.string.chats_mute)
  map.put("chats_muted", Res.string.chats_muted)
  map.put("chats_open_event", Res.string.chats_open_event)
  map.put("chats_past", Res.string.chats_past)
  map.put("chats_read", Res.string.chats_read)
  map.put("chats_to_events", Res.string.chats_to_events)
  map.put("chats_unmute", Res.string.chats_unmute)
  map.put("chats_unread", Res.string.chats_unread)
  map.put("chats_write_first", Res.string.chats_write_first)
  // checklist_add and checklist_add_hint stay separate entries, because map keys are compared as
  // whole strings and not by prefix.
  map.put("checklist_add", Res.string.checklist_add)
  map.put("checklist_add_hint", Res.string.checklist_add_hint)
  map.put("checklist_delete", Res.string.checklist_delete)
  map.put("checklist_empty", Res.string.checklist_empty)
  map.put("checklist_menu_a11y", Res.string.checklist_menu_a11y)
  map.put("checklist_progress", Res.string.checklist_progress)
  map.put("checklist_progress_done", Res.string.checklist_progress_done)
  map.put("checklist_release", Res.string.checklist_release)
  map.put("checklist_take", Res.string.checklist_take)
  map.put("checklist_title", Res.string.checklist_title)
  map.put("checklist_you", Res.string.checklist_you)
  // Each Res.string read in these lines runs that property's lazy initializer if it has not run
  // yet. After this function returns, every resource in the file exists as an object.
  map.put("code_art_caught", Res.string.code_art_caught)
  map.put("code_art_sender", Res.string.code_art_sender)
  map.put("code_art_sms", Res.string.code_art_sms)
  map.put("code_change_number", Res.string.code_change_number)
  map.put("code_description", Res.string.code_description)
  map.put("code_expired", Res.string.code_expired)
  map.put("code_invalid", Res.string.code_invalid)
  map.put("code_open_telegram", Res.string.code_open_telegram)
  map.put("code_resend", Res.string.code_resend)
  map.put("code_resend_wait", Res.string.code_resend_wait)
  map.put("code_resending", Res.string.code_resending)
  map.put("code_sent_to", Res.string.code_sent_to)
  map.put("code_title", Res.string.code_title)
  map.put("code_verifying", Res.string.code_verifying)
  map.put("collage_chat_coals", Res.string.collage_chat_coals)
  map.put("collage_chat_lemonade", Res.string.collage_chat_lemonade)
  map.put("collage_going", Res.string.collage_going)
  map.put("collage_poll", Res.string.collage_poll)
  map.put("collage_poll_saturday", Res.string.collage_poll_saturday)
  map.put("collage_poll_sunday", Res.string.collage_poll_sunday)
  map.put("collage_you_going", Res.string.collage_you_going)
  // Registration follows declaration order, not file-offset order. A map that keeps insertion
  // order, such as a LinkedHashMap, lists consent_agree here even though its slice starts at
  // 39394.
  map.put("consent_agree", Res.string.consent_agree)
  map.put("consent_check", Res.string.consent_check)
  map.put("consent_doc_consent", Res.string.consent_doc_consent)
  map.put("consent_doc_privacy", Res.string.consent_doc_privacy)
  map.put("consent_doc_terms", Res.string.consent_doc_terms)
  map.put("consent_link", Res.string.consent_link)
  map.put("consent_privacy", Res.string.consent_privacy)
  map.put("consent_required", Res.string.consent_required)
  map.put("consent_terms", Res.string.consent_terms)
  map.put("consent_update_logout", Res.string.consent_update_logout)
  map.put("consent_update_saving", Res.string.consent_update_saving)
  map.put("consent_update_submit", Res.string.consent_update_submit)
  map.put("consent_update_subtitle", Res.string.consent_update_subtitle)
  map.put("consent_update_title", Res.string.consent_update_title)
  // The map values are the same instances the properties return. Code that fetches cover_bbq by
  // name or through Res.string.cover_bbq shares one StringResource.
  map.put("cover_bbq", Res.string.cover_bbq)
  map.put("cover_beach", Res.string.cover_beach)
  map.put("cover_camera", Res.string.cover_camera)
  map.put("cover_cinema", Res.string.cover_cinema)
  map.put("cover_dacha", Res.string.cover_dacha)
  map.put("cover_duo_electric", Res.string.cover_duo_electric)
  map.put("cover_duo_lime", Res.string.cover_duo_lime)
  map.put("cover_duo_night", Res.string.cover_duo_night)
  map.put("cover_duo_raw", Res.string.cover_duo_raw)
  map.put("cover_duo_sea", Res.string.cover_duo_sea)
  map.put("cover_failed_text", Res.string.cover_failed_text)
  map.put("cover_failed_title", Res.string.cover_failed_title)
  map.put("cover_football", Res.string.cover_football)
  map.put("cover_gallery", Res.string.cover_gallery)
  map.put("cover_layout", Res.string.cover_layout)
  map.put("cover_layout_bottom", Res.string.cover_layout_bottom)
  map.put("cover_layout_center", Res.string.cover_layout_center)
  map.put("cover_layout_stack", Res.string.cover_layout_stack)
  map.put("cover_layout_top", Res.string.cover_layout_top)
  map.put("cover_party", Res.string.cover_party)
  map.put("cover_photo", Res.string.cover_photo)
  map.put("cover_photo_color", Res.string.cover_photo_color)
  map.put("cover_pick_photo", Res.string.cover_pick_photo)
  map.put("cover_picnic", Res.string.cover_picnic)
  map.put("cover_retry", Res.string.cover_retry)
  map.put("cover_size", Res.string.cover_size)
  map.put("cover_source", Res.string.cover_source)
  map.put("cover_sunset", Res.string.cover_sunset)
  map.put("cover_sup", Res.string.cover_sup)
  map.put("cover_theme", Res.string.cover_theme)
  // Last registration. A property declared above but not added here still works through
  // Res.string, yet it cannot be found in any name-based lookup built from this map.
  map.put("cover_title", Res.string.cover_title)
}
