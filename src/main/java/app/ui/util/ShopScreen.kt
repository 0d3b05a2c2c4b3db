/*
 * The coin shop (buy coins with cash). Its payment-provider state (isLoading, paymentError,
 * paymentOptions with title, code, price and a Base64 image) is MainViewModel.coinShopState, and
 * MainViewModel.openCoinPurchase hands the purchase to the provider's checkout (CoinPurchase).
 */
package app.ui.util

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.viewmodel.MainViewModel
import kotlinx.coroutines.delay

@Composable
fun ShopScreen(vm: MainViewModel, onBack: () -> Unit) {
    // Each collectAsState subscription recomposes the screen when its flow emits, so profile,
    // config and statusMessage always hold the latest emitted value.
    val profile by vm.profileState.collectAsState()
    val config by vm.luckyDrawConfigState.collectAsState()
    val shop by vm.coinShopState.collectAsState()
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
                shop.isLoading -> DividerBar()

                shop.paymentError != null -> {
                    Text(
                        text = shop.paymentError ?: "Payment methods unavailable",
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
                shop.paymentOptions.forEachIndexed { index, method ->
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
