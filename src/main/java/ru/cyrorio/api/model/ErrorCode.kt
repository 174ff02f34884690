/*
 * Defines the closed set of error codes the API can report, and each constant carries its exact
 * wire string, which here always equals the constant's name. Serialization goes through
 * ErrorCodeSerializer, which maps incoming strings to constants by exact match and falls back to
 * unknown_default_open_api. The companion's encode and decode give a looser, nullable conversion
 * for arbitrary values. toString is overridden to return the wire string, and both encode and
 * decode use that override through string templates, so changing toString changes what they
 * produce and accept. No state is shared, and every lookup scans entries in declaration order.
 */
package ru.cyrorio.api.model

import java.util.Locale
import kotlinx.serialization.Serializable

/**
 * Error codes returned by the API.
 */
@Serializable(with = ErrorCodeSerializer::class)
enum class ErrorCode(val value: kotlin.String) {

    /**
     * Each value must stay unique and match the server's string character for character, because
     * ErrorCodeSerializer compares case-sensitively. If a constant's value differs from what the
     * server sends, deserialization never produces that constant, and the response arrives as
     * unknown_default_open_api instead.
     */
    account_banned("account_banned"),

    account_not_found("account_not_found"),

    address_not_found("address_not_found"),

    album_item_from_chat("album_item_from_chat"),

    album_item_not_found("album_item_not_found"),

    already_friends("already_friends"),

    already_in_series("already_in_series"),

    already_member("already_member"),

    already_owner("already_owner"),

    already_reported("already_reported"),

    already_resolved("already_resolved"),

    answer_deadline_passed("answer_deadline_passed"),

    assignee_not_participant("assignee_not_participant"),

    attachment_not_found("attachment_not_found"),

    avatar_type_not_allowed("avatar_type_not_allowed"),

    bad_request("bad_request"),

    bad_value("bad_value"),

    ban_until_past("ban_until_past"),

    bot_outbox_not_found("bot_outbox_not_found"),

    cant_ban_self("cant_ban_self"),

    cant_ban_staff("cant_ban_staff"),

    cant_change_own_role("cant_change_own_role"),

    cant_remove_owner("cant_remove_owner"),

    checklist_full("checklist_full"),

    checklist_item_not_found("checklist_item_not_found"),

    checklist_not_author("checklist_not_author"),

    code_delivery_failed("code_delivery_failed"),

    code_expired("code_expired"),

    code_invalid("code_invalid"),

    consent_required("consent_required"),

    consent_version_unknown("consent_version_unknown"),

    cover_type_not_allowed("cover_type_not_allowed"),

    device_not_found("device_not_found"),

    draft_created("draft_created"),

    draft_link_invalid("draft_link_invalid"),

    draft_not_author("draft_not_author"),

    draft_not_found("draft_not_found"),

    duration_required("duration_required"),

    duration_too_long("duration_too_long"),

    edit_window_closed("edit_window_closed"),

    event_cancelled("event_cancelled"),

    event_finished("event_finished"),

    event_inactive("event_inactive"),

    event_not_found("event_not_found"),

    event_started("event_started"),

    expense_not_found("expense_not_found"),

    expires_in_past("expires_in_past"),

    file_required("file_required"),

    file_too_large("file_too_large"),

    forbidden("forbidden"),

    forecast_unavailable("forecast_unavailable"),

    geo_rate_limited("geo_rate_limited"),

    geo_unavailable("geo_unavailable"),

    guest_claimed("guest_claimed"),

    guest_declined("guest_declined"),

    guest_in_app("guest_in_app"),

    guest_limit("guest_limit"),

    guest_removed("guest_removed"),

    guest_request_pending("guest_request_pending"),

    guest_session_expired("guest_session_expired"),

    guests_off("guests_off"),

    /**
     * The name is backquoted because internal is a Kotlin visibility modifier. The wire string is
     * still plain internal, so lookups by value are unaffected.
     */
    `internal`("internal"),

    invalid_album_attachment("invalid_album_attachment"),

    invalid_attachment_kind("invalid_attachment_kind"),

    invalid_avatar_key("invalid_avatar_key"),

    invalid_avatar_size("invalid_avatar_size"),

    invalid_body("invalid_body"),

    invalid_calendar_range("invalid_calendar_range"),

    invalid_cover_key("invalid_cover_key"),

    invalid_cover_size("invalid_cover_size"),

    invalid_cursor("invalid_cursor"),

    invalid_dimensions("invalid_dimensions"),

    invalid_direction("invalid_direction"),

    invalid_emoji("invalid_emoji"),

    invalid_file_extension("invalid_file_extension"),

    invalid_filter("invalid_filter"),

    invalid_id("invalid_id"),

    invalid_limit("invalid_limit"),

    invalid_location("invalid_location"),

    invalid_mime_type("invalid_mime_type"),

    invalid_phone("invalid_phone"),

    invalid_place_kind("invalid_place_kind"),

    invalid_preview_size("invalid_preview_size"),

    invalid_reason("invalid_reason"),

    invalid_rsvp_filter("invalid_rsvp_filter"),

    invalid_sort("invalid_sort"),

    invalid_status("invalid_status"),

    invalid_target_type("invalid_target_type"),

    invalid_theme("invalid_theme"),

    invalid_time("invalid_time"),

    invalid_token("invalid_token"),

    invite_exhausted("invite_exhausted"),

    invite_not_found("invite_not_found"),

    join_request_exists("join_request_exists"),

    join_request_not_found("join_request_not_found"),

    message_attachment_not_found("message_attachment_not_found"),

    message_empty("message_empty"),

    message_not_found("message_not_found"),

    message_too_long("message_too_long"),

    nobody_to_remind("nobody_to_remind"),

    not_a_friend("not_a_friend"),

    not_a_participant("not_a_participant"),

    not_album_author("not_album_author"),

    not_attending("not_attending"),

    not_author("not_author"),

    not_friends("not_friends"),

    not_going("not_going"),

    not_member("not_member"),

    not_owner("not_owner"),

    not_place_author("not_place_author"),

    not_poll_author("not_poll_author"),

    not_websocket("not_websocket"),

    owner_cant_leave("owner_cant_leave"),

    payload_too_large("payload_too_large"),

    payment_already_marked("payment_already_marked"),

    payment_confirmed("payment_confirmed"),

    payment_not_found("payment_not_found"),

    place_details_too_long("place_details_too_long"),

    place_not_found("place_not_found"),

    poll_already_open("poll_already_open"),

    poll_closed("poll_closed"),

    poll_not_found("poll_not_found"),

    poll_option_exists("poll_option_exists"),

    poll_option_not_found("poll_option_not_found"),

    poll_options_full("poll_options_full"),

    polls_full("polls_full"),

    preview_not_allowed("preview_not_allowed"),

    quota_exceeded("quota_exceeded"),

    rate_limited("rate_limited"),

    remind_too_soon("remind_too_soon"),

    reply_not_found("reply_not_found"),

    report_not_found("report_not_found"),

    request_declined_recently("request_declined_recently"),

    request_exists("request_exists"),

    request_not_found("request_not_found"),

    requisites_not_found("requisites_not_found"),

    review_not_found("review_not_found"),

    route_not_found("route_not_found"),

    search_required("search_required"),

    search_too_long("search_too_long"),

    search_too_short("search_too_short"),

    self_block("self_block"),

    self_report("self_report"),

    self_request("self_request"),

    series_needs_date("series_needs_date"),

    series_not_found("series_not_found"),

    series_stopped("series_stopped"),

    service_unavailable("service_unavailable"),

    single_choice("single_choice"),

    sticker_alone("sticker_alone"),

    sticker_unknown("sticker_unknown"),

    suggestions_disabled("suggestions_disabled"),

    support_closed("support_closed"),

    support_not_found("support_not_found"),

    support_rate_limited("support_rate_limited"),

    support_screenshot_key("support_screenshot_key"),

    support_screenshot_limit("support_screenshot_limit"),

    support_screenshot_size("support_screenshot_size"),

    support_screenshot_type("support_screenshot_type"),

    target_not_found("target_not_found"),

    telegram_not_found("telegram_not_found"),

    token_expired("token_expired"),

    too_many_attachments("too_many_attachments"),

    too_many_attempts("too_many_attempts"),

    too_many_distinct_reactions("too_many_distinct_reactions"),

    too_many_reactions("too_many_reactions"),

    unauthorized("unauthorized"),

    user_blocked("user_blocked"),

    user_not_found("user_not_found"),

    username_change_too_soon("username_change_too_soon"),

    username_format("username_format"),

    username_reserved("username_reserved"),

    username_taken("username_taken"),

    validation_failed("validation_failed"),

    way_closed("way_closed"),

    wishlist_item_not_found("wishlist_item_not_found"),

    /**
     * Fallback used by [ErrorCodeSerializer] when an unknown value is received.
     */
    unknown_default_open_api("unknown_default_open_api");

    /**
     * Returns the raw value instead of the constant name.
     */
    override fun toString(): kotlin.String = value

    /**
     * These helpers return null for anything they do not recognise, unlike ErrorCodeSerializer,
     * which never returns null, so callers of decode must handle the null themselves. For example,
     * decode("teapot") gives null, whereas deserializing "teapot" gives unknown_default_open_api.
     * encode also returns null for any argument that is not an ErrorCode, such as a plain String
     * holding a valid code.
     */
    companion object {
        /**
         * Converts the given value to its string form if it is an [ErrorCode], otherwise returns null.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is ErrorCode) "$data" else null

        /**
         * Finds the [ErrorCode] matching the given value, ignoring case. Returns null if nothing matches.
         */
        fun decode(data: kotlin.Any?): ErrorCode? = data?.let {
            // The input is turned into text through its own toString and lowercased with
            // Locale.ROOT, so the comparison does not depend on the device's default locale. For
            // example, "RATE_LIMITED" becomes "rate_limited".
            val normalizedData = "$it".lowercase(Locale.ROOT)
            // A constant matches either when the argument is that constant itself, so
            // decode(ErrorCode.forbidden) returns forbidden, or when the lowercased strings are
            // equal, so "RATE_LIMITED" matches rate_limited. The first match in declaration order
            // wins. Because the fallback constant is also in entries,
            // decode("unknown_default_open_api") returns that constant rather than null.
            entries.firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase(Locale.ROOT)
            }
        }
    }
}
