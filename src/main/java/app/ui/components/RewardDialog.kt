/*
 * The "you won" dialog: the prize icon, a title and headline, the amount (with a coin when it is
 * coins) and one button that takes the prize.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.text.font.FontWeight
import app.ui.theme.AppColors
import app.ui.theme.glowTextStyle

/**
 * Draws the prize dialog; the caller supplies the artwork through icon, and showCoins only decides
 * whether a coin sits beside the amount.
 */
@Composable
fun RewardDialog(
    title: String,
    headline: String,
    amount: Int,
    showCoins: Boolean = true,
    icon: @Composable () -> Unit,
    onConfirm: () -> Unit
) {
    // Closing the dialog by back press or an outside tap also calls onConfirm, so every way out of
    // the dialog takes the prize, the same as pressing CLAIM.
    Dialog(onDismissRequest = onConfirm) {
        val shape = RoundedCornerShape(24.dp)
        // clip comes before background so the fill keeps the rounded corners, and border reuses
        // the same shape so the gold outline follows them; padding comes last so it insets only
        // the content.
        Column(
            Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(AppColors.DialogBackground)
                .border(3.dp, AppColors.Accent, shape)
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title is always shown in uppercase, however the caller writes it.
            Text(title.uppercase(), color = AppColors.TextSecondary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            icon()
            Spacer(Modifier.height(8.dp))
            TitleText(headline, 28, AppColors.Accent)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // With showCoins false, the amount stands alone with no coin and no gap; for
                // example, amount 50 shows just +50.
                if (showCoins) {
                    CoinIcon(32)
                    Spacer(Modifier.width(8.dp))
                }
                // A plus sign is put before amount, so 120 shows as +120.
                Text("+$amount", style = glowTextStyle(36, AppColors.Accent))
            }
            Spacer(Modifier.height(16.dp))
            GameButton("CLAIM", onConfirm, Modifier.fillMaxWidth(), AppColors.Success)
        }
    }
}
