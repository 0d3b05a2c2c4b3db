/*
 * Runs one deferred action chosen by an integer opcode, casting the two captured values to
 * whatever types that branch expects. Opcode 0 builds a lookup from serial element names to
 * indices. Every other opcode updates observable state, starts an activity, calls a callback or
 * launches a view-model coroutine, and then returns NoResult. If the captured values don't match
 * the opcode's expected types, the casts throw ClassCastException.
 */
package app.ui.action

import app.concurrent.CoroutineBuilders
import app.state.AnimatedValueState
import app.state.MutableValue
import androidx.lifecycle.viewModelScope
import app.util.NoResult
import app.viewmodel.FriendRemover
import app.viewmodel.MainViewModel
import app.viewmodel.MissionRewardContinuation
import app.viewmodel.SetMusicEnabledAction
import app.viewmodel.SignOutCoroutine
import app.game.PourAnimController
import app.game.WaterSortState
import app.functions.StringCallback
import app.functions.Thunk
import app.collections.EmptyLookup
import app.collections.ListOps
import app.json.AlternateNames
import app.json.JsonCodec
import app.serialization.Kinds
import com.renlaro.app.MainActivity
import com.renlaro.app.data.AppUpdateInfo
import com.renlaro.app.data.DailyMissionTask
import com.renlaro.app.data.FriendEntry
import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.PlayerProfile
import android.content.Context
import android.content.Intent
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Runs one of several deferred actions; [opcode] selects the action,
 * [receiver] and [argument] are its two captured values.
 */
class UiActionRunner(
    val opcode: Int,
    val receiver: Any,
    val argument: Any,
) : Thunk<Any?> {
    /**
     * Any opcode outside 0 to 10 falls through to the sign-out branch at the end.
     */
    override fun invoke(): Any? = when (opcode) {
        0 -> {
            // Builds the map from element names (and alternate names) to element indices.
            val context = argument as JsonCodec
            val descriptor = receiver as SerialDescriptor
            // Names are lowercased only when enum case ignoring is configured and the descriptor
            // is an enum.
            val ignoreCase = context.configuration.ignoreEnumCase && descriptor.kind == Kinds.ENUM
            NameMapping.checkNaming(context, descriptor)

            val elementsCount = descriptor.elementsCount
            val nameToIndex = LinkedHashMap<String, Int>()
            for (index in 0 until elementsCount) {
                val annotations = descriptor.getElementAnnotations(index)
                // With singleOrNull, two or more AlternateNames annotations give null, so no
                // alternate names are registered for that element.
                val alternateNames = annotations.filterIsInstance<AlternateNames>().singleOrNull()
                if (alternateNames != null) {
                    for (name in alternateNames.names) {
                        // An element's alternate names go into the map before its own element
                        // name.
                        NameMapping.putName(nameToIndex, descriptor, if (ignoreCase) name.lowercase() else name, index)
                    }
                }

                val elementName = if (ignoreCase) descriptor.getElementName(index).lowercase() else null
                if (elementName != null) {
                    NameMapping.putName(nameToIndex, descriptor, elementName, index)
                }
            }
            // An empty map is swapped for the shared EmptyLookup, so no empty LinkedHashMap is
            // returned.
            nameToIndex.ifEmpty { EmptyLookup }
        }
        1 -> {
            val apk = argument as AppUpdateInfo
            (receiver as MainActivity).startApkDownload(apk.apkUrl)
            NoResult
        }
        2 -> {
            val st = argument as MutableValue<WaterSortState>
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
                    board = ListOps.topOf(st.value.history),
                    undosLeft = st.value.undosLeft - 1,
                    undosUsed = st.value.undosUsed + 1,
                    history = ListOps.dropTop(1, st.value.history),
                    pendingFrom = -1,
                    hint = null
                )
            }
            NoResult
        }
        3 -> {
            (receiver as StringCallback).invoke(argument as String)
            NoResult
        }
        4 -> {
            (argument as MutableValue<String>).value = receiver as String
            NoResult
        }
        // This assigns a new filtered list rather than changing the old one, and it drops every
        // method whose id matches, not just the first.
        5 -> {
            (receiver as MutableValue<List<PaymentMethod>>).value =
                (receiver as MutableValue<List<PaymentMethod>>).value.filterNot { it.id == (argument as PaymentMethod).id }
            NoResult
        }
        6 -> {
            val f = argument as FriendEntry
            val vm = receiver as MainViewModel
            // The friend's uid is removed inside a coroutine on viewModelScope, so this returns
            // before the removal finishes.
            CoroutineBuilders.launch(vm.viewModelScope, null, 0, FriendRemover(f.uid, vm, null), 3)
            NoResult
        }
        7 -> {
            // The invite code is read from the profile state at the moment the action runs.
            val text = "Play RenlaRo with me! Use my invite code ${(argument as AnimatedValueState<PlayerProfile>).value.inviteCode} and complete levels to earn invite points."
            val send = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
            }
            (receiver as Context).startActivity(Intent.createChooser(send, "Share RenlaRo invite"))
            NoResult
        }
        8 -> {
            // The new setting is the inverse of the current toggle value.
            val enable = !(argument as MutableValue<Boolean>).value
            val vm = receiver as MainViewModel
            CoroutineBuilders.launch(vm.viewModelScope, null, 0, SetMusicEnabledAction(vm, enable, null), 3)
            // This reads the old value, so a toggle that was true shows "Music OFF".
            vm.showMessage(if (argument.value) "Music OFF" else "Music ON")
            NoResult
        }
        9 -> {
            // Only WIN_LEVELS_GAME missions pass their gameId to the callback; every other type
            // passes "".
            val mission = argument as DailyMissionTask
            (receiver as StringCallback).invoke(if (mission.type == "WIN_LEVELS_GAME") mission.gameId else "")
            NoResult
        }
        10 -> {
            val vm = receiver as MainViewModel
            // The reward is claimed asynchronously by mission id on viewModelScope.
            CoroutineBuilders.launch(vm.viewModelScope, null, 0, MissionRewardContinuation((argument as DailyMissionTask).id, vm, null), 3)
            NoResult
        }
        else -> {
            val vm = receiver as MainViewModel
            // Launch returns at once, so the thunk below runs before sign-out has finished.
            CoroutineBuilders.launch(vm.viewModelScope, null, 0, SignOutCoroutine(vm, null), 3)
            (argument as Thunk<*>).invoke()
            NoResult
        }
    }
}
