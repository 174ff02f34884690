/*
 * Collects the app's named text styles in one immutable value and adds an extension that turns on
 * automatic hyphenation for any style. Callers read a style from a CyrorioTypography instance and
 * may pass it through withHyphens, which returns a copy and leaves the style it was called on
 * unchanged.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * Default values are evaluated in parameter order at construction, so a custom display family
 * reaches hero, screenTitle, screenTitleCompact and cover unless those styles are also passed
 * explicitly. The other styles set no font family and take it from the style they are merged with.
 * Cover sets no font size, so its em values scale with whatever size the caller adds: at 40.sp its
 * line height is 36.sp and its letter spacing is -1.6.sp.
 */
public data class CyrorioTypography(
    val display: FontFamily = FontFamily.Default,
    val hero: TextStyle = TextStyle(fontFamily = display, fontSize = 30.sp, fontWeight = FontWeight.Bold, letterSpacing = (-0.03).em, lineHeight = 34.sp),
    val screenTitle: TextStyle = TextStyle(fontFamily = display, fontSize = 28.sp, fontWeight = FontWeight.Bold, letterSpacing = (-0.03).em, lineHeight = 32.sp),
    val screenTitleCompact: TextStyle = TextStyle(fontFamily = display, fontSize = 26.sp, fontWeight = FontWeight.Bold, letterSpacing = (-0.03).em, lineHeight = 30.sp),
    val cover: TextStyle = TextStyle(fontFamily = display, fontWeight = FontWeight.Black, letterSpacing = (-0.04).em, lineHeight = 0.9.em),
    val largeTitle: TextStyle = TextStyle(fontSize = 34.sp, fontWeight = FontWeight.Bold, letterSpacing = (-0.02).em, lineHeight = 41.sp),
    val title1: TextStyle = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.Bold, letterSpacing = (-0.02).em, lineHeight = 34.sp),
    val androidTitle: TextStyle = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Normal, lineHeight = 28.sp),
    val title2: TextStyle = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold, letterSpacing = (-0.01).em, lineHeight = 28.sp),
    val title3: TextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold, lineHeight = 25.sp),
    val headline: TextStyle = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.SemiBold, lineHeight = 22.sp),
    val body: TextStyle = TextStyle(fontSize = 17.sp, lineHeight = 22.sp),
    val callout: TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 21.sp),
    val subhead: TextStyle = TextStyle(fontSize = 15.sp, lineHeight = 20.sp),
    val footnote: TextStyle = TextStyle(fontSize = 13.sp, lineHeight = 18.sp),
    val caption: TextStyle = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold, lineHeight = 16.sp),
)

/** Тот же стиль с автоматическими переносами по слогам. */
fun TextStyle.withHyphens(): TextStyle = copy(hyphens = Hyphens.Auto)
