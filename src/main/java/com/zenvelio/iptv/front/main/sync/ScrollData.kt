/*
 * Holds two list positions and a visibility percentage for each of their views.
 */
package com.zenvelio.iptv.front.main.sync

data class ScrollData(
    val firstPosition: Int,
    val secondPosition: Int,
    val firstViewVisibilityPercentage: Float,
    val secondViewVisibilityPercentage: Float,
)
