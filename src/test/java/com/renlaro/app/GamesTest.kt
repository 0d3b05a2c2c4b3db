package com.renlaro.app

import android.os.Vibrator
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.getOrNull
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.renlaro.app.data.ACHIEVEMENTS
import com.renlaro.app.data.achievementReward
import com.renlaro.app.data.pktDateString
import com.renlaro.app.data.pktHour
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The games list, the level map, the five games and the saved win, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class GamesTest {
    @get:Rule val close = AppDriver.close()

    private val email = "ann@example.com"

    @Before
    fun setUp() {
        FirebaseFirestore.resetForTests()
        FirebaseAuth.getInstance().signOut()
        System.setProperty("renlaro.signin.email", email)
        System.setProperty("renlaro.signin.name", "Ann")
        // The default happy hour (19-21 PKT) would double the wins' coins at that time of day; the happy hour test sets its own.
        settings("happyHour", mapOf("enabled" to false))
    }

    private fun settings(doc: String, data: Map<String, Any>) {
        FirebaseFirestore.getInstance().collection("appSettings").document(doc).set(data)
    }

    /** Happy hour on for this PKT hour and the next, with [multiplier]. */
    private fun happyHour(multiplier: Int) {
        val h = pktHour(System.currentTimeMillis())
        settings("happyHour", mapOf("enabled" to true, "startHourPkt" to h, "endHourPkt" to (h + 2) % 24, "multiplier" to multiplier))
    }

    /** Launches the app, signs in (Ann's cloud profile holding [coins] and [levels]) and opens the games tab. */
    private fun gamesTab(coins: Int = 0, levels: Map<String, Int> = emptyMap()): AppDriver {
        val uid = java.security.MessageDigest.getInstance("SHA-256").digest(email.toByteArray()).joinToString("") { "%02x".format(it) }.take(28)
        if (coins > 0 || levels.isNotEmpty())
            FirebaseFirestore.getInstance().collection("players").document(uid).set(mapOf("uid" to uid, "displayName" to "Ann", "email" to email, "coins" to coins) + levels)
        val d = AppDriver()
        d.waitFor("CONTINUE WITH GOOGLE")
        d.tap("CONTINUE WITH GOOGLE")
        d.waitFor("GAMES")
        d.tap("GAMES")
        return d
    }

    /** Idles (app time and some real time: the loading screen counts real time) until the screen shows [text]. */
    private fun AppDriver.waitFor(text: String, steps: Int = 100) {
        repeat(steps) { if (allTexts().any { it.contains(text) }) return; idle(200); Thread.sleep(60) }
        error("the screen never showed \"$text\"; it shows ${allTexts()}")
    }

    /** The nodes of the activity and of the showing dialogs (the win panel is a Compose Dialog). */
    private fun AppDriver.allNodes(): List<SemanticsNode> =
        (listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView })
            .mapNotNull { AppDriver.root(it) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun AppDriver.allTexts(): List<String> = allNodes().flatMap { it.texts() }

    /** Taps the first clickable node, in the activity or a dialog, whose texts include [text]. */
    private fun AppDriver.tapAny(text: String) {
        click(allNodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.texts().any { t -> t.contains(text) } }, 300)
    }

    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** The board's tap targets: clickable nodes without text or description of the commonest size, in reading order. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun AppDriver.cells(): List<SemanticsNode> {
        // Compose lays out changed content when the view draws, which nothing does here on its own.
        val r = AppDriver.root(activity.window.decorView)!!
        r.measureAndLayoutForTest()
        val all = r.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.ContentDescription) == null }
            .filter { n -> n.texts().none { t -> t.any { it.isLetterOrDigit() && it.code < 128 } } }
        val size = all.groupingBy { it.size }.eachCount().maxByOrNull { it.value }?.key
            ?: error("no board on screen: ${allTexts()}")
        // Rows by position, a node within 40 px of its row's top counting to it (a selected tube is lifted and scaled).
        val rows = mutableListOf<MutableList<SemanticsNode>>()
        for (n in all.filter { it.size == size }.sortedBy { it.boundsInRoot.top })
            if (rows.isNotEmpty() && n.boundsInRoot.top - rows.last()[0].boundsInRoot.top < 40) rows.last().add(n) else rows.add(mutableListOf(n))
        return rows.flatMap { row -> row.sortedBy { it.boundsInRoot.left } }
    }

    private fun AppDriver.click(node: SemanticsNode, ms: Long = 100) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle(ms)
    }

    /** Taps the first enabled button showing exactly [text]. */
    private fun AppDriver.tapEnabled(text: String) {
        val node = AppDriver.root(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .first { it.config.getOrNull(SemanticsActions.OnClick) != null && !it.config.contains(SemanticsProperties.Disabled) &&
                it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.texts() == listOf(text) }
        click(node, 200)
    }

    private fun AppDriver.profile() = activity.vm.profileState.value

    /** The coins a win brought: the profile's gain less the achievements it unlocked (their rewards are another job's). */
    private fun AppDriver.winCoins(before: com.renlaro.app.data.PlayerProfile, after: com.renlaro.app.data.PlayerProfile): Int =
        after.coins - before.coins - ACHIEVEMENTS.filter { it.id in after.achievementsUnlocked && it.id !in before.achievementsUnlocked }
            .sumOf { achievementReward(it, activity.vm.achievementsConfigState.value) }

    @Test
    fun gamesListKeepsASwitchedOffGameClosed() {
        FirebaseFirestore.getInstance().collection("adminSettings").document("gameControls").set(mapOf("games" to mapOf("blockEscape" to false)))
        gamesTab().switchedOffGameSaysSo()
    }

    @Test
    fun wordGuessHintAndRightLetterSolveAndSaveTheWin() {
        happyHour(3)
        gamesTab().wordGuessHintCostsOneAndTheSolvedWordSavesTheWin()
    }

    @Test
    fun pixelBlastGroupsClearLoneBlocksDoNotAndTheTargetWins() = gamesTab().pixelBlastLoneBlockOnlySelectsGroupsClearAndTheTargetWins()

    @Test
    fun waterSortPourBoostersAndWin() = gamesTab(coins = 1000).waterSortPourBoostersCostAndSolvingWins()

    @Test
    fun blockEscapeRefusedAndLegalMovesAndWin() = gamesTab().blockEscapeRedBlockEscapingWins()

    @Test
    fun fruitSliceSlicesBombsAndWin() = gamesTab().fruitSliceScoresFruitBombCostsAHeartAndAClearedRoundWins()

    @Test
    fun levelMapLocksAndOpens() = gamesTab(levels = mapOf("waterSortLevel" to 2)).levelMapOpensAGame()

    /** The games list: a game switched off by the admin's game controls says so and stays closed; others open. */
    private fun AppDriver.switchedOffGameSaysSo() {
        idle(500)
        tap("BLOCK ESCAPE")
        // The snackbar shows it once the daily-gift notice before it has gone.
        waitFor("BLOCK ESCAPE is turned off right now. Check back soon!", 80)
        assertTrue(texts().contains("Slide the blocks and free the red one"))
    }

    /**
     * Word Guess: the blanks of APPLE are P and P. A hint reveals the next blank and spends one of the word's three
     * hints; a tapped P fills the other, which solves the word, and the win is saved through LevelWinSaver with the
     * happy-hour multiplier: coins, stars, xp, level, weekly tournament score, the daily-mission win.
     */
    private fun AppDriver.wordGuessHintCostsOneAndTheSolvedWordSavesTheWin() {
        val before = profile()
        val missionsBefore = runBlocking { activity.vm.localStore.dailyMissionState() }.winsByGame["wordGuess"] ?: 0
        tap("WORD GUESS")
        waitFor("A red fruit")
        fun word() = texts().dropWhile { it != "A red fruit" }.drop(1).take(5)
        assertEquals(listOf("A", "_", "_", "L", "E"), word())
        tapEnabled("\uD83D\uDCA1 Hint (3)")
        assertEquals(listOf("A", "P", "_", "L", "E"), word())
        assertTrue(texts().contains("\uD83D\uDCA1 Hint (2)"))
        tapEnabled("P")
        waitFor("Solved: APPLE!")
        assertEquals(listOf("A", "P", "P", "L", "E"), word())
        idle(1000)
        val p = profile()
        assertEquals(before.wordGuessLevel + 1, p.wordGuessLevel)
        assertEquals(20 * 3, winCoins(before, p))
        assertEquals(before.stars + 3, p.stars)
        assertEquals(before.xp + 30, p.xp)
        assertEquals(p.xp / 100 + 1, p.level)
        assertEquals(before.levelsWonTotal + 1, p.levelsWonTotal)
        assertEquals(before.tournamentScore + 60, p.tournamentScore)
        val missions = runBlocking { activity.vm.localStore.dailyMissionState() }
        assertEquals(pktDateString(), missions.date)
        assertEquals(missionsBefore + 1, missions.winsByGame["wordGuess"])
    }

    /**
     * Pixel Blast level 1: a lone block only selects (nothing cleared or counted); a group of two or more is cleared
     * and counted toward the target of 25; reaching it shows the win panel, whose NEXT LEVEL saves the win.
     */
    private fun AppDriver.pixelBlastLoneBlockOnlySelectsGroupsClearAndTheTargetWins() {
        val before = profile()
        tap("PIXEL BLAST")
        waitFor("0 / 25")
        fun count() = Regex("(\\d+) / 25").find(texts().joinToString("\n"))?.groupValues?.get(1)?.toInt()
        var lone = false
        var blasts = 0
        var i = 0
        while (allTexts().none { it.contains("NEXT LEVEL") } && i < 400) {
            val cells = cells()
            val was = count()!!
            click(cells[i++ % cells.size])
            val now = count() ?: break
            if (texts().contains("⬡ 1 block selected — tap an adjacent match!")) {
                lone = true
                assertEquals(was, now)
                assertEquals(cells.size, cells().size)
            } else if (now > was) {
                blasts++
                val n = Regex("💥 Blasted (\\d+) blocks").find(texts().joinToString("\n"))!!.groupValues[1].toInt()
                assertTrue(n >= 2)
                // Each blast adds one to the combo it reports.
                assertTrue(texts().toString(), "💥 Blasted $n blocks! Combo ×$blasts" in texts())
                assertEquals(was + n, now)
                // The cleared cells are no longer tap targets.
                assertEquals(cells.size - n, cells().size)
                i = 0
            }
            assertTrue("no moves left: ${texts()}", texts().none { it == "No more moves!" })
        }
        assertTrue(lone && blasts > 0)
        waitFor("NEXT LEVEL", 20)
        tapAny("NEXT LEVEL")
        idle(1000)
        val p = profile()
        assertEquals(before.pixelBlastLevel + 1, p.pixelBlastLevel)
        assertEquals(11, winCoins(before, p))
    }

    /**
     * Water Sort: a legal pour counts a move; HAMMER costs 100 coins and breaks a unit off a tube, HINT costs 60
     * and names a pour, UNDO puts back the tubes before it (one of three, a star less); solving the level shows the win
     * panel and saves the win (two stars for the one undo).
     */
    private fun AppDriver.waterSortPourBoostersCostAndSolvingWins() {
        tap("WATER SORT")
        waitFor("Moves: 0")
        val level = profile().waterSortLevel
        val tubes = app.game.buildTileGroups(level)
        val first = solve(tubes).first()
        fun tubeCells() = cells().also { assertEquals(tubes.size, it.size) }
        click(tubeCells()[first.first])
        click(tubeCells()[first.second], 1200)
        waitFor("Moves: 1", 40)
        val coins = profile().coins
        tapAny("HAMMER")
        idle(500)
        assertEquals(coins - 100, profile().coins)
        // The hint runs after the hammer's smash has landed, so its message also says the smash is on the board.
        tapAny("HINT")
        waitFor("Hint: pour tube")
        assertEquals(coins - 160, profile().coins)
        tapAny("UNDO (3)")
        waitFor("UNDO (2)", 10)
        // The undo put back the tubes as the pour left them: the rest of the plan from there solves the level.
        val before = profile()
        val plan = solve(pour(tubes, first.first, first.second)!!)
        for ((k, move) in plan.withIndex()) {
            click(tubeCells()[move.first])
            click(tubeCells()[move.second], 1200)
            if (k < plan.size - 1) waitFor("Moves: ${k + 2}", 40)
        }
        waitFor("NEXT LEVEL", 20)
        idle(1000)
        val p = profile()
        assertEquals(level + 1, p.waterSortLevel)
        assertEquals(level + 10, winCoins(before, p))
        assertEquals(before.stars + 2, p.stars)
    }

    /** Block Escape level 1: a refused step moves nothing; moving both blockers down frees the red block, which escapes; the win is saved and vibrates. */
    private fun AppDriver.blockEscapeRedBlockEscapingWins() {
        val before = profile()
        tap("BLOCK ESCAPE")
        waitFor("Par: 3")
        fun cell(r: Int, c: Int) = cells().also { assertEquals(36, it.size) }[r * 6 + c]
        // A step sideways for a vertical block is refused and moves nothing.
        click(cell(2, 3)); click(cell(2, 0))
        waitFor("Moves: 0", 2)
        click(cell(2, 3)); click(cell(5, 3))
        waitFor("Moves: 1", 5)
        click(cell(0, 5)); click(cell(5, 5))
        click(cell(2, 0)); click(cell(2, 5))
        waitFor("NEXT LEVEL", 20)
        idle(1000)
        val p = profile()
        assertEquals(before.blockEscapeLevel + 1, p.blockEscapeLevel)
        assertEquals(11, winCoins(before, p))
        assertEquals(before.stars + 3, p.stars)
        // VIBRATION is on: the win panel vibrates with its coin sound.
        assertEquals(40L, shadowOf(activity.getSystemService(Vibrator::class.java)).milliseconds)
    }

    /**
     * Fruit Slice: a sliced fruit adds 10 points and a slice; a bomb takes a heart, and three bombs end the round;
     * a round sliced to its goal shows the win panel, whose NEXT LEVEL saves the win.
     */
    private fun AppDriver.fruitSliceScoresFruitBombCostsAHeartAndAClearedRoundWins() {
        val start = profile()
        tap("FRUIT SLICE")
        waitFor("Sliced 0 / 14")
        // The nine tiles: square tap targets showing nothing but a slice's or a bomb's label.
        fun tiles(): List<SemanticsNode> {
            cells() // lays the screen out
            return allNodes().filter { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.size.width > 50 && n.config.getOrNull(SemanticsProperties.ContentDescription) == null &&
                kotlin.math.abs(n.size.width - n.size.height) <= 2 && n.texts().all { it == "+10" || it == "-1 HEART" } }
                .sortedWith(compareBy({ it.boundsInRoot.top.toInt() / 10 }, { it.boundsInRoot.left }))
                .also { assertEquals(it.map { n -> "${n.size} ${n.texts()}" }.toString(), 9, it.size) }
        }
        fun sliced() = Regex("Sliced (\\d+) / \\d+  •  Score (\\d+)").find(texts().joinToString("\n"))
        var bombs = 0
        var fruit = 0
        var rounds = 0
        var won = false
        while (rounds < 10 && (fruit == 0 || bombs == 0 || !won)) {
            var roundBombs = 0
            while (allTexts().none { it == "Out of hearts!" || it.contains("NEXT LEVEL") }) {
                for (i in 0 until 9) {
                    val before = sliced() ?: break
                    val cell = tiles()[i]
                    val label = cell.texts()
                    // A tile still showing an earlier slice's or bomb's label is left alone: a bomb hit
                    // there would show the same label and could not be told apart.
                    if (label.isNotEmpty()) continue
                    click(cell, 20)
                    val after = sliced() ?: break
                    val now = tiles()[i].texts()
                    val s0 = before.groupValues[1].toInt(); val s1 = after.groupValues[1].toInt()
                    if (s1 == s0 + 1) {
                        fruit++
                        assertEquals(s1 * 10, after.groupValues[2].toInt())
                        assertEquals(listOf("+10"), now)
                    } else {
                        assertEquals(s0, s1)
                        if (now == listOf("-1 HEART") && label != now) { bombs++; roundBombs++ }
                    }
                }
                idle(150)
            }
            if (allTexts().contains("Out of hearts!")) {
                assertEquals(3, roundBombs)
                tapAny("TRY AGAIN")
            } else {
                assertTrue(roundBombs < 3)
                if (won) tapAny("REPLAY") else {
                    tapAny("NEXT LEVEL")
                    idle(1000)
                    val p = profile()
                    assertEquals(start.fruitSliceLevel + 1, p.fruitSliceLevel)
                    assertEquals(11, winCoins(start, p))
                    won = true
                }
            }
            rounds++
        }
        assertTrue("fruit $fruit bombs $bombs won $won", fruit > 0 && bombs > 0 && won)
    }

    /** The level map from home: an unfinished node past the first is locked; a finished one opens its game on the second tap. */
    private fun AppDriver.levelMapOpensAGame() {
        back()
        tap("MAP")
        waitFor("SUNNY MEADOW", 10)
        assertTrue(allTexts().contains("DONE • LEVEL 2"))
        tapAny("PIXEL BLAST")
        waitFor("PIXEL BLAST is locked. Finish the levels before it first!", 80)
        tapAny("WATER SORT")
        tapAny("WATER SORT")
        waitFor("Moves: 0", 10)
        assertTrue(allTexts().contains("LEVEL 2"))
    }
}
