package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A single event in a list.
 *
 * @param [dressCode] Свободным текстом.
 * @param [category] Назначение события: предопределённое значение или `other`.
 * @param [placeId] Привязка к месту из справочника.
 * @param [pendingCount] Сколько участников, кроме организатора, ещё не ответили (организатору; другим 0).
 * @param [guestsAllowed] Разрешены ли +1 гости.
 * @param [guestCount] Число гостей.
 * @param [myPlusOne] Привёл ли текущий пользователь гостей.
 * @param [myWayStatus] Мой статус в пути (on_way/there).
 * @param [seriesId] Серия, к которой относится событие.
 * @param [myJoinRequest] Статус моего запроса на вступление (`pending`/`declined`).
 * @param [goingCount] Число участников с RSVP `going`.
 * @param [going] Участники с RSVP `going`.
 * @param [albumCount] Число фото в общем альбоме.
 * @param [placeVoting] Идёт открытое голосование за место.
 * @param [approveWebGuests] Владелец подтверждает веб-гостей этой встречи вручную.
 * @param [seriesFrequency] Частота серии.
 */
@Serializable
data class EventSummary (

    @SerialName("id")
    val id: String,

    @SerialName("owner_id")
    val ownerId: String,

    @SerialName("owner")
    val owner: Profile,

    @SerialName("title")
    val title: String,

    @SerialName("description")
    val description: String,

    @SerialName("dress_code")
    val dressCode: String,

    @SerialName("starts_at")
    val startsAt: Instant?,

    @SerialName("ends_at")
    val endsAt: Instant?,

    @SerialName("timezone")
    val timezone: String,

    @SerialName("place_name")
    val placeName: String,

    @SerialName("address")
    val address: String,

    @SerialName("lat")
    val lat: Double?,

    @SerialName("lon")
    val lon: Double?,

    @SerialName("privacy")
    val privacy: Privacy,

    @SerialName("status")
    val status: Status,

    @SerialName("participant_count")
    val participantCount: Int,

    @SerialName("my_role")
    val myRole: MyRole?,

    @SerialName("my_rsvp")
    val myRsvp: MyRsvp?,

    @SerialName("muted")
    val muted: Boolean,

    @SerialName("unread_count")
    val unreadCount: Int,

    @SerialName("created_at")
    val createdAt: Instant,

    /** "Назначение события: предопределённое значение или `other`." */
    @SerialName("category")
    val category: Category,

    @SerialName("cover")
    val cover: EventCover,

    /** "Привязка к месту из справочника." */
    @SerialName("place_id")
    val placeId: String?,

    @SerialName("answer_by")
    val answerBy: Instant?,

    @SerialName("reminded_at")
    val remindedAt: Instant?,

    /** "Сколько участников, кроме организатора, ещё не ответили (организатору; другим 0)." */
    @SerialName("pending_count")
    val pendingCount: Int,

    /** "Разрешены ли +1 гости." */
    @SerialName("guests_allowed")
    val guestsAllowed: Boolean,

    /** "Число гостей." */
    @SerialName("guest_count")
    val guestCount: Int,

    /** "Привёл ли текущий пользователь гостей." */
    @SerialName("my_plus_one")
    val myPlusOne: Boolean,

    /** "Мой статус в пути (on_way/there)." */
    @SerialName("my_way_status")
    val myWayStatus: MyWayStatus?,

    @SerialName("my_way_eta")
    val myWayEta: Instant?,

    @SerialName("my_way_at")
    val myWayAt: Instant?,

    @SerialName("on_way_count")
    val onWayCount: Int,

    @SerialName("there_count")
    val thereCount: Int,

    /** "Серия, к которой относится событие." */
    @SerialName("series_id")
    val seriesId: String?,

    /** "Статус моего запроса на вступление (`pending`/`declined`)." */
    @SerialName("my_join_request")
    val myJoinRequest: MyJoinRequest?,

    /** "Число участников с RSVP `going`." */
    @SerialName("going_count")
    val goingCount: Int,

    /** "Участники с RSVP `going`." */
    @SerialName("going")
    val going: List<Profile>,

    /** "Число фото в общем альбоме." */
    @SerialName("album_count")
    val albumCount: Int,

    /** "Идёт открытое голосование за место." */
    @SerialName("place_voting")
    val placeVoting: Boolean,

    /** "Владелец подтверждает веб-гостей этой встречи вручную." */
    @SerialName("approve_web_guests")
    val approveWebGuests: Boolean? = null,

    @SerialName("series_frequency")
    val seriesFrequency: SeriesFrequency? = null

) {

    /**
     * "Назначение события: предопределённое значение или `other`."
     *
     * Values: bbq,football,rooftop,beach,party,picnic,other
     */
    @Serializable(with = CategorySerializer::class)
    enum class Category(val value: String) {
        bbq("bbq"),
        football("football"),
        rooftop("rooftop"),
        beach("beach"),
        party("party"),
        picnic("picnic"),
        /**
         * other is a real wire value the server can send; it stays distinct from
         * unknown_default_open_api, which only ever comes from the fallback in CategorySerializer.
         */
        other("other"),

        /**
         * Fallback for values that match no known entry.
        */
        unknown_default_open_api("unknown_default_open_api");

        /**
         * Returns the wire value, so string templates and logs show "bbq" rather than the entry
         * name; the two are equal for every entry here.
         */
        override fun toString(): String = value
    }

    // Decodes the field as a plain string and maps it to an entry by value; the other serializers
    // in this class follow the same pattern.
    object CategorySerializer: KSerializer<Category> {
        /**
         * Reusing the String descriptor makes every format treat this enum as a plain string
         * primitive, matching what deserialize reads and serialize writes.
         */
        override val descriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): Category {
            val string = decoder.decodeSerializableValue(String.serializer())
            // Matching is exact and case-sensitive against value, so "BBQ", an empty string or any
            // category the server adds later decodes to unknown_default_open_api instead of
            // failing the whole EventSummary.
            return Category.entries.find { it.value == string } ?: Category.unknown_default_open_api
        }
        /**
         * Writes the wire string, so an unrecognised value read earlier goes back out as the
         * literal "unknown_default_open_api"; the text originally received is not kept.
         */
        override fun serialize(encoder: Encoder, value: Category) = encoder.encodeSerializableValue(String.serializer(), value.value)
    }

    /**
     * Статус моего запроса на вступление (`pending`/`declined`).
     *
     * Values: pending,declined
     */
    @Serializable(with = MyJoinRequestSerializer::class)
    enum class MyJoinRequest(val value: String) {
        pending("pending"),
        declined("declined"),

        /**
         * Fallback for values that match no known entry.
        */
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    object MyJoinRequestSerializer: KSerializer<MyJoinRequest> {
        override val descriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): MyJoinRequest {
            val string = decoder.decodeSerializableValue(String.serializer())
            return MyJoinRequest.entries.find { it.value == string } ?: MyJoinRequest.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: MyJoinRequest) = encoder.encodeSerializableValue(String.serializer(), value.value)
    }

    /**
     * Values: owner,participant
     */
    @Serializable(with = MyRoleSerializer::class)
    enum class MyRole(val value: String) {
        owner("owner"),
        participant("participant"),

        /**
         * Fallback for values that match no known entry.
        */
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    object MyRoleSerializer: KSerializer<MyRole> {
        override val descriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): MyRole {
            // For the nullable my_role field, a JSON null yields null and never reaches this
            // method; only non-null strings are matched here.
            val string = decoder.decodeSerializableValue(String.serializer())
            return MyRole.entries.find { it.value == string } ?: MyRole.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: MyRole) = encoder.encodeSerializableValue(String.serializer(), value.value)
    }

    /**
     * Values: pending,going,not_going,maybe
     */
    @Serializable(with = MyRsvpSerializer::class)
    enum class MyRsvp(val value: String) {
        pending("pending"),
        going("going"),
        not_going("not_going"),
        maybe("maybe"),

        /**
         * Fallback for values that match no known entry.
        */
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    object MyRsvpSerializer: KSerializer<MyRsvp> {
        override val descriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): MyRsvp {
            val string = decoder.decodeSerializableValue(String.serializer())
            // An unrecognised RSVP becomes unknown_default_open_api rather than pending, so code
            // that treats pending as "not yet answered" will not see it as pending.
            return MyRsvp.entries.find { it.value == string } ?: MyRsvp.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: MyRsvp) = encoder.encodeSerializableValue(String.serializer(), value.value)
    }

    /**
     * Мой статус в пути (on_way/there).
     *
     * Values: on_way,there
     */
    @Serializable(with = MyWayStatusSerializer::class)
    enum class MyWayStatus(val value: String) {
        /**
         * A new entry needs a value equal to the server's string, since deserialize compares value
         * and never the entry name.
         */
        on_way("on_way"),
        there("there"),

        /**
         * Fallback for values that match no known entry.
        */
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    object MyWayStatusSerializer: KSerializer<MyWayStatus> {
        override val descriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): MyWayStatus {
            val string = decoder.decodeSerializableValue(String.serializer())
            return MyWayStatus.entries.find { it.value == string } ?: MyWayStatus.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: MyWayStatus) = encoder.encodeSerializableValue(String.serializer(), value.value)
    }

    /**
     * Values: invite_only,open
     */
    @Serializable(with = PrivacySerializer::class)
    enum class Privacy(val value: String) {
        invite_only("invite_only"),
        /**
         * Backticks let open, a Kotlin modifier keyword, serve as the entry name; the wire value
         * is still "open".
         */
        `open`("open"),

        /**
         * Fallback for values that match no known entry.
        */
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    object PrivacySerializer: KSerializer<Privacy> {
        override val descriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): Privacy {
            val string = decoder.decodeSerializableValue(String.serializer())
            return Privacy.entries.find { it.value == string } ?: Privacy.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: Privacy) = encoder.encodeSerializableValue(String.serializer(), value.value)
    }

    /**
     * Values: weekly,biweekly,monthly
     */
    @Serializable(with = SeriesFrequencySerializer::class)
    enum class SeriesFrequency(val value: String) {
        /**
         * series_frequency may be missing from the JSON because the property defaults to null; the
         * fallback below only covers a present but unrecognised string.
         */
        weekly("weekly"),
        biweekly("biweekly"),
        monthly("monthly"),

        /**
         * Fallback for values that match no known entry.
        */
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    object SeriesFrequencySerializer: KSerializer<SeriesFrequency> {
        override val descriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): SeriesFrequency {
            val string = decoder.decodeSerializableValue(String.serializer())
            return SeriesFrequency.entries.find { it.value == string } ?: SeriesFrequency.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: SeriesFrequency) = encoder.encodeSerializableValue(String.serializer(), value.value)
    }

    /**
     * Values: active,cancelled
     */
    @Serializable(with = StatusSerializer::class)
    enum class Status(val value: String) {
        active("active"),
        cancelled("cancelled"),

        /**
         * Fallback for values that match no known entry.
        */
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    object StatusSerializer: KSerializer<Status> {
        override val descriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): Status {
            val string = decoder.decodeSerializableValue(String.serializer())
            // An unrecognised status becomes unknown_default_open_api, so a check against
            // cancelled treats it as not cancelled and a check against active treats it as not
            // active.
            return Status.entries.find { it.value == string } ?: Status.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: Status) = encoder.encodeSerializableValue(String.serializer(), value.value)
    }
}
