package com.renlaro.app

import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class GamesTest {
    /** Idles until the screen shows [text] (up to 20 s of app time). */
    private fun AppDriver.waitFor(text: String) {
        repeat(100) { if (texts().any { it.contains(text) }) return; idle(200) }
        error("the screen never showed \"$text\"; it shows ${texts()}")
    }

    @Before
    fun setUp() {
        FirebaseFirestore.resetForTests()
        System.setProperty("renlaro.signin.email", "ann@example.com")
        System.setProperty("renlaro.signin.name", "Ann")
        // Frames come only as the clock moves: the games' endless animations would otherwise run forever.
        ShadowChoreographer.setPaused(true)
    }

    @Test
    fun explore() {
        val d = AppDriver()
        d.waitFor("CONTINUE WITH GOOGLE")
        d.run("tap CONTINUE WITH GOOGLE"); d.waitFor("GAMES"); d.run("tap GAMES")
        for (g in listOf("WATER SORT", "BLOCK ESCAPE", "WORD GUESS", "FRUIT SLICE", "PIXEL BLAST")) {
            try { d.run("tap $g; wait 1000; back; wait 300") } catch (e: Throwable) { println("FAIL $g: $e"); e.printStackTrace() }
        }
        try { d.run("back; back; tap MAP; wait 500") } catch (e: Throwable) { println("FAIL map: $e") }
    }
}
