package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Превью события по приглашению (`InvitePreview`).
 *
 * @param category Категория события.
 * @param cover Обложка события.
 * @param eventId ID события
 * @param title Название события.
 * @param description Описание события.
 * @param startsAt Начало.
 * @param endsAt Окончание.
 * @param timezone Таймзона для `starts_at` / `ends_at`.
 * @param placeName Название места.
 * @param address Адрес.
 * @param status Статус события.
 * @param ownerName Имя host
 * @param ownerUsername Username host (null если не задан).
 * @param ownerAvatarUrl URL аватарки host (если задана).
 * @param participantCount Число участников, записавшихся.
 * @param alreadyMember `true`, если у вызывающего уже есть членство в событии.
 * @param goingCount Число подтвердивших участие.
 * @param lat Широта.
 * @param lon Долгота.
 * @param finished `true`, если событие уже прошло.
 * @param privacy Видимость события.
 * @param myRsvp Текущий RSVP того, кто спрашивает (если авторизован).
 * @param guestName Имя гостя.
 * @param pending `true`, если заявка уже отправлена, но не одобрена.
 * @param claimed `true`, если вызывающий уже принял слот.
 */
@Serializable
data class InvitePreview(
    @SerialName(value = "category") val category: Category,
    @SerialName(value = "cover") val cover: EventCover,
    @SerialName(value = "event_id") val eventId: String,
    @SerialName(value = "title") val title: String,
    @SerialName(value = "description") val description: String,
    @SerialName(value = "starts_at") val startsAt: kotlin.time.Instant?,
    @SerialName(value = "ends_at") val endsAt: kotlin.time.Instant?,
    @SerialName(value = "timezone") val timezone: String,
    @SerialName(value = "place_name") val placeName: String,
    @SerialName(value = "address") val address: String,
    @SerialName(value = "status") val status: Status,
    @SerialName(value = "owner_name") val ownerName: String,
    @SerialName(value = "owner_username") val ownerUsername: String?,
    @SerialName(value = "owner_avatar_url") val ownerAvatarUrl: String?,
    @SerialName(value = "participant_count") val participantCount: Int,
    @SerialName(value = "already_member") val alreadyMember: Boolean,
    @SerialName(value = "going_count") val goingCount: Int,
    @SerialName(value = "going") val going: List<InvitePreviewGoingInner>,
    @SerialName(value = "lat") val lat: Double? = null,
    @SerialName(value = "lon") val lon: Double? = null,
    @SerialName(value = "finished") val finished: Boolean? = null,
    @SerialName(value = "approve_web_guests") val approveWebGuests: Boolean? = null,
    @SerialName(value = "privacy") val privacy: Privacy? = null,
    @SerialName(value = "my_rsvp") val myRsvp: MyRsvp? = null,
    @SerialName(value = "guest_name") val guestName: String? = null,
    @SerialName(value = "pending") val pending: Boolean? = null,
    @SerialName(value = "claimed") val claimed: Boolean? = null,
) {

    /**
     * Категория события.
     *
     * Values: bbq,football,rooftop,beach,party,picnic,other,unknown_default_open_api
     */
    @Serializable(with = CategorySerializer::class)
    enum class Category(val value: String) {
        @SerialName(value = "bbq") bbq("bbq"),
        @SerialName(value = "football") football("football"),
        @SerialName(value = "rooftop") rooftop("rooftop"),
        @SerialName(value = "beach") beach("beach"),
        @SerialName(value = "party") party("party"),
        @SerialName(value = "picnic") picnic("picnic"),
        @SerialName(value = "other") other("other"),
        /**
         * Fallback target for unrecognised input. It has no counterpart in the server's listed
         * values.
         */
        @SerialName(value = "unknown_default_open_api") unknown_default_open_api("unknown_default_open_api");
        /**
         * Returns the wire value, not the entry name, so string interpolation yields what is sent
         * over the network.
         */
        override fun toString(): String = value
    }

    internal object CategorySerializer : KSerializer<Category> {
        /**
         * Reusing the String descriptor makes the enum appear as a plain string in the schema,
         * matching how deserialize and serialize read and write it.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): Category {
            val string = decoder.decodeSerializableValue(String.serializer())
            // Matching is exact and case-sensitive against each entry's value. Any string not
            // listed, such as a category the server adds later, decodes to
            // unknown_default_open_api instead of failing the whole InvitePreview.
            return Category.entries.find { it.value == string } ?: Category.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: Category) {
            // Writes the entry's value field, so unknown_default_open_api is sent as that literal
            // string. An unrecognised incoming value is therefore not preserved on re-encoding.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

    /**
     * Статус события.
     *
     * Values: active,cancelled,unknown_default_open_api
     */
    @Serializable(with = StatusSerializer::class)
    enum class Status(val value: String) {
        @SerialName(value = "active") active("active"),
        @SerialName(value = "cancelled") cancelled("cancelled"),
        @SerialName(value = "unknown_default_open_api") unknown_default_open_api("unknown_default_open_api");
        override fun toString(): String = value
    }

    internal object StatusSerializer : KSerializer<Status> {
        override val descriptor: SerialDescriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): Status {
            val string = decoder.decodeSerializableValue(String.serializer())
            // As with Category, unknown status strings fall back to unknown_default_open_api. A
            // check for cancelled alone is therefore not the same as a check for active.
            return Status.entries.find { it.value == string } ?: Status.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: Status) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

    /**
     * Видимость события.
     *
     * Values: invite_only,open,unknown_default_open_api
     */
    @Serializable(with = PrivacySerializer::class)
    enum class Privacy(val value: String) {
        @SerialName(value = "invite_only") invite_only("invite_only"),
        /**
         * The backticks are needed because open is a Kotlin modifier keyword. The wire value is
         * still the plain string "open".
         */
        @SerialName(value = "open") `open`("open"),
        @SerialName(value = "unknown_default_open_api") unknown_default_open_api("unknown_default_open_api");
        override fun toString(): String = value
    }

    internal object PrivacySerializer : KSerializer<Privacy> {
        override val descriptor: SerialDescriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): Privacy {
            val string = decoder.decodeSerializableValue(String.serializer())
            // Unknown privacy strings fall back to unknown_default_open_api. The property itself
            // stays null when privacy is absent from the payload, so absence and an unknown value
            // differ.
            return Privacy.entries.find { it.value == string } ?: Privacy.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: Privacy) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

    /**
     * Текущий RSVP того, кто спрашивает (если авторизован).
     *
     * Values: pending,going,maybe,not_going,unknown_default_open_api
     */
    @Serializable(with = MyRsvpSerializer::class)
    enum class MyRsvp(val value: String) {
        @SerialName(value = "pending") pending("pending"),
        @SerialName(value = "going") going("going"),
        @SerialName(value = "maybe") maybe("maybe"),
        @SerialName(value = "not_going") not_going("not_going"),
        @SerialName(value = "unknown_default_open_api") unknown_default_open_api("unknown_default_open_api");
        override fun toString(): String = value
    }

    // Same pattern as CategorySerializer. Only the value field drives both directions.
    internal object MyRsvpSerializer : KSerializer<MyRsvp> {
        override val descriptor: SerialDescriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): MyRsvp {
            val string = decoder.decodeSerializableValue(String.serializer())
            // Unknown RSVP strings fall back to unknown_default_open_api. A missing my_rsvp leaves
            // the property null instead, so null and the fallback mean different things.
            return MyRsvp.entries.find { it.value == string } ?: MyRsvp.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: MyRsvp) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}
