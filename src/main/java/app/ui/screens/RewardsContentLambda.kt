/*
 * Draws one of two column bodies, chosen by kind: a daily gift card (streak, reward track, claim
 * flow) or a wallet body (balance, payout account, cash-out button, result dialog). The two
 * secondary constructors store their named arguments in shared untyped fields, so what each field
 * holds depends on kind, and invoke casts each one back. In the gift branch, toggleState holds the
 * claimed amount and extraState holds the scale applied to the burst. The claim receives linked,
 * toggleState and extra so it can update them. In the wallet branch, both payout
 * controls forward to one callback through NavigateRouteAction, tagged 16 or 17.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import app.ui.components.GameButton as ActionButton
import app.ui.components.SectionCard as BalanceCard
import app.ui.components.CoinIcon
import app.ui.components.GameButton
import app.ui.components.GlowEffect as GlowBurst
import app.ui.components.InfoButton
import app.ui.components.TitleText
import app.ui.dialogs.ResultDialog
import app.ui.components.DailyGiftTrack
import app.ui.util.Composables
import app.ui.theme.Accent
import app.ui.theme.ButtonPrimary
import app.ui.theme.ButtonSecondary
import app.ui.theme.CoinColor
import app.ui.theme.TextMuted
import app.ui.theme.AppTypography.textStyle as coloredTextStyle
import app.ui.theme.glowTextStyle
import app.audio.SoundPlayer
import app.viewmodel.MainViewModel
import com.renlaro.app.data.AppSettings
import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.hasSavedPayout

/**
 * Column content shared by the daily gift card (kind 0) and the wallet screen body (kind 1).
 */
class RewardsContentLambda private constructor(
    val kind: Int,
    val subject: Any?,
    val linked: Any?,
    val enabled: Boolean,
    val extra: Any?,
    val onBack: () -> Unit,
    val toggleState: MutableState<*>,
    val day: Int,
    val profileState: State<*>,
    val dataState: State<*>,
    val extraState: State<*>
) : @Composable (ColumnScope) -> Unit {

    /**
     * Wallet form, kind 1: label becomes subject, onDialogResult becomes linked, showDialog
     * becomes enabled, onPayoutAction becomes extra, infoState becomes toggleState, settingsState
     * becomes dataState and entriesState becomes extraState.
     */
    constructor(
        label: String,
        onDialogResult: (Boolean) -> Unit,
        showDialog: Boolean,
        onPayoutAction: (String) -> Unit,
        onBack: () -> Unit,
        infoState: MutableState<*>,
        day: Int,
        profileState: State<*>,
        settingsState: State<*>,
        entriesState: State<*>
    ) : this(
        1, label, onDialogResult, showDialog, onPayoutAction, onBack,
        infoState, day, profileState, settingsState, entriesState
    )

    /**
     * Gift form, kind 0: viewModel becomes subject, pendingState becomes linked, canClaim becomes
     * enabled, resultState becomes extra, bonusState becomes toggleState, rewardsState becomes
     * dataState and scaleState becomes extraState.
     */
    constructor(
        canClaim: Boolean,
        day: Int,
        onBack: () -> Unit,
        viewModel: MainViewModel,
        profileState: State<*>,
        rewardsState: State<*>,
        bonusState: MutableState<*>,
        scaleState: State<*>,
        pendingState: MutableState<*>,
        resultState: MutableState<*>
    ) : this(
        0, viewModel, pendingState, canClaim, resultState, onBack,
        bonusState, day, profileState, rewardsState, scaleState
    )

    /**
     * Every cast here relies on the field mapping of the constructor that matches kind; a
     * mismatched value throws ClassCastException during composition.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Only 0 selects the gift card; every other kind falls through to the wallet body.
        when (kind) {
            0 -> {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Spacer(Modifier.height(28.dp))
                    TitleText("DAILY GIFT", 36)
                    Text(
                        text = "Come back every day for more coins.",
                        color = TextMuted,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                    Spacer(Modifier.height(6.dp))
                    Text(
                        text = "Your streak: " + (profileState.value as PlayerProfile).dailyGiftStreak + " day(s)",
                        color = Accent,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(Modifier.height(18.dp))
                    // The track gets the per-day reward list, the current streak, whether a claim
                    // is still open, and the day.
                    DailyGiftTrack(
                        dataState.value as List<Int>,
                        (profileState.value as PlayerProfile).dailyGiftStreak,
                        enabled,
                        day
                    )
                    Spacer(Modifier.height(6.dp))
                    // A non-null Int in toggleState means a claim has finished and holds the
                    // amount granted. It takes priority over enabled, so the claimed view shows
                    // even while enabled is still true.
                    if (toggleState.value as Int? != null) {
                        // Claimed: show the bonus burst and the closing buttons
                        Box(
                            modifier = Modifier.fillMaxWidth().height(150.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            GlowBurst(Modifier.fillMaxWidth().height(150.dp))
                            Composables.ConfettiEffect(Modifier.fillMaxWidth().height(150.dp))
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                // The icon and the amount text share one scale value from
                                // extraState, so they grow and shrink together; any Number is
                                // accepted and turned into a Float.
                                CoinIcon(64, Modifier.scale((extraState.value as Number).toFloat()))
                                Text(
                                    text = "+" + (toggleState.value as Int?),
                                    modifier = Modifier.scale((extraState.value as Number).toFloat()),
                                    style = glowTextStyle(40, Accent)
                                )
                            }
                        }
                        // Both closing buttons call the same onBack, so they differ only in label
                        // and colour.
                        GameButton("DAILY GIFT CLAIMED!", onBack, Modifier.fillMaxWidth(), ButtonPrimary)
                        Spacer(Modifier.height(10.dp))
                        GameButton("SEE YOU TOMORROW", onBack, Modifier.fillMaxWidth(), ButtonSecondary)
                    } else if (enabled) {
                        // Days start at 1, so day 3 reads index 2. coerceIn keeps the index in
                        // 0..6, so day 0 uses index 0 and day 9 uses index 6. If the list is
                        // shorter, getOrNull returns null and the button shows 0.
                        val reward = (dataState.value as List<Int>).getOrNull((day - 1).coerceIn(0, 6))
                        // subject holds the view model only in kind 0, which is the only kind that
                        // reaches this branch.
                        val viewModel = subject as MainViewModel
                        GameButton(
                            "CLAIM " + (reward ?: 0),
                            remember(day, viewModel) {
                                {
                                    // The claim records the day in linked; when it is done the
                                    // amount goes to toggleState and a positive amount sets extra.
                                    SoundPlayer.playPop()
                                    (linked as MutableState<Any?>).value = day
                                    viewModel.claimDailyGift(
                                        InputCallbacks(2, toggleState as MutableState<Any?>, extra as MutableState<Any?>)
                                    )
                                }
                            },
                            Modifier.fillMaxWidth(),
                            ButtonPrimary
                        )
                    } else {
                        // Reached when nothing has been claimed in this view and enabled is false.
                        Text(
                            text = "Already claimed today \u2014 come back tomorrow!",
                            color = Accent,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center
                        )
                    }
                    Spacer(Modifier.height(12.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        CoinIcon(20)
                        Spacer(Modifier.width(6.dp))
                        Text(
                            text = "Coins: " + (profileState.value as PlayerProfile).coins,
                            style = coloredTextStyle(16, CoinColor)
                        )
                    }
                }
            }
            else -> {
                Column(
                    modifier = with(scope) {
                        Modifier.fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .weight(1f)
                            .verticalScroll(rememberScrollState())
                    }
                ) {
                    Spacer(Modifier.height(12.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Composables.ClickableTile(Icons.AutoMirrored.Filled.ArrowBack, "Back", onBack, Color.White, 48.dp)
                        TitleText("WALLET", 26)
                        // Remembered without keys, so the same action, which sets toggleState to true,
                        // lives for the whole time this content stays composed.
                        InfoButton(remember { { (toggleState as MutableState<Any?>).value = true } })
                    }
                    Spacer(Modifier.height(12.dp))
                    // The balance card reads the profile and settings states.
                    BalanceCard {
                        HomeSectionContent(profileState, dataState, 0)
                    }
                    Spacer(Modifier.height(14.dp))
                    Text(
                        text = "PAYOUT ACCOUNT",
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(8.dp))
                    val profile = profileState.value as PlayerProfile
                    // In kind 1, dataState holds AppSettings, which supplies the list of payment
                    // methods the section can offer.
                    val paymentMethods: List<PaymentMethod> = (dataState.value as AppSettings).paymentMethods
                    val onPayoutAction = extra as (String) -> Unit
                    // The section and the button below wrap the same callback but tag it 16 and
                    // 17, so the receiver can tell them apart; each wrapper is rebuilt only when
                    // the callback instance changes.
                    Composables.PayoutSection(
                        profile,
                        paymentMethods,
                        remember(onPayoutAction) { NavigateRouteAction(16, onPayoutAction) }
                    )
                    Spacer(Modifier.height(14.dp))
                    ActionButton(
                        if ((profileState.value as PlayerProfile).hasSavedPayout()) "CONTINUE" else "CASH OUT",
                        remember(onPayoutAction) { NavigateRouteAction(17, onPayoutAction) },
                        Modifier.fillMaxWidth()
                    )
                    Spacer(Modifier.height(16.dp))
                }
                // The dialog sits outside the scrolling column, so scrolling never moves it. It
                // gets the label, the result callback, the show flag, and the number of entries
                // held in extraState.
                ResultDialog(
                    subject as String,
                    linked as (Boolean) -> Unit,
                    enabled,
                    (extraState.value as List<*>).size
                )
            }
        }
    }
}
