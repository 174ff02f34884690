// Backend stand-in: the plumbing every route shares (errors as the client reads them, the bearer
// check, paging, JSON bodies, one lock over the in-memory store).
package ru.cyrorio.backend

import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.receive
import io.ktor.server.request.receiveText
import io.ktor.server.response.respond
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import ru.cyrorio.api.model.Error
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.api.model.ErrorError
import kotlin.time.Clock
import kotlin.time.Instant

/** An error answer: [status] with `{"error":{code,message,...}}`. */
class ApiFail(
    val status: HttpStatusCode,
    val code: ErrorCode,
    override val message: String,
    val attemptsLeft: Int? = null,
    val retryAfter: Int? = null,
    val field: String? = null,
    val bannedUntil: Instant? = null,
) : RuntimeException(message) {
    fun body() = Error(ErrorError(code, message, field, retryAfter, attemptsLeft, bannedUntil))
}

fun fail(status: HttpStatusCode, code: ErrorCode, message: String = sentence(code)): Nothing =
    throw ApiFail(status, code, message)

fun notFound(code: ErrorCode): Nothing = fail(HttpStatusCode.NotFound, code)
fun forbidden(code: ErrorCode): Nothing = fail(HttpStatusCode.Forbidden, code)
fun conflict(code: ErrorCode): Nothing = fail(HttpStatusCode.Conflict, code)
/** A 400 [code] about [field] (if one), with a [message] the app shows as it is. */
fun invalid(code: ErrorCode, field: String? = null, message: String = sentence(code)): Nothing =
    throw ApiFail(HttpStatusCode.BadRequest, code, message, field = field)

/** What an error [code] says to the user, in Russian like the app; a field's own check passes its own. */
fun sentence(code: ErrorCode): String = when (code) {
    ErrorCode.invalid_body, ErrorCode.bad_request -> "Не удалось прочитать запрос."
    ErrorCode.bad_value -> "Недопустимое значение."
    ErrorCode.invalid_phone -> "Введите номер телефона полностью."
    ErrorCode.code_invalid -> "Неверный код."
    ErrorCode.consent_version_unknown -> "Эта версия соглашения неизвестна, обновите приложение."
    ErrorCode.username_format -> "Имя пользователя: от 3 до 32 латинских букв, цифр и _, первая — буква."
    ErrorCode.username_reserved -> "Это имя пользователя занято сервисом."
    ErrorCode.username_taken -> "Это имя пользователя уже занято."
    ErrorCode.avatar_type_not_allowed -> "Этот формат не подходит для фото профиля."
    ErrorCode.invalid_avatar_size -> "Фото пустое или слишком большое."
    ErrorCode.cover_type_not_allowed -> "Этот формат не подходит для обложки."
    ErrorCode.invalid_cover_size -> "Обложка пустая или слишком большая."
    ErrorCode.invalid_mime_type -> "Не указан тип файла."
    ErrorCode.invalid_avatar_key, ErrorCode.invalid_cover_key, ErrorCode.support_screenshot_key -> "Файл не загрузился, попробуйте ещё раз."
    ErrorCode.support_screenshot_type -> "Скриншот должен быть картинкой."
    ErrorCode.support_screenshot_size -> "Скриншот пустой или слишком большой."
    ErrorCode.message_empty -> "Сообщение пустое."
    ErrorCode.message_too_long -> "Сообщение слишком длинное."
    ErrorCode.sticker_alone -> "Стикер отправляется без текста и вложений."
    ErrorCode.too_many_attachments -> "Слишком много вложений в одном сообщении."
    ErrorCode.reply_not_found -> "Сообщение, на которое вы отвечаете, не найдено."
    ErrorCode.message_attachment_not_found -> "Вложение не найдено."
    ErrorCode.edit_window_closed -> "Это сообщение уже нельзя изменить."
    ErrorCode.invalid_emoji -> "Такой реакции нет."
    ErrorCode.too_many_reactions -> "Больше реакций на это сообщение поставить нельзя."
    ErrorCode.too_many_distinct_reactions -> "У сообщения уже слишком много разных реакций."
    ErrorCode.invalid_attachment_kind -> "Такое вложение не поддерживается."
    ErrorCode.file_required -> "Выберите файл."
    ErrorCode.duration_required -> "Не указана длительность записи."
    ErrorCode.invalid_preview_size -> "Не указан размер превью."
    ErrorCode.invalid_album_attachment -> "Это вложение нельзя добавить в альбом."
    ErrorCode.invalid_location -> "Неверные координаты места."
    ErrorCode.invalid_time -> "Неверное время."
    ErrorCode.invalid_calendar_range -> "Неверный период календаря."
    ErrorCode.invalid_filter, ErrorCode.invalid_rsvp_filter, ErrorCode.invalid_direction -> "Неизвестный фильтр."
    ErrorCode.invalid_sort -> "Неизвестный порядок сортировки."
    ErrorCode.invalid_cursor, ErrorCode.invalid_limit -> "Неверная страница списка."
    ErrorCode.invalid_status -> "Неизвестный ответ."
    ErrorCode.invalid_theme -> "Неизвестная тема карты."
    ErrorCode.invalid_token -> "Нет гостевого ключа."
    ErrorCode.single_choice -> "В этом опросе можно выбрать только один вариант."
    ErrorCode.assignee_not_participant -> "Назначить можно только участника встречи."
    ErrorCode.expires_in_past -> "Срок действия ссылки уже прошёл."
    ErrorCode.series_needs_date -> "Чтобы повторять встречу, назначьте ей дату."
    ErrorCode.place_details_too_long -> "Подробности о месте слишком длинные."
    ErrorCode.search_required -> "Введите, что искать."
    ErrorCode.search_too_short -> "Введите хотя бы два символа."
    ErrorCode.search_too_long -> "Слишком длинный запрос."
    ErrorCode.self_request -> "Нельзя добавить в друзья самого себя."
    ErrorCode.self_block -> "Нельзя заблокировать самого себя."
    ErrorCode.self_report -> "Нельзя пожаловаться на самого себя."
    ErrorCode.invalid_target_type -> "Неизвестно, на что жалоба."
    ErrorCode.invalid_reason -> "Выберите причину жалобы."
    ErrorCode.unauthorized, ErrorCode.token_expired -> "Сессия истекла, войдите снова."
    ErrorCode.rate_limited -> "Слишком часто, подождите немного."
    ErrorCode.code_expired -> "Код устарел, запросите новый."
    ErrorCode.too_many_attempts -> "Слишком много попыток, запросите новый код."
    ErrorCode.route_not_found -> "Сервер не знает такого запроса."
    ErrorCode.`internal` -> "Что-то пошло не так на сервере, попробуйте позже."
    ErrorCode.file_too_large -> "Файл слишком большой."
    ErrorCode.invite_exhausted -> "Ссылка-приглашение больше не действует."
    ErrorCode.remind_too_soon -> "Напоминание уже отправлено недавно, попробуйте позже."
    ErrorCode.support_rate_limited -> "Слишком много обращений подряд, попробуйте позже."
    ErrorCode.already_friends -> "Вы уже друзья."
    ErrorCode.already_in_series -> "Эта встреча уже повторяется."
    ErrorCode.already_member -> "Уже участник этой встречи."
    ErrorCode.already_owner -> "Вы уже организатор этой встречи."
    ErrorCode.already_reported -> "Вы уже пожаловались на это."
    ErrorCode.cant_remove_owner -> "Организатора нельзя убрать из встречи."
    ErrorCode.checklist_full -> "В списке дел уже слишком много пунктов."
    ErrorCode.event_cancelled -> "Встреча отменена."
    ErrorCode.guest_claimed -> "Этот ответ гостя уже привязан к другому аккаунту."
    ErrorCode.join_request_exists -> "Вы уже попросились на эту встречу."
    ErrorCode.nobody_to_remind -> "Напоминать некому: все уже ответили."
    ErrorCode.not_going -> "Сначала ответьте, что идёте."
    ErrorCode.owner_cant_leave -> "Организатор не может уйти со встречи, сначала передайте её другому."
    ErrorCode.payment_already_marked -> "Этот перевод уже отмечен."
    ErrorCode.payment_confirmed -> "Получатель уже подтвердил этот перевод."
    ErrorCode.poll_already_open -> "Такой опрос уже идёт."
    ErrorCode.poll_closed -> "Опрос уже закрыт."
    ErrorCode.poll_option_exists -> "Такой вариант уже есть."
    ErrorCode.poll_options_full -> "В опросе уже слишком много вариантов."
    ErrorCode.polls_full -> "У встречи уже слишком много опросов."
    ErrorCode.request_declined_recently -> "Заявку недавно отклонили, попробуйте позже."
    ErrorCode.request_exists -> "Заявка в друзья уже отправлена."
    ErrorCode.series_stopped -> "Повторы этой встречи уже остановлены."
    ErrorCode.support_closed -> "Обращение закрыто."
    ErrorCode.support_screenshot_limit -> "К обращению уже приложено слишком много скриншотов."
    ErrorCode.way_closed -> "Встреча уже прошла."
    ErrorCode.not_member -> "Вы не участник этой встречи."
    ErrorCode.not_owner -> "Это может только организатор."
    ErrorCode.not_author -> "Это может только автор."
    ErrorCode.not_poll_author -> "Это может только автор опроса или организатор."
    ErrorCode.checklist_not_author -> "Это может только автор пункта или организатор."
    ErrorCode.not_album_author -> "Убрать фото может только его автор или организатор."
    ErrorCode.not_place_author -> "Удалить место может только тот, кто его добавил."
    ErrorCode.not_a_friend -> "Позвать можно только друга."
    ErrorCode.not_friends -> "Вы не друзья."
    ErrorCode.suggestions_disabled -> "В этом опросе нельзя предлагать свои варианты."
    ErrorCode.user_blocked -> "Пользователь заблокирован."
    ErrorCode.not_a_participant -> "Этот человек не участник встречи."
    ErrorCode.address_not_found -> "Адрес не найден."
    ErrorCode.forecast_unavailable -> "Прогноза на это время пока нет."
    ErrorCode.draft_not_found -> "Черновик встречи не найден или ссылка устарела."
    ErrorCode.guest_session_expired -> "Ответ гостя не найден или устарел."
    ErrorCode.requisites_not_found -> "Реквизиты не заполнены."
    ErrorCode.event_not_found -> "Встреча не найдена."
    ErrorCode.invite_not_found -> "Приглашение не найдено."
    ErrorCode.user_not_found -> "Пользователь не найден."
    ErrorCode.place_not_found -> "Место не найдено."
    ErrorCode.message_not_found -> "Сообщение не найдено."
    ErrorCode.attachment_not_found -> "Вложение не найдено."
    ErrorCode.album_item_not_found -> "Фото в альбоме не найдено."
    ErrorCode.checklist_item_not_found -> "Пункт списка не найден."
    ErrorCode.poll_not_found -> "Опрос не найден."
    ErrorCode.poll_option_not_found -> "Вариант ответа не найден."
    ErrorCode.expense_not_found -> "Расход не найден."
    ErrorCode.payment_not_found -> "Перевод не найден."
    ErrorCode.join_request_not_found, ErrorCode.request_not_found -> "Заявка не найдена."
    ErrorCode.series_not_found -> "Повторы встречи не найдены."
    ErrorCode.support_not_found -> "Обращение не найдено."
    ErrorCode.target_not_found -> "Не найдено то, на что жалоба."
    ErrorCode.device_not_found -> "Устройство не найдено."
    ErrorCode.wishlist_item_not_found -> "Пункт списка желаний не найден."
    else -> "Проверьте введённые данные."
}

fun now(): Instant = Clock.System.now()

private val lock = Any()

/** Runs [block] under the store's one lock; nothing inside may suspend. */
fun <T> tx(block: () -> T): T = synchronized(lock, block)

/** The signed-in user behind the bearer token; 401 `token_expired` once the access token is old. */
fun ApplicationCall.me(): User = bearer(request.headers[HttpHeaders.Authorization])

fun bearer(header: String?): User {
    val token = header?.removePrefix("Bearer ")?.trim()
        ?: fail(HttpStatusCode.Unauthorized, ErrorCode.unauthorized)
    val session = Store.sessions.values.firstOrNull { it.access == token || token in it.older }
        ?: fail(HttpStatusCode.Unauthorized, ErrorCode.unauthorized)
    val expires = if (session.access == token) session.accessExpires else session.older.getValue(token)
    if (expires <= now()) fail(HttpStatusCode.Unauthorized, ErrorCode.token_expired)
    return (Store.users[session.userId]?.takeIf { it.deletedAt == null }
        ?: fail(HttpStatusCode.Unauthorized, ErrorCode.unauthorized)).notBanned()
}

/** Answers [T], or 204 when the block gives Unit. The block runs under the store lock. */
suspend inline fun <reified T : Any> ApplicationCall.reply(crossinline block: () -> T) {
    val value = tx { block() }
    if (value is Unit) respond(HttpStatusCode.NoContent) else respond(value)
}

/** Reads the body as [T], or null when the request has none. */
suspend inline fun <reified T : Any> ApplicationCall.body(): T = receive<T>()

/** Reads the body as a JSON object (empty when there is no body). */
suspend fun ApplicationCall.json(): JsonObject {
    val text = receiveText()
    if (text.isBlank()) return JsonObject(emptyMap())
    return wire.parseToJsonElement(text) as? JsonObject ?: invalid(ErrorCode.invalid_body)
}

fun ApplicationCall.path(name: String): String = parameters[name]!!
fun ApplicationCall.query(name: String): String? = request.queryParameters[name]

/** One page of [items] by `cursor` (an offset) and `limit`; the second value is the next cursor. */
fun <T> ApplicationCall.page(items: List<T>, defaultLimit: Int = 50): Pair<List<T>, String?> {
    val from = query("cursor")?.let { it.toIntOrNull() ?: invalid(ErrorCode.invalid_cursor) } ?: 0
    val limit = query("limit")?.let { it.toIntOrNull()?.takeIf { n -> n in 1..500 } ?: invalid(ErrorCode.invalid_limit) }
        ?: defaultLimit
    val slice = items.drop(from).take(limit)
    val next = if (from + limit < items.size) (from + limit).toString() else null
    return slice to next
}

private val counter = java.util.concurrent.atomic.AtomicLong()

/** A new id, sortable as a string within one [prefix]. */
fun newId(prefix: String): String = "$prefix${counter.incrementAndGet().toString().padStart(10, '0')}"

fun randomToken(): String = java.util.UUID.randomUUID().toString().replace("-", "")

// Reading a JSON patch: a key that is there (even as null) is applied, a missing key is left alone.
fun JsonObject.has(key: String) = containsKey(key)
fun JsonObject.str(key: String): String? = (get(key) as? JsonPrimitive)?.takeUnless { it is JsonNull }?.contentOrNull
fun JsonObject.dbl(key: String): Double? = (get(key) as? JsonPrimitive)?.doubleOrNull
fun JsonObject.int(key: String): Int? = (get(key) as? JsonPrimitive)?.intOrNull
fun JsonObject.bool(key: String): Boolean? = (get(key) as? JsonPrimitive)?.booleanOrNull
fun JsonObject.instant(key: String): Instant? = str(key)?.let {
    runCatching { Instant.parse(it) }.getOrElse { invalid(ErrorCode.invalid_time, key) }
}
fun JsonObject.element(key: String): JsonElement? = get(key)?.takeUnless { it is JsonNull }
