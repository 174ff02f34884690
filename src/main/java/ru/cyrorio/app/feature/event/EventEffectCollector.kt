/*
 * Turns one-shot event screen effects into actions: Left navigates back, and Share puts the link
 * into the state that opens the share sheet.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Обработчик одноразовых эффектов экрана события.
 */
internal fun EventEffectCollector(
    navigation: EventNavigation,
    // Ссылка для шторки «Поделиться».
    story: MutableState<StoryLink?>,
): FlowCollector<EventEffect> = FlowCollector { effect ->
    when (effect) {
        EventEffect.Left -> navigation.onBack()
        is EventEffect.Share -> story.value = StoryLink(effect.link)
    }
}
