/*
 * Validates and saves one of two admin forms, chosen by kind. Each branch reads text from the
 * first two states and turns it into numbers. It then runs its checks in order, and the first
 * failure writes its message to messageState and returns before anything is saved. Only when every
 * check passes is the message cleared. A Super Admin's config is then written by a coroutine on
 * the view model's scope; anyone else gets a showMessage notice instead.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.renlaro.app.data.AppSettings
import com.renlaro.app.data.DailyMissionTask
import com.renlaro.app.data.DailyMissionsConfig
import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.sanitizeDailyMissionsConfig
import app.viewmodel.MainViewModel
import kotlinx.coroutines.launch

// Kind 0 saves Daily Missions, any other kind saves Cash Out settings.
class MissionsAndCashOutAction : () -> Unit {
    private val kind: Int
    private val target: MainViewModel
    /**
     * Holds the task rows for kind 0 and the points-per-Rs text otherwise.
     */
    private val firstState: MutableState<Any?>
    /**
     * Holds the finish-all bonus text for kind 0 and the minWd text otherwise.
     */
    private val secondState: MutableState<Any?>
    private val messageState: MutableState<String?>
    /**
     * A checked flag for kind 0, cleared after validation; the hidden list for the Cash Out
     * settings.
     */
    private val thirdState: MutableState<Any?>

    constructor(viewModel: MainViewModel, firstState: MutableState<Any?>,
                secondState: MutableState<Any?>, messageState: MutableState<String?>,
                thirdState: MutableState<Any?>, kind: Int) {
        this.kind = kind
        this.target = viewModel
        this.firstState = firstState
        this.secondState = secondState
        this.messageState = messageState
        this.thirdState = thirdState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val viewModel: MainViewModel
        if (kind == 0) {
            // Counts and rewards that fail to parse become 0 and are caught by the checks below.
            // The gameId is kept only for WIN_LEVELS_GAME tasks and blanked for all others.
            val tasks = (firstState.value as List<MissionDraft>).map { row ->
                DailyMissionTask(row.id, row.type, row.count.toIntOrNull() ?: 0,
                    row.reward.toIntOrNull() ?: 0,
                    if (row.type == "WIN_LEVELS_GAME") row.gameId else "")
            }
            // Missing or non-numeric bonus text becomes -1, so the check below rejects it, while
            // an explicit 0 passes.
            val allBonus = (secondState.value as String).toIntOrNull() ?: -1
            if (tasks.isEmpty()) {
                messageState.value = "Add at least one task."
                return Unit
            }
            if (tasks.any { it.count <= 0 }) {
                messageState.value = "Every task needs a count above 0."
                return Unit
            }
            if (tasks.any { it.rewardCoins <= 0 }) {
                messageState.value = "Every task needs a reward above 0 coins."
                return Unit
            }
            if (allBonus < 0) {
                messageState.value = "The finish-all bonus needs a number, 0 or more."
                return Unit
            }
            messageState.value = null
            // Runs only once the input is valid, so a rejected form leaves thirdState untouched.
            setTasksEdited(thirdState as MutableState<Boolean>, false)
            val config = DailyMissionsConfig(tasks, allBonus)
            viewModel = target

            if (viewModel.isSuperAdmin()) {
                val bundle = sanitizeDailyMissionsConfig(config)

                viewModel.viewModelScope.launch {
                    viewModel.setDailyMissions(bundle)
                }
            } else {
                viewModel.showMessage("Only the Super Admin can change Daily Missions.")
            }
            return Unit
        } else {
            // Unparseable text becomes 0, so an empty points field fails the check below.
            val ppr = (firstState.value as String).toIntOrNull() ?: 0

            // An empty minWd field passes as 0; only an explicit negative number is rejected.
            val minWd = (secondState.value as String).toIntOrNull() ?: 0
            if (ppr <= 0) {
                messageState.value = "Points per Rs must be more than 0."
                return Unit
            }
            if (minWd < 0) {
                messageState.value = "Check the numbers — none of them can be negative."
                return Unit
            }
            messageState.value = null
            val hidden = thirdState.value as List<PaymentMethod>
            viewModel = target

            // The second AppSettings argument is always 0 here, and the hidden list is passed
            // through unchanged.
            val cmp = AppSettings(ppr, 0, minWd, hidden)

            if (viewModel.isSuperAdmin()) {
                viewModel.viewModelScope.launch {
                    viewModel.setAppSettings(cmp)
                }
            } else {
                viewModel.showMessage("Only the Super Admin can change Cash Out settings.")
            }
            return Unit
        }
    }
}
