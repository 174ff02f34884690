package ru.cyrorio.app.feature.eventform

import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException

import ru.cyrorio.api.model.DraftForm
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.unexpected

/** Reads the form a bot handed over. */
class BotDrafts(private val api: ApiClient) {
    /** The form a bot handed over for [code]. */
    suspend fun form(code: String): ApiResult<DraftForm> {
        val result = api.execute(true) {
            method = HttpMethod.Get
            url("/v1/drafts/$code")
        }

        // A failed call is returned unchanged; only a success goes on to body parsing.
        val reply = when (result) {
            is ApiResult.Failure -> return result
            is ApiResult.Success -> result.value
        }

        var form: DraftForm? = null
        // A body that can't be converted, or has no converter for DraftForm, ends as a Failure
        // built from the reply instead of a thrown exception.
        try {
            form = reply.call.body<DraftForm>()
        } catch (_: ContentConvertException) {
            // An unreadable body falls through to the failure below.
        } catch (_: NoTransformationFoundException) {
        }
        return if (form != null) {
            ApiResult.Success(form)
        } else {
            ApiResult.Failure(unexpected(reply))
        }
    }
}
