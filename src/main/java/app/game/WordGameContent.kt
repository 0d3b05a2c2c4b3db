/*
 * Draws one word-puzzle round inside a parent Column: a top bar with coins, three animated hearts,
 * the hint, a row of answer slots, a letter bank, and a solved or out-of-hearts panel. All game
 * state lives in MutableState holders owned by the caller. This function only reads them to
 * render, and hands them to action objects built for each click, so a tap changes state and the
 * recomposition that follows redraws the board. Missing positions come from missingIndices, the
 * player's letters from filledLetters keyed by answer index, and spent tiles from usedBankIndices
 * keyed by bank index.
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
import app.ui.theme.AppColors
import app.viewmodel.MainViewModel
import com.renlaro.app.data.PlayerProfile

/**
 * Declared on ColumnScope so the inner Column can use weight; it needs no return value because
 * every effect flows through the passed state holders and the click objects.
 */
@Composable
fun ColumnScope.WordGameContent(
    wordIndex: Int,
    onCoinsClick: () -> Unit,
    hint: WordPuzzle,
    bankLetters: List<Char>,
    viewModel: MainViewModel,
    selectedSlot: MutableState<Int>,
    filledLetters: MutableState<Map<Int, Char>>,
    usedBankIndices: MutableState<Set<Int>>,
    hearts: MutableState<Int>,
    message: MutableState<String?>,
    isSolved: MutableState<Boolean>,
    onSubmit: () -> Unit,
    answer: String,
    profileState: State<PlayerProfile>,
    missingIndices: List<Int>,
    highlightedSlot: Int?,
    selectedIndex: MutableState<Int>
) {
    // weight(1f) gives the Column the parent's remaining height, which bounds it so verticalScroll
    // can scroll content taller than that space.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .weight(1f)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(12.dp))
        // Coins are read from profileState.value, so a change to the profile recomposes the bar.
        Composables.TopBar("WORD $wordIndex", profileState.value.coins, onCoinsClick)
        Spacer(Modifier.height(8.dp))

        Row(horizontalArrangement = Arrangement.Center) {
            // Exactly three hearts are always drawn; with hearts.value 2, indices 0 and 1 are
            // alive and index 2 is shrunk and dimmed, a value above 3 still shows three alive, and
            // 0 or below shows none.
            repeat(3) { index ->
                key(index) {
                    val heartCount = hearts.value
                    val isAlive = index < heartCount
                    // Lost hearts shrink
                    val scale = if (isAlive) 1.0f else 0.7f

                    // A damping ratio below 1 lets the spring overshoot, giving a small pop
                    // whenever the target flips between 1.0 and 0.7.
                    val tempScale = animateFloatAsState(
                        targetValue = scale,
                        animationSpec = spring(dampingRatio = 0.55f, stiffness = 400f),
                        label = "heartPop"
                    )

                    Icon(
                        imageVector = Icons.Filled.Favorite,
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .graphicsLayer {
                                // Scaling happens in a graphics layer, so the icon keeps its 24dp
                                // layout size and its neighbours do not shift.
                                scaleX = tempScale.value
                                scaleY = tempScale.value
                            },
                        tint = if (isAlive) AppColors.Heart else Color(0xFF4A4360)
                    )
                    // The spacer follows every heart, including the last one.
                    Spacer(Modifier.width(6.dp))
                }
            }
        }
        Spacer(Modifier.height(14.dp))
        Text(
            text = "Guess the missing letters!",
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Text(
            text = "Hint: ${hint.hint}",
            color = AppColors.Accent,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )

        // Word display
        Spacer(Modifier.height(22.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center
        ) {
            // One slot per answer character; idx is the same index used as the key in
            // filledLetters and as an entry in missingIndices.
            answer.forEachIndexed { idx, ch ->
                val isMissing = idx in missingIndices
                // The brush and text choices test isMissing first, so a player letter only shows
                // on a missing position.
                val userLetter = filledLetters.value[idx]
                key(idx) {
                    val letterScale = if (userLetter != null) 1.12f else 1.0f
                    val letterPop = animateFloatAsState(
                        targetValue = letterScale,
                        animationSpec = spring(dampingRatio = 0.55f, stiffness = 400f),
                        label = "letterPop"
                    )
                    // Order matters: fixed letters get the primary gradient, filled missing slots
                    // the accent gradient, and empty missing slots the tile gradient.
                    val slotBrush = when {
                        !isMissing -> Brush.verticalGradient(
                            listOf(AppColors.PrimaryGradientStart, AppColors.Primary, AppColors.PrimaryGradientEnd)
                        )
                        userLetter != null -> Brush.verticalGradient(
                            listOf(AppColors.AccentGradientStart, AppColors.Accent, AppColors.AccentGradientEnd)
                        )
                        else -> Brush.verticalGradient(
                            listOf(AppColors.TileGradientStart, AppColors.SlotGradientEnd)
                        )
                    }
                    // Every slot, fixed or missing, gets a CharMatchAction built fresh on each
                    // recomposition from the current isMissing and idx plus the shared state
                    // holders.
                    Box(
                        modifier = Modifier
                            .size(46.dp)
                            .padding(3.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(slotBrush)
                            .border(
                                3.dp,
                                if (isMissing) AppColors.Accent else AppColors.Primary,
                                RoundedCornerShape(10.dp)
                            )
                            .graphicsLayer {
                                // The layer sits after background and border, so only what comes
                                // after it, the letter text, is scaled, while the box keeps its
                                // size and colour.
                                scaleX = letterPop.value
                                scaleY = letterPop.value
                            }
                            .clickable(
                                onClick = CharMatchAction(
                                    isMissing,
                                    idx,
                                    bankLetters,
                                    isSolved,
                                    filledLetters,
                                    usedBankIndices,
                                    message
                                )
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // A fixed slot shows the answer's own character, a filled missing slot
                        // shows the player's letter, and an empty missing slot shows "?".
                        Text(
                            text = when {
                                !isMissing -> "$ch"
                                userLetter != null -> userLetter.toString()
                                else -> "?"
                            },
                            color = when {
                                !isMissing -> Color.White
                                userLetter != null -> AppColors.FilledLetter
                                else -> AppColors.Accent
                            },
                            fontSize = 26.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        Text(
            text = "Tap a letter below \u2014 it goes into the next empty box. Tap a filled box to take its letter back.",
            color = AppColors.MutedText,
            fontSize = 13.sp,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(18.dp))

        // Letter bank, four tiles per row
        bankLetters.withIndex().chunked(4).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                // withIndex runs before chunked so each tile keeps its position in bankLetters;
                // ten letters give rows of 4, 4 and 2, and the last row's tiles keep indices 8 and
                // 9, which is what usedBankIndices and selectedIndex are matched against.
                row.forEach { (index, ch) ->
                    val isUsed = index in usedBankIndices.value
                    key(index) {
                        // Used tiles shrink to 0.88 but keep their click handler; isUsed is passed
                        // into GuessLetterAction along with everything else.
                        val bankScale = if (isUsed) 0.88f else 1.0f
                        val bankTile = animateFloatAsState(
                            targetValue = bankScale,
                            animationSpec = spring(dampingRatio = 0.6f, stiffness = 400f),
                            label = "bankTile"
                        )
                        // Any selectedIndex value that is not a bank index leaves every tile
                        // unselected.
                        val isSelected = selectedIndex.value == index
                        // The selected style wins over the used style when both hold.
                        val tileBrush = when {
                            isSelected -> Brush.verticalGradient(
                                listOf(AppColors.Danger, AppColors.DangerGradientEnd)
                            )
                            isUsed -> Brush.verticalGradient(
                                listOf(Color(0xFF3B2A5E), Color(0xFF241640))
                            )
                            else -> Brush.verticalGradient(
                                listOf(AppColors.TileGradientStart, AppColors.TileGradientEnd)
                            )
                        }
                        // The click object gets both the bank index and highlightedSlot;
                        // highlightedSlot is used nowhere else in this function.
                        Box(
                            modifier = Modifier
                                .size(56.dp)
                                .padding(4.dp)
                                .clip(RoundedCornerShape(14.dp))
                                .background(tileBrush)
                                .border(
                                    3.dp,
                                    when {
                                        isSelected -> AppColors.Danger
                                        isUsed -> Color(0xFF4A4360)
                                        else -> AppColors.Accent
                                    },
                                    RoundedCornerShape(14.dp)
                                )
                                .graphicsLayer {
                                    scaleX = bankTile.value
                                    scaleY = bankTile.value
                                }
                                .clickable(
                                    onClick = GuessLetterAction(
                                        isUsed,
                                        index,
                                        highlightedSlot,
                                        bankLetters,
                                        answer,
                                        missingIndices,
                                        isSolved,
                                        hearts,
                                        filledLetters,
                                        usedBankIndices,
                                        message,
                                        selectedIndex,
                                        selectedSlot
                                    )
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // A used tile's letter stays visible but takes the same dim colour as
                            // its border.
                            Text(
                                text = "$ch",
                                color = if (isUsed) Color(0xFF4A4360) else Color.White,
                                fontSize = 26.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
            // This spacer runs once per bank row, after the row.
            Spacer(Modifier.height(4.dp))
        }
        Spacer(Modifier.height(12.dp))
        // The message shows whenever it is non-null, whether or not the word is solved or the
        // hearts are gone.
        message.value?.let {
            Text(
                text = it,
                color = AppColors.Accent,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(8.dp))
        }

        // Success state
        if (isSolved.value) {
            // Solved is tested before hearts, so a solved board never shows the loss panel;
            // selectedSlot 0 gives goldCost 3, 1 gives 2, and any other value gives 1.
            val goldCost = when (selectedSlot.value) {
                0 -> 3
                1 -> 2
                else -> 1
            }
            // The reward is requested for level 10 + wordIndex, so word 4 asks for level 14; the
            // call repeats on every recomposition while the word is solved.
            val balance = viewModel.rewardFor(10 + wordIndex)
            // ScoreScreen gets the word index, cost and balance, a ButtonClickHandler built from
            // wordIndex and 0, a ResetBoardState holding the board state and 2, and the caller's
            // onSubmit.
            Composables.ScoreScreen(
                wordIndex,
                goldCost,
                balance,
                ButtonClickHandler(wordIndex, 0, selectedSlot, viewModel),
                ResetBoardState(
                    filledLetters,
                    usedBankIndices,
                    hearts,
                    selectedSlot,
                    message,
                    isSolved,
                    2
                ),
                onSubmit
            )
            Spacer(Modifier.height(8.dp))
            // The answer is written out below the score screen.
            Text(
                text = "Word: $answer",
                color = AppColors.Accent,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        } else if (hearts.value <= 0) {
            // The loss panel appears only when the word is unsolved and hearts.value is 0 or less;
            // the slots and bank remain above it.
            Spacer(Modifier.height(8.dp))
            Text(
                text = "Out of hearts!",
                color = AppColors.Danger,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "The word was: $answer",
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(12.dp))
            // The TRY AGAIN click is an AddPaymentMethodAction built from the board state holders
            // and 0.
            Composables.gradientButton(
                "TRY AGAIN",
                AddPaymentMethodAction(
                    filledLetters, usedBankIndices, hearts, selectedSlot,
                    message, 0
                ),
                Modifier.fillMaxWidth(),
                AppColors.Primary
            )
        }
        // This bottom spacer leaves room below the last element when scrolled to the end.
        Spacer(Modifier.height(20.dp))
    }
}
