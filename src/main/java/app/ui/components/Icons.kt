/*
 * Small drawn icons: the gold coin, the points star, the lucky-draw ticket, the tournament cup,
 * the Google "G" and the app logo. Each takes its size in dp (as a Dp, or as a plain number where
 * screens pass one).
 */
package app.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ConfirmationNumber
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import com.renlaro.app.R
import kotlin.math.cos
import kotlin.math.sin

/** A gold coin: a dark-gold rim, the gold face and a lighter inner ring. */
@Composable
fun CoinIcon(size: Dp, modifier: Modifier = Modifier) {
    Canvas(modifier.size(size)) {
        val r = this.size.minDimension / 2f
        drawCircle(AppColors.GoldDark, r)
        drawCircle(AppColors.Accent, r * 0.84f)
        drawCircle(AppColors.GoldLight, r * 0.52f, style = Stroke(width = r * 0.12f))
    }
}

@Composable
fun CoinIcon(size: Int, modifier: Modifier = Modifier) = CoinIcon(size.dp, modifier)

/** Points: a white five-pointed star on a violet disc. */
@Composable
fun PointsIcon(size: Dp, modifier: Modifier = Modifier) {
    Canvas(modifier.size(size)) {
        val r = this.size.minDimension / 2f
        drawCircle(AppColors.Primary, r)
        val star = Path()
        for (i in 0 until 10) {
            val radius = if (i % 2 == 0) r * 0.7f else r * 0.3f
            val angle = Math.PI * i / 5 - Math.PI / 2
            val x = center.x + radius * cos(angle).toFloat()
            val y = center.y + radius * sin(angle).toFloat()
            if (i == 0) star.moveTo(x, y) else star.lineTo(x, y)
        }
        star.close()
        drawPath(star, Color.White)
    }
}

@Composable
fun PointsIcon(size: Int, modifier: Modifier = Modifier) = PointsIcon(size.dp, modifier)

/** The lucky-draw ticket, in gold. */
@Composable
fun LuckyDrawIcon(size: Int, modifier: Modifier = Modifier) {
    Icon(Icons.Filled.ConfirmationNumber, contentDescription = "Lucky draw", modifier = modifier.size(size.dp), tint = AppColors.Accent)
}

/** The tournament cup, in gold. */
@Composable
fun TournamentIcon(size: Int, modifier: Modifier = Modifier) {
    Icon(Icons.Filled.EmojiEvents, contentDescription = "Tournament", modifier = modifier.size(size.dp), tint = AppColors.Accent)
}

/** The Google "G": a four-colour ring open on the right, with its bar. */
@Composable
fun GoogleMark(size: Float, modifier: Modifier = Modifier) {
    Canvas(modifier.size(size.dp)) {
        val w = this.size.minDimension * 0.2f
        val arc = androidx.compose.ui.geometry.Size(this.size.width - w, this.size.height - w)
        val topLeft = androidx.compose.ui.geometry.Offset(w / 2f, w / 2f)
        drawArc(Color(0xFFEA4335), 200f, 120f, false, topLeft, arc, style = Stroke(w))
        drawArc(Color(0xFFFBBC05), 140f, 60f, false, topLeft, arc, style = Stroke(w))
        drawArc(Color(0xFF34A853), 40f, 100f, false, topLeft, arc, style = Stroke(w))
        drawArc(Color(0xFF4285F4), 0f, 40f, false, topLeft, arc, style = Stroke(w))
        drawRect(
            Color(0xFF4285F4),
            topLeft = androidx.compose.ui.geometry.Offset(center.x, center.y - w / 2f),
            size = androidx.compose.ui.geometry.Size(this.size.width / 2f - w / 2f, w)
        )
    }
}

/** The app's launcher artwork. */
@Composable
fun AppLogo(size: Dp, modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(id = R.drawable.ic_launcher_foreground),
        contentDescription = "RenlaRo logo",
        modifier = modifier.size(size),
        contentScale = ContentScale.Fit
    )
}

@Composable
fun AppLogo(size: Int, modifier: Modifier = Modifier) = AppLogo(size.dp, modifier)
