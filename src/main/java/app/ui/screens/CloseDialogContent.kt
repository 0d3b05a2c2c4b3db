/*
 * Draws the daily gift dialog: an outer box holds the dialog body, a gift graphic over its top
 * edge and a round close button on its top-right corner. The seven constructor values are only
 * handed on to the body (DailyGiftSection inside ContentScaffold), except showDialog, which the
 * close button also writes.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.util.Composables
import app.viewmodel.MainViewModel
import com.renlaro.app.data.PlayerProfile

class CloseDialogContent(
    private val index: Int,
    private val viewModel: MainViewModel,
    private val primaryState: State<List<Int>>,
    private val secondaryState: State<PlayerProfile>,
    private val tertiaryState: MutableState<Int?>,
    private val showDialog: MutableState<Boolean>,
    private val extraState: MutableState<Int?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(Modifier.fillMaxWidth()) {
            // The body is the first child of the box, so the gift and the close button, added
            // after it, are drawn over it.
            // Claiming writes false into showDialog, which closes the dialog.
            ContentScaffold {
                DailyGiftSection(index, viewModel, primaryState, secondaryState, showDialog, tertiaryState, extraState)
            }
            // The gift is centered at the top and shifted 26dp upward, so it overlaps the
            // box's top edge.
            Composables.GiftBox(64f, Modifier.align(Alignment.TopCenter).offset(0.dp, (-26).dp))
            val iconColor = Color.White
            // The close handler is remembered, so the same lambda instance reaches clickable on every
            // recomposition.
            // Closing only writes false into showDialog; no other state is reset here.
            val onClose: () -> Unit = remember { { showDialog.value = false } }
            // Aligned to the top-right corner, then moved 8dp right and 8dp up, so the 44dp
            // button sits partly outside that corner.
            Box(
                Modifier
                    .align(Alignment.TopEnd)
                    .offset(8.dp, (-8).dp)
                    .size(44.dp)
                    // Clipping to the circle before the background keeps the fill inside the round
                    // shape.
                    .clip(CircleShape)
                    .background(AppColors.Danger, RectangleShape)
                    // The 3dp border follows the same circle as the clip, with a color built from
                    // iconColor and 0.7f.
                    .border(3.dp, iconColor.copy(alpha = 0.7f), CircleShape)
                    .clickable(onClick = onClose),
                // The inner box centers its single child, the icon, inside the 44dp circle.
                contentAlignment = Alignment.Center,
            ) {
                // A 22dp icon described as "Close", drawn in iconColor.
                Icon(Icons.Filled.Close, "Close", Modifier.size(22.dp), tint = iconColor)
            }
        }
    }
}

/** The dialog panel: a rounded, bordered column that centres its content. */
@Composable
internal fun ContentScaffold(content: @Composable ColumnScope.() -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(top = 26.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(AppColors.CardBackground)
            .border(3.dp, AppColors.Accent, RoundedCornerShape(24.dp))
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}
