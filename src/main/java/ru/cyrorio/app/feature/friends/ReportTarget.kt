/*
 * Kinds of content a report can be filed against, one per request target type.
 */
package ru.cyrorio.app.feature.friends

enum class ReportTarget { Event, User, Attachment, Message }
