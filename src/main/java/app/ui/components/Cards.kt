/*
 * Cards, rows and titles the screens share. Cards are rounded panels in the card colour with a
 * faint gold rim; text inside them is white unless it says otherwise.
 */
package app.ui.components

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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors
import app.ui.theme.titleTextStyle
import com.renlaro.app.data.FriendRequestDoc
import com.renlaro.app.data.TournamentRow

/** A full-width panel holding the caller's column. */
@Composable
fun SectionCard(content: @Composable ColumnScope.() -> Unit) {
    val shape = RoundedCornerShape(20.dp)
    // Providing white as LocalContentColor means any Text or Icon inside the card that sets no
    // colour of its own draws white.
    CompositionLocalProvider(LocalContentColor provides Color.White) {
        // The rim is the accent colour at 40 percent opacity, drawn over the clipped card colour,
        // with 16 dp of padding inside it.
        Column(
            Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(AppColors.CardBackground)
                .border(2.dp, AppColors.Accent.copy(alpha = 0.4f), shape)
                .padding(16.dp),
            content = content
        )
    }
}

/** A centred title in the heavy title lettering; tracking spreads the letters, in sp. */
@Composable
fun TitleText(text: String, sizeSp: Int, color: Color = Color.White, tracking: Int = 1) {
    // Copying the style replaces only its letter spacing, so the size and colour from
    // titleTextStyle are kept. With the default tracking of 1, the letters sit 1 sp further apart.
    Text(text, textAlign = TextAlign.Center, style = titleTextStyle(sizeSp, color).copy(letterSpacing = tracking.sp))
}

/** A section heading at the start of the row. */
@Composable
fun SectionTitle(text: String, sizeSp: Int, color: Color, letterSpacing: Int = 1) {
    // Filling the width with no text alignment set keeps the heading at the start of the row,
    // unlike TitleText, which is centred.
    Text(
        text,
        Modifier.fillMaxWidth(),
        color = color,
        fontSize = sizeSp.sp,
        fontWeight = FontWeight.ExtraBold,
        letterSpacing = letterSpacing.sp
    )
}

/** A square-ish mode card in its own colour: the icon above the title. */
@Composable
fun ModeCard(title: String, color: Color, modifier: Modifier, icon: ImageVector, onClick: () -> Unit) {
    val shape = RoundedCornerShape(18.dp)
    // The card is fixed at 96 dp tall; its width comes from the caller's modifier. The fill fades
    // from full colour at the top to 70 percent opacity at the bottom.
    Column(
        modifier
            .height(96.dp)
            .clip(shape)
            .background(Brush.verticalGradient(listOf(color, color.copy(alpha = 0.7f))))
            .border(2.dp, Color.White.copy(alpha = 0.35f), shape)
            .clickable(onClick = onClick)
            .padding(10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(icon, contentDescription = title, modifier = Modifier.size(34.dp), tint = Color.White)
        Spacer(Modifier.height(6.dp))
        Text(title, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
    }
}

/** A gift card on the game's own background; a selected card gets a gold rim. */
@Composable
fun GiftCard(label: String, background: Brush, onClick: () -> Unit, selected: Boolean, content: @Composable ColumnScope.() -> Unit) {
    val shape = RoundedCornerShape(18.dp)
    // Gift cards are fixed at 120 dp wide. The click label gives accessibility services a name for
    // the tap action. Selection changes the rim from 2 dp of faint white to 3 dp of gold.
    Column(
        Modifier
            .width(120.dp)
            .clip(shape)
            .background(background)
            .border(if (selected) 3.dp else 2.dp, if (selected) AppColors.Accent else Color.White.copy(alpha = 0.3f), shape)
            .clickable(onClickLabel = label, onClick = onClick)
            .padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content
    )
}

/** Up to three gold stars in a row; missing stars are drawn dim. */
@Composable
private fun StarRow(stars: Int, size: Int) {
    Row {
        // Star i is gold when i is less than stars. With 2 stars, indices 0 and 1 are gold and
        // index 2 is dim. Any value of 3 or more lights all three, and 0 or less leaves all three
        // dim.
        repeat(3) { i ->
            Icon(
                Icons.Filled.Star,
                contentDescription = null,
                modifier = Modifier.size(size.dp),
                tint = if (i < stars) AppColors.Accent else Color.White.copy(alpha = 0.2f)
            )
        }
    }
}

/** The card shown when a level is won: its stars, the best so far, and where to go next. */
@Composable
fun LevelCompleteCard(level: Int, stars: Int, bestStars: Int, onNext: () -> Unit, onReplay: () -> Unit, onMap: () -> Unit) {
    SectionCard {
        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            TitleText("LEVEL $level CLEAR!", 24, AppColors.Accent)
            Spacer(Modifier.height(8.dp))
            StarRow(stars, 40)
            Text("Best: $bestStars / 3", color = AppColors.TextSecondary, fontSize = 13.sp)
            Spacer(Modifier.height(12.dp))
            // The next-level button takes the full width. The two 48 dp buttons below share their
            // row evenly through equal weights, and their height gives them 15 sp text.
            GameButton("NEXT LEVEL", onNext, Modifier.fillMaxWidth(), AppColors.Success)
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                GameButton("REPLAY", onReplay, Modifier.weight(1f), AppColors.Secondary, height = 48.dp)
                GameButton("MAP", onMap, Modifier.weight(1f), AppColors.Primary, height = 48.dp)
            }
        }
    }
}

/** A friend request: who sent it, with accept and decline. */
@Composable
fun FriendRequestCard(request: FriendRequestDoc, onAccept: () -> Unit, onDecline: () -> Unit) {
    SectionCard {
        // A blank or whitespace-only sender name is shown as "A player".
        Text(request.fromName.ifBlank { "A player" }, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        Text("wants to be your friend", color = AppColors.TextMuted, fontSize = 13.sp)
        Spacer(Modifier.height(10.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            GameButton("ACCEPT", onAccept, Modifier.weight(1f), AppColors.Success, height = 44.dp)
            GameButton("DECLINE", onDecline, Modifier.weight(1f), AppColors.Danger, height = 44.dp)
        }
    }
}

/** One ranking row: place, name, score; the player's own row is outlined in gold. */
@Composable
fun LeaderboardRow(row: TournamentRow, isMe: Boolean) {
    val shape = RoundedCornerShape(14.dp)
    // The player's own row swaps both the background and the rim colour, so it stands out from the
    // other rows.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (isMe) AppColors.GradientTop else AppColors.CardBackground)
            .border(2.dp, if (isMe) AppColors.Accent else AppColors.CardBorder, shape)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("#${row.rank}", color = AppColors.Accent, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.width(10.dp))
        // The name takes all width left over from the rank and score, which pushes the score to
        // the end of the row.
        Text(row.displayName, Modifier.weight(1f), color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        Text("${row.score} pts", color = AppColors.TextSecondary, fontSize = 13.sp)
    }
}

/**
 * The week of daily gifts, one cell per day with its coins. Days before [day] in the streak are
 * ticked; today's cell is gold while it can be claimed.
 */
@Composable
fun DailyGiftTrack(rewards: List<Int>, streak: Int, enabled: Boolean, day: Int) {
    // The track gets one cell per entry in rewards, numbered from 1, and the cells share the width
    // equally.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        rewards.forEachIndexed { index, coins ->
            val cellDay = index + 1
            // A cell is ticked when its day is before day, or when it is today, can no longer be
            // claimed and lies within the streak. With day 3 and enabled true, days 1 and 2 are
            // ticked and day 3 is gold. With day 3, enabled false and streak 3, day 3 is ticked
            // instead. With streak 2, day 3 is neither ticked nor gold.
            val claimed = cellDay < day || (cellDay == day && !enabled && cellDay <= streak)
            val today = cellDay == day && enabled
            val shape = RoundedCornerShape(10.dp)
            Column(
                Modifier
                    .weight(1f)
                    .clip(shape)
                    .background(if (today) AppColors.Accent else AppColors.CardBackground)
                    .border(2.dp, if (today) AppColors.GoldLight else AppColors.CardBorder, shape)
                    .padding(vertical = 6.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Text on today's gold cell uses the on-accent colour so it stays readable; every
                // other cell uses white.
                val textColor = if (today) AppColors.OnAccent else Color.White
                Text("D$cellDay", color = textColor, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                // A ticked cell shows a green check disc in place of the coin icon, but its coin
                // amount is still printed below.
                if (claimed) {
                    Box(Modifier.size(18.dp).clip(CircleShape).background(AppColors.Success), contentAlignment = Alignment.Center) {
                        Icon(Icons.Filled.Check, contentDescription = "Claimed", modifier = Modifier.size(14.dp), tint = Color.White)
                    }
                } else {
                    CoinIcon(18)
                }
                Text("$coins", color = textColor, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/** A plain list of rewards, one line each. */
@Composable
fun RewardList(rewards: List<*>) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Each reward is shown through its toString, so the list accepts items of any type, each
        // with a coin icon in front.
        rewards.forEach { reward ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                CoinIcon(18)
                Spacer(Modifier.width(8.dp))
                Text(reward.toString(), color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
