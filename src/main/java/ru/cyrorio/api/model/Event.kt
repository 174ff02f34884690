/*
 * Models one event exchanged with a JSON API through kotlinx.serialization, mapping snake_case
 * keys onto Kotlin properties and nesting string-valued enums for its closed sets of states. Each
 * enum has its own hand-written KSerializer. That serializer reads a plain JSON string and looks
 * for the entry whose value matches it exactly, otherwise returning unknown_default_open_api, so
 * an unrecognised value does not abort decoding of the whole event. Encoding writes the entry's
 * value back as a string, the same text that decoding matches against.
 */
package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The generated serializer for this class uses each SerialName as the JSON key, and the enum
 * serializer named on each enum class for the enum-typed properties. Under default Json settings,
 * only approveWebGuests and seriesFrequency may be absent from input, because they alone have null
 * defaults; any other missing key fails decoding, even for nullable types. A JSON null in a
 * nullable enum field such as myRole stays null and never reaches the enum serializer, so null
 * means no value and unknown_default_open_api means an unmatched one.
 */
@Serializable
data class Event(
    val id: String,
    @SerialName("owner_id")
    val ownerId: String,
    val owner: Profile,
    val title: String,
    val description: String,
    @SerialName("dress_code")
    val dressCode: String,
    @SerialName("starts_at")
    val startsAt: Instant?,
    @SerialName("ends_at")
    val endsAt: Instant?,
    val timezone: String,
    @SerialName("place_name")
    val placeName: String,
    val address: String,
    val lat: Double?,
    val lon: Double?,
    val privacy: Event.Privacy,
    val status: Event.Status,
    @SerialName("participant_count")
    val participantCount: Int,
    @SerialName("my_role")
    val myRole: Event.MyRole?,
    @SerialName("my_rsvp")
    val myRsvp: Event.MyRsvp?,
    val muted: Boolean,
    @SerialName("unread_count")
    val unreadCount: Int,
    @SerialName("created_at")
    val createdAt: Instant,
    val category: Event.Category,
    val cover: EventCover,
    @SerialName("place_id")
    val placeId: String?,
    @SerialName("answer_by")
    val answerBy: Instant?,
    @SerialName("reminded_at")
    val remindedAt: Instant?,
    @SerialName("pending_count")
    val pendingCount: Int,
    @SerialName("guests_allowed")
    val guestsAllowed: Boolean,
    @SerialName("guest_count")
    val guestCount: Int,
    @SerialName("my_plus_one")
    val myPlusOne: Boolean,
    @SerialName("my_way_status")
    val myWayStatus: Event.MyWayStatus?,
    @SerialName("my_way_eta")
    val myWayEta: Instant?,
    @SerialName("my_way_at")
    val myWayAt: Instant?,
    @SerialName("on_way_count")
    val onWayCount: Int,
    @SerialName("there_count")
    val thereCount: Int,
    @SerialName("series_id")
    val seriesId: String?,
    @SerialName("my_join_request")
    val myJoinRequest: Event.MyJoinRequest?,
    @SerialName("going_count")
    val goingCount: Int,
    val going: List<Profile>,
    @SerialName("album_count")
    val albumCount: Int,
    @SerialName("place_voting")
    val placeVoting: Boolean,
    val checklist: List<ChecklistItem>,
    @SerialName("place_kind")
    val placeKind: PlaceKind?,
    @SerialName("place_details")
    val placeDetails: PlaceDetails,
    @SerialName("place_details_hidden")
    val placeDetailsHidden: Boolean,
    @SerialName("previous_starts_at")
    val previousStartsAt: Instant?,
    @SerialName("previous_place_name")
    val previousPlaceName: String?,
    @SerialName("approve_web_guests")
    val approveWebGuests: Boolean? = null,
    @SerialName("series_frequency")
    val seriesFrequency: Event.SeriesFrequency? = null
) {

    // ---- Enums that fall back to unknown_default_open_api for unrecognized values ----

    @Serializable(with = PrivacySerializer::class)
    enum class Privacy(val value: String) {

        /**
         * Each entry's value equals its name, and value is the text used on the wire in both
         * directions.
         */
        invite_only("invite_only"),

        /**
         * The backticks let the keyword open stand as an entry name; its wire value is still the
         * plain string "open".
         */
        `open`("open"),

        /**
         * Decoding returns this entry for any string that no earlier entry matches, including
         * differently cased text such as "Open".
         */
        unknown_default_open_api("unknown_default_open_api");

        /**
         * Returning value makes string templates and logs show the same text as the wire.
         */
        override fun toString(): String = value
    }

    // Used in place of the generated enum serializer so that unmatched input falls back instead of
    // throwing.
    object PrivacySerializer : KSerializer<Privacy> {

        /**
         * Reusing the String descriptor makes formats treat the enum as a primitive string rather
         * than as an enum with a fixed list of names.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): Privacy {
            val value = decoder.decodeSerializableValue(String.serializer())
            // Linear search over entries using exact, case-sensitive comparison; for the input
            // "secret" no entry matches, so unknown_default_open_api is returned.
            return Privacy.entries.find { it.value == value } ?: Privacy.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Privacy) {
            // Writes value, not the original input, so an event decoded from "secret" re-encodes
            // as "unknown_default_open_api"; unrecognised text does not survive a round trip.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

    // Uses the same fallback scheme as Privacy; an input of "archived" decodes to
    // unknown_default_open_api.
    @Serializable(with = StatusSerializer::class)
    enum class Status(val value: String) {

        active("active"),

        cancelled("cancelled"),

        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    object StatusSerializer : KSerializer<Status> {

        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): Status {
            val value = decoder.decodeSerializableValue(String.serializer())
            return Status.entries.find { it.value == value } ?: Status.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Status) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

    // Backs a nullable field, so a JSON null for my_role stays null; only non-null unmatched
    // strings map to the fallback.
    @Serializable(with = MyRoleSerializer::class)
    enum class MyRole(val value: String) {

        owner("owner"),

        participant("participant"),

        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    object MyRoleSerializer : KSerializer<MyRole> {

        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): MyRole {
            val value = decoder.decodeSerializableValue(String.serializer())
            return MyRole.entries.find { it.value == value } ?: MyRole.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: MyRole) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

    // Shares the spelling "pending" with MyJoinRequest, but each field decodes only through its
    // own enum's serializer, so the same text yields a different type depending on the key.
    @Serializable(with = MyRsvpSerializer::class)
    enum class MyRsvp(val value: String) {

        pending("pending"),

        going("going"),

        not_going("not_going"),

        maybe("maybe"),

        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    object MyRsvpSerializer : KSerializer<MyRsvp> {

        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): MyRsvp {
            val value = decoder.decodeSerializableValue(String.serializer())
            return MyRsvp.entries.find { it.value == value } ?: MyRsvp.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: MyRsvp) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

    // The entry other is an ordinary matched value, distinct from unknown_default_open_api, which
    // only appears for input that matches none of the listed strings.
    @Serializable(with = CategorySerializer::class)
    enum class Category(val value: String) {

        bbq("bbq"),

        football("football"),

        rooftop("rooftop"),

        beach("beach"),

        party("party"),

        picnic("picnic"),

        other("other"),

        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    object CategorySerializer : KSerializer<Category> {

        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): Category {
            val value = decoder.decodeSerializableValue(String.serializer())
            return Category.entries.find { it.value == value } ?: Category.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Category) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

    // Matching is exact, so "on_way" yields on_way, while "ON_WAY" or "on way" yields
    // unknown_default_open_api.
    @Serializable(with = MyWayStatusSerializer::class)
    enum class MyWayStatus(val value: String) {

        on_way("on_way"),

        there("there"),

        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    object MyWayStatusSerializer : KSerializer<MyWayStatus> {

        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): MyWayStatus {
            val value = decoder.decodeSerializableValue(String.serializer())
            return MyWayStatus.entries.find { it.value == value } ?: MyWayStatus.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: MyWayStatus) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

    // Backs the nullable myJoinRequest field; an unmatched string becomes
    // unknown_default_open_api, and a JSON null stays null.
    @Serializable(with = MyJoinRequestSerializer::class)
    enum class MyJoinRequest(val value: String) {

        pending("pending"),

        declined("declined"),

        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    object MyJoinRequestSerializer : KSerializer<MyJoinRequest> {

        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): MyJoinRequest {
            val value = decoder.decodeSerializableValue(String.serializer())
            return MyJoinRequest.entries.find { it.value == value } ?: MyJoinRequest.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: MyJoinRequest) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

    // Backs seriesFrequency, one of the two properties with a default: a missing key gives null,
    // while a present but unmatched string such as "daily" gives unknown_default_open_api.
    @Serializable(with = SeriesFrequencySerializer::class)
    enum class SeriesFrequency(val value: String) {

        weekly("weekly"),

        biweekly("biweekly"),

        monthly("monthly"),

        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    object SeriesFrequencySerializer : KSerializer<SeriesFrequency> {

        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): SeriesFrequency {
            val value = decoder.decodeSerializableValue(String.serializer())
            // The fallback applies only after a string has been read; the lookup itself never
            // throws.
            return SeriesFrequency.entries.find { it.value == value } ?: SeriesFrequency.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: SeriesFrequency) {
            // Together with deserialize, this keeps every matched entry stable across a round
            // trip: weekly encodes to "weekly", which decodes back to weekly.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}
