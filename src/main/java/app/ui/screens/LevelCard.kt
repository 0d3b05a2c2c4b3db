/*
 * Draws one row of a level map: a round badge showing a lock, a check or the level number, beside
 * a clickable card with title, status and blurb. The locked, completed and selected flags drive
 * every color and label. While selected, the badge pulses by the caller's fraction state. A tap is
 * routed through onLevelCardClick with the caller's currentLevel state. Reading fraction and
 * currentLevel during composition makes the row redraw when either changes.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors as Colors
import app.audio.SoundPlayer
import app.viewmodel.MainViewModel

@Composable
fun LevelCard(
    selected: Boolean,
    level: MapNode,
    locked: Boolean,
    viewModel: MainViewModel,
    onClaim: (Int) -> Unit,
    fraction: State<Float>,
    currentLevel: MutableState<Int?>,
) {
    val completed = level.completed
    // Priority is locked, then completed, then selected: a locked level that is also selected
    // still gets Colors.Locked, and a completed selected one gets Colors.Done.
    val cardColor = if (locked) Colors.Locked
        else if (completed) Colors.Done
        else if (selected) Colors.Selected
        else Colors.Default
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Round badge; pulses while this level is selected.
        Box(
            Modifier.size(52.dp)
                .scale(if (selected) fraction.value else 1f)
                .clip(CircleShape)
                .background(cardColor, RectangleShape)
                .border(3.dp, Colors.Selected, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // This uses the same priority as the card color, so a locked level never shows its
            // check mark even when completed; only the plain open state shows level.number.
            when {
                locked -> Icon(
                    Icons.Filled.Lock,
                    "Locked",
                    Modifier.size(24.dp),
                    tint = Color.White.copy(alpha = 0.7f),
                )
                completed -> Icon(
                    Icons.Filled.Check,
                    "Done",
                    Modifier.size(26.dp),
                    tint = Color.White,
                )
                else -> Text(
                    level.number.toString(),
                    color = if (selected) Colors.OnSelected else Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        // Cached so clickable keeps the same lambda across recompositions; it is rebuilt only when
        // level, locked, viewModel or onClaim change, and currentLevel is passed as the state holder
        // itself, so its value is read when the tap happens.
        val onClick: () -> Unit = remember(level, locked, viewModel, onClaim) {
            { onLevelCardClick(level, locked, viewModel, onClaim, currentLevel) }
        }
        // weight(1f) gives the card all width left after the 52 dp badge and 12 dp spacer; clip
        // comes before background and clickable so the fill and the ripple stay inside the rounded
        // corners.
        Column(
            modifier = Modifier.weight(1f)
                .clip(RoundedCornerShape(16.dp))
                .background(if (locked) Colors.Locked.copy(alpha = 0.7f) else Colors.Default, RectangleShape)
                .border(
                    2.dp,
                    if (selected) Colors.Selected else Colors.Selected.copy(alpha = 0.5f),
                    RoundedCornerShape(16.dp),
                )
                .clickable(onClick = onClick)
                .padding(14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = level.title,
                    color = if (locked) Color.White.copy(alpha = 0.6f) else Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The status shows level.level, while the badge shows level.number, so the two
                // numbers can differ; for example level 7 reads DONE • LEVEL 7 once completed.
                Text(
                    text = when {
                        locked -> "LOCKED"
                        completed -> "DONE \u2022 LEVEL ${level.level}"
                        else -> "LEVEL ${level.level}"
                    },
                    color = if (locked) Color.White.copy(alpha = 0.6f)
                        else if (completed) Colors.Done
                        else Colors.Selected,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            Text(text = level.blurb, color = Colors.Muted, fontSize = 13.sp)
            // Null never equals level.number, so with no current level no card shows this hint;
            // only the card whose number matches does.
            if (currentLevel.value == level.number) {
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = "You are on level ${level.level}. Tap the card to play it.",
                    color = Colors.Done,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

/**
 * A tap on a level card: a locked level only explains itself; the first tap on an open level makes
 * it the current one, and a tap on the current level hands its number to onClaim, which plays it.
 */
private fun onLevelCardClick(level: MapNode, locked: Boolean, viewModel: MainViewModel, onClaim: (Int) -> Unit, currentLevel: MutableState<Int?>) {
    if (locked) {
        SoundPlayer.playSound("error")
        viewModel.showMessage("${level.title} is locked. Finish the levels before it first!")
        return
    }
    SoundPlayer.playPop()
    if (currentLevel.value == level.number) {
        onClaim(level.number)
    } else {
        currentLevel.value = level.number
    }
}
