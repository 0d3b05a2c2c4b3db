/*
 * Renders the word-guess screen and keeps its per-word play state in Compose holders. The
 * profile's level picks a word, pickHintPositions chooses the blanks, and a seeded shuffle builds
 * the letter bank. Bank taps go through tryFill and the hint button through revealHint; both write
 * the holders, which triggers recomposition. When every blank holds its letter, the view model is
 * notified once through recordWordGuessLevelUp and a solved card shows the rewards. All puzzle
 * state is keyed on the word, so it starts fresh whenever the word changes.
 */
@file:JvmName("WordGuessLogic")

package app.game

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.audio.SoundPlayer
import app.ui.theme.AppColors
import app.ui.util.ContentBox
import app.viewmodel.MainViewModel
import kotlin.random.Random

// ─────────────────────────────────────────────────────────────────────────────────────────────────
// WORD GUESS
//
// A clue and the word are shown as letter tiles with a few inner positions blank. Blanks are filled
// by tapping letters in a bank made of the missing letters plus decoys. A limited number of hints
// reveal letters. Words come in a fixed order by level and repeat after the last one.

private val WORDS = listOf(
    WordPuzzle("APPLE", "A red fruit"), WordPuzzle("BANANA", "A yellow fruit"), WordPuzzle("BRAIN", "You think with it"),
    WordPuzzle("WATER", "You drink it"), WordPuzzle("PUZZLE", "A game you solve"), WordPuzzle("COINS", "You win these"),
    WordPuzzle("FRIEND", "You play with them"), WordPuzzle("DUEL", "A battle with a friend"), WordPuzzle("LEVEL", "You finish one to win"),
    WordPuzzle("GIFT", "You get one every day"), WordPuzzle("HAPPY", "How you feel when you win"), WordPuzzle("TIGER", "A big wild cat"),
    WordPuzzle("MANGO", "A sweet fruit"), WordPuzzle("GRAPE", "A small purple fruit"), WordPuzzle("HOUSE", "You live in it"),
    WordPuzzle("MOUSE", "A small animal"), WordPuzzle("TABLE", "You eat on it"), WordPuzzle("LIGHT", "It makes things bright"),
    WordPuzzle("MUSIC", "You listen to it"), WordPuzzle("DANCE", "You move to music"), WordPuzzle("HONEY", "Sweet, made by bees"),
    WordPuzzle("CANDY", "A sweet treat"), WordPuzzle("ROBOT", "A machine that moves"), WordPuzzle("MAGIC", "Tricks and wonders"),
    WordPuzzle("OCEAN", "A very big sea"), WordPuzzle("RIVER", "Water that flows"), WordPuzzle("PLANET", "Earth is one"),
    WordPuzzle("ROCKET", "It flies to space"), WordPuzzle("SCHOOL", "You learn there"), WordPuzzle("MARKET", "You buy food there"),
    WordPuzzle("FAMILY", "Your loved ones"), WordPuzzle("SUMMER", "The hot season"), WordPuzzle("WINTER", "The cold season"),
    WordPuzzle("FLOWER", "It grows in a garden"), WordPuzzle("GARDEN", "Flowers grow here"), WordPuzzle("MONKEY", "It swings on trees"),
    WordPuzzle("SUNNY", "A bright day"), WordPuzzle("CLOUD", "It floats in the sky"), WordPuzzle("STARS", "They shine at night"),
    WordPuzzle("TRAIN", "It runs on tracks")
)

/** Blank positions: the first few inner letters of the word (never the first or last), in order. */
private fun pickHintPositions(word: String): List<Int> {
    // Only indices 1 to length-2 qualify. A word shorter than three letters has none, so n becomes
    // 0 and the screen shows it as already solved.
    val candidates = (1 until word.length - 1).toList()
    // n is half the length, kept between 2 and 3 and never above the number of inner positions:
    // length 5 gives min(3, max(2, 2)) = 2, length 6 gives 3, and length 4 gives 2, which blanks
    // both inner letters.
    val n = minOf(3, maxOf(2, word.length / 2)).coerceAtMost(candidates.size)
    // The appended even-indexed candidates already appear in candidates, and toSet keeps
    // first-seen order, so the result is the first n inner indices; for APPLE it is [1, 2].
    return (candidates + candidates.filterIndexed { i, _ -> i % 2 == 0 }).toSet().toList().take(n).sorted()
}

/**
 * Screen for one word-guess level; all the puzzle logic lives in the local functions and
 * remembered holders below.
 */
@Composable
fun WordGuessScreen(vm: MainViewModel, onBack: () -> Unit, onHome: () -> Unit) {
    val profile by vm.profileState.collectAsState()
    // Read once, as the other games do: the level the win saves must not swap the word (and drop the
    // solved card) while the player is still on it.
    val level = remember { profile.wordGuessLevel }
    // Levels are expected to start at 1 and wrap every WORDS.size (40) entries, so level 1 and
    // level 41 both pick APPLE.
    val puzzleData = remember(level) { WORDS[(level - 1) % WORDS.size] }
    val word = puzzleData.word
    // Keyed on word alone, because the blank positions depend on nothing else.
    val hiddenPosList = remember(word) { pickHintPositions(word) }
    val bank = remember(word, level) {
        // Seeding from the level makes the bank order the same every time that level is shown;
        // level 1 seeds 7926.
        val rng = Random(level * 7919L + 7L)
        // Holds one letter per blank, so repeated letters appear twice: APPLE's blanks [1, 2] add
        // two P buttons, which is why used buttons are tracked by bank index rather than by
        // letter.
        val hiddenLetters = pickHintPositions(word).map { word[it] }
        // Decoys are four distinct letters that do not occur in the word, so APPLE's bank has 4 +
        // 2 = 6 buttons, shuffled with the same seeded generator.
        val decoys = ('A'..'Z').filter { it !in word }.shuffled(rng).take(4)
        (decoys + hiddenLetters).shuffled(rng)
    }

    // state
    val filledHolder = remember(word) { mutableStateOf<Map<Int, Char>>(emptyMap()) } // blank position -> placed letter
    val filled = filledHolder.value
    val usedBankHolder = remember(word) { mutableStateOf<Set<Int>>(emptySet()) }
    val usedBankIdx = usedBankHolder.value
    // Three reveals per word; this local counter is separate from profile.hints shown in the
    // header.
    val hintsLeftHolder = remember(word) { mutableStateOf(3) }
    val hintsLeft = hintsLeftHolder.value
    // Index into hiddenPosList of the next position a hint will reveal; it only moves forward.
    val hintCursorHolder = remember(word) { mutableStateOf(0) }
    val hintCursor = hintCursorHolder.value
    val selectedPosHolder = remember(word) { mutableStateOf<Int?>(null) }
    val selectedPos = selectedPosHolder.value
    // Guards recordWordGuessLevelUp so it runs at most once per word, whether the last blank is
    // filled by a tap or by a hint.
    val rewardedHolder = remember(word) { mutableStateOf(false) }
    // Bank index of the most recent tap, or -1 for none; it drives the temporary highlight.
    val pickedBankHolder = remember(word) { mutableStateOf(-1) }
    val pickedBank = pickedBankHolder.value

    // clear the bank highlight after a moment so nothing looks stuck
    LaunchedEffect(pickedBankHolder.value) { clearSelectionAfterDelay(pickedBankHolder) }

    // The first blank in left-to-right order still without a letter; it becomes null once every
    // blank is filled, which is what solved means here.
    // tryFill places only the word's own letters, so a filled word is spelled right.
    val nextBlank = hiddenPosList.firstOrNull { !filled.containsKey(it) }
    val solved = nextBlank == null

    fun tryFill(bankIndex: Int) {
        // The target is the tapped tile if one is selected, otherwise the leftmost empty blank;
        // with neither, the tap does nothing.
        val pos = selectedPos ?: nextBlank ?: return
        if (filled.containsKey(pos)) return
        // A letter that is not the word's own at that blank is refused: nothing is placed and
        // its bank button stays usable.
        if (bank[bankIndex] != word[pos]) { SoundPlayer.playSound("error"); return }
        // A bank button can be consumed only once; its index joins usedBankIdx, the selection
        // clears and the button becomes the highlighted one.
        if (bankIndex !in usedBankIdx) {
            val newFilled = filled + (pos to bank[bankIndex])
            filledHolder.value = newFilled
            usedBankHolder.value = usedBankIdx + bankIndex
            selectedPosHolder.value = null
            pickedBankHolder.value = bankIndex
            // Checked against newFilled rather than filled, because filled still holds the value
            // from before this tap.
            if (!rewardedHolder.value && hiddenPosList.all { newFilled.containsKey(it) }) {
                rewardedHolder.value = true
                vm.recordWordGuessLevelUp()
            }
        }
    }
    fun revealHint() {
        // Mirrors the Hint button's enabled condition, so a stale click cannot spend a hint after
        // solving.
        if (hintsLeft <= 0 || solved) return
        // firstOrNull makes the call a no-op once no empty blank remains at or after the cursor.
        val pos = hiddenPosList.drop(hintCursor).firstOrNull { !filled.containsKey(it) }
        if (pos != null) {
            // Writes the word's own letter at that position and then spends one hint and advances
            // the cursor.
            val newFilled = filled + (pos to word[pos])
            filledHolder.value = newFilled
            hintsLeftHolder.value = hintsLeft - 1
            hintCursorHolder.value = hiddenPosList.indexOf(pos) + 1
            if (selectedPos == pos) selectedPosHolder.value = null
            if (!rewardedHolder.value && hiddenPosList.all { newFilled.containsKey(it) }) {
                rewardedHolder.value = true
                vm.recordWordGuessLevelUp()
            }
        }
    }

    ContentBox {
        Column(modifier = Modifier.fillMaxSize().background(Dark.bg)) {
            TopBar("\uD83D\uDD20 Word Guess", onBack = onBack, onHome = onHome)
            Column(modifier = Modifier.weight(1f).padding(horizontal = 20.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                // The header reads level and hints from the profile, not from this screen's local
                // counters.
                Text("Level ${profile.wordGuessLevel} • \uD83D\uDCA1 ${profile.hints}", color = Dark.purple, fontWeight = FontWeight.Bold, modifier = Modifier.align(Alignment.CenterHorizontally) .clip(RoundedCornerShape(999.dp)).background(Dark.surface).padding(horizontal = 16.dp, vertical = 8.dp))

                Column(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Dark.surface).padding(14.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Text(puzzleData.hint, color = Dark.soft, textAlign = TextAlign.Center, fontSize = 14.sp)
                    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically, modifier = Modifier.wrapContentWidth()) {
                        word.forEachIndexed { i, c ->
                            val isHint = i in hiddenPosList
                            // Blank positions show their placed letter, or null before one is
                            // placed; all other positions show the word's letter.
                            val v = if (isHint) filled[i] else c
                            val isSelected = selectedPos == i
                            // Only an empty blank accepts a tap, which makes it the fill target.
                            // The selected tile takes the warn colours, other blank tiles the accent
                            // colours; other tiles fall through to the success or surface colours.
                            Box(modifier = Modifier.size(44.dp).clickable { if (isHint && v == null) selectedPosHolder.value = i }.border(2.dp, when { isSelected -> Dark.warn; isHint -> Dark.accent; v != null -> Dark.success; else -> Dark.line }, RoundedCornerShape(10.dp)).background(when { isSelected -> Dark.warn.copy(alpha = 0.25f); isHint -> Dark.accent; v != null -> Dark.surface2; else -> Dark.bg }), contentAlignment = Alignment.Center) {
                                // A null value renders as "_"; blank tiles use black text for
                                // contrast on the accent background.
                                Text(v?.toString() ?: "_", color = if (isHint) Color.Black else Color.White, fontWeight = FontWeight.Bold, fontSize = 20.sp)
                            }
                        }
                    }
                    Text("Starred/purple = picked. Tap the hinted tile to reveal a letter, then tap a letter below.", color = Dark.soft, fontSize = 12.sp, textAlign = TextAlign.Center)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {
                        // Enabled only while local hints remain and the word is unsolved, matching
                        // revealHint's early return.
                        Button(onClick = { revealHint() }, enabled = hintsLeft > 0 && !solved, modifier = Modifier.weight(1f), colors = ButtonDefaults.buttonColors(containerColor = Dark.purple), shape = RoundedCornerShape(12.dp)) { Text("\uD83D\uDCA1 Hint ($hintsLeft)", fontWeight = FontWeight.Bold) }
                    }
                }

                Text("Tap letters to fill blanks:", color = Dark.text, fontWeight = FontWeight.Bold)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {
                    bank.forEachIndexed { bi, ch ->
                        val used = bi in usedBankIdx
                        // True while there is somewhere to put a letter: the selected tile is
                        // still empty, or, with no selection, some blank remains.
                        val waiting = if (selectedPos != null) !filled.containsKey(selectedPos) else nextBlank != null
                        // A used button is disabled, and the one at pickedBank is painted with the
                        // warn colour in its disabled state until the delayed clear sets
                        // pickedBank back to -1.
                        Button(onClick = { tryFill(bi) }, enabled = !used && waiting, modifier = Modifier.weight(1f), shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = if (!used) Dark.surface else Dark.line, disabledContainerColor = if (bi == pickedBank) Dark.warn else if (!used) Dark.surface else Dark.line)) { Text(ch.toString(), color = if (used) Dark.soft else Color.White, fontWeight = FontWeight.Bold, fontSize = 18.sp) }
                    }
                }

                // Appears as soon as every blank holds its letter, in the same recomposition as the
                // last fill.
                AnimatedVisibility(visible = solved) {
                    Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Dark.success.copy(alpha = 0.15f))) {
                        Column(modifier = Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text("🏆 Solved: $word!", color = Dark.success, fontWeight = FontWeight.Bold, fontSize = 18.sp)
                            // The coin reward is looked up for the word's level being played.
                            // The win paid that one; the profile's level has risen since.
                            val gained = wordGuessReward(level)
                            // The milestone bonus is looked up one level below the profile's
                            // current value.
                            val milestone = wordGuessMilestoneBonus(profile.wordGuessLevel - 1)
                            // The brain, hint and XP amounts are fixed text; the milestone part is
                            // appended only when its bonus is positive.
                            Text("+$gained \uD83E\uDE99 +10 \uD83E\uDDE0 +1 \uD83D\uDCA1 +15 XP" + if (milestone > 0) " (+$milestone \uD83C\uDFC6 milestone!)" else "", color = Dark.soft, fontSize = 13.sp)
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) { TextButton(onClick = onBack) { Text("Back") }; Button(onClick = onHome, colors = ButtonDefaults.buttonColors(containerColor = Dark.accent), shape = RoundedCornerShape(12.dp)) { Text("Home") } }
                        }
                    }
                }
            }
        }
    }
}

// Colours of the word-guess screen, taken from the app theme.
private object Dark {
    val bg = AppColors.BackgroundBottom
    val surface = AppColors.CardBackground
    val surface2 = AppColors.BackgroundTop
    val line = AppColors.CardBorder
    val text = AppColors.TextPrimary
    val soft = AppColors.TextMuted
    val accent = AppColors.Accent
    val purple = AppColors.Primary
    val warn = AppColors.Warning
    val success = AppColors.Success
}

/** Title row of the word-guess screen: back arrow, title, home button. */
@Composable
private fun TopBar(title: String, onBack: () -> Unit, onHome: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White) }
        Text(title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f), textAlign = TextAlign.Center)
        IconButton(onClick = onHome) { Icon(Icons.Filled.Home, contentDescription = "Home", tint = Color.White) }
    }
}

/** Coins for solving a word at [level]: 20, and 5 more for every level above the first. */
fun wordGuessReward(level: Int): Int = 20 + (level.coerceAtLeast(1) - 1) * 5

/** Extra coins for completing [level] when it is a multiple of 10: 10 coins per level, 0 otherwise. */
fun wordGuessMilestoneBonus(level: Int): Int = if (level > 0 && level % 10 == 0) level * 10 else 0
