/*
 * Holds one shared value: the JPEG quality for story images.
 */
package ru.cyrorio.app.core.media

const val STORY_JPEG_QUALITY = 92
