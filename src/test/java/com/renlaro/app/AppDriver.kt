package com.renlaro.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.app.Activity
import android.content.Intent
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import org.junit.rules.TestRule
import org.junit.rules.TestWatcher
import org.junit.runner.Description

/**
 * Drives the app as a person would, under Robolectric: MainActivity launched through the manifest with the
 * real RenlaRoApp. Steps: `tap TEXT`, `tapat X Y`, `scroll DY`, `type LABEL=TEXT`, `back`, `wait MS`, `print`, `shot FILE`.
 */
class AppDriver {
    val controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity get() = controller.get()

    init { open += this }

    // Once launched, frames come only as the clock moves (idle): the boards' and the map's endless animations would
    // otherwise never let the looper idle.
    init { ShadowChoreographer.setPaused(true) }

    companion object {
        private val open = mutableListOf<AppDriver>()

        /** The Compose root inside [v] (a window's decor view), whose semantics tree the tests read. */
        fun root(v: View): ViewRootForTest? =
            v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

        /**
         * Closes the apps a test opened and lets their last frames run: a frame still pending when Robolectric
         * resets the looper would stall Compose in the next test of the same JVM. Tests add
         * `@get:Rule val close = AppDriver.close()`.
         */
        fun close(): TestRule = object : TestWatcher() {
            override fun finished(description: Description) {
                open.filter { !it.activity.isDestroyed }.forEach { it.controller.pause().stop().destroy() }
                open.clear()
                ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
            }
        }
    }

    /** Lets the main looper, the Compose frames and the worker threads run for [ms] milliseconds. */
    fun idle(ms: Long = 200) {
        var left = ms
        do {
            val step = minOf(left, 50)
            ShadowLooper.idleMainLooper(step, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(25)
            left -= step
        } while (left > 0)
        ShadowLooper.idleMainLooper()
    }


    /** The activity's nodes, then those of the showing dialogs (Compose Dialog windows included). */
    private fun nodes(merged: Boolean): List<SemanticsNode> =
        (listOfNotNull(root(activity.window.decorView)) + ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { d -> d.window?.let { root(it.decorView) } })
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = merged) }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    /** The texts the screen shows, in semantics order. */
    fun texts(): List<String> = nodes(false).flatMap { it.texts() }

    fun tap(text: String) {
        val node = nodes(true).firstOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.texts().any { it == text } }
            ?: nodes(true).firstOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.texts().any { it.contains(text, true) } }
            // An icon button is tapped by its label (content description).
            ?: nodes(true).firstOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it == text } }
            ?: error("nothing to tap shows \"$text\"; the screen shows ${texts()}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        answerSignIn()
    }

    /** The sign-in stand-in's screen: a started Google sign-in comes back with the account the settings name. */
    private fun answerSignIn() {
        val started = shadowOf(activity).peekNextStartedActivityForResult() ?: return
        if (started.intent.action != "com.google.android.gms.auth.GOOGLE_SIGN_IN") return
        shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        idle(500)
    }

    /** The nodes on the screen (what a shot shows) that take [action], laid out as now. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun onScreen(action: androidx.compose.ui.semantics.SemanticsPropertyKey<*> = SemanticsActions.OnClick): List<SemanticsNode> =
        listOfNotNull(root(activity.window.decorView)).onEach { it.measureAndLayoutForTest() }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .filter { it.config.contains(action) && !it.boundsInRoot.isEmpty }

    /** Each clickable node of the screen: its texts or label and its bounds in dp (left,top-right,bottom), for `tapat`. */
    fun clickableBounds(): List<String> {
        val d = activity.resources.displayMetrics.density
        return onScreen().map { n ->
            val b = n.boundsInRoot
            (n.texts() + n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).joinToString("/", "\"", "\" ") +
                "${(b.left / d).toInt()},${(b.top / d).toInt()}-${(b.right / d).toInt()},${(b.bottom / d).toInt()}"
        }
    }

    /** Taps at [x], [y] (dp from the screen's top left, as a shot shows it): the innermost clickable node there. */
    fun tapAt(x: Float, y: Float) {
        val d = activity.resources.displayMetrics.density
        val node = onScreen().filter { it.boundsInRoot.contains(Offset(x * d, y * d)) }.minByOrNull { it.size.width.toLong() * it.size.height }
            ?: error("nothing to tap at $x,$y; the clickable nodes are ${clickableBounds()}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        answerSignIn()
    }

    /** Scrolls the screen's largest scrolling part by [dy] dp (what is below comes up for a positive [dy]), as a swipe does. */
    fun scroll(dy: Float) {
        val node = onScreen(SemanticsActions.ScrollBy).maxByOrNull { it.size.width.toLong() * it.size.height } ?: error("nothing scrolls; the screen shows ${texts()}")
        node.config[SemanticsActions.ScrollBy].action!!.invoke(0f, dy * activity.resources.displayMetrics.density)
        idle()
    }

    fun type(label: String, text: String) {
        val node = nodes(true).firstOrNull { n -> n.config.getOrNull(SemanticsActions.SetText) != null && n.texts().any { it.contains(label, true) } }
            ?: error("no field shows \"$label\"; the screen shows ${texts()}")
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    fun back() { activity.onBackPressedDispatcher.onBackPressed(); idle() }

    fun shot(file: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(file).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Runs a `;`-separated script, printing what the screen shows after each step. */
    fun run(script: String) {
        for (step in script.split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            val (word, rest) = step.substringBefore(' ') to step.substringAfter(' ', "")
            when (word) {
                "tap" -> tap(rest)
                "tapat" -> tapAt(rest.substringBefore(' ').toFloat(), rest.substringAfter(' ').toFloat())
                "type" -> type(rest.substringBefore('='), rest.substringAfter('='))
                "scroll" -> scroll(rest.toFloat())
                "back" -> back()
                "wait" -> idle(rest.toLongOrNull() ?: 1000)
                "shot" -> shot(rest)
                "print" -> println("[clickable, dp] ${clickableBounds()}")
                else -> error("unknown step: $step")
            }
            println("[$step] ${texts()}")
        }
    }
}
