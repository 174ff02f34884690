// Stand-in for the RuStore push message (the RuStore push SDK is not served by the Maven registry):
// the data payload only, which is all the app reads.
package ru.rustore.sdk.pushclient.messaging.model

class RemoteMessage(val data: Map<String, String> = emptyMap())
