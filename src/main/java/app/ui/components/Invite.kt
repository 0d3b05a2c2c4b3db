/*
 * Inviting friends: the share sheet with the player's invite code, and the card that shows the
 * code with a share button.
 */
package app.ui.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors
import com.renlaro.app.data.PlayerProfile

/** Opens the share sheet with the current player's invite code. */
fun shareInvite(context: Context, profile: State<PlayerProfile>) {
    val share = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, "Play RenlaRo with me! Use my invite code ${profile.value.inviteCode}")
    }
    context.startActivity(Intent.createChooser(share, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** The player's invite code with a share button; [compact] leaves out the explanation. */
@Composable
fun InviteFriendsSection(profile: PlayerProfile, context: Context, compact: Boolean) {
    val current = rememberUpdatedState(profile)
    Text("INVITE FRIENDS", color = AppColors.Accent, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    if (!compact) {
        Text("Friends who join with your code earn you points.", color = AppColors.TextSecondary, fontSize = 13.sp)
    }
    Spacer(Modifier.height(6.dp))
    Text("Your code: ${profile.inviteCode.ifBlank { "—" }}", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
    Spacer(Modifier.height(10.dp))
    GameButton("SHARE INVITE", { shareInvite(context, current) }, Modifier.fillMaxWidth(), AppColors.accentSecondary, height = 48.dp)
}
