/*
 * Composable content for a points cash-out block, invoked with a column scope, a composer and a
 * change mask. It emits a label, a points text field, a gap and a result line that shows the rupee
 * amount only when points is above 0. Edits to the field go through a PhoneNumberInputHandler in
 * mode 0, so only digits reach pointsInput and both errorState and resultState are cleared on each
 * edit.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import app.ui.theme.AppColors
import app.ui.theme.AppTypography as AppStyles

class PointsCashOutSection(val points: Int, val rupees: Int, val pointsInput: MutableState<String>, val errorState: MutableState<String?>, val resultState: MutableState<String?>) : (s.w_2, I.r_2, Int) -> Unit {
    override fun invoke(columnScope: s.w_2, composer: I.r_2, changed: Int) {
        // composer.P() is called instead of drawing only when the masked bits equal 16 and
        // composer.A() returns true.
        if ((changed and 0x11) == 16 && composer.A()) {
            composer.P()
        } else {
            F.t0_2.b(
                "POINTS TO CASH OUT",
                null,
                AppColors.LabelText,
                c2.e_2.w(13),
                null,
                H0.k_2.e,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                200070,
                0,
                131026
            )
            val textFieldValue = pointsInput.value
            val keyboardOptions = x.O_2(3, 123)
            val fieldModifier = androidx.compose.foundation.layout.c_2.b(U.l_2.b, 1.0f)
            val fieldShape = w.e_2.a(24f)
            val fieldColors = AppStyles.textFieldColors(composer)
            composer.V(-1007868942)
            // The handler is created once and stored through composer.f0. Later runs reuse the
            // object that composer.K() returns unless it is the I.m_2.a marker.
            var phoneNumberInputHandler = composer.K()
            if (phoneNumberInputHandler === I.m_2.a) {
                phoneNumberInputHandler = PhoneNumberInputHandler(pointsInput, errorState, resultState, 0)
                composer.f0(phoneNumberInputHandler)
            }
            composer.r(false)
            // The handler passed here is the field's change callback. Typed text therefore reaches
            // pointsInput only after the digit filter and the n0 call.
            F.U_2.a(
                textFieldValue,
                phoneNumberInputHandler as (String) -> Unit,
                fieldModifier,
                false,
                false,
                AppStyles.inputTextStyle,
                null,
                CashOutLambdas.pointsPlaceholder,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                keyboardOptions,
                null,
                true,
                0,
                0,
                null,
                fieldShape,
                fieldColors,
                composer,
                12779952,
                12779520,
                0,
                1933144
            )
            s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(U.l_2.b, 6f))
            // When points is 0 or below, the prompt replaces the amount even if rupees is nonzero.
            // The text color switches on the same test.
            val str = if (points > 0) "You will receive Rs $rupees" else "Enter points to see the rupee amount."
            F.t0_2.b(
                str,
                null,
                if (points > 0) AppColors.Positive else b0.u_2.c,
                c2.e_2.w(15),
                null,
                H0.k_2.f,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                199680,
                0,
                131026
            )
        }
    }
}
