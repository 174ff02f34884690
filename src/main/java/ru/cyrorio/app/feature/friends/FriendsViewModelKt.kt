@file:JvmName("FriendsViewModelKt")

package ru.cyrorio.app.feature.friends

import ru.cyrorio.app.core.network.ApiError

/** [ApiError] → [LoadProblem]: нет соединения отдельно, прочее — общий сбой. */
fun ApiError.problem(): LoadProblem = if (this == ApiError.Network) LoadProblem.Offline else LoadProblem.Failed
