/*
 * The wallet's message dialog: while show is true it displays message and the number of cash-out
 * requests; closing it hands false to onResult.
 */
package app.ui.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
fun ResultDialog(message: String, onResult: (Boolean) -> Unit, show: Boolean, requestCount: Int) {
    if (!show) return
    AlertDialog(
        onDismissRequest = { onResult(false) },
        confirmButton = { TextButton(onClick = { onResult(false) }) { Text("OK") } },
        title = { Text("WALLET", fontWeight = FontWeight.Bold) },
        text = {
            Column {
                Text(message)
                Text("Cash-out requests: $requestCount")
            }
        },
    )
}
