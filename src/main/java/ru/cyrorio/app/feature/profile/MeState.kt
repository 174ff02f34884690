package ru.cyrorio.app.feature.profile

import ru.cyrorio.app.core.network.MyProfile
import ru.cyrorio.app.feature.friends.LoadProblem

/** My hub: my profile plus its counts. */
data class MeState(
    val profile: MyProfile? = null,
    val counts: MeCounts = MeCounts(),
    val problem: LoadProblem? = null,
)
