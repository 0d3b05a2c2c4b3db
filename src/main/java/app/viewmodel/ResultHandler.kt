/*
 * Acts as one callback that reads owner, arg and holder differently for each kind. Kind 0 reacts
 * to a matchmaking document by loading the match, and kind 1 claims one mission task and reports
 * its coins through an IntRef. Kind 2 hands its three inputs to invokeOnceFlag, and any other kind
 * turns a picked image into a data URL. Inputs are cast unchecked, and every kind except 1 returns
 * Unit.
 */
package app.viewmodel

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.ui.util.Composables.handleSilentClick as invokeOnceFlag
import app.ui.screens.imageToBase64
import com.renlaro.app.data.DailyMissionState
import com.renlaro.app.data.DailyMissionsConfig
import com.renlaro.app.data.FirebaseBackend
import com.renlaro.app.data.claimMissionTask
import com.renlaro.app.data.pktDateString
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

// Handles matchmaking updates, mission claims, error callbacks and picked images; the branch is chosen by kind.
internal class ResultHandler(
    private val owner: Any?,
    private val arg: Any?,
    private val holder: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val data = value as Map<*, *>?
                val status = data?.get("status") as? String
                val matchId = data?.get("matchId") as? String ?: ""
                // Only a "matched" status with a non-blank matchId goes on; a null map yields no
                // status and is ignored.
                if (status == "matched" && matchId.isNotBlank()) {
                    val vm = owner as MainViewModel
                    if (vm.duelMatchState.value is SearchingState) {
                        val uid = arg as String
                        val backend = holder as FirebaseBackend
                        vm.viewModelScope.launch {
                            val result = runCatching { backend.loadDuelMatch(matchId)!! }
                            // The state is checked again after the suspending fetch because it can
                            // change in the meantime. A failed fetch resets a state that is still
                            // SearchingState to IdleState; any newer state is kept.
                            if (result.isSuccess && vm.duelMatchState.value is SearchingState) {
                                vm.duelMatchState.value = MatchedState(result.getOrThrow())
                            } else if (vm.duelMatchState.value is SearchingState) {
                                vm.duelMatchState.value =
                                    IdleState
                            }
                        }
                    }
                }
            }
            1 -> {
                val s = value as DailyMissionState
                val r = claimMissionTask(
                    (owner as MainViewModel).dailyMissionsConfigState.value as DailyMissionsConfig,
                    s,
                    arg as String,
                    pktDateString()
                )
                (holder as Ref.IntRef).element = r.rewardCoins
                // The reward coins were written into the IntRef just above because invoke can
                // return only the new mission state.
                return r.state
            }
            2 -> {
                value as String
                val onFail = owner as () -> Unit
                val shown = arg as MutableState<Boolean>
                val currentError = holder as MutableState<Boolean>
                invokeOnceFlag(onFail, shown, currentError)
            }
            else -> {
                val context = arg as Context
                // A null uri means nothing was picked, and then nothing below runs.
                val uri = value as Uri?
                if (uri != null) {
                    val failureMessage = owner as MutableState<String?>
                    // The old error is cleared first, so a successful retry does not keep showing
                    // it. Any exception from imageToBase64 becomes null and shows the size
                    // message.
                    failureMessage.value = null
                    val dataUrl = runCatching { imageToBase64(context, uri) }.getOrNull()
                    if (dataUrl == null) failureMessage.value =
                        "Could not use that image — pick a smaller logo (max ~120 KB after compression)."
                    else (holder as MutableState<String>).value = dataUrl
                }
            }
        }
        return Unit
    }
}

/** Follows the player's duel queue entry; a match found there moves a search to MatchedState. */
fun MainViewModel.listenDuelQueue(uid: String) {
    val be = backend ?: return
    duelQueueListener?.remove()
    duelQueueListener = be.listenDuelQueue(uid) { ResultHandler(this, uid, be, 0)(it) }
}
