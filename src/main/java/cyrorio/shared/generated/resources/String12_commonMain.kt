/*
 * Declares lazily built StringResource handles for the keys settings_notifications through
 * strip_hint_busy, exposes each one as an extension property on Res.string, and adds a function
 * that registers all of them in a caller's map by key. Every handle holds a single ResourceItem
 * with an empty qualifier set, so each key has only a default variant, and that item gives a byte
 * offset and a byte length inside one values/strings.commonMain.cvr file. Nothing is read from
 * that file here; the offsets are only stored, and the Compose resources library reads the bytes
 * when it resolves a StringResource. The private backing vals are built on first use, either
 * through their getter or through the collect function, which touches every getter once.
 * Properties follow alphabetical key order, while the offsets follow the data file's own order, so
 * neighbouring properties are not always neighbouring records.
 */
@file:OptIn(InternalResourceApi::class)

package cyrorio.shared.generated.resources

import kotlin.collections.emptySet
import kotlin.collections.setOf
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Folder prefix shared by every ResourceItem path below; each item appends
 * values/strings.commonMain.cvr to it. All 100 entries depend on this one constant, so changing it
 * moves every lookup at once, and it has to name the folder that the .cvr file is packaged under.
 */
private const val MD: String = "composeResources/cyrorio.shared.generated.resources/"

/**
 * Built once by lazy on first read; the default synchronized mode means concurrent first reads
 * still produce a single instance. The first argument is the id, which is the key with a string:
 * prefix, and the second is the bare key that the collect function uses as its map key. The single
 * ResourceItem spans offset 105643 with size 62, so bytes 105643 up to 105705 exclusive. The next
 * record in the data, settings_support_hint, starts at 105706, one byte past that end.
 */
private val settings_notifications_value: StringResource by 
    lazy { StringResource("string:settings_notifications", "settings_notifications", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",105643L, 62L),
  )) }

/**
 * Each call returns the same cached instance held in settings_notifications_value, so repeated
 * reads stay identical and never rebuild the handle.
 */
internal val Res.string.settings_notifications: StringResource
    get() = settings_notifications_value

/**
 * Offset 105804 with size 48 ends at 105852 exclusive. In the data this record follows
 * settings_support_hint, even though this property comes first in the source, so offsets cannot be
 * worked out from property order.
 */
private val settings_support_value: StringResource by 
    lazy { StringResource("string:settings_support", "settings_support", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",105804L, 48L),
  )) }

internal val Res.string.settings_support: StringResource
    get() = settings_support_value

/**
 * Occupies 105706 to 105803 exclusive (97 bytes). That fills the space between
 * settings_notifications, which ends at 105705, and settings_support at 105804, with one byte on
 * each side.
 */
private val settings_support_hint_value: StringResource by 
    lazy { StringResource("string:settings_support_hint", "settings_support_hint", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",105706L, 97L),
  )) }

internal val Res.string.settings_support_hint: StringResource
    get() = settings_support_hint_value

/**
 * 105853 + 34 = 105887. The one-byte spacing between records holds here too, because
 * settings_tickets starts at 105888.
 */
private val settings_theme_value: StringResource by 
    lazy { StringResource("string:settings_theme", "settings_theme", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",105853L, 34L),
  )) }

internal val Res.string.settings_theme: StringResource
    get() = settings_theme_value

/**
 * Spans 105888 to 105948 exclusive; settings_title then starts at 105949.
 */
private val settings_tickets_value: StringResource by 
    lazy { StringResource("string:settings_tickets", "settings_tickets", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",105888L, 60L),
  )) }

internal val Res.string.settings_tickets: StringResource
    get() = settings_tickets_value

/**
 * 105949 + 46 = 105995, one byte short of settings_version at 105996.
 */
private val settings_title_value: StringResource by 
    lazy { StringResource("string:settings_title", "settings_title", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",105949L, 46L),
  )) }

internal val Res.string.settings_title: StringResource
    get() = settings_title_value

/**
 * Ends at 106060 exclusive. The next record in the data is settings_write_hint at 106061, not
 * settings_write, which repeats the pattern where a longer key's record comes before the shorter
 * key it extends.
 */
private val settings_version_value: StringResource by 
    lazy { StringResource("string:settings_version", "settings_version", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",105996L, 64L),
  )) }

internal val Res.string.settings_version: StringResource
    get() = settings_version_value

/**
 * Starts at 106129, right after settings_write_hint ends at 106128. Moving either record means
 * adjusting both offsets, because the spans sit back to back with one byte between them.
 */
private val settings_write_value: StringResource by 
    lazy { StringResource("string:settings_write", "settings_write", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",106129L, 54L),
  )) }

internal val Res.string.settings_write: StringResource
    get() = settings_write_value

/**
 * 106061 + 67 = 106128. This record precedes settings_write in the data although its property is
 * declared after it here.
 */
private val settings_write_hint_value: StringResource by 
    lazy { StringResource("string:settings_write_hint", "settings_write_hint", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",106061L, 67L),
  )) }

internal val Res.string.settings_write_hint: StringResource
    get() = settings_write_hint_value

/**
 * Spans 106184 to 106236 exclusive and begins the share_ group, which runs contiguously up to
 * 106417.
 */
private val share_copied_value: StringResource by 
    lazy { StringResource("string:share_copied", "share_copied", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",106184L, 52L),
  )) }

internal val Res.string.share_copied: StringResource
    get() = share_copied_value

/**
 * 106237 + 34 = 106271. share_more follows at 106272.
 */
private val share_link_value: StringResource by 
    lazy { StringResource("string:share_link", "share_link", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",106237L, 34L),
  )) }

internal val Res.string.share_link: StringResource
    get() = share_link_value

/**
 * Only 26 bytes long, 106272 to 106298 exclusive, which makes it one of the shortest records in
 * this file.
 */
private val share_more_value: StringResource by 
    lazy { StringResource("string:share_more", "share_more", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",106272L, 26L),
  )) }

internal val Res.string.share_more: StringResource
    get() = share_more_value

private val share_story_value: StringResource by 
    lazy { StringResource("string:share_story", "share_story", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",106299L, 35L),
  )) }

internal val Res.string.share_story: StringResource
    get() = share_story_value

/**
 * Spans 106335 to 106369 exclusive; share_title starts at 106370.
 */
private val share_telegram_value: StringResource by 
    lazy { StringResource("string:share_telegram", "share_telegram", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",106335L, 34L),
  )) }

internal val Res.string.share_telegram: StringResource
    get() = share_telegram_value

/**
 * 106370 + 47 = 106417. The sky_ group that follows in the data begins at 106418.
 */
private val share_title_value: StringResource by 
    lazy { StringResource("string:share_title", "share_title", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",106370L, 47L),
  )) }

internal val Res.string.share_title: StringResource
    get() = share_title_value

/**
 * First of six sky_ records, which lie back to back from 106418 to 106644 exclusive in the same
 * order as the properties here, since none of these keys is a prefix of another.
 */
private val sky_dry_value: StringResource by 
    lazy { StringResource("string:sky_dry", "sky_dry", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",106418L, 39L),
  )) }

internal val Res.string.sky_dry: StringResource
    get() = sky_dry_value

private val sky_fog_value: StringResource by 
    lazy { StringResource("string:sky_fog", "sky_fog", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",106458L, 31L),
  )) }

internal val Res.string.sky_fog: StringResource
    get() = sky_fog_value

/**
 * 106490 + 58 = 106548. sky_rain then starts at 106549, although the key sky_maybe_rain sorts
 * before it only by its first letter.
 */
private val sky_maybe_rain_value: StringResource by 
    lazy { StringResource("string:sky_maybe_rain", "sky_maybe_rain", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",106490L, 58L),
  )) }

internal val Res.string.sky_maybe_rain: StringResource
    get() = sky_maybe_rain_value

private val sky_rain_value: StringResource by 
    lazy { StringResource("string:sky_rain", "sky_rain", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",106549L, 32L),
  )) }

internal val Res.string.sky_rain: StringResource
    get() = sky_rain_value

private val sky_snow_value: StringResource by 
    lazy { StringResource("string:sky_snow", "sky_snow", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",106582L, 28L),
  )) }

internal val Res.string.sky_snow: StringResource
    get() = sky_snow_value

/**
 * Ends at 106644 exclusive; the split_ group begins at 106645 with split_add_amount rather than
 * split_add.
 */
private val sky_storm_value: StringResource by 
    lazy { StringResource("string:sky_storm", "sky_storm", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",106611L, 33L),
  )) }

internal val Res.string.sky_storm: StringResource
    get() = sky_storm_value

/**
 * Offset 107009 lies after all four split_add_ records, the last of which,
 * split_add_requisites_title, ends at 107008. The property order here puts split_add first, so
 * this is the largest jump backwards from property order to data order in the group.
 */
private val split_add_value: StringResource by 
    lazy { StringResource("string:split_add", "split_add", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",107009L, 41L),
  )) }

internal val Res.string.split_add: StringResource
    get() = split_add_value

/**
 * Spans 106645 to 106697 exclusive, the first split_ record in the data even though split_add is
 * declared before it.
 */
private val split_add_amount_value: StringResource by 
    lazy { StringResource("string:split_add_amount", "split_add_amount", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",106645L, 52L),
  )) }

internal val Res.string.split_add_amount: StringResource
    get() = split_add_amount_value

private val split_add_expense_value: StringResource by 
    lazy { StringResource("string:split_add_expense", "split_add_expense", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",106698L, 61L),
  )) }

internal val Res.string.split_add_expense: StringResource
    get() = split_add_expense_value

/**
 * One of the longer records at 153 bytes: 106760 + 153 = 106913, with split_add_requisites_title
 * starting at 106914.
 */
private val split_add_requisites_text_value: StringResource by 
    lazy { StringResource("string:split_add_requisites_text", "split_add_requisites_text", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",106760L, 153L),
  )) }

internal val Res.string.split_add_requisites_text: StringResource
    get() = split_add_requisites_text_value

/**
 * 106914 + 94 = 107008, one byte before split_add at 107009.
 */
private val split_add_requisites_title_value: StringResource by 
    lazy { StringResource("string:split_add_requisites_title", "split_add_requisites_title", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",106914L, 94L),
  )) }

internal val Res.string.split_add_requisites_title: StringResource
    get() = split_add_requisites_title_value

/**
 * Spans 107051 to 107142 exclusive, directly after split_add, so data order rejoins property order
 * from here.
 */
private val split_all_confirmed_value: StringResource by 
    lazy { StringResource("string:split_all_confirmed", "split_all_confirmed", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",107051L, 91L),
  )) }

internal val Res.string.split_all_confirmed: StringResource
    get() = split_all_confirmed_value

private val split_amount_value: StringResource by 
    lazy { StringResource("string:split_amount", "split_amount", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",107143L, 36L),
  )) }

internal val Res.string.split_amount: StringResource
    get() = split_amount_value

private val split_arrow_value: StringResource by 
    lazy { StringResource("string:split_arrow", "split_arrow", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",107180L, 39L),
  )) }

internal val Res.string.split_arrow: StringResource
    get() = split_arrow_value

/**
 * 107220 + 74 = 107294; split_change begins at 107295.
 */
private val split_bank_value: StringResource by 
    lazy { StringResource("string:split_bank", "split_bank", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",107220L, 74L),
  )) }

internal val Res.string.split_bank: StringResource
    get() = split_bank_value

private val split_change_value: StringResource by 
    lazy { StringResource("string:split_change", "split_change", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",107295L, 44L),
  )) }

internal val Res.string.split_change: StringResource
    get() = split_change_value

private val split_confirmed_value: StringResource by 
    lazy { StringResource("string:split_confirmed", "split_confirmed", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",107340L, 75L),
  )) }

internal val Res.string.split_confirmed: StringResource
    get() = split_confirmed_value

private val split_copied_value: StringResource by 
    lazy { StringResource("string:split_copied", "split_copied", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",107416L, 64L),
  )) }

internal val Res.string.split_copied: StringResource
    get() = split_copied_value

private val split_copy_value: StringResource by 
    lazy { StringResource("string:split_copy", "split_copy", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",107481L, 50L),
  )) }

internal val Res.string.split_copy: StringResource
    get() = split_copy_value

private val split_delete_expense_value: StringResource by 
    lazy { StringResource("string:split_delete_expense", "split_delete_expense", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",107532L, 64L),
  )) }

internal val Res.string.split_delete_expense: StringResource
    get() = split_delete_expense_value

/**
 * At 215 bytes this is among the largest records here: 107597 to 107812 exclusive. split_expenses
 * follows at 107813.
 */
private val split_empty_value: StringResource by 
    lazy { StringResource("string:split_empty", "split_empty", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",107597L, 215L),
  )) }

internal val Res.string.split_empty: StringResource
    get() = split_empty_value

private val split_expenses_value: StringResource by 
    lazy { StringResource("string:split_expenses", "split_expenses", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",107813L, 38L),
  )) }

internal val Res.string.split_expenses: StringResource
    get() = split_expenses_value

/**
 * Starts at 107932, after split_for_what_hint ends at 107931, so the hint's record again comes
 * first in the data.
 */
private val split_for_what_value: StringResource by 
    lazy { StringResource("string:split_for_what", "split_for_what", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",107932L, 38L),
  )) }

internal val Res.string.split_for_what: StringResource
    get() = split_for_what_value

/**
 * 107852 + 79 = 107931. Declared after split_for_what here but stored before it.
 */
private val split_for_what_hint_value: StringResource by 
    lazy { StringResource("string:split_for_what_hint", "split_for_what_hint", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",107852L, 79L),
  )) }

internal val Res.string.split_for_what_hint: StringResource
    get() = split_for_what_hint_value

private val split_from_checklist_value: StringResource by 
    lazy { StringResource("string:split_from_checklist", "split_from_checklist", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",107971L, 80L),
  )) }

internal val Res.string.split_from_checklist: StringResource
    get() = split_from_checklist_value

private val split_head_value: StringResource by 
    lazy { StringResource("string:split_head", "split_head", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",108052L, 42L),
  )) }

internal val Res.string.split_head: StringResource
    get() = split_head_value

private val split_incoming_value: StringResource by 
    lazy { StringResource("string:split_incoming", "split_incoming", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",108095L, 58L),
  )) }

internal val Res.string.split_incoming: StringResource
    get() = split_incoming_value

private val split_mark_sent_value: StringResource by 
    lazy { StringResource("string:split_mark_sent", "split_mark_sent", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",108154L, 67L),
  )) }

internal val Res.string.split_mark_sent: StringResource
    get() = split_mark_sent_value

private val split_my_requisites_value: StringResource by 
    lazy { StringResource("string:split_my_requisites", "split_my_requisites", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",108222L, 83L),
  )) }

internal val Res.string.split_my_requisites: StringResource
    get() = split_my_requisites_value

private val split_new_expense_value: StringResource by 
    lazy { StringResource("string:split_new_expense", "split_new_expense", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",108306L, 53L),
  )) }

internal val Res.string.split_new_expense: StringResource
    get() = split_new_expense_value

/**
 * Spans 108360 to 108481 exclusive (121 bytes); split_not_received starts at 108482.
 */
private val split_no_requisites_short_value: StringResource by 
    lazy { StringResource("string:split_no_requisites_short", "split_no_requisites_short", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",108360L, 121L),
  )) }

internal val Res.string.split_no_requisites_short: StringResource
    get() = split_no_requisites_short_value

private val split_not_received_value: StringResource by 
    lazy { StringResource("string:split_not_received", "split_not_received", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",108482L, 50L),
  )) }

internal val Res.string.split_not_received: StringResource
    get() = split_not_received_value

/**
 * Starts at 108816, one byte after split_overpaid_all ends at 108815, and runs for 286 bytes to
 * 109102 exclusive. That makes it the largest record in this file.
 */
private val split_overpaid_value: StringResource by 
    lazy { StringResource("string:split_overpaid", "split_overpaid", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",108816L, 286L),
  )) }

internal val Res.string.split_overpaid: StringResource
    get() = split_overpaid_value

/**
 * 108533 + 282 = 108815. Stored before split_overpaid, matching the rule that a longer key's
 * record comes before the key it extends.
 */
private val split_overpaid_all_value: StringResource by 
    lazy { StringResource("string:split_overpaid_all", "split_overpaid_all", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",108533L, 282L),
  )) }

internal val Res.string.split_overpaid_all: StringResource
    get() = split_overpaid_all_value

/**
 * Starts at 109187 after split_pay_share_two, which spans 109103 to 109186 exclusive.
 */
private val split_pay_share_value: StringResource by 
    lazy { StringResource("string:split_pay_share", "split_pay_share", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",109187L, 87L),
  )) }

internal val Res.string.split_pay_share: StringResource
    get() = split_pay_share_value

/**
 * 109103 + 83 = 109186; split_pay_share follows at 109187.
 */
private val split_pay_share_two_value: StringResource by 
    lazy { StringResource("string:split_pay_share_two", "split_pay_share_two", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",109103L, 83L),
  )) }

internal val Res.string.split_pay_share_two: StringResource
    get() = split_pay_share_two_value

/**
 * Starts at 109375, after split_pay_title_two ends at 109374, and is 51 bytes long, so it ends at
 * 109426.
 */
private val split_pay_title_value: StringResource by 
    lazy { StringResource("string:split_pay_title", "split_pay_title", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",109375L, 51L),
  )) }

internal val Res.string.split_pay_title: StringResource
    get() = split_pay_title_value

/**
 * 109275 + 99 = 109374, placed in the data between split_pay_share and split_pay_title.
 */
private val split_pay_title_two_value: StringResource by 
    lazy { StringResource("string:split_pay_title_two", "split_pay_title_two", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",109275L, 99L),
  )) }

internal val Res.string.split_pay_title_two: StringResource
    get() = split_pay_title_two_value

private val split_pay_to_value: StringResource by 
    lazy { StringResource("string:split_pay_to", "split_pay_to", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",109427L, 60L),
  )) }

internal val Res.string.split_pay_to: StringResource
    get() = split_pay_to_value

private val split_payer_value: StringResource by 
    lazy { StringResource("string:split_payer", "split_payer", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",109488L, 47L),
  )) }

internal val Res.string.split_payer: StringResource
    get() = split_payer_value

/**
 * Spans 109673 to 109926 exclusive (253 bytes), after split_people_hint_guests in the data.
 */
private val split_people_hint_value: StringResource by 
    lazy { StringResource("string:split_people_hint", "split_people_hint", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",109673L, 253L),
  )) }

internal val Res.string.split_people_hint: StringResource
    get() = split_people_hint_value

/**
 * 109536 + 136 = 109672, one byte before split_people_hint.
 */
private val split_people_hint_guests_value: StringResource by 
    lazy { StringResource("string:split_people_hint_guests", "split_people_hint_guests", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",109536L, 136L),
  )) }

internal val Res.string.split_people_hint_guests: StringResource
    get() = split_people_hint_guests_value

private val split_people_title_value: StringResource by 
    lazy { StringResource("string:split_people_title", "split_people_title", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",109927L, 58L),
  )) }

internal val Res.string.split_people_title: StringResource
    get() = split_people_title_value

/**
 * 110056 + 34 = 110090. Stored after split_per_head_guests, which spans 109986 to 110055
 * exclusive.
 */
private val split_per_head_value: StringResource by 
    lazy { StringResource("string:split_per_head", "split_per_head", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",110056L, 34L),
  )) }

internal val Res.string.split_per_head: StringResource
    get() = split_per_head_value

private val split_per_head_guests_value: StringResource by 
    lazy { StringResource("string:split_per_head_guests", "split_per_head_guests", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",109986L, 69L),
  )) }

internal val Res.string.split_per_head_guests: StringResource
    get() = split_per_head_guests_value

/**
 * Starts at 110191, one byte after split_person_excluded_guest ends at 110190.
 */
private val split_person_excluded_value: StringResource by 
    lazy { StringResource("string:split_person_excluded", "split_person_excluded", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",110191L, 57L),
  )) }

internal val Res.string.split_person_excluded: StringResource
    get() = split_person_excluded_value

/**
 * 110091 + 99 = 110190. Another case where the key with the extra suffix is stored first.
 */
private val split_person_excluded_guest_value: StringResource by 
    lazy { StringResource("string:split_person_excluded_guest", "split_person_excluded_guest", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",110091L, 99L),
  )) }

internal val Res.string.split_person_excluded_guest: StringResource
    get() = split_person_excluded_guest_value

private val split_person_going_value: StringResource by 
    lazy { StringResource("string:split_person_going", "split_person_going", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",110249L, 38L),
  )) }

internal val Res.string.split_person_going: StringResource
    get() = split_person_going_value

private val split_person_paid_value: StringResource by 
    lazy { StringResource("string:split_person_paid", "split_person_paid", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",110288L, 53L),
  )) }

internal val Res.string.split_person_paid: StringResource
    get() = split_person_paid_value

private val split_person_two_value: StringResource by 
    lazy { StringResource("string:split_person_two", "split_person_two", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",110342L, 52L),
  )) }

internal val Res.string.split_person_two: StringResource
    get() = split_person_two_value

private val split_phone_value: StringResource by 
    lazy { StringResource("string:split_phone", "split_phone", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",110395L, 59L),
  )) }

internal val Res.string.split_phone: StringResource
    get() = split_phone_value

private val split_received_value: StringResource by 
    lazy { StringResource("string:split_received", "split_received", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",110455L, 58L),
  )) }

internal val Res.string.split_received: StringResource
    get() = split_received_value

/**
 * Spans 110514 to 110728 exclusive (214 bytes); split_requisites_title then starts at 110729.
 */
private val split_requisites_intro_value: StringResource by 
    lazy { StringResource("string:split_requisites_intro", "split_requisites_intro", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",110514L, 214L),
  )) }

internal val Res.string.split_requisites_intro: StringResource
    get() = split_requisites_intro_value

private val split_requisites_title_value: StringResource by 
    lazy { StringResource("string:split_requisites_title", "split_requisites_title", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",110729L, 82L),
  )) }

internal val Res.string.split_requisites_title: StringResource
    get() = split_requisites_title_value

private val split_save_value: StringResource by 
    lazy { StringResource("string:split_save", "split_save", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",110812L, 42L),
  )) }

internal val Res.string.split_save: StringResource
    get() = split_save_value

private val split_sbp_value: StringResource by 
    lazy { StringResource("string:split_sbp", "split_sbp", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",110855L, 37L),
  )) }

internal val Res.string.split_sbp: StringResource
    get() = split_sbp_value

/**
 * 110893 + 131 = 111024. The next record in the data is split_sent_title_two at 111025, not
 * split_sent_title.
 */
private val split_sent_text_value: StringResource by 
    lazy { StringResource("string:split_sent_text", "split_sent_text", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",110893L, 131L),
  )) }

internal val Res.string.split_sent_text: StringResource
    get() = split_sent_text_value

/**
 * Starts at 111142 after split_sent_title_two ends at 111141, and ends at 111218 exclusive.
 */
private val split_sent_title_value: StringResource by 
    lazy { StringResource("string:split_sent_title", "split_sent_title", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",111142L, 76L),
  )) }

internal val Res.string.split_sent_title: StringResource
    get() = split_sent_title_value

private val split_sent_title_two_value: StringResource by 
    lazy { StringResource("string:split_sent_title_two", "split_sent_title_two", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",111025L, 116L),
  )) }

internal val Res.string.split_sent_title_two: StringResource
    get() = split_sent_title_two_value

/**
 * Spans 111219 to 111381 exclusive (162 bytes); split_settled_title follows at 111382.
 */
private val split_settled_text_value: StringResource by 
    lazy { StringResource("string:split_settled_text", "split_settled_text", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",111219L, 162L),
  )) }

internal val Res.string.split_settled_text: StringResource
    get() = split_settled_text_value

private val split_settled_title_value: StringResource by 
    lazy { StringResource("string:split_settled_title", "split_settled_title", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",111382L, 71L),
  )) }

internal val Res.string.split_settled_title: StringResource
    get() = split_settled_title_value

/**
 * 111454 + 100 = 111554; split_share_of starts at 111555.
 */
private val split_share_hint_value: StringResource by 
    lazy { StringResource("string:split_share_hint", "split_share_hint", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",111454L, 100L),
  )) }

internal val Res.string.split_share_hint: StringResource
    get() = split_share_hint_value

private val split_share_of_value: StringResource by 
    lazy { StringResource("string:split_share_of", "split_share_of", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",111555L, 58L),
  )) }

internal val Res.string.split_share_of: StringResource
    get() = split_share_of_value

private val split_share_with_value: StringResource by 
    lazy { StringResource("string:split_share_with", "split_share_with", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",111614L, 52L),
  )) }

internal val Res.string.split_share_with: StringResource
    get() = split_share_with_value

/**
 * Starts at 111867, after split_sign_hint ends at 111866, and runs to 111921 exclusive.
 */
private val split_sign_value: StringResource by 
    lazy { StringResource("string:split_sign", "split_sign", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",111867L, 54L),
  )) }

internal val Res.string.split_sign: StringResource
    get() = split_sign_value

/**
 * 111667 + 199 = 111866, stored before split_sign although it is declared after it here.
 */
private val split_sign_hint_value: StringResource by 
    lazy { StringResource("string:split_sign_hint", "split_sign_hint", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",111667L, 199L),
  )) }

internal val Res.string.split_sign_hint: StringResource
    get() = split_sign_hint_value

/**
 * First of three split_status_ records, back to back from 111922 to 112138 exclusive, in the same
 * order as the properties.
 */
private val split_status_pending_value: StringResource by 
    lazy { StringResource("string:split_status_pending", "split_status_pending", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",111922L, 72L),
  )) }

internal val Res.string.split_status_pending: StringResource
    get() = split_status_pending_value

private val split_status_received_value: StringResource by 
    lazy { StringResource("string:split_status_received", "split_status_received", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",111995L, 69L),
  )) }

internal val Res.string.split_status_received: StringResource
    get() = split_status_received_value

private val split_status_sent_value: StringResource by 
    lazy { StringResource("string:split_status_sent", "split_status_sent", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",112065L, 73L),
  )) }

internal val Res.string.split_status_sent: StringResource
    get() = split_status_sent_value

private val split_title_value: StringResource by 
    lazy { StringResource("string:split_title", "split_title", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",112139L, 51L),
  )) }

internal val Res.string.split_title: StringResource
    get() = split_title_value

private val split_total_value: StringResource by 
    lazy { StringResource("string:split_total", "split_total", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",112191L, 63L),
  )) }

internal val Res.string.split_total: StringResource
    get() = split_total_value

/**
 * Starts at 112528 after split_transfers_note ends at 112527, and runs 63 bytes to 112591
 * exclusive.
 */
private val split_transfers_value: StringResource by 
    lazy { StringResource("string:split_transfers", "split_transfers", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",112528L, 63L),
  )) }

internal val Res.string.split_transfers: StringResource
    get() = split_transfers_value

/**
 * 112255 + 272 = 112527, the second-largest record in this file after split_overpaid.
 */
private val split_transfers_note_value: StringResource by 
    lazy { StringResource("string:split_transfers_note", "split_transfers_note", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",112255L, 272L),
  )) }

internal val Res.string.split_transfers_note: StringResource
    get() = split_transfers_note_value

private val split_undo_value: StringResource by 
    lazy { StringResource("string:split_undo", "split_undo", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",112592L, 62L),
  )) }

internal val Res.string.split_undo: StringResource
    get() = split_undo_value

/**
 * Only 25 bytes, 112655 to 112680 exclusive, the shortest record in this file. story_hint follows
 * at 112681.
 */
private val split_you_value: StringResource by 
    lazy { StringResource("string:split_you", "split_you", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",112655L, 25L),
  )) }

internal val Res.string.split_you: StringResource
    get() = split_you_value

/**
 * Spans 112681 to 112883 exclusive (202 bytes); the next record in the data is story_save_failed,
 * not story_save.
 */
private val story_hint_value: StringResource by 
    lazy { StringResource("string:story_hint", "story_hint", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",112681L, 202L),
  )) }

internal val Res.string.story_hint: StringResource
    get() = story_hint_value

/**
 * Starts at 112998, after both story_save_failed and story_saved, and ends at 113040 exclusive, so
 * all three story_save records have to be moved together if one changes.
 */
private val story_save_value: StringResource by 
    lazy { StringResource("string:story_save", "story_save", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",112998L, 42L),
  )) }

internal val Res.string.story_save: StringResource
    get() = story_save_value

/**
 * 112884 + 69 = 112953; story_saved starts at 112954.
 */
private val story_save_failed_value: StringResource by 
    lazy { StringResource("string:story_save_failed", "story_save_failed", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",112884L, 69L),
  )) }

internal val Res.string.story_save_failed: StringResource
    get() = story_save_failed_value

/**
 * 112954 + 43 = 112997, one byte before story_save at 112998.
 */
private val story_saved_value: StringResource by 
    lazy { StringResource("string:story_saved", "story_saved", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",112954L, 43L),
  )) }

internal val Res.string.story_saved: StringResource
    get() = story_saved_value

private val story_tagline_value: StringResource by 
    lazy { StringResource("string:story_tagline", "story_tagline", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",113041L, 49L),
  )) }

internal val Res.string.story_tagline: StringResource
    get() = story_tagline_value

/**
 * Starts at 113141 after strip_count_empty ends at 113140, and spans 59 bytes to 113200 exclusive.
 */
private val strip_count_value: StringResource by 
    lazy { StringResource("string:strip_count", "strip_count", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",113141L, 59L),
  )) }

internal val Res.string.strip_count: StringResource
    get() = strip_count_value

/**
 * 113091 + 49 = 113140, stored before strip_count although it is declared after it here.
 */
private val strip_count_empty_value: StringResource by 
    lazy { StringResource("string:strip_count_empty", "strip_count_empty", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",113091L, 49L),
  )) }

internal val Res.string.strip_count_empty: StringResource
    get() = strip_count_empty_value

private val strip_day_busy_value: StringResource by 
    lazy { StringResource("string:strip_day_busy", "strip_day_busy", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",113201L, 78L),
  )) }

internal val Res.string.strip_day_busy: StringResource
    get() = strip_day_busy_value

private val strip_day_selected_value: StringResource by 
    lazy { StringResource("string:strip_day_selected", "strip_day_selected", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",113280L, 46L),
  )) }

internal val Res.string.strip_day_selected: StringResource
    get() = strip_day_selected_value

/**
 * Last record in this file: 113327 + 127 = 113454. Together the 100 records fill 105643 up to
 * 113454 exclusive, 7811 bytes including the single bytes between them.
 */
private val strip_hint_busy_value: StringResource by 
    lazy { StringResource("string:strip_hint_busy", "strip_hint_busy", setOf(
          ResourceItem(emptySet(),
      MD + "values/strings.commonMain.cvr",113327L, 127L),
  )) }

internal val Res.string.strip_hint_busy: StringResource
    get() = strip_hint_busy_value

/**
 * Fills a caller-owned map with the 100 handles of this file, keyed by the bare key without the
 * string: prefix. Reading each Res.string property forces its lazy value, so after one call every
 * handle here has been built. put replaces whatever is already stored under the same key, so a
 * second call or a key already present simply leaves these handles in place. The function returns
 * nothing and keeps no reference to the map. The InternalResourceApi marker means callers must opt
 * in as well.
 */
@InternalResourceApi
internal fun _collectCommonMainString12Resources(map: MutableMap<String, StringResource>) {
  // Each map key matches the second StringResource argument of its property exactly, so lookups by
  // map key and the handle's own key agree.
  map.put("settings_notifications", Res.string.settings_notifications)
  map.put("settings_support", Res.string.settings_support)
  map.put("settings_support_hint", Res.string.settings_support_hint)
  map.put("settings_theme", Res.string.settings_theme)
  map.put("settings_tickets", Res.string.settings_tickets)
  map.put("settings_title", Res.string.settings_title)
  map.put("settings_version", Res.string.settings_version)
  map.put("settings_write", Res.string.settings_write)
  map.put("settings_write_hint", Res.string.settings_write_hint)
  map.put("share_copied", Res.string.share_copied)
  map.put("share_link", Res.string.share_link)
  map.put("share_more", Res.string.share_more)
  map.put("share_story", Res.string.share_story)
  map.put("share_telegram", Res.string.share_telegram)
  map.put("share_title", Res.string.share_title)
  map.put("sky_dry", Res.string.sky_dry)
  map.put("sky_fog", Res.string.sky_fog)
  map.put("sky_maybe_rain", Res.string.sky_maybe_rain)
  map.put("sky_rain", Res.string.sky_rain)
  map.put("sky_snow", Res.string.sky_snow)
  map.put("sky_storm", Res.string.sky_storm)
  map.put("split_add", Res.string.split_add)
  map.put("split_add_amount", Res.string.split_add_amount)
  map.put("split_add_expense", Res.string.split_add_expense)
  map.put("split_add_requisites_text", Res.string.split_add_requisites_text)
  map.put("split_add_requisites_title", Res.string.split_add_requisites_title)
  map.put("split_all_confirmed", Res.string.split_all_confirmed)
  map.put("split_amount", Res.string.split_amount)
  map.put("split_arrow", Res.string.split_arrow)
  map.put("split_bank", Res.string.split_bank)
  map.put("split_change", Res.string.split_change)
  map.put("split_confirmed", Res.string.split_confirmed)
  map.put("split_copied", Res.string.split_copied)
  map.put("split_copy", Res.string.split_copy)
  map.put("split_delete_expense", Res.string.split_delete_expense)
  map.put("split_empty", Res.string.split_empty)
  map.put("split_expenses", Res.string.split_expenses)
  map.put("split_for_what", Res.string.split_for_what)
  map.put("split_for_what_hint", Res.string.split_for_what_hint)
  map.put("split_from_checklist", Res.string.split_from_checklist)
  map.put("split_head", Res.string.split_head)
  map.put("split_incoming", Res.string.split_incoming)
  map.put("split_mark_sent", Res.string.split_mark_sent)
  map.put("split_my_requisites", Res.string.split_my_requisites)
  map.put("split_new_expense", Res.string.split_new_expense)
  map.put("split_no_requisites_short", Res.string.split_no_requisites_short)
  map.put("split_not_received", Res.string.split_not_received)
  // Inserted after split_overpaid_all would be in the data, but map insertion order follows the
  // properties, not the byte offsets, so an ordered map here lists keys alphabetically.
  map.put("split_overpaid", Res.string.split_overpaid)
  map.put("split_overpaid_all", Res.string.split_overpaid_all)
  map.put("split_pay_share", Res.string.split_pay_share)
  map.put("split_pay_share_two", Res.string.split_pay_share_two)
  map.put("split_pay_title", Res.string.split_pay_title)
  map.put("split_pay_title_two", Res.string.split_pay_title_two)
  map.put("split_pay_to", Res.string.split_pay_to)
  map.put("split_payer", Res.string.split_payer)
  map.put("split_people_hint", Res.string.split_people_hint)
  map.put("split_people_hint_guests", Res.string.split_people_hint_guests)
  map.put("split_people_title", Res.string.split_people_title)
  map.put("split_per_head", Res.string.split_per_head)
  map.put("split_per_head_guests", Res.string.split_per_head_guests)
  map.put("split_person_excluded", Res.string.split_person_excluded)
  map.put("split_person_excluded_guest", Res.string.split_person_excluded_guest)
  map.put("split_person_going", Res.string.split_person_going)
  map.put("split_person_paid", Res.string.split_person_paid)
  map.put("split_person_two", Res.string.split_person_two)
  map.put("split_phone", Res.string.split_phone)
  map.put("split_received", Res.string.split_received)
  map.put("split_requisites_intro", Res.string.split_requisites_intro)
  map.put("split_requisites_title", Res.string.split_requisites_title)
  map.put("split_save", Res.string.split_save)
  map.put("split_sbp", Res.string.split_sbp)
  map.put("split_sent_text", Res.string.split_sent_text)
  map.put("split_sent_title", Res.string.split_sent_title)
  map.put("split_sent_title_two", Res.string.split_sent_title_two)
  map.put("split_settled_text", Res.string.split_settled_text)
  map.put("split_settled_title", Res.string.split_settled_title)
  map.put("split_share_hint", Res.string.split_share_hint)
  map.put("split_share_of", Res.string.split_share_of)
  map.put("split_share_with", Res.string.split_share_with)
  map.put("split_sign", Res.string.split_sign)
  map.put("split_sign_hint", Res.string.split_sign_hint)
  map.put("split_status_pending", Res.string.split_status_pending)
  map.put("split_status_received", Res.string.split_status_received)
  map.put("split_status_sent", Res.string.split_status_sent)
  map.put("split_title", Res.string.split_title)
  map.put("split_total", Res.string.split_total)
  map.put("split_transfers", Res.string.split_transfers)
  map.put("split_transfers_note", Res.string.split_transfers_note)
  map.put("split_undo", Res.string.split_undo)
  map.put("split_you", Res.string.split_you)
  map.put("story_hint", Res.string.story_hint)
  map.put("story_save", Res.string.story_save)
  map.put("story_save_failed", Res.string.story_save_failed)
  map.put("story_saved", Res.string.story_saved)
  map.put("story_tagline", Res.string.story_tagline)
  map.put("strip_count", Res.string.strip_count)
  map.put("strip_count_empty", Res.string.strip_count_empty)
  map.put("strip_day_busy", Res.string.strip_day_busy)
  map.put("strip_day_selected", Res.string.strip_day_selected)
  // Final entry; a map that started empty holds exactly 100 entries after this line, because no
  // key repeats within this function.
  map.put("strip_hint_busy", Res.string.strip_hint_busy)
}
