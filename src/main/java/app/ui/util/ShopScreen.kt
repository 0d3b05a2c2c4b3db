/*
 * The coin shop (buy coins with cash). Its state (isLoading, paymentError, paymentOptions with
 * title, code, price and a Base64 image) and MainViewModel.openCoinPurchase come from a payment provider
 * that no file of the app defines, so this file stays on left-out.txt.
 */
package app.ui.util

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.util.Base64
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.gestures.mouseToTouchSlopRatio
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.selection.ClicksCounter
import androidx.compose.foundation.text.selection.MouseSelectionObserver
import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.AndroidFontLoader
import androidx.compose.ui.text.font.AndroidFontResolveInterceptor
import androidx.compose.ui.text.font.FontWeightAdjustmentHelperApi31
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.fastForEach
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.ads2.ConfettiPiece
import app.ads2.DonutSegment
import app.audio.SoundPlayer
import app.game.PourAnimController
import androidx.compose.runtime.changelist.Operations
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.throwIllegalStateException
import androidx.compose.ui.input.pointer.changedToDownIgnoreConsumed
import androidx.compose.ui.unit.IntSize
import app.ads2.LevelScreenLayout
import app.ui.components.CoinIcon
import app.ui.screens.PayoutContent
import app.ui.theme.AccentColor
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import app.ui.theme.BadgeAccent
import app.ui.theme.BadgeBackground
import app.ui.theme.CardBackground
import app.ui.theme.LabelColor
import app.ui.theme.OnAccentColor
import app.ui.theme.PrimaryColor
import app.ui.theme.SecondaryColor
import app.ui.theme.TertiaryColor
import app.ui.theme.TextPrimary
import app.ui.theme.TextSecondary
import app.ui.theme.buttonTextStyle
import app.viewmodel.MainViewModel
import com.renlaro.app.R
import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.WithdrawalRequest
import com.renlaro.app.data.hasSavedPayout
import com.renlaro.app.data.maskPayoutAccount
import com.renlaro.app.data.savedPayoutMethod
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method
import java.nio.MappedByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.Volatile
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.random.Random
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.unboxState

@Composable
fun ShopScreen(vm: MainViewModel, onBack: () -> Unit) {
    // Each collectAsState subscription recomposes the screen when its flow emits, so profile,
    // config and statusMessage always hold the latest emitted value.
    val profile by vm.profileState.collectAsState()
    val config by vm.luckyDrawConfigState.collectAsState()
    val statusMessage by vm.statusMessage.collectAsState()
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

    ContentBox {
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
