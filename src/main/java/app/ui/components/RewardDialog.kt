/*
 * A prize dialog: title, headline, an icon and the won amount; the single CLAIM button runs
 * onConfirm. showCoins adds the word "coins" after the amount.
 */
package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RewardDialog(
    title: String,
    headline: String,
    amount: Int,
    showCoins: Boolean = true,
    icon: @Composable () -> Unit,
    onConfirm: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            TextButton(onClick = onConfirm) { Text("CLAIM", fontWeight = FontWeight.Bold) }
        },
        title = { Text(title, fontWeight = FontWeight.Bold) },
        text = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                icon()
                Spacer(Modifier.height(10.dp))
                Text(headline, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                Text(
                    if (showCoins) "+$amount coins" else "+$amount",
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        },
    )
}
