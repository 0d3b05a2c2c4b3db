/*
 * Draws a fallback screen shown when the app cannot start: an outer box with a background holds an
 * inner column with a bold title and a smaller body message.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors

/**
 * Set by MainActivity when the main content cannot be set.
 */
@Composable
fun FallbackContent() {
    val modifier = Modifier
    Box(
        Modifier.fillMaxSize().background(AppColors.BackgroundBottom, RectangleShape),
        contentAlignment = Alignment.Center
    ) {
        Column(modifier.fillMaxWidth(0.85f)) {
            Text(
                "RenlaRo could not start.",
                modifier.fillMaxWidth(),
                color = AppColors.Accent,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(modifier.height(12.dp))
            Text(
                "Please update to the latest version or reinstall the app. Your progress is saved on this phone.",
                color = Color.White,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
