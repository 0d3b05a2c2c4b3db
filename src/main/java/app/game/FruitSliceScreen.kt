/*
 * Renders one fruit-slice round as a scrolling column: a coin top bar, three hearts, level and
 * progress text, a 3x3 tap grid, then either an end-of-round panel or an out-of-hearts retry. All
 * round state lives in MutableState objects supplied by the caller; this screen reads them and
 * builds remembered action objects that write them back. Each cell gets a ProcessMoveAction that
 * updates slots, counters and stars. A finished round offers PayoutSaveAction in its stage 0 form
 * for the next level and a ResetBoardState for replay. Running out of hearts offers a
 * ResetBoardState built with 1 instead of 0.
 */
package app.game

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.util.Composables
import app.ui.main.UiHelpers
import app.ui.theme.AccentColor
import app.ui.theme.AlertColor
import app.ui.theme.ButtonColor
import app.ui.theme.HeartColor
import app.ui.theme.HintColor
import app.ui.theme.TileBorderColor
import app.ui.theme.TileGradientEnd
import app.ui.theme.TileGradientStart
import app.viewmodel.MainViewModel
import com.renlaro.app.data.PlayerProfile

/**
 * The states are not remembered here, so the caller must keep the same instances across
 * recompositions for the grid and remembered actions to stay consistent; totalFruits, score and
 * maxHearts are fixed per instance.
 */
internal class FruitSliceScreen(
    private val onCoinsClick: () -> Unit,
    private val totalFruits: Int,
    private val score: Int,
    private val maxHearts: Int,
    private val gameController: MainViewModel,
    private val slotsState: MutableState<Map<Int, SpawnedItem>>,
    private val slicedCountState: MutableState<Int>,
    private val starsState: MutableState<Int>,
    private val isGameOverState: MutableState<Boolean>,
    private val outOfHeartsState: MutableState<Boolean>,
    private val onPlayAgain: () -> Unit,
    private val profileState: State<PlayerProfile>,
    private val levelState: MutableState<Int>,
    private val activeSlotState: MutableState<Int>,
    private val spawnLabelState: MutableState<String>,
    private val spawnOffsetState: MutableState<Color>,
    private val targetSlotState: MutableState<Int>,
    private val shownLevelState: MutableState<Int>
) {
    /**
     * Takes the parent ColumnScope so the inner column can claim the remaining height with weight.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        with(columnScope) {
            // weight(1f) fills the space left in the parent column, and verticalScroll keeps the
            // grid and result panel reachable on short screens.
            Column(
                Modifier.fillMaxWidth().padding(horizontal = 20.dp).weight(1f).verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(12.dp))
                // Coin count comes from the profile state, so a profile update redraws the bar.
                Composables.TopBar("FRUIT SLICE", profileState.value.coins, onCoinsClick)
                Spacer(Modifier.height(8.dp))
                Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                    // Always draws three hearts; starsState gives how many are filled, e.g. 2
                    // fills hearts 0 and 1 and greys heart 2.
                    for (heart in 0 until 3) {
                        val filled = heart < starsState.value
                        Icon(
                            Icons.Filled.Favorite,
                            null,
                            Modifier.size(24.dp),
                            tint = if (filled) HeartColor else Color(0xFF4A4360)
                        )
                        Spacer(Modifier.width(6.dp))
                    }
                }
                Spacer(Modifier.height(10.dp))
                Text(
                    "LEVEL " + levelState.value,
                    color = AccentColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                // Score is a constructor value and stays fixed for this instance, while the sliced
                // count is read live from state.
                Text(
                    "Sliced " + slicedCountState.value + " / " + totalFruits + "  •  Score " + score,
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
                Text(
                    "Tap the fruits — don't tap the bombs!",
                    color = HintColor,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(16.dp))
                // Three rows of three tiles form the grid of nine slots.
                for (row in 0 until 3) {
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        for (column in 0 until 3) {
                            // Slots are numbered row-major from 0 to 8, e.g. row 2 column 1 gives
                            // 7; a slot missing from the map is an empty tile.
                            val slot = row * 3 + column
                            val spawned = slotsState.value[slot]
                            // Keying by slot keeps each tile's animation and remembered tap action
                            // bound to that slot.
                            key(slot) {
                                // Springs toward full size when an item appears and toward half
                                // size when it is removed; a damping ratio of 0.55 gives a slight
                                // overshoot.
                                val scale = animateFloatAsState(
                                    if (spawned != null) 1.0f else 0.5f,
                                    spring(0.55f, 500.0f),
                                    label = "spawnPop"
                                )
                                // Recreated only when one of the state objects or the slot
                                // changes, not when their values change, so the action reads
                                // current values through the states at tap time.
                                val onTap = remember(
                                    isGameOverState, outOfHeartsState, slotsState, activeSlotState, spawnLabelState,
                                    spawnOffsetState, targetSlotState, slicedCountState, starsState, slot
                                ) {
                                    ProcessMoveAction(
                                        slot, isGameOverState, outOfHeartsState, slotsState, activeSlotState,
                                        spawnLabelState, spawnOffsetState, targetSlotState, slicedCountState,
                                        levelState, starsState
                                    )
                                }
                                // Every tile is clickable even when empty; ProcessMoveAction decides
                                // what a tap on an empty or occupied slot means. The border
                                // switches to the accent color while an item sits in the slot.
                                Box(
                                    Modifier.weight(1f)
                                        .aspectRatio(1f)
                                        .padding(4.dp)
                                        .clip(RoundedCornerShape(16.dp))
                                        .background(Brush.verticalGradient(listOf(TileGradientStart, TileGradientEnd)))
                                        .border(
                                            2.dp,
                                            if (spawned != null) AccentColor else TileBorderColor,
                                            RoundedCornerShape(16.dp)
                                        )
                                        .clickable(onClick = onTap),
                                    contentAlignment = Alignment.Center
                                ) {
                                    if (spawned != null) {
                                        // Scale is applied in graphicsLayer, so the animation
                                        // changes drawing only and leaves layout untouched.
                                        UiHelpers.SliceItemCanvas(
                                            spawned,
                                            Modifier.fillMaxWidth(0.8f).aspectRatio(1f).graphicsLayer {
                                                scaleX = scale.value
                                                scaleY = scale.value
                                            }
                                        )
                                    }
                                    // Only the slot recorded as last tapped shows the label and
                                    // color held in spawnLabelState and spawnOffsetState.
                                    if (activeSlotState.value == slot) {
                                        // Keyed so the feedback restarts for every new tap
                                        key(targetSlotState.value) {
                                            UiHelpers.PulsingText(spawnLabelState.value, spawnOffsetState.value)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.height(14.dp))
                Text(
                    "Bombs get more common and fruits vanish faster on higher levels.",
                    color = HintColor,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
                // The finished-round panel takes priority; the out-of-hearts message can only
                // appear while the game is not over.
                if (isGameOverState.value) {
                    Spacer(Modifier.height(12.dp))
                    val level = levelState.value
                    // Reward is looked up from the level plus 10, e.g. level 4 asks rewardFor
                    // for 14.
                    val reward = gameController.rewardFor(levelState.value + 10)
                    // levelState and shownLevelState are captured but not keys, so the action is
                    // only rebuilt when a keyed state object or maxHearts changes.
                    val onNext = remember(
                        gameController, maxHearts, slotsState, slicedCountState, starsState, isGameOverState,
                        outOfHeartsState
                    ) {
                        // Stage 0 constructor: maxHearts is passed as the request id, levelState
                        // is the counter that increments, and the remaining states are reset.
                        PayoutSaveAction(
                            gameController, maxHearts, levelState, shownLevelState, slotsState, slicedCountState,
                            starsState, isGameOverState, outOfHeartsState
                        )
                    }
                    // Replay and retry build the same reset action and differ only in the final
                    // argument, 0 here and 1 for retry.
                    val onReplay = remember(slotsState, slicedCountState, starsState, isGameOverState, outOfHeartsState) {
                        ResetBoardState(
                            shownLevelState, slotsState, slicedCountState, starsState, isGameOverState,
                            outOfHeartsState, 0
                        )
                    }
                    // Hands the level, hearts, reward and the next, replay and play-again
                    // callbacks to the shared result panel; the last two parameters keep their defaults.
                    Composables.ScoreScreen(level, maxHearts, reward, onNext, onReplay, onPlayAgain)
                } else {
                    // Out of hearts ends the round without reaching game over, so only a retry is
                    // offered and no reward is shown.
                    if (outOfHeartsState.value) {
                        Spacer(Modifier.height(8.dp))
                        Text(
                            "Out of hearts!",
                            color = AlertColor,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            "You sliced " + slicedCountState.value + " of " + totalFruits + " fruits.",
                            color = Color.White,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium
                        )
                        Spacer(Modifier.height(12.dp))
                        val onRetry = remember(slotsState, slicedCountState, starsState, isGameOverState, outOfHeartsState) {
                            ResetBoardState(
                                shownLevelState, slotsState, slicedCountState, starsState, isGameOverState,
                                outOfHeartsState, 1
                            )
                        }
                        // Retry resets the round through ResetBoardState built with 1.
                        Composables.gradientButton("TRY AGAIN", onRetry, Modifier.fillMaxWidth(), ButtonColor)
                    }
                }
                Spacer(Modifier.height(20.dp))
            }
        }
    }
}
