/*
 * Copies of library internals that the decompiled app carried in UiHelpers: text-boundary navigation
 * over Compose's internal SegmentFinder, the futures' private Listener/Waiter matchers, text-selection
 * internals, the navigation/lifecycle view-model internals, WorkManager type codes, font density and
 * text-style defaults, the coroutine start helper and the slot writer. They use internal or private
 * library members, cannot compile outside their libraries, and nothing in the app calls them, so this
 * file stays on left-out.txt.
 */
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

abstract class UiHelpersLibraryCopies : E0.e_2 {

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

    abstract fun matchFontFamily(holder: d2.h_2, expected: d2.g_2, update: d2.g_2): Boolean

    abstract fun applySelectionRange(node: d2.g_2, next: d2.g_2)

    abstract fun runOnThreadSession(node: d2.g_2, thread: Thread)

    companion object {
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

        // Builds a new p_2 at offset whose first field comes from the H_2 layout's a(offset),
        // while anchor.c is copied over unchanged.
        @JvmStatic
        fun withOffset(anchor: p_2, info: o_2, offset: Int): p_2 {
            val direction = (info.e as H_2).a(offset)
            return p_2(direction, offset, anchor.c)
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

    }
}
