/*
 * Renders one of five admin-panel pieces, chosen by kind, from one data value whose type depends
 * on kind. The five are a String label under a loading spinner, a SKINS button that gets a click
 * callback, a push-notification summary from AdminStats, a notification's title and body, and a
 * report's name, reason and status. Only kind 0 opens a column of its own; the other branches
 * emit straight into whatever layout the caller has open.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.GameButton
import app.ui.theme.AppColors
import com.renlaro.app.data.AdminStats
import com.renlaro.app.data.AppNotification
import com.renlaro.app.data.ReportDoc

/**
 * data and kind are fixed when the object is built. kind picks the branch, and data must have the
 * type that branch casts it to, or the cast throws. Any kind outside 0 to 3, negative values
 * included, falls through to the report branch.
 */
class AdminPanelContent(@JvmField val data: Any?, @JvmField val kind: Int) {

    /**
     * scope is never read; it is the layout the caller composes this piece into.
     */
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: Any?) {
        when (this.kind) {
            0 -> {
                Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    // Called first inside the column, before the label text, with AppColors.Accent as its
                    // color.
                    CircularProgressIndicator(color = AppColors.Accent)
                    // The spacer and text size are the ones the startup screen uses
                    // for its body text.
                    Spacer(Modifier.height(12.dp))
                    // data must be a non-null String for this branch; a null data fails the cast.
                    Text(
                        data as String,
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            1 -> {
                val color = AppColors.Primary
                val modifier4 = Modifier.padding(end = 8.dp)
                val onClick = this.data as () -> Unit
                // onClick is passed through unchanged, together with the fixed SKINS label,
                // the modifier built above and color AppColors.Primary.
                GameButton("SKINS", onClick, modifier4, color, height = 40.dp)
            }
            2 -> {
                // The title and the device count share the same weight FontWeight.Bold but use sizes
                // 16 and 18 from Int.sp.
                Text("PUSH NOTIFICATIONS", color = AppColors.Accent, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                // Emitted between the title and the device count, with a modifier built from
                // 6.dp.
                Spacer(Modifier.height(6.dp))
                // This is the only branch whose cast allows null, so a missing AdminStats does
                // not throw here.
                val admin = this.data as AdminStats?
                val regs = if (admin != null) admin.registeredDevices else 0
                Text("Registered devices: $regs", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                // Both explanatory texts below share this color, keeping them apart from the
                // count text, which uses Color.White.
                val mutedColor = AppColors.TextMuted
                Text(
                    "These are signed-in players with an FCM token saved — notifications can reach them when permission is allowed.",
                    color = mutedColor,
                    fontSize = 13.sp,
                )
                val body = "To send: Firebase Console > Messaging > Create your first campaign / New campaign > Firebase Notification messages. Spark free has no backend or Cloud Functions, so there is intentionally no in-app SEND button that would not work."
                // Unlike the other texts in this branch, it follows an 8 dp spacer.
                Spacer(Modifier.height(8.dp))
                Text(body, color = mutedColor, fontSize = 13.sp)
            }
            3 -> {
                // data must be a non-null AppNotification. The title is drawn bold at size 16
                // and the body plain at size 14, both in white.
                val appNotification = this.data as AppNotification
                Text(appNotification.title, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                // Passing null for the weight is the body's only style difference from the
                // title apart from size.
                Text(appNotification.body, color = Color.White, fontSize = 14.sp)
            }
            else -> {
                // data must be a non-null ReportDoc; every other kind value reaches this
                // branch as well.
                val reportDoc = this.data as ReportDoc
                val reportedName = reportDoc.reportedName
                // Fall back to the uid when the reported name is blank
                val displayName = if (!reportedName.isBlank()) reportedName else reportDoc.reportedUid
                Text(displayName, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                // The reason and status lines come from the same String.plus call with different
                // prefixes, and only their color and size differ.
                Text("Reason: " + reportDoc.reason, color = Color.White, fontSize = 14.sp)
                // Status uses the muted colour at size 13, the same color and size as the
                // hint text in the push-notification branch.
                Text("Status: " + reportDoc.status, color = AppColors.TextMuted, fontSize = 13.sp)
            }
        }
    }
}
