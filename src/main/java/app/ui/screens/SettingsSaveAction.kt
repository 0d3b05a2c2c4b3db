/*
 * Validates admin form input and saves either the Lucky Draw settings (mode 0) or the Duel
 * settings (any other mode) through viewModel.updateAdminConfig. Text fields are parsed to
 * integers and range-checked, then copied into the config held in configState, sanitized and
 * turned into a map for the save call. Each save gets two callbacks: one built from the new config
 * and one built from the config the view model held before the save. When validation fails, an
 * error string is written into a state instead; when it passes, that same state is cleared first.
 */
package app.ui.screens

import com.renlaro.app.data.DuelConfig
import com.renlaro.app.data.LuckyDrawConfig
import com.renlaro.app.data.sanitizeDuelConfig
import com.renlaro.app.data.duelConfigToMap
import com.renlaro.app.data.sanitizeLuckyDrawConfig
import com.renlaro.app.data.luckyDrawConfigToMap
import app.viewmodel.MainViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class SettingsSaveAction(
    val viewModel: MainViewModel,
    val priceInput: MutableState<String>,
    val prizeInput: MutableState<String>,
    val maxTicketsInput: MutableState<String>,
    val hourInput: MutableState<String>,
    val timeInput: MutableState<String?>,
    flagOrConfigState: MutableState<Any?>,
    configOrFlagState: MutableState<Any?>,
    val numberState: MutableState<Any?>,
    val mode: Int
) : () -> Unit {
    /**
     * In mode 0 this must hold a Boolean that becomes the first copy argument. In the duel branch
     * it is used as the error-message state.
     */
    val flagState: MutableState<Any?>
    val configState: State<Any?>

    init {
        // The two middle states swap roles between the duel (1) and lucky draw modes
        when (mode) {
            1 -> {
                flagState = flagOrConfigState
                configState = configOrFlagState
            }
            else -> {
                configState = flagOrConfigState
                flagState = configOrFlagState
            }
        }
    }

    override fun invoke() {
        when (mode) {
            0 -> {
                // An unparsable price or max-tickets value becomes 0, and an unparsable prize or hour
                // value becomes -1. Each of these fails the range check below rather than
                // throwing.
                val parsedInt = priceInput.value.toIntOrNull() ?: 0
                val parsedInt2 = prizeInput.value.toIntOrNull() ?: -1
                val parsedInt3 = maxTicketsInput.value.toIntOrNull() ?: 0
                val parsedInt4 = hourInput.value.toIntOrNull() ?: -1

                // The check needs a price above 0, a prize of 0 or more, max tickets above 0 and
                // an hour from 0 to 23. For example, "24" parses but fails on the hour.
                if (parsedInt > 0 && parsedInt2 >= 0 && parsedInt3 > 0 && parsedInt4 >= 0 && parsedInt4 < 24) {
                    timeInput.value = null

                    val baseConfig = configState.value as LuckyDrawConfig
                    // The six positional arguments fill LuckyDrawConfig's first six copy
                    // parameters in order. The order must match that class, and numberState must
                    // hold a Number.
                    val updatedConfig = baseConfig.copy(
                        flagState.value as Boolean,
                        parsedInt,
                        parsedInt2,
                        parsedInt3,
                        (numberState.value as Number).toInt(),
                        parsedInt4
                    )

                    val sanitizedConfig = sanitizeLuckyDrawConfig(updatedConfig)
                    // This is read after sanitizing. Both the last-draw fields and the second
                    // callback use the view model's config as it was before this save.
                    val currentConfigState = viewModel.luckyDrawConfigState.value as LuckyDrawConfig

                    // Keep the results of the last draw from the current config
                    val finalConfig = sanitizedConfig.copy(
                        lastDrawId = currentConfigState.lastDrawId,
                        lastWinnerUid = currentConfigState.lastWinnerUid,
                        lastWinnerName = currentConfigState.lastWinnerName,
                        lastWinnerPrize = currentConfigState.lastWinnerPrize,
                        lastWinnerTickets = currentConfigState.lastWinnerTickets,
                        lastTotalTickets = currentConfigState.lastTotalTickets,
                        lastDrawAtMillis = currentConfigState.lastDrawAtMillis
                    )

                    // Both callbacks are built before the save starts. The first carries
                    // finalConfig and the second carries the previous config, so either result of
                    // the save can be applied.
                    val onSuccess = { viewModel.luckyDrawConfigState.value = finalConfig }
                    val onFailure = { viewModel.luckyDrawConfigState.value = currentConfigState }
                    viewModel.updateAdminConfig(
                        "Lucky Draw settings",
                        "luckyDraw",
                        luckyDrawConfigToMap(finalConfig),
                        onSuccess,
                        onFailure
                    )
                } else {
                    timeInput.value = "Check the values: ticket price and max tickets above 0, prize 0 or more, hour 0-23."
                }
            }
            else -> {
                // An empty or unparsable fee becomes -1, which fails the 0-50 check.
                val parsedInt = priceInput.value.toIntOrNull() ?: -1
                // Stakes come from the three other text fields. Entries that do not parse or are
                // not above 0 are dropped, so "10", "x" and "0" give [10].
                val listOfInts = listOf(
                    prizeInput.value,
                    maxTicketsInput.value,
                    hourInput.value
                ).mapNotNull { it.toIntOrNull() }.filter { it > 0 }

                // timeInput must hold a String in this mode. Unparsable text becomes 0 and fails
                // the 30-600 range.
                val parsedInt2 = (timeInput.value as String).toIntOrNull() ?: 0

                // Accepts a fee from 0 to 50, a non-empty stake list and a play time from 30 to
                // 600 inclusive.
                if (parsedInt >= 0 && parsedInt < 51 && listOfInts.isNotEmpty() && 30 <= parsedInt2 && parsedInt2 < 601) {
                    flagState.value = null

                    val baseConfig = configState.value as DuelConfig
                    // Positional copy into DuelConfig's first four parameters: the Boolean in
                    // numberState, the fee, the stake list and the play time.
                    val updatedConfig = baseConfig.copy(
                        numberState.value as Boolean,
                        parsedInt,
                        listOfInts,
                        parsedInt2
                    )

                    val sanitizedConfig = sanitizeDuelConfig(updatedConfig)
                    val currentConfigState = viewModel.duelConfigState.value as DuelConfig

                    // Unlike the lucky draw branch, no fields are carried over from the current
                    // config. The sanitized config is saved as built.
                    val onSuccess = { viewModel.duelConfigState.value = sanitizedConfig }
                    val onFailure = { viewModel.duelConfigState.value = currentConfigState }
                    viewModel.updateAdminConfig(
                        "Duel settings",
                        "duel",
                        duelConfigToMap(sanitizedConfig),
                        onSuccess,
                        onFailure
                    )
                } else {
                    flagState.value = "Duel: fee 0-50, at least one stake above 0, play time 30-600 seconds."
                }
            }
        }
    }
}
