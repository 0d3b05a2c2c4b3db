/*
 * Holds one donut slice: its label, count and draw color.
 */
package app.ads2

import androidx.compose.ui.graphics.Color

data class DonutSegment(val label: String, val count: Int, val color: Color)
