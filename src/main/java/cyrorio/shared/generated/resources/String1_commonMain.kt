/*
 * Declares one lazily built StringResource per text key as an extension property on Res.string,
 * plus a collector that puts every one of them into a caller's map by key. Each property points to
 * a byte range in one commonMain strings file under the MD prefix, with an empty qualifier set, so
 * that single item is the only candidate whatever the environment. Nothing is built until a
 * property is first read. The collector reads all 100 properties, so calling it creates all 100
 * resources at once. For each entry, the property name, the id suffix, the key argument and the
 * map key in the collector must stay identical, because the map is keyed by these strings.
 */
package cyrorio.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix shared by every resource item below. Editing it changes all 100 entries at once, and
 * it must stay the directory in which the strings file is packaged, or no path below names that
 * file any more.
 */
private const val MD = "composeResources/cyrorio.shared.generated.resources/"

/**
 * by lazy builds the StringResource on first read and returns that same instance on every later
 * read. The default lazy mode synchronizes the first read, so concurrent callers get one object.
 * Because this is a top-level extension property, its delegate is a single file-level value shared
 * by every receiver, not one per Res.string instance.
 */
internal val Res.string.cancel_title: StringResource by lazy {
      // ResourceItem takes the qualifier set, the file path, a byte offset and a byte size. Here
      // the entry occupies 64 bytes starting at 21492, that is bytes 21492 through 21555. The id
      // repeats the key after the string: prefix, and key must equal both the property name and
      // the map key used in the collector.
      StringResource(id = "string:cancel_title", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21492, 64)), key = "cancel_title")
    }

/**
 * Offset and size must both match the strings file. Here 21588 + 106 = 21694 and the next entry
 * starts at 21695, so a size larger than 107 would read into the neighbouring entry's bytes.
 */
internal val Res.string.chat_action_failed: StringResource by lazy {
      StringResource(id = "string:chat_action_failed", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21588, 106)), key = "chat_action_failed")
    }

/**
 * 21695 + 83 = 21778, one byte short of the next offset, 21779. The same one-byte step appears
 * between chat_album_favorites and chat_album_live: 21779 + 52 = 21831, and the next offset is
 * 21832.
 */
internal val Res.string.chat_added_to_album: StringResource by lazy {
      StringResource(id = "string:chat_added_to_album", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21695, 83)), key = "chat_added_to_album")
    }

internal val Res.string.chat_album_favorites: StringResource by lazy {
      StringResource(id = "string:chat_album_favorites", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21779, 52)), key = "chat_album_favorites")
    }

/**
 * Every entry in this file names the same strings.commonMain.cvr under MD. Only the offset, size,
 * id and key differ from one property to the next.
 */
internal val Res.string.chat_album_live: StringResource by lazy {
      StringResource(id = "string:chat_album_live", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21832, 51)), key = "chat_album_live")
    }

internal val Res.string.chat_album_portraits: StringResource by lazy {
      StringResource(id = "string:chat_album_portraits", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21884, 52)), key = "chat_album_portraits")
    }

internal val Res.string.chat_album_screenshots: StringResource by lazy {
      StringResource(id = "string:chat_album_screenshots", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21937, 66)), key = "chat_album_screenshots")
    }

/**
 * items is a set holding exactly one ResourceItem, as in every property here. Adding a second item
 * with the same empty qualifier set would leave two candidates that no qualifier can tell apart.
 */
internal val Res.string.chat_album_selfies: StringResource by lazy {
      StringResource(id = "string:chat_album_selfies", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22004, 42)), key = "chat_album_selfies")
    }

internal val Res.string.chat_album_videos: StringResource by lazy {
      StringResource(id = "string:chat_album_videos", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22047, 41)), key = "chat_album_videos")
    }

/**
 * Bytes 22089 through 22138: 22089 + 50 = 22139, and chat_all_photos starts at 22140.
 */
internal val Res.string.chat_all_emoji: StringResource by lazy {
      StringResource(id = "string:chat_all_emoji", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22089, 50)), key = "chat_all_emoji")
    }

internal val Res.string.chat_all_photos: StringResource by lazy {
      StringResource(id = "string:chat_all_photos", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22140, 43)), key = "chat_all_photos")
    }

/**
 * Declarations are sorted by key, not by offset. chat_attach is stored at 22486, after the rest of
 * its group, which runs from chat_attach_close at 22184 to chat_attachment ending at 22484 (22438
 * + 47 - 1). Reordering declarations moves no text; only the offset and size select it.
 */
internal val Res.string.chat_attach: StringResource by lazy {
      StringResource(id = "string:chat_attach", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22486, 59)), key = "chat_attach")
    }

/**
 * This range runs from 22184 through 22252 (22184 + 69 - 1). It starts right after
 * chat_all_photos, which ends at 22182 (22140 + 43 - 1), even though chat_attach is declared
 * between them.
 */
internal val Res.string.chat_attach_close: StringResource by lazy {
      StringResource(id = "string:chat_attach_close", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22184, 69)), key = "chat_attach_close")
    }

/**
 * The size counts bytes in the strings file. A range of 36, as here, spans 22254 through 22289,
 * and chat_attach_gallery starts at 22291.
 */
internal val Res.string.chat_attach_file: StringResource by lazy {
      StringResource(id = "string:chat_attach_file", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22254, 36)), key = "chat_attach_file")
    }

internal val Res.string.chat_attach_gallery: StringResource by lazy {
      StringResource(id = "string:chat_attach_gallery", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22291, 47)), key = "chat_attach_gallery")
    }

internal val Res.string.chat_attach_location: StringResource by lazy {
      StringResource(id = "string:chat_attach_location", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22339, 56)), key = "chat_attach_location")
    }

internal val Res.string.chat_attach_video: StringResource by lazy {
      StringResource(id = "string:chat_attach_video", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22396, 41)), key = "chat_attach_video")
    }

internal val Res.string.chat_attachment: StringResource by lazy {
      StringResource(id = "string:chat_attachment", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22438, 47)), key = "chat_attachment")
    }

internal val Res.string.chat_back: StringResource by lazy {
      StringResource(id = "string:chat_back", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22546, 49)), key = "chat_back")
    }

/**
 * Bytes 22596 through 22665. The next key in order, chat_caption, begins at 22667, so the stored
 * order matches the declared order here.
 */
internal val Res.string.chat_cancel_upload: StringResource by lazy {
      StringResource(id = "string:chat_cancel_upload", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22596, 70)), key = "chat_cancel_upload")
    }

internal val Res.string.chat_caption: StringResource by lazy {
      StringResource(id = "string:chat_caption", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22667, 40)), key = "chat_caption")
    }

internal val Res.string.chat_copied: StringResource by lazy {
      StringResource(id = "string:chat_copied", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22708, 51)), key = "chat_copied")
    }

internal val Res.string.chat_counter: StringResource by lazy {
      StringResource(id = "string:chat_counter", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22760, 36)), key = "chat_counter")
    }

internal val Res.string.chat_delete_cancel: StringResource by lazy {
      StringResource(id = "string:chat_delete_cancel", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22797, 42)), key = "chat_delete_cancel")
    }

internal val Res.string.chat_delete_text: StringResource by lazy {
      StringResource(id = "string:chat_delete_text", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22840, 88)), key = "chat_delete_text")
    }

/**
 * chat_delete_text ends at 22927 (22840 + 88 - 1) and this entry starts at 22929. Both follow
 * chat_delete_cancel, keeping the alphabetical key order in the file.
 */
internal val Res.string.chat_delete_title: StringResource by lazy {
      StringResource(id = "string:chat_delete_title", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22929, 73)), key = "chat_delete_title")
    }

internal val Res.string.chat_deleted_message: StringResource by lazy {
      StringResource(id = "string:chat_deleted_message", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23003, 72)), key = "chat_deleted_message")
    }

internal val Res.string.chat_discard: StringResource by lazy {
      StringResource(id = "string:chat_discard", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23076, 40)), key = "chat_discard")
    }

/**
 * chat_down is declared before chat_down_plain but stored after it. chat_down_plain spans 23117
 * through 23151 (size 35), and chat_down starts at 23153 and runs 77 bytes to 23229.
 */
internal val Res.string.chat_down: StringResource by lazy {
      StringResource(id = "string:chat_down", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23153, 77)), key = "chat_down")
    }

internal val Res.string.chat_down_plain: StringResource by lazy {
      StringResource(id = "string:chat_down_plain", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23117, 35)), key = "chat_down_plain")
    }

internal val Res.string.chat_edit_close: StringResource by lazy {
      StringResource(id = "string:chat_edit_close", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23231, 47)), key = "chat_edit_close")
    }

/**
 * Bytes 23279 through 23383, 105 in all. chat_edit_title follows at 23385.
 */
internal val Res.string.chat_edit_expired: StringResource by lazy {
      StringResource(id = "string:chat_edit_expired", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23279, 105)), key = "chat_edit_expired")
    }

internal val Res.string.chat_edit_title: StringResource by lazy {
      StringResource(id = "string:chat_edit_title", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23385, 71)), key = "chat_edit_title")
    }

internal val Res.string.chat_edited: StringResource by lazy {
      StringResource(id = "string:chat_edited", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23457, 43)), key = "chat_edited")
    }

/**
 * Bytes 23501 through 23531 (23501 + 31 - 1). chat_emoji_gestures begins at 23533.
 */
internal val Res.string.chat_emoji_food: StringResource by lazy {
      StringResource(id = "string:chat_emoji_food", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23501, 31)), key = "chat_emoji_food")
    }

internal val Res.string.chat_emoji_gestures: StringResource by lazy {
      StringResource(id = "string:chat_emoji_gestures", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23533, 43)), key = "chat_emoji_gestures")
    }

internal val Res.string.chat_emoji_nothing: StringResource by lazy {
      StringResource(id = "string:chat_emoji_nothing", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23577, 70)), key = "chat_emoji_nothing")
    }

internal val Res.string.chat_emoji_recent: StringResource by lazy {
      StringResource(id = "string:chat_emoji_recent", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23648, 49)), key = "chat_emoji_recent")
    }

internal val Res.string.chat_emoji_rest: StringResource by lazy {
      StringResource(id = "string:chat_emoji_rest", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23698, 39)), key = "chat_emoji_rest")
    }

internal val Res.string.chat_emoji_search: StringResource by lazy {
      StringResource(id = "string:chat_emoji_search", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23738, 57)), key = "chat_emoji_search")
    }

internal val Res.string.chat_emoji_smileys: StringResource by lazy {
      StringResource(id = "string:chat_emoji_smileys", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23796, 58)), key = "chat_emoji_smileys")
    }

internal val Res.string.chat_emoji_symbols: StringResource by lazy {
      StringResource(id = "string:chat_emoji_symbols", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23855, 46)), key = "chat_emoji_symbols")
    }

/**
 * The three chat_empty_chip_* entries sit back to back: 23902 + 61 = 23963 and the next starts at
 * 23964; 23964 + 80 = 24044 and the next starts at 24045.
 */
internal val Res.string.chat_empty_chip_grill: StringResource by lazy {
      StringResource(id = "string:chat_empty_chip_grill", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23902, 61)), key = "chat_empty_chip_grill")
    }

internal val Res.string.chat_empty_chip_when: StringResource by lazy {
      StringResource(id = "string:chat_empty_chip_when", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23964, 80)), key = "chat_empty_chip_when")
    }

internal val Res.string.chat_empty_chip_who: StringResource by lazy {
      StringResource(id = "string:chat_empty_chip_who", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24045, 63)), key = "chat_empty_chip_who")
    }

/**
 * Bytes 24109 through 24228, 120 in all. chat_failed starts at 24230.
 */
internal val Res.string.chat_empty_title: StringResource by lazy {
      StringResource(id = "string:chat_empty_title", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24109, 120)), key = "chat_empty_title")
    }

internal val Res.string.chat_failed: StringResource by lazy {
      StringResource(id = "string:chat_failed", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24230, 55)), key = "chat_failed")
    }

internal val Res.string.chat_file_archive: StringResource by lazy {
      StringResource(id = "string:chat_file_archive", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24286, 41)), key = "chat_file_archive")
    }

internal val Res.string.chat_file_document: StringResource by lazy {
      StringResource(id = "string:chat_file_document", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24328, 50)), key = "chat_file_document")
    }

internal val Res.string.chat_file_meta: StringResource by lazy {
      StringResource(id = "string:chat_file_meta", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24379, 38)), key = "chat_file_meta")
    }

internal val Res.string.chat_file_open_failed: StringResource by lazy {
      StringResource(id = "string:chat_file_open_failed", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24418, 93)), key = "chat_file_open_failed")
    }

/**
 * The smallest range in this file: 25 bytes from 24512, ending at 24536, just before
 * chat_file_table at 24538.
 */
internal val Res.string.chat_file_pdf: StringResource by lazy {
      StringResource(id = "string:chat_file_pdf", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24512, 25)), key = "chat_file_pdf")
    }

internal val Res.string.chat_file_table: StringResource by lazy {
      StringResource(id = "string:chat_file_table", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24538, 43)), key = "chat_file_table")
    }

/**
 * Bytes 24582 through 24696 (24582 + 115 - 1). chat_file_unsupported begins at 24698.
 */
internal val Res.string.chat_file_too_large: StringResource by lazy {
      StringResource(id = "string:chat_file_too_large", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24582, 115)), key = "chat_file_too_large")
    }

internal val Res.string.chat_file_unsupported: StringResource by lazy {
      StringResource(id = "string:chat_file_unsupported", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24698, 101)), key = "chat_file_unsupported")
    }

internal val Res.string.chat_gallery_access: StringResource by lazy {
      StringResource(id = "string:chat_gallery_access", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24800, 155)), key = "chat_gallery_access")
    }

internal val Res.string.chat_gallery_allow: StringResource by lazy {
      StringResource(id = "string:chat_gallery_allow", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24956, 50)), key = "chat_gallery_allow")
    }

/**
 * 154 bytes from 25007 through 25160. chat_gallery_limited starts at 25162.
 */
internal val Res.string.chat_gallery_empty: StringResource by lazy {
      StringResource(id = "string:chat_gallery_empty", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25007, 154)), key = "chat_gallery_empty")
    }

internal val Res.string.chat_gallery_limited: StringResource by lazy {
      StringResource(id = "string:chat_gallery_limited", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25162, 112)), key = "chat_gallery_limited")
    }

internal val Res.string.chat_gallery_manual: StringResource by lazy {
      StringResource(id = "string:chat_gallery_manual", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25275, 67)), key = "chat_gallery_manual")
    }

internal val Res.string.chat_gallery_more: StringResource by lazy {
      StringResource(id = "string:chat_gallery_more", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25343, 53)), key = "chat_gallery_more")
    }

internal val Res.string.chat_gone_deleted: StringResource by lazy {
      StringResource(id = "string:chat_gone_deleted", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25397, 117)), key = "chat_gone_deleted")
    }

/**
 * 157 bytes from 25515 through 25671. chat_gone_title starts at 25673 and ends at 25731.
 */
internal val Res.string.chat_gone_removed: StringResource by lazy {
      StringResource(id = "string:chat_gone_removed", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25515, 157)), key = "chat_gone_removed")
    }

internal val Res.string.chat_gone_title: StringResource by lazy {
      StringResource(id = "string:chat_gone_title", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25673, 59)), key = "chat_gone_title")
    }

internal val Res.string.chat_input: StringResource by lazy {
      StringResource(id = "string:chat_input", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25733, 42)), key = "chat_input")
    }

/**
 * The chat_kind_* entries run in key order from 25776. This one covers 25776 through 25827, and
 * chat_kind_file starts at 25829.
 */
internal val Res.string.chat_kind_attachment: StringResource by lazy {
      StringResource(id = "string:chat_kind_attachment", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25776, 52)), key = "chat_kind_attachment")
    }

internal val Res.string.chat_kind_file: StringResource by lazy {
      StringResource(id = "string:chat_kind_file", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25829, 34)), key = "chat_kind_file")
    }

internal val Res.string.chat_kind_location: StringResource by lazy {
      StringResource(id = "string:chat_kind_location", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25864, 54)), key = "chat_kind_location")
    }

internal val Res.string.chat_kind_note: StringResource by lazy {
      StringResource(id = "string:chat_kind_note", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25919, 38)), key = "chat_kind_note")
    }

internal val Res.string.chat_kind_sticker: StringResource by lazy {
      StringResource(id = "string:chat_kind_sticker", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25958, 41)), key = "chat_kind_sticker")
    }

internal val Res.string.chat_kind_video: StringResource by lazy {
      StringResource(id = "string:chat_kind_video", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26000, 39)), key = "chat_kind_video")
    }

internal val Res.string.chat_kind_voice: StringResource by lazy {
      StringResource(id = "string:chat_kind_voice", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26040, 47)), key = "chat_kind_voice")
    }

/**
 * Bytes 26088 through 26170. chat_loading_older follows at 26172.
 */
internal val Res.string.chat_load_error: StringResource by lazy {
      StringResource(id = "string:chat_load_error", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26088, 83)), key = "chat_load_error")
    }

internal val Res.string.chat_loading_older: StringResource by lazy {
      StringResource(id = "string:chat_loading_older", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26172, 94)), key = "chat_loading_older")
    }

/**
 * The largest range in this file: 300 bytes from 26267 through 26566. 26267 + 300 = 26567, and
 * chat_location_send begins at 26568.
 */
internal val Res.string.chat_location_primer: StringResource by lazy {
      StringResource(id = "string:chat_location_primer", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26267, 300)), key = "chat_location_primer")
    }

internal val Res.string.chat_location_send: StringResource by lazy {
      StringResource(id = "string:chat_location_send", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26568, 74)), key = "chat_location_send")
    }

internal val Res.string.chat_media_retry: StringResource by lazy {
      StringResource(id = "string:chat_media_retry", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26643, 120)), key = "chat_media_retry")
    }

/**
 * chat_menu is declared ahead of its chat_menu_* siblings yet stored after all of them.
 * chat_menu_report ends at 27192 (27137 + 56 - 1), and this entry starts at 27194.
 */
internal val Res.string.chat_menu: StringResource by lazy {
      StringResource(id = "string:chat_menu", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27194, 73)), key = "chat_menu")
    }

internal val Res.string.chat_menu_album: StringResource by lazy {
      StringResource(id = "string:chat_menu_album", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26764, 63)), key = "chat_menu_album")
    }

internal val Res.string.chat_menu_copy: StringResource by lazy {
      StringResource(id = "string:chat_menu_copy", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26828, 50)), key = "chat_menu_copy")
    }

internal val Res.string.chat_menu_delete: StringResource by lazy {
      StringResource(id = "string:chat_menu_delete", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26879, 44)), key = "chat_menu_delete")
    }

internal val Res.string.chat_menu_edit: StringResource by lazy {
      StringResource(id = "string:chat_menu_edit", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26924, 46)), key = "chat_menu_edit")
    }

internal val Res.string.chat_menu_readers: StringResource by lazy {
      StringResource(id = "string:chat_menu_readers", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27039, 49)), key = "chat_menu_readers")
    }

/**
 * The same key-versus-offset effect appears inside the readers pair. chat_menu_readers_count
 * (26971, 67 bytes) comes before chat_menu_readers in the file: 26971 + 67 = 27038, one byte
 * before 27039.
 */
internal val Res.string.chat_menu_readers_count: StringResource by lazy {
      StringResource(id = "string:chat_menu_readers_count", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26971, 67)), key = "chat_menu_readers_count")
    }

internal val Res.string.chat_menu_reply: StringResource by lazy {
      StringResource(id = "string:chat_menu_reply", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27089, 47)), key = "chat_menu_reply")
    }

internal val Res.string.chat_menu_report: StringResource by lazy {
      StringResource(id = "string:chat_menu_report", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27137, 56)), key = "chat_menu_report")
    }

/**
 * 215 bytes from 27268 through 27482. chat_my_location starts at 27484.
 */
internal val Res.string.chat_mixed_hint: StringResource by lazy {
      StringResource(id = "string:chat_mixed_hint", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27268, 215)), key = "chat_mixed_hint")
    }

internal val Res.string.chat_my_location: StringResource by lazy {
      StringResource(id = "string:chat_my_location", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27484, 72)), key = "chat_my_location")
    }

/**
 * 224 bytes from 27557 through 27780. chat_no_cam_title begins at 27782.
 */
internal val Res.string.chat_no_cam_text: StringResource by lazy {
      StringResource(id = "string:chat_no_cam_text", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27557, 224)), key = "chat_no_cam_text")
    }

internal val Res.string.chat_no_cam_title: StringResource by lazy {
      StringResource(id = "string:chat_no_cam_title", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27782, 77)), key = "chat_no_cam_title")
    }

internal val Res.string.chat_no_connection: StringResource by lazy {
      StringResource(id = "string:chat_no_connection", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27860, 110)), key = "chat_no_connection")
    }

/**
 * 208 bytes from 27971 through 28178. chat_no_mic_title follows at 28180.
 */
internal val Res.string.chat_no_mic_text: StringResource by lazy {
      StringResource(id = "string:chat_no_mic_text", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27971, 208)), key = "chat_no_mic_text")
    }

internal val Res.string.chat_no_mic_title: StringResource by lazy {
      StringResource(id = "string:chat_no_mic_title", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28180, 85)), key = "chat_no_mic_title")
    }

internal val Res.string.chat_not_now: StringResource by lazy {
      StringResource(id = "string:chat_not_now", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28266, 44)), key = "chat_not_now")
    }

internal val Res.string.chat_open_event: StringResource by lazy {
      StringResource(id = "string:chat_open_event", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28311, 63)), key = "chat_open_event")
    }

internal val Res.string.chat_open_settings: StringResource by lazy {
      StringResource(id = "string:chat_open_settings", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28375, 70)), key = "chat_open_settings")
    }

/**
 * Bytes 28446 through 28479. chat_photo starts at 28481 and spans 30 bytes.
 */
internal val Res.string.chat_pause: StringResource by lazy {
      StringResource(id = "string:chat_pause", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28446, 34)), key = "chat_pause")
    }

internal val Res.string.chat_photo: StringResource by lazy {
      StringResource(id = "string:chat_photo", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28481, 30)), key = "chat_photo")
    }

internal val Res.string.chat_picked_count: StringResource by lazy {
      StringResource(id = "string:chat_picked_count", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28512, 53)), key = "chat_picked_count")
    }

/**
 * Offsets need not be close together. chat_picked_count ends at 28564 (28512 + 53 - 1) while this
 * entry starts at 28663, and no entry in this file covers the bytes in between.
 */
internal val Res.string.chat_picked_max: StringResource by lazy {
      StringResource(id = "string:chat_picked_max", items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28663, 63)), key = "chat_picked_max")
    }

/**
 * Marked with the library's internal-API annotation, so any code calling this collector falls
 * under that annotation's opt-in rule.
 */
@InternalResourceApi
internal fun _collectCommonMainString1Resources(map: MutableMap<String, StringResource>) {
  // Each put reads its property, which runs the lazy initializer if it has not run yet. After this
  // call returns, all 100 resources are built, and the map holds the same instances the properties
  // return.
  map.put("cancel_title", Res.string.cancel_title)
  // put replaces any value already stored under the same key, so a map that already holds one of
  // these keys gets it overwritten. Keys not listed here are left untouched.
  map.put("chat_action_failed", Res.string.chat_action_failed)
  map.put("chat_added_to_album", Res.string.chat_added_to_album)
  map.put("chat_album_favorites", Res.string.chat_album_favorites)
  map.put("chat_album_live", Res.string.chat_album_live)
  map.put("chat_album_portraits", Res.string.chat_album_portraits)
  map.put("chat_album_screenshots", Res.string.chat_album_screenshots)
  map.put("chat_album_selfies", Res.string.chat_album_selfies)
  map.put("chat_album_videos", Res.string.chat_album_videos)
  map.put("chat_all_emoji", Res.string.chat_all_emoji)
  map.put("chat_all_photos", Res.string.chat_all_photos)
  map.put("chat_attach", Res.string.chat_attach)
  map.put("chat_attach_close", Res.string.chat_attach_close)
  map.put("chat_attach_file", Res.string.chat_attach_file)
  map.put("chat_attach_gallery", Res.string.chat_attach_gallery)
  map.put("chat_attach_location", Res.string.chat_attach_location)
  map.put("chat_attach_video", Res.string.chat_attach_video)
  map.put("chat_attachment", Res.string.chat_attachment)
  // The map key is written out separately from the property. If a property's key argument is
  // renamed but this string is not, lookups through the map and the resource's own key disagree.
  map.put("chat_back", Res.string.chat_back)
  map.put("chat_cancel_upload", Res.string.chat_cancel_upload)
  map.put("chat_caption", Res.string.chat_caption)
  map.put("chat_copied", Res.string.chat_copied)
  map.put("chat_counter", Res.string.chat_counter)
  map.put("chat_delete_cancel", Res.string.chat_delete_cancel)
  map.put("chat_delete_text", Res.string.chat_delete_text)
  map.put("chat_delete_title", Res.string.chat_delete_title)
  map.put("chat_deleted_message", Res.string.chat_deleted_message)
  map.put("chat_discard", Res.string.chat_discard)
  map.put("chat_down", Res.string.chat_down)
  // chat_down and chat_down_plain are two distinct keys. A lookup for one never returns the other,
  // even though one name is a prefix of the other.
  map.put("chat_down_plain", Res.string.chat_down_plain)
  map.put("chat_edit_close", Res.string.chat_edit_close)
  map.put("chat_edit_expired", Res.string.chat_edit_expired)
  map.put("chat_edit_title", Res.string.chat_edit_title)
  map.put("chat_edited", Res.string.chat_edited)
  map.put("chat_emoji_food", Res.string.chat_emoji_food)
  map.put("chat_emoji_gestures", Res.string.chat_emoji_gestures)
  map.put("chat_emoji_nothing", Res.string.chat_emoji_nothing)
  map.put("chat_emoji_recent", Res.string.chat_emoji_recent)
  map.put("chat_emoji_rest", Res.string.chat_emoji_rest)
  map.put("chat_emoji_search", Res.string.chat_emoji_search)
  map.put("chat_emoji_smileys", Res.string.chat_emoji_smileys)
  map.put("chat_emoji_symbols", Res.string.chat_emoji_symbols)
  // Puts follow declaration order. That order shows only in a map that keeps insertion order, such
  // as LinkedHashMap; a HashMap ignores it.
  map.put("chat_empty_chip_grill", Res.string.chat_empty_chip_grill)
  map.put("chat_empty_chip_when", Res.string.chat_empty_chip_when)
  map.put("chat_empty_chip_who", Res.string.chat_empty_chip_who)
  map.put("chat_empty_title", Res.string.chat_empty_title)
  map.put("chat_failed", Res.string.chat_failed)
  map.put("chat_file_archive", Res.string.chat_file_archive)
  map.put("chat_file_document", Res.string.chat_file_document)
  map.put("chat_file_meta", Res.string.chat_file_meta)
  map.put("chat_file_open_failed", Res.string.chat_file_open_failed)
  map.put("chat_file_pdf", Res.string.chat_file_pdf)
  map.put("chat_file_table", Res.string.chat_file_table)
  map.put("chat_file_too_large", Res.string.chat_file_too_large)
  map.put("chat_file_unsupported", Res.string.chat_file_unsupported)
  map.put("chat_gallery_access", Res.string.chat_gallery_access)
  map.put("chat_gallery_allow", Res.string.chat_gallery_allow)
  map.put("chat_gallery_empty", Res.string.chat_gallery_empty)
  map.put("chat_gallery_limited", Res.string.chat_gallery_limited)
  map.put("chat_gallery_manual", Res.string.chat_gallery_manual)
  map.put("chat_gallery_more", Res.string.chat_gallery_more)
  map.put("chat_gone_deleted", Res.string.chat_gone_deleted)
  map.put("chat_gone_removed", Res.string.chat_gone_removed)
  map.put("chat_gone_title", Res.string.chat_gone_title)
  map.put("chat_input", Res.string.chat_input)
  map.put("chat_kind_attachment", Res.string.chat_kind_attachment)
  map.put("chat_kind_file", Res.string.chat_kind_file)
  map.put("chat_kind_location", Res.string.chat_kind_location)
  map.put("chat_kind_note", Res.string.chat_kind_note)
  map.put("chat_kind_sticker", Res.string.chat_kind_sticker)
  map.put("chat_kind_video", Res.string.chat_kind_video)
  map.put("chat_kind_voice", Res.string.chat_kind_voice)
  map.put("chat_load_error", Res.string.chat_load_error)
  map.put("chat_loading_older", Res.string.chat_loading_older)
  // This put alone makes chat_location_primer, the 300-byte entry, initialize during collection
  // instead of on first display.
  map.put("chat_location_primer", Res.string.chat_location_primer)
  map.put("chat_location_send", Res.string.chat_location_send)
  map.put("chat_media_retry", Res.string.chat_media_retry)
  // chat_menu is inserted before its chat_menu_* siblings here, matching the declarations rather
  // than the offsets in the strings file.
  map.put("chat_menu", Res.string.chat_menu)
  map.put("chat_menu_album", Res.string.chat_menu_album)
  map.put("chat_menu_copy", Res.string.chat_menu_copy)
  map.put("chat_menu_delete", Res.string.chat_menu_delete)
  map.put("chat_menu_edit", Res.string.chat_menu_edit)
  map.put("chat_menu_readers", Res.string.chat_menu_readers)
  map.put("chat_menu_readers_count", Res.string.chat_menu_readers_count)
  map.put("chat_menu_reply", Res.string.chat_menu_reply)
  map.put("chat_menu_report", Res.string.chat_menu_report)
  map.put("chat_mixed_hint", Res.string.chat_mixed_hint)
  map.put("chat_my_location", Res.string.chat_my_location)
  // Keys go in one at a time with no check for clashes; two lines with the same key would leave
  // only the later resource in the map.
  map.put("chat_no_cam_text", Res.string.chat_no_cam_text)
  map.put("chat_no_cam_title", Res.string.chat_no_cam_title)
  map.put("chat_no_connection", Res.string.chat_no_connection)
  map.put("chat_no_mic_text", Res.string.chat_no_mic_text)
  map.put("chat_no_mic_title", Res.string.chat_no_mic_title)
  map.put("chat_not_now", Res.string.chat_not_now)
  map.put("chat_open_event", Res.string.chat_open_event)
  map.put("chat_open_settings", Res.string.chat_open_settings)
  map.put("chat_pause", Res.string.chat_pause)
  map.put("chat_photo", Res.string.chat_photo)
  map.put("chat_picked_count", Res.string.chat_picked_count)
  // Last of the 100 entries. A new StringResource property added above needs a matching put here,
  // or it never reaches the map, although direct property access still works.
  map.put("chat_picked_max", Res.string.chat_picked_max)
}
