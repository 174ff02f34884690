/*
 * Declares 100 string resource handles, each pointing at one byte range of the shared
 * strings.commonMain.cvr file, and registers all of them by key in a map the caller supplies. Each
 * handle lives in a private Lazy whose initializer builds a StringResource with a single
 * ResourceItem. A public extension property on Res.string delegates to that Lazy, so the object is
 * built on first read and reused after that. The collector function at the end reads every
 * property, which forces all the Lazies, and stores each result under its plain key. Offsets and
 * sizes must stay in step with the bytes of the .cvr file, and nothing here checks them.
 */
package cyrorio.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Shared path prefix for every entry in this file. Joined with "values/strings.commonMain.cvr" it
 * gives "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr". Every
 * item below builds its path from this constant, so changing it moves all of them together.
 */
private const val MD: String = "composeResources/cyrorio.shared.generated.resources/"

/**
 * The initializer runs on the first read of Res.string.cover_uploading. It passes three things: an
 * id made of "string:" plus the key, the bare key, and a set holding one ResourceItem. The empty
 * qualifier set means the item is not tied to any locale or theme. The item covers 75 bytes
 * starting at offset 42295, so its last byte is 42369. It has the lowest offset in this file, and
 * the next region in the .cvr file, deadline_far_place_all, starts at 42371.
 */
private val cover_uploading_lazy: Lazy<StringResource> = lazy { StringResource("string:cover_uploading", "cover_uploading", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 42295, 75)
    )) }

/**
 * Delegation with `by` calls the Lazy's getValue, so every read after the first returns the same
 * StringResource instance. The receiver is never used, so the result is the same whichever
 * Res.string value it is read on. A lazy built with no mode argument is synchronized, so two
 * threads reading it for the first time still share one instance.
 */
public val Res.string.cover_uploading: StringResource by cover_uploading_lazy

/**
 * Offsets do not follow declaration order. deadline_far sits at 42737, after deadline_far_vote,
 * whose 85 bytes from 42651 end at 42735, so in the .cvr file the shorter key comes after its
 * longer variants. Reordering these declarations changes nothing at run time. For the same reason,
 * an offset must never be inferred from the neighbouring declaration.
 */
private val deadline_far_lazy: Lazy<StringResource> = lazy { StringResource("string:deadline_far", "deadline_far", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 42737, 60)
    )) }

/**
 * The property name, the map key in the collector and the key inside the StringResource are three
 * copies of one string, and a rename has to change all three together.
 */
public val Res.string.deadline_far: StringResource by deadline_far_lazy

/**
 * The 90 bytes from 42466 end at 42555, and deadline_far_vote_all begins at 42557. The size must
 * stay exact: a smaller value cuts the stored entry short, and a larger one reads into the bytes
 * of the next region.
 */
private val deadline_far_place_lazy: Lazy<StringResource> = lazy { StringResource("string:deadline_far_place", "deadline_far_place", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 42466, 90)
    )) }

public val Res.string.deadline_far_place: StringResource by deadline_far_place_lazy

/**
 * This is the first deadline region in the file, starting at 42371 just after cover_uploading. Its
 * 94 bytes end at 42464, one byte before deadline_far_place at 42466.
 */
private val deadline_far_place_all_lazy: Lazy<StringResource> = lazy { StringResource("string:deadline_far_place_all", "deadline_far_place_all", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 42371, 94)
    )) }

public val Res.string.deadline_far_place_all: StringResource by deadline_far_place_all_lazy

/**
 * The 85 bytes from 42651 finish at 42735, and the single unused byte at 42736 separates this
 * region from deadline_far at 42737.
 */
private val deadline_far_vote_lazy: Lazy<StringResource> = lazy { StringResource("string:deadline_far_vote", "deadline_far_vote", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 42651, 85)
    )) }

public val Res.string.deadline_far_vote: StringResource by deadline_far_vote_lazy

/**
 * 42557 plus 93 is 42650 as an exclusive end, so the last byte read is 42649 and deadline_far_vote
 * follows at 42651. The gap of one byte between regions repeats throughout this file.
 */
private val deadline_far_vote_all_lazy: Lazy<StringResource> = lazy { StringResource("string:deadline_far_vote_all", "deadline_far_vote_all", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 42557, 93)
    )) }

public val Res.string.deadline_far_vote_all: StringResource by deadline_far_vote_all_lazy

/**
 * At 143 bytes this region runs from 42798 to 42940. It starts right after the gap that follows
 * deadline_far, whose 60 bytes from 42737 stop at 42796.
 */
private val deadline_passed_lazy: Lazy<StringResource> = lazy { StringResource("string:deadline_passed", "deadline_passed", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 42798, 143)
    )) }

public val Res.string.deadline_passed: StringResource by deadline_passed_lazy

/**
 * deadline_soon at 43144 again comes after its longer variants, since deadline_soon_vote ends at
 * 43142 (43045 plus 98 is 43143, exclusive). Its own 89 bytes run to 43232, and
 * delete_cancelled_text begins at 43234.
 */
private val deadline_soon_lazy: Lazy<StringResource> = lazy { StringResource("string:deadline_soon", "deadline_soon", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 43144, 89)
    )) }

public val Res.string.deadline_soon: StringResource by deadline_soon_lazy

/**
 * deadline_soon_vote_all covers 42942 through 43043, so deadline_soon_vote at 43045 sits between
 * it and deadline_soon in the file, even though it is declared between them here too.
 */
private val deadline_soon_vote_lazy: Lazy<StringResource> = lazy { StringResource("string:deadline_soon_vote", "deadline_soon_vote", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 43045, 98)
    )) }

public val Res.string.deadline_soon_vote: StringResource by deadline_soon_vote_lazy

private val deadline_soon_vote_all_lazy: Lazy<StringResource> = lazy { StringResource("string:deadline_soon_vote_all", "deadline_soon_vote_all", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 42942, 102)
    )) }

public val Res.string.deadline_soon_vote_all: StringResource by deadline_soon_vote_all_lazy

/**
 * delete_cancelled is read from 43328 for 100 bytes, after delete_cancelled_text, whose 93 bytes
 * from 43234 stop at 43326. Declaration order puts the shorter key first, while file order puts it
 * second.
 */
private val delete_cancelled_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_cancelled", "delete_cancelled", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 43328, 100)
    )) }

public val Res.string.delete_cancelled: StringResource by delete_cancelled_lazy

private val delete_cancelled_text_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_cancelled_text", "delete_cancelled_text", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 43234, 93)
    )) }

public val Res.string.delete_cancelled_text: StringResource by delete_cancelled_text_lazy

/**
 * The range is 203 bytes: 43429 plus 203 gives 43632 as the exclusive end, and
 * delete_confirm_title starts one byte later at 43633.
 */
private val delete_confirm_text_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_confirm_text", "delete_confirm_text", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 43429, 203)
    )) }

public val Res.string.delete_confirm_text: StringResource by delete_confirm_text_lazy

private val delete_confirm_title_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_confirm_title", "delete_confirm_title", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 43633, 68)
    )) }

public val Res.string.delete_confirm_title: StringResource by delete_confirm_title_lazy

/**
 * delete_confirm_title ends at 43700 (43633 plus 68, exclusive 43701), so delete_days starts at
 * 43702. Its 75 bytes stop at 43776, ahead of delete_error_text at 43778.
 */
private val delete_days_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_days", "delete_days", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 43702, 75)
    )) }

public val Res.string.delete_days: StringResource by delete_days_lazy

/**
 * delete_error follows delete_error_text in the file: 43778 plus 105 is 43883 as the exclusive
 * end, leaving 43884 as the start here.
 */
private val delete_error_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_error", "delete_error", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 43884, 56)
    )) }

public val Res.string.delete_error: StringResource by delete_error_lazy

private val delete_error_text_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_error_text", "delete_error_text", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 43778, 105)
    )) }

public val Res.string.delete_error_text: StringResource by delete_error_text_lazy

/**
 * The 48 bytes from 43941 end at 43988, and delete_event_keep starts at 43990.
 */
private val delete_event_confirm_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_event_confirm", "delete_event_confirm", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 43941, 48)
    )) }

public val Res.string.delete_event_confirm: StringResource by delete_event_confirm_lazy

private val delete_event_keep_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_event_keep", "delete_event_keep", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 43990, 49)
    )) }

public val Res.string.delete_event_keep: StringResource by delete_event_keep_lazy

/**
 * At 201 bytes from 44040, this region ends at 44240, one byte before delete_event_title at 44242.
 * It starts right after delete_event_keep, whose 49 bytes from 43990 end at 44038.
 */
private val delete_event_text_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_event_text", "delete_event_text", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 44040, 201)
    )) }

public val Res.string.delete_event_text: StringResource by delete_event_text_lazy

private val delete_event_title_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_event_title", "delete_event_title", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 44242, 66)
    )) }

public val Res.string.delete_event_title: StringResource by delete_event_title_lazy

/**
 * delete_friends_text ends its 75 bytes at 44383, so this shorter key starts at 44385 and runs 62
 * bytes to 44446.
 */
private val delete_friends_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_friends", "delete_friends", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 44385, 62)
    )) }

public val Res.string.delete_friends: StringResource by delete_friends_lazy

private val delete_friends_text_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_friends_text", "delete_friends_text", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 44309, 75)
    )) }

public val Res.string.delete_friends_text: StringResource by delete_friends_text_lazy

/**
 * The 148 bytes from 44448 reach 44595, and delete_keep follows at 44597.
 */
private val delete_intro_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_intro", "delete_intro", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 44448, 148)
    )) }

public val Res.string.delete_intro: StringResource by delete_intro_lazy

private val delete_keep_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_keep", "delete_keep", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 44597, 63)
    )) }

public val Res.string.delete_keep: StringResource by delete_keep_lazy

private val delete_meetings_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_meetings", "delete_meetings", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 44661, 75)
    )) }

public val Res.string.delete_meetings: StringResource by delete_meetings_lazy

/**
 * delete_messages comes after delete_messages_text in the file, since 44737 plus 128 gives an
 * exclusive end of 44865. delete_meetings fills the range just before both, from 44661 for 75
 * bytes.
 */
private val delete_messages_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_messages", "delete_messages", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 44866, 75)
    )) }

public val Res.string.delete_messages: StringResource by delete_messages_lazy

private val delete_messages_text_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_messages_text", "delete_messages_text", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 44737, 128)
    )) }

public val Res.string.delete_messages_text: StringResource by delete_messages_text_lazy

/**
 * delete_profile_text ends at 45024 (44942 plus 83, exclusive 45025), and this region takes the 58
 * bytes from 45026.
 */
private val delete_profile_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_profile", "delete_profile", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 45026, 58)
    )) }

public val Res.string.delete_profile: StringResource by delete_profile_lazy

private val delete_profile_text_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_profile_text", "delete_profile_text", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 44942, 83)
    )) }

public val Res.string.delete_profile_text: StringResource by delete_profile_text_lazy

/**
 * At 317 bytes this is the largest region in this file. It covers 45085 through 45401, and
 * delete_transfer_text starts at 45403.
 */
private val delete_requested_text_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_requested_text", "delete_requested_text", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 45085, 317)
    )) }

public val Res.string.delete_requested_text: StringResource by delete_requested_text_lazy

/**
 * delete_transfer follows delete_transfer_text, whose 140 bytes from 45403 end at 45542. This
 * region takes 87 bytes from 45544.
 */
private val delete_transfer_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_transfer", "delete_transfer", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 45544, 87)
    )) }

public val Res.string.delete_transfer: StringResource by delete_transfer_lazy

private val delete_transfer_text_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_transfer_text", "delete_transfer_text", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 45403, 140)
    )) }

public val Res.string.delete_transfer_text: StringResource by delete_transfer_text_lazy

private val delete_understood_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_understood", "delete_understood", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 45632, 45)
    )) }

public val Res.string.delete_understood: StringResource by delete_understood_lazy

/**
 * delete_understood ends at 45676 (45632 plus 45), so delete_until starts at 45678 and its 68
 * bytes end at 45745, before delete_what at 45747.
 */
private val delete_until_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_until", "delete_until", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 45678, 68)
    )) }

public val Res.string.delete_until: StringResource by delete_until_lazy

private val delete_what_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_what", "delete_what", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 45747, 51)
    )) }

public val Res.string.delete_what: StringResource by delete_what_lazy

/**
 * delete_wishes_text covers 45799 through 45900, so delete_wishes starts at 45902. Its 61 bytes
 * end at 45962, and details_address_hint follows at 45964.
 */
private val delete_wishes_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_wishes", "delete_wishes", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 45902, 61)
    )) }

public val Res.string.delete_wishes: StringResource by delete_wishes_lazy

private val delete_wishes_text_lazy: Lazy<StringResource> = lazy { StringResource("string:delete_wishes_text", "delete_wishes_text", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 45799, 102)
    )) }

public val Res.string.delete_wishes_text: StringResource by delete_wishes_text_lazy

private val details_address_hint_lazy: Lazy<StringResource> = lazy { StringResource("string:details_address_hint", "details_address_hint", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 45964, 72)
    )) }

public val Res.string.details_address_hint: StringResource by details_address_hint_lazy

private val details_address_label_lazy: Lazy<StringResource> = lazy { StringResource("string:details_address_label", "details_address_label", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 46037, 45)
    )) }

public val Res.string.details_address_label: StringResource by details_address_label_lazy

private val details_apartment_lazy: Lazy<StringResource> = lazy { StringResource("string:details_apartment", "details_apartment", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 46083, 49)
    )) }

public val Res.string.details_apartment: StringResource by details_apartment_lazy

/**
 * details_area_entry sits after its hint in the file, because 46133 plus 91 gives 46224 as the
 * exclusive end and this region starts at 46225.
 */
private val details_area_entry_lazy: Lazy<StringResource> = lazy { StringResource("string:details_area_entry", "details_area_entry", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 46225, 58)
    )) }

public val Res.string.details_area_entry: StringResource by details_area_entry_lazy

private val details_area_entry_hint_lazy: Lazy<StringResource> = lazy { StringResource("string:details_area_entry_hint", "details_area_entry_hint", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 46133, 91)
    )) }

public val Res.string.details_area_entry_hint: StringResource by details_area_entry_hint_lazy

private val details_booking_lazy: Lazy<StringResource> = lazy { StringResource("string:details_booking", "details_booking", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 46353, 55)
    )) }

public val Res.string.details_booking: StringResource by details_booking_lazy

private val details_booking_hint_lazy: Lazy<StringResource> = lazy { StringResource("string:details_booking_hint", "details_booking_hint", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 46284, 68)
    )) }

public val Res.string.details_booking_hint: StringResource by details_booking_hint_lazy

private val details_building_lazy: Lazy<StringResource> = lazy { StringResource("string:details_building", "details_building", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 46487, 64)
    )) }

public val Res.string.details_building: StringResource by details_building_lazy

private val details_building_hint_lazy: Lazy<StringResource> = lazy { StringResource("string:details_building_hint", "details_building_hint", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 46409, 77)
    )) }

public val Res.string.details_building_hint: StringResource by details_building_hint_lazy

/**
 * details_comment at 46966 comes after all five details_comment_ variants. The first of those,
 * details_comment_apartment, starts at 46552, and the last, details_comment_venue, ends at 46964
 * (46880 plus 85, exclusive 46965).
 */
private val details_comment_lazy: Lazy<StringResource> = lazy { StringResource("string:details_comment", "details_comment", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 46966, 55)
    )) }

public val Res.string.details_comment: StringResource by details_comment_lazy

private val details_comment_apartment_lazy: Lazy<StringResource> = lazy { StringResource("string:details_comment_apartment", "details_comment_apartment", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 46552, 69)
    )) }

public val Res.string.details_comment_apartment: StringResource by details_comment_apartment_lazy

private val details_comment_area_lazy: Lazy<StringResource> = lazy { StringResource("string:details_comment_area", "details_comment_area", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 46622, 108)
    )) }

public val Res.string.details_comment_area: StringResource by details_comment_area_lazy

private val details_comment_house_lazy: Lazy<StringResource> = lazy { StringResource("string:details_comment_house", "details_comment_house", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 46731, 65)
    )) }

public val Res.string.details_comment_house: StringResource by details_comment_house_lazy

private val details_comment_street_lazy: Lazy<StringResource> = lazy { StringResource("string:details_comment_street", "details_comment_street", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 46797, 82)
    )) }

public val Res.string.details_comment_street: StringResource by details_comment_street_lazy

private val details_comment_venue_lazy: Lazy<StringResource> = lazy { StringResource("string:details_comment_venue", "details_comment_venue", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 46880, 85)
    )) }

public val Res.string.details_comment_venue: StringResource by details_comment_venue_lazy

private val details_done_lazy: Lazy<StringResource> = lazy { StringResource("string:details_done", "details_done", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 47022, 36)
    )) }

public val Res.string.details_done: StringResource by details_done_lazy

private val details_entrance_lazy: Lazy<StringResource> = lazy { StringResource("string:details_entrance", "details_entrance", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 47059, 44)
    )) }

public val Res.string.details_entrance: StringResource by details_entrance_lazy

/**
 * details_entrance ends at 47102 (47059 plus 44), so details_floor starts at 47104. Its 33 bytes
 * end at 47136, and details_hall_hint begins at 47138.
 */
private val details_floor_lazy: Lazy<StringResource> = lazy { StringResource("string:details_floor", "details_floor", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 47104, 33)
    )) }

public val Res.string.details_floor: StringResource by details_floor_lazy

private val details_hall_lazy: Lazy<StringResource> = lazy { StringResource("string:details_hall", "details_hall", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 47188, 52)
    )) }

public val Res.string.details_hall: StringResource by details_hall_lazy

private val details_hall_hint_lazy: Lazy<StringResource> = lazy { StringResource("string:details_hall_hint", "details_hall_hint", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 47138, 49)
    )) }

public val Res.string.details_hall_hint: StringResource by details_hall_hint_lazy

private val details_house_entry_lazy: Lazy<StringResource> = lazy { StringResource("string:details_house_entry", "details_house_entry", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 47330, 51)
    )) }

public val Res.string.details_house_entry: StringResource by details_house_entry_lazy

private val details_house_entry_hint_lazy: Lazy<StringResource> = lazy { StringResource("string:details_house_entry_hint", "details_house_entry_hint", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 47241, 88)
    )) }

public val Res.string.details_house_entry_hint: StringResource by details_house_entry_hint_lazy

private val details_intercom_lazy: Lazy<StringResource> = lazy { StringResource("string:details_intercom", "details_intercom", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 47456, 44)
    )) }

public val Res.string.details_intercom: StringResource by details_intercom_lazy

private val details_intercom_hint_lazy: Lazy<StringResource> = lazy { StringResource("string:details_intercom_hint", "details_intercom_hint", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 47382, 73)
    )) }

public val Res.string.details_intercom_hint: StringResource by details_intercom_hint_lazy

private val details_kind_apartment_lazy: Lazy<StringResource> = lazy { StringResource("string:details_kind_apartment", "details_kind_apartment", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 47501, 54)
    )) }

public val Res.string.details_kind_apartment: StringResource by details_kind_apartment_lazy

private val details_kind_area_lazy: Lazy<StringResource> = lazy { StringResource("string:details_kind_area", "details_kind_area", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 47556, 53)
    )) }

public val Res.string.details_kind_area: StringResource by details_kind_area_lazy

private val details_kind_house_lazy: Lazy<StringResource> = lazy { StringResource("string:details_kind_house", "details_kind_house", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 47610, 58)
    )) }

public val Res.string.details_kind_house: StringResource by details_kind_house_lazy

/**
 * The 66 bytes from 47669 end at 47734, so details_kind_street starts at 47736. This region lies
 * between details_kind_house, which ends at 47667, and details_kind_street.
 */
private val details_kind_label_lazy: Lazy<StringResource> = lazy { StringResource("string:details_kind_label", "details_kind_label", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 47669, 66)
    )) }

public val Res.string.details_kind_label: StringResource by details_kind_label_lazy

private val details_kind_street_lazy: Lazy<StringResource> = lazy { StringResource("string:details_kind_street", "details_kind_street", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 47736, 63)
    )) }

public val Res.string.details_kind_street: StringResource by details_kind_street_lazy

private val details_kind_venue_lazy: Lazy<StringResource> = lazy { StringResource("string:details_kind_venue", "details_kind_venue", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 47800, 50)
    )) }

public val Res.string.details_kind_venue: StringResource by details_kind_venue_lazy

private val details_landmark_lazy: Lazy<StringResource> = lazy { StringResource("string:details_landmark", "details_landmark", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 47929, 48)
    )) }

public val Res.string.details_landmark: StringResource by details_landmark_lazy

private val details_landmark_hint_lazy: Lazy<StringResource> = lazy { StringResource("string:details_landmark_hint", "details_landmark_hint", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 47851, 77)
    )) }

public val Res.string.details_landmark_hint: StringResource by details_landmark_hint_lazy

private val details_name_apartment_lazy: Lazy<StringResource> = lazy { StringResource("string:details_name_apartment", "details_name_apartment", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 47978, 66)
    )) }

public val Res.string.details_name_apartment: StringResource by details_name_apartment_lazy

private val details_name_area_lazy: Lazy<StringResource> = lazy { StringResource("string:details_name_area", "details_name_area", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 48045, 81)
    )) }

public val Res.string.details_name_area: StringResource by details_name_area_lazy

private val details_name_house_lazy: Lazy<StringResource> = lazy { StringResource("string:details_name_house", "details_name_house", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 48127, 74)
    )) }

public val Res.string.details_name_house: StringResource by details_name_house_lazy

private val details_name_label_lazy: Lazy<StringResource> = lazy { StringResource("string:details_name_label", "details_name_label", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 48202, 82)
    )) }

public val Res.string.details_name_label: StringResource by details_name_label_lazy

private val details_name_street_lazy: Lazy<StringResource> = lazy { StringResource("string:details_name_street", "details_name_street", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 48285, 75)
    )) }

public val Res.string.details_name_street: StringResource by details_name_street_lazy

private val details_name_venue_lazy: Lazy<StringResource> = lazy { StringResource("string:details_name_venue", "details_name_venue", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 48361, 74)
    )) }

public val Res.string.details_name_venue: StringResource by details_name_venue_lazy

/**
 * details_name_venue ends at 48434 (48361 plus 74), so this region takes the 42 bytes from 48436
 * to 48477, and details_parking_hint follows at 48479.
 */
private val details_on_map_lazy: Lazy<StringResource> = lazy { StringResource("string:details_on_map", "details_on_map", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 48436, 42)
    )) }

public val Res.string.details_on_map: StringResource by details_on_map_lazy

private val details_parking_lazy: Lazy<StringResource> = lazy { StringResource("string:details_parking", "details_parking", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 48576, 63)
    )) }

public val Res.string.details_parking: StringResource by details_parking_lazy

private val details_parking_hint_lazy: Lazy<StringResource> = lazy { StringResource("string:details_parking_hint", "details_parking_hint", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 48479, 96)
    )) }

public val Res.string.details_parking_hint: StringResource by details_parking_hint_lazy

/**
 * details_pass_text covers 48640 through 48832, 193 bytes, so this shorter key starts at 48834 and
 * runs 56 bytes.
 */
private val details_pass_lazy: Lazy<StringResource> = lazy { StringResource("string:details_pass", "details_pass", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 48834, 56)
    )) }

public val Res.string.details_pass: StringResource by details_pass_lazy

private val details_pass_text_lazy: Lazy<StringResource> = lazy { StringResource("string:details_pass_text", "details_pass_text", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 48640, 193)
    )) }

public val Res.string.details_pass_text: StringResource by details_pass_text_lazy

/**
 * The 119 bytes from 49133 end at 49251, and due_passed starts at 49253.
 */
private val details_privacy_lazy: Lazy<StringResource> = lazy { StringResource("string:details_privacy", "details_privacy", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 49133, 119)
    )) }

public val Res.string.details_privacy: StringResource by details_privacy_lazy

/**
 * At 241 bytes this is the second largest region here. It spans 48891 through 49131, just before
 * details_privacy, which it precedes in the file even though it is declared after it.
 */
private val details_privacy_apartment_lazy: Lazy<StringResource> = lazy { StringResource("string:details_privacy_apartment", "details_privacy_apartment", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 48891, 241)
    )) }

public val Res.string.details_privacy_apartment: StringResource by details_privacy_apartment_lazy

private val due_passed_lazy: Lazy<StringResource> = lazy { StringResource("string:due_passed", "due_passed", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 49253, 46)
    )) }

public val Res.string.due_passed: StringResource by due_passed_lazy

/**
 * At 29 bytes this is the smallest region in this file, covering 49300 through 49328. due_passed
 * ends just before it, since 49253 plus 46 is 49299.
 */
private val due_until_lazy: Lazy<StringResource> = lazy { StringResource("string:due_until", "due_until", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 49300, 29)
    )) }

public val Res.string.due_until: StringResource by due_until_lazy

private val edit_discard_leave_lazy: Lazy<StringResource> = lazy { StringResource("string:edit_discard_leave", "edit_discard_leave", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 49330, 42)
    )) }

public val Res.string.edit_discard_leave: StringResource by edit_discard_leave_lazy

private val edit_discard_stay_lazy: Lazy<StringResource> = lazy { StringResource("string:edit_discard_stay", "edit_discard_stay", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 49373, 49)
    )) }

public val Res.string.edit_discard_stay: StringResource by edit_discard_stay_lazy

private val edit_discard_text_lazy: Lazy<StringResource> = lazy { StringResource("string:edit_discard_text", "edit_discard_text", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 49423, 97)
    )) }

public val Res.string.edit_discard_text: StringResource by edit_discard_text_lazy

private val edit_discard_title_lazy: Lazy<StringResource> = lazy { StringResource("string:edit_discard_title", "edit_discard_title", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 49521, 78)
    )) }

public val Res.string.edit_discard_title: StringResource by edit_discard_title_lazy

/**
 * edit_photo at 49905 follows all four edit_photo_ variants. The last of those, edit_photo_remove,
 * runs 57 bytes from 49847 and ends at 49903.
 */
private val edit_photo_lazy: Lazy<StringResource> = lazy { StringResource("string:edit_photo", "edit_photo", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 49905, 50)
    )) }

public val Res.string.edit_photo: StringResource by edit_photo_lazy

private val edit_photo_camera_lazy: Lazy<StringResource> = lazy { StringResource("string:edit_photo_camera", "edit_photo_camera", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 49600, 53)
    )) }

public val Res.string.edit_photo_camera: StringResource by edit_photo_camera_lazy

private val edit_photo_failed_lazy: Lazy<StringResource> = lazy { StringResource("string:edit_photo_failed", "edit_photo_failed", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 49654, 117)
    )) }

public val Res.string.edit_photo_failed: StringResource by edit_photo_failed_lazy

private val edit_photo_gallery_lazy: Lazy<StringResource> = lazy { StringResource("string:edit_photo_gallery", "edit_photo_gallery", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 49772, 74)
    )) }

public val Res.string.edit_photo_gallery: StringResource by edit_photo_gallery_lazy

private val edit_photo_remove_lazy: Lazy<StringResource> = lazy { StringResource("string:edit_photo_remove", "edit_photo_remove", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 49847, 57)
    )) }

public val Res.string.edit_photo_remove: StringResource by edit_photo_remove_lazy

/**
 * The 41 bytes from 49956 end at 49996, and edit_title starts at 49998. edit_title's own 38 bytes
 * end at 50035.
 */
private val edit_save_lazy: Lazy<StringResource> = lazy { StringResource("string:edit_save", "edit_save", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 49956, 41)
    )) }

public val Res.string.edit_save: StringResource by edit_save_lazy

private val edit_title_lazy: Lazy<StringResource> = lazy { StringResource("string:edit_title", "edit_title", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 49998, 38)
    )) }

public val Res.string.edit_title: StringResource by edit_title_lazy

/**
 * The 149 bytes from 50037 end at 50185, and error_offline follows at 50187 for 57 bytes.
 */
private val error_network_lazy: Lazy<StringResource> = lazy { StringResource("string:error_network", "error_network", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 50037, 149)
    )) }

public val Res.string.error_network: StringResource by error_network_lazy

private val error_offline_lazy: Lazy<StringResource> = lazy { StringResource("string:error_offline", "error_offline", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 50187, 57)
    )) }

public val Res.string.error_offline: StringResource by error_offline_lazy

/**
 * The 112 bytes from 50245 end at 50356, and event_about starts at 50358.
 */
private val error_unexpected_lazy: Lazy<StringResource> = lazy { StringResource("string:error_unexpected", "error_unexpected", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 50245, 112)
    )) }

public val Res.string.error_unexpected: StringResource by error_unexpected_lazy

/**
 * This region has the highest offset in this file. 50358 plus 43 gives an exclusive end of 50401,
 * so the entries here cover bytes 42295 through 50400 of the .cvr file.
 */
private val event_about_lazy: Lazy<StringResource> = lazy { StringResource("string:event_about", "event_about", setOf(
        ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 50358, 43)
    )) }

public val Res.string.event_about: StringResource by event_about_lazy

/**
 * The opt-in marker means any caller must opt in to InternalResourceApi, and the internal modifier
 * keeps the function inside this module. The function only adds to the map it is given and returns
 * nothing. MutableMap.put replaces an existing value, so if another collector used one of these
 * keys, whichever ran last would win. Calling it forces all 100 Lazies at once, so the
 * StringResource objects are built eagerly.
 */
@InternalResourceApi
internal fun _collectCommonMainString4Resources(map: MutableMap<String, StringResource>) {
  // Reading Res.string.cover_uploading here is what triggers its lazy initializer if nothing has
  // read it before. The literal key must match the key passed to that StringResource, or a lookup
  // by key would not reach the resource it names.
  map.put("cover_uploading", Res.string.cover_uploading)
  map.put("deadline_far", Res.string.deadline_far)
  map.put("deadline_far_place", Res.string.deadline_far_place)
  map.put("deadline_far_place_all", Res.string.deadline_far_place_all)
  map.put("deadline_far_vote", Res.string.deadline_far_vote)
  map.put("deadline_far_vote_all", Res.string.deadline_far_vote_all)
  map.put("deadline_passed", Res.string.deadline_passed)
  map.put("deadline_soon", Res.string.deadline_soon)
  map.put("deadline_soon_vote", Res.string.deadline_soon_vote)
  map.put("deadline_soon_vote_all", Res.string.deadline_soon_vote_all)
  map.put("delete_cancelled", Res.string.delete_cancelled)
  map.put("delete_cancelled_text", Res.string.delete_cancelled_text)
  map.put("delete_confirm_text", Res.string.delete_confirm_text)
  map.put("delete_confirm_title", Res.string.delete_confirm_title)
  map.put("delete_days", Res.string.delete_days)
  map.put("delete_error", Res.string.delete_error)
  map.put("delete_error_text", Res.string.delete_error_text)
  map.put("delete_event_confirm", Res.string.delete_event_confirm)
  map.put("delete_event_keep", Res.string.delete_event_keep)
  map.put("delete_event_text", Res.string.delete_event_text)
  map.put("delete_event_title", Res.string.delete_event_title)
  map.put("delete_friends", Res.string.delete_friends)
  map.put("delete_friends_text", Res.string.delete_friends_text)
  map.put("delete_intro", Res.string.delete_intro)
  map.put("delete_keep", Res.string.delete_keep)
  map.put("delete_meetings", Res.string.delete_meetings)
  map.put("delete_messages", Res.string.delete_messages)
  map.put("delete_messages_text", Res.string.delete_messages_text)
  map.put("delete_profile", Res.string.delete_profile)
  map.put("delete_profile_text", Res.string.delete_profile_text)
  map.put("delete_requested_text", Res.string.delete_requested_text)
  map.put("delete_transfer", Res.string.delete_transfer)
  map.put("delete_transfer_text", Res.string.delete_transfer_text)
  map.put("delete_understood", Res.string.delete_understood)
  map.put("delete_until", Res.string.delete_until)
  map.put("delete_what", Res.string.delete_what)
  map.put("delete_wishes", Res.string.delete_wishes)
  map.put("delete_wishes_text", Res.string.delete_wishes_text)
  // The puts follow declaration order, not offset order. That has no effect on the result, because
  // the map is keyed by name and each put stands alone.
  map.put("details_address_hint", Res.string.details_address_hint)
  map.put("details_address_label", Res.string.details_address_label)
  map.put("details_apartment", Res.string.details_apartment)
  map.put("details_area_entry", Res.string.details_area_entry)
  map.put("details_area_entry_hint", Res.string.details_area_entry_hint)
  map.put("details_booking", Res.string.details_booking)
  map.put("details_booking_hint", Res.string.details_booking_hint)
  map.put("details_building", Res.string.details_building)
  map.put("details_building_hint", Res.string.details_building_hint)
  map.put("details_comment", Res.string.details_comment)
  map.put("details_comment_apartment", Res.string.details_comment_apartment)
  map.put("details_comment_area", Res.string.details_comment_area)
  map.put("details_comment_house", Res.string.details_comment_house)
  map.put("details_comment_street", Res.string.details_comment_street)
  map.put("details_comment_venue", Res.string.details_comment_venue)
  map.put("details_done", Res.string.details_done)
  map.put("details_entrance", Res.string.details_entrance)
  map.put("details_floor", Res.string.details_floor)
  map.put("details_hall", Res.string.details_hall)
  map.put("details_hall_hint", Res.string.details_hall_hint)
  map.put("details_house_entry", Res.string.details_house_entry)
  map.put("details_house_entry_hint", Res.string.details_house_entry_hint)
  map.put("details_intercom", Res.string.details_intercom)
  map.put("details_intercom_hint", Res.string.details_intercom_hint)
  map.put("details_kind_apartment", Res.string.details_kind_apartment)
  map.put("details_kind_area", Res.string.details_kind_area)
  map.put("details_kind_house", Res.string.details_kind_house)
  map.put("details_kind_label", Res.string.details_kind_label)
  map.put("details_kind_street", Res.string.details_kind_street)
  map.put("details_kind_venue", Res.string.details_kind_venue)
  map.put("details_landmark", Res.string.details_landmark)
  map.put("details_landmark_hint", Res.string.details_landmark_hint)
  map.put("details_name_apartment", Res.string.details_name_apartment)
  map.put("details_name_area", Res.string.details_name_area)
  map.put("details_name_house", Res.string.details_name_house)
  map.put("details_name_label", Res.string.details_name_label)
  map.put("details_name_street", Res.string.details_name_street)
  map.put("details_name_venue", Res.string.details_name_venue)
  map.put("details_on_map", Res.string.details_on_map)
  map.put("details_parking", Res.string.details_parking)
  map.put("details_parking_hint", Res.string.details_parking_hint)
  map.put("details_pass", Res.string.details_pass)
  map.put("details_pass_text", Res.string.details_pass_text)
  map.put("details_privacy", Res.string.details_privacy)
  map.put("details_privacy_apartment", Res.string.details_privacy_apartment)
  // Each key here appears once in this function, so within this call no put overwrites another.
  map.put("due_passed", Res.string.due_passed)
  map.put("due_until", Res.string.due_until)
  map.put("edit_discard_leave", Res.string.edit_discard_leave)
  map.put("edit_discard_stay", Res.string.edit_discard_stay)
  map.put("edit_discard_text", Res.string.edit_discard_text)
  map.put("edit_discard_title", Res.string.edit_discard_title)
  map.put("edit_photo", Res.string.edit_photo)
  map.put("edit_photo_camera", Res.string.edit_photo_camera)
  map.put("edit_photo_failed", Res.string.edit_photo_failed)
  map.put("edit_photo_gallery", Res.string.edit_photo_gallery)
  map.put("edit_photo_remove", Res.string.edit_photo_remove)
  map.put("edit_save", Res.string.edit_save)
  map.put("edit_title", Res.string.edit_title)
  map.put("error_network", Res.string.error_network)
  map.put("error_offline", Res.string.error_offline)
  map.put("error_unexpected", Res.string.error_unexpected)
  // After this last put the map holds one entry for each of the 100 properties above, as long as
  // no keys were already in it from elsewhere.
  map.put("event_about", Res.string.event_about)
}
