package ru.cyrorio.app.feature.home

import ru.cyrorio.app.core.designsystem.CyrorioIcon

/** The floating action of a home tab (android): [icon], [label] and what a tap does. */
class HomeFab(val icon: CyrorioIcon, val label: String, val onClick: () -> Unit)
