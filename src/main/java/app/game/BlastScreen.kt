/*
 * Renders one level of a tap-to-blast block puzzle and runs its rules inside the composable. A 6×8
 * board of colour codes is rebuilt from the level and a retry counter. Every per-round state is
 * keyed on that same pair, so changing either one resets the round. A tap finds the connected
 * same-colour group, clears it to -1, applies gravity and adds to the blasted count. Reaching the
 * level-derived target shows a score screen, and a board with no adjacent pair offers a retry.
 */
@file:JvmName("BlastScreen")

package app.game

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.viewmodel.MainViewModel
import kotlin.random.Random
import app.ui.components.GameButton
import app.ui.theme.AppColors
import app.ui.util.Composables
import app.ui.util.Composables.TopBar
import app.ui.util.ContentBox as GradientBackground

val palette: List<Color> = listOf(AppColors.Warning, AppColors.Secondary, AppColors.Accent, AppColors.Highlight)

@Composable
fun ShowBlastScreen(vm: MainViewModel, onBack: () -> Unit, onHome: () -> Unit) {

    val profile    by vm.profileState.collectAsState()
    // The starting level is read once from the profile, so later profile updates do not reset it.
    // It advances locally when the win screen's first action runs.
    val levelState  = remember { mutableStateOf(profile.pixelBlastLevel) }
    var level       by levelState
    // Retry counter. Incrementing it changes the key of every remember below, which regenerates
    // the board and clears the score, message, selection and combo.
    var dismissed   by remember { mutableStateOf(0) }

    // Generate a random grid, trying further seeds (up to 200) until one has at least one move
    val grid by remember(level, dismissed) {
        var attempts = 0
        var result: List<MutableList<Int>>
        do {
            // The seed mixes attempt, retry and level, so each retry and each level gets a
            // different but reproducible board. For level 1, with no retries and on the first
            // attempt, it is 0 + 0 + 7919 + 13 = 7932.
            val rng = Random(attempts * 31L + (dismissed * 104729L + level * 7919L) + 13L)
            // Six rows of eight cells, each holding a colour code from 0 to 3, the same count as
            // the palette entries. The tap handler later writes -1 to mark a cleared cell.
            result = List(6) { MutableList(8) { rng.nextInt(0, 4) } }
            // After 200 failed attempts the last board is kept even without a matching pair, and
            // it then shows as having no moves at once.
            val found = hasMatchingNeighbour(result) || attempts >= 200
            if (!found) attempts++
        } while (!found)
        // Taps mutate these inner lists in place rather than replacing the state value.
        mutableStateOf(result)
    }

    var blasted       by remember(level, dismissed) { mutableStateOf(0) }
    var message       by remember(level, dismissed) { mutableStateOf<String?>(null) }
    var selected      by remember(level, dismissed) { mutableStateOf(Pair(-1, -1)) }
    var showScoreScreen by remember(level, dismissed) { mutableStateOf(0) }
    var combo  by remember(level, dismissed) { mutableStateOf(0) }

    // Win: blast 20 + level * 5 blocks.
    val target = 20 + level * 5
    // For level 3 the target is 35, so the round is won once 35 or more blocks have been blasted.
    val won    = blasted >= target
    // This is only true when the round is not won, so a won board never shows the no-moves panel.
    // It rescans the whole board on every recomposition.
    val noMoves = !won && !hasMatchingNeighbour(grid)

    // 3 stars at 15 blocks past the target, 2 stars at 5 past it
    val blastBonus = blasted >= target + 15
    // With a target of 35, 39 blasted gives 1 star, 40 gives 2 and 50 gives 3.
    val stars = when {
        blastBonus         -> 3
        blasted >= target + 5 -> 2
        else               -> 1
    }

    // The same base is passed to rewardFor for the shown reward and to PixelBlastAction
    // when the level is recorded.
    val rewardBase = level + 10

    GradientBackground {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp).verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(12.dp))
            TopBar("PIXEL BLAST", profile.coins, onBack)
            Spacer(Modifier.height(14.dp))

            // Header
            Text("LEVEL ${level}", color = AppColors.Highlight, fontSize = 22.sp,
                fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Spacer(Modifier.height(4.dp))
            Text("Tap a group of 2+ same-colour blocks to blast them!",
                color = AppColors.TextMuted, fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center)

            // Stats bar
            Spacer(Modifier.height(16.dp))
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                Text("BLASTED", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Text("$blasted / $target", color = AppColors.Highlight,
                    fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }

            // Progress
            Spacer(Modifier.height(6.dp))
            Box(
                modifier = Modifier.fillMaxWidth().height(14.dp)
                    .clip(RoundedCornerShape(7.dp))
                    .background(Color.Black.copy(alpha = 0.3f))
            ) {
                // The fill width is the blasted share of the target, clamped to 0..1. For example,
                // 20 of 35 fills about 0.57, and any overshoot stays full.
                Box(
                    modifier = Modifier.fillMaxWidth((blasted.toFloat() / target).coerceIn(0f, 1f)).height(14.dp)
                        .clip(RoundedCornerShape(7.dp))
                        .background(Brush.horizontalGradient(listOf(AppColors.ProgressStart, AppColors.Accent, AppColors.ProgressEnd)))
                )
            }

            Spacer(Modifier.height(18.dp))

            // Grid
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                PixelBlastGrid(
                    grid,
                    selected = selected,
                    onClick  = { row, col ->
                        if (won || noMoves) return@PixelBlastGrid
                        val g = grid
                        if (g[row][col] == -1) return@PixelBlastGrid
                        val group = findGroup(g, row, col)
                        if (group.size >= 2) {
                            // Remove group
                            for ((r, c) in group) g[r][c] = -1
                            // The score counts every removed block, so one group of 6 adds 6
                            // toward the target.
                            blasted += group.size
                            // Apply gravity
                            applyGravity(g)
                            combo++
                            message = "💥 Blasted ${group.size} blocks! Combo ×$combo"
                            showScoreScreen++
                            selected = Pair(-1, -1)
                        } else {
                            // A lone block cannot be blasted, so it only becomes the highlighted
                            // selection and a hint is shown.
                            selected = Pair(row, col)
                            message  = "⬡ 1 block selected — tap an adjacent match!"
                        }
                    }
                )
            }

            Spacer(Modifier.height(14.dp))

            // Message
            message?.let {
                Text(it, color = AppColors.Highlight, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center)
                Spacer(Modifier.height(8.dp))
            }

            // Win / no moves left
            if (won) {
                // The first action records completion with the current stars and then increments
                // level, which rekeys the board and round state. The second action bumps the retry
                // counter, replaying this level on a fresh board.
                Composables.ScoreScreen(
                    level, stars, vm.rewardFor(rewardBase),
                    PixelBlastAction(stars, rewardBase, levelState, vm),
                    { dismissed++ },
                    onHome,
                )
            } else if (noMoves) {
                Spacer(Modifier.height(8.dp))
                Text("No more moves!", color = AppColors.Warning, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                Text("You blasted $blasted of $target blocks.", color = Color.White, fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
                Spacer(Modifier.height(14.dp))
                // Bumping the retry counter restarts the same level with a newly seeded board and
                // a zeroed score.
                GameButton("TRY AGAIN", { dismissed++ }, Modifier.fillMaxWidth(), AppColors.Accent)
            }

            Spacer(Modifier.height(20.dp))
        }
    }
}

// True when some block has a horizontally or vertically adjacent block of the same colour.
fun hasMatchingNeighbour(board: List<List<Int>>): Boolean {
    // Only the right and lower neighbours are checked, since every adjacent pair is seen once from
    // its left or upper cell. Cleared cells are skipped, so two empty cells never count as a
    // match.
    for (r in board.indices) for (c in board[r].indices) {
        if (board[r][c] == -1) continue
        if (c+1 < board[r].size && board[r][c+1] == board[r][c]) return true
        // The column bound on the next row guards against rows of different lengths.
        if (r+1 < board.size && c < board[r+1].size && board[r+1][c] == board[r][c]) return true
    }
    return false
}
