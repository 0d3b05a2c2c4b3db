/*
 * Takes each new text from an input field, stores it in textState and clears both message states
 * on every edit. In mode 0 it first strips every non-digit character; other modes store the text
 * unchanged.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState

class PhoneNumberInputHandler(
    private val textState: MutableState<String>,
    private val errorState: MutableState<String?>,
    private val warningState: MutableState<String?>,
    private val mode: Int
) : (String) -> Unit {
    override fun invoke(str: String) {
        when (mode) {
            0 -> {
                val stringBuilder = StringBuilder()
                var i = 0
                while (i < str.length) {
                    if (str[i].isDigit()) {
                        stringBuilder.append(str[i])
                    }
                    i++
                }
                // Only the digits are kept, at most 7 of them. For example, "1a2 3" is reduced to
                // "123".
                textState.value = stringBuilder.toString().take(7)
                errorState.value = null
                warningState.value = null
            }
            else -> {
                textState.value = str
                errorState.value = null
                warningState.value = null
            }
        }
    }
}
