/*
 * Maps each string key in one alphabetical slice of the app's text, from remind_button to
 * settings_logout, to where its value sits inside a single binary resource file. Each property is
 * a lazily built StringResource extension on Res.string. Its single ResourceItem has no qualifiers
 * and records the file path, a byte offset and a byte size, which is how a reader locates the
 * text. The entries tile one region of that file with one skipped byte between neighbours, but
 * stored order does not always follow key order. _collectCommonMainString11Resources reads all 100
 * properties, which forces each lazy initializer to run, and puts every one into a caller-supplied
 * map under its bare key.
 */
package cyrorio.shared.generated.resources

import kotlin.collections.MutableMap
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Opt-in is needed because the StringResource and ResourceItem constructors are internal library
 * API. The lazy delegate builds the object on first read and returns that same instance
 * afterwards. This entry holds bytes 97984 through 98028 (97984 + 45 − 1), and the next entry
 * begins at 98030.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.remind_button: StringResource by lazy {
      // The id is the prefix "string:" joined to the key, and the second argument is the bare key
      // that the collect function also uses as its map key. Renaming one without the other makes
      // lookups by name and by id disagree. With one item and an empty qualifier set there is
      // nothing to choose between, so any locale or theme resolves to this entry.
      StringResource("string:remind_button", "remind_button", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 97984, 45)
      ))
    }

/**
 * Spans 98030–98066 (37 bytes). Byte 98067 is skipped, and remind_confirm_names_join starts at
 * 98068.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.remind_cancel: StringResource by lazy {
      StringResource("string:remind_cancel", "remind_cancel", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 98030, 37)
      ))
    }

/**
 * Offset 98118 comes after its _join sibling at 98068, so stored order differs from key order
 * here. The 68 bytes end at 98185.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.remind_confirm_names: StringResource by lazy {
      StringResource("string:remind_confirm_names", "remind_confirm_names", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 98118, 68)
      ))
    }

/**
 * Stored first of the pair: 49 bytes from 98068 end at 98116, leaving one byte before
 * remind_confirm_names at 98118.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.remind_confirm_names_join: StringResource by lazy {
      StringResource("string:remind_confirm_names_join", "remind_confirm_names_join", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 98068, 49)
      ))
    }

/**
 * The largest remind entry at 127 bytes, covering 98187–98313.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.remind_confirm_text: StringResource by lazy {
      StringResource("string:remind_confirm_text", "remind_confirm_text", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 98187, 127)
      ))
    }

/**
 * 43 bytes from 98315 end at 98357, and remind_pending follows at 98359.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.remind_done: StringResource by lazy {
      StringResource("string:remind_done", "remind_done", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 98315, 43)
      ))
    }

/**
 * 62 bytes, covering 98359–98420.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.remind_pending: StringResource by lazy {
      StringResource("string:remind_pending", "remind_pending", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 98359, 62)
      ))
    }

/**
 * 63 bytes from 98422 stop at 98484, two below the offset of reminded_on at 98486.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.remind_push: StringResource by lazy {
      StringResource("string:remind_push", "remind_push", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 98422, 63)
      ))
    }

/**
 * 51 bytes at 98486 run to 98536.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.reminded_on: StringResource by lazy {
      StringResource("string:reminded_on", "reminded_on", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 98486, 51)
      ))
    }

/**
 * 66 bytes, covering 98538–98603. reminded_yesterday has the same size and starts at 98605.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.reminded_today: StringResource by lazy {
      StringResource("string:reminded_today", "reminded_today", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 98538, 66)
      ))
    }

/**
 * 66 bytes from 98605 end at 98670.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.reminded_yesterday: StringResource by lazy {
      StringResource("string:reminded_yesterday", "reminded_yesterday", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 98605, 66)
      ))
    }

/**
 * 38 bytes at 98672 reach 98709.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.remove_confirm: StringResource by lazy {
      StringResource("string:remove_confirm", "remove_confirm", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 98672, 38)
      ))
    }

/**
 * 43 bytes, covering 98711–98753.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.remove_keep: StringResource by lazy {
      StringResource("string:remove_keep", "remove_keep", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 98711, 43)
      ))
    }

/**
 * 203 bytes, covering 98755–98957. It is the third largest size here, after requests_text (261)
 * and repeat_series_note (214).
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.remove_text: StringResource by lazy {
      StringResource("string:remove_text", "remove_text", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 98755, 203)
      ))
    }

/**
 * 64 bytes from 98959 end at 99022.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.remove_title: StringResource by lazy {
      StringResource("string:remove_title", "remove_title", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 98959, 64)
      ))
    }

/**
 * 61 bytes, covering 99024–99084. The next stored entry is repeat_biweekly_when at 99086, not
 * repeat_biweekly.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_action: StringResource by lazy {
      StringResource("string:repeat_action", "repeat_action", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 99024, 61)
      ))
    }

/**
 * Stored after repeat_biweekly_when: 71 bytes at 99163 end at 99233.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_biweekly: StringResource by lazy {
      StringResource("string:repeat_biweekly", "repeat_biweekly", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 99163, 71)
      ))
    }

/**
 * 76 bytes at 99086 end at 99161, one byte short of the repeat_biweekly offset of 99163.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_biweekly_when: StringResource by lazy {
      StringResource("string:repeat_biweekly_when", "repeat_biweekly_when", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 99086, 76)
      ))
    }

/**
 * 170 bytes, covering 99235–99404.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_endless: StringResource by lazy {
      StringResource("string:repeat_endless", "repeat_endless", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 99235, 170)
      ))
    }

/**
 * 58 bytes from 99406 end at 99463.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_forever: StringResource by lazy {
      StringResource("string:repeat_forever", "repeat_forever", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 99406, 58)
      ))
    }

/**
 * 91 bytes, covering 99465–99555.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_hint: StringResource by lazy {
      StringResource("string:repeat_hint", "repeat_hint", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 99465, 91)
      ))
    }

/**
 * 36 bytes at 99557 end at 99592. repeat_monthly_when, not repeat_monthly, comes next at 99594.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_label: StringResource by lazy {
      StringResource("string:repeat_label", "repeat_label", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 99557, 36)
      ))
    }

/**
 * 70 bytes at 99666, placed after its _when sibling, ending at 99735.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_monthly: StringResource by lazy {
      StringResource("string:repeat_monthly", "repeat_monthly", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 99666, 70)
      ))
    }

/**
 * 71 bytes at 99594 end at 99664, one byte before repeat_monthly.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_monthly_when: StringResource by lazy {
      StringResource("string:repeat_monthly_when", "repeat_monthly_when", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 99594, 71)
      ))
    }

/**
 * 109 bytes, covering 99737–99845.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_needs_date: StringResource by lazy {
      StringResource("string:repeat_needs_date", "repeat_needs_date", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 99737, 109)
      ))
    }

/**
 * 51 bytes from 99847 end at 99897.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_none: StringResource by lazy {
      StringResource("string:repeat_none", "repeat_none", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 99847, 51)
      ))
    }

/**
 * 42 bytes, covering 99899–99940.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_row: StringResource by lazy {
      StringResource("string:repeat_row", "repeat_row", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 99899, 42)
      ))
    }

/**
 * 188 bytes at 99942 end at 100129.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_rules: StringResource by lazy {
      StringResource("string:repeat_rules", "repeat_rules", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 99942, 188)
      ))
    }

/**
 * 214 bytes, covering 100131–100344. This is the second largest size among these entries.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_series_note: StringResource by lazy {
      StringResource("string:repeat_series_note", "repeat_series_note", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 100131, 214)
      ))
    }

/**
 * 67 bytes at 100346 end at 100412.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_tag_biweekly: StringResource by lazy {
      StringResource("string:repeat_tag_biweekly", "repeat_tag_biweekly", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 100346, 67)
      ))
    }

/**
 * 62 bytes, covering 100414–100475.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_tag_monthly: StringResource by lazy {
      StringResource("string:repeat_tag_monthly", "repeat_tag_monthly", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 100414, 62)
      ))
    }

/**
 * 37 bytes from 100477 end at 100513.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_tag_weekly: StringResource by lazy {
      StringResource("string:repeat_tag_weekly", "repeat_tag_weekly", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 100477, 37)
      ))
    }

/**
 * 71 bytes, covering 100515–100585.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_text: StringResource by lazy {
      StringResource("string:repeat_text", "repeat_text", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 100515, 71)
      ))
    }

/**
 * 44 bytes at 100587 end at 100630.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_title: StringResource by lazy {
      StringResource("string:repeat_title", "repeat_title", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 100587, 44)
      ))
    }

/**
 * 54 bytes, covering 100632–100685.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_unavailable: StringResource by lazy {
      StringResource("string:repeat_unavailable", "repeat_unavailable", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 100632, 54)
      ))
    }

/**
 * 60 bytes from 100687 end at 100746.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_until: StringResource by lazy {
      StringResource("string:repeat_until", "repeat_until", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 100687, 60)
      ))
    }

/**
 * 61 bytes, covering 100748–100808.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_value_biweekly: StringResource by lazy {
      StringResource("string:repeat_value_biweekly", "repeat_value_biweekly", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 100748, 61)
      ))
    }

/**
 * 60 bytes at 100810 end at 100869.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_value_monthly: StringResource by lazy {
      StringResource("string:repeat_value_monthly", "repeat_value_monthly", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 100810, 60)
      ))
    }

/**
 * 65 bytes, covering 100871–100935. Together the repeat_ entries fill 99024 through this end
 * point.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.repeat_weekly: StringResource by lazy {
      StringResource("string:repeat_weekly", "repeat_weekly", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 100871, 65)
      ))
    }

/**
 * 52 bytes at 100937 end at 100988. report_already_text follows at 100990, ahead of
 * report_already.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.report_abuse: StringResource by lazy {
      StringResource("string:report_abuse", "report_abuse", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 100937, 52)
      ))
    }

/**
 * 62 bytes from 101110, placed after its _text sibling, end at 101171.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.report_already: StringResource by lazy {
      StringResource("string:report_already", "report_already", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 101110, 62)
      ))
    }

/**
 * 119 bytes at 100990 end at 101108.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.report_already_text: StringResource by lazy {
      StringResource("string:report_already_text", "report_already_text", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 100990, 119)
      ))
    }

/**
 * 96 bytes, covering 101173–101268.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.report_block_too: StringResource by lazy {
      StringResource("string:report_block_too", "report_block_too", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 101173, 96)
      ))
    }

/**
 * 94 bytes from 101270 end at 101363.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.report_comment: StringResource by lazy {
      StringResource("string:report_comment", "report_comment", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 101270, 94)
      ))
    }

/**
 * 35 bytes, covering 101365–101399.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.report_done: StringResource by lazy {
      StringResource("string:report_done", "report_done", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 101365, 35)
      ))
    }

/**
 * 80 bytes at 101401 end at 101480.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.report_event: StringResource by lazy {
      StringResource("string:report_event", "report_event", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 101401, 80)
      ))
    }

/**
 * 101 bytes, covering 101482–101582.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.report_failed: StringResource by lazy {
      StringResource("string:report_failed", "report_failed", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 101482, 101)
      ))
    }

/**
 * 56 bytes from 101584 end at 101639.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.report_fraud: StringResource by lazy {
      StringResource("string:report_fraud", "report_fraud", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 101584, 56)
      ))
    }

/**
 * 66 bytes, covering 101641–101706.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.report_illegal: StringResource by lazy {
      StringResource("string:report_illegal", "report_illegal", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 101641, 66)
      ))
    }

/**
 * 36 bytes at 101708 end at 101743.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.report_other: StringResource by lazy {
      StringResource("string:report_other", "report_other", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 101708, 36)
      ))
    }

/**
 * 85 bytes, covering 101745–101829. report_photo_in_chat is stored next at 101831.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.report_person: StringResource by lazy {
      StringResource("string:report_person", "report_person", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 101745, 85)
      ))
    }

/**
 * 72 bytes at 101888, placed after the in_chat entry, end at 101959.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.report_photo: StringResource by lazy {
      StringResource("string:report_photo", "report_photo", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 101888, 72)
      ))
    }

/**
 * 56 bytes from 101831 end at 101886, one byte before report_photo.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.report_photo_in_chat: StringResource by lazy {
      StringResource("string:report_photo_in_chat", "report_photo_in_chat", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 101831, 56)
      ))
    }

/**
 * 43 bytes, covering 101961–102003. report_sent_text follows at 102005.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.report_send: StringResource by lazy {
      StringResource("string:report_send", "report_send", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 101961, 43)
      ))
    }

/**
 * 63 bytes at 102178, placed after its _text sibling, end at 102240.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.report_sent: StringResource by lazy {
      StringResource("string:report_sent", "report_sent", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 102178, 63)
      ))
    }

/**
 * 172 bytes from 102005 end at 102176.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.report_sent_text: StringResource by lazy {
      StringResource("string:report_sent_text", "report_sent_text", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 102005, 172)
      ))
    }

/**
 * 73 bytes, covering 102242–102314.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.report_sexual: StringResource by lazy {
      StringResource("string:report_sexual", "report_sexual", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 102242, 73)
      ))
    }

/**
 * 31 bytes at 102316 end at 102346. This is the smallest size among these entries.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.report_spam: StringResource by lazy {
      StringResource("string:report_spam", "report_spam", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 102316, 31)
      ))
    }

/**
 * 43 bytes, covering 102348–102390. requests_accepted comes next at 102392, before
 * requests_accept.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.report_violence: StringResource by lazy {
      StringResource("string:report_violence", "report_violence", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 102348, 43)
      ))
    }

/**
 * 43 bytes at 102466 end at 102508.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.requests_accept: StringResource by lazy {
      StringResource("string:requests_accept", "requests_accept", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 102466, 43)
      ))
    }

/**
 * 73 bytes from 102392 end at 102464, one byte before requests_accept.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.requests_accepted: StringResource by lazy {
      StringResource("string:requests_accepted", "requests_accepted", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 102392, 73)
      ))
    }

/**
 * 47 bytes, covering 102510–102556.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.requests_cancel: StringResource by lazy {
      StringResource("string:requests_cancel", "requests_cancel", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 102510, 47)
      ))
    }

/**
 * 48 bytes at 102558 end at 102605. The next stored entry is requests_empty_in_text at 102607.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.requests_decline: StringResource by lazy {
      StringResource("string:requests_decline", "requests_decline", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 102558, 48)
      ))
    }

/**
 * 62 bytes at 103071, stored after all four requests_empty_in and requests_empty_out entries, end
 * at 103132.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.requests_empty: StringResource by lazy {
      StringResource("string:requests_empty", "requests_empty", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 103071, 62)
      ))
    }

/**
 * 65 bytes, covering 102774–102838, placed after its _text sibling.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.requests_empty_in: StringResource by lazy {
      StringResource("string:requests_empty_in", "requests_empty_in", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 102774, 65)
      ))
    }

/**
 * 166 bytes from 102607 end at 102772.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.requests_empty_in_text: StringResource by lazy {
      StringResource("string:requests_empty_in_text", "requests_empty_in_text", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 102607, 166)
      ))
    }

/**
 * 86 bytes at 102984 end at 103069, just before requests_empty at 103071.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.requests_empty_out: StringResource by lazy {
      StringResource("string:requests_empty_out", "requests_empty_out", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 102984, 86)
      ))
    }

/**
 * 143 bytes, covering 102840–102982.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.requests_empty_out_text: StringResource by lazy {
      StringResource("string:requests_empty_out_text", "requests_empty_out_text", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 102840, 143)
      ))
    }

/**
 * 49 bytes from 103134 end at 103182.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.requests_incoming: StringResource by lazy {
      StringResource("string:requests_incoming", "requests_incoming", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 103134, 49)
      ))
    }

/**
 * Also 49 bytes, covering 103184–103232.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.requests_outgoing: StringResource by lazy {
      StringResource("string:requests_outgoing", "requests_outgoing", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 103184, 49)
      ))
    }

/**
 * 261 bytes at 103234 end at 103494. This is the largest size among these 100 entries.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.requests_text: StringResource by lazy {
      StringResource("string:requests_text", "requests_text", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 103234, 261)
      ))
    }

/**
 * 50 bytes, covering 103496–103545.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.requests_title: StringResource by lazy {
      StringResource("string:requests_title", "requests_title", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 103496, 50)
      ))
    }

/**
 * 72 bytes from 103547 end at 103618.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.requests_via: StringResource by lazy {
      StringResource("string:requests_via", "requests_via", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 103547, 72)
      ))
    }

/**
 * 37 bytes, covering 103620–103656. This is the only key here without an underscore.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.retry: StringResource by lazy {
      StringResource("string:retry", "retry", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 103620, 37)
      ))
    }

/**
 * 68 bytes at 103658 end at 103725. review_body_hint follows at 103727.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.review_after: StringResource by lazy {
      StringResource("string:review_after", "review_after", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 103658, 68)
      ))
    }

/**
 * 75 bytes from 103840, placed after its _hint sibling, end at 103914.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.review_body: StringResource by lazy {
      StringResource("string:review_body", "review_body", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 103840, 75)
      ))
    }

/**
 * 112 bytes, covering 103727–103838.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.review_body_hint: StringResource by lazy {
      StringResource("string:review_body_hint", "review_body_hint", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 103727, 112)
      ))
    }

/**
 * 54 bytes at 103916 end at 103969.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.review_publish: StringResource by lazy {
      StringResource("string:review_publish", "review_publish", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 103916, 54)
      ))
    }

/**
 * 59 bytes, covering 103971–104029.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.review_tags: StringResource by lazy {
      StringResource("string:review_tags", "review_tags", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 103971, 59)
      ))
    }

/**
 * 52 bytes from 104031 end at 104082.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.review_title: StringResource by lazy {
      StringResource("string:review_title", "review_title", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 104031, 52)
      ))
    }

/**
 * 102 bytes, covering 104084–104185.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.review_visible: StringResource by lazy {
      StringResource("string:review_visible", "review_visible", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 104084, 102)
      ))
    }

/**
 * 42 bytes at 104187 end at 104228.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.search_add: StringResource by lazy {
      StringResource("string:search_add", "search_add", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 104187, 42)
      ))
    }

/**
 * 50 bytes, covering 104230–104279.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.search_friends: StringResource by lazy {
      StringResource("string:search_friends", "search_friends", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 104230, 50)
      ))
    }

/**
 * 144 bytes from 104281 end at 104424.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.search_hint_text: StringResource by lazy {
      StringResource("string:search_hint_text", "search_hint_text", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 104281, 144)
      ))
    }

/**
 * 49 bytes, covering 104426–104474.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.search_hint_title: StringResource by lazy {
      StringResource("string:search_hint_title", "search_hint_title", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 104426, 49)
      ))
    }

/**
 * 184 bytes at 104476 end at 104659.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.search_none_text: StringResource by lazy {
      StringResource("string:search_none_text", "search_none_text", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 104476, 184)
      ))
    }

/**
 * 77 bytes, covering 104661–104737.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.search_none_title: StringResource by lazy {
      StringResource("string:search_none_title", "search_none_title", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 104661, 77)
      ))
    }

/**
 * 50 bytes from 104739 end at 104788.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.search_placeholder: StringResource by lazy {
      StringResource("string:search_placeholder", "search_placeholder", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 104739, 50)
      ))
    }

/**
 * 63 bytes, covering 104790–104852.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.search_sent: StringResource by lazy {
      StringResource("string:search_sent", "search_sent", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 104790, 63)
      ))
    }

/**
 * 76 bytes at 104854 end at 104929. settings_analytics_hint is stored next at 104931.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.search_short: StringResource by lazy {
      StringResource("string:search_short", "search_short", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 104854, 76)
      ))
    }

/**
 * 50 bytes from 105035, placed after its _hint sibling, end at 105084.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.settings_analytics: StringResource by lazy {
      StringResource("string:settings_analytics", "settings_analytics", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 105035, 50)
      ))
    }

/**
 * 103 bytes, covering 104931–105033.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.settings_analytics_hint: StringResource by lazy {
      StringResource("string:settings_analytics_hint", "settings_analytics_hint", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 104931, 103)
      ))
    }

/**
 * 64 bytes at 105086 end at 105149.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.settings_blocked: StringResource by lazy {
      StringResource("string:settings_blocked", "settings_blocked", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 105086, 64)
      ))
    }

/**
 * 63 bytes, covering 105151–105213. settings_documents_hint comes next at 105215.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.settings_delete: StringResource by lazy {
      StringResource("string:settings_delete", "settings_delete", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 105151, 63)
      ))
    }

/**
 * 50 bytes at 105391, placed after both its _hint and _site siblings, end at 105440.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.settings_documents: StringResource by lazy {
      StringResource("string:settings_documents", "settings_documents", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 105391, 50)
      ))
    }

/**
 * 99 bytes from 105215 end at 105313.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.settings_documents_hint: StringResource by lazy {
      StringResource("string:settings_documents_hint", "settings_documents_hint", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 105215, 99)
      ))
    }

/**
 * 75 bytes, covering 105315–105389.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.settings_documents_site: StringResource by lazy {
      StringResource("string:settings_documents_site", "settings_documents_site", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 105315, 75)
      ))
    }

/**
 * 49 bytes at 105553, placed after its _hint sibling, end at 105601.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.settings_licenses: StringResource by lazy {
      StringResource("string:settings_licenses", "settings_licenses", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 105553, 49)
      ))
    }

/**
 * 110 bytes, covering 105442–105551.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.settings_licenses_hint: StringResource by lazy {
      StringResource("string:settings_licenses_hint", "settings_licenses_hint", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 105442, 110)
      ))
    }

/**
 * 39 bytes from 105603 end at 105641. This is the highest byte any entry here reads.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.settings_logout: StringResource by lazy {
      StringResource("string:settings_logout", "settings_logout", setOf(
          ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 105603, 39)
      ))
    }

/**
 * This function carries the internal-API requirement itself, so any caller must opt in too.
 * Reading each property runs its lazy initializer once, and the result is stored under the bare
 * key passed as the second StringResource argument. The 100 keys are distinct, so no put in one
 * call replaces another. A key already in the map from elsewhere is overwritten.
 */
@InternalResourceApi
internal fun _collectCommonMainString11Resources(map: MutableMap<String, StringResource>) {
  // The order of these puts does not change the map's contents, since every key differs. Any
  // iteration order depends on the MutableMap implementation the caller passes.
  map.put("remind_button", Res.string.remind_button)
  map.put("remind_cancel", Res.string.remind_cancel)
  map.put("remind_confirm_names", Res.string.remind_confirm_names)
  map.put("remind_confirm_names_join", Res.string.remind_confirm_names_join)
  map.put("remind_confirm_text", Res.string.remind_confirm_text)
  map.put("remind_done", Res.string.remind_done)
  map.put("remind_pending", Res.string.remind_pending)
  map.put("remind_push", Res.string.remind_push)
  map.put("reminded_on", Res.string.reminded_on)
  map.put("reminded_today", Res.string.reminded_today)
  map.put("reminded_yesterday", Res.string.reminded_yesterday)
  map.put("remove_confirm", Res.string.remove_confirm)
  map.put("remove_keep", Res.string.remove_keep)
  map.put("remove_text", Res.string.remove_text)
  map.put("remove_title", Res.string.remove_title)
  map.put("repeat_action", Res.string.repeat_action)
  map.put("repeat_biweekly", Res.string.repeat_biweekly)
  map.put("repeat_biweekly_when", Res.string.repeat_biweekly_when)
  map.put("repeat_endless", Res.string.repeat_endless)
  map.put("repeat_forever", Res.string.repeat_forever)
  map.put("repeat_hint", Res.string.repeat_hint)
  map.put("repeat_label", Res.string.repeat_label)
  map.put("repeat_monthly", Res.string.repeat_monthly)
  map.put("repeat_monthly_when", Res.string.repeat_monthly_when)
  map.put("repeat_needs_date", Res.string.repeat_needs_date)
  map.put("repeat_none", Res.string.repeat_none)
  map.put("repeat_row", Res.string.repeat_row)
  map.put("repeat_rules", Res.string.repeat_rules)
  map.put("repeat_series_note", Res.string.repeat_series_note)
  map.put("repeat_tag_biweekly", Res.string.repeat_tag_biweekly)
  map.put("repeat_tag_monthly", Res.string.repeat_tag_monthly)
  map.put("repeat_tag_weekly", Res.string.repeat_tag_weekly)
  map.put("repeat_text", Res.string.repeat_text)
  map.put("repeat_title", Res.string.repeat_title)
  map.put("repeat_unavailable", Res.string.repeat_unavailable)
  map.put("repeat_until", Res.string.repeat_until)
  map.put("repeat_value_biweekly", Res.string.repeat_value_biweekly)
  map.put("repeat_value_monthly", Res.string.repeat_value_monthly)
  map.put("repeat_weekly", Res.string.repeat_weekly)
  // Each stored value is the very instance held by the lazy property. So comparing a map entry by
  // identity with Res.string.report_abuse holds.
  map.put("report_abuse", Res.string.report_abuse)
  map.put("report_already", Res.string.report_already)
  map.put("report_already_text", Res.string.report_already_text)
  map.put("report_block_too", Res.string.report_block_too)
  map.put("report_comment", Res.string.report_comment)
  map.put("report_done", Res.string.report_done)
  map.put("report_event", Res.string.report_event)
  map.put("report_failed", Res.string.report_failed)
  map.put("report_fraud", Res.string.report_fraud)
  map.put("report_illegal", Res.string.report_illegal)
  map.put("report_other", Res.string.report_other)
  map.put("report_person", Res.string.report_person)
  map.put("report_photo", Res.string.report_photo)
  map.put("report_photo_in_chat", Res.string.report_photo_in_chat)
  map.put("report_send", Res.string.report_send)
  map.put("report_sent", Res.string.report_sent)
  map.put("report_sent_text", Res.string.report_sent_text)
  map.put("report_sexual", Res.string.report_sexual)
  map.put("report_spam", Res.string.report_spam)
  map.put("report_violence", Res.string.report_violence)
  map.put("requests_accept", Res.string.requests_accept)
  map.put("requests_accepted", Res.string.requests_accepted)
  map.put("requests_cancel", Res.string.requests_cancel)
  map.put("requests_decline", Res.string.requests_decline)
  map.put("requests_empty", Res.string.requests_empty)
  map.put("requests_empty_in", Res.string.requests_empty_in)
  map.put("requests_empty_in_text", Res.string.requests_empty_in_text)
  map.put("requests_empty_out", Res.string.requests_empty_out)
  map.put("requests_empty_out_text", Res.string.requests_empty_out_text)
  map.put("requests_incoming", Res.string.requests_incoming)
  map.put("requests_outgoing", Res.string.requests_outgoing)
  map.put("requests_text", Res.string.requests_text)
  map.put("requests_title", Res.string.requests_title)
  map.put("requests_via", Res.string.requests_via)
  map.put("retry", Res.string.retry)
  map.put("review_after", Res.string.review_after)
  map.put("review_body", Res.string.review_body)
  map.put("review_body_hint", Res.string.review_body_hint)
  map.put("review_publish", Res.string.review_publish)
  map.put("review_tags", Res.string.review_tags)
  map.put("review_title", Res.string.review_title)
  map.put("review_visible", Res.string.review_visible)
  map.put("search_add", Res.string.search_add)
  map.put("search_friends", Res.string.search_friends)
  map.put("search_hint_text", Res.string.search_hint_text)
  map.put("search_hint_title", Res.string.search_hint_title)
  map.put("search_none_text", Res.string.search_none_text)
  map.put("search_none_title", Res.string.search_none_title)
  map.put("search_placeholder", Res.string.search_placeholder)
  map.put("search_sent", Res.string.search_sent)
  map.put("search_short", Res.string.search_short)
  map.put("settings_analytics", Res.string.settings_analytics)
  map.put("settings_analytics_hint", Res.string.settings_analytics_hint)
  map.put("settings_blocked", Res.string.settings_blocked)
  map.put("settings_delete", Res.string.settings_delete)
  map.put("settings_documents", Res.string.settings_documents)
  map.put("settings_documents_hint", Res.string.settings_documents_hint)
  map.put("settings_documents_site", Res.string.settings_documents_site)
  map.put("settings_licenses", Res.string.settings_licenses)
  map.put("settings_licenses_hint", Res.string.settings_licenses_hint)
  // A property added above without a matching put here stays reachable through Res.string. It is
  // absent from any map this function fills.
  map.put("settings_logout", Res.string.settings_logout)
}
