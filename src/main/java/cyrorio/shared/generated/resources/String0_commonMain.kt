/*
 * Declares lazily built StringResource handles for a block of app strings and a function that
 * registers them all by key. Each handle points at a byte range inside one shared
 * strings.commonMain.cvr file under the composeResources folder. Each property builds its
 * StringResource on first read with an id of the form "string:<key>", its key, and one
 * qualifier-free ResourceItem giving path, byte offset and byte length. The collector at the end
 * reads every property, which forces all of them to initialise, and fills the caller's map from
 * key to handle. The resources library reads the text itself from the recorded range when a string
 * is requested, not here.
 */
package cyrorio.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Prefix for every item path. Joined with "values/strings.commonMain.cvr" it gives
 * composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr, so every
 * entry in this file reads from that one file. If the package segment changes without the folder
 * moving, every lookup misses. As a private const built only from literals, it is a compile-time
 * constant visible only in this file.
 */
private const val MD: String = "composeResources/" + "cyrorio.shared.generated.resources" + "/"

/**
 * by lazy builds the StringResource on the first read and returns the same instance afterwards.
 * Kotlin's default lazy mode synchronises that first build, so concurrent first readers still
 * share one instance. The key must match the property name and the map key used by the collector
 * below. This item reads 35 bytes from offset 13733, covering bytes 13733 to 13767.
 */
public val Res.string.about_label: StringResource by lazy {
      // An empty qualifier set marks the item as the default variant. With only one item per
      // resource, the library has no locale, theme or density variant to choose between, so every
      // environment gets these same bytes.
      StringResource(
  id = "string:about_label", 
  key = "about_label",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 13733, 35),
    ),
)
    }

/**
 * Starts at 13769, one byte after about_label's last byte at 13767, which leaves byte 13768
 * unread. Almost every pair of neighbouring records in this file is spaced this way, but nothing
 * in the code checks or depends on that spacing.
 */
public val Res.string.action_back: StringResource by lazy {
      StringResource(
  id = "string:action_back", 
  key = "action_back",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 13769, 35),
    ),
)
    }

/**
 * Declared before album_add_title but stored after it: album_add_title covers 13805 to 13859 and
 * album_add covers 13861 to 13901. Where one key is a prefix of another, the file puts the longer
 * key first. Offsets therefore do not rise in declaration order, and they cannot be rebuilt by
 * summing sizes in the order shown here.
 */
public val Res.string.album_add: StringResource by lazy {
      StringResource(
  id = "string:album_add", 
  key = "album_add",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 13861, 41),
    ),
)
    }

/**
 * Its 55 bytes end at 13859, and the next record (album_add) starts at 13861. Changing only this
 * size would make the read stop short or run into that record.
 */
public val Res.string.album_add_title: StringResource by lazy {
      StringResource(
  id = "string:album_add_title", 
  key = "album_add_title",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 13805, 55),
    ),
)
    }

/**
 * Covers 13903 to 13941, directly after album_add, so the album_add/album_add_title swap does not
 * shift anything beyond 13901.
 */
public val Res.string.album_close: StringResource by lazy {
      StringResource(
  id = "string:album_close", 
  key = "album_close",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 13903, 39),
    ),
)
    }

/**
 * Here declaration order and file order agree: neither album_count_and nor album_counter is a
 * prefix of the other, and '_' has a lower code point than 'e'. Compare the album_add pair above.
 */
public val Res.string.album_count_and: StringResource by lazy {
      StringResource(
  id = "string:album_count_and", 
  key = "album_count_and",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 13943, 39),
    ),
)
    }

public val Res.string.album_counter: StringResource by lazy {
      StringResource(
  id = "string:album_counter", 
  key = "album_counter",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 13983, 41),
    ),
)
    }

/**
 * At 167 bytes this is one of the longer records, covering 14025 to 14191. The size counts bytes
 * in the file, which need not equal the number of characters displayed.
 */
public val Res.string.album_empty: StringResource by lazy {
      StringResource(
  id = "string:album_empty", 
  key = "album_empty",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 14025, 167),
    ),
)
    }

/**
 * Stored after album_more_label (14193 to 14288) because album_more is a prefix of that key. Its
 * own 26 bytes cover 14290 to 14315.
 */
public val Res.string.album_more: StringResource by lazy {
      StringResource(
  id = "string:album_more", 
  key = "album_more",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 14290, 26),
    ),
)
    }

public val Res.string.album_more_label: StringResource by lazy {
      StringResource(
  id = "string:album_more_label", 
  key = "album_more_label",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 14193, 96),
    ),
)
    }

public val Res.string.album_photo: StringResource by lazy {
      StringResource(
  id = "string:album_photo", 
  key = "album_photo",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 14317, 39),
    ),
)
    }

/**
 * The last of the three album_remove records: album_remove_text covers 14357 to 14481,
 * album_remove_title covers 14483 to 14568, and this one covers 14570 to 14637. Both longer keys
 * that share the prefix come first.
 */
public val Res.string.album_remove: StringResource by lazy {
      StringResource(
  id = "string:album_remove", 
  key = "album_remove",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 14570, 68),
    ),
)
    }

public val Res.string.album_remove_text: StringResource by lazy {
      StringResource(
  id = "string:album_remove_text", 
  key = "album_remove_text",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 14357, 125),
    ),
)
    }

public val Res.string.album_remove_title: StringResource by lazy {
      StringResource(
  id = "string:album_remove_title", 
  key = "album_remove_title",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 14483, 86),
    ),
)
    }

/**
 * album_save is a prefix of album_saved, so album_saved comes first (14639 to 14693) and this
 * record follows at 14695 to 14736.
 */
public val Res.string.album_save: StringResource by lazy {
      StringResource(
  id = "string:album_save", 
  key = "album_save",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 14695, 42),
    ),
)
    }

/**
 * Must keep its own offset, 14639, even though it is declared after album_save. Swapping the two
 * offsets would show one string in place of the other without any error.
 */
public val Res.string.album_saved: StringResource by lazy {
      StringResource(
  id = "string:album_saved", 
  key = "album_saved",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 14639, 55),
    ),
)
    }

public val Res.string.album_share: StringResource by lazy {
      StringResource(
  id = "string:album_share", 
  key = "album_share",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 14738, 47),
    ),
)
    }

public val Res.string.album_title: StringResource by lazy {
      StringResource(
  id = "string:album_title", 
  key = "album_title",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 14786, 35),
    ),
)
    }

public val Res.string.album_uploading: StringResource by lazy {
      StringResource(
  id = "string:album_uploading", 
  key = "album_uploading",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 14822, 63),
    ),
)
    }

/**
 * Covers 14886 to 14964, ending just before the answer_by group begins at 14966.
 */
public val Res.string.album_video: StringResource by lazy {
      StringResource(
  id = "string:album_video", 
  key = "album_video",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 14886, 79),
    ),
)
    }

/**
 * The shortest key of its group, so it comes last in the file. The six answer_by_* records fill
 * 14966 to 15361, and this one starts at 15363 for 45 bytes.
 */
public val Res.string.answer_by: StringResource by lazy {
      StringResource(
  id = "string:answer_by", 
  key = "answer_by",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 15363, 45),
    ),
)
    }

/**
 * The first answer_by record in the file, at 14966 for 40 bytes, even though answer_by is declared
 * before it.
 */
public val Res.string.answer_by_3h: StringResource by lazy {
      StringResource(
  id = "string:answer_by_3h", 
  key = "answer_by_3h",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 14966, 40),
    ),
)
    }

public val Res.string.answer_by_add: StringResource by lazy {
      StringResource(
  id = "string:answer_by_add", 
  key = "answer_by_add",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 15007, 45),
    ),
)
    }

public val Res.string.answer_by_custom: StringResource by lazy {
      StringResource(
  id = "string:answer_by_custom", 
  key = "answer_by_custom",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 15053, 52),
    ),
)
    }

public val Res.string.answer_by_day: StringResource by lazy {
      StringResource(
  id = "string:answer_by_day", 
  key = "answer_by_day",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 15106, 41),
    ),
)
    }

/**
 * A 102-byte record at 15148 to 15249, sitting between answer_by_day and answer_by_remove in both
 * declaration and file order.
 */
public val Res.string.answer_by_late: StringResource by lazy {
      StringResource(
  id = "string:answer_by_late", 
  key = "answer_by_late",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 15148, 102),
    ),
)
    }

public val Res.string.answer_by_remove: StringResource by lazy {
      StringResource(
  id = "string:answer_by_remove", 
  key = "answer_by_remove",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 15251, 52),
    ),
)
    }

public val Res.string.answer_by_vote: StringResource by lazy {
      StringResource(
  id = "string:answer_by_vote", 
  key = "answer_by_vote",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 15304, 58),
    ),
)
    }

/**
 * A 32-byte record at 15409 to 15440, directly after answer_by. From here the offsets again follow
 * declaration order until the next prefix pair.
 */
public val Res.string.app_name: StringResource by lazy {
      StringResource(
  id = "string:app_name", 
  key = "app_name",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 15409, 32),
    ),
)
    }

public val Res.string.bank_alfa: StringResource by lazy {
      StringResource(
  id = "string:bank_alfa", 
  key = "bank_alfa",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 15442, 33),
    ),
)
    }

public val Res.string.bank_other: StringResource by lazy {
      StringResource(
  id = "string:bank_other", 
  key = "bank_other",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 15476, 34),
    ),
)
    }

public val Res.string.bank_ozon: StringResource by lazy {
      StringResource(
  id = "string:bank_ozon", 
  key = "bank_ozon",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 15511, 41),
    ),
)
    }

public val Res.string.bank_sber: StringResource by lazy {
      StringResource(
  id = "string:bank_sber", 
  key = "bank_sber",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 15553, 29),
    ),
)
    }

public val Res.string.bank_tbank: StringResource by lazy {
      StringResource(
  id = "string:bank_tbank", 
  key = "bank_tbank",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 15583, 34),
    ),
)
    }

/**
 * The shortest record in this file, 24 bytes at 15618 to 15641.
 */
public val Res.string.bank_vtb: StringResource by lazy {
      StringResource(
  id = "string:bank_vtb", 
  key = "bank_vtb",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 15618, 24),
    ),
)
    }

/**
 * 166 bytes at 15643 to 15808. Each block_point pair that follows stores its _text record before
 * its shorter key.
 */
public val Res.string.block_note: StringResource by lazy {
      StringResource(
  id = "string:block_note", 
  key = "block_note",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 15643, 166),
    ),
)
    }

/**
 * Stored after block_point_chat_text (15810 to 15958), because this key is a prefix of that one;
 * it covers 15960 to 16019.
 */
public val Res.string.block_point_chat: StringResource by lazy {
      StringResource(
  id = "string:block_point_chat", 
  key = "block_point_chat",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 15960, 60),
    ),
)
    }

public val Res.string.block_point_chat_text: StringResource by lazy {
      StringResource(
  id = "string:block_point_chat_text", 
  key = "block_point_chat_text",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 15810, 149),
    ),
)
    }

public val Res.string.block_point_events: StringResource by lazy {
      StringResource(
  id = "string:block_point_events", 
  key = "block_point_events",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 16185, 74),
    ),
)
    }

public val Res.string.block_point_events_text: StringResource by lazy {
      StringResource(
  id = "string:block_point_events_text", 
  key = "block_point_events_text",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 16021, 163),
    ),
)
    }

public val Res.string.block_point_find: StringResource by lazy {
      StringResource(
  id = "string:block_point_find", 
  key = "block_point_find",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 16378, 60),
    ),
)
    }

public val Res.string.block_point_find_text: StringResource by lazy {
      StringResource(
  id = "string:block_point_find_text", 
  key = "block_point_find_text",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 16260, 117),
    ),
)
    }

public val Res.string.block_point_friends: StringResource by lazy {
      StringResource(
  id = "string:block_point_friends", 
  key = "block_point_friends",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 16548, 71),
    ),
)
    }

public val Res.string.block_point_friends_text: StringResource by lazy {
      StringResource(
  id = "string:block_point_friends_text", 
  key = "block_point_friends_text",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 16439, 108),
    ),
)
    }

public val Res.string.block_title: StringResource by lazy {
      StringResource(
  id = "string:block_title", 
  key = "block_title",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 16620, 55),
    ),
)
    }

/**
 * 204 bytes at 16676 to 16879. blocked_confirm_title follows at 16881 because "text" sorts before
 * "title" in both orders.
 */
public val Res.string.blocked_confirm_text: StringResource by lazy {
      StringResource(
  id = "string:blocked_confirm_text", 
  key = "blocked_confirm_text",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 16676, 204),
    ),
)
    }

public val Res.string.blocked_confirm_title: StringResource by lazy {
      StringResource(
  id = "string:blocked_confirm_title", 
  key = "blocked_confirm_title",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 16881, 69),
    ),
)
    }

public val Res.string.blocked_done: StringResource by lazy {
      StringResource(
  id = "string:blocked_done", 
  key = "blocked_done",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 16951, 64),
    ),
)
    }

/**
 * Stored after blocked_empty_text (17016 to 17193) under the prefix rule; it covers 17195 to
 * 17247.
 */
public val Res.string.blocked_empty: StringResource by lazy {
      StringResource(
  id = "string:blocked_empty", 
  key = "blocked_empty",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 17195, 53),
    ),
)
    }

public val Res.string.blocked_empty_text: StringResource by lazy {
      StringResource(
  id = "string:blocked_empty_text", 
  key = "blocked_empty_text",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 17016, 178),
    ),
)
    }

public val Res.string.blocked_exit: StringResource by lazy {
      StringResource(
  id = "string:blocked_exit", 
  key = "blocked_exit",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 17249, 36),
    ),
)
    }

public val Res.string.blocked_in_list: StringResource by lazy {
      StringResource(
  id = "string:blocked_in_list", 
  key = "blocked_in_list",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 17286, 55),
    ),
)
    }

public val Res.string.blocked_meeting_text: StringResource by lazy {
      StringResource(
  id = "string:blocked_meeting_text", 
  key = "blocked_meeting_text",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 17342, 188),
    ),
)
    }

public val Res.string.blocked_meeting_title: StringResource by lazy {
      StringResource(
  id = "string:blocked_meeting_title", 
  key = "blocked_meeting_title",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 17531, 109),
    ),
)
    }

public val Res.string.blocked_support: StringResource by lazy {
      StringResource(
  id = "string:blocked_support", 
  key = "blocked_support",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 17641, 75),
    ),
)
    }

/**
 * The longest record here, 252 bytes at 17717 to 17968. blocked_text_until follows at 17970.
 */
public val Res.string.blocked_text_forever: StringResource by lazy {
      StringResource(
  id = "string:blocked_text_forever", 
  key = "blocked_text_forever",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 17717, 252),
    ),
)
    }

public val Res.string.blocked_text_until: StringResource by lazy {
      StringResource(
  id = "string:blocked_text_until", 
  key = "blocked_text_until",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 17970, 238),
    ),
)
    }

public val Res.string.blocked_title: StringResource by lazy {
      StringResource(
  id = "string:blocked_title", 
  key = "blocked_title",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 18209, 73),
    ),
)
    }

public val Res.string.blocked_unblock: StringResource by lazy {
      StringResource(
  id = "string:blocked_unblock", 
  key = "blocked_unblock",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 18283, 63),
    ),
)
    }

public val Res.string.bot_link_dead_ok: StringResource by lazy {
      StringResource(
  id = "string:bot_link_dead_ok", 
  key = "bot_link_dead_ok",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 18347, 44),
    ),
)
    }

public val Res.string.bot_link_dead_text: StringResource by lazy {
      StringResource(
  id = "string:bot_link_dead_text", 
  key = "bot_link_dead_text",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 18392, 150),
    ),
)
    }

public val Res.string.bot_link_dead_title: StringResource by lazy {
      StringResource(
  id = "string:bot_link_dead_title", 
  key = "bot_link_dead_title",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 18543, 67),
    ),
)
    }

/**
 * Covers 18611 to 18688. The calendar group that starts here contains no key that is a prefix of
 * another, so its offsets rise in declaration order up to 21217.
 */
public val Res.string.calendar_create_on: StringResource by lazy {
      StringResource(
  id = "string:calendar_create_on", 
  key = "calendar_create_on",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 18611, 78),
    ),
)
    }

public val Res.string.calendar_empty_past_title: StringResource by lazy {
      StringResource(
  id = "string:calendar_empty_past_title", 
  key = "calendar_empty_past_title",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 18690, 97),
    ),
)
    }

public val Res.string.calendar_empty_text: StringResource by lazy {
      StringResource(
  id = "string:calendar_empty_text", 
  key = "calendar_empty_text",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 18788, 151),
    ),
)
    }

public val Res.string.calendar_empty_title: StringResource by lazy {
      StringResource(
  id = "string:calendar_empty_title", 
  key = "calendar_empty_title",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 18940, 84),
    ),
)
    }

public val Res.string.calendar_favourite: StringResource by lazy {
      StringResource(
  id = "string:calendar_favourite", 
  key = "calendar_favourite",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 19025, 66),
    ),
)
    }

public val Res.string.calendar_has_events: StringResource by lazy {
      StringResource(
  id = "string:calendar_has_events", 
  key = "calendar_has_events",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 19092, 59),
    ),
)
    }

public val Res.string.calendar_legend_go: StringResource by lazy {
      StringResource(
  id = "string:calendar_legend_go", 
  key = "calendar_legend_go",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 19152, 34),
    ),
)
    }

public val Res.string.calendar_legend_now: StringResource by lazy {
      StringResource(
  id = "string:calendar_legend_now", 
  key = "calendar_legend_now",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 19187, 43),
    ),
)
    }

public val Res.string.calendar_legend_other: StringResource by lazy {
      StringResource(
  id = "string:calendar_legend_other", 
  key = "calendar_legend_other",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 19231, 93),
    ),
)
    }

public val Res.string.calendar_list_past: StringResource by lazy {
      StringResource(
  id = "string:calendar_list_past", 
  key = "calendar_list_past",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 19325, 102),
    ),
)
    }

public val Res.string.calendar_list_upcoming: StringResource by lazy {
      StringResource(
  id = "string:calendar_list_upcoming", 
  key = "calendar_list_upcoming",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 19428, 90),
    ),
)
    }

public val Res.string.calendar_list_year: StringResource by lazy {
      StringResource(
  id = "string:calendar_list_year", 
  key = "calendar_list_year",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 19519, 74),
    ),
)
    }

public val Res.string.calendar_next_month: StringResource by lazy {
      StringResource(
  id = "string:calendar_next_month", 
  key = "calendar_next_month",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 19594, 67),
    ),
)
    }

public val Res.string.calendar_next_year: StringResource by lazy {
      StringResource(
  id = "string:calendar_next_year", 
  key = "calendar_next_year",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 19662, 62),
    ),
)
    }

public val Res.string.calendar_open: StringResource by lazy {
      StringResource(
  id = "string:calendar_open", 
  key = "calendar_open",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 19725, 45),
    ),
)
    }

public val Res.string.calendar_pick_month: StringResource by lazy {
      StringResource(
  id = "string:calendar_pick_month", 
  key = "calendar_pick_month",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 19771, 75),
    ),
)
    }

public val Res.string.calendar_prev_month: StringResource by lazy {
      StringResource(
  id = "string:calendar_prev_month", 
  key = "calendar_prev_month",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 19847, 71),
    ),
)
    }

public val Res.string.calendar_prev_year: StringResource by lazy {
      StringResource(
  id = "string:calendar_prev_year", 
  key = "calendar_prev_year",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 19919, 62),
    ),
)
    }

public val Res.string.calendar_stat_organized: StringResource by lazy {
      StringResource(
  id = "string:calendar_stat_organized", 
  key = "calendar_stat_organized",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 19982, 67),
    ),
)
    }

public val Res.string.calendar_stat_photos: StringResource by lazy {
      StringResource(
  id = "string:calendar_stat_photos", 
  key = "calendar_stat_photos",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 20050, 68),
    ),
)
    }

public val Res.string.calendar_tile_label: StringResource by lazy {
      StringResource(
  id = "string:calendar_tile_label", 
  key = "calendar_tile_label",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 20119, 67),
    ),
)
    }

public val Res.string.calendar_title: StringResource by lazy {
      StringResource(
  id = "string:calendar_title", 
  key = "calendar_title",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 20187, 46),
    ),
)
    }

public val Res.string.calendar_to_today: StringResource by lazy {
      StringResource(
  id = "string:calendar_to_today", 
  key = "calendar_to_today",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 20234, 73),
    ),
)
    }

/**
 * calendar_to_today sorts before calendar_today because '_' has a lower code point than 'd'. The
 * file agrees: to_today covers 20234 to 20306, and today covers 20308 to 20349.
 */
public val Res.string.calendar_today: StringResource by lazy {
      StringResource(
  id = "string:calendar_today", 
  key = "calendar_today",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 20308, 42),
    ),
)
    }

public val Res.string.calendar_year_ahead: StringResource by lazy {
      StringResource(
  id = "string:calendar_year_ahead", 
  key = "calendar_year_ahead",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 20351, 47),
    ),
)
    }

public val Res.string.calendar_year_empty_future: StringResource by lazy {
      StringResource(
  id = "string:calendar_year_empty_future", 
  key = "calendar_year_empty_future",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 20399, 82),
    ),
)
    }

public val Res.string.calendar_year_empty_past: StringResource by lazy {
      StringResource(
  id = "string:calendar_year_empty_past", 
  key = "calendar_year_empty_past",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 20482, 80),
    ),
)
    }

public val Res.string.calendar_year_empty_text: StringResource by lazy {
      StringResource(
  id = "string:calendar_year_empty_text", 
  key = "calendar_year_empty_text",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 20563, 172),
    ),
)
    }

public val Res.string.calendar_year_error_text: StringResource by lazy {
      StringResource(
  id = "string:calendar_year_error_text", 
  key = "calendar_year_error_text",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 20736, 192),
    ),
)
    }

public val Res.string.calendar_year_error_title: StringResource by lazy {
      StringResource(
  id = "string:calendar_year_error_title", 
  key = "calendar_year_error_title",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 20929, 81),
    ),
)
    }

public val Res.string.calendar_year_events: StringResource by lazy {
      StringResource(
  id = "string:calendar_year_events", 
  key = "calendar_year_events",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 21011, 56),
    ),
)
    }

public val Res.string.calendar_year_loading: StringResource by lazy {
      StringResource(
  id = "string:calendar_year_loading", 
  key = "calendar_year_loading",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 21068, 65),
    ),
)
    }

public val Res.string.calendar_year_title: StringResource by lazy {
      StringResource(
  id = "string:calendar_year_title", 
  key = "calendar_year_title",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 21134, 47),
    ),
)
    }

public val Res.string.calendar_year_to: StringResource by lazy {
      StringResource(
  id = "string:calendar_year_to", 
  key = "calendar_year_to",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 21182, 36),
    ),
)
    }

/**
 * The one spacing break in this file: cancel_text_alone's last byte is 21490, yet cancel starts at
 * 21557. The 66 bytes from 21491 to 21556 are not read by any entry here. Like the other prefix
 * keys, cancel is declared first but stored after its longer relatives.
 */
public val Res.string.cancel: StringResource by lazy {
      StringResource(
  id = "string:cancel", 
  key = "cancel",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 21557, 30),
    ),
)
    }

/**
 * Starts at 21219, one byte after calendar_year_to ends at 21217. It is the first cancel record in
 * the file.
 */
public val Res.string.cancel_confirm: StringResource by lazy {
      StringResource(
  id = "string:cancel_confirm", 
  key = "cancel_confirm",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 21219, 66),
    ),
)
    }

public val Res.string.cancel_keep: StringResource by lazy {
      StringResource(
  id = "string:cancel_keep", 
  key = "cancel_keep",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 21286, 47),
    ),
)
    }

/**
 * 157 bytes at 21334 to 21490. It is the last cancel_* record before the gap that precedes cancel.
 */
public val Res.string.cancel_text_alone: StringResource by lazy {
      StringResource(
  id = "string:cancel_text_alone", 
  key = "cancel_text_alone",
  items = setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 21334, 157),
    ),
)
    }

/**
 * Stores each handle under its key in the caller's map. Reading Res.string.<key> as the value runs
 * that property's lazy initialiser, so one call builds all 100 StringResource objects. put
 * replaces any earlier value for the same key, so a repeated call, or a map that already holds one
 * of these keys, ends with this file's handle. Callers must opt in to InternalResourceApi, and
 * internal visibility keeps the function inside this module.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Map keys are the bare key strings, not the "string:"-prefixed ids, so a lookup by id would
  // miss. Each literal must equal the key field of the property it stores.
  map.put("about_label", Res.string.about_label)
  map.put("action_back", Res.string.action_back)
  map.put("album_add", Res.string.album_add)
  map.put("album_add_title", Res.string.album_add_title)
  map.put("album_close", Res.string.album_close)
  map.put("album_count_and", Res.string.album_count_and)
  map.put("album_counter", Res.string.album_counter)
  map.put("album_empty", Res.string.album_empty)
  map.put("album_more", Res.string.album_more)
  map.put("album_more_label", Res.string.album_more_label)
  map.put("album_photo", Res.string.album_photo)
  map.put("album_remove", Res.string.album_remove)
  map.put("album_remove_text", Res.string.album_remove_text)
  map.put("album_remove_title", Res.string.album_remove_title)
  map.put("album_save", Res.string.album_save)
  map.put("album_saved", Res.string.album_saved)
  map.put("album_share", Res.string.album_share)
  map.put("album_title", Res.string.album_title)
  map.put("album_uploading", Res.string.album_uploading)
  map.put("album_video", Res.string.album_video)
  map.put("answer_by", Res.string.answer_by)
  map.put("answer_by_3h", Res.string.answer_by_3h)
  map.put("answer_by_add", Res.string.answer_by_add)
  map.put("answer_by_custom", Res.string.answer_by_custom)
  map.put("answer_by_day", Res.string.answer_by_day)
  map.put("answer_by_late", Res.string.answer_by_late)
  map.put("answer_by_remove", Res.string.answer_by_remove)
  map.put("answer_by_vote", Res.string.answer_by_vote)
  // A mistyped literal here would file app_name under the wrong key, and the compiler would not
  // notice because the key is a plain string.
  map.put("app_name", Res.string.app_name)
  map.put("bank_alfa", Res.string.bank_alfa)
  map.put("bank_other", Res.string.bank_other)
  map.put("bank_ozon", Res.string.bank_ozon)
  map.put("bank_sber", Res.string.bank_sber)
  map.put("bank_tbank", Res.string.bank_tbank)
  map.put("bank_vtb", Res.string.bank_vtb)
  map.put("block_note", Res.string.block_note)
  map.put("block_point_chat", Res.string.block_point_chat)
  map.put("block_point_chat_text", Res.string.block_point_chat_text)
  map.put("block_point_events", Res.string.block_point_events)
  map.put("block_point_events_text", Res.string.block_point_events_text)
  map.put("block_point_find", Res.string.block_point_find)
  map.put("block_point_find_text", Res.string.block_point_find_text)
  map.put("block_point_friends", Res.string.block_point_friends)
  map.put("block_point_friends_text", Res.string.block_point_friends_text)
  map.put("block_title", Res.string.block_title)
  map.put("blocked_confirm_text", Res.string.blocked_confirm_text)
  map.put("blocked_confirm_title", Res.string.blocked_confirm_title)
  map.put("blocked_done", Res.string.blocked_done)
  map.put("blocked_empty", Res.string.blocked_empty)
  map.put("blocked_empty_text", Res.string.blocked_empty_text)
  map.put("blocked_exit", Res.string.blocked_exit)
  map.put("blocked_in_list", Res.string.blocked_in_list)
  map.put("blocked_meeting_text", Res.string.blocked_meeting_text)
  map.put("blocked_meeting_title", Res.string.blocked_meeting_title)
  map.put("blocked_support", Res.string.blocked_support)
  map.put("blocked_text_forever", Res.string.blocked_text_forever)
  map.put("blocked_text_until", Res.string.blocked_text_until)
  map.put("blocked_title", Res.string.blocked_title)
  map.put("blocked_unblock", Res.string.blocked_unblock)
  map.put("bot_link_dead_ok", Res.string.bot_link_dead_ok)
  map.put("bot_link_dead_text", Res.string.bot_link_dead_text)
  map.put("bot_link_dead_title", Res.string.bot_link_dead_title)
  map.put("calendar_create_on", Res.string.calendar_create_on)
  map.put("calendar_empty_past_title", Res.string.calendar_empty_past_title)
  map.put("calendar_empty_text", Res.string.calendar_empty_text)
  map.put("calendar_empty_title", Res.string.calendar_empty_title)
  map.put("calendar_favourite", Res.string.calendar_favourite)
  map.put("calendar_has_events", Res.string.calendar_has_events)
  map.put("calendar_legend_go", Res.string.calendar_legend_go)
  map.put("calendar_legend_now", Res.string.calendar_legend_now)
  map.put("calendar_legend_other", Res.string.calendar_legend_other)
  map.put("calendar_list_past", Res.string.calendar_list_past)
  map.put("calendar_list_upcoming", Res.string.calendar_list_upcoming)
  map.put("calendar_list_year", Res.string.calendar_list_year)
  map.put("calendar_next_month", Res.string.calendar_next_month)
  map.put("calendar_next_year", Res.string.calendar_next_year)
  map.put("calendar_open", Res.string.calendar_open)
  map.put("calendar_pick_month", Res.string.calendar_pick_month)
  map.put("calendar_prev_month", Res.string.calendar_prev_month)
  map.put("calendar_prev_year", Res.string.calendar_prev_year)
  map.put("calendar_stat_organized", Res.string.calendar_stat_organized)
  map.put("calendar_stat_photos", Res.string.calendar_stat_photos)
  map.put("calendar_tile_label", Res.string.calendar_tile_label)
  map.put("calendar_title", Res.string.calendar_title)
  map.put("calendar_to_today", Res.string.calendar_to_today)
  map.put("calendar_today", Res.string.calendar_today)
  map.put("calendar_year_ahead", Res.string.calendar_year_ahead)
  map.put("calendar_year_empty_future", Res.string.calendar_year_empty_future)
  map.put("calendar_year_empty_past", Res.string.calendar_year_empty_past)
  map.put("calendar_year_empty_text", Res.string.calendar_year_empty_text)
  map.put("calendar_year_error_text", Res.string.calendar_year_error_text)
  map.put("calendar_year_error_title", Res.string.calendar_year_error_title)
  map.put("calendar_year_events", Res.string.calendar_year_events)
  map.put("calendar_year_loading", Res.string.calendar_year_loading)
  map.put("calendar_year_title", Res.string.calendar_year_title)
  map.put("calendar_year_to", Res.string.calendar_year_to)
  // The puts follow declaration order. That order does not affect lookups, but it decides
  // iteration order if the caller's map keeps insertion order.
  map.put("cancel", Res.string.cancel)
  map.put("cancel_confirm", Res.string.cancel_confirm)
  map.put("cancel_keep", Res.string.cancel_keep)
  // This is the last of the 100 puts. Any property added above needs its own put here, or
  // key-based lookup through the filled map will not find it.
  map.put("cancel_text_alone", Res.string.cancel_text_alone)
}
