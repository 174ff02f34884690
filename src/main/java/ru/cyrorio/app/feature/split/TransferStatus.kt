/*
 * Lists the four statuses that a Transfer can carry in its status field.
 */
package ru.cyrorio.app.feature.split

enum class TransferStatus { Pending, Sent, Received, Unknown }
