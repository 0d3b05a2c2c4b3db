/*
 * Draws one Water Sort level: a header with level, coins and restart, then the tubes in rows of
 * four, then either the win panel or the status line, the booster buttons and the help text. Each
 * tube reads the shared WaterSortState for selection and hint, and reads PourAnimController for
 * the active pour. From that it derives lift, scale, flight offset, tilt, incoming colour and
 * stream visibility. Taps go to onTubeTap. Hint and Hammer go through a remembered ActionHandler,
 * and Undo goes to UiActionRunner. Since everything is read from MutableState, any change to game,
 * profile, status or pour state recomposes the board.
 */
package app.game

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import app.ads2.CardStackRenderer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads2.LevelActionTask
import app.ui.action.UiActionRunner
import app.ui.theme.AppColors
import app.ui.util.Composables
import app.ui.util.Composables.TopBar
import app.ui.util.ContentBox as HexBackground
import app.ui.util.rememberPayoutState
import app.viewmodel.MainViewModel
import com.renlaro.app.data.PlayerProfile
import kotlinx.coroutines.CoroutineScope
import kotlin.math.PI
import kotlin.math.sin
import kotlin.random.Random

/**
 * Game board for a Water Sort level: header, tubes, and either the booster buttons or the win panel.
 */
@Composable
fun BoardScreen(
    onBack: () -> Unit,
    repo: MainViewModel,
    gameState: MutableState<WaterSortState>,
    onHome: () -> Unit,
    level: MutableState<Int>,
    profileState: State<PlayerProfile>,
    onRestart: () -> Unit,
    pourController: PourAnimController,
    palette: List<Color>,
    scope: CoroutineScope,
    statusText: MutableState<String?>,
) {
    HexBackground {
        // The column scrolls vertically, so extra rows of tubes never push the buttons off screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(12.dp))
            TopBar(
                title = "LEVEL ${level.value}",
                score = profileState.value.coins,
                onBack = onBack,
            ) {
                // The trailing lambda fills TopBar's extra slot with the restart control; the
                // back arrow is wired to onBack.
                RestartButton(onClick = onRestart)
            }
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Always shows three gold stars here; the earned star count is only used in the
                // win panel below.
                repeat(3) {
                    Icon(
                        Icons.Filled.Star,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = AppColors.Gold,
                    )
                    Spacer(Modifier.width(6.dp))
                }
            }
            // Only the first character of the look name is uppercased, so "glass" shows as
            // "Glass". An empty name is shown as it is.
            Text(
                "Tube look: ${profileState.value.selectedTubeLook.replaceFirstChar { c -> c.uppercase() }}",
                color = AppColors.TextMuted,
                fontSize = 13.sp,
            )
            Spacer(Modifier.height(16.dp))
            // Tubes are laid out four per row.
            gameState.value.tubes.chunked(4).forEachIndexed { rowIndex, tubesInRow ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    // c is the column within the row, so the board index is rowIndex * 4 + c. For
                    // example, row 1, column 2 is tube 6, which keeps taps and highlights matched
                    // to the right tube.
                    tubesInRow.forEachIndexed { c, tube ->
                        val i = rowIndex * 4 + c
                        val isSelected = gameState.value.selected == i
                        val hint = gameState.value.hint
                        val isHintFrom = hint != null && hint.first == i
                        val isHintTo = hint != null && hint.second == i
                        // Keying by board index keeps each tube's scale animation attached to the
                        // same tube across recompositions.
                        key(i) {
                            // Springs to 1.08 when selected and back to 1 otherwise; the 0.6
                            // damping ratio lets it overshoot slightly for a pop.
                            val scale = animateFloatAsState(
                                targetValue = if (isSelected) 1.08f else 1f,
                                animationSpec = spring(dampingRatio = 0.6f, stiffness = 400f),
                                label = "tubeSelectPop",
                            )
                            // A tube is flying when it is the pour source and receiving when it is
                            // the target; with no active pour, both are false.
                            val pourAnim = pourController.pourAnim
                            val isFlying = pourAnim != null && pourAnim.from == i
                            val isReceiving = pourAnim != null && pourAnim.to == i
                            val isHinting = isHintFrom || isHintTo
                            // The selected tube is also shifted 10 dp up the screen, on top of the
                            // scale.
                            val lift = if (isSelected) (-10).dp else 0.dp
                            val tubeModifier = Modifier
                                .offset(0.dp, lift)
                                .graphicsLayer {
                                    scaleX = scale.value
                                    scaleY = scale.value
                                }
                            val flyOffsetX = if (isFlying) pourController.getWobble(i) else 0f
                            // The arc peaks at progress 0.5, where sin(π/2) · 26 = 26. At progress
                            // 0 and 1 the offset is 0, so the tube starts and ends in place.
                            val progress = pourController.progress
                            // The flying tube follows an arc over the course of the pour.
                            val flyOffsetY = if (isFlying) sin(progress.value * PI).toFloat() * 26f else 0f
                            // isReceiving is true only when pourAnim is non-null, so the assertion
                            // holds. The modulo wraps the colour index onto the palette: color
                            // 9 with 7 colours uses palette[2].
                            val incomingColor = if (isReceiving) palette[pourAnim!!.color % palette.size] else null
                            val fillProgress = if (isReceiving) pourController.pourAmount else 0f
                            // The stream is drawn only for progress 0.12–0.95, not at the very
                            // start or end of the pour.
                            val showStream = if (isReceiving && pourController.pourAnim != null) {
                                progress.value in 0.12f..0.95f
                            } else {
                                false
                            }
                            // The source tilts by the same fraction that fills the target, so
                            // tipping and filling move together.
                            val tilt = if (isFlying) pourController.pourAmount else 0f
                            // Compares columns (index mod 4), not rows. For example, from 5
                            // (column 1) to 2 (column 2) tilts right, and from 3 (column 3) to 4
                            // (column 0) tilts left. With no pour it defaults to right.
                            val tiltRight = pourAnim == null || pourAnim.from % 4 <= pourAnim.to % 4
                            TubeWithBubbles(
                                tube = tube,
                                palette = palette,
                                modifier = tubeModifier,
                                isSelected = isSelected,
                                isHinting = isHinting,
                                onClick = LevelActionTask(i, pourController, scope, gameState, statusText),
                                flyOffsetX = flyOffsetX,
                                flyOffsetY = flyOffsetY,
                                incomingColor = incomingColor,
                                fillProgress = fillProgress,
                                showStream = showStream,
                                tilt = tilt,
                                tiltRight = tiltRight,
                                showBubbles = true,
                            )
                        }
                    }
                }
                // The spacer sits inside chunked's loop, so it is added after every row of tubes,
                // including the last.
                Spacer(Modifier.height(18.dp))
            }
            if (gameState.value.won) {
                // Stars fall with undos used: 0 gives 3, 1 gives 2, and 2 or more gives 1.
                val stars = when (gameState.value.undosUsed) {
                    0 -> 3
                    1 -> 2
                    else -> 1
                }
                // Arguments are positional; the reward passed is for the level number plus 10. The
                // last two parameters keep their defaults.
                Composables.ScoreScreen(
                    level.value,
                    stars,
                    repo.rewardFor(level.value + 10),
                    ValueUpdater(0, level, gameState),
                    ValueUpdater(1, level, gameState),
                    onHome,
                )
                Spacer(Modifier.height(10.dp))
                Text(
                    "0 BLOCKS LEFT",
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                )
            } else {
                // The status message appears only while the level is unfinished; the win panel
                // replaces it.
                val status = statusText.value
                if (status != null) {
                    Text(
                        status,
                        color = AppColors.Warning,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(8.dp))
                }
                Text(
                    "Moves: ${gameState.value.moves}   •   0 BLOCKS LEFT when sorted",
                    color = AppColors.TextDim,
                    fontSize = 13.sp,
                )
                Spacer(Modifier.height(14.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The handler is rebuilt only when one of the listed keys changes; otherwise
                    // the same instance serves every recomposition.
                    val actions = remember(gameState, pourController, profileState, scope, repo) {
                        ActionHandler(repo, scope, gameState, profileState, statusText, pourController)
                    }
                    // The cost badges, 60 and 100, match the coin thresholds that ActionHandler
                    // checks before running each booster.
                    gradientButton(
                        "HINT",
                        AppColors.HintButton,
                        { actions.onHint() },
                        Modifier.weight(1f),
                        cost = 60,
                        icon = ButtonIcon.Hint,
                    )
                    gradientButton(
                        "HAMMER",
                        AppColors.HammerButton,
                        { actions.onHammer() },
                        Modifier.weight(1f),
                        cost = 100,
                        icon = ButtonIcon.Hammer,
                    )
                    // The label reads undosLeft on every recomposition, so the count updates as
                    // soon as UiActionRunner changes the state.
                    gradientButton(
                        "UNDO (${gameState.value.undosLeft})",
                        AppColors.UndoButton,
                        { UiActionRunner(2, pourController, gameState).invoke() },
                        Modifier.weight(1f),
                        subtitle = "3 per level",
                        icon = ButtonIcon.Undo,
                    )
                }
                Spacer(Modifier.height(8.dp))
                Text(
                    "Tap a tube, then tap another tube to pour. Same colour on top only. Fill each tube with one colour to win!",
                    color = AppColors.TextDim,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                )
            }
            Spacer(Modifier.height(20.dp))
        }
    }
}

/**
 * The Water Sort route. It keeps the level (starting from the profile's), the board, the pour
 * animation and the status text, rewards a won level once through WaterSortCoroutine, and draws
 * BoardScreen in the palette of the player's tube look.
 */
@Composable
fun GameScreen(viewModel: MainViewModel, onBack: () -> Unit, onHome: () -> Unit, onRestart: () -> Unit) {
    val profileState = viewModel.profileState.collectAsState()
    // Read once: later profile updates (the level saved by a win) do not move this screen's level.
    val level = remember { mutableStateOf(profileState.value.waterSortLevel) }
    val gameState = remember { mutableStateOf(WaterSortState(buildTileGroups(level.value))) }
    val pourController = rememberPayoutState()
    val scope = rememberCoroutineScope()
    val statusText = remember { mutableStateOf<String?>(null) }
    val palette = Composables.getPalette(profileState.value.selectedTubeLook)
    // winRecorded is set by the coroutine, so the same win is rewarded only once.
    LaunchedEffect(gameState.value.won) {
        if (gameState.value.won && !gameState.value.winRecorded) {
            @Suppress("UNCHECKED_CAST")
            (WaterSortCoroutine(viewModel, gameState, level, null) as suspend CoroutineScope.() -> Unit)(this)
        }
    }
    BoardScreen(
        onBack, viewModel, gameState, onHome, level, profileState, onRestart, pourController, palette, scope,
        statusText,
    )
}

/**
 * One Water Sort tube drawn by CardStackRenderer: the glass, the colour layers with rising bubbles,
 * and the incoming pour. While it pours, the tube sways by flyOffsetX, rises by flyOffsetY and
 * leans toward its target as it empties; tilt is the amount poured so far, which also empties its
 * top slots. Taps go to onClick.
 */
@Composable
fun TubeWithBubbles(
    tube: List<Int>,
    palette: List<Color>,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    isHinting: Boolean = false,
    onClick: () -> Unit = {},
    flyOffsetX: Float = 0f,
    flyOffsetY: Float = 0f,
    incomingColor: Color? = null,
    fillProgress: Float = 0f,
    showStream: Boolean = false,
    tilt: Float = 0f,
    tiltRight: Boolean = true,
    showBubbles: Boolean = false,
) {
    // Bubble phase, looping from 0 to 1 every 2.8 s.
    val pulse = rememberInfiniteTransition(label = "tubeBubbles").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(2800, easing = LinearEasing)),
        label = "bubblePhase",
    )
    Box(
        modifier
            .size(62.dp, 148.dp)
            .graphicsLayer {
                translationX = flyOffsetX
                translationY = -flyOffsetY
                // A full four-unit pour leans the tube 60 degrees toward the target.
                rotationZ = (if (tiltRight) 1f else -1f) * tilt.coerceIn(0f, 4f) * 15f
            }
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
    ) {
        Canvas(
            Modifier.fillMaxSize(),
            CardStackRenderer(tube, tilt, palette, showBubbles, incomingColor, fillProgress, showStream, tiltRight, isSelected, isHinting, pulse),
        )
    }
}

/**
 * The starting tubes of a water-sort level: 3 colours at level 1 and one more every third level up
 * to 6, four units of each, plus two empty tubes. The sorted layout is scrambled by moves that each
 * undo a legal pour, so every level can be solved; the level number seeds the scramble.
 */
fun buildTileGroups(level: Int): List<List<Int>> {
    val colors = (3 + (level - 1).coerceAtLeast(0) / 3).coerceAtMost(6)
    val tubes = MutableList(colors) { c -> MutableList(4) { c } }
    repeat(2) { tubes.add(mutableListOf()) }
    val rng = Random(level * 7919L + 3L)
    var steps = 0
    var attempts = 0
    while ((steps < 30 + colors * 15 || Composables.isSolved(tubes)) && attempts < 20000) {
        attempts++
        val from = rng.nextInt(tubes.size)
        val to = rng.nextInt(tubes.size)
        val source = tubes[from]
        val target = tubes[to]
        if (from == to || source.isEmpty() || target.size >= 4) continue
        val unit = source.last()
        // Pouring the unit back is a legal one-unit pour only when it sits alone or on its own
        // colour, and lands on an empty tube or on another colour.
        if (source.size > 1 && source[source.size - 2] != unit) continue
        if (target.isNotEmpty() && target.last() == unit) continue
        target.add(source.removeAt(source.lastIndex))
        steps++
    }
    return tubes
}
