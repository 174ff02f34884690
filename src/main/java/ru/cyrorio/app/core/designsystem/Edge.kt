package ru.cyrorio.app.core.designsystem

/** Where a freed span lives, as a share of free space or an offset from an edge. */
class Edge private constructor(
    val offset: Float?,
    val fromEnd: Boolean,
    val share: Float,
) {
    /** Resolves to a start coordinate within a free span of [free] px for a cover of [coverHeight] px. */
    fun at(
        free: Float,
        coverHeight: Float,
    ): Float =
        when {
            // Share mode ignores coverHeight: free 200 at share 0.5 gives 100.
            offset == null -> free * share
            // Offsets scale by cover height and are not clamped: free 200, offset 0.5, cover 40
            // gives 180.
            fromEnd -> free - offset * coverHeight
            else -> offset * coverHeight
        }

    /**
     * The constructor is private, so offset is null exactly when share applies.
     */
    companion object {
        /** Flush against the start edge inset by [offset] cover-heights. */
        fun start(offset: Float): Edge = Edge(offset, fromEnd = false, share = 0f)

        /** Flush against the end edge, inset by [offset] cover-heights. */
        fun end(offset: Float): Edge = Edge(offset, fromEnd = true, share = 0f)

        /** Centred when [value] is 0.5, or any off-centre share 0..1. */
        fun share(value: Float = 0.5f): Edge = Edge(null, fromEnd = false, share = value)
    }
}
