/*
 * The app's lettering: heavy game type with a soft dark drop shadow, so white, gold and coloured
 * text stays readable over gradients and glossy buttons. Every builder takes the size in sp and a
 * colour. Text fields are light (a white pill with near-black text), so they stand out on the
 * dark screens.
 */
package app.ui.theme

import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object AppTypography {

    // Bold lettering with a drop shadow 3 px down, the base of the styles below
    val base = TextStyle(
        fontWeight = FontWeight.ExtraBold,
        letterSpacing = 1.sp,
        shadow = Shadow(Color.Black.copy(alpha = 0.45f), Offset(0f, 3f), 6f)
    )

    fun textStyle(sizeSp: Int, color: Color): TextStyle = base.copy(color = color, fontSize = sizeSp.sp)

    fun styled(sizeSp: Int, color: Color): TextStyle = textStyle(sizeSp, color)

    // Small labels and counters: bold, no shadow
    fun labelStyle(sizeSp: Int, color: Color): TextStyle =
        TextStyle(color = color, fontSize = sizeSp.sp, fontWeight = FontWeight.Bold)

    fun boldStyle(sizeSp: Int, color: Color): TextStyle = labelStyle(sizeSp, color)

    // Typed text of the light input fields
    val inputTextStyle = TextStyle(color = Color(0xFF111111), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)

    @Composable
    fun textFieldColors(): TextFieldColors = TextFieldDefaults.colors(
        focusedTextColor = Color(0xFF111111),
        unfocusedTextColor = Color(0xFF111111),
        focusedContainerColor = Color.White,
        unfocusedContainerColor = Color.White,
        disabledContainerColor = Color.White.copy(alpha = 0.6f),
        cursorColor = AppColors.Primary,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
        focusedPlaceholderColor = Color(0xFF6E6880),
        unfocusedPlaceholderColor = Color(0xFF6E6880)
    )
}

// Screen titles: the heaviest weight, spaced out
fun titleTextStyle(sizeSp: Int, color: Color): TextStyle =
    AppTypography.textStyle(sizeSp, color).copy(fontWeight = FontWeight.Black, letterSpacing = 2.sp)

fun buttonTextStyle(sizeSp: Int, color: Color): TextStyle =
    AppTypography.textStyle(sizeSp, color).copy(shadow = Shadow(Color.Black.copy(alpha = 0.3f), Offset(0f, 2f), 3f))

// Big reward numbers: the text glows in its own colour
fun glowTextStyle(sizeSp: Int, color: Color): TextStyle =
    AppTypography.textStyle(sizeSp, color).copy(
        fontWeight = FontWeight.Black,
        shadow = Shadow(color.copy(alpha = 0.7f), Offset.Zero, 18f)
    )
