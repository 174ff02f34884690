package ru.cyrorio.app.feature.profile

/**
 * Upper bound on bio length, internal so the whole profile package shares it.
 */
internal const val BIO_MAX = 160
