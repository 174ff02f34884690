package ru.cyrorio.app.core.designsystem

import androidx.compose.runtime.Composable

/** Тип уведомления. */
enum class Notice { Info, Success, Warning, Error, Neutral }

/** Тон уведомления из текущей палитры темы. */
@Composable
fun Notice.tone(): NoticeTone {
    val n = CyrorioTheme.colors.notice
    // The when is exhaustive, so a new Notice value needs a matching NoticeTone in NoticeColors.
    return when (this) {
        Notice.Info -> n.info
        Notice.Success -> n.success
        Notice.Warning -> n.warning
        Notice.Error -> n.error
        Notice.Neutral -> n.neutral
    }
}

/** Глиф уведомления из набора иконок: success→Ok, info→Info, warning/error→Alert, neutral→Offline. */
val Notice.glyph: CyrorioIcon
    get() = when (this) {
        Notice.Success -> CyrorioIcons.noticeOk
        Notice.Info -> CyrorioIcons.noticeInfo
        // Warning and Error share one glyph, so only their tone tells them apart.
        Notice.Warning, Notice.Error -> CyrorioIcons.noticeAlert
        Notice.Neutral -> CyrorioIcons.noticeOffline
    }
