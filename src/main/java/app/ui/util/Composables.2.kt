/*
 * Renders a shop screen that collects profile, lucky-draw configuration and status flows from
 * MainViewModel and lays out a row of tappable payment cards, a lucky-draw explanation and a
 * coin-purchase button. Each payment option becomes a PaymentMethodCard whose image slot is filled
 * by PaymentLogo, which turns a Base64 string into a bitmap or falls back to a placeholder. Card
 * selection lives in local remembered state, while the loading and error states come from the
 * config flow. Alongside the UI sit standalone helpers: packing and clamping constraint values, an
 * inclusive point-in-rectangle test and a buffered stream-to-file copy.
 */
package app.ui.util

import android.graphics.BitmapFactory
import android.os.StrictMode
import android.util.Base64
import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import shared.SharedHolder
import app.ui.theme.BadgeAccent
import app.ui.theme.BadgeBackground
import app.ui.theme.LabelColor
import app.ui.theme.appTextStyle
import app.viewmodel.MainViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

@Volatile
var sharedHolder: SharedHolder? = null

var storedValue: Long = 0L

@Composable
fun ShopScreen(vm: MainViewModel, onBack: () -> Unit) {
    // Each collectAsState subscription recomposes the screen when its flow emits, so profile,
    // config and statusMessage always hold the latest emitted value.
    val profile by vm.profileState.collectAsState()
    val config by vm.luckyDrawConfigFlow.collectAsState()
    val statusMessage by vm.statusMessageFlow.collectAsState()
    var selectedPaymentIndex by remember { mutableStateOf<Int?>(null) }
    var refreshCount by remember { mutableStateOf(0) }
    var selectedDrawPackage by remember { mutableStateOf<Int?>(null) }
    var now by remember { mutableStateOf(System.currentTimeMillis()) }

    // Keyed on Unit, this loop starts when the screen enters composition and is cancelled when it
    // leaves, so the ticker stops with the screen; each assignment to now schedules a
    // recomposition about once per second.
    LaunchedEffect(Unit) {
        while (true) {
            now = System.currentTimeMillis()
            delay(1_000)
        }
    }

    // Runs on first composition and again whenever either the coin balance or the total tickets
    // bought changes, restarting loadGameControls for the new values.
    LaunchedEffect(profile.coins, profile.ticketsBoughtTotal) {
        vm.loadGameControls()
    }

    ScreenBackground {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Back",
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(32.dp)
                        .clickable(onClick = onBack)
                        .padding(6.dp)
                )
                Spacer(Modifier.width(12.dp))
                Text("Shop", fontWeight = FontWeight.Bold, fontSize = 24.sp)
            }

            Text("Buy with Cash", fontWeight = FontWeight.Bold, fontSize = 18.sp)

            // Loading takes precedence: while isLoading is true the error text is hidden even if
            // paymentError is set. With neither condition true nothing is drawn here, because the
            // when has no else branch.
            when {
                config.isLoading -> DividerBar()

                config.paymentError != null -> {
                    Text(
                        text = config.paymentError ?: "Payment methods unavailable",
                        fontSize = 12.sp
                    )
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(5.dp)
            ) {
                // Every card gets weight 0.25f, and weights are relative to their sum, so the row
                // splits evenly: four options get a quarter each, two get half each. A blank title
                // falls back to the uppercased code, so "upi" shows as "UPI".
                config.paymentOptions.forEachIndexed { index, method ->
                    PaymentMethodCard(
                        label = method.title.ifBlank { method.code.uppercase() },
                        color = if (selectedPaymentIndex == index) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.secondary
                        },
                        onClick = { selectedPaymentIndex = index },
                        modifier = Modifier.weight(0.25f),
                        description = method.price.toString()
                    ) {
                        PaymentLogo(method.image)
                    }
                }
            }

            // A null message draws nothing. Otherwise toString is applied, so any message type can
            // be shown.
            statusMessage?.let { Text(it.toString(), fontSize = 12.sp) }

            Text(
                text = "If the above payment methods are not loading, or if you'd prefer not to purchase with real money, try spinning the Lucky Draw instead.\nEach spin standard price is ${config.ticketPrice} Coins. But if you spin 100 times, the 101st spin will be free!",
                fontSize = 13.sp
            )

            // The button is enabled only while selectedDrawPackage is null, and the selected
            // payment card has no effect on it. A tap hands off to vm.openCoinPurchase.
            Button(
                onClick = { vm.openCoinPurchase() },
                enabled = selectedDrawPackage == null
            ) {
                Text("Buy Coins")
            }
        }
    }
}

/**
 * Decodes the Long into Constraints and clamps packedValue into [minWidth, maxWidth]. With min 0
 * and max 200, a value of 250 gives 200 and -5 gives 0. coerceIn throws IllegalArgumentException
 * if the decoded minimum exceeds the maximum.
 */
fun packWidth(packedValue: Int, constraints: Long): Int =
    packedValue.coerceIn(
        Constraints(constraints).minWidth,
        Constraints(constraints).maxWidth,
    )

@Composable
fun PaymentLogo(image: String) {
    // Keyed on the string, so the Base64 decode and bitmap decode run once per distinct image
    // rather than on every recomposition.
    val bitmap = remember(image) {
        if (image.isBlank()) {
            null
        } else {
            // runCatching turns a malformed Base64 string into null. BitmapFactory.decodeByteArray
            // also returns null for bytes it cannot decode, and both cases reach the placeholder.
            runCatching {
                val bytes = Base64.decode(image, Base64.DEFAULT)
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            }.getOrNull()
        }
    }
    if (bitmap != null) {
        Image(
            bitmap.asImageBitmap(),
            "Payment method logo",
            Modifier.size(48.dp).clip(RoundedCornerShape(10.dp))
        )
    } else {
        // The placeholder is given the same 48 size as the logo, so cards keep their layout
        // whether or not the image decodes.
        LogoPlaceholder(48f)
    }
}

/**
 * Both ranges are inclusive, so points on an edge or corner count as inside. If left exceeds
 * right, or top exceeds bottom, the range is empty and the result is false.
 */
fun containsPoint(rect: Rect, x: Float, y: Float): Boolean =
    x in rect.left..rect.right && y in rect.top..rect.bottom

@Composable
fun DividerBar(height: Float = 72f) {
    // drawCircle with no radius or center uses half the smaller canvas side, centered. The default
    // 72f therefore gives a 72 dp square holding a translucent white disc of 36 dp radius.
    Canvas(modifier = Modifier.size(height.dp)) {
        drawCircle(color = Color.White.copy(alpha = 0.2f))
    }
}

fun copyStreamToFile(file: File, inputStream: InputStream): Boolean {
    var outputStream: FileOutputStream? = null
    // allowThreadDiskWrites returns the thread's current policy. The finally block restores that
    // policy, so the caller's StrictMode settings come back even when the copy throws.
    val previous = StrictMode.allowThreadDiskWrites()
    return try {
        // Passing append = false truncates any existing file, so the result holds only this
        // stream's bytes.
        outputStream = FileOutputStream(file, false)
        val buffer = ByteArray(1024)
        while (true) {
            // read returns up to 1024 bytes, or -1 at end of stream. Only the count actually read
            // is written, so a short final chunk adds no stale buffer bytes. The input stream is
            // left open for the caller.
            val read = inputStream.read(buffer)
            if (read == -1) break
            outputStream.write(buffer, 0, read)
        }
        true
    } catch (e: IOException) {
        Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: ${e.message}")
        false
    } finally {
        closeQuietly(outputStream)

        StrictMode.setThreadPolicy(previous)
    }
}

@Composable
fun PaymentMethodCard(
    label: String,
    color: Color,
    onClick: () -> Unit,
    modifier: Modifier,
    count: Int? = null,
    description: String? = null,
    image: @Composable () -> Unit
) {
    // The same interactionSource feeds pressScale and clickable, so the card's scale follows its
    // press state. Because indication is null there is no ripple, and the scale change is the only
    // touch feedback.
    val interactionSource = remember { MutableInteractionSource() }
    val scale = pressScale(interactionSource)
    val shape = RoundedCornerShape(20.dp)
    // Order matters: scale comes first so the shadow shrinks with the card. Clip follows height so
    // the gradient, the border and the click area all follow the rounded shape. The gradient's
    // middle stop is the unmodified color.
    val cardModifier = modifier
        .scale(scale)
        .shadow(8.dp, shape)
        .height(108.dp)
        .clip(shape)
        .background(
            Brush.verticalGradient(
                listOf(
                    adjustBrightness(0.35f, color),
                    color,
                    adjustBrightness(-0.32f, color)
                )
            )
        )
        .border(3.dp, adjustBrightness(-0.55f, color), shape)
        .clickable(interactionSource = interactionSource, indication = null, onClick = { onClick() })

    Box(modifier = cardModifier) {
        // Glossy highlight strip along the top edge of the card
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 5.dp)
                .fillMaxWidth(0.8f)
                .height(9.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(Color.White.copy(alpha = 0.35f))
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 6.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier.height(44.dp),
                contentAlignment = Alignment.Center
            ) {
                image()
            }
            Spacer(Modifier.height(4.dp))
            Text(label, textAlign = TextAlign.Center, style = appTextStyle(15, LabelColor))
            Spacer(Modifier.height(4.dp))
            // count wins over description: when both are passed, only the coin badge appears.
            if (count != null) {
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(BadgeBackground.copy(alpha = 0.85f))
                        .border(1.5.dp, BadgeAccent.copy(alpha = 0.7f), RoundedCornerShape(12.dp))
                        .padding(horizontal = 10.dp, vertical = 2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CoinIcon(15f)
                    Spacer(Modifier.width(4.dp))
                    Text(
                        count.toString(),
                        color = BadgeAccent,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            } else if (description != null) {
                Text(
                    description,
                    color = Color.White.copy(alpha = 0.85f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

// Packs the four bounds into one Long; the bit split depends on how many bits the width needs.
fun createConstraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
    // An unbounded maximum (Int.MAX_VALUE) is replaced by its minimum when measuring bits, so a
    // height range of 0..Int.MAX_VALUE is sized by 0.
    val heightValue = if (maxHeight == Int.MAX_VALUE) minHeight else maxHeight
    val heightBits = bitsNeededForSize(heightValue)
    val widthValue = if (maxWidth == Int.MAX_VALUE) minWidth else maxWidth
    val widthBits = bitsNeededForSize(widthValue)
    // Width and height must share 31 bits. If bitsNeededForSize reported 16 for each, 32 > 31 and
    // construction fails with IllegalArgumentException.
    if (heightBits + widthBits > 31) {
        throw IllegalArgumentException(
            "Can't represent a width of $widthValue and height of $heightValue in Constraints"
        )
    }
    // Storing max + 1 keeps 0 free for unbounded. For Int.MAX_VALUE the increment wraps to
    // Int.MIN_VALUE, shr 31 gives -1, its inv is 0, and the and yields 0. For a finite 100 the
    // shift gives 0, inv is all ones, and 101 passes through.
    val maxWidthValue = maxWidth + 1
    val encodedMaxWidth = maxWidthValue and (maxWidthValue shr 31).inv()
    val maxHeightValue = maxHeight + 1
    val encodedMaxHeight = maxHeightValue and (maxHeightValue shr 31).inv()
    // Any width bit count other than 15, 16 or 18 gets focus 0, the same as 13.
    val focus = when (widthBits) {
        13 -> 0
        18 -> 3
        15 -> 1
        16 -> 2
        else -> 0
    }
    // Maps focus to a shift: 0 → 0, 1 → 2, 2 → 3, 3 → 5. The shift moves where minHeight and the
    // encoded maxHeight start.
    val minHeightOffset = ((focus and 2) shr 1) * 3 + ((focus and 1) shl 1)
    // The two lowest bits hold focus and minWidth starts at bit 2. minHeight starts at bit 15 plus
    // the offset, encoded maxWidth at bit 33, and encoded maxHeight at bit 46 plus the offset.
    // With focus 0, minWidth 10 and minHeight 20, the low parts are 10 shl 2 = 40 and 20 shl 15 =
    // 655360.
    return (encodedMaxWidth.toLong() shl 33) or
        (focus.toLong() or (minWidth.toLong() shl 2)) or
        (minHeight.toLong() shl (minHeightOffset + 15)) or
        (encodedMaxHeight.toLong() shl (minHeightOffset + 46))
}
