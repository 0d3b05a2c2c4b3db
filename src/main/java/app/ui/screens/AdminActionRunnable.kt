/*
 * Turns a click into a single no-argument callback. The constructor used sets a kind, and that
 * kind decides how invoke reads the untyped target and three state fields. The general constructor
 * takes the kind directly. The other two constructors fix kind 3 (add a found player as a friend)
 * and kind 4 (open or select an unlockable item). Each branch casts the fields to the types it
 * expects, so each kind must get values of matching types, or a ClassCastException follows. Failed
 * validation writes a message and returns early, before anything is saved.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.audio.SoundPlayer
import com.renlaro.app.data.FriendEntry
import com.renlaro.app.data.InviteMilestone
import com.renlaro.app.data.InviteMilestonesConfig
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.SpinConfig
import com.renlaro.app.data.sanitizeInviteMilestonesConfig
import com.renlaro.app.data.sanitizeSpinConfig
import com.renlaro.app.data.spinConfigToMap
import app.viewmodel.MainViewModel
import kotlinx.coroutines.launch

// One click action per kind: 0 invite milestones, 1 spin settings, 2 step back, 3 add friend, 4 open item.
class AdminActionRunnable : () -> Unit {
    /**
     * Selects the invoke branch. 0 to 3 have their own branches, and 4 or any other value falls to
     * the item branch.
     */
    private val kind: Int
    /**
     * For kind 2 this is the back action, run when the step is not 2. For the other kinds it is
     * the MainViewModel.
     */
    private val target: Any?
    private val primaryState: MutableState<Any?>
    /**
     * Declared Any? because the friend and item constructors store a PlayerProfile, an
     * UnlockableItem or a callback in this field and the next, instead of states.
     */
    private val secondaryState: Any?
    private val tertiaryState: Any?

    constructor(target: Any?, primaryState: MutableState<Any?>, secondaryState: MutableState<Any?>,
                tertiaryState: MutableState<Any?>, kind: Int) {
        this.kind = kind
        this.target = target
        this.primaryState = primaryState
        this.secondaryState = secondaryState
        this.tertiaryState = tertiaryState
    }

    /**
     * Fixed kind 3. The profile goes to tertiaryState, the found-players list to secondaryState,
     * and primaryState receives the confirmation text.
     */
    constructor(target: MainViewModel, profile: PlayerProfile, primaryState: MutableState<Any?>, found: MutableState<Any?>) {
        this.kind = 3
        this.target = target
        this.primaryState = primaryState
        this.secondaryState = found
        this.tertiaryState = profile
    }

    /**
     * Fixed kind 4. The item goes to secondaryState, onOpen to tertiaryState, and state holds the
     * selected item id.
     */
    constructor(item: UnlockableItem, viewModel: MainViewModel, onOpen: (String) -> Any?, state: MutableState<Any?>) {
        this.kind = 4
        this.secondaryState = item
        this.target = viewModel
        this.tertiaryState = onOpen
        this.primaryState = state
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                // Blank or non-numeric level and points text becomes 0, which the range checks
                // then reject, so an empty field shows an error instead of saving.
                val items = (primaryState.value as List<InviteMilestoneDraft>).map { row ->
                    InviteMilestone(row.id, row.gameId, row.level.toIntOrNull() ?: 0,
                        row.points.toIntOrNull() ?: 0)
                }
                // One game:level key per row. For example, two rows for level 5 of the same game
                // give 2 keys but only 1 distinct key, which fails the duplicate check.
                val levelSigs = items.map { "${it.gameId}:${it.level}" }
                val errorState = secondaryState as MutableState<String?>
                // The checks stop at the first failure, so only one message shows at a time.
                // Levels must be from 1 to 10,000 inclusive.
                if (items.any { it.level !in 1..10_000 }) {
                    errorState.value = "Every milestone level must be between 1 and 10,000."
                    return
                }
                if (items.any { it.points !in 1..1_000_000 }) {
                    errorState.value = "Every milestone points value must be between 1 and 1,000,000."
                    return
                }
                if (levelSigs.size != levelSigs.distinct().size) {
                    errorState.value = "Two milestones have the same game and level — keep only one of them."
                    return
                }
                // The message is cleared only after every check passes, so an old error stays
                // visible until the input is valid.
                errorState.value = null
                val config = InviteMilestonesConfig(items)
                val savingState = tertiaryState as MutableState<Boolean>
                // SAVING… only once the checks pass, so a refused save leaves the button as it was.
                savingState.value = true
                // Resets the saving flag whatever the outcome; the Boolean argument is ignored.
                val onDone: (Boolean) -> Unit = { savingState.value = false }
                val viewModel = target as MainViewModel
                // The permission check comes after validation, so anyone who is not Super Admin
                // still sees input errors first.
                if (!viewModel.isSuperAdmin()) {
                    viewModel.showMessage("Only the Super Admin can change invite milestones.")
                    onDone(false)
                    return
                }
                val clean = sanitizeInviteMilestonesConfig(config)
                // Taken before the write so the catch block can restore the displayed milestones
                // if the repository call throws.
                val previous = viewModel.inviteMilestonesState.value
                // Runs on the view model's scope, so invoke returns before the save finishes.
                viewModel.viewModelScope.launch {
                    try {
                        viewModel.setInviteMilestones(clean)
                        onDone(true)
                    } catch (e: Exception) {
                        viewModel.inviteMilestonesState.value = previous
                        viewModel.showMessage(e.toString())
                        onDone(false)
                    }
                }
            }
            1 -> {
                // Non-numeric text gives null and gets the same message as an out-of-range count.
                // The ends 0 and 20 are accepted.
                val count = (primaryState.value as String).toIntOrNull()
                val errorState = secondaryState as MutableState<String?>
                if (count == null || count !in 0..20) {
                    errorState.value = "Extra spins must be 0-20 per day."
                    return
                }
                errorState.value = null
                // Only extraSpinsPerDay changes; every other spin setting is copied from the current
                // config state.
                val updated = (tertiaryState as State<SpinConfig>).value.copy(extraSpinsPerDay = count)
                val viewModel3 = target as MainViewModel
                val clean = sanitizeSpinConfig(updated)
                val previous = viewModel3.spinConfigState.value
                // updateAdminConfig receives two actions: one that puts in the cleaned config as
                // onApply, and one that puts back the previous config as onRevert.
                viewModel3.updateAdminConfig(
                    label = "Spin settings", docId = "spin", data = spinConfigToMap(clean),
                    onApply = { viewModel3.spinConfigState.value = clean },
                    onRevert = { viewModel3.spinConfigState.value = previous }
                )
            }
            2 -> {
                // Step 2 goes back to step 1; any other step runs the given back action.
                if ((primaryState.value as Number).toInt() == 2) {
                    // Going back also sets the flag state to false and clears the third state, so
                    // step 1 starts with no leftover value.
                    primaryState.value = 1
                    (secondaryState as MutableState<Boolean>).value = false
                    (tertiaryState as MutableState<Any?>).value = null
                } else {
                    (this.target as () -> Any?).invoke()
                }
            }
            3 -> {
                val player = tertiaryState as PlayerProfile
                val friend = FriendEntry(player.uid, player.displayName, player.level, "friend")
                val viewModel2 = target as MainViewModel
                // The repository write is launched without waiting, so the message and list update
                // below happen at once, even if the write later fails.
                viewModel2.viewModelScope.launch { viewModel2.addFriend(friend) }
                primaryState.value = "${player.displayName} added as a friend."
                val found = secondaryState as MutableState<Any?>
                // Removes the added player from the found list by uid, so the player no longer
                // shows there.
                found.value = (found.value as List<PlayerProfile>).filter { it.uid != player.uid }
            }
            else -> {
                val item = (this.secondaryState as UnlockableItem)
                // Coming-soon items never open or select. They only play the error sound and show
                // a message.
                if (item.comingSoon) {
                    SoundPlayer.playSound("error")
                    (target as MainViewModel).showMessage("${item.title} is coming soon — keep playing to unlock it!")
                } else {
                    val action = item.route
                    // Items with a route open it through onOpen; items without one toggle the
                    // selection instead.
                    if (action != null) {
                        SoundPlayer.playPop()
                        (tertiaryState as (String) -> Any?).invoke(action)
                    } else {
                        // Tapping the selected item again clears the selection.
                        primaryState.value =
                            if ((primaryState.value as Int?) == item.id) null else item.id
                    }
                }
            }
        }
    }
}
