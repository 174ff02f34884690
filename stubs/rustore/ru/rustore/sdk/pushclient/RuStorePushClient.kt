// Stand-in for the RuStore push client (the RuStore push SDK is not served by the Maven registry).
// No RuStore app is installed here, so push through RuStore is reported unavailable and no token
// is given; the app then takes Firebase. Only the members the app calls.
package ru.rustore.sdk.pushclient

import ru.rustore.sdk.core.feature.model.FeatureAvailabilityResult
import ru.rustore.sdk.core.tasks.Task

object RuStorePushClient {

    fun checkPushAvailability(): Task<FeatureAvailabilityResult> =
        Task.success(FeatureAvailabilityResult.Unavailable(IllegalStateException("RuStore is not installed")))

    fun getToken(): Task<String> = Task.failure(IllegalStateException("RuStore is not installed"))
}
