package com.renlaro.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.provider.Settings
import android.view.ViewTreeObserver
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.viewModelScope
import app.viewmodel.signOutCoroutine
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.renlaro.app.data.DEVICE_BLOCKED_MESSAGE
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val close = AppDriver.close()

    @Before
    fun reset() {
        FirebaseFirestore.resetForTests()
        FirebaseAuth.getInstance().signOut()
    }

    private val launched = mutableListOf<AppDriver>()

    private fun launch() = AppDriver().also { launched += it }

    /**
     * Closes the launched screens and lets their last frame run: Compose's main dispatcher outlives the test,
     * and a frame it still waits for when Robolectric clears the looper would stall the next test's app.
     */
    @After
    fun close() {
        launched.filter { !it.activity.isDestroyed }.forEach { it.controller.pause().stop().destroy() }
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    private fun account(email: String, name: String) {
        System.setProperty("renlaro.signin.email", email)
        System.setProperty("renlaro.signin.name", name)
    }

    /** The uid Firebase Auth gives the Google account (the stand-in derives it from the email). */
    private fun uidOf(email: String) = FirebaseAuth.getInstance().currentUser?.takeIf { it.email == email }?.uid
        ?: MessageDigest.getInstance("SHA-256").digest(email.lowercase().toByteArray()).joinToString("") { "%02x".format(it) }.take(28)

    private fun AppDriver.waitFor(what: String, ms: Long = 10_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "no $what; the screen shows ${texts()}" }
            idle(100)
        }
    }

    /** Records the texts of each screen drawn while the app launches (AppDriver's setup runs the loading screen through). */
    private fun recordLaunchScreens(): List<List<String>> {
        val seen = mutableListOf<List<String>>()
        ApplicationProvider.getApplicationContext<Application>().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, b: Bundle?) {
                a.window.decorView.viewTreeObserver.addOnPreDrawListener(ViewTreeObserver.OnPreDrawListener {
                    seen += AppDriver.root(a.window.decorView)?.semanticsOwner?.getAllSemanticsNodes(false).orEmpty()
                        .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
                    true
                })
            }
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
        return seen
    }

    private fun AppDriver.welcome() = waitFor("welcome screen") { "CONTINUE WITH GOOGLE" in texts() }

    /** Launcher → loading → welcome; Google sign-in of a returning player reaches home showing the coins of the cloud profile. */
    @Test
    fun signInReachesHomeWithThePlayersCoins() {
        account("asha@renlaro.test", "Asha")
        FirebaseFirestore.getInstance().collection("players").document(uidOf("asha@renlaro.test"))
            .set(mapOf("displayName" to "Asha", "email" to "asha@renlaro.test", "coins" to 4321, "level" to 3))
        val launch = recordLaunchScreens()
        val app = launch()
        assertTrue("loading first: $launch", launch.first().any { it.startsWith("LOADING") })
        app.welcome()
        assertFalse(app.activity.vm.profileLoaded.value)

        app.tap("CONTINUE WITH GOOGLE")
        app.waitFor("balance") { "4321 points" in app.texts() }
        assertTrue(app.activity.vm.profileLoaded.value)
        assertEquals("Asha", app.activity.vm.profileState.value.displayName)
    }

    /** One account per device: after A signed in and out, B is refused with the notice; A itself may sign in again. */
    @Test
    fun secondAccountOnTheDeviceIsRefused() {
        // A phone has an ANDROID_ID; Robolectric's device has none, which would leave the device unbound.
        val resolver = ApplicationProvider.getApplicationContext<Application>().contentResolver
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "5e2a91c07d3b4f68")
        val players = FirebaseFirestore.getInstance().collection("players")

        account("asha@renlaro.test", "Asha")
        val first = launch()
        first.welcome()
        first.tap("CONTINUE WITH GOOGLE")
        first.waitFor("home") { first.texts().any { it.endsWith(" points") } }
        // No screen offers sign-out yet (the settings screen has none); this is what UiActionRunner's sign-out runs.
        val vmA = first.activity.vm
        vmA.viewModelScope.launch { vmA.signOutCoroutine() }
        first.waitFor("sign-out") { !vmA.profileLoaded.value }
        assertNull(FirebaseAuth.getInstance().currentUser)
        first.controller.pause().stop().destroy()

        account("ravi@renlaro.test", "Ravi")
        val second = launch()
        second.welcome()
        second.tap("CONTINUE WITH GOOGLE")
        second.waitFor("the refusal") { DEVICE_BLOCKED_MESSAGE in second.texts() }
        assertTrue("CONTINUE WITH GOOGLE" in second.texts())
        assertFalse(second.activity.vm.profileLoaded.value)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals("", players.document(uidOf("ravi@renlaro.test")).get().result.getString("deviceId").orEmpty())

        account("asha@renlaro.test", "Asha")
        second.tap("CONTINUE WITH GOOGLE")
        second.waitFor("home again") { second.texts().any { it.endsWith(" points") } }
        assertTrue(second.activity.vm.profileLoaded.value)
    }
}
