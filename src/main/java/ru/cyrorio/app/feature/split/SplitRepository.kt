/*
 * Turns the server's split and requisites endpoints into app models. Each public method sends one
 * request through ApiClient.execute, decodes the body into the generated API model and converts it
 * with the private toModel extensions. Failures from execute pass through unchanged, and a
 * successful response whose body cannot be decoded becomes Failure(unexpected(response)). Every
 * split-changing call decodes a full Split from its response, so callers get the updated split
 * from each action. Bank values move between app and API by matching enum names against lowercased
 * API values.
 */
package ru.cyrorio.app.feature.split

import ru.cyrorio.app.feature.events.Person
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException
import ru.cyrorio.api.model.AddExpenseRequest
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.api.model.MarkPaymentSentRequest
import ru.cyrorio.api.model.SetRequisitesRequest
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.IdempotencyKey
import ru.cyrorio.app.core.network.idempotencyKey
import ru.cyrorio.app.core.network.unexpected

/**
 * Copies totals and counts as they are and maps each nested list element by element.
 */
private fun ru.cyrorio.api.model.Split.toModel(): Split = Split(
    total = total,
    share = share,
    sharers = sharers,
    people = people.map {
        // The display name falls back in steps: a null or blank name uses the username, and a null
        // username gives an empty string. For example, name "  " with username "u1" gives "u1".
        SplitPerson(
            id = it.userId,
            person = Person((if (!it.name.isNullOrBlank()) it.name else (it.username ?: "")), it.avatarUrl, it.isDeleted),
            going = it.going,
            excluded = it.excluded,
            guest = it.guest,
            paid = it.paid,
        )
    },
    expenses = expenses.map { Expense(it.id, it.paidBy, it.amount, it.title, it.checklistTitle, it.createdAt) },
    transfers = transfers.map { it.toModel() },
    myRequisites = myRequisites?.toModel(),
    guests = guests,
)

private fun ru.cyrorio.api.model.Transfer.toModel(): Transfer = Transfer(
    from = fromUserId,
    to = toUserId,
    amount = amount,
    status = when (status) {
        ru.cyrorio.api.model.Transfer.Status.pending -> TransferStatus.Pending
        ru.cyrorio.api.model.Transfer.Status.sent -> TransferStatus.Sent
        ru.cyrorio.api.model.Transfer.Status.received -> TransferStatus.Received
        // The generated enum's unknown_default_open_api entry maps to TransferStatus.Unknown, so
        // every API status has an app value.
        ru.cyrorio.api.model.Transfer.Status.unknown_default_open_api -> TransferStatus.Unknown
    },
    paymentId = paymentId,
    markedAt = markedAt,
    requisites = requisites?.toModel(),
)

/**
 * The bank is matched by lowercased app enum name against the API string value. Any value with no
 * match becomes Bank.Other.
 */
private fun ru.cyrorio.api.model.Requisites.toModel(): Requisites = Requisites(
    phone = phone,
    bank = Bank.entries.firstOrNull { it.name.lowercase() == bank.getValue() } ?: Bank.Other,
    name = name,
)

/**
 * first throws NoSuchElementException when no API entry equals the lowercased name, so every app
 * Bank entry needs a matching API value.
 */
internal fun Bank.toApi(): ru.cyrorio.api.model.Bank =
    ru.cyrorio.api.model.Bank.entries.first { it.getValue() == name.lowercase() }

/**
 * Сплит событий и реквизиты пользователя. Тело успешного ответа, которое не
 * удалось декодировать, превращается в Failure(unexpected).
 */
class SplitRepository(private val api: ApiClient) {

    /**
     * GET with no body, decoded like every other split call.
     */
    suspend fun split(eventId: String): ApiResult<Split> =
        splitCall(HttpMethod.Get, "/v1/events/$eventId/split")

    suspend fun addExpense(eventId: String, draft: ExpenseDraft, key: IdempotencyKey): ApiResult<Split> {
        // This is the only split-changing call that needs a body, so it does not go through
        // splitCall.
        val response = api.execute(true) {
            method = HttpMethod.Post
            // Attaches the key the caller supplies, so the caller decides whether a repeated call
            // reuses it.
            idempotencyKey(key)
            url("/v1/events/$eventId/split/expenses")
            // Only the title is trimmed. The amount and checklistItemId are sent as given.
            setBody(AddExpenseRequest(draft.amount, draft.title.trim(), checklistItemId = draft.checklistItemId))
        }
        // A transport or server Failure keeps its original error. Only a Success goes on to
        // decoding.
        val decoded: ApiResult<ru.cyrorio.api.model.Split> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                // body throws ContentConvertException or NoTransformationFoundException for a body
                // that does not fit the model. Both become null here, while any other exception
                // propagates to the caller.
                val body = try {
                    response.value.body<ru.cyrorio.api.model.Split>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                // A null body turns an HTTP success into Failure(unexpected(...)) built from the
                // same response.
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response.value))
            }
        }
        // Conversion to the app model runs only after decoding succeeded, so toModel never sees a
        // missing body.
        return when (decoded) {
            is ApiResult.Success -> ApiResult.Success(decoded.value.toModel())
            is ApiResult.Failure -> decoded
        }
    }

    suspend fun deleteExpense(eventId: String, expenseId: String): ApiResult<Split> =
        splitCall(HttpMethod.Delete, "/v1/events/$eventId/split/expenses/$expenseId")

    /**
     * The same path is used both ways: PUT marks the user as excluded and DELETE takes the
     * exclusion back.
     */
    suspend fun setExcluded(eventId: String, userId: String, excluded: Boolean): ApiResult<Split> =
        splitCall(
            if (excluded) HttpMethod.Put else HttpMethod.Delete,
            "/v1/events/$eventId/split/excluded/$userId",
        )

    suspend fun markSent(eventId: String, to: String, amount: Int): ApiResult<Split> {
        // Decoding follows the same steps as addExpense, with a body of recipient and amount.
        val response = api.execute(true) {
            method = HttpMethod.Post
            url("/v1/events/$eventId/split/payments")
            setBody(MarkPaymentSentRequest(to, amount))
        }
        val decoded: ApiResult<ru.cyrorio.api.model.Split> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val body = try {
                    response.value.body<ru.cyrorio.api.model.Split>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response.value))
            }
        }
        return when (decoded) {
            is ApiResult.Success -> ApiResult.Success(decoded.value.toModel())
            is ApiResult.Failure -> decoded
        }
    }

    /**
     * The payment is identified by the server's paymentId, not by the sender and recipient.
     */
    suspend fun markReceived(eventId: String, paymentId: String): ApiResult<Split> =
        splitCall(HttpMethod.Post, "/v1/events/$eventId/split/payments/$paymentId/received")

    suspend fun deletePayment(eventId: String, paymentId: String): ApiResult<Split> =
        splitCall(HttpMethod.Delete, "/v1/events/$eventId/split/payments/$paymentId")

    /**
     * Свои реквизиты. Ошибка сервера `requisites_not_found` = ещё не заполнены —
     * это `Success(null)`, а не ошибка.
     */
    suspend fun requisites(): ApiResult<Requisites?> {
        // Decoding follows the same steps as addExpense, but against the Requisites model.
        val response = api.execute(true) { method = HttpMethod.Get; url("/v1/users/me/requisites") }
        val decoded: ApiResult<ru.cyrorio.api.model.Requisites> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val body = try {
                    response.value.body<ru.cyrorio.api.model.Requisites>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response.value))
            }
        }
        val result: ApiResult<Requisites> = when (decoded) {
            is ApiResult.Success -> ApiResult.Success(decoded.value.toModel())
            is ApiResult.Failure -> decoded
        }
        // Only an ApiError.Server with code requisites_not_found becomes Success(null). Other
        // server errors, other error kinds and successes are returned as they are.
        return when (val e = (result as? ApiResult.Failure)?.error) {
            is ApiError.Server ->
                if (e.code == ErrorCode.requisites_not_found) ApiResult.Success(null) else result
            else -> result
        }
    }

    /**
     * Returns the requisites decoded from the response, not the ones passed in, so the caller sees
     * the stored values.
     */
    suspend fun setRequisites(requisites: Requisites): ApiResult<Requisites> {
        val response = api.execute(true) {
            method = HttpMethod.Put
            url("/v1/users/me/requisites")
            // The name is trimmed and the phone is sent as is. bank.toApi() throws if the bank has
            // no API counterpart.
            setBody(SetRequisitesRequest(requisites.phone, requisites.bank.toApi(), requisites.name.trim()))
        }
        val decoded: ApiResult<ru.cyrorio.api.model.Requisites> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val body = try {
                    response.value.body<ru.cyrorio.api.model.Requisites>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response.value))
            }
        }
        return when (decoded) {
            is ApiResult.Success -> ApiResult.Success(decoded.value.toModel())
            is ApiResult.Failure -> decoded
        }
    }

    /**
     * Запрос без тела, в ответ на который сервер присылает актуальный сплит.
     */
    private suspend fun splitCall(method: HttpMethod, path: String): ApiResult<Split> {
        // this.method is required because the parameter named method shadows the builder property,
        // and a bare method would refer to the parameter.
        val response = api.execute(true) { this.method = method; url(path) }
        val decoded: ApiResult<ru.cyrorio.api.model.Split> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val body = try {
                    response.value.body<ru.cyrorio.api.model.Split>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response.value))
            }
        }
        return when (decoded) {
            is ApiResult.Success -> ApiResult.Success(decoded.value.toModel())
            is ApiResult.Failure -> decoded
        }
    }
}
