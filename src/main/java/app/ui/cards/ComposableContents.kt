/*
 * Composes the fixed text blocks for settings cards, empty lists and switched-off feature screens,
 * choosing one block by an integer code. Each ComposableContents instance stores that code, and
 * calling it runs a single when branch that emits Text, Spacer and icon composables into the
 * caller's column. The companion object holds one shared instance per code, so callers pass a
 * named constant as content instead of a bare number. Nothing is read from state or passed in
 * besides the code; every string, colour and size is fixed inside its branch.
 */
package app.ui.cards

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors
import app.ui.components.LuckyDrawIcon
import app.ui.util.Composables.StyledText
import app.ui.components.TournamentIcon

/**
 * Contents of the section cards, empty states and "turned off" placeholders.
 * [index] selects which content is composed.
 */
class ComposableContents(@JvmField val index: Int) : @Composable (ColumnScope) -> Unit {
    /**
     * Runs each time the caller composes this content, and the branch depends only on index, so a
     * given instance always draws the same block. The emitted composables land in the caller's
     * column in statement order, which sets their vertical order.
     */
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Codes 0 to 14 each have their own branch. Every other value, including 15 and any
        // negative number, falls through to else, so ComposableContents(99) shows the weekly
        // leaderboard empty message.
        when (index) {

            // AD EARNINGS card
            0 -> {
                // Titled cards share a pattern: a 16 sp bold title in the primary colour, then
                // body text. The sizes are local ints converted to sp in each branch, so changing
                // one branch's sizes leaves the others untouched.
                val title = 16          // sp
                val body15 = 15; val gap6 = 6
                androidx.compose.material3.Text(text = "AD EARNINGS", color = AppColors.primary, fontSize = title.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
                androidx.compose.material3.Text(text = "Unity Ads — rewarded + interstitial", color = AppColors.muted, fontSize = body15.sp)
                // The 6 dp gap separates the muted subtitle from the longer explanation below it.
                // That body uses a literal 13 sp rather than a named local.
                Spacer(Modifier.height(gap6.dp))
                androidx.compose.material3.Text(text = "Rewarded ads run on Watch & Collect and Daily Missions. Interstitials run on natural breaks every 5 minutes. Earnings are in the Unity Dashboard; no earnings number is invented here.", color = AppColors.secondary, fontSize = 13.sp)
            }

            // DAILY MISSIONS card
            1 -> {
                val title = 16          // sp
                // This card has no subtitle or spacer, so the body follows the title directly.
                // GAME CONTROLS, CASH OUT SETTINGS and DAILY CHECK-IN REWARDS are laid out the
                // same way.
                val body13 = 13
                androidx.compose.material3.Text(text = "DAILY MISSIONS", color = AppColors.primary, fontSize = title.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
                androidx.compose.material3.Text(text = "The tasks every player sees on the Daily Missions screen. Progress resets at midnight Pakistan time. Changes apply to every player as soon as they are saved.", color = AppColors.secondary, fontSize = body13.sp)
            }

            // AUTO POSTING card
            2 -> {
                val title = 16          // sp
                val body15 = 15; val gap6 = 6
                androidx.compose.material3.Text(text = "AUTO POSTING", color = AppColors.primary, fontSize = title.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
                // The muted status line sits where other cards put their subtitle, and marks the
                // section as not configured.
                androidx.compose.material3.Text(text = "Auto Posting is not set up yet.", color = AppColors.muted, fontSize = body15.sp)
                Spacer(Modifier.height(gap6.dp))
                androidx.compose.material3.Text(text = "Social posts are made by hand for now. Connect an auto-posting service from the Firebase console when ready — the app will list its scheduled posts here.", color = AppColors.secondary, fontSize = 13.sp)
            }

            // empty-players state
            3 -> {
                // Empty list states use a two-line pattern: a 15 sp muted headline, then a 13 sp
                // hint in the secondary colour, both centred.
                val emptyTitle = 15; val emptyHint = 13
                // fillMaxWidth makes the Text span the column, so TextAlign.Center centres the
                // words across it. Without it, the Text would size to its content and the
                // alignment would have no visible effect on a short line.
                androidx.compose.material3.Text(
                    text = "No players found.",
                    color = AppColors.muted,
                    fontSize = emptyTitle.sp,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )
                androidx.compose.material3.Text(
                    text = "Players appear here once they sign in with Google.",
                    color = AppColors.secondary,
                    fontSize = emptyHint.sp,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            // GAME CONTROLS card
            4 -> {
                val title = 16          // sp
                val body13 = 13
                androidx.compose.material3.Text(text = "GAME CONTROLS", color = AppColors.primary, fontSize = title.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
                androidx.compose.material3.Text(text = "Turn games on or off. Players see turned-off games as unavailable.", color = AppColors.secondary, fontSize = body13.sp)
            }

            // INVITE POINTS MILESTONES card
            5 -> {
                val title = 16          // sp
                val body13 = 13; val gap6 = 6
                androidx.compose.material3.Text(text = "INVITE POINTS MILESTONES", color = AppColors.primary, fontSize = title.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
                // Unlike the other titled cards, this one puts the 6 dp spacer straight after the
                // title, with no subtitle between them.
                Spacer(Modifier.height(gap6.dp))
                androidx.compose.material3.Text(text = "When an invited friend completes a milestone level, their inviter automatically earns the points — once per friend per milestone. Add as many milestones as you want.", color = AppColors.secondary, fontSize = body13.sp)
            }

            // empty-milestones state
            6 -> {
                val body15 = 15
                // A single muted line with no title. It is neither centred nor full width, so its
                // horizontal position follows the caller's column alignment.
                androidx.compose.material3.Text(text = "No milestones yet. Add one below, then SAVE.", color = AppColors.muted, fontSize = body15.sp)
            }

            // CASH OUT SETTINGS card
            7 -> {
                val title = 16          // sp
                val body13 = 13
                androidx.compose.material3.Text(text = "CASH OUT SETTINGS", color = AppColors.primary, fontSize = title.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
                androidx.compose.material3.Text(text = "These settings sync live to every player's Cash Out screen as soon as they are saved.", color = AppColors.secondary, fontSize = body13.sp)
            }

            // DAILY CHECK-IN REWARDS card
            8 -> {
                val title = 16          // sp
                val body13 = 13
                androidx.compose.material3.Text(text = "DAILY CHECK-IN REWARDS", color = AppColors.primary, fontSize = title.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
                androidx.compose.material3.Text(text = "Coins a player earns for each day of their 7-day Daily Gift streak. Changes apply to every player's Daily Gift screen as soon as they are saved.", color = AppColors.secondary, fontSize = body13.sp)
            }

            // empty-payment-methods state
            9 -> {
                // Uses 14 sp, a size found in no other empty state, and has no title line.
                val body14 = 14
                androidx.compose.material3.Text(text = "No payment methods are available right now. The admin has not enabled any yet — check back later.", color = AppColors.muted, fontSize = body14.sp)
            }

            // empty-requests state
            10 -> {
                // Same two-line centred layout as the empty-players state; only the wording
                // differs.
                val emptyTitle = 15; val emptyHint = 13
                androidx.compose.material3.Text(
                    text = "No Cash Out requests yet.",
                    color = AppColors.muted,
                    fontSize = emptyTitle.sp,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )
                androidx.compose.material3.Text(
                    text = "Your requests and their status will show here.",
                    color = AppColors.secondary,
                    fontSize = emptyHint.sp,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            // duels placeholder shown while duels are turned off
            11 -> {
                val body15 = 15
                // The error colour sets the switched-off message apart from the ordinary secondary
                // text used on the cards.
                val red = AppColors.error
                // The inner Column centres its children on each other, whatever alignment the
                // caller's column uses. The caller still decides where the inner Column itself is
                // placed.
                androidx.compose.foundation.layout.Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    StyledText(
                        text = "BET DUEL",
                        fontSize = 26,
                    )
                    // This placeholder has no icon and a single 8 dp gap. The two icon
                    // placeholders use 10 dp above the title and 6 dp below it.
                    Spacer(Modifier.height(8.dp))
                    // TextAlign.Center keeps the lines centred when the message wraps onto more
                    // than one line.
                    androidx.compose.material3.Text(text = "Duels are turned off right now. Check back soon!", color = red, fontSize = body15.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold, textAlign = androidx.compose.ui.text.style.TextAlign.Center)
                }
            }

            // lucky draw placeholder shown while the draw is turned off
            12 -> {
                val body15 = 15
                val red = AppColors.error
                androidx.compose.foundation.layout.Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // Order is icon, 10 dp, title, 6 dp, message. The tournament placeholder
                    // repeats this order with 64 as the icon's first argument and a 24 title.
                    LuckyDrawIcon(56)
                    Spacer(Modifier.height(10.dp))
                    StyledText(
                        text = "LUCKY DRAW",
                        fontSize = 26,
                    )
                    Spacer(Modifier.height(6.dp))
                    androidx.compose.material3.Text(text = "The Lucky Draw is turned off right now. Check back soon!", color = red, fontSize = body15.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold, textAlign = androidx.compose.ui.text.style.TextAlign.Center)
                }
            }

            // "HOW TO PLAY" card of the map
            13 -> {
                val title = 16         // fontSize = 16.sp
                val gap6 = 6           // spacer between title and body
                // This title uses the muted colour rather than the primary colour of the other
                // card titles. Its body is 14 sp instead of 13.
                androidx.compose.material3.Text(
                    text = "HOW TO PLAY",
                    color = AppColors.muted,
                    fontSize = title.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                )
                Spacer(Modifier.height(gap6.dp))
                // The colour key in this text (gold, green, grey) is plain fixed copy. Nothing
                // here reads the map's actual colours, so the wording must be edited by hand if
                // they change.
                androidx.compose.material3.Text(
                    text = "Tap a node to jump straight into that game — your level there is the same one shown on this map. Gold is where you are now, green is finished, grey is locked for a later update.",
                    color = AppColors.secondary,
                    fontSize = 14.sp,
                )
            }

            // tournament placeholder shown while the tournament is turned off
            14 -> {
                val body15 = 15
                val red = AppColors.error
                androidx.compose.foundation.layout.Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    TournamentIcon(64)
                    Spacer(Modifier.height(10.dp))
                    StyledText(
                        text = "WEEKLY TOURNAMENT",
                        fontSize = 24,
                    )
                    Spacer(Modifier.height(6.dp))
                    androidx.compose.material3.Text(text = "The tournament is turned off right now. Check back soon!", color = red, fontSize = body15.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold, textAlign = androidx.compose.ui.text.style.TextAlign.Center)
                }
            }

            // weekly leaderboard empty state
            else -> {
                // Reached for 15 and for any code without its own branch. It is a single
                // full-width centred line in the error colour, with no headline above it.
                val body15 = 15
                val red = AppColors.error
                androidx.compose.material3.Text(text = "No scores yet this week — win a level to be the first on the ranking!", color = red, fontSize = body15.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold, textAlign = androidx.compose.ui.text.style.TextAlign.Center, modifier = Modifier.fillMaxWidth())
            }

        }
    }

    /**
     * Named instances, one per code, created once when the companion object loads and reused at
     * every call site rather than rebuilt. Their numbers must stay in step with the when branches
     * above. For example, adding a branch numbered 15 would take over NO_WEEKLY_SCORES, which
     * today reaches the else branch.
     */
    companion object {
        @JvmField val AD_EARNINGS = ComposableContents(0)
        @JvmField val DAILY_MISSIONS = ComposableContents(1)
        @JvmField val AUTO_POSTING = ComposableContents(2)
        @JvmField val NO_PLAYERS = ComposableContents(3)
        @JvmField val GAME_CONTROLS = ComposableContents(4)
        @JvmField val INVITE_MILESTONES = ComposableContents(5)
        @JvmField val NO_MILESTONES = ComposableContents(6)
        @JvmField val CASH_OUT_SETTINGS = ComposableContents(7)
        @JvmField val DAILY_CHECK_IN_REWARDS = ComposableContents(8)
        @JvmField val NO_PAYMENT_METHODS = ComposableContents(9)
        @JvmField val NO_CASH_OUT_REQUESTS = ComposableContents(10)
        @JvmField val DUELS_OFF = ComposableContents(11)
        @JvmField val LUCKY_DRAW_OFF = ComposableContents(12)
        @JvmField val HOW_TO_PLAY = ComposableContents(13)
        @JvmField val TOURNAMENT_OFF = ComposableContents(14)
        @JvmField val NO_WEEKLY_SCORES = ComposableContents(15)
    }
}
