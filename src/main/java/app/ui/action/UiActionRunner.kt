/*
 * Runs one deferred action chosen by an integer opcode, casting the two captured values to
 * whatever types that branch expects. Opcode 0 does nothing (see UiActionRunnerLibraryCopies.kt).
 * Every other opcode updates observable state, starts an activity, calls a callback or
 * launches a view-model coroutine, and then returns Unit. If the captured values don't match
 * the opcode's expected types, the casts throw ClassCastException.
 */
package app.ui.action

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.viewmodel.FriendRemover
import app.viewmodel.MainViewModel
import app.viewmodel.SetMusicEnabledAction
import app.viewmodel.claimMissionReward
import app.viewmodel.signOutCoroutine
import app.game.PourAnimController
import app.game.WaterSortState
import kotlinx.coroutines.launch
import com.renlaro.app.MainActivity
import com.renlaro.app.data.AppUpdateInfo
import com.renlaro.app.data.DailyMissionTask
import com.renlaro.app.data.FriendEntry
import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.PlayerProfile
import android.content.Context
import android.content.Intent

/**
 * Runs one of several deferred actions; [opcode] selects the action,
 * [receiver] and [argument] are its two captured values.
 */
class UiActionRunner(
    val opcode: Int,
    val receiver: Any,
    val argument: Any,
) : () -> Any? {
    /**
     * Any opcode outside 0 to 10 falls through to the sign-out branch at the end.
     */
    override fun invoke(): Any? = when (opcode) {
        // Opcode 0 was a copy of a kotlinx-serialization internal (the JSON name-to-index map);
        // nothing builds this runner with it, and its body is in UiActionRunnerLibraryCopies.kt.
        0 -> Unit
        1 -> {
            val apk = argument as AppUpdateInfo
            (receiver as MainActivity).startApkDownload(apk.apkUrl)
            Unit
        }
        2 -> {
            val st = argument as MutableState<WaterSortState>
            // Undo runs only when no pour animation is playing, some history exists, undos remain
            // and the game isn't won.
            if ((receiver as PourAnimController).pourAnim == null &&
                st.value.history.isNotEmpty() &&
                st.value.undosLeft > 0 &&
                !st.value.won
            ) {
                // The board is restored from the top history entry and that entry is popped, so
                // undosLeft 3, undosUsed 0 become 2 and 1. The pending selection and hint are
                // cleared.
                st.value = st.value.copy(
                    tubes = st.value.history.first(),
                    undosLeft = st.value.undosLeft - 1,
                    undosUsed = st.value.undosUsed + 1,
                    history = st.value.history.drop(1),
                    selected = -1,
                    hint = null
                )
            }
            Unit
        }
        3 -> {
            (receiver as (String) -> Unit).invoke(argument as String)
            Unit
        }
        4 -> {
            (argument as MutableState<String>).value = receiver as String
            Unit
        }
        // This assigns a new filtered list rather than changing the old one, and it drops every
        // method whose id matches, not just the first.
        5 -> {
            (receiver as MutableState<List<PaymentMethod>>).value =
                (receiver as MutableState<List<PaymentMethod>>).value.filterNot { it.id == (argument as PaymentMethod).id }
            Unit
        }
        6 -> {
            val f = argument as FriendEntry
            val vm = receiver as MainViewModel
            // The friend's uid is removed inside a coroutine on viewModelScope, so this returns
            // before the removal finishes.
            vm.viewModelScope.launch { FriendRemover(vm, f.uid).remove() }
            Unit
        }
        7 -> {
            // The invite code is read from the profile state at the moment the action runs.
            val text = "Play RenlaRo with me! Use my invite code ${(argument as State<PlayerProfile>).value.inviteCode} and complete levels to earn invite points."
            val send = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
            }
            (receiver as Context).startActivity(Intent.createChooser(send, "Share RenlaRo invite"))
            Unit
        }
        8 -> {
            // The new setting is the inverse of the current toggle value.
            val enable = !(argument as MutableState<Boolean>).value
            val vm = receiver as MainViewModel
            vm.viewModelScope.launch { SetMusicEnabledAction(vm, enable)() }
            // This reads the old value, so a toggle that was true shows "Music OFF".
            vm.showMessage(if (argument.value) "Music OFF" else "Music ON")
            Unit
        }
        9 -> {
            // Only WIN_LEVELS_GAME missions pass their gameId to the callback; every other type
            // passes "".
            val mission = argument as DailyMissionTask
            (receiver as (String) -> Unit).invoke(if (mission.type == "WIN_LEVELS_GAME") mission.gameId else "")
            Unit
        }
        10 -> {
            val vm = receiver as MainViewModel
            // The reward is claimed asynchronously by mission id on viewModelScope.
            vm.viewModelScope.launch { vm.claimMissionReward((argument as DailyMissionTask).id) }
            Unit
        }
        else -> {
            val vm = receiver as MainViewModel
            // Launch returns at once, so the thunk below runs before sign-out has finished.
            vm.viewModelScope.launch { vm.signOutCoroutine() }
            (argument as () -> Any?).invoke()
            Unit
        }
    }
}
