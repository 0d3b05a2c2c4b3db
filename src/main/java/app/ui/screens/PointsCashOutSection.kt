/*
 * Composable content for a points cash-out block, invoked with a column scope. It emits a label, a
 * points text field, a gap and a result line that shows the rupee
 * amount only when points is above 0. Edits to the field go through a PhoneNumberInputHandler in
 * mode 0, so only digits reach pointsInput and both errorState and resultState are cleared on each
 * edit.
 */
package app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors
import app.ui.theme.AppTypography as AppStyles

class PointsCashOutSection(val points: Int, val rupees: Int, val pointsInput: MutableState<String>, val errorState: MutableState<String?>, val resultState: MutableState<String?>) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        Text("POINTS TO CASH OUT", color = AppColors.LabelText, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        // The handler is created once and remembered, so every edit goes through the same object.
        val phoneNumberInputHandler = remember { PhoneNumberInputHandler(pointsInput, errorState, resultState, 0) }
        // The handler passed here is the field's change callback. Typed text therefore reaches
        // pointsInput only after the digit filter and the length cap.
        OutlinedTextField(
            value = pointsInput.value,
            onValueChange = phoneNumberInputHandler,
            modifier = Modifier.fillMaxWidth(),
            textStyle = AppStyles.inputTextStyle,
            placeholder = { Text("Points") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(24.dp),
            colors = AppStyles.textFieldColors(),
        )
        Spacer(Modifier.height(6.dp))
        // When points is 0 or below, the prompt replaces the amount even if rupees is nonzero.
        // The text color switches on the same test.
        val str = if (points > 0) "You will receive Rs $rupees" else "Enter points to see the rupee amount."
        Text(
            str,
            color = if (points > 0) AppColors.Positive else Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
