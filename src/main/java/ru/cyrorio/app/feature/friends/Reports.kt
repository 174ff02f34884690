/*
 * Files a user report with the backend and turns the response into an ApiResult. Targets and
 * reasons are mapped onto the request's own enums, and a response whose body cannot be decoded as
 * Unit becomes a Failure built by unexpected.
 */
package ru.cyrorio.app.feature.friends

import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException
import ru.cyrorio.api.model.CreateReportRequest
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.unexpected

/** `POST /v1/reports`. A blank comment is sent as null. */
suspend fun ApiClient.sendReport(
    target: ReportTarget,
    id: String,
    reason: ReportReason,
    comment: String = "",
): ApiResult<Unit> {
    val result = execute(true) {
        method = HttpMethod.Post
        url("/v1/reports")
        // The reason is matched by its lowercase name, so Spam becomes spam, and valueOf throws
        // IllegalArgumentException if no constant matches. A comment of "  x " is sent as "x", and
        // one of only whitespace is sent as null.
        setBody(
            CreateReportRequest(
                targetType = when (target) {
                    // This when is exhaustive, so a new ReportTarget constant will not compile
                    // until it is mapped here.
                    ReportTarget.Event -> CreateReportRequest.TargetType.event
                    ReportTarget.User -> CreateReportRequest.TargetType.user
                    ReportTarget.Attachment -> CreateReportRequest.TargetType.attachment
                    ReportTarget.Message -> CreateReportRequest.TargetType.message
                },
                targetId = id,
                reason = CreateReportRequest.Reason.valueOf(reason.name.lowercase()),
                comment = comment.trim().ifEmpty { null },
            ),
        )
    }
    // A Failure from execute is returned unchanged, and only a Success goes on to decoding.
    return when (result) {
        is ApiResult.Failure -> result
        is ApiResult.Success -> {
            val response = result.value
            // A body that cannot be decoded is reported as an unexpected response.
            val body: Unit? = try {
                response.body<Unit>()
            } catch (e: ContentConvertException) {
                null
            } catch (e: NoTransformationFoundException) {
                null
            }
            // body is null only when a decode exception was caught, because a decoded Unit is
            // never null.
            if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response))
        }
    }
}
