package com.renlaro.app

import app.audio.SoundPlayer
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** The start command's steps (AppStartTest runs the same `AppDriver.run`), checked on what they print. */
@RunWith(RobolectricTestRunner::class)
class StartCommandTest {
    @get:Rule val close = AppDriver.close()

    private val signIn = "wait 5000; tap CONTINUE WITH GOOGLE; wait 2000"

    @Before
    fun setUp() {
        FirebaseFirestore.resetForTests()
        FirebaseAuth.getInstance().signOut()
    }

    /** Runs [steps] as the start command does and returns what it printed. */
    private fun start(steps: String): String {
        val out = ByteArrayOutputStream()
        val console = System.out
        System.setOut(PrintStream(out, true))
        try { AppDriver().run(steps) } finally {
            System.setOut(console)
            console.print(out)
        }
        return out.toString()
    }

    private fun String.after(step: String) = lines().first { it.startsWith("[$step]") }

    /** The game boards and the map, whose animations never end, come back from their taps and print what they show. */
    @Test(timeout = 300_000)
    fun boardAndMapStepsReturn() {
        val out = start("$signIn; tap GAMES; tap WATER SORT; back; back; tap MAP")
        assertTrue(out.after("tap WATER SORT"), out.after("tap WATER SORT").contains("Moves: 0"))
        assertTrue(out.after("tap MAP"), out.after("tap MAP").contains("SUNNY MEADOW"))
    }

    /**
     * `print` lists the tubes and the switches, which show no text, with their bounds; `tapat` pours a tube into another
     * and turns the VIBRATION switch, which `scroll` brought up.
     */
    @Test(timeout = 300_000)
    fun tapatPoursATubeAndTurnsASwitch() {
        val out = start("$signIn; tap GAMES; tap WATER SORT; print; tapat 55 195; wait 300; tapat 195 195; wait 2100; back; back; " +
            "tap Settings; scroll 300; print; tapat 252 428; wait 500")
        assertTrue(out, out.contains("[clickable, dp] [\"Back\" 16,12-64,60, \"Restart\" 215,17-255,57, \"\" 24,141-86,289, \"\" 94,141-156,289, \"\" 164,141-226,289"))
        assertTrue(out.after("wait 2100"), out.after("wait 2100").contains("Moves: 1"))
        assertTrue(out, out.contains("\"\" 214,341-290,379, \"\" 214,409-290,447"))
        assertFalse("the VIBRATION switch stays on", SoundPlayer.vibrationEnabled)
    }
}
