package com.renlaro.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import javax.imageio.ImageIO

/** Issue 20: the README's start command (AppStartTest with `-Dsteps`) as a user runs it, checked on what it prints and saves. */
class StartCommandTest {
    private val signIn = "wait 5000; tap CONTINUE WITH GOOGLE; wait 2000"

    /** Runs the start command with [steps] and returns what it printed; fails as the command fails. */
    private fun start(steps: String): String {
        val out = ByteArrayOutputStream()
        val console = System.out
        System.setProperty("steps", steps)
        System.setOut(PrintStream(out, true))
        val result = try { JUnitCore().run(Request.method(AppStartTest::class.java, "start")) } finally {
            System.setOut(console)
            System.clearProperty("steps")
            console.print(out)
        }
        assertTrue(result.failures.joinToString { it.trace }, result.wasSuccessful())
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
        val (on, off) = File.createTempFile("switch-on", ".png") to File.createTempFile("switch-off", ".png")
        val out = start("$signIn; tap GAMES; tap WATER SORT; print; tapat 55 195; tapat 195 195; wait 1500; back; back; " +
            "tap Settings; scroll 300; print; shot $on; tapat 252 281; shot $off")
        assertTrue(out, out.contains("[clickable, dp] [\"Back\" 16,12-64,60, \"Restart\" 207,16-247,56, \"\" 24,121-86,269, \"\" 94,121-156,269, \"\" 164,121-226,269"))
        assertTrue(out.after("wait 1500"), out.after("wait 1500").contains("Moves: 1"))
        assertTrue(out, out.contains("\"\" 214,194-290,232, \"\" 214,262-290,300"))
        // The switch's track shows its state: where the knob was, the track shows now.
        assertNotEquals(ImageIO.read(on).getRGB(275, 281), ImageIO.read(off).getRGB(275, 281))
        on.delete(); off.delete()
    }

    /** `shot` draws the home screen into the PNG. */
    @Test(timeout = 300_000)
    fun shotSavesTheScreen() {
        val png = File.createTempFile("home", ".png")
        start("$signIn; shot $png")
        val image = ImageIO.read(png)
        assertEquals(320 to 470, image.width to image.height)
        val colours = (0 until image.width step 4).flatMap { x -> (0 until image.height step 4).map { y -> image.getRGB(x, y) } }.toSet()
        assertTrue("${colours.size} colours", colours.size > 50)
        png.delete()
    }
}
