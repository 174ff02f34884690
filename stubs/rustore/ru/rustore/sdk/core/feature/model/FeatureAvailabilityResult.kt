// Stand-in for the RuStore SDK's availability result (the RuStore push SDK is not served by the
// Maven registry). Only the members the app reads.
package ru.rustore.sdk.core.feature.model

sealed interface FeatureAvailabilityResult {
    data object Available : FeatureAvailabilityResult
    data class Unavailable(val cause: Throwable) : FeatureAvailabilityResult
}
