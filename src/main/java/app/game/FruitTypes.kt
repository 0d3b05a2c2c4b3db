/*
 * What can sit in a fruit-slice slot: a fruit, which scores when tapped, or a bomb, which costs a
 * heart; and the fruits a fruit item can be, each with the colour it is drawn in.
 */
package app.game

import androidx.compose.ui.graphics.Color

/** FRUIT is sliced for points, BOMB takes a heart; ProcessMoveAction tells them apart by ordinal. */
enum class FruitKind { FRUIT, BOMB }

/** The fruit varieties; a new fruit picks one of the entries at random. */
enum class FruitSpec(val color: Color) {
    APPLE(Color(0xFFFF4D4D)),
    ORANGE(Color(0xFFFF8F00)),
    LEMON(Color(0xFFFFE14D)),
    LIME(Color(0xFF2ED573)),
    GRAPE(Color(0xFF9B5CFF)),
    BLUEBERRY(Color(0xFF2E7DFF)),
}
