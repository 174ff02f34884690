/*
 * Declares 100 lazily built StringResource handles for texts stored in one compiled strings file,
 * and registers them all by key in a map the caller supplies. On first read, each extension
 * property on Res.string builds a StringResource. Its single ResourceItem names the file under MD,
 * gives a byte offset and length into that file, and carries no qualifiers. The byte ranges used
 * here run from 65699 up to 74113 and follow one another with one byte between them, but in
 * several places their order in the file differs from the declaration order.
 * _collectCommonMainString7Resources reads every property, so calling it forces all 100 lazy
 * initializers before each handle is put under its key.
 */
package cyrorio.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Every ResourceItem path below is built from this prefix. Joined with
 * "values/strings.commonMain.cvr", it gives
 * "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr". The
 * trailing slash is required because the templates append to it with no separator of their own. As
 * a private const val, it is inlined at each use and cannot be reached outside this file.
 */
private const val MD: String = "composeResources/cyrorio.shared.generated.resources/"

/**
 * The lazy delegate uses Kotlin's default synchronized mode. The first read from any thread builds
 * this StringResource once, and every later read returns that same instance. A property that is
 * never read, directly or through the collector at the end, is never built.
 */
public val Res.string.form_ok: StringResource by lazy { 
	// Every StringResource in this file has the same shape. Its id is "string:" followed by the
	// key, its key equals the property name, and its items set holds exactly one ResourceItem. The
	// map filled below is keyed by the same text, so a lookup by key only finds this handle if the
	// key matches character for character.
	StringResource(  
		id = "string:form_ok",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65699, 23)
		),
		key = "form_ok"
	)
}
/**
 * Worked order check: 65723 + 186 + 1 = 65910. So this text starts right after form_open_text in
 * the file, even though it is declared before that property. What has to agree with the file is
 * the offset, not the position of the declaration.
 */
public val Res.string.form_open: StringResource by lazy { 
	StringResource(  
		id = "string:form_open",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65910, 97)
		),
		key = "form_open"
	)
}
/**
 * Traced from form_ok: 65699 + 23 + 1 = 65723, so this range starts one byte after form_ok's
 * range. Its 186 bytes run up to 65909, exclusive, and form_open begins at 65910.
 */
public val Res.string.form_open_text: StringResource by lazy { 
	StringResource(  
		id = "string:form_open_text",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65723, 186)
		),
		key = "form_open_text"
	)
}
/**
 * Back in step with declaration order: form_open's 65910 + 97 + 1 = 66008. From here through
 * form_stay, each offset equals the previous entry's offset plus its size plus one.
 */
public val Res.string.form_optional: StringResource by lazy { 
	StringResource(  
		id = "string:form_optional",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66008, 57)
		),
		key = "form_optional"
	)
}
/**
 * Example of that rule: 66008 + 57 + 1 = 66066. This range covers bytes 66066 up to 66127,
 * exclusive, and form_place_remove starts at 66128.
 */
public val Res.string.form_place_choose: StringResource by lazy { 
	StringResource(  
		id = "string:form_place_choose",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66066, 61)
		),
		key = "form_place_choose"
	)
}
public val Res.string.form_place_remove: StringResource by lazy { 
	StringResource(  
		id = "string:form_place_remove",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66128, 57)
		),
		key = "form_place_remove"
	)
}
public val Res.string.form_prev_month: StringResource by lazy { 
	StringResource(  
		id = "string:form_prev_month",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66186, 67)
		),
		key = "form_prev_month"
	)
}
public val Res.string.form_remove_item: StringResource by lazy { 
	StringResource(  
		id = "string:form_remove_item",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66254, 52)
		),
		key = "form_remove_item"
	)
}
public val Res.string.form_retry: StringResource by lazy { 
	StringResource(  
		id = "string:form_retry",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66307, 42)
		),
		key = "form_retry"
	)
}
public val Res.string.form_save: StringResource by lazy { 
	StringResource(  
		id = "string:form_save",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66350, 41)
		),
		key = "form_save"
	)
}
public val Res.string.form_saving: StringResource by lazy { 
	StringResource(  
		id = "string:form_saving",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66392, 47)
		),
		key = "form_saving"
	)
}
public val Res.string.form_start: StringResource by lazy { 
	StringResource(  
		id = "string:form_start",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66440, 34)
		),
		key = "form_start"
	)
}
/**
 * form_stay ends at 66475 + 41 = 66516, exclusive. The next range in the file, at 66517, belongs
 * to form_theme_suggested_hint, not to the property declared next.
 */
public val Res.string.form_stay: StringResource by lazy { 
	StringResource(  
		id = "string:form_stay",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66475, 41)
		),
		key = "form_stay"
	)
}
/**
 * This offset follows the hint entry below it: 66517 + 149 + 1 = 66667. Its 84 bytes end at 66751,
 * exclusive, and form_time resumes at 66752.
 */
public val Res.string.form_theme_suggested: StringResource by lazy { 
	StringResource(  
		id = "string:form_theme_suggested",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66667, 84)
		),
		key = "form_theme_suggested"
	)
}
/**
 * Although declared after form_theme_suggested, this range sits before it in the file, starting
 * right after form_stay: 66475 + 41 + 1 = 66517.
 */
public val Res.string.form_theme_suggested_hint: StringResource by lazy { 
	StringResource(  
		id = "string:form_theme_suggested_hint",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66517, 149)
		),
		key = "form_theme_suggested_hint"
	)
}
public val Res.string.form_time: StringResource by lazy { 
	StringResource(  
		id = "string:form_time",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66752, 33)
		),
		key = "form_time"
	)
}
public val Res.string.form_title_counter: StringResource by lazy { 
	StringResource(  
		id = "string:form_title_counter",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66786, 42)
		),
		key = "form_title_counter"
	)
}
public val Res.string.form_title_hint: StringResource by lazy { 
	StringResource(  
		id = "string:form_title_hint",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66829, 79)
		),
		key = "form_title_hint"
	)
}
public val Res.string.form_title_label: StringResource by lazy { 
	StringResource(  
		id = "string:form_title_label",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66909, 48)
		),
		key = "form_title_label"
	)
}
/**
 * At 166 bytes, this is one of the larger ranges here. 66958 + 166 + 1 = 67125, which is exactly
 * where form_title_placeholder starts.
 */
public val Res.string.form_title_missing: StringResource by lazy { 
	StringResource(  
		id = "string:form_title_missing",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66958, 166)
		),
		key = "form_title_missing"
	)
}
public val Res.string.form_title_placeholder: StringResource by lazy { 
	StringResource(  
		id = "string:form_title_placeholder",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 67125, 90)
		),
		key = "form_title_placeholder"
	)
}
/**
 * Three entries here appear in the file in the reverse of their declaration order.
 * form_web_guests_off runs from 67216, form_web_guests_on from 67216 + 231 + 1 = 67448, and this
 * one from 67448 + 246 + 1 = 67695.
 */
public val Res.string.form_web_guests: StringResource by lazy { 
	StringResource(  
		id = "string:form_web_guests",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 67695, 75)
		),
		key = "form_web_guests"
	)
}
/**
 * Starts right after form_title_placeholder: 67125 + 90 + 1 = 67216. It is the first of the three
 * form_web_guests ranges in the file.
 */
public val Res.string.form_web_guests_off: StringResource by lazy { 
	StringResource(  
		id = "string:form_web_guests_off",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 67216, 231)
		),
		key = "form_web_guests_off"
	)
}
/**
 * 67448 is the start of form_web_guests_off plus its 231 bytes plus one, so in the file this range
 * follows the _off text rather than the shorter key.
 */
public val Res.string.form_web_guests_on: StringResource by lazy { 
	StringResource(  
		id = "string:form_web_guests_on",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 67448, 246)
		),
		key = "form_web_guests_on"
	)
}
/**
 * 67771 + 90 + 1 = 67862, so this range follows form_when_hint, which comes first in the file
 * despite being declared later.
 */
public val Res.string.form_when: StringResource by lazy { 
	StringResource(  
		id = "string:form_when",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 67862, 33)
		),
		key = "form_when"
	)
}
/**
 * Starts one byte after form_web_guests ends: 67695 + 75 + 1 = 67771.
 */
public val Res.string.form_when_hint: StringResource by lazy { 
	StringResource(  
		id = "string:form_when_hint",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 67771, 90)
		),
		key = "form_when_hint"
	)
}
public val Res.string.form_where: StringResource by lazy { 
	StringResource(  
		id = "string:form_where",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 67896, 26)
		),
		key = "form_where"
	)
}
public val Res.string.form_who: StringResource by lazy { 
	StringResource(  
		id = "string:form_who",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 67923, 56)
		),
		key = "form_who"
	)
}
/**
 * The key here is friend_requests_title, which has a different prefix from the friends_requests
 * entry declared further down. A lookup by either string finds only its own handle.
 */
public val Res.string.friend_requests_title: StringResource by lazy { 
	StringResource(  
		id = "string:friend_requests_title",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 67980, 45)
		),
		key = "friend_requests_title"
	)
}
public val Res.string.friends_empty_text: StringResource by lazy { 
	StringResource(  
		id = "string:friends_empty_text",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 68026, 198)
		),
		key = "friends_empty_text"
	)
}
public val Res.string.friends_empty_title: StringResource by lazy { 
	StringResource(  
		id = "string:friends_empty_title",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 68225, 83)
		),
		key = "friends_empty_title"
	)
}
public val Res.string.friends_find: StringResource by lazy { 
	StringResource(  
		id = "string:friends_find",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 68309, 52)
		),
		key = "friends_find"
	)
}
/**
 * The three friends_invite ranges are stored in the file as _card_text, then _card, then this one.
 * The numbers confirm it: 68362 + 92 + 1 = 68455, and 68455 + 79 + 1 = 68535.
 */
public val Res.string.friends_invite: StringResource by lazy { 
	StringResource(  
		id = "string:friends_invite",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 68535, 62)
		),
		key = "friends_invite"
	)
}
/**
 * Follows friends_invite_card_text in the file: 68362 + 92 + 1 = 68455.
 */
public val Res.string.friends_invite_card: StringResource by lazy { 
	StringResource(  
		id = "string:friends_invite_card",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 68455, 79)
		),
		key = "friends_invite_card"
	)
}
/**
 * Starts one byte after friends_find ends: 68309 + 52 + 1 = 68362. This makes it the first of the
 * friends_invite ranges in the file.
 */
public val Res.string.friends_invite_card_text: StringResource by lazy { 
	StringResource(  
		id = "string:friends_invite_card_text",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 68362, 92)
		),
		key = "friends_invite_card_text"
	)
}
/**
 * In the file, the remove group runs _text, _title, then this one: 68598 + 295 + 1 = 68894, and
 * 68894 + 72 + 1 = 68967.
 */
public val Res.string.friends_remove: StringResource by lazy { 
	StringResource(  
		id = "string:friends_remove",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 68967, 66)
		),
		key = "friends_remove"
	)
}
/**
 * At 295 bytes, this is the second largest range in this file. It starts at 68597 + 1, one byte
 * after friends_invite ends at 68535 + 62 = 68597, exclusive.
 */
public val Res.string.friends_remove_text: StringResource by lazy { 
	StringResource(  
		id = "string:friends_remove_text",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 68598, 295)
		),
		key = "friends_remove_text"
	)
}
public val Res.string.friends_remove_title: StringResource by lazy { 
	StringResource(  
		id = "string:friends_remove_title",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 68894, 72)
		),
		key = "friends_remove_title"
	)
}
/**
 * 69034 + 57 + 1 = 69092, so friends_requests_more precedes this range in the file. It comes
 * straight after friends_remove, which ends at 68967 + 66 = 69033, exclusive.
 */
public val Res.string.friends_requests: StringResource by lazy { 
	StringResource(  
		id = "string:friends_requests",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 69092, 64)
		),
		key = "friends_requests"
	)
}
public val Res.string.friends_requests_more: StringResource by lazy { 
	StringResource(  
		id = "string:friends_requests_more",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 69034, 57)
		),
		key = "friends_requests_more"
	)
}
/**
 * The plain declaration order resumes here: 69092 + 64 + 1 = 69157. It continues in step through
 * home_find_friends.
 */
public val Res.string.friends_since: StringResource by lazy { 
	StringResource(  
		id = "string:friends_since",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 69157, 33)
		),
		key = "friends_since"
	)
}
public val Res.string.guest_add: StringResource by lazy { 
	StringResource(  
		id = "string:guest_add",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 69191, 45)
		),
		key = "guest_add"
	)
}
public val Res.string.guest_hint_add: StringResource by lazy { 
	StringResource(  
		id = "string:guest_hint_add",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 69237, 82)
		),
		key = "guest_hint_add"
	)
}
public val Res.string.guest_hint_locked: StringResource by lazy { 
	StringResource(  
		id = "string:guest_hint_locked",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 69320, 141)
		),
		key = "guest_hint_locked"
	)
}
public val Res.string.guest_hint_on: StringResource by lazy { 
	StringResource(  
		id = "string:guest_hint_on",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 69462, 105)
		),
		key = "guest_hint_on"
	)
}
public val Res.string.guest_sheet_ok: StringResource by lazy { 
	StringResource(  
		id = "string:guest_sheet_ok",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 69568, 42)
		),
		key = "guest_sheet_ok"
	)
}
/**
 * At 380 bytes, this is the largest range in this file. 69611 + 380 + 1 = 69992, which is where
 * guest_sheet_title starts.
 */
public val Res.string.guest_sheet_text: StringResource by lazy { 
	StringResource(  
		id = "string:guest_sheet_text",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 69611, 380)
		),
		key = "guest_sheet_text"
	)
}
public val Res.string.guest_sheet_title: StringResource by lazy { 
	StringResource(  
		id = "string:guest_sheet_title",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 69992, 69)
		),
		key = "guest_sheet_title"
	)
}
public val Res.string.guest_with: StringResource by lazy { 
	StringResource(  
		id = "string:guest_with",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 70062, 50)
		),
		key = "guest_with"
	)
}
public val Res.string.home_create: StringResource by lazy { 
	StringResource(  
		id = "string:home_create",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 70113, 59)
		),
		key = "home_create"
	)
}
public val Res.string.home_empty_text: StringResource by lazy { 
	StringResource(  
		id = "string:home_empty_text",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 70173, 199)
		),
		key = "home_empty_text"
	)
}
public val Res.string.home_find_friends: StringResource by lazy { 
	StringResource(  
		id = "string:home_find_friends",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 70373, 57)
		),
		key = "home_find_friends"
	)
}
/**
 * Follows home_greeting_anonymous in the file, 70431 + 59 + 1 = 70491, even though it is declared
 * before that property.
 */
public val Res.string.home_greeting: StringResource by lazy { 
	StringResource(  
		id = "string:home_greeting",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 70491, 57)
		),
		key = "home_greeting"
	)
}
/**
 * Starts one byte after home_find_friends ends: 70373 + 57 + 1 = 70431.
 */
public val Res.string.home_greeting_anonymous: StringResource by lazy { 
	StringResource(  
		id = "string:home_greeting_anonymous",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 70431, 59)
		),
		key = "home_greeting_anonymous"
	)
}
public val Res.string.home_new_event: StringResource by lazy { 
	StringResource(  
		id = "string:home_new_event",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 70549, 58)
		),
		key = "home_new_event"
	)
}
public val Res.string.home_search: StringResource by lazy { 
	StringResource(  
		id = "string:home_search",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 70608, 35)
		),
		key = "home_search"
	)
}
public val Res.string.home_sections: StringResource by lazy { 
	StringResource(  
		id = "string:home_sections",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 70644, 41)
		),
		key = "home_sections"
	)
}
public val Res.string.home_title: StringResource by lazy { 
	StringResource(  
		id = "string:home_title",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 70686, 38)
		),
		key = "home_title"
	)
}
/**
 * Starts at 70725, one byte after home_title ends at 70686 + 38 = 70724, exclusive. The invite
 * ranges from here run in declaration order until invite_friend_invite.
 */
public val Res.string.invite_app_message: StringResource by lazy { 
	StringResource(  
		id = "string:invite_app_message",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 70725, 170)
		),
		key = "invite_app_message"
	)
}
public val Res.string.invite_app_text: StringResource by lazy { 
	StringResource(  
		id = "string:invite_app_text",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 70896, 211)
		),
		key = "invite_app_text"
	)
}
public val Res.string.invite_cancelled_badge: StringResource by lazy { 
	StringResource(  
		id = "string:invite_cancelled_badge",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 71108, 54)
		),
		key = "invite_cancelled_badge"
	)
}
public val Res.string.invite_cancelled_text: StringResource by lazy { 
	StringResource(  
		id = "string:invite_cancelled_text",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 71163, 185)
		),
		key = "invite_cancelled_text"
	)
}
public val Res.string.invite_cancelled_title: StringResource by lazy { 
	StringResource(  
		id = "string:invite_cancelled_title",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 71349, 74)
		),
		key = "invite_cancelled_title"
	)
}
public val Res.string.invite_copied_short: StringResource by lazy { 
	StringResource(  
		id = "string:invite_copied_short",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 71424, 59)
		),
		key = "invite_copied_short"
	)
}
public val Res.string.invite_created: StringResource by lazy { 
	StringResource(  
		id = "string:invite_created",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 71484, 50)
		),
		key = "invite_created"
	)
}
public val Res.string.invite_friend_going: StringResource by lazy { 
	StringResource(  
		id = "string:invite_friend_going",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 71535, 47)
		),
		key = "invite_friend_going"
	)
}
/**
 * Follows invite_friend_invited in the file: 71583 + 49 + 1 = 71633. Its 48 bytes end at 71681,
 * exclusive, and invite_friends starts at 71682.
 */
public val Res.string.invite_friend_invite: StringResource by lazy { 
	StringResource(  
		id = "string:invite_friend_invite",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 71633, 48)
		),
		key = "invite_friend_invite"
	)
}
/**
 * Starts one byte after invite_friend_going: 71535 + 47 + 1 = 71583. In the file it comes before
 * the invite_friend_invite range.
 */
public val Res.string.invite_friend_invited: StringResource by lazy { 
	StringResource(  
		id = "string:invite_friend_invited",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 71583, 49)
		),
		key = "invite_friend_invited"
	)
}
public val Res.string.invite_friends: StringResource by lazy { 
	StringResource(  
		id = "string:invite_friends",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 71682, 62)
		),
		key = "invite_friends"
	)
}
public val Res.string.invite_going_and: StringResource by lazy { 
	StringResource(  
		id = "string:invite_going_and",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 71745, 28)
		),
		key = "invite_going_and"
	)
}
public val Res.string.invite_going_many: StringResource by lazy { 
	StringResource(  
		id = "string:invite_going_many",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 71774, 37)
		),
		key = "invite_going_many"
	)
}
public val Res.string.invite_going_more: StringResource by lazy { 
	StringResource(  
		id = "string:invite_going_more",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 71812, 57)
		),
		key = "invite_going_more"
	)
}
public val Res.string.invite_going_one: StringResource by lazy { 
	StringResource(  
		id = "string:invite_going_one",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 71870, 36)
		),
		key = "invite_going_one"
	)
}
/**
 * 71907 + 64 + 1 = 71972, so the invite_host_past range sits before this one in the file.
 */
public val Res.string.invite_host: StringResource by lazy { 
	StringResource(  
		id = "string:invite_host",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 71972, 51)
		),
		key = "invite_host"
	)
}
/**
 * Starts right after invite_going_one ends: 71870 + 36 + 1 = 71907.
 */
public val Res.string.invite_host_past: StringResource by lazy { 
	StringResource(  
		id = "string:invite_host_past",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 71907, 64)
		),
		key = "invite_host_past"
	)
}
public val Res.string.invite_invalid_note: StringResource by lazy { 
	StringResource(  
		id = "string:invite_invalid_note",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 72024, 183)
		),
		key = "invite_invalid_note"
	)
}
public val Res.string.invite_invalid_text: StringResource by lazy { 
	StringResource(  
		id = "string:invite_invalid_text",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 72208, 191)
		),
		key = "invite_invalid_text"
	)
}
public val Res.string.invite_invalid_title: StringResource by lazy { 
	StringResource(  
		id = "string:invite_invalid_title",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 72400, 76)
		),
		key = "invite_invalid_title"
	)
}
/**
 * The join group is stored in the file as _signed_out, then _joining, then this one. The
 * arithmetic shows it: 72477 + 86 + 1 = 72564, and 72564 + 66 + 1 = 72631.
 */
public val Res.string.invite_join: StringResource by lazy { 
	StringResource(  
		id = "string:invite_join",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 72631, 59)
		),
		key = "invite_join"
	)
}
/**
 * Starts one byte after invite_invalid_title ends: 72400 + 76 + 1 = 72477.
 */
public val Res.string.invite_join_signed_out: StringResource by lazy { 
	StringResource(  
		id = "string:invite_join_signed_out",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 72477, 86)
		),
		key = "invite_join_signed_out"
	)
}
/**
 * Lies between the two invite_join ranges in the file: 72564 + 66 + 1 = 72631.
 */
public val Res.string.invite_joining: StringResource by lazy { 
	StringResource(  
		id = "string:invite_joining",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 72564, 66)
		),
		key = "invite_joining"
	)
}
public val Res.string.invite_member_badge: StringResource by lazy { 
	StringResource(  
		id = "string:invite_member_badge",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 72691, 63)
		),
		key = "invite_member_badge"
	)
}
public val Res.string.invite_member_note: StringResource by lazy { 
	StringResource(  
		id = "string:invite_member_note",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 72755, 94)
		),
		key = "invite_member_note"
	)
}
public val Res.string.invite_member_title: StringResource by lazy { 
	StringResource(  
		id = "string:invite_member_title",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 72850, 79)
		),
		key = "invite_member_title"
	)
}
public val Res.string.invite_no_friends: StringResource by lazy { 
	StringResource(  
		id = "string:invite_no_friends",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 72930, 133)
		),
		key = "invite_no_friends"
	)
}
/**
 * From here to the end, offsets again rise in declaration order: 73064 + 222 + 1 = 73287 for
 * invite_open_event.
 */
public val Res.string.invite_note_signed_out: StringResource by lazy { 
	StringResource(  
		id = "string:invite_note_signed_out",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 73064, 222)
		),
		key = "invite_note_signed_out"
	)
}
public val Res.string.invite_open_event: StringResource by lazy { 
	StringResource(  
		id = "string:invite_open_event",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 73287, 65)
		),
		key = "invite_open_event"
	)
}
public val Res.string.invite_renew: StringResource by lazy { 
	StringResource(  
		id = "string:invite_renew",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 73353, 100)
		),
		key = "invite_renew"
	)
}
public val Res.string.invite_share: StringResource by lazy { 
	StringResource(  
		id = "string:invite_share",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 73454, 48)
		),
		key = "invite_share"
	)
}
public val Res.string.invite_sign_in: StringResource by lazy { 
	StringResource(  
		id = "string:invite_sign_in",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 73503, 54)
		),
		key = "invite_sign_in"
	)
}
public val Res.string.invite_time_tbd: StringResource by lazy { 
	StringResource(  
		id = "string:invite_time_tbd",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 73558, 59)
		),
		key = "invite_time_tbd"
	)
}
public val Res.string.invite_title: StringResource by lazy { 
	StringResource(  
		id = "string:invite_title",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 73618, 56)
		),
		key = "invite_title"
	)
}
public val Res.string.invite_to_events: StringResource by lazy { 
	StringResource(  
		id = "string:invite_to_events",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 73675, 52)
		),
		key = "invite_to_events"
	)
}
public val Res.string.invite_unused: StringResource by lazy { 
	StringResource(  
		id = "string:invite_unused",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 73728, 85)
		),
		key = "invite_unused"
	)
}
/**
 * The license ranges continue the chain: 73814 = invite_unused's 73728 + 85 + 1.
 */
public val Res.string.license_apache: StringResource by lazy { 
	StringResource(  
		id = "string:license_apache",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 73814, 46)
		),
		key = "license_apache"
	)
}
public val Res.string.license_bsd: StringResource by lazy { 
	StringResource(  
		id = "string:license_bsd",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 73861, 35)
		),
		key = "license_bsd"
	)
}
/**
 * 23 bytes, tied with form_ok for the smallest size here. 73897 + 23 + 1 = 73921, where
 * license_libraries starts.
 */
public val Res.string.license_isc: StringResource by lazy { 
	StringResource(  
		id = "string:license_isc",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 73897, 23)
		),
		key = "license_isc"
	)
}
public val Res.string.license_libraries: StringResource by lazy { 
	StringResource(  
		id = "string:license_libraries",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 73921, 89)
		),
		key = "license_libraries"
	)
}
public val Res.string.license_lucide: StringResource by lazy { 
	StringResource(  
		id = "string:license_lucide",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 74011, 50)
		),
		key = "license_lucide"
	)
}
/**
 * The last range in this file: 74062 + 52 = 74114, exclusive. So bytes 65699 up to 74113 of the
 * .cvr file are the only ones any item here reads.
 */
public val Res.string.license_maplibre: StringResource by lazy { 
	StringResource(  
		id = "string:license_maplibre",
		items = setOf(
			ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 74062, 52)
		),
		key = "license_maplibre"
	)
}
/**
 * Fills the supplied map with all 100 handles, each under the same text as its StringResource key.
 * The keys within this function are all distinct. Because each Res.string property is read here,
 * its lazy initializer runs, so after one call every handle in this file exists. map.put replaces
 * any value already under a key, so if another caller writes one of these keys, whichever put runs
 * last wins.
 */
@InternalResourceApi
internal fun _collectCommonMainString7Resources(map: MutableMap<String, StringResource>) {
  // The puts run in declaration order. If the map is a LinkedHashMap, its iteration order for
  // these keys follows this order, unless a key was already present.
  map.put("form_ok", Res.string.form_ok)
  map.put("form_open", Res.string.form_open)
  map.put("form_open_text", Res.string.form_open_text)
  map.put("form_optional", Res.string.form_optional)
  map.put("form_place_choose", Res.string.form_place_choose)
  map.put("form_place_remove", Res.string.form_place_remove)
  map.put("form_prev_month", Res.string.form_prev_month)
  map.put("form_remove_item", Res.string.form_remove_item)
  map.put("form_retry", Res.string.form_retry)
  map.put("form_save", Res.string.form_save)
  map.put("form_saving", Res.string.form_saving)
  map.put("form_start", Res.string.form_start)
  map.put("form_stay", Res.string.form_stay)
  map.put("form_theme_suggested", Res.string.form_theme_suggested)
  map.put("form_theme_suggested_hint", Res.string.form_theme_suggested_hint)
  map.put("form_time", Res.string.form_time)
  map.put("form_title_counter", Res.string.form_title_counter)
  map.put("form_title_hint", Res.string.form_title_hint)
  map.put("form_title_label", Res.string.form_title_label)
  map.put("form_title_missing", Res.string.form_title_missing)
  map.put("form_title_placeholder", Res.string.form_title_placeholder)
  // A property declared above with no matching put here can still be read as Res.string.<name>,
  // but it cannot be found through the map by its key.
  map.put("form_web_guests", Res.string.form_web_guests)
  map.put("form_web_guests_off", Res.string.form_web_guests_off)
  map.put("form_web_guests_on", Res.string.form_web_guests_on)
  map.put("form_when", Res.string.form_when)
  map.put("form_when_hint", Res.string.form_when_hint)
  map.put("form_where", Res.string.form_where)
  map.put("form_who", Res.string.form_who)
  map.put("friend_requests_title", Res.string.friend_requests_title)
  map.put("friends_empty_text", Res.string.friends_empty_text)
  map.put("friends_empty_title", Res.string.friends_empty_title)
  map.put("friends_find", Res.string.friends_find)
  map.put("friends_invite", Res.string.friends_invite)
  map.put("friends_invite_card", Res.string.friends_invite_card)
  map.put("friends_invite_card_text", Res.string.friends_invite_card_text)
  map.put("friends_remove", Res.string.friends_remove)
  map.put("friends_remove_text", Res.string.friends_remove_text)
  map.put("friends_remove_title", Res.string.friends_remove_title)
  map.put("friends_requests", Res.string.friends_requests)
  map.put("friends_requests_more", Res.string.friends_requests_more)
  map.put("friends_since", Res.string.friends_since)
  map.put("guest_add", Res.string.guest_add)
  map.put("guest_hint_add", Res.string.guest_hint_add)
  map.put("guest_hint_locked", Res.string.guest_hint_locked)
  map.put("guest_hint_on", Res.string.guest_hint_on)
  map.put("guest_sheet_ok", Res.string.guest_sheet_ok)
  map.put("guest_sheet_text", Res.string.guest_sheet_text)
  map.put("guest_sheet_title", Res.string.guest_sheet_title)
  map.put("guest_with", Res.string.guest_with)
  map.put("home_create", Res.string.home_create)
  map.put("home_empty_text", Res.string.home_empty_text)
  map.put("home_find_friends", Res.string.home_find_friends)
  map.put("home_greeting", Res.string.home_greeting)
  map.put("home_greeting_anonymous", Res.string.home_greeting_anonymous)
  map.put("home_new_event", Res.string.home_new_event)
  map.put("home_search", Res.string.home_search)
  map.put("home_sections", Res.string.home_sections)
  map.put("home_title", Res.string.home_title)
  map.put("invite_app_message", Res.string.invite_app_message)
  map.put("invite_app_text", Res.string.invite_app_text)
  map.put("invite_cancelled_badge", Res.string.invite_cancelled_badge)
  map.put("invite_cancelled_text", Res.string.invite_cancelled_text)
  map.put("invite_cancelled_title", Res.string.invite_cancelled_title)
  map.put("invite_copied_short", Res.string.invite_copied_short)
  map.put("invite_created", Res.string.invite_created)
  map.put("invite_friend_going", Res.string.invite_friend_going)
  map.put("invite_friend_invite", Res.string.invite_friend_invite)
  map.put("invite_friend_invited", Res.string.invite_friend_invited)
  map.put("invite_friends", Res.string.invite_friends)
  map.put("invite_going_and", Res.string.invite_going_and)
  map.put("invite_going_many", Res.string.invite_going_many)
  map.put("invite_going_more", Res.string.invite_going_more)
  map.put("invite_going_one", Res.string.invite_going_one)
  map.put("invite_host", Res.string.invite_host)
  map.put("invite_host_past", Res.string.invite_host_past)
  map.put("invite_invalid_note", Res.string.invite_invalid_note)
  map.put("invite_invalid_text", Res.string.invite_invalid_text)
  map.put("invite_invalid_title", Res.string.invite_invalid_title)
  map.put("invite_join", Res.string.invite_join)
  map.put("invite_join_signed_out", Res.string.invite_join_signed_out)
  map.put("invite_joining", Res.string.invite_joining)
  map.put("invite_member_badge", Res.string.invite_member_badge)
  map.put("invite_member_note", Res.string.invite_member_note)
  map.put("invite_member_title", Res.string.invite_member_title)
  map.put("invite_no_friends", Res.string.invite_no_friends)
  map.put("invite_note_signed_out", Res.string.invite_note_signed_out)
  map.put("invite_open_event", Res.string.invite_open_event)
  map.put("invite_renew", Res.string.invite_renew)
  map.put("invite_share", Res.string.invite_share)
  map.put("invite_sign_in", Res.string.invite_sign_in)
  map.put("invite_time_tbd", Res.string.invite_time_tbd)
  map.put("invite_title", Res.string.invite_title)
  map.put("invite_to_events", Res.string.invite_to_events)
  map.put("invite_unused", Res.string.invite_unused)
  // Each key here is the property name as a literal, so renaming a property means changing its key
  // field, its id and this string together. Otherwise a lookup by key misses the handle.
  map.put("license_apache", Res.string.license_apache)
  map.put("license_bsd", Res.string.license_bsd)
  map.put("license_isc", Res.string.license_isc)
  map.put("license_libraries", Res.string.license_libraries)
  map.put("license_lucide", Res.string.license_lucide)
  // The last put. After it, the map holds at least these 100 keys, unless the caller changes it
  // later.
  map.put("license_maplibre", Res.string.license_maplibre)
}
