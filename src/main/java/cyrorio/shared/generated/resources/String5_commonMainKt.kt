/*
 * Declares 100 string resources and exposes each as an extension property on Res.string, each
 * built lazily from one fixed span of a single compiled strings file under MD. Each private Lazy
 * builds a StringResource whose id is "string:" followed by its key, with exactly one ResourceItem
 * carrying no qualifiers, that path, an offset and a size. The public getter reads .value, so each
 * object is created on first access and then reused. _collectCommonMainString5Resources copies
 * every property into a caller's map under its key, which forces all the lazies at once.
 * Declarations follow key order, but offsets do not always, so each offset/size pair must be kept
 * exactly as the compiled file lays it out.
 */
@file:OptIn(InternalResourceApi::class)

package cyrorio.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Prefix for every path in this file. All items resolve to
 * "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", so changing
 * this string moves every lookup below at once.
 */
private const val MD: String = "composeResources/cyrorio.shared.generated.resources/"

/**
 * Offset 50402 plus size 71 gives 50473, and the next entry starts at 50474, one position later.
 * The offsets are literal numbers, not computed from the sizes before them. Changing one size
 * therefore moves no other span, and offset and size must be regenerated together with the
 * compiled file.
 */
private val event_action_cancel_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_action_cancel", key = "event_action_cancel", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50402L,
            71L),
    ))
}

/**
 * Reading this calls Lazy.value. Kotlin's default lazy is synchronized, so the StringResource is
 * built once on the first read, even if several threads race to it, and the same instance is
 * returned on every later read.
 */
public val Res.string.event_action_cancel: StringResource
  get() = event_action_cancel_lazy.value

/**
 * 50474 + 66 = 50540, one short of 50541, where event_action_delete begins. The key here must stay
 * identical to the id suffix and to the literal that the collector at the bottom of the file
 * inserts.
 */
private val event_action_cover_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_action_cover", key = "event_action_cover", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50474L,
            66L),
    ))
}

public val Res.string.event_action_cover: StringResource
  get() = event_action_cover_lazy.value

/**
 * Counted from 50541, a size of 67 stops at 50608, and event_action_edit takes up at 50609.
 */
private val event_action_delete_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_action_delete", key = "event_action_delete", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50541L,
            67L),
    ))
}

public val Res.string.event_action_delete: StringResource
  get() = event_action_delete_lazy.value

/**
 * The empty setOf() passed first to ResourceItem gives this item no qualifiers, so it is the sole
 * candidate for this key; every entry in this file is built the same way. 50609 + 69 = 50678.
 */
private val event_action_edit_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_action_edit", key = "event_action_edit", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50609L,
            69L),
    ))
}

public val Res.string.event_action_edit: StringResource
  get() = event_action_edit_lazy.value

/**
 * Size 63 from 50679 ends at 50742, and event_action_leave then opens at 50743.
 */
private val event_action_invite_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_action_invite", key = "event_action_invite", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50679L,
            63L),
    ))
}

public val Res.string.event_action_invite: StringResource
  get() = event_action_invite_lazy.value

/**
 * 50743 + 66 = 50809, and event_action_mute begins at 50810.
 */
private val event_action_leave_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_action_leave", key = "event_action_leave", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50743L,
            66L),
    ))
}

public val Res.string.event_action_leave: StringResource
  get() = event_action_leave_lazy.value

/**
 * 50810 + 81 = 50891, so event_action_repeat opens at 50892.
 */
private val event_action_mute_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_action_mute", key = "event_action_mute", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50810L,
            81L),
    ))
}

public val Res.string.event_action_mute: StringResource
  get() = event_action_mute_lazy.value

/**
 * 50892 + 83 = 50975, one short of 50976, where event_action_requests starts.
 */
private val event_action_repeat_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_action_repeat", key = "event_action_repeat", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50892L,
            83L),
    ))
}

public val Res.string.event_action_repeat: StringResource
  get() = event_action_repeat_lazy.value

/**
 * It is wrapped differently from its neighbours, but the layout changes nothing. Its size of 93 is
 * the largest in the event_action_ group: 50976 + 93 = 50976 + 93 = 51069, and
 * event_action_transfer starts at 51070.
 */
private val event_action_requests_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_action_requests", key =
    "event_action_requests", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50976L,
            93L),
    )) }

public val Res.string.event_action_requests: StringResource
  get() = event_action_requests_lazy.value

/**
 * 51070 + 85 = 51155, and event_action_unmute begins at 51156.
 */
private val event_action_transfer_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_action_transfer", key = "event_action_transfer", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51070L,
            85L),
    ))
}

public val Res.string.event_action_transfer: StringResource
  get() = event_action_transfer_lazy.value

/**
 * 51156 + 79 = 51235, so event_actions picks up at 51236.
 */
private val event_action_unmute_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_action_unmute", key = "event_action_unmute", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51156L,
            79L),
    ))
}

public val Res.string.event_action_unmute: StringResource
  get() = event_action_unmute_lazy.value

/**
 * This key sorts after every event_action_ key because "_" precedes "s" in character order. Its
 * offset 51236 also follows event_action_unmute, so declaration and offset order agree here. 51236
 * + 53 = 51289.
 */
private val event_actions_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_actions", key = "event_actions", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51236L,
            53L),
    ))
}

public val Res.string.event_actions: StringResource
  get() = event_actions_lazy.value

/**
 * 51290 + 54 = 51344, and event_answer_no starts at 51345.
 */
private val event_answer_maybe_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_answer_maybe", key = "event_answer_maybe", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51290L,
            54L),
    ))
}

public val Res.string.event_answer_maybe: StringResource
  get() = event_answer_maybe_lazy.value

/**
 * 51345 + 51 = 51396, one before 51397, where event_cancelled_text begins.
 */
private val event_answer_no_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_answer_no", key = "event_answer_no", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51345L,
            51L),
    ))
}

public val Res.string.event_answer_no: StringResource
  get() = event_answer_no_lazy.value

/**
 * With size 132 this is one of the longer spans: 51397 + 132 = 51529, and event_cancelled_title
 * opens at 51530.
 */
private val event_cancelled_text_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_cancelled_text", key = "event_cancelled_text", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51397L,
            132L),
    ))
}

public val Res.string.event_cancelled_text: StringResource
  get() = event_cancelled_text_lazy.value

/**
 * 51530 + 73 = 51603, and event_change_answer follows at 51604.
 */
private val event_cancelled_title_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_cancelled_title", key = "event_cancelled_title", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51530L,
            73L),
    ))
}

public val Res.string.event_cancelled_title: StringResource
  get() = event_cancelled_title_lazy.value

/**
 * 51604 + 63 = 51667. The next offset in the file, 51668, belongs to event_chat_idle, not to
 * event_chat, which is declared next.
 */
private val event_change_answer_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_change_answer", key = "event_change_answer", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51604L,
            63L),
    ))
}

public val Res.string.event_change_answer: StringResource
  get() = event_change_answer_lazy.value

/**
 * Offset order departs from declaration order here: event_chat_idle (51668) and event_chat_locked
 * (51812) both sit before this span at 51918, since 51812 + 105 = 51917. In each pair in this file
 * where one key extends another with a suffix, the longer key's span comes first. Never infer an
 * offset from the entry declared just above.
 */
private val event_chat_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_chat", key = "event_chat", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51918L,
            46L),
    ))
}

public val Res.string.event_chat: StringResource
  get() = event_chat_lazy.value

/**
 * 51668 + 143 = 51811, and event_chat_locked begins at 51812. This span's successor in the file is
 * that sibling, not event_chat.
 */
private val event_chat_idle_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_chat_idle", key = "event_chat_idle", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51668L,
            143L),
    ))
}

public val Res.string.event_chat_idle: StringResource
  get() = event_chat_idle_lazy.value

/**
 * 51812 + 105 = 51917, and event_chat's 51918 is the next offset, which closes the out-of-order
 * run.
 */
private val event_chat_locked_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_chat_locked", key = "event_chat_locked", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51812L,
            105L),
    ))
}

public val Res.string.event_chat_locked: StringResource
  get() = event_chat_locked_lazy.value

/**
 * The file is back in step with declaration order: event_chat ended at 51964 (51918 + 46), and
 * this span opens at 51965 and runs 79 positions to 52044.
 */
private val event_clash_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_clash", key = "event_clash", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51965L,
            79L),
    ))
}

public val Res.string.event_clash: StringResource
  get() = event_clash_lazy.value

/**
 * 52045 + 57 = 52102, and event_dress starts at 52103.
 */
private val event_count_maybe_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_count_maybe", key =
    "event_count_maybe", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52045L,
            57L),
    )) }

public val Res.string.event_count_maybe: StringResource
  get() = event_count_maybe_lazy.value

/**
 * 52103 + 43 = 52146, one short of event_edit's 52147.
 */
private val event_dress_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_dress", key = "event_dress", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52103L,
            43L),
    ))
}

public val Res.string.event_dress: StringResource
  get() = event_dress_lazy.value

/**
 * This is a separate key from event_action_edit at 50609. Each has its own span, so changing one
 * leaves the other untouched. 52147 + 42 = 52189.
 */
private val event_edit_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_edit", key = "event_edit", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52147L,
            42L),
    ))
}

public val Res.string.event_edit: StringResource
  get() = event_edit_lazy.value

/**
 * At size 37 this is the shortest in the event_group_ set: 52190 + 37 = 52227, and
 * event_group_maybe begins at 52228.
 */
private val event_group_going_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_group_going", key = "event_group_going", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52190L,
            37L),
    ))
}

public val Res.string.event_group_going: StringResource
  get() = event_group_going_lazy.value

/**
 * 52228 + 53 = 52281, and event_group_no opens at 52282.
 */
private val event_group_maybe_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_group_maybe", key = "event_group_maybe", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52228L,
            53L),
    ))
}

public val Res.string.event_group_maybe: StringResource
  get() = event_group_maybe_lazy.value

/**
 * 52282 + 42 = 52324, so event_group_pending starts at 52325.
 */
private val event_group_no_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_group_no", key = "event_group_no", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52282L,
            42L),
    ))
}

public val Res.string.event_group_no: StringResource
  get() = event_group_no_lazy.value

/**
 * 52325 + 55 = 52380, and event_guest_going follows at 52381.
 */
private val event_group_pending_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_group_pending", key =
    "event_group_pending", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52325L,
            55L),
    )) }

public val Res.string.event_group_pending: StringResource
  get() = event_group_pending_lazy.value

/**
 * 52381 + 141 = 52522, and event_guest_open begins at 52523.
 */
private val event_guest_going_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_guest_going", key =
    "event_guest_going", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52381L,
            141L),
    )) }

public val Res.string.event_guest_going: StringResource
  get() = event_guest_going_lazy.value

/**
 * 52523 + 156 = 52679, one short of event_how_apartment at 52680.
 */
private val event_guest_open_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_guest_open", key = "event_guest_open", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52523L,
            156L),
    ))
}

public val Res.string.event_guest_open: StringResource
  get() = event_guest_open_lazy.value

/**
 * 52680 + 43 = 52723, and event_how_entrance opens at 52724.
 */
private val event_how_apartment_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_how_apartment", key =
    "event_how_apartment", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52680L,
            43L),
    )) }

public val Res.string.event_how_apartment: StringResource
  get() = event_how_apartment_lazy.value

/**
 * 52724 + 54 = 52778, and event_how_floor starts at 52779.
 */
private val event_how_entrance_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_how_entrance", key =
    "event_how_entrance", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52724L,
            54L),
    )) }

public val Res.string.event_how_entrance: StringResource
  get() = event_how_entrance_lazy.value

/**
 * 52779 + 43 = 52822. The next offset, 52823, belongs to event_how_hidden_apartment, which the
 * file stores before event_how_hidden.
 */
private val event_how_floor_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_how_floor", key = "event_how_floor", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52779L,
            43L),
    ))
}

public val Res.string.event_how_floor: StringResource
  get() = event_how_floor_lazy.value

/**
 * This span starts at 52970 because event_how_hidden_apartment fills 52823 + 146 = 52969 first.
 * Its own 120 positions end at 53090, and event_how_intercom follows at 53091.
 */
private val event_how_hidden_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_how_hidden", key = "event_how_hidden", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52970L,
            120L),
    ))
}

public val Res.string.event_how_hidden: StringResource
  get() = event_how_hidden_lazy.value

/**
 * It is declared after event_how_hidden but stored before it, picking up directly after
 * event_how_floor at 52823.
 */
private val event_how_hidden_apartment_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_how_hidden_apartment", key =
    "event_how_hidden_apartment", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52823L,
            146L),
    )) }

public val Res.string.event_how_hidden_apartment: StringResource
  get() = event_how_hidden_apartment_lazy.value

/**
 * 53091 + 54 = 53145, and event_how_line begins at 53146.
 */
private val event_how_intercom_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_how_intercom", key =
    "event_how_intercom", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53091L,
            54L),
    )) }

public val Res.string.event_how_intercom: StringResource
  get() = event_how_intercom_lazy.value

/**
 * 53146 + 38 = 53184. The next offset, 53185, is event_how_pass_owner, not event_how_pass.
 */
private val event_how_line_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_how_line", key = "event_how_line", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53146L,
            38L),
    ))
}

public val Res.string.event_how_line: StringResource
  get() = event_how_line_lazy.value

/**
 * This span opens at 53346 because its suffixed sibling ends at 53345 (53185 + 160). Then 53346 +
 * 158 = 53504, and event_invite_friends starts at 53505.
 */
private val event_how_pass_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_how_pass", key = "event_how_pass", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53346L,
            158L),
    ))
}

public val Res.string.event_how_pass: StringResource
  get() = event_how_pass_lazy.value

/**
 * At 160 positions this is among the longer spans. It is stored ahead of event_how_pass even
 * though it is declared after it.
 */
private val event_how_pass_owner_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_how_pass_owner", key =
    "event_how_pass_owner", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53185L,
            160L),
    )) }

public val Res.string.event_how_pass_owner: StringResource
  get() = event_how_pass_owner_lazy.value

/**
 * 53505 + 64 = 53569, and event_invites_you opens at 53570.
 */
private val event_invite_friends_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_invite_friends", key =
    "event_invite_friends", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53505L,
            64L),
    )) }

public val Res.string.event_invite_friends: StringResource
  get() = event_invite_friends_lazy.value

/**
 * 53570 + 77 = 53647, one short of event_join_cancel at 53648.
 */
private val event_invites_you_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_invites_you", key =
    "event_invites_you", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53570L,
            77L),
    )) }

public val Res.string.event_invites_you: StringResource
  get() = event_invites_you_lazy.value

/**
 * 53648 + 49 = 53697, and event_join_declined_text begins at 53698.
 */
private val event_join_cancel_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_join_cancel", key = "event_join_cancel", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53648L,
            49L),
    ))
}

public val Res.string.event_join_cancel: StringResource
  get() = event_join_cancel_lazy.value

/**
 * Size 228 is the largest in this file: 53698 + 228 = 53926, and event_join_declined_title starts
 * at 53927.
 */
private val event_join_declined_text_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_join_declined_text", key =
    "event_join_declined_text", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53698L,
            228L),
    )) }

public val Res.string.event_join_declined_text: StringResource
  get() = event_join_declined_text_lazy.value

/**
 * 53927 + 77 = 54004. Offset 54005 belongs to event_join_hint_named, which is stored before
 * event_join_hint.
 */
private val event_join_declined_title_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_join_declined_title", key =
    "event_join_declined_title", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53927L,
            77L),
    )) }

public val Res.string.event_join_declined_title: StringResource
  get() = event_join_declined_title_lazy.value

/**
 * This is stored after its suffixed sibling. event_join_hint_named covers 54005 + 161 = 54166, so
 * this span opens at 54167, and its 179 positions reach 54346.
 */
private val event_join_hint_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_join_hint", key = "event_join_hint", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54167L,
            179L),
    ))
}

public val Res.string.event_join_hint: StringResource
  get() = event_join_hint_lazy.value

/**
 * It follows directly after event_join_declined_title's end at 54004 and is declared below
 * event_join_hint despite coming first in the file.
 */
private val event_join_hint_named_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_join_hint_named", key =
    "event_join_hint_named", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54005L,
            161L),
    )) }

public val Res.string.event_join_hint_named: StringResource
  get() = event_join_hint_named_lazy.value

/**
 * This follows event_join_hint's end: 54347 + 169 = 54516, and event_join_sent_text begins at
 * 54517.
 */
private val event_join_sent_named_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_join_sent_named", key =
    "event_join_sent_named", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54347L,
            169L),
    )) }

public val Res.string.event_join_sent_named: StringResource
  get() = event_join_sent_named_lazy.value

/**
 * 54517 + 144 = 54661, and event_join_sent_title opens at 54662.
 */
private val event_join_sent_text_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_join_sent_text", key =
    "event_join_sent_text", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54517L,
            144L),
    )) }

public val Res.string.event_join_sent_text: StringResource
  get() = event_join_sent_text_lazy.value

/**
 * 54662 + 73 = 54735, and event_leave_confirm starts at 54736.
 */
private val event_join_sent_title_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_join_sent_title", key =
    "event_join_sent_title", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54662L,
            73L),
    )) }

public val Res.string.event_join_sent_title: StringResource
  get() = event_join_sent_title_lazy.value

/**
 * 54736 + 43 = 54779, one short of event_leave_text at 54780.
 */
private val event_leave_confirm_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_leave_confirm", key =
    "event_leave_confirm", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54736L,
            43L),
    )) }

public val Res.string.event_leave_confirm: StringResource
  get() = event_leave_confirm_lazy.value

/**
 * The second-largest size here is 212: 54780 + 212 = 54992, and event_leave_title begins at 54993.
 */
private val event_leave_text_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_leave_text", key = "event_leave_text", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54780L,
            212L),
    ))
}

public val Res.string.event_leave_text: StringResource
  get() = event_leave_text_lazy.value

/**
 * 54993 + 69 = 55062, and event_live follows at 55063.
 */
private val event_leave_title_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_leave_title", key = "event_leave_title", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54993L,
            69L),
    ))
}

public val Res.string.event_leave_title: StringResource
  get() = event_leave_title_lazy.value

/**
 * 55063 + 62 = 55125, and event_maps_2gis starts at 55126.
 */
private val event_live_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_live", key = "event_live", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55063L,
            62L),
    ))
}

public val Res.string.event_live: StringResource
  get() = event_live_lazy.value

/**
 * 55126 + 35 = 55161, and event_maps_apple opens at 55162.
 */
private val event_maps_2gis_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_maps_2gis", key = "event_maps_2gis", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55126L,
            35L),
    ))
}

public val Res.string.event_maps_2gis: StringResource
  get() = event_maps_2gis_lazy.value

/**
 * 55162 + 48 = 55210, and event_maps_navigator begins at 55211.
 */
private val event_maps_apple_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_maps_apple", key = "event_maps_apple", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55162L,
            48L),
    ))
}

public val Res.string.event_maps_apple: StringResource
  get() = event_maps_apple_lazy.value

/**
 * 55211 + 72 = 55283, one short of event_maps_yandex at 55284.
 */
private val event_maps_navigator_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_maps_navigator", key =
    "event_maps_navigator", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55211L,
            72L),
    )) }

public val Res.string.event_maps_navigator: StringResource
  get() = event_maps_navigator_lazy.value

/**
 * 55284 + 57 = 55341, and event_more starts at 55342.
 */
private val event_maps_yandex_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_maps_yandex", key = "event_maps_yandex", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55284L,
            57L),
    ))
}

public val Res.string.event_maps_yandex: StringResource
  get() = event_maps_yandex_lazy.value

/**
 * The smallest size in this file is 26: 55342 + 26 = 55368, and event_moved follows at 55369.
 */
private val event_more_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_more", key = "event_more", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55342L,
            26L),
    ))
}

public val Res.string.event_more: StringResource
  get() = event_more_lazy.value

/**
 * 55369 + 67 = 55436, and event_muted_label opens at 55437.
 */
private val event_moved_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_moved", key = "event_moved", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55369L,
            67L),
    ))
}

public val Res.string.event_moved: StringResource
  get() = event_moved_lazy.value

/**
 * 55437 + 81 = 55518, and event_not_found_text begins at 55519.
 */
private val event_muted_label_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_muted_label", key = "event_muted_label", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55437L,
            81L),
    ))
}

public val Res.string.event_muted_label: StringResource
  get() = event_muted_label_lazy.value

/**
 * 55519 + 168 = 55687, and event_not_found_title starts at 55688.
 */
private val event_not_found_text_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_not_found_text", key =
    "event_not_found_text", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55519L,
            168L),
    )) }

public val Res.string.event_not_found_text: StringResource
  get() = event_not_found_text_lazy.value

/**
 * 55688 + 77 = 55765, one short of event_open_maps at 55766.
 */
private val event_not_found_title_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_not_found_title", key =
    "event_not_found_title", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55688L,
            77L),
    )) }

public val Res.string.event_not_found_title: StringResource
  get() = event_not_found_title_lazy.value

/**
 * 55766 + 63 = 55829, and event_organizer opens at 55830.
 */
private val event_open_maps_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_open_maps", key = "event_open_maps", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55766L,
            63L),
    ))
}

public val Res.string.event_open_maps: StringResource
  get() = event_open_maps_lazy.value

/**
 * 55830 + 67 = 55897, and event_participants begins at 55898.
 */
private val event_organizer_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_organizer", key = "event_organizer", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55830L,
            67L),
    ))
}

public val Res.string.event_organizer: StringResource
  get() = event_organizer_lazy.value

/**
 * 55898 + 50 = 55948, and event_past_add starts at 55949.
 */
private val event_participants_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_participants", key = "event_participants", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55898L,
            50L),
    ))
}

public val Res.string.event_participants: StringResource
  get() = event_participants_lazy.value

/**
 * 55949 + 46 = 55995, and event_past_text follows at 55996.
 */
private val event_past_add_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_past_add", key = "event_past_add", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55949L,
            46L),
    ))
}

public val Res.string.event_past_add: StringResource
  get() = event_past_add_lazy.value

/**
 * 55996 + 95 = 56091, and event_past_title opens at 56092.
 */
private val event_past_text_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_past_text", key = "event_past_text", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55996L,
            95L),
    ))
}

public val Res.string.event_past_text: StringResource
  get() = event_past_text_lazy.value

/**
 * 56092 + 60 = 56152. The next offset, 56153, is event_people_more_faces rather than event_people.
 */
private val event_past_title_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_past_title", key = "event_past_title", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56092L,
            60L),
    ))
}

public val Res.string.event_past_title: StringResource
  get() = event_past_title_lazy.value

/**
 * This is stored last of its family. more_faces (56153), names_more (56193), of (56245) and past
 * (56289) all come first, and past ends at 56334 (56289 + 45). This span therefore starts at
 * 56335, and its 40 positions end at 56375.
 */
private val event_people_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_people", key = "event_people", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56335L,
            40L),
    ))
}

public val Res.string.event_people: StringResource
  get() = event_people_lazy.value

/**
 * 56153 + 39 = 56192, and event_people_names_more begins at 56193.
 */
private val event_people_more_faces_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_people_more_faces", key =
    "event_people_more_faces", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56153L,
            39L),
    )) }

public val Res.string.event_people_more_faces: StringResource
  get() = event_people_more_faces_lazy.value

/**
 * 56193 + 51 = 56244, and event_people_of starts at 56245.
 */
private val event_people_names_more_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_people_names_more", key =
    "event_people_names_more", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56193L,
            51L),
    )) }

public val Res.string.event_people_names_more: StringResource
  get() = event_people_names_more_lazy.value

/**
 * 56245 + 43 = 56288, and event_people_past follows at 56289.
 */
private val event_people_of_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_people_of", key = "event_people_of", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56245L,
            43L),
    ))
}

public val Res.string.event_people_of: StringResource
  get() = event_people_of_lazy.value

/**
 * This is the last suffixed event_people_ span, ending at 56334 right before event_people itself
 * at 56335.
 */
private val event_people_past_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_people_past", key = "event_people_past", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56289L,
            45L),
    ))
}

public val Res.string.event_people_past: StringResource
  get() = event_people_past_lazy.value

/**
 * This starts at 56472 because event_place_changed_was, declared after it, occupies 56376 + 95 =
 * 56471 first. Then 56472 + 71 = 56543, and event_place_mark begins at 56544.
 */
private val event_place_changed_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_place_changed", key =
    "event_place_changed", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56472L,
            71L),
    )) }

public val Res.string.event_place_changed: StringResource
  get() = event_place_changed_lazy.value

/**
 * This picks up right after event_people's end at 56375 and precedes event_place_changed in the
 * file.
 */
private val event_place_changed_was_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_place_changed_was", key =
    "event_place_changed_was", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56376L,
            95L),
    )) }

public val Res.string.event_place_changed_was: StringResource
  get() = event_place_changed_was_lazy.value

/**
 * 56544 + 72 = 56616. The next offset, 56617, is event_place_none_guest, not event_place_none.
 */
private val event_place_mark_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_place_mark", key = "event_place_mark", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56544L,
            72L),
    ))
}

public val Res.string.event_place_mark: StringResource
  get() = event_place_mark_lazy.value

/**
 * This is third of its group in the file. none_guest covers 56617 + 94 = 56711 and none_owner
 * covers 56712 + 130 = 56842, both before this span at 56843, which runs 64 positions to 56907.
 */
private val event_place_none_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_place_none", key = "event_place_none", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56843L,
            64L),
    ))
}

public val Res.string.event_place_none: StringResource
  get() = event_place_none_lazy.value

/**
 * This is the first span of the event_place_none group, directly after event_place_mark.
 */
private val event_place_none_guest_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_place_none_guest", key =
    "event_place_none_guest", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56617L,
            94L),
    )) }

public val Res.string.event_place_none_guest: StringResource
  get() = event_place_none_guest_lazy.value

/**
 * 56712 + 130 = 56842, which leaves 56843 for event_place_none itself.
 */
private val event_place_none_owner_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_place_none_owner", key =
    "event_place_none_owner", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56712L,
            130L),
    )) }

public val Res.string.event_place_none_owner: StringResource
  get() = event_place_none_owner_lazy.value

/**
 * This follows event_place_none's end at 56907: 56908 + 62 = 56970, and event_place_voting opens
 * at 56971.
 */
private val event_place_tz_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_place_tz", key = "event_place_tz", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56908L,
            62L),
    ))
}

public val Res.string.event_place_tz: StringResource
  get() = event_place_tz_lazy.value

/**
 * 56971 + 70 = 57041, and event_privacy_invite begins at 57042.
 */
private val event_place_voting_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_place_voting", key =
    "event_place_voting", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56971L,
            70L),
    )) }

public val Res.string.event_place_voting: StringResource
  get() = event_place_voting_lazy.value

/**
 * 57042 + 64 = 57106, and event_privacy_open starts at 57107.
 */
private val event_privacy_invite_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_privacy_invite", key =
    "event_privacy_invite", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57042L,
            64L),
    )) }

public val Res.string.event_privacy_invite: StringResource
  get() = event_privacy_invite_lazy.value

/**
 * 57107 + 50 = 57157, one short of event_repeat_biweekly at 57158.
 */
private val event_privacy_open_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_privacy_open", key =
    "event_privacy_open", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57107L,
            50L),
    )) }

public val Res.string.event_privacy_open: StringResource
  get() = event_privacy_open_lazy.value

/**
 * 57158 + 81 = 57239, and event_repeat_monthly opens at 57240.
 */
private val event_repeat_biweekly_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_repeat_biweekly", key =
    "event_repeat_biweekly", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57158L,
            81L),
    )) }

public val Res.string.event_repeat_biweekly: StringResource
  get() = event_repeat_biweekly_lazy.value

/**
 * 57240 + 84 = 57324. event_repeat_title comes next at 57325, the same order as the declarations:
 * biweekly, monthly, title, weekly.
 */
private val event_repeat_monthly_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_repeat_monthly", key =
    "event_repeat_monthly", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57240L,
            84L),
    )) }

public val Res.string.event_repeat_monthly: StringResource
  get() = event_repeat_monthly_lazy.value

/**
 * 57325 + 42 = 57367, and event_repeat_weekly begins at 57368.
 */
private val event_repeat_title_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_repeat_title", key =
    "event_repeat_title", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57325L,
            42L),
    )) }

public val Res.string.event_repeat_title: StringResource
  get() = event_repeat_title_lazy.value

/**
 * 57368 + 79 = 57447, and event_route starts at 57448.
 */
private val event_repeat_weekly_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_repeat_weekly", key =
    "event_repeat_weekly", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57368L,
            79L),
    )) }

public val Res.string.event_repeat_weekly: StringResource
  get() = event_repeat_weekly_lazy.value

/**
 * 57448 + 39 = 57487, and event_share follows at 57488.
 */
private val event_route_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_route", key = "event_route", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57448L,
            39L),
    ))
}

public val Res.string.event_route: StringResource
  get() = event_route_lazy.value

/**
 * 57488 + 47 = 57535. Offset 57536 is event_tbd_guest, which is stored ahead of event_tbd.
 */
private val event_share_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_share", key = "event_share", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57488L,
            47L),
    ))
}

public val Res.string.event_share: StringResource
  get() = event_share_lazy.value

/**
 * Both suffixed keys precede this one in the file: tbd_guest covers 57536 + 175 = 57711, and
 * tbd_text covers 57712 + 134 = 57846. This span begins at 57847 and ends at 57908.
 */
private val event_tbd_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_tbd", key = "event_tbd", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57847L,
            61L),
    ))
}

public val Res.string.event_tbd: StringResource
  get() = event_tbd_lazy.value

/**
 * At size 175 this is one of the longest spans. It opens the event_tbd group directly after
 * event_share.
 */
private val event_tbd_guest_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_tbd_guest", key = "event_tbd_guest", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57536L,
            175L),
    ))
}

public val Res.string.event_tbd_guest: StringResource
  get() = event_tbd_guest_lazy.value

/**
 * 57712 + 134 = 57846, which hands 57847 to event_tbd.
 */
private val event_tbd_text_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_tbd_text", key = "event_tbd_text", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57712L,
            134L),
    ))
}

public val Res.string.event_tbd_text: StringResource
  get() = event_tbd_text_lazy.value

/**
 * This follows event_tbd's end at 57908: 57909 + 49 = 57958, and event_toast_bot_sent begins at
 * 57959.
 */
private val event_to_list_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_to_list", key = "event_to_list", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57909L,
            49L),
    ))
}

public val Res.string.event_to_list: StringResource
  get() = event_to_list_lazy.value

/**
 * 57959 + 88 = 58047, and event_toast_going starts at 58048.
 */
private val event_toast_bot_sent_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_toast_bot_sent", key =
    "event_toast_bot_sent", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57959L,
            88L),
    )) }

public val Res.string.event_toast_bot_sent: StringResource
  get() = event_toast_bot_sent_lazy.value

/**
 * 58048 + 89 = 58137, and event_toast_muted opens at 58138.
 */
private val event_toast_going_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_toast_going", key = "event_toast_going", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58048L,
            89L),
    ))
}

public val Res.string.event_toast_going: StringResource
  get() = event_toast_going_lazy.value

/**
 * 58138 + 101 = 58239, and event_toast_unmuted follows at 58240.
 */
private val event_toast_muted_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_toast_muted", key =
    "event_toast_muted", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58138L,
            101L),
    )) }

public val Res.string.event_toast_muted: StringResource
  get() = event_toast_muted_lazy.value

/**
 * 58240 + 99 = 58339, one short of event_unmute_action at 58340.
 */
private val event_toast_unmuted_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_toast_unmuted", key =
    "event_toast_unmuted", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58240L,
            99L),
    )) }

public val Res.string.event_toast_unmuted: StringResource
  get() = event_toast_unmuted_lazy.value

/**
 * 58340 + 47 = 58387. The next offset, 58388, is event_weather_today, which is stored ahead of
 * event_weather.
 */
private val event_unmute_action_lazy: Lazy<StringResource> = lazy {
    StringResource(id = "string:event_unmute_action", key =
    "event_unmute_action", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58340L,
            47L),
    )) }

public val Res.string.event_unmute_action: StringResource
  get() = event_unmute_action_lazy.value

/**
 * This is the only pair in this file whose spans are not one position apart. event_weather_today
 * ends at 58435 (58388 + 47), yet this offset is 58483, 48 positions later. This span runs 73
 * positions to 58556, the highest end here.
 */
private val event_weather_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_weather", key = "event_weather", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58483L,
            73L),
    ))
}

public val Res.string.event_weather: StringResource
  get() = event_weather_lazy.value

/**
 * 58388 + 47 = 58435. It is declared last but sits before event_weather in the file, following the
 * suffixed-key-first pattern.
 */
private val event_weather_today_lazy: Lazy<StringResource> = lazy { StringResource(id =
    "string:event_weather_today", key = "event_weather_today", items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58388L,
            47L),
    ))
}

public val Res.string.event_weather_today: StringResource
  get() = event_weather_today_lazy.value

@InternalResourceApi
public fun _collectCommonMainString5Resources(map: MutableMap<String, StringResource>) {
  // Each put uses a literal key rather than one read from the resource. Renaming the property or
  // the key in only one place leaves the map key and the resource's own key out of step.
  map.put("event_action_cancel", Res.string.event_action_cancel)
  map.put("event_action_cover", Res.string.event_action_cover)
  map.put("event_action_delete", Res.string.event_action_delete)
  map.put("event_action_edit", Res.string.event_action_edit)
  map.put("event_action_invite", Res.string.event_action_invite)
  map.put("event_action_leave", Res.string.event_action_leave)
  map.put("event_action_mute", Res.string.event_action_mute)
  map.put("event_action_repeat", Res.string.event_action_repeat)
  map.put("event_action_requests", Res.string.event_action_requests)
  map.put("event_action_transfer", Res.string.event_action_transfer)
  map.put("event_action_unmute", Res.string.event_action_unmute)
  map.put("event_actions", Res.string.event_actions)
  map.put("event_answer_maybe", Res.string.event_answer_maybe)
  map.put("event_answer_no", Res.string.event_answer_no)
  map.put("event_cancelled_text", Res.string.event_cancelled_text)
  map.put("event_cancelled_title", Res.string.event_cancelled_title)
  map.put("event_change_answer", Res.string.event_change_answer)
  // Insertion follows declaration order, not offset order: event_chat goes in before
  // event_chat_idle even though its span comes later in the compiled file. Lookups by key are
  // unaffected by this order.
  map.put("event_chat", Res.string.event_chat)
  map.put("event_chat_idle", Res.string.event_chat_idle)
  map.put("event_chat_locked", Res.string.event_chat_locked)
  map.put("event_clash", Res.string.event_clash)
  map.put("event_count_maybe", Res.string.event_count_maybe)
  map.put("event_dress", Res.string.event_dress)
  map.put("event_edit", Res.string.event_edit)
  map.put("event_group_going", Res.string.event_group_going)
  map.put("event_group_maybe", Res.string.event_group_maybe)
  map.put("event_group_no", Res.string.event_group_no)
  map.put("event_group_pending", Res.string.event_group_pending)
  map.put("event_guest_going", Res.string.event_guest_going)
  map.put("event_guest_open", Res.string.event_guest_open)
  map.put("event_how_apartment", Res.string.event_how_apartment)
  map.put("event_how_entrance", Res.string.event_how_entrance)
  map.put("event_how_floor", Res.string.event_how_floor)
  map.put("event_how_hidden", Res.string.event_how_hidden)
  map.put("event_how_hidden_apartment", Res.string.event_how_hidden_apartment)
  map.put("event_how_intercom", Res.string.event_how_intercom)
  map.put("event_how_line", Res.string.event_how_line)
  map.put("event_how_pass", Res.string.event_how_pass)
  map.put("event_how_pass_owner", Res.string.event_how_pass_owner)
  map.put("event_invite_friends", Res.string.event_invite_friends)
  map.put("event_invites_you", Res.string.event_invites_you)
  map.put("event_join_cancel", Res.string.event_join_cancel)
  map.put("event_join_declined_text", Res.string.event_join_declined_text)
  map.put("event_join_declined_title", Res.string.event_join_declined_title)
  map.put("event_join_hint", Res.string.event_join_hint)
  map.put("event_join_hint_named", Res.string.event_join_hint_named)
  map.put("event_join_sent_named", Res.string.event_join_sent_named)
  map.put("event_join_sent_text", Res.string.event_join_sent_text)
  map.put("event_join_sent_title", Res.string.event_join_sent_title)
  map.put("event_leave_confirm", Res.string.event_leave_confirm)
  map.put("event_leave_text", Res.string.event_leave_text)
  map.put("event_leave_title", Res.string.event_leave_title)
  map.put("event_live", Res.string.event_live)
  map.put("event_maps_2gis", Res.string.event_maps_2gis)
  map.put("event_maps_apple", Res.string.event_maps_apple)
  map.put("event_maps_navigator", Res.string.event_maps_navigator)
  map.put("event_maps_yandex", Res.string.event_maps_yandex)
  map.put("event_more", Res.string.event_more)
  map.put("event_moved", Res.string.event_moved)
  map.put("event_muted_label", Res.string.event_muted_label)
  map.put("event_not_found_text", Res.string.event_not_found_text)
  map.put("event_not_found_title", Res.string.event_not_found_title)
  map.put("event_open_maps", Res.string.event_open_maps)
  map.put("event_organizer", Res.string.event_organizer)
  map.put("event_participants", Res.string.event_participants)
  map.put("event_past_add", Res.string.event_past_add)
  map.put("event_past_text", Res.string.event_past_text)
  map.put("event_past_title", Res.string.event_past_title)
  map.put("event_people", Res.string.event_people)
  map.put("event_people_more_faces", Res.string.event_people_more_faces)
  map.put("event_people_names_more", Res.string.event_people_names_more)
  map.put("event_people_of", Res.string.event_people_of)
  map.put("event_people_past", Res.string.event_people_past)
  map.put("event_place_changed", Res.string.event_place_changed)
  map.put("event_place_changed_was", Res.string.event_place_changed_was)
  map.put("event_place_mark", Res.string.event_place_mark)
  map.put("event_place_none", Res.string.event_place_none)
  map.put("event_place_none_guest", Res.string.event_place_none_guest)
  map.put("event_place_none_owner", Res.string.event_place_none_owner)
  map.put("event_place_tz", Res.string.event_place_tz)
  map.put("event_place_voting", Res.string.event_place_voting)
  map.put("event_privacy_invite", Res.string.event_privacy_invite)
  map.put("event_privacy_open", Res.string.event_privacy_open)
  map.put("event_repeat_biweekly", Res.string.event_repeat_biweekly)
  map.put("event_repeat_monthly", Res.string.event_repeat_monthly)
  map.put("event_repeat_title", Res.string.event_repeat_title)
  map.put("event_repeat_weekly", Res.string.event_repeat_weekly)
  map.put("event_route", Res.string.event_route)
  map.put("event_share", Res.string.event_share)
  map.put("event_tbd", Res.string.event_tbd)
  map.put("event_tbd_guest", Res.string.event_tbd_guest)
  map.put("event_tbd_text", Res.string.event_tbd_text)
  map.put("event_to_list", Res.string.event_to_list)
  map.put("event_toast_bot_sent", Res.string.event_toast_bot_sent)
  map.put("event_toast_going", Res.string.event_toast_going)
  map.put("event_toast_muted", Res.string.event_toast_muted)
  map.put("event_toast_unmuted", Res.string.event_toast_unmuted)
  map.put("event_unmute_action", Res.string.event_unmute_action)
  map.put("event_weather", Res.string.event_weather)
  // This is the last of 100 puts. Afterward the map holds at least these 100 keys, each mapped to
  // the very instance its matching property returns.
  map.put("event_weather_today", Res.string.event_weather_today)
}
