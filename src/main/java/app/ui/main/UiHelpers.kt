/*
 * Holds Android and Compose helpers for a game app: font loading and weight choice, text boundary
 * and selection math, pointer and coroutine utilities, decoding of stored URI lists and integer
 * codes, and the composables for the achievements card, bottom navigation bar, loading screen and
 * fruit-slice game. The abstract class builds boundary navigation on two abstract lookups, and
 * almost everything else is a static function in the companion object. The composables remember
 * their lambdas and state and rebuild them only when a key changes.
 * FruitSliceScreen owns the per-round game state that spawnFruit and
 * resetGameState mutate, and raising round is what rebuilds that state.
 */
@file:Suppress("UNCHECKED_CAST")

package app.ui.main

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Process
import android.view.KeyEvent
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.autoSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.concurrent.futures.AbstractResolvableFuture
import androidx.core.graphics.TypefaceCompatUtil
import androidx.core.provider.FontsContractCompat
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.LocalOwnersProvider
import com.renlaro.app.data.ACHIEVEMENTS
import com.renlaro.app.data.AchievementDef
import com.renlaro.app.data.IconPainter
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.achievementProgress
import com.renlaro.app.data.achievementReward
import com.renlaro.app.data.isAchievementUnlocked
import app.game.FruitKind
import app.game.GameScreen
import app.game.FruitSpec
import app.game.SpawnedItem
import app.game.blinkLoop
import app.game.expiryCleanupLoop
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.ObjectInputStream
import java.io.StringWriter
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.random.Random
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.ads2.CanvasIconDrawer
import app.ads2.NavTab
import app.ads2.StringCallbackAction
import app.ui.components.GameButton
import app.ui.components.CoinIcon
import app.ui.theme.AppColors
import app.ui.util.ContentBox
import app.ui.util.pressScale
import app.ui.screens.BadgeProgressContent
import app.ui.screens.HomeSectionContent
import app.ui.screens.animateProgress
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.ads2.AdminSectionContent
import app.ui.screens.ScreenContent
import app.ui.action.UiActionRunner
import app.ui.screens.SignInButtonContent
import app.viewmodel.MultiActionHandler
import app.viewmodel.MainViewModel

abstract class UiHelpers {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(variant: Int)

    /**
     * Copies the stream into a freshly reserved file in the cache directory and loads the Typeface
     * from that file's path, since Typeface.createFromFile takes a path rather than a stream. The
     * result is null when there is no cache directory, no free file name is found, TypefaceCompatUtil.copyToFile returns
     * false, or font creation throws a RuntimeException.
     */
    open fun createTypefaceFromStream(context: Context, stream: InputStream): Typeface? {
        val cacheDir = context.cacheDir ?: return null

        var file: File? = null
        // The prefix carries the process id and thread id, so two threads or processes building
        // fonts at once try different names; the loop index is appended, giving names such as
        // .font4021-4033-0, then .font4021-4033-1 on the next attempt.
        val prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-"

        val MAX_FILE_NAME_CHECK_ATTEMPT_COUNT = 100
        // createNewFile returns true only when the file did not already exist, so the first index
        // that succeeds reserves that name for this call. An IOException on one name only moves on
        // to the next index, and after 100 misses file is still null.
        for (i in 0 until MAX_FILE_NAME_CHECK_ATTEMPT_COUNT) {
            val tmpFile = File(cacheDir, prefix + i)
            try {
                if (tmpFile.createNewFile()) {
                    file = tmpFile
                    break
                }
            } catch (e: IOException) {
                // ignore.
            }
        }

        // no available file name.
        if (file == null) return null

        try {
            // Only a true result from TypefaceCompatUtil.copyToFile(file, stream) leads to loading the font from
            // file.path; a false result falls through to the final return null.
            if (TypefaceCompatUtil.copyToFile(file, stream)) {
                return Typeface.createFromFile(file.path)
            }
        } catch (e: RuntimeException) {
            return null
        } finally {
            // The finally block runs on every exit, the successful return included, so the
            // temporary file is deleted and never kept as a cache of the loaded font.
            file.delete()
        }
        return null
    }

    // Prefers the font closest to weight 400, non-italic first.
    open fun selectBestFontWeight(fonts: Array<FontsContractCompat.FontInfo>): FontsContractCompat.FontInfo? {
        var best: FontsContractCompat.FontInfo? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            // The score is twice the distance of font.weight from 400, plus 1 when font.isItalic is true, so
            // distance always dominates and font.isItalic only splits fonts at equal distance. Example:
            // weight=300 without isItalic scores 200, weight=400 with isItalic scores 1 and wins. weight=350 and weight=450 both
            // score 100.
            val weightDistance = Math.abs(font.weight - 400) * 2
            val score = (if (font.isItalic) 1 else 0) + weightDistance
            // Only a strictly lower score replaces best, so among equal scores the earliest font
            // in the array is kept; an empty array leaves best null and the method returns null.
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        return best
    }

    abstract fun matchFontValue(holder: AbstractResolvableFuture<*>, expected: Any?, update: Any?): Boolean

    abstract fun createTypefaceFromFonts(context: Context, fonts: Array<FontsContractCompat.FontInfo>): Typeface?

    abstract fun getNextBoundary(offset: Int): Int

    /**
     * Implementations must return -1 when no boundary exists in that direction; a, d, g and h pass
     * -1 through as their own no-result value and use no other sentinel.
     */
    abstract fun getPreviousBoundary(offset: Int): Int

    companion object {
        // @JvmField exposes this as a plain static field with no getter or setter, so every reader
        // and writer, Java or Kotlin, shares the same single value.
        @JvmField
        var cachedIcon: ImageVector? = null

        // Returns at once when no change in currentEvent.changes has its pressed flag set; otherwise it reads
        // awaitPointerEvent(PointerEventPass.Final) repeatedly until a read comes back where no change has pressed set. The
        // first check matters: without it at least one awaitPointerEvent call would run even when nothing
        // has pressed set.
        @JvmStatic
        suspend fun AwaitPointerEventScope.awaitAllUp() {
            val current = currentEvent.changes
            var anyPressed = false
            for (index in 0 until current.size) {
                if (current[index].pressed) {
                    anyPressed = true
                    break
                }
            }
            if (!anyPressed) {
                return
            }
            // Keep reading final-pass events until no pointer is pressed.
            do {
                val changes = awaitPointerEvent(PointerEventPass.Final).changes
                var stillPressed = false
                for (index in 0 until changes.size) {
                    if (changes[index].pressed) {
                        stillPressed = true
                        break
                    }
                }
            } while (stillPressed)
        }

        // Must run in a coroutine whose Job context element is this exact scope, compared by
        // identity, or IllegalStateException is thrown. It suspends on a cancellable continuation
        // that scope's invokeOnClose resumes. Because block sits in finally, it
        // runs whether the suspension resumes normally, is cancelled or ends with an exception.
        @JvmStatic
        suspend fun awaitClose(scope: ProducerScope<*>, block: () -> Unit) {
            if (coroutineContext[Job] !== scope) {
                throw IllegalStateException("awaitClose() can only be invoked from the producer context")
            }
            try {
                suspendCancellableCoroutine<Unit> { continuation ->
                    scope.invokeOnClose { continuation.resume(Unit) }
                }
            } finally {
                block()
            }
        }

        // Runs block for each gesture in node's pointer event scope while the caller's coroutine
        // is active.
        @JvmStatic
        suspend fun runPointerBlock(node: PointerInputScope, block: suspend AwaitPointerEventScope.() -> Unit) {
            node.awaitEachGesture(block)
        }

        // Identity is checked first, so two nulls or one instance are equal; otherwise a non-null
        // a decides through its equals, and a null a with a non-null b is unequal.
        @JvmStatic
        fun equalsNullable(a: Any?, b: Any?): Boolean {
            return a === b || a != null && a.equals(b)
        }

        // useLines closes the reader once every line has reached action, and also when action
        // throws partway through.
        @JvmStatic
        fun forEachLine(reader: BufferedReader, action: (String) -> Unit) =
            reader.useLines { lines -> lines.forEach(action) }

        // Builds the error text for a value that the saveable state registry cannot store,
        // embedding the value through its string form.
        @JvmStatic
        fun notSaveableMessage(value: Any?): String {
            return "$value cannot be saved using the current SaveableStateRegistry. The default implementation only supports types which can be stored inside the Bundle. Please consider implementing a custom Saver for this class and pass it to rememberSaveable()."
        }

        // Bit 0: weight needs synthesis, bit 1: style needs synthesis.
        @JvmStatic
        fun computeFontSynthesis(fontWeight: FontWeight, style: Int): Int {
            // isBold holds when fontWeight.weight compares at least equal to the weight of FontWeight.W600, and
            // isItalic when FontStyle(style) equals FontStyle.Italic. Example: a weight at or above that
            // reference with italic style gives 3, an italic lighter weight gives 2, and a lighter
            // non-italic weight gives 0.
            val bold = FontWeight.W600
            var result = 0
            val isBold = fontWeight.weight.compareTo(bold.weight) >= 0
            val isItalic = FontStyle(style) == FontStyle.Italic
            if (isItalic && isBold) {
                result = 3
            } else if (isBold) {
                result = 1
            } else if (isItalic) {
                result = 2
            }
            return result
        }

        // Only event.keyCode goes into the Long, through Key; action, modifiers and repeat
        // count play no part in the result.
        @JvmStatic
        fun keyEventToKey(event: KeyEvent): Long = Key(event.keyCode).keyCode

        // ACTION_DOWN gives 2 and ACTION_UP gives 1; every other action value, ACTION_MULTIPLE
        // included, gives 0.
        @JvmStatic
        fun keyActionType(event: KeyEvent): Int =
            when (event.action) {
                KeyEvent.ACTION_DOWN -> 2
                KeyEvent.ACTION_UP -> 1
                else -> 0
            }

        // Stored 0 becomes 1 and stored 1 becomes 2; any other stored value throws
        // IllegalArgumentException naming it, rather than falling back to a default.
        @JvmStatic
        fun backoffPolicyFromInt(i: Int): Int = when (i) {
            0 -> 1
            1 -> 2
            else -> throw IllegalArgumentException("Could not convert $i to BackoffPolicy")
        }

        // Stored 0 to 4 shift up by one to 1 to 5. Stored 5 becomes 6 only when
        // Build.VERSION.SDK_INT is 30 or higher and throws on older devices; negatives and values
        // above 5 always throw.
        @JvmStatic
        fun networkTypeFromInt(i: Int): Int = when (i) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> if (Build.VERSION.SDK_INT >= 30) 6 else throw IllegalArgumentException("Could not convert $i to NetworkType")
            else -> throw IllegalArgumentException("Could not convert $i to NetworkType")
        }

        // Same shift as backoffPolicyFromInt: 0 gives 1, 1 gives 2, and anything else throws with
        // the value in the message.
        @JvmStatic
        fun outOfQuotaPolicyFromInt(i: Int): Int = when (i) {
            0 -> 1
            1 -> 2
            else -> throw IllegalArgumentException("Could not convert $i to OutOfQuotaPolicy")
        }

        // Stored 0 to 5 map to 1 to 6, so a stored 3 returns 4; any value outside 0 to 5 throws
        // with the input in the message.
        @JvmStatic
        fun workStateFromInt(i: Int): Int =
            when (i) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                else -> throw IllegalArgumentException("Could not convert $i to State")
            }

        // Collections.singletonList returns an immutable list of exactly one element, and o may be
        // null; add or remove on the result throws UnsupportedOperationException.
        @JvmStatic
        fun singletonListOf(o: Any?): List<Any?> =
            Collections.singletonList(o)

        // Draws one achievement as a rounded, bordered row. It holds AchievementBadge, then a
        // weighted column with title, description and either a Completed line or a progress bar
        // with its count, then a column with the reward. unlocked picks the card fill, border,
        // title color, reward color and which status line appears.
        @JvmStatic
        @Composable
        fun AchievementCard(def: AchievementDef, progress: Int, unlocked: Boolean, reward: Int) {
            val modifier = Modifier
            val cardCorner = 20.dp
            // Unlocked cards fill with AppColors.CardBackground and locked cards with
            // AppColors.CardDark. The border is AppColors.Accent when unlocked; when locked it is
            // AppColors.CardBackground at alpha 0.45.
            val cardColor = if (unlocked) AppColors.CardBackground else AppColors.CardDark
            val spacing = 12.dp
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(cardCorner))
                    .background(cardColor, RectangleShape)
                    .border(
                        2.dp, if (unlocked) AppColors.Accent else AppColors.CardBackground.copy(alpha = 0.45f),
                        RoundedCornerShape(cardCorner)
                    )
                    .padding(horizontal = 14.dp, vertical = spacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AchievementBadge(unlocked)
                Spacer(modifier.width(spacing))
                Column(Modifier.weight(1f)) {
                    Text(
                        def.title, color = if (unlocked) Color.White else AppColors.TextMuted, fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(def.description, color = AppColors.TextMuted, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                    Spacer(modifier.height(6.dp))
                    if (unlocked) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            val doneColor = AppColors.Success
                            Icon(Icons.Filled.CheckCircle, null, modifier.size(16.dp), tint = doneColor)
                            Spacer(modifier.width(4.dp))
                            Text("Completed", color = doneColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                    } else {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            val barHeight = 10.dp
                            val barCorner = 5.dp
                            Box(
                                Modifier.weight(1f).height(barHeight).clip(RoundedCornerShape(barCorner))
                                    .background(AppColors.ProgressTrack, RectangleShape)
                            ) {
                                val target = def.target
                                // Division uses target raised to at least 1, and the result is clamped into 0
                                // to 1 for the bar width. Example: progress 3, target 10 gives 0.3; progress
                                // 15 gives 1.0; a target of 0 divides by 1, so any positive progress fills the
                                // bar.
                                val fraction = (progress.toFloat() / (if (target < 1) 1 else target)).coerceIn(0.0f, 1.0f)
                                Box(
                                    modifier.fillMaxWidth(fraction).height(barHeight).clip(RoundedCornerShape(barCorner))
                                        .background(AppColors.ProgressFill, RectangleShape)
                                )
                            }
                            Spacer(modifier.width(8.dp))
                            val cappedTarget = def.target
                            // The count shows progress capped at the target while the denominator stays
                            // the full target: progress 15 of 10 shows "10 / 10", 3 of 10 shows "3 / 10".
                            // Negative progress is shown as it is.
                            val progressText = "${if (progress <= cappedTarget) progress else cappedTarget} / ${def.target}"
                            Text(progressText, color = AppColors.TextSecondary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
                Spacer(modifier.width(10.dp))
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    CoinIcon(22)
                    val rewardText = "+$reward"
                    // The reward text uses AppColors.Success when unlocked and AppColors.Accent when locked; its string
                    // comes from rewardText with reward and "+".
                    Text(
                        rewardText, color = if (unlocked) AppColors.Success else AppColors.Accent, fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        // Collects vm.profileState and vm.achievementsConfigState, runs a LaunchedEffect keyed on
        // Unit, counts the unlocked achievements and shows the count, the cards and a back button
        // inside ContentBox.
        @JvmStatic
        @Composable
        fun AchievementsScreen(vm: MainViewModel, onBack: () -> Unit) {
            val profile = vm.profileState.collectAsState()
            val achievementState = vm.achievementsConfigState.collectAsState()
            // Keyed on Unit, the effect runs once per visit: the achievements whose progress has
            // reached their target are granted through the view model.
            LaunchedEffect(Unit) {
                vm.startDailyCheckIn()
            }
            // Recounted on every run from the current profile value: entries of ACHIEVEMENTS
            // for which isAchievementUnlocked is true, so 3 unlocked out of any total passes
            // 3.
            val unlockedCount = ACHIEVEMENTS.count { isAchievementUnlocked(it, profile.value as PlayerProfile) }
            ContentBox {
                Column(
                    Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)
                ) {
                    Text("ACHIEVEMENTS", color = AppColors.Accent, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
                    Spacer(Modifier.height(12.dp))
                    BadgeProgressContent(unlockedCount)
                    Spacer(Modifier.height(12.dp))
                    for (def in ACHIEVEMENTS) {
                        AchievementCard(
                            def, achievementProgress(def, profile.value), isAchievementUnlocked(def, profile.value),
                            achievementReward(def, achievementState.value)
                        )
                        Spacer(Modifier.height(10.dp))
                    }
                }
                GameButton("‹  BACK", onClick = onBack, modifier = Modifier.fillMaxWidth().padding(16.dp), color = AppColors.Neutral)
            }
        }

        // Draws a 52-unit canvas through CanvasIconDrawer(1, unlocked) and puts an icon over it: a
        // 22-unit one described as Unlocked with tint AppColors.OnAccent, or a 20-unit one described as
        // Locked with a fixed tint.
        @JvmStatic
        @Composable
        fun AchievementBadge(unlocked: Boolean) {
            val modifier = Modifier
            Box(contentAlignment = Alignment.Center) {
                // The draw lambda is rebuilt only when unlocked changes; otherwise
                // the stored one is reused.
                val onDraw = remember(unlocked) { CanvasIconDrawer(1, unlocked) }
                Canvas(modifier.size(52.dp), onDraw)
                if (unlocked) {
                    Icon(
                        Icons.Filled.CheckCircle, "Unlocked", modifier.size(22.dp).padding(bottom = 6.dp),
                        tint = AppColors.OnAccent
                    )
                } else {
                    Icon(Icons.Filled.Lock, "Locked", modifier.size(20.dp).padding(bottom = 6.dp), tint = Color(4282006090L))
                }
            }
        }

        // Draws a shadowed, rounded bar with five equally weighted cells. The games cell uses
        // GamesTabButton and every other cell uses TabItem, and tapping a cell passes its tab to
        // onTab. showGiftDot and friendsBadge decorate the gift and friends tabs.
        @JvmStatic
        @Composable
        fun BottomNavBar(currentRoute: String, onTab: (String) -> Unit, showGiftDot: Boolean, friendsBadge: Int) {
            // The home route highlights the games tab.
            val selectedRoute = if (currentRoute == "home") "games" else currentRoute
            // The list order is the left-to-right order of the row. friends gets a badge only
            // when friendsBadge is positive, so 0 or below passes null. lucky_draw is built
            // with no icon id, and TabItem draws LoadingSpinner for any tab whose iconRes is
            // null.
            val tabs = listOf(
                NavTab("daily_gift", "GIFT", 2131165228, showDot = showGiftDot),
                NavTab("friends", "FRIENDS", 2131165229, if (friendsBadge > 0) friendsBadge else null),
                NavTab("games", "GAMES", 2131165227),
                NavTab("wallet", "WALLET", 2131165230),
                NavTab("lucky_draw", "DRAW")
            )
            val modifier = Modifier
            val horizontal = 16.dp
            val spacing = 12.dp
            val corner = 24.dp
            Box(
                modifier.fillMaxWidth().padding(start = horizontal, end = horizontal, bottom = spacing)
                    .shadow(spacing, RoundedCornerShape(corner))
            ) {
                Row(
                    modifier.fillMaxWidth().background(AppColors.PanelBackground, RoundedCornerShape(corner))
                        .border(3.dp, AppColors.Accent, RoundedCornerShape(corner)).padding(vertical = 10.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    for (tab in tabs) {
                        // Because selectedRoute maps home to games, on the home route the games cell
                        // is the selected one, and no other cell is.
                        val selected = tab.route == selectedRoute
                        Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                            // The click action is rebuilt when onTab or tab changes; the games cell
                            // gets StringCallbackAction kind 0 and the others kind 1.
                            if (tab.route == "games") {
                                GamesTabButton(selected, remember(onTab, tab) { StringCallbackAction(onTab, tab, 0) })
                            } else {
                                TabItem(tab, selected, remember(onTab, tab) { StringCallbackAction(onTab, tab, 1) })
                            }
                        }
                    }
                }
            }
        }

        // Copies the reader in DEFAULT_BUFFER_SIZE chunks until read returns -1; a read of 0
        // characters simply loops again. The reader is not closed here, so the caller keeps that
        // duty.
        @JvmStatic
        fun readAllText(reader: InputStreamReader): String {
            val writer = StringWriter()
            val buffer = CharArray(DEFAULT_BUFFER_SIZE)
            var count = reader.read(buffer)
            while (count >= 0) {
                writer.write(buffer, 0, count)
                count = reader.read(buffer)
            }
            return writer.toString()
        }

        // Returns a value restored from the registry on first use when an entry exists under this
        // call's key, and otherwise created by init. A null saver means the automatic one.
        @JvmStatic
        @Composable
        fun rememberSaved(inputs: Array<Any?>, saver: Saver<Any, out Any>? = null, init: () -> Any): Any {
            // A null saver stands for the automatic one.
            val activeSaver: Saver<Any, out Any> = saver ?: autoSaver()
            return rememberSaveable(*inputs, saver = activeSaver, init = init)
        }

        // a's raw IEEE bits fill the high 32 bits and b's the low 32. The mask on b matters
        // because toLong() sign-extends: for any negative b the upper 32 bits would all be 1 and
        // wipe out a. Raw bits keep NaN payloads as they are.
        @JvmStatic
        fun packFloats(a: Float, b: Float): Long {
            return (java.lang.Float.floatToRawIntBits(a).toLong() shl 32) or
                (java.lang.Float.floatToRawIntBits(b).toLong() and 0xFFFFFFFFL)
        }

        @JvmStatic
        @Composable
        fun SliceItemCanvas(item: SpawnedItem, modifier: Modifier) {
            // Draws the item into the canvas: a bomb as a dark ball with a lit fuse, a fruit as a
            // ball in its own colour with a light shine.
            Canvas(modifier) {
                val radius = size.minDimension * 0.4f
                if (item.kind == FruitKind.BOMB) {
                    drawCircle(Color(4280953386L), radius)
                    drawCircle(Color(4294924066L), radius * 0.2f, Offset(center.x + radius * 0.6f, center.y - radius * 0.8f))
                } else {
                    drawCircle(item.fruit.color, radius)
                    drawCircle(Color.White.copy(alpha = 0.35f), radius * 0.25f, Offset(center.x - radius * 0.35f, center.y - radius * 0.35f))
                }
            }
        }

        // Owns one fruit-slice game. It keeps level and round plus per-round states for items,
        // sliced count, lives, game over, level complete, last slot, combo and a popup text and
        // color. Goal, points and remaining lives are derived from them. A spawn effect and an
        // expire effect run against the states, and everything is handed to app.game.FruitSliceScreen
        // inside ContentBox.
        @JvmStatic
        @Composable
        fun FruitSliceScreen(vm: MainViewModel, onBack: () -> Unit, onHome: () -> Unit) {
            val profile = vm.profileState.collectAsState()
            val startLevel = profile.value.fruitSliceLevel
            // level is created from startLevel only once, so this code
            // reads profile.fruitSliceLevel just once, and later profile changes do not reset
            // level within this screen.
            val level = remember { mutableStateOf(startLevel) }
            val round = remember { mutableStateOf(0) }
            // Every per-round state below is keyed on round through remember. A new round
            // number recreates items, sliced, lives, gameOver, levelComplete, lastSlot, combo,
            // popupText and popupColor as an empty map, 0, 3, false, false, -1, 0, "" and
            // AppColors.Accent.
            val items = remember(round.value) { mutableStateOf<Map<Int, SpawnedItem>>(emptyMap()) }
            val sliced = remember(round.value) { mutableStateOf(0) }
            val lives = remember(round.value) { mutableStateOf(3) }
            val gameOver = remember(round.value) { mutableStateOf(false) }
            val levelComplete = remember(round.value) { mutableStateOf(false) }
            val lastSlot = remember(round.value) { mutableStateOf(-1) }
            val combo = remember(round.value) { mutableStateOf(0) }
            val popupText = remember(round.value) { mutableStateOf("") }
            val popupColor = remember(round.value) { mutableStateOf(AppColors.Accent) }
            val currentLevel = getIntValue(level)
            // The goal grows by two per level from a floor of level 1: levels 0 and 1 need 14,
            // level 5 needs 22, and level 10 needs 32.
            val goal = (if (currentLevel < 1) 1 else currentLevel) * 2 + 12
            val slicedCount = (sliced.value as Number).toInt()
            // Points are ten per slice with negatives floored at zero, so 7 slices give 70 and
            // -2 gives 0.
            val points = (if (slicedCount < 0) 0 else slicedCount) * 10
            // Lives shown are clamped to 0 to 3, so a state that drops to -1 still reports 0.
            val livesLeft = (lives.value as Number).toInt().coerceIn(0, 3)
            // The spawner is keyed on both round and level, so a change to either starts it
            // again.
            LaunchedEffect(round.value, level.value) {
                blinkLoop(items, level, gameOver, levelComplete)
            }
            // The expirer depends on the same three states, but LaunchedEffect keys it on round
            // alone, so a level change alone does not supply it a new key.
            LaunchedEffect(round.value) {
                expiryCleanupLoop(gameOver, levelComplete, items)
            }
            // app.game.FruitSliceScreen receives the derived goal, points and livesLeft along with the
            // raw state holders, so it can both show values and write them.
            ContentBox {
                app.game.FruitSliceScreen(
                    onBack, goal, points, livesLeft, vm, items, sliced, lives, gameOver, levelComplete, onHome,
                    profile, level, lastSlot, popupText, popupColor, combo, round
                ).invoke(this)
            }
        }

        @JvmStatic
        fun clearArrayAt(index: Int, array: Array<Any?>) {
            // Only indexes below array.size are written; an index at or past the end leaves the
            // array unchanged.
            if (index < array.size) {
                array[index] = null
            }
        }

        @JvmStatic
        fun getIntValue(state: State<*>): Int =
            (state.value as Number).toInt()

        // Converts the unsigned value of the given bits to a double.
        @JvmStatic
        fun toUnitDouble(bits: Long): Double {
            // ushr 11 leaves a non-negative long of at most 53 bits, which converts to a double
            // exactly. Multiplying by 2048 and adding the low 11 bits rebuilds the unsigned
            // magnitude, rounded to double precision. Example: bits = -1 gives about 1.8447e19
            // instead of -1.0.
            return (bits ushr 11).toDouble() * 2048 + (bits and 0x7FFL)
        }

        // Draws the raised games cell as a clickable column: a 64-unit gradient circle with a
        // glowing ring and the games image inside, then a white GAMES label. A press scales it
        // through pressScale and selection drives the glow.
        @JvmStatic
        @Composable
        fun GamesTabButton(selected: Boolean, onClick: () -> Unit) {
            // The interaction source is created only on the first run and never rebuilt, so
            // the press scale and the clickable share one source for the button's whole life.
            val interactionSource = remember { MutableInteractionSource() }
            val pressScale = pressScale(interactionSource)
            // glow animates toward 1.0 when selected and 0.45 when not, using spring(0.6f,
            // 400.0f, ...), with the label gamesGlow.
            val glow = animateFloatAsState(if (selected) 1.0f else 0.45f, spring(0.6f, 400.0f), label = "gamesGlow")
            val modifier = Modifier
            // The column is shifted by -18 on the second axis of
            // offset and then scaled by pressScale.
            Column(
                modifier.offset(0.dp, (-18).dp).scale(pressScale)
                    .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val circle = CircleShape
                val ringColor = AppColors.Accent
                // The ring's value is glow times 0.5 plus 0.5, passed to Color.copy with ringColor:
                // 1.0 when fully selected, 0.725 at the unselected 0.45.
                Box(
                    modifier.size(64.dp).shadow(10.dp, circle).clip(circle)
                        .background(Brush.verticalGradient(listOf(AppColors.PrimaryGradientStart, AppColors.PrimaryGradientEnd)))
                        .border(3.dp, ringColor.copy(alpha = glow.value * 0.5f + 0.5f), circle),
                    contentAlignment = Alignment.Center
                ) {
                    PainterImage(
                        painterResource(2131165227), "Games", modifier.size(40.dp), contentScale = ContentScale.Fit
                    )
                }
                Text("GAMES", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }

        // Draws painter into a layout node whose modifier combines modifier, semantics and painter
        // drawing. Alignment, alpha and colorFilter fall back to Alignment.Center, 1.0f and null.
        @JvmStatic
        @Composable
        fun PainterImage(
            painter: Painter, contentDescription: String?, modifier: Modifier, alignment: Alignment = Alignment.Center,
            contentScale: ContentScale, alpha: Float = 1.0f, colorFilter: ColorFilter? = null
        ) {
            // Semantics are added only for a non-null contentDescription, and the painter is
            // drawn clipped to the node's bounds.
            Image(painter, contentDescription, modifier, alignment, contentScale, alpha, colorFilter)
        }

        // Wraps bitmap in a BitmapPainter sized from bitmap's width and height, rebuilt only when
        // currentComposer.changed(bitmap) is true, and draws it through PainterImage with fixed alignment,
        // scale, alpha 1.0 and no filter.
        @JvmStatic
        @Composable
        fun BitmapImage(bitmap: ImageBitmap, contentDescription: String?, modifier: Modifier) {
            val painter = remember(bitmap) {
                BitmapPainter(bitmap, IntOffset.Zero, IntSize(bitmap.width, bitmap.height), FilterQuality.Low)
            }
            PainterImage(painter, contentDescription, modifier, Alignment.Center, ContentScale.Fit, 1.0f, null)
        }

        // Keeps a float progress state that starts at 0 and animates toward it over 300 ms. It
        // spins a ring from 0 to 360 over 1400 ms, runs a LaunchedEffect with vm, onLoaded and the
        // progress state, and shows HomeSectionContent with the spin and the animated value.
        @JvmStatic
        @Composable
        fun LoadingScreen(vm: MainViewModel, onLoaded: () -> Unit) {
            val progress = remember { mutableStateOf(0.0f) }
            val animatedProgress = animateFloatAsState(progress.value, tween(300, easing = LinearEasing), label = "loadPct")
            val spin = rememberInfiniteTransition("loadRing").animateFloat(
                0.0f, 360.0f, infiniteRepeatable(tween(1400, easing = LinearEasing)), label = "ringSpin"
            )
            // Keyed on Unit, the effect starts once with the first vm and onLoaded: it waits for
            // the preloader, steps the progress and then calls onLoaded.
            LaunchedEffect(Unit) {
                animateProgress(vm, onLoaded, progress)
            }
            ContentBox { HomeSectionContent(spin, animatedProgress, 1) }
        }

        // Provides entry for three locals at once, LocalViewModelStoreOwner, the local lifecycle owner and
        // LocalSavedStateRegistryOwner, and runs holder and content beneath them through
        // holder's SaveableStateProvider, all in entry.LocalOwnersProvider.
        @JvmStatic
        @Composable
        fun ProvideLocalsForContent(entry: NavBackStackEntry, holder: SaveableStateHolder, content: @Composable () -> Unit) {
            entry.LocalOwnersProvider(holder, content)
        }

        @JvmStatic
        @Composable
        fun LoadingSpinner(modifier: Modifier) {
            // IconPainter(6), the ticket icon, is created on the first run and never rebuilt.
            val draw = remember { IconPainter(6) }
            Canvas(modifier) { draw.invoke(this) }
        }

        // Shows text centered in a full-size box in bold at 17 units. Two animatables, offset
        // starting at 0 and alpha starting at 1, are driven by a LaunchedEffect. Offset lifts the
        // text and alpha is applied through a graphicsLayer.
        @JvmStatic
        @JvmName("PulsingText")
        @Composable
        fun PulsingText(text: String, color: Color) {
            val offset = remember { Animatable(0.0f) }
            val alpha = remember { Animatable(1.0f) }
            // Both animatables are created once, so the first effect keeps running: the text
            // rises and fades out together.
            LaunchedEffect(Unit) {
                launch { offset.animateTo(1.0f, tween(600)) }
                alpha.animateTo(0.0f, tween(600))
            }
            val modifier = Modifier
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // The text moves by offset times -16, so offset 0.5 shifts it by -8 and offset 1
                // by -16.
                Text(
                    text, modifier.offset(0.dp, (offset.value * -16).dp).graphicsLayer { this.alpha = alpha.value },
                    color = color, fontSize = 17.sp, fontWeight = FontWeight.Bold
                )
            }
        }

        // Draws one non-games tab as a clickable, rounded column: an icon box holding the tab
        // image or LoadingSpinner, with a dot or a number badge, then the white label. A press
        // scales it, and selection grows the icon from 1.0 to 1.18.
        @JvmStatic
        @Composable
        fun TabItem(tab: NavTab, selected: Boolean, onClick: () -> Unit) {
            val interactionSource = remember { MutableInteractionSource() }
            val pressScale = pressScale(interactionSource)
            val iconScale = animateFloatAsState(if (selected) 1.18f else 1.0f, spring(0.55f, 500.0f), label = "tabIconScale")
            val modifier = Modifier
            val vertical = 6.dp
            Column(
                modifier.scale(pressScale).clip(RoundedCornerShape(16.dp))
                    .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
                    .padding(horizontal = 12.dp, vertical = vertical),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(contentAlignment = Alignment.TopEnd) {
                    val icon = tab.iconRes
                    if (icon != null) {
                        // Drawn at alpha 1.0 with center alignment and no filter.
                        PainterImage(
                            painterResource(icon), tab.label, modifier.size(32.dp).scale(iconScale.value),
                            contentScale = ContentScale.Fit
                        )
                    } else {
                        LoadingSpinner(modifier.size(32.dp).scale(iconScale.value))
                    }
                    // The dot wins over the badge: when showDot is true a numeric badge is never
                    // drawn, even if tab.badge is set.
                    if (tab.showDot) {
                        val circle = CircleShape
                        Box(
                            modifier.offset(vertical, (-4).dp).size(14.dp).clip(circle)
                                .background(AppColors.Danger, RectangleShape).border(2.dp, Color.White, circle)
                        )
                    } else {
                        val badge = tab.badge
                        // The badge shows badge.toString() in white at 10 units inside a rounded,
                        // white-bordered box, and a null badge draws nothing.
                        if (badge != null) {
                            val badgeCorner = 8.dp
                            Box(
                                modifier.offset(badgeCorner, (-6).dp).clip(RoundedCornerShape(badgeCorner))
                                    .background(AppColors.Danger, RectangleShape)
                                    .border(2.dp, Color.White, RoundedCornerShape(badgeCorner))
                                    .padding(horizontal = 4.dp, vertical = 1.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(badge.toString(), color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                }
                Text(tab.label, color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        }

        // Collects vm.profileState and shows, with onBack and vm, the player's account card, the
        // display-name field and the sound, music and vibration settings inside ContentBox. DONE
        // in the settings calls onBack; SIGN OUT signs out (UiActionRunner's last branch) and
        // calls onSignedOut.
        // ACHIEVEMENTS, above SIGN OUT, calls onAchievements.
        @JvmStatic
        @Composable
        fun BackHandledScreen(vm: MainViewModel, onBack: () -> Unit, onAchievements: () -> Unit, onSignedOut: () -> Unit) {
            val profile = vm.profileState.collectAsState()
            val nameState = remember { mutableStateOf(vm.profileState.value.displayName) }
            val soundOn = vm.secondaryFlow.collectAsState()
            val musicOn = vm.statsFlow.collectAsState()
            val vibrationOn = vm.tertiaryFlow.collectAsState()
            ContentBox {
                Column(Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) {
                    Text("PROFILE", color = AppColors.Accent, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
                    Spacer(Modifier.height(12.dp))
                    AdminSectionContent(10, vm, profile).invoke(this)
                    Spacer(Modifier.height(16.dp))
                    AdminSectionContent(9, nameState, vm).invoke(this)
                    Spacer(Modifier.height(16.dp))
                    ScreenContent(vm, onBack, soundOn, musicOn, vibrationOn).invoke(this)
                    Spacer(Modifier.height(12.dp))
                    GameButton("ACHIEVEMENTS", onAchievements, Modifier.fillMaxWidth())
                    Spacer(Modifier.height(12.dp))
                    GameButton("SIGN OUT", { UiActionRunner(11, vm, onSignedOut).invoke() }, Modifier.fillMaxWidth(), AppColors.Danger)
                }
            }
        }

        // The Water Sort route: the game's screen, started again from the level's first board by
        // its restart button (each restart gives the screen a new key, so its state is rebuilt).
        @JvmStatic
        @Composable
        fun puzzleScreen(vm: MainViewModel, onBack: () -> Unit, onHome: () -> Unit) {
            val restarts = remember { mutableStateOf(0) }
            key(restarts.value) {
                GameScreen(vm, onBack, onHome) { restarts.value += 1 }
            }
        }

        // The welcome screen: the logo, the Google sign-in button and the notice banner inside
        // ContentBox. The account picker's result goes to MultiActionHandler, which completes the
        // sign-in and then calls onSignedIn; the button shows its progress label while a task's
        // status text is set.
        @JvmStatic
        @Composable
        fun signInScreen(vm: MainViewModel, onSignedIn: () -> Unit) {
            val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                MultiActionHandler(9, vm, onSignedIn).invoke(result)
            }
            val status = vm.statusMessage.collectAsState()
            val errorMessage = remember { mutableStateOf(vm.noticeMessage.value) }
            LaunchedEffect(vm) { vm.noticeMessage.collect { errorMessage.value = it } }
            ContentBox { SignInButtonContent(status.value != null, vm, launcher, errorMessage).invoke(this) }
        }

        // Same layout as packFloats: a's raw bits in the high half and b's masked into the low
        // half, so a = 1f with b = 0f leaves the low 32 bits zero.
        @JvmStatic
        fun packTwoFloats(a: Float, b: Float): Long {
            return (java.lang.Float.floatToRawIntBits(a).toLong() shl 32) or
                (java.lang.Float.floatToRawIntBits(b).toLong() and 0xFFFFFFFFL)
        }

        @JvmStatic
        fun viewVisibilityIssue(view: View): String? {
            // Checks in a fixed order and reports the first issue found: not attached, then GONE,
            // INVISIBLE, any other non-VISIBLE value, then alpha exactly 0. It returns null only
            // when all pass.
            return when {
                !view.isAttachedToWindow -> return "notAttached"
                view.visibility == View.GONE -> return "viewGone"
                view.visibility == View.INVISIBLE -> return "viewInvisible"
                view.visibility != View.VISIBLE -> return "viewNotVisible"
                view.alpha == 0f -> return "viewAlphaZero"
                else -> null
            }
        }

        @JvmStatic
        fun resetGameState(
            round: MutableState<Int>,
            items: MutableState<Map<Int, SpawnedItem>>,
            sliced: MutableState<Int>,
            lives: MutableState<Int>,
            gameOver: MutableState<Boolean>,
            levelComplete: MutableState<Boolean>
        ) {
            // Raising round changes the key that FruitSliceScreen uses for its per-round states;
            // the direct writes below set the same initial values on the current holders too.
            round.value = (round.value as Number).toInt() + 1
            items.value = emptyMap()
            sliced.value = 0
            // Lives go back to 3, the same starting value FruitSliceScreen gives a new round, and
            // sliced restarts at 0.
            lives.value = 3
            val cleared = false
            gameOver.value = cleared
            levelComplete.value = cleared
        }

        // Places a new fruit or bomb in a random free slot (0..8).
        @JvmStatic
        fun spawnFruit(items: MutableState<Map<Int, SpawnedItem>>, level: MutableState<Int>, allowBombs: Boolean) {
            val occupied = (items.value as Map<*, *>).keys
            val seed = System.nanoTime()
            // Free slots are those in 0 to 8 missing from the map's keys; when all nine are taken
            // slot is null and the method adds nothing.
            val free = (0..8).filter { !occupied.contains(it) }
            var variety: FruitSpec? = null
            val slot: Int? = if (free.isEmpty()) {
                null
            } else {
                free[Random(seed).nextInt(0, free.size)]
            }
            if (slot != null) {
                val isBomb = if (allowBombs) {
                    val roll = Random.nextDouble()
                    val currentLevel = getIntValue(level)
                    // The bomb chance is 0.12 plus 0.03 per level, with the level floored at 1 and
                    // the result capped at 0.4. Level 1 gives 0.15, level 5 gives 0.27, and level
                    // 10 would give 0.42, so it is held at 0.4. With allowBombs false no bomb is
                    // ever placed.
                    val chance = (if (currentLevel < 1) 1 else currentLevel) * 0.03 + 0.12
                    roll < if (chance > 0.4) 0.4 else chance
                } else {
                    false
                }
                val current = items.value
                val kind = if (isBomb) FruitKind.BOMB else FruitKind.FRUIT
                // Only fruit gets a FruitSpec, drawn uniformly from all entries; a bomb keeps
                // variety null in its SpawnedItem.
                if (!isBomb) {
                    val varietySeed = System.nanoTime()
                    val entries = FruitSpec.entries
                    variety = entries[Random(varietySeed).nextInt(0, entries.size)]
                }
                val now = System.currentTimeMillis()
                val currentLevel = getIntValue(level)
                // Lifetime starts at 1200 ms and shrinks by 80 ms per level above 1, never below
                // 700 ms. Level 1 gives 1200, level 4 gives 960, and level 8 would give 640, so it
                // is held at 700. The result is added to the current time.
                val expiresAt = (1200L - ((if (currentLevel < 1) 1 else currentLevel) - 1) * 80L).coerceAtLeast(700L) + now
                val item = SpawnedItem(kind, variety, expiresAt)
                // A new map is assigned instead of mutating the old one, so the state's value
                // changes identity and other keys stay as they were.
                items.value = current + Pair(slot, item)
            }
        }
    }
}
