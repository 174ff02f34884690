/*
 * Declares one hundred string resource handles for the shared Compose resources and a function
 * that registers all of them by key. Each private Lazy holds a StringResource with one
 * ResourceItem, which points at a byte slice, given as offset and size, of the same
 * strings.commonMain.cvr file. The matching public Res.string extension property delegates to that
 * Lazy, so each object is built on its first read and reused after that. Calling
 * _collectCommonMainString9Resources reads every property in turn, which forces all hundred lazies
 * and fills the caller's map from plain key to resource. The file-wide opt-in lets this code use
 * InternalResourceApi members without marking each declaration.
 */
@file:OptIn(InternalResourceApi::class)

package cyrorio.shared.generated.resources

import kotlin.Lazy
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Directory prefix for this module's packaged compose resources. Every ResourceItem path below
 * starts with exactly this text and goes on with values/strings.commonMain.cvr, so moving the
 * directory means changing this prefix and all hundred path literals together.
 */
private const val MD: String = "composeResources/cyrorio.shared.generated.resources/"

/**
 * The lazy block runs at most once, on the first read of the matching Res.string property. The
 * default lazy mode synchronizes that first run, so concurrent readers get one shared instance.
 * The id is the key with a string: prefix, a rule every entry here follows. The slice starts at
 * 81247 and is 183 bytes long, so it covers 81247 up to, but not including, 81430.
 */
private val people_offline_text_delegate: Lazy<StringResource> = lazy { StringResource("string:people_offline_text", "people_offline_text", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 81247, 183)
    )) }

/**
 * Delegating with by calls getValue on the Lazy, which hands back the cached object after the
 * first read. Neither this file nor its callers touch the private delegate directly; reading this
 * property is the only way its block gets run.
 */
public val Res.string.people_offline_text: StringResource by people_offline_text_delegate

/**
 * Offset 81431 plus size 64 gives 81495, and people_share starts at 81496. Sorted by offset, every
 * slice in this file begins exactly one past the end of the one before it, running from 81247 up
 * to 90457.
 */
private val people_offline_title_delegate: Lazy<StringResource> = lazy { StringResource("string:people_offline_title", "people_offline_title", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 81431, 64)
    )) }

public val Res.string.people_offline_title: StringResource by people_offline_title_delegate

/**
 * A 48-byte slice, ending at 81544. The single ResourceItem has an empty qualifier set and is the
 * only candidate, so lookup has no locale- or theme-specific variant to pick instead of it.
 */
private val people_share_delegate: Lazy<StringResource> = lazy { StringResource("string:people_share", "people_share", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 81496, 48)
    )) }

public val Res.string.people_share: StringResource by people_share_delegate

/**
 * At 208 bytes this slice is over four times the 49 of perm_continue. 81545 + 208 = 81753, which
 * is exactly where perm_camera_title begins.
 */
private val perm_camera_text_delegate: Lazy<StringResource> = lazy { StringResource("string:perm_camera_text", "perm_camera_text", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 81545, 208)
    )) }

public val Res.string.perm_camera_text: StringResource by perm_camera_text_delegate

/**
 * If the strings file is rebuilt and any text before this point changes length, this offset and
 * every later one shift. A stale pair would then point into a neighbouring slice, so offsets and
 * sizes must be updated together with the file. Here the slice runs from 81754 for 89 bytes, to
 * 81843.
 */
private val perm_camera_title_delegate: Lazy<StringResource> = lazy { StringResource("string:perm_camera_title", "perm_camera_title", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 81754, 89)
    )) }

public val Res.string.perm_camera_title: StringResource by perm_camera_title_delegate

/**
 * 81844 + 49 = 81893, and perm_gallery_text picks up at 81894.
 */
private val perm_continue_delegate: Lazy<StringResource> = lazy { StringResource("string:perm_continue", "perm_continue", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 81844, 49)
    )) }

public val Res.string.perm_continue: StringResource by perm_continue_delegate

/**
 * 177 bytes from 81894 end at 82071, so perm_gallery_title starts one past that, at 82072.
 */
private val perm_gallery_text_delegate: Lazy<StringResource> = lazy { StringResource("string:perm_gallery_text", "perm_gallery_text", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 81894, 177)
    )) }

public val Res.string.perm_gallery_text: StringResource by perm_gallery_text_delegate

/**
 * 82072 + 86 = 82158, and perm_mic_text begins at 82159.
 */
private val perm_gallery_title_delegate: Lazy<StringResource> = lazy { StringResource("string:perm_gallery_title", "perm_gallery_title", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 82072, 86)
    )) }

public val Res.string.perm_gallery_title: StringResource by perm_gallery_title_delegate

/**
 * 82159 + 117 = 82276, one short of perm_mic_title's offset 82277.
 */
private val perm_mic_text_delegate: Lazy<StringResource> = lazy { StringResource("string:perm_mic_text", "perm_mic_text", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 82159, 117)
    )) }

public val Res.string.perm_mic_text: StringResource by perm_mic_text_delegate

private val perm_mic_title_delegate: Lazy<StringResource> = lazy { StringResource("string:perm_mic_title", "perm_mic_title", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 82277, 78)
    )) }

public val Res.string.perm_mic_title: StringResource by perm_mic_title_delegate

/**
 * A 44-byte slice from 82356 to 82400; person_actions begins at 82401.
 */
private val perm_not_now_delegate: Lazy<StringResource> = lazy { StringResource("string:perm_not_now", "perm_not_now", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 82356, 44)
    )) }

public val Res.string.perm_not_now: StringResource by perm_not_now_delegate

/**
 * 82401 + 78 = 82479, and person_add follows at 82480.
 */
private val person_actions_delegate: Lazy<StringResource> = lazy { StringResource("string:person_actions", "person_actions", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 82401, 78)
    )) }

public val Res.string.person_actions: StringResource by person_actions_delegate

/**
 * Ends at 82480 + 62 = 82542. The slice after it in the file is person_blocked_text at 82543, not
 * person_block, the next declaration.
 */
private val person_add_delegate: Lazy<StringResource> = lazy { StringResource("string:person_add", "person_add", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 82480, 62)
    )) }

public val Res.string.person_add: StringResource by person_add_delegate

/**
 * Declared in key order, but its slice sits later in the file: 82856 is one past the end of
 * person_blocked_title (82775 + 80 = 82855). Offsets therefore don't grow with declaration order,
 * and any code reading the file must use each item's own offset, not its neighbour's.
 */
private val person_block_delegate: Lazy<StringResource> = lazy { StringResource("string:person_block", "person_block", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 82856, 56)
    )) }

public val Res.string.person_block: StringResource by person_block_delegate

/**
 * 231 bytes, the second-largest slice here after place_pick_text's 275. 82543 + 231 = 82774, and
 * person_blocked_title starts at 82775.
 */
private val person_blocked_text_delegate: Lazy<StringResource> = lazy { StringResource("string:person_blocked_text", "person_blocked_text", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 82543, 231)
    )) }

public val Res.string.person_blocked_text: StringResource by person_blocked_text_delegate

private val person_blocked_title_delegate: Lazy<StringResource> = lazy { StringResource("string:person_blocked_title", "person_blocked_title", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 82775, 80)
    )) }

public val Res.string.person_blocked_title: StringResource by person_blocked_title_delegate

/**
 * Starts at 82913, one past person_block's end (82856 + 56 = 82912). So in the file the three
 * block-related slices run text, title, then block.
 */
private val person_cancel_request_delegate: Lazy<StringResource> = lazy { StringResource("string:person_cancel_request", "person_cancel_request", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 82913, 69)
    )) }

public val Res.string.person_cancel_request: StringResource by person_cancel_request_delegate

/**
 * 82983 + 64 = 83047, and person_in_friends begins at 83048.
 */
private val person_friends_since_delegate: Lazy<StringResource> = lazy { StringResource("string:person_friends_since", "person_friends_since", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 82983, 64)
    )) }

public val Res.string.person_friends_since: StringResource by person_friends_since_delegate

/**
 * 83048 + 49 = 83097, and the slice after it is person_invite_short at 83098, not person_invite.
 */
private val person_in_friends_delegate: Lazy<StringResource> = lazy { StringResource("string:person_in_friends", "person_in_friends", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 83048, 49)
    )) }

public val Res.string.person_in_friends: StringResource by person_in_friends_delegate

/**
 * The 83146 offset comes after person_invite_short (83098 + 47 = 83145), so the longer key is
 * placed second in the file even though it is declared first.
 */
private val person_invite_delegate: Lazy<StringResource> = lazy { StringResource("string:person_invite", "person_invite", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 83146, 69)
    )) }

public val Res.string.person_invite: StringResource by person_invite_delegate

private val person_invite_short_delegate: Lazy<StringResource> = lazy { StringResource("string:person_invite_short", "person_invite_short", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 83098, 47)
    )) }

public val Res.string.person_invite_short: StringResource by person_invite_short_delegate

/**
 * 83216 + 92 = 83308, and person_make_owner follows at 83309.
 */
private val person_last_together_delegate: Lazy<StringResource> = lazy { StringResource("string:person_last_together", "person_last_together", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 83216, 92)
    )) }

public val Res.string.person_last_together: StringResource by person_last_together_delegate

private val person_make_owner_delegate: Lazy<StringResource> = lazy { StringResource("string:person_make_owner", "person_make_owner", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 83309, 81)
    )) }

public val Res.string.person_make_owner: StringResource by person_make_owner_delegate

/**
 * At 27 bytes this is the smallest slice of the hundred. It runs 83391 to 83418, and
 * person_mutual_none starts at 83419.
 */
private val person_more_delegate: Lazy<StringResource> = lazy { StringResource("string:person_more", "person_more", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 83391, 27)
    )) }

public val Res.string.person_more: StringResource by person_more_delegate

/**
 * Sits at 83466, after person_mutual_none (83419 + 46 = 83465), again with the _none variant first
 * in the file.
 */
private val person_mutual_delegate: Lazy<StringResource> = lazy { StringResource("string:person_mutual", "person_mutual", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 83466, 53)
    )) }

public val Res.string.person_mutual: StringResource by person_mutual_delegate

private val person_mutual_none_delegate: Lazy<StringResource> = lazy { StringResource("string:person_mutual_none", "person_mutual_none", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 83419, 46)
    )) }

public val Res.string.person_mutual_none: StringResource by person_mutual_none_delegate

/**
 * 83686 is one past the end of person_not_found_text (83520 + 165 = 83685). The text slice comes
 * first in the file.
 */
private val person_not_found_delegate: Lazy<StringResource> = lazy { StringResource("string:person_not_found", "person_not_found", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 83686, 68)
    )) }

public val Res.string.person_not_found: StringResource by person_not_found_delegate

private val person_not_found_text_delegate: Lazy<StringResource> = lazy { StringResource("string:person_not_found_text", "person_not_found_text", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 83520, 165)
    )) }

public val Res.string.person_not_found_text: StringResource by person_not_found_text_delegate

/**
 * 83755 + 65 = 83820, and person_self_note begins at 83821.
 */
private val person_remove_delegate: Lazy<StringResource> = lazy { StringResource("string:person_remove", "person_remove", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 83755, 65)
    )) }

public val Res.string.person_remove: StringResource by person_remove_delegate

private val person_self_note_delegate: Lazy<StringResource> = lazy { StringResource("string:person_self_note", "person_self_note", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 83821, 76)
    )) }

public val Res.string.person_self_note: StringResource by person_self_note_delegate

/**
 * 83898 + 72 = 83970, and the slice right after it is person_together_none at 83971.
 */
private val person_share_delegate: Lazy<StringResource> = lazy { StringResource("string:person_share", "person_share", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 83898, 72)
    )) }

public val Res.string.person_share: StringResource by person_share_delegate

/**
 * Placed at 84048, following person_together_none (83971 + 76 = 84047). That is the same
 * _none-first layout as the mutual pair.
 */
private val person_together_delegate: Lazy<StringResource> = lazy { StringResource("string:person_together", "person_together", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 84048, 39)
    )) }

public val Res.string.person_together: StringResource by person_together_delegate

private val person_together_none_delegate: Lazy<StringResource> = lazy { StringResource("string:person_together_none", "person_together_none", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 83971, 76)
    )) }

public val Res.string.person_together_none: StringResource by person_together_none_delegate

/**
 * 84088 + 92 = 84180, and person_wishlist_after starts at 84181.
 */
private val person_wants_delegate: Lazy<StringResource> = lazy { StringResource("string:person_wants", "person_wants", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 84088, 92)
    )) }

public val Res.string.person_wants: StringResource by person_wants_delegate

private val person_wishlist_after_delegate: Lazy<StringResource> = lazy { StringResource("string:person_wishlist_after", "person_wishlist_after", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 84181, 141)
    )) }

public val Res.string.person_wishlist_after: StringResource by person_wishlist_after_delegate

/**
 * 84323 + 127 = 84450, and person_wishlist_title follows at 84451.
 */
private val person_wishlist_friends_delegate: Lazy<StringResource> = lazy { StringResource("string:person_wishlist_friends", "person_wishlist_friends", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 84323, 127)
    )) }

public val Res.string.person_wishlist_friends: StringResource by person_wishlist_friends_delegate

/**
 * 84451 + 65 = 84516, and the phone entries begin at 84517, so the person and phone groups touch
 * with the same one-byte spacing as entries within a group.
 */
private val person_wishlist_title_delegate: Lazy<StringResource> = lazy { StringResource("string:person_wishlist_title", "person_wishlist_title", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 84451, 65)
    )) }

public val Res.string.person_wishlist_title: StringResource by person_wishlist_title_delegate

/**
 * 84517 + 123 = 84640, and phone_error_length starts at 84641.
 */
private val phone_error_foreign_delegate: Lazy<StringResource> = lazy { StringResource("string:phone_error_foreign", "phone_error_foreign", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 84517, 123)
    )) }

public val Res.string.phone_error_foreign: StringResource by phone_error_foreign_delegate

private val phone_error_length_delegate: Lazy<StringResource> = lazy { StringResource("string:phone_error_length", "phone_error_length", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 84641, 126)
    )) }

public val Res.string.phone_error_length: StringResource by phone_error_length_delegate

/**
 * 84768 + 55 = 84823, and phone_no_telegram_text begins at 84824.
 */
private val phone_label_delegate: Lazy<StringResource> = lazy { StringResource("string:phone_label", "phone_label", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 84768, 55)
    )) }

public val Res.string.phone_label: StringResource by phone_label_delegate

private val phone_no_telegram_text_delegate: Lazy<StringResource> = lazy { StringResource("string:phone_no_telegram_text", "phone_no_telegram_text", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 84824, 122)
    )) }

public val Res.string.phone_no_telegram_text: StringResource by phone_no_telegram_text_delegate

/**
 * 84947 + 87 = 85034, and phone_send_failed_text follows at 85035.
 */
private val phone_no_telegram_title_delegate: Lazy<StringResource> = lazy { StringResource("string:phone_no_telegram_title", "phone_no_telegram_title", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 84947, 87)
    )) }

public val Res.string.phone_no_telegram_title: StringResource by phone_no_telegram_title_delegate

private val phone_send_failed_text_delegate: Lazy<StringResource> = lazy { StringResource("string:phone_send_failed_text", "phone_send_failed_text", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 85035, 102)
    )) }

public val Res.string.phone_send_failed_text: StringResource by phone_send_failed_text_delegate

private val phone_send_failed_title_delegate: Lazy<StringResource> = lazy { StringResource("string:phone_send_failed_title", "phone_send_failed_title", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 85138, 99)
    )) }

public val Res.string.phone_send_failed_title: StringResource by phone_send_failed_title_delegate

/**
 * 85238 + 61 = 85299, so the next slice is phone_submit_in at 85300, not phone_submit.
 */
private val phone_sending_delegate: Lazy<StringResource> = lazy { StringResource("string:phone_sending", "phone_sending", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 85238, 61)
    )) }

public val Res.string.phone_sending: StringResource by phone_sending_delegate

/**
 * 85376 comes after phone_submit_in (85300 + 75 = 85375). The _in variant is stored first even
 * though it sorts second by key.
 */
private val phone_submit_delegate: Lazy<StringResource> = lazy { StringResource("string:phone_submit", "phone_submit", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 85376, 52)
    )) }

public val Res.string.phone_submit: StringResource by phone_submit_delegate

private val phone_submit_in_delegate: Lazy<StringResource> = lazy { StringResource("string:phone_submit_in", "phone_submit_in", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 85300, 75)
    )) }

public val Res.string.phone_submit_in: StringResource by phone_submit_in_delegate

/**
 * 146 bytes from 85429 end at 85575, and phone_title starts at 85576.
 */
private val phone_subtitle_delegate: Lazy<StringResource> = lazy { StringResource("string:phone_subtitle", "phone_subtitle", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 85429, 146)
    )) }

public val Res.string.phone_subtitle: StringResource by phone_subtitle_delegate

private val phone_title_delegate: Lazy<StringResource> = lazy { StringResource("string:phone_title", "phone_title", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 85576, 47)
    )) }

public val Res.string.phone_title: StringResource by phone_title_delegate

/**
 * 85624 + 109 = 85733, and photo_camera begins at 85734.
 */
private val photo_add_delegate: Lazy<StringResource> = lazy { StringResource("string:photo_add", "photo_add", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 85624, 109)
    )) }

public val Res.string.photo_add: StringResource by photo_add_delegate

private val photo_camera_delegate: Lazy<StringResource> = lazy { StringResource("string:photo_camera", "photo_camera", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 85734, 52)
    )) }

public val Res.string.photo_camera: StringResource by photo_camera_delegate

/**
 * 85787 + 76 = 85863, so the next slice in the file is photo_deleted at 85864, not photo_delete.
 */
private val photo_change_delegate: Lazy<StringResource> = lazy { StringResource("string:photo_change", "photo_change", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 85787, 76)
    )) }

public val Res.string.photo_change: StringResource by photo_change_delegate

/**
 * 85918 is one past photo_deleted's end (85864 + 53 = 85917). The two similar keys have swapped
 * places in the file compared with their declaration order.
 */
private val photo_delete_delegate: Lazy<StringResource> = lazy { StringResource("string:photo_delete", "photo_delete", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 85918, 52)
    )) }

public val Res.string.photo_delete: StringResource by photo_delete_delegate

private val photo_deleted_delegate: Lazy<StringResource> = lazy { StringResource("string:photo_deleted", "photo_deleted", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 85864, 53)
    )) }

public val Res.string.photo_deleted: StringResource by photo_deleted_delegate

/**
 * 164 bytes from 85971 end at 86135, and photo_gallery starts at 86136.
 */
private val photo_failed_delegate: Lazy<StringResource> = lazy { StringResource("string:photo_failed", "photo_failed", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 85971, 164)
    )) }

public val Res.string.photo_failed: StringResource by photo_failed_delegate

private val photo_gallery_delegate: Lazy<StringResource> = lazy { StringResource("string:photo_gallery", "photo_gallery", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 86136, 69)
    )) }

public val Res.string.photo_gallery: StringResource by photo_gallery_delegate

/**
 * 86304 follows photo_hint_change (86206 + 97 = 86303), so the longer key's slice comes first.
 */
private val photo_hint_delegate: Lazy<StringResource> = lazy { StringResource("string:photo_hint", "photo_hint", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 86304, 62)
    )) }

public val Res.string.photo_hint: StringResource by photo_hint_delegate

private val photo_hint_change_delegate: Lazy<StringResource> = lazy { StringResource("string:photo_hint_change", "photo_hint_change", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 86206, 97)
    )) }

public val Res.string.photo_hint_change: StringResource by photo_hint_change_delegate

/**
 * 86367 + 63 = 86430, and photo_sheet_title starts at 86431.
 */
private val photo_retry_delegate: Lazy<StringResource> = lazy { StringResource("string:photo_retry", "photo_retry", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 86367, 63)
    )) }

public val Res.string.photo_retry: StringResource by photo_retry_delegate

private val photo_sheet_title_delegate: Lazy<StringResource> = lazy { StringResource("string:photo_sheet_title", "photo_sheet_title", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 86431, 57)
    )) }

public val Res.string.photo_sheet_title: StringResource by photo_sheet_title_delegate

/**
 * 86489 + 63 = 86552, and the place entries start at 86553.
 */
private val photo_uploading_delegate: Lazy<StringResource> = lazy { StringResource("string:photo_uploading", "photo_uploading", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 86489, 63)
    )) }

public val Res.string.photo_uploading: StringResource by photo_uploading_delegate

private val place_address_tag_delegate: Lazy<StringResource> = lazy { StringResource("string:place_address_tag", "place_address_tag", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 86553, 49)
    )) }

public val Res.string.place_address_tag: StringResource by place_address_tag_delegate

/**
 * 86603 + 81 = 86684, and the next slice is place_choose_this at 86685.
 */
private val place_card_gather_delegate: Lazy<StringResource> = lazy { StringResource("string:place_card_gather", "place_card_gather", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 86603, 81)
    )) }

public val Res.string.place_card_gather: StringResource by place_card_gather_delegate

/**
 * 86755 is one past place_choose_this's end (86685 + 69 = 86754), another pair whose file order is
 * the reverse of key order.
 */
private val place_choose_delegate: Lazy<StringResource> = lazy { StringResource("string:place_choose", "place_choose", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 86755, 64)
    )) }

public val Res.string.place_choose: StringResource by place_choose_delegate

private val place_choose_this_delegate: Lazy<StringResource> = lazy { StringResource("string:place_choose_this", "place_choose_this", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 86685, 69)
    )) }

public val Res.string.place_choose_this: StringResource by place_choose_this_delegate

private val place_empty_favorites_delegate: Lazy<StringResource> = lazy { StringResource("string:place_empty_favorites", "place_empty_favorites", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 86820, 89)
    )) }

public val Res.string.place_empty_favorites: StringResource by place_empty_favorites_delegate

/**
 * 232 bytes, the third-largest slice. 86910 + 232 = 87142, and place_friends_reviews follows at
 * 87143.
 */
private val place_empty_mine_delegate: Lazy<StringResource> = lazy { StringResource("string:place_empty_mine", "place_empty_mine", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 86910, 232)
    )) }

public val Res.string.place_empty_mine: StringResource by place_empty_mine_delegate

private val place_friends_reviews_delegate: Lazy<StringResource> = lazy { StringResource("string:place_friends_reviews", "place_friends_reviews", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 87143, 65)
    )) }

public val Res.string.place_friends_reviews: StringResource by place_friends_reviews_delegate

/**
 * 87209 + 86 = 87295, and place_mark_hint begins at 87296.
 */
private val place_lists_failed_delegate: Lazy<StringResource> = lazy { StringResource("string:place_lists_failed", "place_lists_failed", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 87209, 86)
    )) }

public val Res.string.place_lists_failed: StringResource by place_lists_failed_delegate

private val place_mark_hint_delegate: Lazy<StringResource> = lazy { StringResource("string:place_mark_hint", "place_mark_hint", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 87296, 131)
    )) }

public val Res.string.place_mark_hint: StringResource by place_mark_hint_delegate

private val place_mark_on_map_delegate: Lazy<StringResource> = lazy { StringResource("string:place_mark_on_map", "place_mark_on_map", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 87428, 69)
    )) }

public val Res.string.place_mark_on_map: StringResource by place_mark_on_map_delegate

private val place_mark_query_delegate: Lazy<StringResource> = lazy { StringResource("string:place_mark_query", "place_mark_query", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 87498, 80)
    )) }

public val Res.string.place_mark_query: StringResource by place_mark_query_delegate

/**
 * 87579 + 88 = 87667, and the slice after it is place_no_reviews_text at 87668, not
 * place_no_reviews.
 */
private val place_no_address_delegate: Lazy<StringResource> = lazy { StringResource("string:place_no_address", "place_no_address", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 87579, 88)
    )) }

public val Res.string.place_no_address: StringResource by place_no_address_delegate

/**
 * Third of its group in the file: _text runs 87668 to 87829, _title 87830 to 87924, and this slice
 * starts at 87925, even though it is declared first.
 */
private val place_no_reviews_delegate: Lazy<StringResource> = lazy { StringResource("string:place_no_reviews", "place_no_reviews", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 87925, 140)
    )) }

public val Res.string.place_no_reviews: StringResource by place_no_reviews_delegate

private val place_no_reviews_text_delegate: Lazy<StringResource> = lazy { StringResource("string:place_no_reviews_text", "place_no_reviews_text", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 87668, 161)
    )) }

public val Res.string.place_no_reviews_text: StringResource by place_no_reviews_text_delegate

private val place_no_reviews_title_delegate: Lazy<StringResource> = lazy { StringResource("string:place_no_reviews_title", "place_no_reviews_title", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 87830, 94)
    )) }

public val Res.string.place_no_reviews_title: StringResource by place_no_reviews_title_delegate

/**
 * 88066 + 135 = 88201, and place_pick_text follows at 88202.
 */
private val place_nothing_found_delegate: Lazy<StringResource> = lazy { StringResource("string:place_nothing_found", "place_nothing_found", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 88066, 135)
    )) }

public val Res.string.place_nothing_found: StringResource by place_nothing_found_delegate

/**
 * At 275 bytes this is the largest slice here, running from 88202 to 88477. place_pick_title
 * starts at 88478.
 */
private val place_pick_text_delegate: Lazy<StringResource> = lazy { StringResource("string:place_pick_text", "place_pick_text", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 88202, 275)
    )) }

public val Res.string.place_pick_text: StringResource by place_pick_text_delegate

private val place_pick_title_delegate: Lazy<StringResource> = lazy { StringResource("string:place_pick_title", "place_pick_title", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 88478, 56)
    )) }

public val Res.string.place_pick_title: StringResource by place_pick_title_delegate

/**
 * 88535 + 132 = 88667, and place_poll_no_votes begins at 88668.
 */
private val place_poll_cancelled_delegate: Lazy<StringResource> = lazy { StringResource("string:place_poll_cancelled", "place_poll_cancelled", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 88535, 132)
    )) }

public val Res.string.place_poll_cancelled: StringResource by place_poll_cancelled_delegate

private val place_poll_no_votes_delegate: Lazy<StringResource> = lazy { StringResource("string:place_poll_no_votes", "place_poll_no_votes", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 88668, 155)
    )) }

public val Res.string.place_poll_no_votes: StringResource by place_poll_no_votes_delegate

private val place_poll_open_delegate: Lazy<StringResource> = lazy { StringResource("string:place_poll_open", "place_poll_open", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 88824, 63)
    )) }

public val Res.string.place_poll_open: StringResource by place_poll_open_delegate

private val place_poll_suggest_delegate: Lazy<StringResource> = lazy { StringResource("string:place_poll_suggest", "place_poll_suggest", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 88888, 70)
    )) }

public val Res.string.place_poll_suggest: StringResource by place_poll_suggest_delegate

/**
 * A 38-byte slice, the second smallest after person_more's 27. It runs 88959 to 88997, and
 * place_poll_tie starts at 88998.
 */
private val place_poll_tag_delegate: Lazy<StringResource> = lazy { StringResource("string:place_poll_tag", "place_poll_tag", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 88959, 38)
    )) }

public val Res.string.place_poll_tag: StringResource by place_poll_tag_delegate

private val place_poll_tie_delegate: Lazy<StringResource> = lazy { StringResource("string:place_poll_tie", "place_poll_tie", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 88998, 130)
    )) }

public val Res.string.place_poll_tie: StringResource by place_poll_tie_delegate

private val place_poll_visible_delegate: Lazy<StringResource> = lazy { StringResource("string:place_poll_visible", "place_poll_visible", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 89129, 98)
    )) }

public val Res.string.place_poll_visible: StringResource by place_poll_visible_delegate

/**
 * 89228 + 55 = 89283, and place_results_pick follows at 89284.
 */
private val place_resolving_delegate: Lazy<StringResource> = lazy { StringResource("string:place_resolving", "place_resolving", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 89228, 55)
    )) }

public val Res.string.place_resolving: StringResource by place_resolving_delegate

private val place_results_pick_delegate: Lazy<StringResource> = lazy { StringResource("string:place_results_pick", "place_results_pick", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 89284, 70)
    )) }

public val Res.string.place_results_pick: StringResource by place_results_pick_delegate

/**
 * 89355 + 151 = 89506, so the owner variant starts at 89507.
 */
private val place_results_tie_guest_delegate: Lazy<StringResource> = lazy { StringResource("string:place_results_tie_guest", "place_results_tie_guest", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 89355, 151)
    )) }

public val Res.string.place_results_tie_guest: StringResource by place_results_tie_guest_delegate

/**
 * 187 bytes from 89507 end at 89694, and place_reviews_in_maps begins at 89695.
 */
private val place_results_tie_owner_delegate: Lazy<StringResource> = lazy { StringResource("string:place_results_tie_owner", "place_results_tie_owner", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 89507, 187)
    )) }

public val Res.string.place_results_tie_owner: StringResource by place_results_tie_owner_delegate

private val place_reviews_in_maps_delegate: Lazy<StringResource> = lazy { StringResource("string:place_reviews_in_maps", "place_reviews_in_maps", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 89695, 97)
    )) }

public val Res.string.place_reviews_in_maps: StringResource by place_reviews_in_maps_delegate

/**
 * 89793 + 135 = 89928, and place_search_hint starts at 89929.
 */
private val place_search_failed_delegate: Lazy<StringResource> = lazy { StringResource("string:place_search_failed", "place_search_failed", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 89793, 135)
    )) }

public val Res.string.place_search_failed: StringResource by place_search_failed_delegate

private val place_search_hint_delegate: Lazy<StringResource> = lazy { StringResource("string:place_search_hint", "place_search_hint", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 89929, 65)
    )) }

public val Res.string.place_search_hint: StringResource by place_search_hint_delegate

private val place_searching_delegate: Lazy<StringResource> = lazy { StringResource("string:place_searching", "place_searching", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 89995, 59)
    )) }

public val Res.string.place_searching: StringResource by place_searching_delegate

private val place_section_map_delegate: Lazy<StringResource> = lazy { StringResource("string:place_section_map", "place_section_map", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 90055, 45)
    )) }

public val Res.string.place_section_map: StringResource by place_section_map_delegate

/**
 * 90101 + 50 = 90151, and place_tab_favorites follows at 90152.
 */
private val place_section_mine_delegate: Lazy<StringResource> = lazy { StringResource("string:place_section_mine", "place_section_mine", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 90101, 50)
    )) }

public val Res.string.place_section_mine: StringResource by place_section_mine_delegate

private val place_tab_favorites_delegate: Lazy<StringResource> = lazy { StringResource("string:place_tab_favorites", "place_tab_favorites", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 90152, 51)
    )) }

public val Res.string.place_tab_favorites: StringResource by place_tab_favorites_delegate

private val place_tab_mine_delegate: Lazy<StringResource> = lazy { StringResource("string:place_tab_mine", "place_tab_mine", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 90204, 46)
    )) }

public val Res.string.place_tab_mine: StringResource by place_tab_mine_delegate

/**
 * 90251 + 75 = 90326, and placeholder_next_stage begins at 90327.
 */
private val place_vote_this_delegate: Lazy<StringResource> = lazy { StringResource("string:place_vote_this", "place_vote_this", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 90251, 75)
    )) }

public val Res.string.place_vote_this: StringResource by place_vote_this_delegate

/**
 * 90327 + 130 = 90457, the highest end of any slice in this file, so the hundred slices together
 * span 81247 to 90457.
 */
private val placeholder_next_stage_delegate: Lazy<StringResource> = lazy { StringResource("string:placeholder_next_stage", "placeholder_next_stage", setOf(
      ResourceItem(setOf(), "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", 90327, 130)
    )) }

/**
 * Like every property here, it resolves to the same StringResource on each read. Identity checks
 * between two reads, or between a read and the map value, will match.
 */
public val Res.string.placeholder_next_stage: StringResource by placeholder_next_stage_delegate

/**
 * Fills the caller's map with one entry for each resource declared here, keyed by the plain name
 * without the string: prefix. Each value comes from the public property, so one call forces every
 * lazy above; afterwards all hundred StringResource objects exist. put replaces any value already
 * stored under the same key, so on a shared map these resources win over earlier entries with the
 * same name. The hundred keys used here are all distinct.
 */
@InternalResourceApi
internal fun _collectCommonMainString9Resources(map: MutableMap<String, StringResource>) {
  // Keys go in the same alphabetical order as the declarations, not in file-offset order.
  // Insertion order matters only to a map that keeps it, such as the LinkedHashMap that
  // mutableMapOf returns.
  map.put("people_offline_text", Res.string.people_offline_text)
  map.put("people_offline_title", Res.string.people_offline_title)
  map.put("people_share", Res.string.people_share)
  map.put("perm_camera_text", Res.string.perm_camera_text)
  map.put("perm_camera_title", Res.string.perm_camera_title)
  map.put("perm_continue", Res.string.perm_continue)
  map.put("perm_gallery_text", Res.string.perm_gallery_text)
  map.put("perm_gallery_title", Res.string.perm_gallery_title)
  map.put("perm_mic_text", Res.string.perm_mic_text)
  map.put("perm_mic_title", Res.string.perm_mic_title)
  map.put("perm_not_now", Res.string.perm_not_now)
  map.put("person_actions", Res.string.person_actions)
  map.put("person_add", Res.string.person_add)
  // Each key literal must spell its property name exactly. A typo would register the resource
  // under the wrong key while the property itself stays correct, and lookups by the intended name
  // would find nothing.
  map.put("person_block", Res.string.person_block)
  map.put("person_blocked_text", Res.string.person_blocked_text)
  map.put("person_blocked_title", Res.string.person_blocked_title)
  map.put("person_cancel_request", Res.string.person_cancel_request)
  map.put("person_friends_since", Res.string.person_friends_since)
  map.put("person_in_friends", Res.string.person_in_friends)
  map.put("person_invite", Res.string.person_invite)
  map.put("person_invite_short", Res.string.person_invite_short)
  map.put("person_last_together", Res.string.person_last_together)
  map.put("person_make_owner", Res.string.person_make_owner)
  map.put("person_more", Res.string.person_more)
  map.put("person_mutual", Res.string.person_mutual)
  map.put("person_mutual_none", Res.string.person_mutual_none)
  // Inserted before person_not_found_text although its slice lies later in the file. This function
  // deals only in keys and never looks at offsets.
  map.put("person_not_found", Res.string.person_not_found)
  map.put("person_not_found_text", Res.string.person_not_found_text)
  map.put("person_remove", Res.string.person_remove)
  map.put("person_self_note", Res.string.person_self_note)
  map.put("person_share", Res.string.person_share)
  map.put("person_together", Res.string.person_together)
  map.put("person_together_none", Res.string.person_together_none)
  map.put("person_wants", Res.string.person_wants)
  map.put("person_wishlist_after", Res.string.person_wishlist_after)
  map.put("person_wishlist_friends", Res.string.person_wishlist_friends)
  map.put("person_wishlist_title", Res.string.person_wishlist_title)
  map.put("phone_error_foreign", Res.string.phone_error_foreign)
  map.put("phone_error_length", Res.string.phone_error_length)
  map.put("phone_label", Res.string.phone_label)
  map.put("phone_no_telegram_text", Res.string.phone_no_telegram_text)
  map.put("phone_no_telegram_title", Res.string.phone_no_telegram_title)
  map.put("phone_send_failed_text", Res.string.phone_send_failed_text)
  map.put("phone_send_failed_title", Res.string.phone_send_failed_title)
  map.put("phone_sending", Res.string.phone_sending)
  // phone_submit and phone_submit_in are separate keys. Since they differ in text, neither put
  // overwrites the other.
  map.put("phone_submit", Res.string.phone_submit)
  map.put("phone_submit_in", Res.string.phone_submit_in)
  map.put("phone_subtitle", Res.string.phone_subtitle)
  map.put("phone_title", Res.string.phone_title)
  map.put("photo_add", Res.string.photo_add)
  map.put("photo_camera", Res.string.photo_camera)
  map.put("photo_change", Res.string.photo_change)
  map.put("photo_delete", Res.string.photo_delete)
  map.put("photo_deleted", Res.string.photo_deleted)
  map.put("photo_failed", Res.string.photo_failed)
  map.put("photo_gallery", Res.string.photo_gallery)
  map.put("photo_hint", Res.string.photo_hint)
  map.put("photo_hint_change", Res.string.photo_hint_change)
  map.put("photo_retry", Res.string.photo_retry)
  map.put("photo_sheet_title", Res.string.photo_sheet_title)
  map.put("photo_uploading", Res.string.photo_uploading)
  // The place entries start here. From this point to the end of the function, the keys match the
  // declarations one for one.
  map.put("place_address_tag", Res.string.place_address_tag)
  map.put("place_card_gather", Res.string.place_card_gather)
  map.put("place_choose", Res.string.place_choose)
  map.put("place_choose_this", Res.string.place_choose_this)
  map.put("place_empty_favorites", Res.string.place_empty_favorites)
  map.put("place_empty_mine", Res.string.place_empty_mine)
  map.put("place_friends_reviews", Res.string.place_friends_reviews)
  map.put("place_lists_failed", Res.string.place_lists_failed)
  map.put("place_mark_hint", Res.string.place_mark_hint)
  map.put("place_mark_on_map", Res.string.place_mark_on_map)
  map.put("place_mark_query", Res.string.place_mark_query)
  map.put("place_no_address", Res.string.place_no_address)
  map.put("place_no_reviews", Res.string.place_no_reviews)
  map.put("place_no_reviews_text", Res.string.place_no_reviews_text)
  map.put("place_no_reviews_title", Res.string.place_no_reviews_title)
  map.put("place_nothing_found", Res.string.place_nothing_found)
  map.put("place_pick_text", Res.string.place_pick_text)
  map.put("place_pick_title", Res.string.place_pick_title)
  map.put("place_poll_cancelled", Res.string.place_poll_cancelled)
  map.put("place_poll_no_votes", Res.string.place_poll_no_votes)
  map.put("place_poll_open", Res.string.place_poll_open)
  map.put("place_poll_suggest", Res.string.place_poll_suggest)
  map.put("place_poll_tag", Res.string.place_poll_tag)
  map.put("place_poll_tie", Res.string.place_poll_tie)
  map.put("place_poll_visible", Res.string.place_poll_visible)
  map.put("place_resolving", Res.string.place_resolving)
  map.put("place_results_pick", Res.string.place_results_pick)
  map.put("place_results_tie_guest", Res.string.place_results_tie_guest)
  map.put("place_results_tie_owner", Res.string.place_results_tie_owner)
  map.put("place_reviews_in_maps", Res.string.place_reviews_in_maps)
  map.put("place_search_failed", Res.string.place_search_failed)
  map.put("place_search_hint", Res.string.place_search_hint)
  map.put("place_searching", Res.string.place_searching)
  map.put("place_section_map", Res.string.place_section_map)
  map.put("place_section_mine", Res.string.place_section_mine)
  map.put("place_tab_favorites", Res.string.place_tab_favorites)
  map.put("place_tab_mine", Res.string.place_tab_mine)
  map.put("place_vote_this", Res.string.place_vote_this)
  // Last of the hundred entries. A new string needs its Lazy, its property and a put here; without
  // the put, the property still works but the key is absent from the map.
  map.put("placeholder_next_stage", Res.string.placeholder_next_stage)
}
