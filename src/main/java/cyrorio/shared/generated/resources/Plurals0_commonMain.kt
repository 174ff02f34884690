/*
 * Declares a fixed set of plural string resources, each built lazily from one byte range of a
 * single shared values file and exposed as an extension property on Res.plurals. Every private
 * delegate pairs an id of the form "plurals:<key>" with its bare key and with one ResourceItem
 * that has no qualifiers, a path, a start offset and a byte length. The public getters hand back
 * those delegates unchanged, so the first read of a property builds the object and later reads
 * return that same instance. The collector at the end reads every getter once and files each
 * object in a caller's map under its key.
 */
package cyrorio.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.ResourceItem

/**
 * Shared path prefix for every item below. Each path resolves to
 * "composeResources/cyrorio.shared.generated.resources/values/strings.commonMain.cvr", so all
 * plurals in this file read from that single file.
 */
private const val MD: String = "composeResources/cyrorio.shared.generated.resources/"

/**
 * Reads the range that starts at offset 10 and runs 123 bytes, ending just before 133; the next
 * entry starts at 134, one byte past that end. The same offset plus length plus one step links
 * every pair of neighbouring entries below. The empty qualifier set means no locale or theme
 * variant competes with this item, so resource selection has only this one entry to choose.
 */
private val album_photos_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:album_photos", "album_photos", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10L, 123L),
      ))
}

/**
 * Same 123-byte length as album_photos, placed right after it: 134 + 123 + 1 = 258, the start of
 * calendar_count. If the values file is rebuilt, the offset and length here must move with it, or
 * the read lands inside a neighbouring entry.
 */
private val album_videos_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:album_videos", "album_videos", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 134L, 123L),
      ))
}

/**
 * 258 + 153 + 1 = 412, where calendar_favourite_meta begins.
 */
private val calendar_count_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:calendar_count", "calendar_count", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 258L, 153L),
      ))
}

/**
 * A 406-byte range from 412; 412 + 406 + 1 = 819 gives the start of calendar_stat_events.
 */
private val calendar_favourite_meta_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:calendar_favourite_meta", "calendar_favourite_meta",
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 412L, 406L),
      ))
}

/**
 * 819 + 127 + 1 = 947, the start of calendar_stat_pending.
 */
private val calendar_stat_events_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:calendar_stat_events", "calendar_stat_events", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 819L, 127L),
      ))
}

private val calendar_stat_pending_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:calendar_stat_pending", "calendar_stat_pending", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 947L, 164L),
      ))
}

/**
 * At 906 bytes this is the longest range in the file; 1112 + 906 + 1 = 2019, where chat_too_long
 * starts.
 */
private val cancel_text_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:cancel_text", "cancel_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1112L, 906L),
      ))
}

private val chat_too_long_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:chat_too_long", "chat_too_long", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2019L, 256L),
      ))
}

private val chat_typing_many_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:chat_typing_many", "chat_typing_many", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2276L, 263L),
      ))
}

/**
 * 2540 + 388 + 1 = 2929, the start of error_rate_limited, which is the second longest range at 525
 * bytes.
 */
private val code_invalid_attempts_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:code_invalid_attempts", "code_invalid_attempts", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2540L, 388L),
      ))
}

private val error_rate_limited_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:error_rate_limited", "error_rate_limited", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2929L, 525L),
      ))
}

private val event_chat_unread_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:event_chat_unread", "event_chat_unread", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3455L, 240L),
      ))
}

private val event_count_going_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:event_count_going", "event_count_going", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3696L, 128L),
      ))
}

private val event_count_no_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:event_count_no", "event_count_no", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3825L, 141L),
      ))
}

private val event_count_pending_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:event_count_pending", "event_count_pending", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3967L, 190L),
      ))
}

private val event_count_planned_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:event_count_planned", "event_count_planned", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4158L, 210L),
      ))
}

/**
 * 4369 + 143 + 1 = 4513, the start of event_place_voting_sub.
 */
private val event_count_went_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:event_count_went", "event_count_went", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4369L, 143L),
      ))
}

private val event_place_voting_sub_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:event_place_voting_sub", "event_place_voting_sub", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4513L, 325L),
      ))
}

private val events_participants_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:events_participants", "events_participants", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4839L, 178L),
      ))
}

private val friends_requests_sent_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:friends_requests_sent", "friends_requests_sent", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5018L, 228L),
      ))
}

private val guests_of_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:guests_of", "guests_of", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5247L, 188L),
      ))
}

private val invite_going_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:invite_going", "invite_going", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5436L, 171L),
      ))
}

private val invite_used_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:invite_used", "invite_used", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5608L, 202L),
      ))
}

private val me_places_count_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:me_places_count", "me_places_count", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5811L, 126L),
      ))
}

/**
 * The shortest range in the file at 111 bytes; 5938 + 111 + 1 = 6050 starts me_wishes.
 */
private val me_times_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:me_times", "me_times", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5938L, 111L),
      ))
}

private val me_wishes_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:me_wishes", "me_wishes", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6050L, 120L),
      ))
}

private val me_year_meetings_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:me_year_meetings", "me_year_meetings", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6171L, 191L),
      ))
}

private val other_dates_add_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:other_dates_add", "other_dates_add", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6363L, 206L),
      ))
}

private val owner_requests_title_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:owner_requests_title", "owner_requests_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6570L, 291L),
      ))
}

private val person_mutual_count_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:person_mutual_count", "person_mutual_count", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6862L, 162L),
      ))
}

/**
 * 7025 + 160 + 1 = 7186, the start of place_visits.
 */
private val person_together_count_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:person_together_count", "person_together_count",
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7025L, 160L),
      ))
}

private val place_visits_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:place_visits", "place_visits", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7186L, 235L),
      ))
}

private val poll_votes_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:poll_votes", "poll_votes", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7422L, 137L),
      ))
}

/**
 * 7560 + 205 + 1 = 7766, which is rate_count_after's offset rather than rate_count's, since the
 * two sit in the values file in the reverse of their order here.
 */
private val polls_more_options_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:polls_more_options", "polls_more_options", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7560L, 205L),
      ))
}

/**
 * Declared before rate_count_after but stored after it in the file: 7766 + 271 + 1 = 8038 is this
 * offset, and 8038 + 137 + 1 = 8176 carries on to remind_confirm_title. Offsets therefore do not
 * rise in declaration order, so a new entry's offset has to come from its place in the file, not
 * from the delegate above it.
 */
private val rate_count_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:rate_count", "rate_count", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8038L, 137L),
      ))
}

/**
 * Sits between polls_more_options and rate_count in the file, spanning 7766 up to just before
 * 8037.
 */
private val rate_count_after_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:rate_count_after", "rate_count_after", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7766L, 271L),
      ))
}

private val remind_confirm_title_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:remind_confirm_title", "remind_confirm_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8176L, 251L),
      ))
}

private val reminded_toast_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:reminded_toast", "reminded_toast", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8428L, 245L),
      ))
}

/**
 * 8674 + 273 + 1 = 8948, the start of split_expenses_count.
 */
private val repeat_will_create_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:repeat_will_create", "repeat_will_create", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8674L, 273L),
      ))
}

private val split_expenses_count_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:split_expenses_count", "split_expenses_count", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8948L, 131L),
      ))
}

private val split_guests_of_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:split_guests_of", "split_guests_of", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9080L, 194L),
      ))
}

/**
 * 9275 + 294 + 1 = 9570, the start of split_transfers_count.
 */
private val split_share_hint_guests_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:split_share_hint_guests", "split_share_hint_guests",
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9275L, 294L),
      ))
}

/**
 * The highest offset in the file, so its range, ending just before 9738, is the last of the spans
 * declared here.
 */
private val split_transfers_count_delegate: PluralStringResource by lazy {
  PluralStringResource("plurals:split_transfers_count", "split_transfers_count", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9570L, 168L),
      ))
}

/**
 * Each getter is a plain pass-through to its delegate, so touching any property builds only that
 * one resource. Kotlin's default lazy is synchronized, so two threads reading the same property
 * for the first time still share a single instance.
 */
public val Res.plurals.album_photos: PluralStringResource
  get() = album_photos_delegate

public val Res.plurals.album_videos: PluralStringResource
  get() = album_videos_delegate

public val Res.plurals.calendar_count: PluralStringResource
  get() = calendar_count_delegate

public val Res.plurals.calendar_favourite_meta: PluralStringResource
  get() = calendar_favourite_meta_delegate

public val Res.plurals.calendar_stat_events: PluralStringResource
  get() = calendar_stat_events_delegate

public val Res.plurals.calendar_stat_pending: PluralStringResource
  get() = calendar_stat_pending_delegate

public val Res.plurals.cancel_text: PluralStringResource
  get() = cancel_text_delegate

public val Res.plurals.chat_too_long: PluralStringResource
  get() = chat_too_long_delegate

public val Res.plurals.chat_typing_many: PluralStringResource
  get() = chat_typing_many_delegate

public val Res.plurals.code_invalid_attempts: PluralStringResource
  get() = code_invalid_attempts_delegate

public val Res.plurals.error_rate_limited: PluralStringResource
  get() = error_rate_limited_delegate

public val Res.plurals.event_chat_unread: PluralStringResource
  get() = event_chat_unread_delegate

public val Res.plurals.event_count_going: PluralStringResource
  get() = event_count_going_delegate

public val Res.plurals.event_count_no: PluralStringResource
  get() = event_count_no_delegate

public val Res.plurals.event_count_pending: PluralStringResource
  get() = event_count_pending_delegate

public val Res.plurals.event_count_planned: PluralStringResource
  get() = event_count_planned_delegate

public val Res.plurals.event_count_went: PluralStringResource
  get() = event_count_went_delegate

/**
 * Like every getter here, it has no backing field; the object lives in the private delegate and is
 * built on this getter's first read.
 */
public val Res.plurals.event_place_voting_sub: PluralStringResource
  get() = event_place_voting_sub_delegate

public val Res.plurals.events_participants: PluralStringResource
  get() = events_participants_delegate

public val Res.plurals.friends_requests_sent: PluralStringResource
  get() = friends_requests_sent_delegate

public val Res.plurals.guests_of: PluralStringResource
  get() = guests_of_delegate

public val Res.plurals.invite_going: PluralStringResource
  get() = invite_going_delegate

public val Res.plurals.invite_used: PluralStringResource
  get() = invite_used_delegate

public val Res.plurals.me_places_count: PluralStringResource
  get() = me_places_count_delegate

public val Res.plurals.me_times: PluralStringResource
  get() = me_times_delegate

public val Res.plurals.me_wishes: PluralStringResource
  get() = me_wishes_delegate

public val Res.plurals.me_year_meetings: PluralStringResource
  get() = me_year_meetings_delegate

public val Res.plurals.other_dates_add: PluralStringResource
  get() = other_dates_add_delegate

public val Res.plurals.owner_requests_title: PluralStringResource
  get() = owner_requests_title_delegate

public val Res.plurals.person_mutual_count: PluralStringResource
  get() = person_mutual_count_delegate

public val Res.plurals.person_together_count: PluralStringResource
  get() = person_together_count_delegate

public val Res.plurals.place_visits: PluralStringResource
  get() = place_visits_delegate

public val Res.plurals.poll_votes: PluralStringResource
  get() = poll_votes_delegate

public val Res.plurals.polls_more_options: PluralStringResource
  get() = polls_more_options_delegate

/**
 * rate_count and rate_count_after are listed by name, not by where their bytes sit in the values
 * file; the getter order has no effect on what each one reads.
 */
public val Res.plurals.rate_count: PluralStringResource
  get() = rate_count_delegate

public val Res.plurals.rate_count_after: PluralStringResource
  get() = rate_count_after_delegate

public val Res.plurals.remind_confirm_title: PluralStringResource
  get() = remind_confirm_title_delegate

public val Res.plurals.reminded_toast: PluralStringResource
  get() = reminded_toast_delegate

public val Res.plurals.repeat_will_create: PluralStringResource
  get() = repeat_will_create_delegate

public val Res.plurals.split_expenses_count: PluralStringResource
  get() = split_expenses_count_delegate

public val Res.plurals.split_guests_of: PluralStringResource
  get() = split_guests_of_delegate

public val Res.plurals.split_share_hint_guests: PluralStringResource
  get() = split_share_hint_guests_delegate

public val Res.plurals.split_transfers_count: PluralStringResource
  get() = split_transfers_count_delegate

/**
 * The caller owns the map and must pass a mutable one. A put under a key already in the map
 * replaces its value, so a second call leaves the same key set and the same instances.
 */
@InternalResourceApi
internal fun _collectCommonMainPlurals0Resources(map: MutableMap<String, PluralStringResource>) {
  // Reading Res.plurals.album_photos here forces its lazy delegate, so once this function returns
  // every resource listed has been built, even if nothing else has used it.
  map.put("album_photos", Res.plurals.album_photos)
  map.put("album_videos", Res.plurals.album_videos)
  map.put("calendar_count", Res.plurals.calendar_count)
  map.put("calendar_favourite_meta", Res.plurals.calendar_favourite_meta)
  map.put("calendar_stat_events", Res.plurals.calendar_stat_events)
  map.put("calendar_stat_pending", Res.plurals.calendar_stat_pending)
  // Each map key is the same string as the second constructor argument of the delegate behind the
  // getter, which keeps a lookup by name and the resource's own key in agreement.
  map.put("cancel_text", Res.plurals.cancel_text)
  map.put("chat_too_long", Res.plurals.chat_too_long)
  map.put("chat_typing_many", Res.plurals.chat_typing_many)
  map.put("code_invalid_attempts", Res.plurals.code_invalid_attempts)
  map.put("error_rate_limited", Res.plurals.error_rate_limited)
  map.put("event_chat_unread", Res.plurals.event_chat_unread)
  map.put("event_count_going", Res.plurals.event_count_going)
  map.put("event_count_no", Res.plurals.event_count_no)
  map.put("event_count_pending", Res.plurals.event_count_pending)
  map.put("event_count_planned", Res.plurals.event_count_planned)
  map.put("event_count_went", Res.plurals.event_count_went)
  map.put("event_place_voting_sub", Res.plurals.event_place_voting_sub)
  map.put("events_participants", Res.plurals.events_participants)
  map.put("friends_requests_sent", Res.plurals.friends_requests_sent)
  map.put("guests_of", Res.plurals.guests_of)
  map.put("invite_going", Res.plurals.invite_going)
  map.put("invite_used", Res.plurals.invite_used)
  map.put("me_places_count", Res.plurals.me_places_count)
  map.put("me_times", Res.plurals.me_times)
  map.put("me_wishes", Res.plurals.me_wishes)
  map.put("me_year_meetings", Res.plurals.me_year_meetings)
  map.put("other_dates_add", Res.plurals.other_dates_add)
  map.put("owner_requests_title", Res.plurals.owner_requests_title)
  map.put("person_mutual_count", Res.plurals.person_mutual_count)
  map.put("person_together_count", Res.plurals.person_together_count)
  map.put("place_visits", Res.plurals.place_visits)
  map.put("poll_votes", Res.plurals.poll_votes)
  map.put("polls_more_options", Res.plurals.polls_more_options)
  // rate_count is put before rate_count_after, following the names; map order plays no part in
  // lookup by key.
  map.put("rate_count", Res.plurals.rate_count)
  map.put("rate_count_after", Res.plurals.rate_count_after)
  map.put("remind_confirm_title", Res.plurals.remind_confirm_title)
  map.put("reminded_toast", Res.plurals.reminded_toast)
  map.put("repeat_will_create", Res.plurals.repeat_will_create)
  map.put("split_expenses_count", Res.plurals.split_expenses_count)
  map.put("split_guests_of", Res.plurals.split_guests_of)
  map.put("split_share_hint_guests", Res.plurals.split_share_hint_guests)
  // The final put; the map now holds one entry for each getter above, 43 in all, each keyed by the
  // same string as its getter's name.
  map.put("split_transfers_count", Res.plurals.split_transfers_count)
}
