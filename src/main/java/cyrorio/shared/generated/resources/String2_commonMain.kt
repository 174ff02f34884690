/*
 * Declares 100 string resources for Compose Multiplatform and registers them by key into a map
 * supplied by the caller. Each resource is a lazily built StringResource with one ResourceItem,
 * and that item points at a byte range inside one shared .cvr file under the MD prefix. The
 * properties are listed in ascending key order, but their byte offsets follow a different order,
 * so one order cannot be inferred from the other. Reading a property, as
 * _collectCommonMainString2Resources does for every key, runs its lazy initializer the first time.
 * The only other mutable state is the map the caller passes in.
 */
package cyrorio.shared.generated.resources

import kotlin.OptIn
import kotlin.String
import kotlin.collections.MutableMap
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Shared prefix for every item path. Each item appends "values/strings.commonMain.cvr", so all 100
 * items resolve to
 * "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr". Editing the
 * prefix moves every item at once. It must keep its trailing slash, because the template adds no
 * separator. As a private const it is inlined at compile time and visible only inside this file.
 */
private const val MD: String = "composeResources/cyrorio.shared.generated.resources/"

/**
 * An extension property cannot hold a backing field, so the lazy delegate lives in one top-level
 * field that every read of Res.string.chat_picked_max_hint shares. The StringResource is built on
 * the first read, and that same instance is returned afterwards. Kotlin's default lazy mode
 * synchronizes the first initialization, so concurrent first reads still construct only one
 * object.
 */
internal val Res.string.chat_picked_max_hint: StringResource by lazy {
      // The first argument is the id, which carries a "string:" type prefix; the second is the
      // bare key, which must match the key used in the map below. The single ResourceItem has an
      // empty qualifier set, so it is the only variant and carries no locale or theme condition.
      // Its two numbers are a byte offset and a length in the .cvr file: here the text starts at
      // byte 28566 and ends just before 28662.
      StringResource("string:chat_picked_max_hint", "chat_picked_max_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28566, 96)
      ))
    }

/**
 * chat_play starts at 28727 with length 37, so it ends before 28765, where chat_quote_someone
 * begins. Items that are adjacent in the file are therefore one byte apart. Bytes 28662 through
 * 28726 belong to no item declared here. Any change to the file's content shifts every later
 * offset, so all the numbers must be regenerated together.
 */
internal val Res.string.chat_play: StringResource by lazy {
      StringResource("string:chat_play", "chat_play", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28727, 37)
      ))
    }

internal val Res.string.chat_quote_someone: StringResource by lazy {
      StringResource("string:chat_quote_someone", "chat_quote_someone", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28765, 50)
      ))
    }

/**
 * chat_quote_with starts at 28816 with length 39, ending before 28855. chat_react_mine starts at
 * 28856, keeping the one-byte spacing even though chat_react is declared between them here.
 */
internal val Res.string.chat_quote_with: StringResource by lazy {
      StringResource("string:chat_quote_with", "chat_quote_with", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28816, 39)
      ))
    }

/**
 * chat_react is declared before its longer-named neighbours but sits after them in the .cvr file.
 * react_mine spans 28856 to 28906, react_more spans 28908 to 28966, reaction_limit spans 28968 to
 * 29106, and chat_react starts at 29108. Find an item by its offset, not by where it appears in
 * this file.
 */
internal val Res.string.chat_react: StringResource by lazy {
      StringResource("string:chat_react", "chat_react", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29108, 46)
      ))
    }

internal val Res.string.chat_react_mine: StringResource by lazy {
      StringResource("string:chat_react_mine", "chat_react_mine", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28856, 51)
      ))
    }

internal val Res.string.chat_react_more: StringResource by lazy {
      StringResource("string:chat_react_more", "chat_react_more", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28908, 59)
      ))
    }

internal val Res.string.chat_reaction_limit: StringResource by lazy {
      StringResource("string:chat_reaction_limit", "chat_reaction_limit", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28968, 139)
      ))
    }

/**
 * After the react group, offsets return to declaration order. chat_react ends before 29154, and
 * chat_read_on starts at 29155, followed by read_today at 29192 (29155 plus 36 plus one).
 */
internal val Res.string.chat_read_on: StringResource by lazy {
      StringResource("string:chat_read_on", "chat_read_on", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29155, 36)
      ))
    }

internal val Res.string.chat_read_today: StringResource by lazy {
      StringResource("string:chat_read_today", "chat_read_today", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29192, 55)
      ))
    }

internal val Res.string.chat_read_unknown: StringResource by lazy {
      StringResource("string:chat_read_unknown", "chat_read_unknown", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29248, 49)
      ))
    }

internal val Res.string.chat_read_yesterday: StringResource by lazy {
      StringResource("string:chat_read_yesterday", "chat_read_yesterday", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29298, 51)
      ))
    }

/**
 * The readers entries run back to back. readers_empty covers 29350 to 29467, readers_failed starts
 * at 29469, readers_loading at 29601, and readers_title at 29654. Each start is the previous start
 * plus its length plus one.
 */
internal val Res.string.chat_readers_empty: StringResource by lazy {
      StringResource("string:chat_readers_empty", "chat_readers_empty", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29350, 118)
      ))
    }

internal val Res.string.chat_readers_failed: StringResource by lazy {
      StringResource("string:chat_readers_failed", "chat_readers_failed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29469, 131)
      ))
    }

internal val Res.string.chat_readers_loading: StringResource by lazy {
      StringResource("string:chat_readers_loading", "chat_readers_loading", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29601, 52)
      ))
    }

internal val Res.string.chat_readers_title: StringResource by lazy {
      StringResource("string:chat_readers_title", "chat_readers_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29654, 62)
      ))
    }

internal val Res.string.chat_recent: StringResource by lazy {
      StringResource("string:chat_recent", "chat_recent", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29717, 43)
      ))
    }

/**
 * The recording entries are in ascending offset order, matching their declaration order. For
 * example, almost_cancel starts at 29761 with length 125 and ends before 29886, and
 * chat_record_cancel starts at 29887.
 */
internal val Res.string.chat_record_almost_cancel: StringResource by lazy {
      StringResource("string:chat_record_almost_cancel", "chat_record_almost_cancel", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29761, 125)
      ))
    }

internal val Res.string.chat_record_cancel: StringResource by lazy {
      StringResource("string:chat_record_cancel", "chat_record_cancel", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29887, 42)
      ))
    }

internal val Res.string.chat_record_discard: StringResource by lazy {
      StringResource("string:chat_record_discard", "chat_record_discard", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29930, 63)
      ))
    }

internal val Res.string.chat_record_flash: StringResource by lazy {
      StringResource("string:chat_record_flash", "chat_record_flash", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29994, 45)
      ))
    }

internal val Res.string.chat_record_flip: StringResource by lazy {
      StringResource("string:chat_record_flip", "chat_record_flip", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30040, 60)
      ))
    }

internal val Res.string.chat_record_hint: StringResource by lazy {
      StringResource("string:chat_record_hint", "chat_record_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30101, 60)
      ))
    }

internal val Res.string.chat_record_limit_note: StringResource by lazy {
      StringResource("string:chat_record_limit_note", "chat_record_limit_note", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30162, 130)
      ))
    }

internal val Res.string.chat_record_limit_voice: StringResource by lazy {
      StringResource("string:chat_record_limit_voice", "chat_record_limit_voice", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30293, 131)
      ))
    }

internal val Res.string.chat_record_lock: StringResource by lazy {
      StringResource("string:chat_record_lock", "chat_record_lock", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30425, 120)
      ))
    }

internal val Res.string.chat_record_note: StringResource by lazy {
      StringResource("string:chat_record_note", "chat_record_note", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30546, 120)
      ))
    }

internal val Res.string.chat_record_pause: StringResource by lazy {
      StringResource("string:chat_record_pause", "chat_record_pause", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30667, 85)
      ))
    }

internal val Res.string.chat_record_send: StringResource by lazy {
      StringResource("string:chat_record_send", "chat_record_send", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30753, 48)
      ))
    }

internal val Res.string.chat_record_tip_note: StringResource by lazy {
      StringResource("string:chat_record_tip_note", "chat_record_tip_note", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30802, 124)
      ))
    }

internal val Res.string.chat_record_tip_voice: StringResource by lazy {
      StringResource("string:chat_record_tip_voice", "chat_record_tip_voice", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30927, 125)
      ))
    }

/**
 * At 137 bytes this is among the longest ranges in the file. It begins at 31053 and ends before
 * 31190, and chat_record_voice starts at 31191.
 */
internal val Res.string.chat_record_too_short: StringResource by lazy {
      StringResource("string:chat_record_too_short", "chat_record_too_short", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31053, 137)
      ))
    }

internal val Res.string.chat_record_voice: StringResource by lazy {
      StringResource("string:chat_record_voice", "chat_record_voice", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31191, 121)
      ))
    }

internal val Res.string.chat_reply_close: StringResource by lazy {
      StringResource("string:chat_reply_close", "chat_reply_close", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31313, 52)
      ))
    }

internal val Res.string.chat_reply_to: StringResource by lazy {
      StringResource("string:chat_reply_to", "chat_reply_to", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31366, 45)
      ))
    }

internal val Res.string.chat_report_abuse: StringResource by lazy {
      StringResource("string:chat_report_abuse", "chat_report_abuse", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31412, 57)
      ))
    }

internal val Res.string.chat_report_cancel: StringResource by lazy {
      StringResource("string:chat_report_cancel", "chat_report_cancel", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31470, 42)
      ))
    }

internal val Res.string.chat_report_other: StringResource by lazy {
      StringResource("string:chat_report_other", "chat_report_other", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31513, 41)
      ))
    }

internal val Res.string.chat_report_spam: StringResource by lazy {
      StringResource("string:chat_report_spam", "chat_report_spam", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31555, 36)
      ))
    }

internal val Res.string.chat_report_title: StringResource by lazy {
      StringResource("string:chat_report_title", "chat_report_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31592, 85)
      ))
    }

internal val Res.string.chat_reported: StringResource by lazy {
      StringResource("string:chat_reported", "chat_reported", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31678, 101)
      ))
    }

internal val Res.string.chat_retry: StringResource by lazy {
      StringResource("string:chat_retry", "chat_retry", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31780, 42)
      ))
    }

/**
 * chat_save starts at 31823 with length 41, ending before 31864. The next byte range in the file
 * is chat_send_my_location at 31865, not chat_send, which is declared next here.
 */
internal val Res.string.chat_save: StringResource by lazy {
      StringResource("string:chat_save", "chat_save", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31823, 41)
      ))
    }

/**
 * chat_send comes last in the file among the send entries. my_location spans 31865 to 31965,
 * photos_label 31967 to 32040, photos 32042 to 32089, and point 32091 to 32161, and chat_send
 * starts at 32163. Both chat_send and chat_show_all (32205) must stay consistent with that layout.
 */
internal val Res.string.chat_send: StringResource by lazy {
      StringResource("string:chat_send", "chat_send", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32163, 41)
      ))
    }

internal val Res.string.chat_send_my_location: StringResource by lazy {
      StringResource("string:chat_send_my_location", "chat_send_my_location", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31865, 101)
      ))
    }

internal val Res.string.chat_send_photos: StringResource by lazy {
      StringResource("string:chat_send_photos", "chat_send_photos", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32042, 48)
      ))
    }

internal val Res.string.chat_send_photos_label: StringResource by lazy {
      StringResource("string:chat_send_photos_label", "chat_send_photos_label", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31967, 74)
      ))
    }

internal val Res.string.chat_send_point: StringResource by lazy {
      StringResource("string:chat_send_point", "chat_send_point", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32091, 71)
      ))
    }

internal val Res.string.chat_show_all: StringResource by lazy {
      StringResource("string:chat_show_all", "chat_show_all", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32205, 69)
      ))
    }

internal val Res.string.chat_size_kb: StringResource by lazy {
      StringResource("string:chat_size_kb", "chat_size_kb", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32275, 32)
      ))
    }

internal val Res.string.chat_size_mb: StringResource by lazy {
      StringResource("string:chat_size_mb", "chat_size_mb", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32308, 32)
      ))
    }

/**
 * The three status entries are contiguous. read covers 32341 plus 48, sending starts at 32390 and
 * runs 59 bytes to before 32449, and sent starts at 32450.
 */
internal val Res.string.chat_status_read: StringResource by lazy {
      StringResource("string:chat_status_read", "chat_status_read", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32341, 48)
      ))
    }

internal val Res.string.chat_status_sending: StringResource by lazy {
      StringResource("string:chat_status_sending", "chat_status_sending", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32390, 59)
      ))
    }

internal val Res.string.chat_status_sent: StringResource by lazy {
      StringResource("string:chat_status_sent", "chat_status_sent", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32450, 52)
      ))
    }

internal val Res.string.chat_sticker_unknown: StringResource by lazy {
      StringResource("string:chat_sticker_unknown", "chat_sticker_unknown", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32503, 132)
      ))
    }

/**
 * chat_stickers sits after its two longer-named siblings. sticker_unknown ends before 32635,
 * stickers_all runs from 32636 for 65 bytes, stickers_recent runs from 32702 for 52 bytes, and
 * chat_stickers starts at 32755.
 */
internal val Res.string.chat_stickers: StringResource by lazy {
      StringResource("string:chat_stickers", "chat_stickers", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32755, 41)
      ))
    }

internal val Res.string.chat_stickers_all: StringResource by lazy {
      StringResource("string:chat_stickers_all", "chat_stickers_all", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32636, 65)
      ))
    }

internal val Res.string.chat_stickers_recent: StringResource by lazy {
      StringResource("string:chat_stickers_recent", "chat_stickers_recent", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32702, 52)
      ))
    }

internal val Res.string.chat_sys_cancelled: StringResource by lazy {
      StringResource("string:chat_sys_cancelled", "chat_sys_cancelled", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32797, 70)
      ))
    }

internal val Res.string.chat_sys_date_chosen: StringResource by lazy {
      StringResource("string:chat_sys_date_chosen", "chat_sys_date_chosen", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32868, 68)
      ))
    }

internal val Res.string.chat_sys_description: StringResource by lazy {
      StringResource("string:chat_sys_description", "chat_sys_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32937, 72)
      ))
    }

internal val Res.string.chat_sys_joined: StringResource by lazy {
      StringResource("string:chat_sys_joined", "chat_sys_joined", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33010, 75)
      ))
    }

internal val Res.string.chat_sys_left: StringResource by lazy {
      StringResource("string:chat_sys_left", "chat_sys_left", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33086, 77)
      ))
    }

/**
 * chat_sys_option follows its suffixed variants in the file. option_date runs from 33164 for 84
 * bytes to before 33248, option_place runs from 33249 for 85 bytes to before 33334, and
 * chat_sys_option starts at 33335.
 */
internal val Res.string.chat_sys_option: StringResource by lazy {
      StringResource("string:chat_sys_option", "chat_sys_option", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33335, 87)
      ))
    }

internal val Res.string.chat_sys_option_date: StringResource by lazy {
      StringResource("string:chat_sys_option_date", "chat_sys_option_date", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33164, 84)
      ))
    }

internal val Res.string.chat_sys_option_place: StringResource by lazy {
      StringResource("string:chat_sys_option_place", "chat_sys_option_place", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33249, 85)
      ))
    }

/**
 * chat_sys_owner starts at 33566. That is directly after chat_sys_owner_deleted, which begins at
 * 33423 with length 142 and ends before 33565, even though owner_deleted is declared below it.
 */
internal val Res.string.chat_sys_owner: StringResource by lazy {
      StringResource("string:chat_sys_owner", "chat_sys_owner", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33566, 82)
      ))
    }

internal val Res.string.chat_sys_owner_deleted: StringResource by lazy {
      StringResource("string:chat_sys_owner_deleted", "chat_sys_owner_deleted", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33423, 142)
      ))
    }

/**
 * chat_sys_place starts at 33723. chat_sys_place_chosen, declared after it, occupies 33649 up to
 * 33722 in the file.
 */
internal val Res.string.chat_sys_place: StringResource by lazy {
      StringResource("string:chat_sys_place", "chat_sys_place", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33723, 66)
      ))
    }

internal val Res.string.chat_sys_place_chosen: StringResource by lazy {
      StringResource("string:chat_sys_place_chosen", "chat_sys_place_chosen", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33649, 73)
      ))
    }

internal val Res.string.chat_sys_poll_chosen: StringResource by lazy {
      StringResource("string:chat_sys_poll_chosen", "chat_sys_poll_chosen", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33790, 56)
      ))
    }

internal val Res.string.chat_sys_poll_closed: StringResource by lazy {
      StringResource("string:chat_sys_poll_closed", "chat_sys_poll_closed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33847, 88)
      ))
    }

/**
 * chat_sys_poll_started is placed after both longer keys. started_date runs from 33936 for 114
 * bytes to before 34050, and started_place runs from 34051 for 115 bytes to before 34166. So this
 * entry begins at 34167 even though it is declared first of the three.
 */
internal val Res.string.chat_sys_poll_started: StringResource by lazy {
      StringResource("string:chat_sys_poll_started", "chat_sys_poll_started", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34167, 101)
      ))
    }

internal val Res.string.chat_sys_poll_started_date: StringResource by lazy {
      StringResource("string:chat_sys_poll_started_date", "chat_sys_poll_started_date", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33936, 114)
      ))
    }

internal val Res.string.chat_sys_poll_started_place: StringResource by lazy {
      StringResource("string:chat_sys_poll_started_place", "chat_sys_poll_started_place", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34051, 115)
      ))
    }

internal val Res.string.chat_sys_time: StringResource by lazy {
      StringResource("string:chat_sys_time", "chat_sys_time", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34269, 85)
      ))
    }

internal val Res.string.chat_sys_title: StringResource by lazy {
      StringResource("string:chat_sys_title", "chat_sys_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34355, 94)
      ))
    }

internal val Res.string.chat_sys_updated: StringResource by lazy {
      StringResource("string:chat_sys_updated", "chat_sys_updated", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34450, 68)
      ))
    }

internal val Res.string.chat_take_photo: StringResource by lazy {
      StringResource("string:chat_take_photo", "chat_take_photo", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34519, 39)
      ))
    }

internal val Res.string.chat_thousands: StringResource by lazy {
      StringResource("string:chat_thousands", "chat_thousands", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34559, 38)
      ))
    }

internal val Res.string.chat_to_chats: StringResource by lazy {
      StringResource("string:chat_to_chats", "chat_to_chats", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34598, 41)
      ))
    }

internal val Res.string.chat_to_meeting: StringResource by lazy {
      StringResource("string:chat_to_meeting", "chat_to_meeting", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34640, 63)
      ))
    }

internal val Res.string.chat_to_quote: StringResource by lazy {
      StringResource("string:chat_to_quote", "chat_to_quote", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34704, 77)
      ))
    }

internal val Res.string.chat_too_fast: StringResource by lazy {
      StringResource("string:chat_too_fast", "chat_too_fast", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34782, 105)
      ))
    }

/**
 * typing_one starts at 34888 with length 55 and ends before 34943. typing_two starts at 34944 and
 * runs 67 bytes, and chat_unread_divider follows at 35012.
 */
internal val Res.string.chat_typing_one: StringResource by lazy {
      StringResource("string:chat_typing_one", "chat_typing_one", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34888, 55)
      ))
    }

internal val Res.string.chat_typing_two: StringResource by lazy {
      StringResource("string:chat_typing_two", "chat_typing_two", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34944, 67)
      ))
    }

internal val Res.string.chat_unread_divider: StringResource by lazy {
      StringResource("string:chat_unread_divider", "chat_unread_divider", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35012, 63)
      ))
    }

/**
 * At 148 bytes this is the longest range among the 100 items here. It spans 35076 up to 35224, and
 * chat_upload_of starts at 35225.
 */
internal val Res.string.chat_unsupported: StringResource by lazy {
      StringResource("string:chat_unsupported", "chat_unsupported", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35076, 148)
      ))
    }

internal val Res.string.chat_upload_of: StringResource by lazy {
      StringResource("string:chat_upload_of", "chat_upload_of", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35225, 50)
      ))
    }

internal val Res.string.chat_upload_percent: StringResource by lazy {
      StringResource("string:chat_upload_percent", "chat_upload_percent", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35276, 67)
      ))
    }

internal val Res.string.chat_video_compressing: StringResource by lazy {
      StringResource("string:chat_video_compressing", "chat_video_compressing", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35344, 58)
      ))
    }

internal val Res.string.chat_video_delete: StringResource by lazy {
      StringResource("string:chat_video_delete", "chat_video_delete", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35403, 45)
      ))
    }

internal val Res.string.chat_video_failed: StringResource by lazy {
      StringResource("string:chat_video_failed", "chat_video_failed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35449, 77)
      ))
    }

internal val Res.string.chat_video_report: StringResource by lazy {
      StringResource("string:chat_video_report", "chat_video_report", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35527, 57)
      ))
    }

internal val Res.string.chat_video_retry: StringResource by lazy {
      StringResource("string:chat_video_retry", "chat_video_retry", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35585, 48)
      ))
    }

/**
 * chat_video_save starts at 35699. That is after chat_video_saved, which is declared below it but
 * occupies 35634 up to 35698 in the file.
 */
internal val Res.string.chat_video_save: StringResource by lazy {
      StringResource("string:chat_video_save", "chat_video_save", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35699, 47)
      ))
    }

internal val Res.string.chat_video_saved: StringResource by lazy {
      StringResource("string:chat_video_saved", "chat_video_saved", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35634, 64)
      ))
    }

internal val Res.string.chat_video_seek: StringResource by lazy {
      StringResource("string:chat_video_seek", "chat_video_seek", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35747, 47)
      ))
    }

internal val Res.string.chat_video_share: StringResource by lazy {
      StringResource("string:chat_video_share", "chat_video_share", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35795, 52)
      ))
    }

/**
 * This item has the highest end of all those declared here. It starts at 35848 with length 128, so
 * it ends just before 35976.
 */
internal val Res.string.chat_video_too_large: StringResource by lazy {
      StringResource("string:chat_video_too_large", "chat_video_too_large", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35848, 128)
      ))
    }

/**
 * Callers must opt in to InternalResourceApi before calling this. The function writes each of the
 * 100 resources into the given map under its key and returns nothing. It only adds entries and
 * never clears the map. A key that is already present is replaced, so if several collectors share
 * keys, the one that runs last wins.
 */
@InternalResourceApi
internal fun _collectCommonMainString2Resources(map: MutableMap<String, StringResource>) {
  // Each Res.string read on these lines runs that property's lazy initializer if it has not run
  // yet, so one call builds every StringResource in this file. The string literal is written
  // separately from the key passed to StringResource. If the two ever differ, a lookup by this map
  // key returns a resource whose own key is different.
  map.put("chat_picked_max_hint", Res.string.chat_picked_max_hint)
  map.put("chat_play", Res.string.chat_play)
  map.put("chat_quote_someone", Res.string.chat_quote_someone)
  map.put("chat_quote_with", Res.string.chat_quote_with)
  map.put("chat_react", Res.string.chat_react)
  map.put("chat_react_mine", Res.string.chat_react_mine)
  map.put("chat_react_more", Res.string.chat_react_more)
  map.put("chat_reaction_limit", Res.string.chat_reaction_limit)
  map.put("chat_read_on", Res.string.chat_read_on)
  map.put("chat_read_today", Res.string.chat_read_today)
  map.put("chat_read_unknown", Res.string.chat_read_unknown)
  map.put("chat_read_yesterday", Res.string.chat_read_yesterday)
  map.put("chat_readers_empty", Res.string.chat_readers_empty)
  map.put("chat_readers_failed", Res.string.chat_readers_failed)
  map.put("chat_readers_loading", Res.string.chat_readers_loading)
  map.put("chat_readers_title", Res.string.chat_readers_title)
  map.put("chat_recent", Res.string.chat_recent)
  map.put("chat_record_almost_cancel", Res.string.chat_record_almost_cancel)
  map.put("chat_record_cancel", Res.string.chat_record_cancel)
  map.put("chat_record_discard", Res.string.chat_record_discard)
  map.put("chat_record_flash", Res.string.chat_record_flash)
  map.put("chat_record_flip", Res.string.chat_record_flip)
  map.put("chat_record_hint", Res.string.chat_record_hint)
  map.put("chat_record_limit_note", Res.string.chat_record_limit_note)
  map.put("chat_record_limit_voice", Res.string.chat_record_limit_voice)
  map.put("chat_record_lock", Res.string.chat_record_lock)
  map.put("chat_record_note", Res.string.chat_record_note)
  map.put("chat_record_pause", Res.string.chat_record_pause)
  map.put("chat_record_send", Res.string.chat_record_send)
  map.put("chat_record_tip_note", Res.string.chat_record_tip_note)
  map.put("chat_record_tip_voice", Res.string.chat_record_tip_voice)
  map.put("chat_record_too_short", Res.string.chat_record_too_short)
  map.put("chat_record_voice", Res.string.chat_record_voice)
  map.put("chat_reply_close", Res.string.chat_reply_close)
  map.put("chat_reply_to", Res.string.chat_reply_to)
  map.put("chat_report_abuse", Res.string.chat_report_abuse)
  map.put("chat_report_cancel", Res.string.chat_report_cancel)
  map.put("chat_report_other", Res.string.chat_report_other)
  map.put("chat_report_spam", Res.string.chat_report_spam)
  map.put("chat_report_title", Res.string.chat_report_title)
  map.put("chat_reported", Res.string.chat_reported)
  map.put("chat_retry", Res.string.chat_retry)
  map.put("chat_save", Res.string.chat_save)
  // The map entries follow declaration order, not .cvr offset order. For example, chat_send is put
  // here before chat_send_my_location, even though its bytes come later in the file. The map does
  // not depend on that order.
  map.put("chat_send", Res.string.chat_send)
  map.put("chat_send_my_location", Res.string.chat_send_my_location)
  map.put("chat_send_photos", Res.string.chat_send_photos)
  map.put("chat_send_photos_label", Res.string.chat_send_photos_label)
  map.put("chat_send_point", Res.string.chat_send_point)
  map.put("chat_show_all", Res.string.chat_show_all)
  map.put("chat_size_kb", Res.string.chat_size_kb)
  map.put("chat_size_mb", Res.string.chat_size_mb)
  map.put("chat_status_read", Res.string.chat_status_read)
  map.put("chat_status_sending", Res.string.chat_status_sending)
  map.put("chat_status_sent", Res.string.chat_status_sent)
  map.put("chat_sticker_unknown", Res.string.chat_sticker_unknown)
  map.put("chat_stickers", Res.string.chat_stickers)
  map.put("chat_stickers_all", Res.string.chat_stickers_all)
  map.put("chat_stickers_recent", Res.string.chat_stickers_recent)
  map.put("chat_sys_cancelled", Res.string.chat_sys_cancelled)
  map.put("chat_sys_date_chosen", Res.string.chat_sys_date_chosen)
  map.put("chat_sys_description", Res.string.chat_sys_description)
  map.put("chat_sys_joined", Res.string.chat_sys_joined)
  map.put("chat_sys_left", Res.string.chat_sys_left)
  map.put("chat_sys_option", Res.string.chat_sys_option)
  map.put("chat_sys_option_date", Res.string.chat_sys_option_date)
  map.put("chat_sys_option_place", Res.string.chat_sys_option_place)
  map.put("chat_sys_owner", Res.string.chat_sys_owner)
  map.put("chat_sys_owner_deleted", Res.string.chat_sys_owner_deleted)
  map.put("chat_sys_place", Res.string.chat_sys_place)
  map.put("chat_sys_place_chosen", Res.string.chat_sys_place_chosen)
  map.put("chat_sys_poll_chosen", Res.string.chat_sys_poll_chosen)
  map.put("chat_sys_poll_closed", Res.string.chat_sys_poll_closed)
  map.put("chat_sys_poll_started", Res.string.chat_sys_poll_started)
  map.put("chat_sys_poll_started_date", Res.string.chat_sys_poll_started_date)
  map.put("chat_sys_poll_started_place", Res.string.chat_sys_poll_started_place)
  // Each put uses exactly the same literal as its property name and the property's StringResource
  // key. A renamed property therefore needs three matching edits: the property name, the key
  // inside StringResource, and the literal here.
  map.put("chat_sys_time", Res.string.chat_sys_time)
  map.put("chat_sys_title", Res.string.chat_sys_title)
  map.put("chat_sys_updated", Res.string.chat_sys_updated)
  map.put("chat_take_photo", Res.string.chat_take_photo)
  map.put("chat_thousands", Res.string.chat_thousands)
  map.put("chat_to_chats", Res.string.chat_to_chats)
  map.put("chat_to_meeting", Res.string.chat_to_meeting)
  map.put("chat_to_quote", Res.string.chat_to_quote)
  map.put("chat_too_fast", Res.string.chat_too_fast)
  map.put("chat_typing_one", Res.string.chat_typing_one)
  map.put("chat_typing_two", Res.string.chat_typing_two)
  map.put("chat_unread_divider", Res.string.chat_unread_divider)
  map.put("chat_unsupported", Res.string.chat_unsupported)
  map.put("chat_upload_of", Res.string.chat_upload_of)
  map.put("chat_upload_percent", Res.string.chat_upload_percent)
  map.put("chat_video_compressing", Res.string.chat_video_compressing)
  map.put("chat_video_delete", Res.string.chat_video_delete)
  map.put("chat_video_failed", Res.string.chat_video_failed)
  map.put("chat_video_report", Res.string.chat_video_report)
  map.put("chat_video_retry", Res.string.chat_video_retry)
  map.put("chat_video_save", Res.string.chat_video_save)
  map.put("chat_video_saved", Res.string.chat_video_saved)
  map.put("chat_video_seek", Res.string.chat_video_seek)
  map.put("chat_video_share", Res.string.chat_video_share)
  // This is the last of the 100 puts, one for each property above. The map grows by 100 entries
  // when none of these keys were already present, and by fewer when some were, because put
  // replaces an existing key instead of duplicating it.
  map.put("chat_video_too_large", Res.string.chat_video_too_large)
}
