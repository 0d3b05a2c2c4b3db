/*
 * Holds Android and Compose helpers for a game app: font loading and weight choice, text boundary
 * and selection math, pointer and coroutine utilities, decoding of stored URI lists and integer
 * codes, and the composables for the achievements card, bottom navigation bar, loading screen and
 * fruit-slice game. The abstract class builds boundary navigation on two abstract lookups, and
 * almost everything else is a static function in the companion object. Each composable follows one
 * pattern. It builds a dirty mask from changed and calls composer.P() when no argument changed.
 * Otherwise it emits nested layout nodes and reuses lambdas and state from composer.K() unless a
 * key changed or the I.m_2.a sentinel comes back. Last, it assigns an object holding its arguments
 * to composer.t()?.d. FruitSliceScreen owns the per-round game state that spawnFruit and
 * resetGameState mutate, and raising round is what rebuilds that state.
 */
@file:Suppress("UNCHECKED_CAST")

package app.ui.main

import B.Q_2
import B.k_2
import B.o_2
import B.p_2
import B.q_2
import B.s_2
import B.t_2
import C0.H_2
import F.E_2
import F.t0_2
import F4.k0_2
import F4.y_2
import I.L0_2
import I.r_2
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Process
import android.view.KeyEvent
import android.view.View
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import b0.N_2
import b0.S_2
import com.renlaro.app.data.ACHIEVEMENTS
import com.renlaro.app.data.AchievementDef
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.SpinnerDrawer
import com.renlaro.app.data.isAchievementUnlocked
import game.ExpireEffect
import game.FruitSliceContent
import game.FruitSliceRecomposer
import game.FruitType
import game.ItemKind
import game.PulseEffect
import game.PulsingTextRecomposer
import game.SliceItem
import game.SpawnEffect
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
import kotlin.random.Random
import kotlinx.coroutines.suspendCancellableCoroutine
import n0.D
import n0.i_2
import nav.AlphaLayer
import app.ads2.CanvasIconDrawer
import nav.ClickAction
import nav.GamesButtonRecomposer
import nav.ItemCanvasRecomposer
import nav.NavBarRecomposer
import app.ads2.NavTab
import nav.SpinnerRecomposer
import nav.TabClick
import app.ui.util.d0_2
import s.I_2
import s.K_2
import s.n_2
import app.ui.screens.AchievementsContent
import screens.AchievementsEffect
import screens.BackHandledContent
import screens.BadgeRecomposer
import screens.CardRecomposer
import screens.LoadingContent
import screens.LoadingEffect
import screens.ScreenRecomposer
import screens.TabItemRecomposer
import t0.g_2
import app.viewmodel.MainViewModel

abstract class UiHelpers : E0.e_2 {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(variant: Int)

    /**
     * Copies the stream into a freshly reserved file in the cache directory and loads the Typeface
     * from that file's path, since Typeface.createFromFile takes a path rather than a stream. The
     * result is null when there is no cache directory, no free file name is found, d0_2.K0 returns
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
            // Only a true result from d0_2.K0(file, stream) leads to loading the font from
            // file.path; a false result falls through to the final return null.
            if (d0_2.K0(file, stream)) {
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
    open fun selectBestFontWeight(fonts: Array<Z0.b_2>): Z0.b_2? {
        var best: Z0.b_2? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            // The score is twice the distance of font.c from 400, plus 1 when font.d is true, so
            // distance always dominates and font.d only splits fonts at equal distance. Example:
            // c=300 without d scores 200, c=400 with d scores 1 and wins. c=350 and c=450 both
            // score 100.
            val weightDistance = Math.abs(font.c - 400) * 2
            val score = (if (font.d) 1 else 0) + weightDistance
            // Only a strictly lower score replaces best, so among equal scores the earliest font
            // in the array is kept; an empty array leaves best null and the method returns null.
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        return best
    }

    /**
     * Returns the next boundary after offset only when one more boundary follows it, so the last
     * boundary is never returned. Example: with boundaries at 0, 5 and 10, offset 2 yields 5,
     * while offset 6 yields 10 from the first lookup but -1 overall because nothing follows 10.
     */
    override fun a(offset: Int): Int {
        val next = getNextBoundary(offset)
        if (next == -1) {
            return -1
        }
        return if (getNextBoundary(next) == -1) -1 else next
    }

    /**
     * Mirror of a: returns the previous boundary only when another boundary lies before it, so the
     * first boundary is never returned; a -1 from either lookup gives -1.
     */
    override fun d(offset: Int): Int {
        val previous = getPreviousBoundary(offset)
        if (previous == -1) {
            return -1
        }
        return if (getPreviousBoundary(previous) == -1) -1 else previous
    }

    /**
     * Unlike d, this passes the previous boundary through with no second lookup, so the first
     * boundary can be returned here.
     */
    override fun g(offset: Int): Int {
        return getPreviousBoundary(offset)
    }

    /**
     * Unlike a, this returns the next boundary directly, so the last boundary is reachable through
     * h.
     */
    override fun h(offset: Int): Int {
        return getNextBoundary(offset)
    }

    abstract fun matchFontWeight(holder: d2.h_2, expected: d2.c_2, update: d2.c_2): Boolean

    abstract fun matchFontValue(holder: d2.h_2, expected: Any?, update: Any?): Boolean

    abstract fun matchFontFamily(holder: d2.h_2, expected: d2.g_2, update: d2.g_2): Boolean

    abstract fun createTypefaceFromFonts(context: Context, fonts: Array<Z0.b_2>): Typeface?

    abstract fun getNextBoundary(offset: Int): Int

    /**
     * Implementations must return -1 when no boundary exists in that direction; a, d, g and h pass
     * -1 through as their own no-result value and use no other sentinel.
     */
    abstract fun getPreviousBoundary(offset: Int): Int

    abstract fun applySelectionRange(node: d2.g_2, next: d2.g_2)

    abstract fun runOnThreadSession(node: d2.g_2, thread: Thread)

    companion object {
        // @JvmField exposes this as a plain static field with no getter or setter, so every reader
        // and writer, Java or Kotlin, shares the same single value.
        @JvmField
        var cachedIcon: h0.f_2? = null

        // Finds the ViewModelStoreOwner through v1.b_2.a, obtains a B1.a_2 from a provider over
        // its store, hands holder to the model and then calls holder.d with the model's c value
        // and content. The owner's own default factory and creation extras are used when it
        // implements androidx.lifecycle.j; otherwise w1.b_2.a and u1.a_2.b are used. A missing
        // owner throws IllegalStateException before any model exists.
        @JvmStatic
        fun bindOwnerViewModel(holder: R.c_2, content: Q.b_2, composer: r_2, changed: Int) {
            composer.X(1211832233)
            composer.W(1729797275)
            val owner = v1.b_2.a(composer)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val hasDefaults = owner is androidx.lifecycle.j
            val extras = if (hasDefaults) {
                (owner as androidx.lifecycle.j).defaultViewModelCreationExtras
            } else {
                u1.a_2.b
            }
            composer.W(-1566358618)
            val modelClass = B1.a_2::class
            val provider = if (hasDefaults) {
                Z2.f_2(owner.viewModelStore, (owner as androidx.lifecycle.j).defaultViewModelProviderFactory, extras)
            } else {
                Z2.f_2(owner.viewModelStore, w1.b_2.a, u1.a_2.b)
            }
            val model = provider.k(modelClass)
            composer.r(false)
            composer.r(false)
            val viewModel = model as B1.a_2
            // The model reaches holder only through a WeakReference, so storing it in the model
            // does not by itself keep holder reachable.
            viewModel.d = WeakReference(holder)
            // (changed and 0x70) keeps only the caller's bits for the content slot and ORs in
            // 0x208; for example changed = 0x30 passes 0x238, and changed = 0 passes 0x208.
            holder.d(viewModel.c, content, composer, (changed and 0x70) or 0x208)
            // The object set here captures holder, content and the original changed value, the
            // same arguments this call received, not the derived flags.
            composer.t()?.d = B1.v_2(holder, content, changed, 1)
        }

        // Builds a q_2 from both ends of layout.d, with crossed true only when layout.Y() returns
        // 1; the two findLineBoundary calls share crossed and adjustment and differ only in
        // isStart, start first.
        @JvmStatic
        fun selectionRange(layout: Q_2, adjustment: k_2): q_2 {
            val crossed = layout.Y() == 1
            val info = layout.d as o_2
            return q_2(
                findLineBoundary(info, crossed, true, adjustment),
                findLineBoundary(info, crossed, false, adjustment),
                crossed
            )
        }

        // Chooses the p_2 for the moving end of a selection. offset is info.b when crossed and
        // info.c otherwise, and otherOffset is the other end. When anchor.c is not 1 the adjusted
        // value from s_2 always wins. When anchor.c is 1 and offset equals info.d, anchor comes
        // back unchanged. Otherwise a line change from info.d picks the adjusted value, and on the
        // same line a direction and edge test picks between the adjusted value and info.a(offset).
        @JvmStatic
        fun resolveCursorOffset(layout: Q_2, info: o_2, anchor: p_2): p_2 {
            val crossed = layout.b
            val end = info.c
            val start = info.b
            val offset = if (crossed) start else end
            val mode = h4.f_2.NONE
            val offsetLine = a.a_2.J(mode, t_2(info, offset))
            val otherOffset = if (crossed) end else start
            val adjusted = a.a_2.J(mode, s_2(info, offset, otherOffset, layout, offsetLine))
            var result = anchor
            if (1L != anchor.c) {
                result = adjusted.value as p_2
            } else {
                val previous = info.d
                if (offset != previous) {
                    val textLayout = info.e as H_2
                    val previousLine = textLayout.e(previous)
                    if ((offsetLine.value as Number).toInt() != previousLine) {
                        result = adjusted.value as p_2
                    } else {
                        val anchorOffset = anchor.b
                        val wordRange = textLayout.k(anchorOffset)
                        // Here offset already differs from previous, so the test reduces to
                        // previous == -1 or a direction check: when crossed xor (start > end) is
                        // true the offset must lie below previous, otherwise above it. Example:
                        // crossed false, start 2, end 8, previous 6, offset 8 lies above, so the
                        // edge test below decides.
                        if (previous == -1 || offset != previous &&
                            (if (crossed xor (start >= end && start > end)) offset < previous else offset > previous)
                        ) {
                            // The Long from textLayout.k is split into its high and low 32-bit
                            // halves; when anchor.b equals neither half, info.a(offset) is
                            // returned, and when it equals either half the adjusted value is
                            // returned.
                            result = if (anchorOffset != (wordRange shr 32).toInt() &&
                                anchorOffset != (0xffffffffL and wordRange).toInt()
                            ) {
                                info.a(offset)
                            } else {
                                adjusted.value as p_2
                            }
                        } else {
                            // When offset moved the other way relative to previous, the raw
                            // position from info.a(offset) is used rather than the adjusted one.
                            result = info.a(offset)
                        }
                    }
                }
            }
            return result
        }

        @JvmStatic
        fun findLineBoundary(info: o_2, crossed: Boolean, isStart: Boolean, adjustment: k_2): p_2 {
            // adjustment.a returns two ints packed in one Long, computed from info.b for the start
            // and info.c for the end.
            val range = adjustment.a(info, if (isStart) info.b else info.c)
            // The high half is taken when crossed xor isStart is true and the low half otherwise.
            // Example: not crossed, the start takes the high half and the end the low half;
            // crossed swaps both choices.
            val offset = if (crossed xor isStart) {
                range shr 32
            } else {
                0xffffffffL and range
            }
            return info.a(offset.toInt())
        }

        // Returns at once when no change in scope.e.C.a has its d flag set; otherwise it reads
        // scope.a(n0.j.Final) repeatedly until a read comes back where no change has d set. The
        // first check matters: without it at least one scope.a call would run even when nothing
        // has d set.
        @JvmStatic
        suspend fun awaitAllUp(scope: n0.B_2) {
            val current = scope.e.C.a
            var anyPressed = false
            for (index in 0 until current.size) {
                if ((current[index] as n0.s_2).d) {
                    anyPressed = true
                    break
                }
            }
            if (!anyPressed) {
                return
            }
            // Keep reading final-pass events until no pointer is pressed.
            do {
                val changes = (scope.a(n0.j.Final) as i_2).a
                var stillPressed = false
                for (index in 0 until changes.size) {
                    if ((changes[index] as n0.s_2).d) {
                        stillPressed = true
                        break
                    }
                }
            } while (stillPressed)
        }

        // Must run in a coroutine whose k0_2.a context element is this exact scope, compared by
        // identity, or IllegalStateException is thrown. It suspends on a cancellable continuation
        // that is passed to scope's a method wrapped in A0.k_2. Because block sits in finally, it
        // runs whether the suspension resumes normally, is cancelled or ends with an exception.
        @JvmStatic
        suspend fun awaitClose(scope: H4.s_2, block: () -> Unit) {
            if (coroutineContext[k0_2.a] !== scope) {
                throw IllegalStateException("awaitClose() can only be invoked from the producer context")
            }
            try {
                suspendCancellableCoroutine<Unit> { continuation ->
                    (scope as H4.r_2).a(A0.k_2(continuation, 6))
                }
            } finally {
                block()
            }
        }

        // Wraps block in a q.P_2 together with the caller's coroutineContext, captured at call
        // time, and passes it to node.P0.
        @JvmStatic
        suspend fun runPointerBlock(node: D, block: (Any?, Any?) -> Any?) {
            node.P0(q.P_2(coroutineContext, block, null))
        }

        // Reads an int count followed by count pairs of a UTF string, parsed as a Uri, and a
        // boolean. Each pair becomes S1.d_2(boolean, uri) in the result's a list, in stream order.
        // Null bytes return an empty S1.e_2, and a count of 0 or below reads nothing. An
        // IOException, such as a truncated stream, is printed, and the entries read so far are
        // still returned.
        @JvmStatic
        fun deserializeUriList(bytes: ByteArray?): S1.e_2 {
            val triggers = S1.e_2()
            if (bytes == null) {
                return triggers
            }
            val bais = ByteArrayInputStream(bytes)
            var ois: ObjectInputStream? = null
            try {
                ois = ObjectInputStream(bais)
                var count = ois.readInt()
                while (count > 0) {
                    val uri = Uri.parse(ois.readUTF())
                    val triggerForDescendants = ois.readBoolean()
                    triggers.a.add(S1.d_2(triggerForDescendants, uri))
                    count--
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // ois stays null when the ObjectInputStream constructor itself threw, for example
                // on a bad stream header, and then only bais is closed.
                if (ois != null) {
                    try {
                        ois.close()
                    } catch (ioe: IOException) {
                        ioe.printStackTrace()
                    }
                }
                // Close failures are printed, not thrown, so they can never replace the list being
                // returned.
                try {
                    bais.close()
                } catch (ioe: IOException) {
                    ioe.printStackTrace()
                }
            }
            return triggers
        }

        // Builds a new p_2 at offset whose first field comes from the H_2 layout's a(offset),
        // while anchor.c is copied over unchanged.
        @JvmStatic
        fun withOffset(anchor: p_2, info: o_2, offset: Int): p_2 {
            val direction = (info.e as H_2).a(offset)
            return p_2(direction, offset, anchor.c)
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
        fun computeFontSynthesis(fontWeight: H0.k_2, style: Int): Int {
            // isBold holds when fontWeight.a compares at least equal to the a of H0.k_2.b, and
            // isItalic when H0.i_2.a(style, 1) is true. Example: a weight at or above that
            // reference with italic style gives 3, an italic lighter weight gives 2, and a lighter
            // non-italic weight gives 0.
            val bold = H0.k_2.b
            var result = 0
            val isBold = fontWeight.a.compareTo(bold.a) >= 0
            val isItalic = H0.i_2.a(style, 1)
            if (isItalic && isBold) {
                result = 3
            } else if (isBold) {
                result = 1
            } else if (isItalic) {
                result = 2
            }
            return result
        }

        // Requests A1.v_2 from a provider over store with factory A1.v_2.c and extras u1.a_2.b.
        // The key is the DefaultKey prefix plus the class's qualified name, so repeated calls on
        // one store use the same key. Local and anonymous classes have no qualified name and throw
        // IllegalArgumentException instead.
        @JvmStatic
        fun getDefaultViewModel(store: androidx.lifecycle.f0_2): A1.v_2 {
            val extras = u1.a_2.b
            val factory = A1.v_2.c
            val provider = u.M_2(store, factory, extras)
            val modelClass = A1.v_2::class
            val name = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            return provider.b("androidx.lifecycle.ViewModelProvider.DefaultKey:" + name, modelClass) as A1.v_2
        }

        // Only event.keyCode goes into the Long, through c2.e_2.c; action, modifiers and repeat
        // count play no part in the result.
        @JvmStatic
        fun keyEventToKey(event: KeyEvent): Long = c2.e_2.c(event.keyCode)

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
        fun AchievementCard(def: AchievementDef, progress: Int, unlocked: Boolean, reward: Int, composer: r_2, changed: Int) {
            composer.X(-354178156)
            // Each parameter owns three bits of dirty after bit 0: def uses bits 1 to 3, progress
            // 4 to 6, unlocked 7 to 9, reward 10 to 12. A slot the caller left at zero is filled
            // from the composer: 4, 32, 256 or 2048 when composer.g, e or h returns true, and 2,
            // 16, 128 or 1024 when it returns false.
            var dirty = if ((changed and 6) == 0) (if (composer.g(def)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.e(progress)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.h(unlocked)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.e(reward)) 2048 else 1024)
            }
            // 0x493 keeps bit 0 and the two low bits of each slot, and 1170 is 0x492. Equality
            // holds only when bit 0 is clear and every slot holds its false-result value. Example:
            // 2|16|128|1024 = 1170 passes, but if progress reports 32 the 16 bit is missing and
            // the sum is 1154. Even on a match, composer.P() replaces the body only when
            // composer.A() returns true.
            if ((dirty and 0x493) == 1170 && composer.A()) {
                composer.P()
            } else {
                val modifier = U.l_2.b
                val fullWidth = androidx.compose.foundation.layout.c_2.b(modifier, 1.0f)
                val cardCorner = 20f
                val clipped = P2.a_2.u(fullWidth, w.e_2.a(cardCorner))
                // Unlocked cards fill with p2.a_2.f and locked cards with p2.a_2.h. The border is
                // p2.a_2.k when unlocked; when locked it is p2.a_2.f passed through b0.u_2.b with
                // 0.45f.
                val cardColor = if (unlocked) p2.a_2.f else p2.a_2.h
                val rectangle = N_2.a_3
                val bordered = Z4.b_2.k(
                    androidx.compose.foundation.a_2.b(clipped, cardColor, rectangle), 2f,
                    if (unlocked) p2.a_2.k else b0.u_2.b(0.45f, p2.a_2.f), w.e_2.a(cardCorner)
                )
                val spacing = 12f
                val padded = androidx.compose.foundation.layout.a_2.i(bordered, 14f, spacing)
                val centerVertically = U.b_2.u
                val start = s.i_2.a
                val rowPolicy = I_2.a(start, centerVertically, composer, 48)
                val rowHash = composer.P
                val rowLocals = composer.n()
                val rowModifier = U.a_2.d(composer, padded)
                val nodeFactory = g_2.b
                // hasApplier is computed once and checked again before each nested node below;
                // when composer.a is not an I.e_2, the code calls I.d_2.I() and throws
                // NullPointerException instead of emitting the node.
                val hasApplier = composer.a is I.e_2
                if (!hasApplier) {
                    I.d_2.I()
                    throw NullPointerException()
                }
                composer.Z()
                // composer.O chooses between composer.m(nodeFactory) and composer.i0(). The
                // I.d_2.U calls after it run on both paths, while the hash step runs only when
                // composer.O is true or composer.K() differs from rowHash. Every node in this file
                // repeats this sequence.
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.i0()
                }
                val setMeasurePolicy = g_2.e
                I.d_2.U(composer, rowPolicy, setMeasurePolicy)
                val setLocals = g_2.d
                I.d_2.U(composer, rowLocals, setLocals)
                val setHash = g_2.f
                if (composer.O || composer.K() != rowHash) {
                    androidx.datastore.preferences.protobuf.P_2.x(rowHash, composer, rowHash, setHash)
                }
                val setModifier = g_2.c
                I.d_2.U(composer, rowModifier, setModifier)
                // (dirty shr 6) and 0xe moves unlocked's bits 7 to 9 down into bits 1 to 3, the
                // first slot of AchievementBadge. Example: 256 arrives as 4, which the badge
                // treats as changed, and 128 arrives as 2.
                AchievementBadge((dirty shr 6) and 0xe, composer, unlocked)
                s.b_2.b(composer, androidx.compose.foundation.layout.c_2.i(modifier, spacing))
                val weighted = K_2.a(1.0f)
                val top = s.i_2.c
                val columnPolicy = s.t_2.a(top, U.b_2.v, composer, 0)
                val columnHash = composer.P
                val columnLocals = composer.n()
                val columnModifier = U.a_2.d(composer, weighted)
                if (!hasApplier) {
                    I.d_2.I()
                    throw NullPointerException()
                }
                composer.Z()
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.i0()
                }
                I.d_2.U(composer, columnPolicy, setMeasurePolicy)
                I.d_2.U(composer, columnLocals, setLocals)
                if (composer.O || composer.K() != columnHash) {
                    androidx.datastore.preferences.protobuf.P_2.x(columnHash, composer, columnHash, setHash)
                }
                I.d_2.U(composer, columnModifier, setModifier)
                val title = def.title
                val titleSize = c2.e_2.w(16)
                val bold = H0.k_2.f
                t0_2.b(
                    title, null, if (unlocked) b0.u_2.c else p2.a_2.F, titleSize, null, bold, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 199680, 0, 131026
                )
                val description = def.description
                val descriptionSize = c2.e_2.w(12)
                val medium = H0.k_2.e
                t0_2.b(
                    description, null, p2.a_2.F, descriptionSize, null, medium, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 200064, 0, 131026
                )
                s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, 6f))
                // The two branches open with different keys passed to composer.V, and each closes
                // its row with composer.r(true) followed by composer.r(false).
                if (unlocked) {
                    composer.V(1679703018)
                    val statusPolicy = I_2.a(start, centerVertically, composer, 48)
                    val statusHash = composer.P
                    val statusLocals = composer.n()
                    val statusModifier = U.a_2.d(composer, modifier)
                    if (!hasApplier) {
                        I.d_2.I()
                        throw NullPointerException()
                    }
                    composer.Z()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    I.d_2.U(composer, statusPolicy, setMeasurePolicy)
                    I.d_2.U(composer, statusLocals, setLocals)
                    if (composer.O || composer.K() != statusHash) {
                        androidx.datastore.preferences.protobuf.P_2.x(statusHash, composer, statusHash, setHash)
                    }
                    I.d_2.U(composer, statusModifier, setModifier)
                    val icon = w4.a_2.A()
                    val doneColor = p2.a_2.o
                    E_2.a(icon, null, androidx.compose.foundation.layout.c_2.f(modifier, 16f), doneColor, composer, 3504, 0)
                    s.b_2.b(composer, androidx.compose.foundation.layout.c_2.i(modifier, 4f))
                    t0_2.b(
                        "Completed", null, doneColor, c2.e_2.w(12), null, bold, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 200070, 0, 131026
                    )
                    composer.r(true)
                    composer.r(false)
                } else {
                    composer.V(1680309192)
                    val progressPolicy = I_2.a(start, centerVertically, composer, 48)
                    val progressHash = composer.P
                    val progressLocals = composer.n()
                    val progressModifier = U.a_2.d(composer, modifier)
                    if (!hasApplier) {
                        I.d_2.I()
                        throw NullPointerException()
                    }
                    composer.Z()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    I.d_2.U(composer, progressPolicy, setMeasurePolicy)
                    I.d_2.U(composer, progressLocals, setLocals)
                    if (composer.O || composer.K() != progressHash) {
                        androidx.datastore.preferences.protobuf.P_2.x(progressHash, composer, progressHash, setHash)
                    }
                    I.d_2.U(composer, progressModifier, setModifier)
                    val trackWeight = K_2.a(1.0f)
                    val barHeight = 10f
                    val trackSized = androidx.compose.foundation.layout.c_2.c(trackWeight, barHeight)
                    val barCorner = 5f
                    val track = androidx.compose.foundation.a_2.b(P2.a_2.u(trackSized, w.e_2.a(barCorner)), p2.a_2.H, rectangle)
                    val trackPolicy = n_2.e(U.b_2.a, false)
                    val trackHash = composer.P
                    val trackLocals = composer.n()
                    val trackModifier = U.a_2.d(composer, track)
                    if (!hasApplier) {
                        I.d_2.I()
                        throw NullPointerException()
                    }
                    composer.Z()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    I.d_2.U(composer, trackPolicy, setMeasurePolicy)
                    I.d_2.U(composer, trackLocals, setLocals)
                    if (composer.O || composer.K() != trackHash) {
                        androidx.datastore.preferences.protobuf.P_2.x(trackHash, composer, trackHash, setHash)
                    }
                    I.d_2.U(composer, trackModifier, setModifier)
                    val target = def.target
                    // Division uses target raised to at least 1, and the result is clamped into 0
                    // to 1 for the bar width. Example: progress 3, target 10 gives 0.3; progress
                    // 15 gives 1.0; a target of 0 divides by 1, so any positive progress fills the
                    // bar.
                    val fraction = (progress.toFloat() / (if (target < 1) 1 else target)).coerceIn(0.0f, 1.0f)
                    n_2.a(
                        androidx.compose.foundation.a_2.b(
                            P2.a_2.u(
                                androidx.compose.foundation.layout.c_2.c(
                                    androidx.compose.foundation.layout.c_2.b(modifier, fraction), barHeight
                                ),
                                w.e_2.a(barCorner)
                            ),
                            p2.a_2.A, rectangle
                        ),
                        composer, 0
                    )
                    composer.r(true)
                    s.b_2.b(composer, androidx.compose.foundation.layout.c_2.i(modifier, 8f))
                    val cappedTarget = def.target
                    // The count shows progress capped at the target while the denominator stays
                    // the full target: progress 15 of 10 shows "10 / 10", 3 of 10 shows "3 / 10".
                    // Negative progress is shown as it is.
                    val progressText = "${if (progress <= cappedTarget) progress else cappedTarget} / ${def.target}"
                    val progressSize = c2.e_2.w(12)
                    t0_2.b(
                        progressText, null, p2.a_2.E, progressSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 200064, 0, 131026
                    )
                    composer.r(true)
                    composer.r(false)
                }
                composer.r(true)
                s.b_2.b(composer, androidx.compose.foundation.layout.c_2.i(modifier, 10f))
                val rewardPolicy = s.t_2.a(top, U.b_2.w, composer, 48)
                val rewardHash = composer.P
                val rewardLocals = composer.n()
                val rewardModifier = U.a_2.d(composer, modifier)
                if (!hasApplier) {
                    I.d_2.I()
                    throw NullPointerException()
                }
                composer.Z()
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.i0()
                }
                I.d_2.U(composer, rewardPolicy, setMeasurePolicy)
                I.d_2.U(composer, rewardLocals, setLocals)
                if (composer.O || composer.K() != rewardHash) {
                    androidx.datastore.preferences.protobuf.P_2.x(rewardHash, composer, rewardHash, setHash)
                }
                I.d_2.U(composer, rewardModifier, setModifier)
                d0_2.h(22, 6, 2, composer, null)
                val rewardText = androidx.datastore.preferences.protobuf.P_2.o(reward, "+")
                val rewardSize = c2.e_2.w(14)
                // The reward text uses p2.a_2.o when unlocked and p2.a_2.k when locked; its string
                // comes from P_2.o with reward and "+".
                t0_2.b(
                    rewardText, null, if (unlocked) p2.a_2.o else p2.a_2.k, rewardSize, null, bold, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026
                )
                composer.r(true)
                composer.r(true)
            }
            // CardRecomposer receives the original changed value, not dirty, together with all
            // four card arguments.
            composer.t()?.d = CardRecomposer(def, progress, unlocked, reward, changed, 0)
        }

        // Collects vm.profileState and vm.achievementState, runs an AchievementsEffect keyed on
        // Unit, counts the unlocked achievements and hands all of it, plus onBack, to
        // AchievementsContent inside d0_2.A.
        @JvmStatic
        fun AchievementsScreen(vm: MainViewModel, onBack: () -> Unit, composer: r_2, changed: Int) {
            composer.X(-1094905534)
            val dirty = if ((changed and 6) == 0) (if (composer.i(vm)) 4 else 2) or changed else changed
            // Only two slots exist here, vm and onBack; mask 0x13 keeps bit 0 and both
            // false-result bits, and 18 is 2|16, meaning composer.i returned false for both.
            if (((if ((changed and 0x30) == 0) dirty or (if (composer.i(onBack)) 32 else 16) else dirty) and 0x13) == 18 &&
                composer.A()
            ) {
                composer.P()
            } else {
                val profile = I.d_2.w(vm.profileState, composer, 0)
                val achievementState = I.d_2.w(vm.achievementState, composer, 0)
                composer.V(884835904)
                val vmChanged = composer.i(vm)
                var effect = composer.K()
                // The effect is rebuilt when composer.i(vm) is true or the sentinel comes back, so
                // a new view model gets a new AchievementsEffect; I.d_2.e receives it with Unit as
                // key.
                if (vmChanged || effect === I.m_2.a) {
                    effect = AchievementsEffect(vm, null)
                    composer.f0(effect)
                }
                val block = effect as (Any?, Any?) -> Any?
                composer.r(false)
                I.d_2.e(composer, Unit, block)
                // Recounted on every run from the current profile value: entries of ACHIEVEMENTS
                // for which isAchievementUnlocked is true, so 3 unlocked out of any total passes
                // 3.
                val unlockedCount = ACHIEVEMENTS.count { isAchievementUnlocked(it, profile.value as PlayerProfile) }
                d0_2.A(Q.c_2.c(1929750343, AchievementsContent(unlockedCount, profile, achievementState, onBack), composer), composer, 6)
            }
            composer.t()?.d = ScreenRecomposer(vm, onBack, changed, 0)
        }

        // Loops until index lies strictly between writer.u and writer.t, or until both writer.u
        // and index are 0. Each pass calls writer.F(), then calls applier.e() when I.d_2.m is true
        // for writer.b and writer.p of the new writer.u, and then calls writer.i(). When the
        // condition already holds on entry, nothing runs.
        @JvmStatic
        fun closeGroupsUntil(writer: L0_2, applier: I.e_2, index: Int) {
            while (true) {
                val parent = writer.u
                if (index > parent && index < writer.t || parent == 0 && index == 0) {
                    return
                }
                writer.F()
                val current = writer.u
                if (I.d_2.m(writer.b, writer.p(current))) {
                    applier.e()
                }
                writer.i()
            }
        }

        // Draws a 52-unit canvas through CanvasIconDrawer(1, unlocked) and puts an icon over it: a
        // 22-unit one described as Unlocked with tint p2.a_2.G, or a 20-unit one described as
        // Locked with a fixed tint. unlocked is the last parameter yet sits in the first dirty
        // slot, bits 1 to 3.
        @JvmStatic
        fun AchievementBadge(changed: Int, composer: r_2, unlocked: Boolean) {
            composer.X(-1225941223)
            val dirty = if ((changed and 6) == 0) (if (composer.h(unlocked)) 4 else 2) or changed else changed
            if ((dirty and 3) == 2 && composer.A()) {
                composer.P()
            } else {
                val center = U.b_2.e
                val modifier = U.l_2.b
                val boxPolicy = n_2.e(center, false)
                val boxHash = composer.P
                val boxLocals = composer.n()
                val boxModifier = U.a_2.d(composer, modifier)
                val nodeFactory = g_2.b
                if (composer.a !is I.e_2) {
                    I.d_2.I()
                    throw NullPointerException()
                }
                composer.Z()
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.i0()
                }
                I.d_2.U(composer, boxPolicy, g_2.e)
                I.d_2.U(composer, boxLocals, g_2.d)
                val setHash = g_2.f
                if (composer.O || composer.K() != boxHash) {
                    androidx.datastore.preferences.protobuf.P_2.x(boxHash, composer, boxHash, setHash)
                }
                I.d_2.U(composer, boxModifier, g_2.c)
                val canvasModifier = androidx.compose.foundation.layout.c_2.f(modifier, 52f)
                composer.V(-1168665360)
                // A slot value of 4 means composer.h(unlocked) returned true or the caller passed
                // 4 there, and only then is the draw lambda rebuilt with the new flag; otherwise
                // the stored one is reused.
                val unlockedChanged = (dirty and 0xe) == 4
                var draw = composer.K()
                if (unlockedChanged || draw === I.m_2.a) {
                    draw = CanvasIconDrawer(1, unlocked)
                    composer.f0(draw)
                }
                val onDraw = draw as (Any?) -> Unit
                composer.r(false)
                a.a_2.c(canvasModifier, onDraw, composer, 6)
                if (unlocked) {
                    composer.V(-1867359242)
                    val icon = w4.a_2.A()
                    val tint = p2.a_2.G
                    E_2.a(
                        icon, "Unlocked",
                        androidx.compose.foundation.layout.a_2.k(
                            androidx.compose.foundation.layout.c_2.f(modifier, 22f), 0.0f, 0.0f, 0.0f, 6f, 7
                        ),
                        tint, composer, 3504, 0
                    )
                    composer.r(false)
                } else {
                    composer.V(-1867081792)
                    val icon = c2.e_2.t()
                    val tint = N_2.d(4282006090L)
                    E_2.a(
                        icon, "Locked",
                        androidx.compose.foundation.layout.a_2.k(
                            androidx.compose.foundation.layout.c_2.f(modifier, 20f), 0.0f, 0.0f, 0.0f, 6f, 7
                        ),
                        tint, composer, 3504, 0
                    )
                    composer.r(false)
                }
                composer.r(true)
            }
            composer.t()?.d = BadgeRecomposer(changed, unlocked)
        }

        // Draws a shadowed, rounded bar with five equally weighted cells. The games cell uses
        // GamesTabButton and every other cell uses TabItem, and tapping a cell passes its tab to
        // onTab. showGiftDot and friendsBadge decorate the gift and friends tabs.
        @JvmStatic
        fun BottomNavBar(currentRoute: String, onTab: (String) -> Unit, showGiftDot: Boolean, friendsBadge: Int, composer: r_2, changed: Int) {
            composer.X(-990790376)
            var dirty = if ((changed and 6) == 0) (if (composer.g(currentRoute)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.i(onTab)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.h(showGiftDot)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.e(friendsBadge)) 2048 else 1024)
            }
            if ((dirty and 0x493) == 1170 && composer.A()) {
                composer.P()
            } else {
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
                val modifier = U.l_2.b
                val fullWidth = androidx.compose.foundation.layout.c_2.b(modifier, 1.0f)
                val horizontal = 16f
                val spacing = 12f
                val padded = androidx.compose.foundation.layout.a_2.k(fullWidth, horizontal, 0.0f, horizontal, spacing, 2)
                val corner = 24f
                val shadowed = Z4.b_2.X(padded, spacing, w.e_2.a(corner), 28)
                val boxPolicy = n_2.e(U.b_2.a, false)
                val boxHash = composer.P
                val boxLocals = composer.n()
                val boxModifier = U.a_2.d(composer, shadowed)
                val nodeFactory = g_2.b
                val hasApplier = composer.a is I.e_2
                if (!hasApplier) {
                    I.d_2.I()
                    throw NullPointerException()
                }
                composer.Z()
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.i0()
                }
                val setMeasurePolicy = g_2.e
                I.d_2.U(composer, boxPolicy, setMeasurePolicy)
                val setLocals = g_2.d
                I.d_2.U(composer, boxLocals, setLocals)
                val setHash = g_2.f
                if (composer.O || composer.K() != boxHash) {
                    androidx.datastore.preferences.protobuf.P_2.x(boxHash, composer, boxHash, setHash)
                }
                val setModifier = g_2.c
                I.d_2.U(composer, boxModifier, setModifier)
                val barModifier = androidx.compose.foundation.layout.a_2.j(
                    Z4.b_2.k(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), p2.a_2.i, w.e_2.a(corner)
                        ),
                        3f, p2.a_2.k, w.e_2.a(corner)
                    ),
                    0.0f, 10f, 1
                )
                val rowPolicy = I_2.a(s.i_2.e, U.b_2.u, composer, 54)
                val rowHash = composer.P
                val rowLocals = composer.n()
                val rowModifier = U.a_2.d(composer, barModifier)
                if (!hasApplier) {
                    I.d_2.I()
                    throw NullPointerException()
                }
                composer.Z()
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.i0()
                }
                I.d_2.U(composer, rowPolicy, setMeasurePolicy)
                I.d_2.U(composer, rowLocals, setLocals)
                if (composer.O || composer.K() != rowHash) {
                    androidx.datastore.preferences.protobuf.P_2.x(rowHash, composer, rowHash, setHash)
                }
                I.d_2.U(composer, rowModifier, setModifier)
                composer.V(-795947340)
                for (tab in tabs) {
                    // Because selectedRoute maps home to games, on the home route the games cell
                    // is the selected one, and no other cell is.
                    val selected = tab.route == selectedRoute
                    val weighted = K_2.a(1.0f)
                    val cellPolicy = n_2.e(U.b_2.e, false)
                    val cellHash = composer.P
                    val cellLocals = composer.n()
                    val cellModifier = U.a_2.d(composer, weighted)
                    if (!hasApplier) {
                        I.d_2.I()
                        throw NullPointerException()
                    }
                    composer.Z()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    I.d_2.U(composer, cellPolicy, setMeasurePolicy)
                    I.d_2.U(composer, cellLocals, setLocals)
                    if (composer.O || composer.K() != cellHash) {
                        androidx.datastore.preferences.protobuf.P_2.x(cellHash, composer, cellHash, setHash)
                    }
                    I.d_2.U(composer, cellModifier, setModifier)
                    // The games cell and the rest open with different composer.V keys, and each
                    // branch closes its group with composer.r(false) around the cached click
                    // lambda.
                    val isGames = tab.route == "games"
                    val empty = I.m_2.a
                    if (isGames) {
                        composer.V(-2058261838)
                        composer.V(-897677637)
                        // The click lambda is rebuilt when onTab's slot holds 32, meaning
                        // composer.i(onTab) returned true, or composer.g(tab) is true; TabClick
                        // receives 0 in this branch and 1 in the other.
                        val invalid = ((dirty and 0x70) == 32) or composer.g(tab)
                        var click = composer.K()
                        if (invalid || click === empty) {
                            click = TabClick(onTab, tab, 0)
                            composer.f0(click)
                        }
                        val onClick = click as () -> Unit
                        composer.r(false)
                        GamesTabButton(selected, onClick, composer, 0)
                        composer.r(false)
                    } else {
                        composer.V(-2058128600)
                        composer.V(-897673029)
                        val invalid = ((dirty and 0x70) == 32) or composer.g(tab)
                        var click = composer.K()
                        if (invalid || click === empty) {
                            click = TabClick(onTab, tab, 1)
                            composer.f0(click)
                        }
                        val onClick = click as () -> Unit
                        composer.r(false)
                        TabItem(tab, selected, onClick, composer, 0)
                        composer.r(false)
                    }
                    composer.r(true)
                }
                composer.r(false)
                composer.r(true)
                composer.r(true)
            }
            // The object set here holds all four bar arguments and the original changed value.
            composer.t()?.d = NavBarRecomposer(currentRoute, onTab, showGiftDot, friendsBadge, changed)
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
        // call's key, and otherwise created by init. Bit 2 of defaults swaps saver for R.m_2.a.
        // The key is composer.P written in base 36, so 1295 becomes "zz".
        @JvmStatic
        fun rememberSaved(inputs: Array<Any?>, saver: z.u_2?, init: () -> Any?, composer: r_2, changed: Int, defaults: Int): Any? {
            var activeSaver = saver
            if ((defaults and 2) != 0) {
                activeSaver = R.m_2.a
            }
            val key = composer.P.toString(36)
            val registry = composer.l(R.k_2.a) as R.i_2?
            var holder = composer.K()
            val empty = I.m_2.a
            var value: Any? = null
            // A holder is built only when the sentinel comes back; later runs reuse it, so the
            // registry lookup and init for restoring happen at most once per stored holder.
            if (holder === empty) {
                var restored: Any? = null
                if (registry != null) {
                    val saved = registry.c(key)
                    if (saved != null) {
                        // The saved form goes through activeSaver's c function to rebuild the
                        // value, so a saver must be non-null whenever a saved entry exists.
                        restored = (activeSaver!!.c as (Any?) -> Any?).invoke(saved)
                    }
                }
                val initial = restored ?: init()
                holder = R.b_2(activeSaver, registry, key, initial, inputs)
                composer.f0(holder)
            }
            val savedHolder = holder as R.b_2<*>
            // The stored value is reused only when inputs equals the holder's e array element by
            // element; any changed input drops it and init() runs again. A stored null also falls
            // back to init().
            if (Arrays.equals(inputs, savedHolder.e)) {
                value = savedHolder.d
            }
            if (value == null) {
                value = init()
            }
            // ((changed and 0x70) xor 0x30) > 32 decides whether composer.i(activeSaver) is asked.
            // Slot bits 0x10 give 32 and skip it, 0x30 gives 0 and skips it, while 0x00 gives 48
            // and checks it.
            val invalid = composer.i(savedHolder) or (((changed and 0x70) xor 0x30) > 32 && composer.i(activeSaver)) or
                composer.i(registry) or composer.g(key) or composer.i(value) or composer.i(inputs)
            var update = composer.K()
            if (invalid || update === empty) {
                update = R.a_2(savedHolder, activeSaver, registry, key, value, inputs)
                composer.f0(update)
            }
            // The R.a_2 passed to I.d_2.g is rebuilt whenever holder, saver, registry, key, value
            // or inputs is reported changed, so it always carries the current ones.
            I.d_2.g(update as () -> Any?, composer)
            return value
        }

        // a's raw IEEE bits fill the high 32 bits and b's the low 32. The mask on b matters
        // because toLong() sign-extends: for any negative b the upper 32 bits would all be 1 and
        // wipe out a. Raw bits keep NaN payloads as they are.
        @JvmStatic
        fun packFloats(a: Float, b: Float): Long {
            return (java.lang.Float.floatToRawIntBits(a).toLong() shl 32) or
                (java.lang.Float.floatToRawIntBits(b).toLong() and 0xFFFFFFFFL)
        }

        // Returns a copy of style with every unspecified span and paragraph field replaced by a
        // concrete default, keeping style.c unchanged. Each field has its own unspecified test:
        // null for object fields, c2.e_2.y for sizes and spacing, 16L for background, 0 for line
        // break, Int.MIN_VALUE for align and hyphens.
        @JvmStatic
        fun resolveTextStyleDefaults(style: C0.K_2, direction: O0.k_2): C0.K_2 {
            val span = style.a
            val spanForeground = span.a
            // A foreground equal to N0.l_2.a becomes C0.E_2.d; any other foreground is kept.
            val foreground = if (spanForeground.equals(N0.l_2.a)) C0.E_2.d else spanForeground
            val spanFontSize = span.b
            val fontSize = if (c2.e_2.y(spanFontSize)) C0.E_2.a_3 else spanFontSize
            val spanFontWeight = span.c
            val fontWeight = spanFontWeight ?: H0.k_2.c
            val spanFontStyle = span.d
            // A missing font style becomes H0.i_2(0), and on the next lines a missing synthesis
            // becomes H0.j(1), so the span never carries nulls for these two fields.
            val fontStyle = H0.i_2(if (spanFontStyle != null) spanFontStyle.a else 0)
            val spanSynthesis = span.e
            val fontSynthesis = H0.j(if (spanSynthesis != null) spanSynthesis.a else 1)
            val spanFontFamily = span.f
            val fontFamily = spanFontFamily ?: H0.q_2.a
            val spanFeatures = span.g
            val featureSettings = spanFeatures ?: ""
            var letterSpacing = span.h
            if (c2.e_2.y(letterSpacing)) {
                letterSpacing = C0.E_2.b
            }
            val spanShift = span.i
            val baselineShift = N0.a_2(if (spanShift != null) spanShift.a else 0.0f)
            val spanGeometric = span.j
            val geometricTransform = spanGeometric ?: N0.o_2.c
            val localeList = span.k ?: J0.c_2.a.z()
            val spanBackground = span.l
            // Only the exact value 16L is swapped for C0.E_2.c; every other background Long passes
            // through.
            val background = if (spanBackground == 16L) C0.E_2.c else spanBackground
            val spanDecoration = span.m
            val decoration = spanDecoration ?: N0.j.b
            val spanShadow = span.n
            val shadow = spanShadow ?: S_2.d
            val spanDrawStyle = span.p
            val drawStyle = spanDrawStyle ?: d0.g_2.a
            val platformSpan = span.o
            val resolvedSpan = C0.D(
                foreground, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily, featureSettings,
                letterSpacing, baselineShift, geometricTransform, localeList, background, decoration, shadow,
                platformSpan, drawStyle
            )
            val paragraph = style.b
            // An align of Int.MIN_VALUE becomes 5, and every other align value is kept.
            val textAlign = if (N0.i_2.b(paragraph.a, Int.MIN_VALUE)) 5 else paragraph.a
            val paragraphDirection = paragraph.b
            // The layout direction matters only for paragraph values 3 and Int.MIN_VALUE. Ordinal
            // 0 gives 4 or 1 and ordinal 1 gives 5 or 2, and any other ordinal throws y_2.
            // Example: paragraph 3 with ordinal 1 resolves to 5; any other paragraph value is
            // kept.
            val textDirection = if (N0.k_2.a(paragraphDirection, 3)) {
                when (direction.ordinal) {
                    0 -> 4
                    1 -> 5
                    else -> throw y_2()
                }
            } else if (N0.k_2.a(paragraphDirection, Int.MIN_VALUE)) {
                when (direction.ordinal) {
                    0 -> 1
                    1 -> 2
                    else -> throw y_2()
                }
            } else {
                paragraphDirection
            }
            val paragraphLineHeight = paragraph.c
            val lineHeight = if (c2.e_2.y(paragraphLineHeight)) C0.v_2.a else paragraphLineHeight
            val paragraphIndent = paragraph.d
            val textIndent = paragraphIndent ?: N0.p_2.c
            val paragraphLineBreak = paragraph.g
            // A line break of 0 becomes N0.e_2.b, and a hyphens value of Int.MIN_VALUE on the next
            // lines becomes 1.
            val lineBreak = if (paragraphLineBreak == 0) N0.e_2.b else paragraphLineBreak
            val paragraphHyphens = paragraph.h
            val hyphens = if (N0.d_2.a(paragraphHyphens, Int.MIN_VALUE)) 1 else paragraphHyphens
            val paragraphMotion = paragraph.i
            val textMotion = paragraphMotion ?: N0.q_2.c
            val platformParagraph = paragraph.e
            val lineHeightStyle = paragraph.f
            val resolvedParagraph = C0.u_2(
                textAlign, textDirection, lineHeight, textIndent, platformParagraph, lineHeightStyle, lineBreak,
                hyphens, textMotion
            )
            // style.c is carried over untouched; only the span and paragraph are resolved.
            return C0.K_2(resolvedSpan, resolvedParagraph, style.c)
        }

        @JvmStatic
        fun createFontDensity(context: Context): O0.d_2 {
            val fontScale = context.resources.configuration.fontScale
            return O0.d_2(
                context.resources.displayMetrics.density, fontScale,
                P0.b_2.a(fontScale) ?: O0.l_2(fontScale)
            )
        }

        // Creates a continuation from block, receiver and completion, then resumes it with Unit
        // through K4.a_2.h. If creating or starting throws, completion is first resumed with
        // c2.e_2.q(e) and the same throwable is then rethrown, so both completion and the caller
        // see the failure.
        @JvmStatic
        fun startCoroutineSafely(block: (Any?, Any?) -> Any?, receiver: F4.a_2, completion: F4.a_2) {
            try {
                val continuation = P2.a_2.S(P2.a_2.B(receiver, completion, block))
                K4.a_2.h(Unit, null, continuation)
            } catch (e: Throwable) {
                completion.resumeWith(c2.e_2.q(e))
                throw e
            }
        }

        // Draws item through a T4.l_2(item, 5) lambda rebuilt only when item's slot holds 4.
        // (dirty shr 3) and 0xe moves modifier's bits 4 to 6 into the first slot for a.a_2.c; a
        // modifier reported changed sets 32, which arrives as 4.
        @JvmStatic
        fun SliceItemCanvas(item: SliceItem, modifier: U.o_2, composer: r_2, changed: Int) {
            composer.X(824455282)
            var dirty = if ((changed and 6) == 0) (if (composer.g(item)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.g(modifier)) 32 else 16)
            }
            if ((dirty and 0x13) == 18 && composer.A()) {
                composer.P()
            } else {
                composer.V(342514035)
                val itemChanged = (dirty and 0xe) == 4
                var draw = composer.K()
                if (itemChanged || draw === I.m_2.a) {
                    draw = T4.l_2(item, 5)
                    composer.f0(draw)
                }
                val onDraw = draw as (Any?) -> Unit
                composer.r(false)
                a.a_2.c(modifier, onDraw, composer, (dirty shr 3) and 0xe)
            }
            composer.t()?.d = ItemCanvasRecomposer(item, changed, 2, modifier)
        }

        // Passes n.i_2.d(i) through when it lies in 0 to 5 and throws otherwise, putting
        // D1.a_2.q(i) in the message rather than the raw i.
        @JvmStatic
        fun toTypeCode(i: Int): Int = when (n.i_2.d(i)) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 5
            else -> throw IllegalArgumentException("Could not convert " + D1.a_2.q(i) + " to int")
        }

        // Owns one fruit-slice game. It keeps level and round plus per-round states for items,
        // sliced count, lives, game over, level complete, last slot, combo and a popup text and
        // color. Goal, points and remaining lives are derived from them. A spawn effect and an
        // expire effect run against the states, and everything is handed to FruitSliceContent
        // inside d0_2.A.
        @JvmStatic
        fun FruitSliceScreen(vm: MainViewModel, onBack: () -> Unit, onHome: () -> Unit, composer: r_2, changed: Int) {
            composer.X(-135257144)
            var dirty = if ((changed and 6) == 0) (if (composer.i(vm)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.i(onBack)) 32 else 16)
            }
            if (((if ((changed and 0x180) == 0) dirty or (if (composer.i(onHome)) 256 else 128) else dirty) and 0x93) == 146 &&
                composer.A()
            ) {
                composer.P()
            } else {
                val profile = I.d_2.w(vm.profileState, composer, 0)
                val startLevel = (profile.value as PlayerProfile).fruitSliceLevel
                composer.V(-1034585698)
                val cachedLevel = composer.K()
                val empty = I.m_2.a
                val policy = I.Z_2.f
                // level is created from startLevel only when the sentinel comes back, so this code
                // reads profile.fruitSliceLevel just once, and later profile changes do not reset
                // level within this screen.
                val level = (if (cachedLevel === empty) {
                    androidx.datastore.preferences.protobuf.P_2.k(startLevel, policy, composer)
                } else {
                    cachedLevel
                }) as I.f0_2<Any?>
                val cachedRound = D1.a_2.c(-1034583819, composer, false)
                val round = (if (cachedRound === empty) {
                    androidx.datastore.preferences.protobuf.P_2.k(0, policy, composer)
                } else {
                    cachedRound
                }) as I.f0_2<Any?>
                composer.r(false)
                composer.V(-1034582218)
                // Every per-round state below is keyed on round through composer.e. A new round
                // number recreates items, sliced, lives, gameOver, levelComplete, lastSlot, combo,
                // popupText and popupColor as an empty map, 0, 3, false, false, -1, 0, "" and
                // p2.a_2.k.
                val itemsKeyChanged = composer.e((round.value as Number).toInt())
                var cachedItems = composer.K()
                if (itemsKeyChanged || cachedItems === empty) {
                    cachedItems = I.d_2.N(emptyMap<Int, Any>(), policy)
                    composer.f0(cachedItems)
                }
                val items = cachedItems as I.f0_2<Any?>
                composer.r(false)
                composer.V(-1034579618)
                val slicedKeyChanged = composer.e((round.value as Number).toInt())
                val cachedSliced = composer.K()
                val sliced = (if (slicedKeyChanged || cachedSliced === empty) {
                    androidx.datastore.preferences.protobuf.P_2.k(0, policy, composer)
                } else {
                    cachedSliced
                }) as I.f0_2<Any?>
                composer.r(false)
                composer.V(-1034577762)
                val livesKeyChanged = composer.e((round.value as Number).toInt())
                val cachedLives = composer.K()
                val lives = (if (livesKeyChanged || cachedLives === empty) {
                    androidx.datastore.preferences.protobuf.P_2.k(3, policy, composer)
                } else {
                    cachedLives
                }) as I.f0_2<Any?>
                composer.r(false)
                composer.V(-1034575998)
                val gameOverKeyChanged = composer.e((round.value as Number).toInt())
                var cachedGameOver = composer.K()
                if (gameOverKeyChanged || cachedGameOver === empty) {
                    cachedGameOver = I.d_2.N(false, policy)
                    composer.f0(cachedGameOver)
                }
                val gameOver = cachedGameOver as I.f0_2<Any?>
                composer.r(false)
                composer.V(-1034574078)
                val completeKeyChanged = composer.e((round.value as Number).toInt())
                var cachedComplete = composer.K()
                if (completeKeyChanged || cachedComplete === empty) {
                    cachedComplete = I.d_2.N(false, policy)
                    composer.f0(cachedComplete)
                }
                val levelComplete = cachedComplete as I.f0_2<Any?>
                composer.r(false)
                composer.V(-1034569761)
                val lastSlotKeyChanged = composer.e((round.value as Number).toInt())
                val cachedLastSlot = composer.K()
                val lastSlot = (if (lastSlotKeyChanged || cachedLastSlot === empty) {
                    androidx.datastore.preferences.protobuf.P_2.k(-1, policy, composer)
                } else {
                    cachedLastSlot
                }) as I.f0_2<Any?>
                composer.r(false)
                composer.V(-1034567906)
                val comboKeyChanged = composer.e((round.value as Number).toInt())
                val cachedCombo = composer.K()
                val combo = (if (comboKeyChanged || cachedCombo === empty) {
                    androidx.datastore.preferences.protobuf.P_2.k(0, policy, composer)
                } else {
                    cachedCombo
                }) as I.f0_2<Any?>
                composer.r(false)
                composer.V(-1034566049)
                val popupTextKeyChanged = composer.e((round.value as Number).toInt())
                var cachedPopupText = composer.K()
                if (popupTextKeyChanged || cachedPopupText === empty) {
                    cachedPopupText = I.d_2.N("", policy)
                    composer.f0(cachedPopupText)
                }
                val popupText = cachedPopupText as I.f0_2<Any?>
                composer.r(false)
                composer.V(-1034564111)
                val popupColorKeyChanged = composer.e((round.value as Number).toInt())
                var cachedPopupColor = composer.K()
                if (popupColorKeyChanged || cachedPopupColor === empty) {
                    cachedPopupColor = I.d_2.N(b0.u_2(p2.a_2.k), policy)
                    composer.f0(cachedPopupColor)
                }
                val popupColor = cachedPopupColor as I.f0_2<Any?>
                composer.r(false)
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
                val roundKey: Int = (round.value as Number).toInt()
                val levelKey: Int = (level.value as Number).toInt()
                composer.V(-1034533193)
                // The spawner is rebuilt when composer.g is true for items, gameOver or
                // levelComplete; I.d_2.f then keys it on both round and level, so a change to
                // either supplies a new key pair.
                val spawnInvalid = composer.g(items) or composer.g(gameOver) or composer.g(levelComplete)
                var spawner = composer.K()
                if (spawnInvalid || spawner === empty) {
                    spawner = SpawnEffect(items, level, gameOver, levelComplete, null)
                    composer.f0(spawner)
                }
                val spawnBlock = spawner as (Any?, Any?) -> Any?
                composer.r(false)
                I.d_2.f(roundKey, levelKey, spawnBlock, composer)
                val expireKey: Int = (round.value as Number).toInt()
                composer.V(-1034523900)
                // The expirer depends on the same three states, but I.d_2.e keys it on round
                // alone, so a level change alone does not supply it a new key.
                val expireInvalid = composer.g(gameOver) or composer.g(levelComplete) or composer.g(items)
                var expirer = composer.K()
                if (expireInvalid || expirer === empty) {
                    expirer = ExpireEffect(gameOver, levelComplete, items, null)
                    composer.f0(expirer)
                }
                val expireBlock = expirer as (Any?, Any?) -> Any?
                composer.r(false)
                I.d_2.e(composer, expireKey, expireBlock)
                // FruitSliceContent receives the derived goal, points and livesLeft along with the
                // raw state holders, so it can both show values and write them.
                d0_2.A(
                    Q.c_2.c(
                        788559629,
                        FruitSliceContent(
                            onBack, goal, points, livesLeft, vm, items, sliced, lives, gameOver, levelComplete, onHome,
                            profile, level, lastSlot, popupText, popupColor, combo, round
                        ),
                        composer
                    ),
                    composer, 6
                )
            }
            // FruitSliceRecomposer keeps the three screen arguments and the original changed
            // value.
            composer.t()?.d = FruitSliceRecomposer(vm, onBack, onHome, changed, 1)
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
        fun getIntValue(state: I.f0_2<Any?>): Int =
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
        // through d0_2.r0 and selection drives the glow.
        @JvmStatic
        fun GamesTabButton(selected: Boolean, onClick: () -> Unit, composer: r_2, changed: Int) {
            composer.X(-714571450)
            var dirty = if ((changed and 6) == 0) (if (composer.h(selected)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.i(onClick)) 32 else 16)
            }
            if ((dirty and 0x13) == 18 && composer.A()) {
                composer.P()
            } else {
                composer.V(-162744365)
                var cachedSource = composer.K()
                val empty = I.m_2.a
                // The interaction source is created only on the first run and never rebuilt, so
                // the press scale and the clickable share one source for the button's whole life.
                if (cachedSource === empty) {
                    cachedSource = r.k_2()
                    composer.f0(cachedSource)
                }
                val interactionSource = cachedSource as r.k_2
                composer.r(false)
                val pressScale = d0_2.r0(interactionSource, composer)
                // glow animates toward 1.0 when selected and 0.45 when not, using n.d_2.m(0.6f,
                // 400.0f, ...), with the label gamesGlow.
                val glow = n.g_2.b(if (selected) 1.0f else 0.45f, n.d_2.m(0.6f, 400.0f, null, 4), "gamesGlow", composer, 3120)
                val centerHorizontally = U.b_2.w
                val modifier = U.l_2.b
                // The column is shifted by -18 on the second axis of
                // androidx.compose.foundation.layout.a_2.f and then scaled by pressScale.
                val lifted = R2.f_2.C(androidx.compose.foundation.layout.a_2.f(modifier, 0f, -18f), pressScale)
                composer.V(-162728167)
                val clickChanged = (dirty and 0x70) == 32
                var click = composer.K()
                if (clickChanged || click === empty) {
                    click = ClickAction(onClick, 1)
                    composer.f0(click)
                }
                val handleClick = click as () -> Unit
                composer.r(false)
                val clickable = androidx.compose.foundation.a_2.d(lifted, interactionSource, null, false, handleClick, 28)
                val columnPolicy = s.t_2.a(s.i_2.c, centerHorizontally, composer, 48)
                val columnHash = composer.P
                val columnLocals = composer.n()
                val columnModifier = U.a_2.d(composer, clickable)
                val nodeFactory = g_2.b
                val hasApplier = composer.a is I.e_2
                if (!hasApplier) {
                    I.d_2.I()
                    throw NullPointerException()
                }
                composer.Z()
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.i0()
                }
                val setMeasurePolicy = g_2.e
                I.d_2.U(composer, columnPolicy, setMeasurePolicy)
                val setLocals = g_2.d
                I.d_2.U(composer, columnLocals, setLocals)
                val setHash = g_2.f
                if (composer.O || composer.K() != columnHash) {
                    androidx.datastore.preferences.protobuf.P_2.x(columnHash, composer, columnHash, setHash)
                }
                val setModifier = g_2.c
                I.d_2.U(composer, columnModifier, setModifier)
                val circleSized = androidx.compose.foundation.layout.c_2.f(modifier, 64f)
                val circle = w.e_2.a
                val clippedCircle = P2.a_2.u(Z4.b_2.X(circleSized, 10f, circle, 28), circle)
                val colors = arrayOf(b0.u_2(p2.a_2.w), b0.u_2(p2.a_2.x))
                val gradient = androidx.datastore.preferences.protobuf.P_2.n(colors, 0.0f, 0.0f, 14, clippedCircle)
                val ringColor = p2.a_2.k
                // The ring's value is glow times 0.5 plus 0.5, passed to b0.u_2.b with ringColor:
                // 1.0 when fully selected, 0.725 at the unselected 0.45.
                val bordered = Z4.b_2.k(gradient, 3f, b0.u_2.b((glow.value as Number).toFloat() * 0.5f + 0.5f, ringColor), circle)
                val boxPolicy = n_2.e(U.b_2.e, false)
                val boxHash = composer.P
                val boxLocals = composer.n()
                val boxModifier = U.a_2.d(composer, bordered)
                if (!hasApplier) {
                    I.d_2.I()
                    throw NullPointerException()
                }
                composer.Z()
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.i0()
                }
                I.d_2.U(composer, boxPolicy, setMeasurePolicy)
                I.d_2.U(composer, boxLocals, setLocals)
                if (composer.O || composer.K() != boxHash) {
                    androidx.datastore.preferences.protobuf.P_2.x(boxHash, composer, boxHash, setHash)
                }
                I.d_2.U(composer, boxModifier, setModifier)
                // defaults 104 is 8|32|64, so PainterImage replaces alignment, alpha and
                // colorFilter with its own defaults; the 0.0f and nulls passed here are never
                // used.
                PainterImage(
                    t0.p_2.d(2131165227, composer, 0), "Games", androidx.compose.foundation.layout.c_2.f(modifier, 40f),
                    null, r0.k_2.b, 0.0f, null, composer, 25008, 104
                )
                composer.r(true)
                val labelSize = c2.e_2.w(12)
                val bold = H0.k_2.f
                t0_2.b(
                    "GAMES", null, b0.u_2.c, labelSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 200070, 0, 131026
                )
                composer.r(true)
            }
            composer.t()?.d = GamesButtonRecomposer(selected, onClick, changed)
        }

        // Draws painter into a layout node whose modifier combines modifier, semantics and painter
        // drawing. Bits 8, 0x20 and 0x40 of defaults make alignment, alpha and colorFilter fall
        // back to U.b_2.e, 1.0f and null.
        @JvmStatic
        fun PainterImage(
            painter: g0.b_2, contentDescription: String?, modifier: U.o_2, alignment: U.c_2?, contentScale: r0.K_2,
            alpha: Float, colorFilter: b0.m_2?, composer: r_2, changed: Int, defaults: Int
        ) {
            composer.X(1142754848)
            var dirty = if ((changed and 6) == 0) (if (composer.i(painter)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.g(contentDescription)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.g(modifier)) 256 else 128)
            }
            // When a defaults bit is set the matching dirty slot is forced to its static value
            // (0xc00, 0x30000 or 0x180000), so the passed argument is neither compared nor used.
            val alignmentDefault = defaults and 8
            var resolvedAlignment = alignment
            if (alignmentDefault != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.g(alignment)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.g(contentScale)) 16384 else 8192)
            }
            val alphaDefault = defaults and 0x20
            var resolvedAlpha = alpha
            if (alphaDefault != 0) {
                dirty = dirty or 0x30000
            } else if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composer.d(alpha)) 131072 else 65536)
            }
            val filterDefault = defaults and 0x40
            var resolvedFilter = colorFilter
            if (filterDefault != 0) {
                dirty = dirty or 0x180000
            } else if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (composer.g(colorFilter)) 1048576 else 524288)
            }
            // 0x92493 keeps bit 0 and the low two bits of all six slots, and 599186 is 0x92492, so
            // composer.P() needs every slot at its false-result value and composer.A() true.
            if ((0x92493 and dirty) == 599186 && composer.A()) {
                composer.P()
            } else {
                if (alignmentDefault != 0) {
                    resolvedAlignment = U.b_2.e
                }
                if (alphaDefault != 0) {
                    resolvedAlpha = 1.0f
                }
                if (filterDefault != 0) {
                    resolvedFilter = null
                }
                var semantics: U.o_2 = U.l_2.b
                // Semantics are added only for a non-null contentDescription; the properties
                // lambda is rebuilt when the description's slot holds 32, and a null description
                // leaves an empty U.l_2.b.
                if (contentDescription != null) {
                    composer.V(1040258775)
                    val descriptionChanged = (dirty and 0x70) == 32
                    var properties = composer.K()
                    if (descriptionChanged || properties === I.m_2.a) {
                        properties = A0.l_2(contentDescription, 5)
                        composer.f0(properties)
                    }
                    semantics = A0.j.a(semantics, false, properties as (Any?) -> Unit)
                    composer.r(false)
                } else {
                    composer.V(1040398089)
                    composer.r(false)
                }
                val painted = androidx.compose.ui.draw.a_2.d(
                    P2.a_2.v(modifier.i(semantics)), painter, resolvedAlignment, contentScale, resolvedAlpha,
                    resolvedFilter, 2
                )
                val measurePolicy = o.O_2.a
                val hash = composer.P
                val materialized = U.a_2.d(composer, painted)
                val locals = composer.n()
                val nodeFactory = g_2.b
                if (composer.a !is I.e_2) {
                    I.d_2.I()
                    throw NullPointerException()
                }
                composer.Z()
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.i0()
                }
                I.d_2.U(composer, measurePolicy, g_2.e)
                I.d_2.U(composer, locals, g_2.d)
                I.d_2.U(composer, materialized, g_2.c)
                val setHash = g_2.f
                if (composer.O || composer.K() != hash) {
                    androidx.datastore.preferences.protobuf.P_2.x(hash, composer, hash, setHash)
                }
                composer.r(true)
            }
            // The object set here stores the resolved alignment, alpha and filter together with
            // the original defaults.
            composer.t()?.d = o.P_2(
                painter, contentDescription, modifier, resolvedAlignment, contentScale, resolvedAlpha, resolvedFilter,
                changed, defaults
            )
        }

        // Wraps bitmap in a g0.a_2 sized from bitmap.a's width and height, rebuilt only when
        // composer.g(bitmap) is true, and draws it through PainterImage with fixed alignment,
        // scale, alpha 1.0 and no filter.
        @JvmStatic
        fun BitmapImage(bitmap: b0.g_2, contentDescription: String?, modifier: U.o_2, composer: r_2, changed: Int) {
            val contentScale = r0.k_2.b
            val alignment = U.b_2.e
            val bitmapChanged = composer.g(bitmap)
            var painter = composer.K()
            if (bitmapChanged || painter === I.m_2.a) {
                val image = bitmap.a
                val size = a.a_2.l(image.width, image.height)
                val bitmapPainter = g0.a_2(bitmap, 0L, size)
                painter = bitmapPainter
                bitmapPainter.h = 1
                composer.f0(painter)
            }
            // changed and 0x3ffff0 drops bit 0 and the bitmap slot while keeping
            // contentDescription and modifier in slots two and three, where PainterImage expects
            // them; the painter slot is then filled by composer.i.
            PainterImage(
                painter as g0.a_2, contentDescription, modifier, alignment, contentScale, 1.0f, null, composer,
                changed and 0x3ffff0, 0
            )
        }

        // Keeps a float progress state that starts at 0 and animates toward it over 300 ms. It
        // spins a ring from 0 to 360 over 1400 ms, runs a LoadingEffect with vm, onLoaded and the
        // progress state, and shows LoadingContent with the spin and the animated value.
        @JvmStatic
        fun LoadingScreen(vm: MainViewModel, onLoaded: () -> Unit, composer: r_2, changed: Int) {
            composer.X(1013992216)
            val dirty = if ((changed and 6) == 0) (if (composer.i(vm)) 4 else 2) or changed else changed
            val fullDirty = if ((changed and 0x30) == 0) dirty or (if (composer.i(onLoaded)) 32 else 16) else dirty
            if ((fullDirty and 0x13) == 18 && composer.A()) {
                composer.P()
            } else {
                composer.V(-218144320)
                var cachedProgress = composer.K()
                val empty = I.m_2.a
                if (cachedProgress === empty) {
                    cachedProgress = I.d_2.N(0.0f, I.Z_2.f)
                    composer.f0(cachedProgress)
                }
                val progress = cachedProgress as I.f0_2<Any?>
                composer.r(false)
                val target = (progress.value as Number).toFloat()
                val easing = n.z_2.b
                val animatedProgress = n.g_2.b(target, n.d_2.n(300, 0, easing, 2), "loadPct", composer, 3072)
                val spin = n.d_2.d(
                    n.d_2.l("loadRing", composer, 0), 0.0f, 360.0f, n.d_2.k(n.d_2.n(1400, 0, easing, 2), 0, 6),
                    "ringSpin", composer, 29112, 0
                )
                composer.V(-218123516)
                // The effect is rebuilt when composer.i(vm) is true or onLoaded's slot holds 32,
                // so a new callback reaches a fresh LoadingEffect; it runs keyed on Unit.
                val invalid = composer.i(vm) or ((fullDirty and 0x70) == 32)
                var effect = composer.K()
                if (invalid || effect === empty) {
                    effect = LoadingEffect(vm, onLoaded, progress, null)
                    composer.f0(effect)
                }
                val block = effect as (Any?, Any?) -> Any?
                composer.r(false)
                I.d_2.e(composer, Unit, block)
                d0_2.A(Q.c_2.c(-1778994339, LoadingContent(spin, animatedProgress, 1), composer), composer, 6)
            }
            composer.t()?.d = ScreenRecomposer(vm, onLoaded, changed, 8)
        }

        // Provides entry for three locals at once, v1.b_2.a, the local lifecycle owner and
        // AndroidCompositionLocals_androidKt.e, and runs holder and content beneath them through
        // B1.v_2 with 0 as last argument.
        @JvmStatic
        fun ProvideLocalsForContent(entry: A1.h_2, holder: R.c_2, content: Q.b_2, composer: r_2, changed: Int) {
            composer.X(-1579360880)
            I.d_2.b(
                arrayOf<I.u0_2>(
                    v1.b_2.a.a(entry),
                    AndroidCompositionLocals_androidKt.getLocalLifecycleOwner().a(entry),
                    AndroidCompositionLocals_androidKt.e.a(entry)
                ),
                Q.c_2.b(composer, -52928304, B1.v_2(holder, content, changed, 0)), composer, 56
            )
            composer.t()?.d = B.a_2(changed, 1, entry, holder, content)
        }

        // SpinnerDrawer(6) is created on the first run and never rebuilt, since only the sentinel
        // is checked. (dirty and 0xe) or 0x30 forwards modifier's slot and fixes the second slot
        // at 0x30.
        @JvmStatic
        fun LoadingSpinner(modifier: U.o_2, composer: r_2, changed: Int) {
            composer.X(2009354158)
            val dirty = if ((changed and 6) == 0) (if (composer.g(modifier)) 4 else 2) or changed else changed
            if ((dirty and 3) == 2 && composer.A()) {
                composer.P()
            } else {
                composer.V(1728656522)
                var draw = composer.K()
                if (draw === I.m_2.a) {
                    draw = SpinnerDrawer(6)
                    composer.f0(draw)
                }
                val onDraw = draw as (Any?) -> Unit
                composer.r(false)
                a.a_2.c(modifier, onDraw, composer, (dirty and 0xe) or 0x30)
            }
            composer.t()?.d = SpinnerRecomposer(modifier, changed, 0)
        }

        // Shows text centered in a full-size box in bold at 17 units. Two animatables, offset
        // starting at 0 and alpha starting at 1, are driven by a PulseEffect. Offset lifts the
        // text and alpha is applied through an AlphaLayer.
        @JvmStatic
        fun PulsingText(text: String, color: Long, composer: r_2, changed: Int) {
            composer.X(-239813122)
            var dirty = if ((changed and 6) == 0) (if (composer.g(text)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.f(color)) 32 else 16)
            }
            if ((dirty and 0x13) == 18 && composer.A()) {
                composer.P()
            } else {
                composer.V(-1173321835)
                var cachedOffset = composer.K()
                val empty = I.m_2.a
                if (cachedOffset === empty) {
                    cachedOffset = n.d_2.a(0.0f)
                    composer.f0(cachedOffset)
                }
                val offset = cachedOffset as n.c_2<*, *>
                var cachedAlpha = D1.a_2.c(-1173320459, composer, false)
                if (cachedAlpha === empty) {
                    cachedAlpha = n.d_2.a(1.0f)
                    composer.f0(cachedAlpha)
                }
                val alpha = cachedAlpha as n.c_2<*, *>
                composer.r(false)
                composer.V(-1173318653)
                // PulseEffect is rebuilt only when composer.i reports offset or alpha changed;
                // both are created once, so in practice the first effect keeps running.
                val invalid = composer.i(offset) or composer.i(alpha)
                var effect = composer.K()
                if (invalid || effect === empty) {
                    effect = PulseEffect(offset, alpha, null)
                    composer.f0(effect)
                }
                val block = effect as (Any?, Any?) -> Any?
                composer.r(false)
                I.d_2.e(composer, Unit, block)
                val modifier = U.l_2.b
                val fillMaxSize = androidx.compose.foundation.layout.c_2.b
                val boxPolicy = n_2.e(U.b_2.e, false)
                val boxHash = composer.P
                val boxLocals = composer.n()
                val boxModifier = U.a_2.d(composer, fillMaxSize)
                val nodeFactory = g_2.b
                if (composer.a !is I.e_2) {
                    I.d_2.I()
                    throw NullPointerException()
                }
                composer.Z()
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.i0()
                }
                I.d_2.U(composer, boxPolicy, g_2.e)
                I.d_2.U(composer, boxLocals, g_2.d)
                val setHash = g_2.f
                if (composer.O || composer.K() != boxHash) {
                    androidx.datastore.preferences.protobuf.P_2.x(boxHash, composer, boxHash, setHash)
                }
                I.d_2.U(composer, boxModifier, g_2.c)
                val fontSize = c2.e_2.w(17)
                val bold = H0.k_2.f
                // The text moves by offset times -16, so offset 0.5 shifts it by -8 and offset 1
                // by -16.
                val lifted = androidx.compose.foundation.layout.a_2.f(modifier, 0f, (offset.d() as Number).toFloat() * -16)
                composer.V(1882799119)
                val alphaChanged = composer.i(alpha)
                var layer = composer.K()
                if (alphaChanged || layer === empty) {
                    layer = AlphaLayer(alpha, 2)
                    composer.f0(layer)
                }
                val layerBlock = layer as (Any?) -> Unit
                composer.r(false)
                t0_2.b(
                    text, androidx.compose.ui.graphics.a_2.a(lifted, layerBlock), color, fontSize, null, bold, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer,
                    (dirty and 0xe) or 0x30c00 or ((dirty shl 3) and 0x380), 0, 131024
                )
                composer.r(true)
            }
            composer.t()?.d = PulsingTextRecomposer(text, color, changed)
        }

        // Draws one non-games tab as a clickable, rounded column: an icon box holding the tab
        // image or LoadingSpinner, with a dot or a number badge, then the white label. A press
        // scales it, and selection grows the icon from 1.0 to 1.18.
        @JvmStatic
        fun TabItem(tab: NavTab, selected: Boolean, onClick: () -> Unit, composer: r_2, changed: Int) {
            composer.X(-1012549844)
            var dirty = if ((changed and 6) == 0) (if (composer.g(tab)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.h(selected)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.i(onClick)) 256 else 128)
            }
            if ((dirty and 0x93) == 146 && composer.A()) {
                composer.P()
            } else {
                composer.V(-120608009)
                var cachedSource = composer.K()
                val empty = I.m_2.a
                if (cachedSource === empty) {
                    cachedSource = r.k_2()
                    composer.f0(cachedSource)
                }
                val interactionSource = cachedSource as r.k_2
                composer.r(false)
                val pressScale = d0_2.r0(interactionSource, composer)
                val iconScale = n.g_2.b(if (selected) 1.18f else 1.0f, n.d_2.m(0.55f, 500.0f, null, 4), "tabIconScale", composer, 3120)
                val centerHorizontally = U.b_2.w
                val modifier = U.l_2.b
                val clipped = P2.a_2.u(R2.f_2.C(modifier, pressScale), w.e_2.a(16f))
                composer.V(-120591171)
                // onClick sits in the third slot, bits 7 to 9, so 256 there means
                // composer.i(onClick) returned true and the ClickAction is rebuilt.
                val clickChanged = (dirty and 0x380) == 256
                var click = composer.K()
                if (clickChanged || click === empty) {
                    click = ClickAction(onClick, 0)
                    composer.f0(click)
                }
                val handleClick = click as () -> Unit
                composer.r(false)
                val clickable = androidx.compose.foundation.a_2.d(clipped, interactionSource, null, false, handleClick, 28)
                val vertical = 6f
                val padded = androidx.compose.foundation.layout.a_2.i(clickable, 12f, vertical)
                val columnPolicy = s.t_2.a(s.i_2.c, centerHorizontally, composer, 48)
                val columnHash = composer.P
                val columnLocals = composer.n()
                val columnModifier = U.a_2.d(composer, padded)
                val nodeFactory = g_2.b
                val hasApplier = composer.a is I.e_2
                if (!hasApplier) {
                    I.d_2.I()
                    throw NullPointerException()
                }
                composer.Z()
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.i0()
                }
                val setMeasurePolicy = g_2.e
                I.d_2.U(composer, columnPolicy, setMeasurePolicy)
                val setLocals = g_2.d
                I.d_2.U(composer, columnLocals, setLocals)
                val setHash = g_2.f
                if (composer.O || composer.K() != columnHash) {
                    androidx.datastore.preferences.protobuf.P_2.x(columnHash, composer, columnHash, setHash)
                }
                val setModifier = g_2.c
                I.d_2.U(composer, columnModifier, setModifier)
                val iconPolicy = n_2.e(U.b_2.c, false)
                val iconHash = composer.P
                val iconLocals = composer.n()
                val iconModifier = U.a_2.d(composer, modifier)
                if (!hasApplier) {
                    I.d_2.I()
                    throw NullPointerException()
                }
                composer.Z()
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.i0()
                }
                I.d_2.U(composer, iconPolicy, setMeasurePolicy)
                I.d_2.U(composer, iconLocals, setLocals)
                if (composer.O || composer.K() != iconHash) {
                    androidx.datastore.preferences.protobuf.P_2.x(iconHash, composer, iconHash, setHash)
                }
                I.d_2.U(composer, iconModifier, setModifier)
                val icon = tab.iconRes
                if (icon != null) {
                    composer.V(1270153307)
                    val painter = t0.p_2.d(icon, composer, 0)
                    val scaled = R2.f_2.C(
                        androidx.compose.foundation.layout.c_2.f(modifier, 32f), (iconScale.value as Number).toFloat()
                    )
                    val contentScale = r0.k_2.b
                    // alpha 0.0f is passed but defaults 104 sets the alpha bit, so PainterImage
                    // draws at 1.0f with center alignment and no filter.
                    PainterImage(painter, tab.label, scaled, null, contentScale, 0.0f, null, composer, 24576, 104)
                    composer.r(false)
                } else {
                    composer.V(1270498678)
                    LoadingSpinner(
                        R2.f_2.C(androidx.compose.foundation.layout.c_2.f(modifier, 32f), (iconScale.value as Number).toFloat()),
                        composer, 0
                    )
                    composer.r(false)
                }
                val showDot = tab.showDot
                val rectangle = N_2.a_3
                // The dot wins over the badge: when showDot is true a numeric badge is never
                // drawn, even if tab.badge is set.
                if (showDot) {
                    composer.V(1270784374)
                    val dotModifier = androidx.compose.foundation.layout.c_2.f(
                        androidx.compose.foundation.layout.a_2.f(modifier, vertical, -4f), 14f
                    )
                    val circle = w.e_2.a
                    n_2.a(
                        Z4.b_2.k(
                            androidx.compose.foundation.a_2.b(P2.a_2.u(dotModifier, circle), p2.a_2.u, rectangle), 2f,
                            b0.u_2.c, circle
                        ),
                        composer, 0
                    )
                    composer.r(false)
                } else {
                    val badge = tab.badge
                    // The badge shows badge.toString() in white at 10 units inside a rounded,
                    // white-bordered box, and a null badge draws nothing through an empty group.
                    if (badge != null) {
                        composer.V(1271175377)
                        val badgeCorner = 8f
                        val badgeBackground = androidx.compose.foundation.a_2.b(
                            P2.a_2.u(
                                androidx.compose.foundation.layout.a_2.f(modifier, badgeCorner, -6f), w.e_2.a(badgeCorner)
                            ),
                            p2.a_2.u, rectangle
                        )
                        val white = b0.u_2.c
                        val badgeModifier = androidx.compose.foundation.layout.a_2.i(
                            Z4.b_2.k(badgeBackground, 2f, white, w.e_2.a(badgeCorner)), 4f, 1f
                        )
                        val badgePolicy = n_2.e(U.b_2.e, false)
                        val badgeHash = composer.P
                        val badgeLocals = composer.n()
                        val badgeMaterialized = U.a_2.d(composer, badgeModifier)
                        if (!hasApplier) {
                            I.d_2.I()
                            throw NullPointerException()
                        }
                        composer.Z()
                        if (composer.O) {
                            composer.m(nodeFactory)
                        } else {
                            composer.i0()
                        }
                        I.d_2.U(composer, badgePolicy, setMeasurePolicy)
                        I.d_2.U(composer, badgeLocals, setLocals)
                        if (composer.O || composer.K() != badgeHash) {
                            androidx.datastore.preferences.protobuf.P_2.x(badgeHash, composer, badgeHash, setHash)
                        }
                        I.d_2.U(composer, badgeMaterialized, setModifier)
                        t0_2.b(
                            badge.toString(), null, white, c2.e_2.w(10), null, H0.k_2.f, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 200064, 0, 131026
                        )
                        composer.r(true)
                        composer.r(false)
                    } else {
                        composer.V(1271824052)
                        composer.r(false)
                    }
                }
                composer.r(true)
                val labelSize = c2.e_2.w(11)
                val bold = H0.k_2.f
                val white = b0.u_2.c
                t0_2.b(
                    tab.label, null, white, labelSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 200064, 0, 131026
                )
                composer.r(true)
            }
            composer.t()?.d = TabItemRecomposer(tab, selected, onClick, changed)
        }

        // Collects vm.profileState and passes onBack, the profile and vm to BackHandledContent
        // inside d0_2.A; it shares ScreenRecomposer with the other screens, this one with 13 as
        // last argument.
        @JvmStatic
        fun BackHandledScreen(vm: MainViewModel, onBack: () -> Unit, composer: r_2, changed: Int) {
            composer.X(-196906320)
            val dirty = if ((changed and 6) == 0) (if (composer.i(vm)) 4 else 2) or changed else changed
            if (((if ((changed and 0x30) == 0) dirty or (if (composer.i(onBack)) 32 else 16) else dirty) and 0x13) == 18 &&
                composer.A()
            ) {
                composer.P()
            } else {
                val profile = I.d_2.w(vm.profileState, composer, 0)
                d0_2.A(Q.c_2.c(-668848011, BackHandledContent(onBack, profile, vm), composer), composer, 6)
            }
            composer.t()?.d = ScreenRecomposer(vm, onBack, changed, 13)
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
            round: I.f0_2<Any?>,
            items: I.f0_2<Any?>,
            sliced: I.f0_2<Any?>,
            lives: I.f0_2<Any?>,
            gameOver: I.f0_2<Any?>,
            levelComplete: I.f0_2<Any?>
        ) {
            // Raising round changes the key that FruitSliceScreen uses for its per-round states;
            // the direct writes below set the same initial values on the current holders too.
            round.value = (round.value as Number).toInt() + 1
            items.value = emptyMap<Int, Any>()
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
        fun spawnFruit(items: I.f0_2<Any?>, level: I.f0_2<Any?>, allowBombs: Boolean) {
            val occupied = (items.value as Map<*, *>).keys
            val seed = System.nanoTime()
            // Free slots are those in 0 to 8 missing from the map's keys; when all nine are taken
            // slot is null and the method adds nothing.
            val free = (0..8).filter { !occupied.contains(it) }
            var variety: FruitType? = null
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
                val current = items.value as Map<Int, Any?>
                val kind = if (isBomb) ItemKind.BOMB else ItemKind.FRUIT
                // Only fruit gets a FruitType, drawn uniformly from all entries; a bomb keeps
                // variety null in its SliceItem.
                if (!isBomb) {
                    val varietySeed = System.nanoTime()
                    val entries = FruitType.entries
                    variety = entries[Random(varietySeed).nextInt(0, entries.size)]
                }
                val now = System.currentTimeMillis()
                val currentLevel = getIntValue(level)
                // Lifetime starts at 1200 ms and shrinks by 80 ms per level above 1, never below
                // 700 ms. Level 1 gives 1200, level 4 gives 960, and level 8 would give 640, so it
                // is held at 700. The result is added to the current time.
                val expiresAt = (1200L - ((if (currentLevel < 1) 1 else currentLevel) - 1) * 80L).coerceAtLeast(700L) + now
                val item = SliceItem(kind, variety, expiresAt)
                // A new map is assigned instead of mutating the old one, so the state's value
                // changes identity and other keys stay as they were.
                items.value = current + Pair(slot, item)
            }
        }
    }
}
