/*
 * Keeps reusable RowScope button content, so every caller shares one lambda per property instead
 * of building a new one.
 */
package app.ads2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

// Shared button content lambdas
object ButtonContent {
    val EMPTY_CONTENT: @Composable RowScope.() -> Unit = {}
    val OK_BUTTON: @Composable RowScope.() -> Unit = { Text("OK", color = Color.White, fontWeight = FontWeight.Bold) }
}
