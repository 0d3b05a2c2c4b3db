/*
 * Draws one of three home-screen sections, chosen by sectionKind, from two shared animated states
 * whose value types depend on that kind. Kind 0 shows the player's coin balance and the exchange
 * rates. Kind 1 shows a spinner canvas with a logo and a loading percentage. Any other kind shows
 * the last lucky-draw winner.
 */
package app.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads2.SpinnerDraw
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import app.ui.util.Composables
import com.renlaro.app.data.AppSettings
import com.renlaro.app.data.LuckyDrawConfig
import com.renlaro.app.data.PlayerProfile
import app.ui.components.SectionTitle

/**
 * Both states are read through value on every composition and cast per branch: kind 0 expects
 * PlayerProfile and AppSettings, kind 1 a Float animation state and a Number, other kinds
 * LuckyDrawConfig and PlayerProfile, so a value of another type throws ClassCastException.
 * modifier is applied by kind 1 only, after its own width and padding (the layout scope's
 * alignment of the caller).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun HomeSectionContent(
    primaryState: State<*>,
    secondaryState: State<*>,
    sectionKind: Int,
    modifier: Modifier = Modifier
) {
    val secondary = secondaryState
    val primary = primaryState
    when (sectionKind) {
        0 -> {
            // The balance section is a row: a balance icon, a 12-wide gap, then a column
            // of three text lines.
            Row(verticalAlignment = Alignment.CenterVertically) {
                BalanceIcon()
                Spacer(Modifier.width(12.dp))
                Column {
                    Text("YOUR BALANCE", color = AppColors.primary, fontSize = 13.sp, fontWeight = FontWeight.Normal)
                    // A profile with 250 coins renders as "250 points".
                    val balance = "${(primary.value as PlayerProfile).coins} points"
                    Text(balance, color = AppColors.tint, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                    // With pointsPerRs 100 and minWithdrawalRs 50 this gives "100 points = Rs 1  •
                    // Minimum withdrawal Rs 50".
                    val rates = StringBuilder().apply {
                        append((secondary.value as AppSettings).pointsPerRs)
                        append(" points = Rs 1  \u2022  Minimum withdrawal Rs ")
                        append((secondary.value as AppSettings).minWithdrawalRs)
                    }.toString()
                    Text(rates, color = AppColors.secondary, fontSize = 13.sp, fontWeight = FontWeight.Normal)
                }
            }
        }
        1 -> {
            // The outer column fills the width, has 32 of padding and is adapted through
            // the caller's layout scope.
            Column(
                modifier = Modifier.fillMaxWidth().padding(32.dp).then(modifier),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A 248-square box stacks the spinner canvas and the logo, both centered.
                Box(Modifier.size(248.dp), contentAlignment = Alignment.Center) {
                    // The draw callback is remembered. A new SpinnerDraw is built only when
                    // primary has changed, so ordinary recompositions reuse the same lambda.
                    val onDraw = remember(primary) { SpinnerDraw(primary, 7) }
                    // The canvas fills the whole box and calls the remembered callback to draw.
                    Canvas(Modifier.fillMaxSize()) { onDraw(this) }
                    Composables.Logo(size = 150)
                }
                Spacer(Modifier.height(36.dp))
                // The progress value is scaled to a percentage and truncated by toInt: 0.456
                // becomes 45.6, then 45, shown as "LOADING 45%".
                val loadingText = "LOADING " + ((secondary.value as Number).toFloat() * 100).toInt() + "%"
                val loadingStyle = AppTypography.styled(17, AppColors.accent)
                Text(loadingText, textAlign = TextAlign.Center, style = loadingStyle)
            }
        }
        else -> {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The title and the 10-unit gap appear for every draw state; only the content
                // below them varies.
                SectionTitle("LAST DRAW WINNER", 18, AppColors.secondary)
                Spacer(Modifier.height(10.dp))
                // The branches are tested in order, so a blank lastDrawId shows the no-draw
                // message even when winner fields are filled in.
                if ((primary.value as LuckyDrawConfig).lastDrawId.isBlank()) {
                    Text(
                        "No draw has happened yet \u2014 the first winner could be you!",
                        color = AppColors.muted,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                    )
                } else if ((primary.value as LuckyDrawConfig).lastWinnerUid.isBlank()) {
                    Text(
                        "The last draw had no tickets, so no prize was paid.",
                        color = AppColors.muted,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    // Only when both the draw id and the winner uid are non-blank: an avatar,
                    // a gap, then a column with the winner's name and summary, inside a row.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        WinnerAvatar(36)
                        Spacer(Modifier.width(10.dp))
                        Column {
                            val lastWinnerName = (primary.value as LuckyDrawConfig).lastWinnerName
                            // A blank stored name falls back to "Player".
                            val winnerName = if (lastWinnerName.isBlank()) "Player" else lastWinnerName
                            Text(winnerName, color = AppColors.tint, fontSize = 19.sp, fontWeight = FontWeight.Bold)
                            val lastWinnerPrize = (primary.value as LuckyDrawConfig).lastWinnerPrize
                            val lastWinnerTickets = (primary.value as LuckyDrawConfig).lastWinnerTickets
                            val lastTotalTickets = (primary.value as LuckyDrawConfig).lastTotalTickets
                            // A prize of 500 with 3 of 20 tickets gives "Won 500 points with 3 of 20
                            // tickets".
                            val summary = StringBuilder().apply {
                                append("Won ")
                                append(lastWinnerPrize)
                                append(" points with ")
                                append(lastWinnerTickets)
                                append(" of ")
                                append(lastTotalTickets)
                                append(" tickets")
                            }.toString()
                            Text(summary, color = AppColors.muted, fontSize = 13.sp, fontWeight = FontWeight.Normal)
                        }
                    }
                    // The line appears only when the last winner's uid equals the current
                    // player's uid; the winner uid is already known to be non-blank here.
                    if ((primary.value as LuckyDrawConfig).lastWinnerUid == (secondary.value as PlayerProfile).uid) {
                        Spacer(Modifier.height(8.dp))
                        Text(
                            "That was YOU \u2014 congratulations!",
                            color = AppColors.highlight,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        }
    }
}

/** The 48-unit wallet icon at the start of the balance row. */
@Composable
private fun BalanceIcon(modifier: Modifier = Modifier) {
    Box(
        modifier.size(48.dp).clip(CircleShape).background(AppColors.accent.copy(alpha = 0.2f)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(Icons.Filled.AccountBalanceWallet, null, Modifier.size(28.dp), tint = AppColors.accent)
    }
}

/** A round trophy badge of the given size in front of the last winner's name. */
@Composable
private fun WinnerAvatar(size: Int, modifier: Modifier = Modifier) {
    Box(
        modifier.size(size.dp).clip(CircleShape).background(AppColors.highlight.copy(alpha = 0.25f)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(Icons.Filled.EmojiEvents, null, Modifier.size((size * 0.6f).dp), tint = AppColors.highlight)
    }
}
