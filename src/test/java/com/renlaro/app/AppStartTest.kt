package com.renlaro.app

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (README): `mvn -q test -Dtest=AppStartTest -Dsteps='wait 3000; tap CONTINUE WITH GOOGLE; wait 2000'`
 * launches the app and prints what the screen shows after each step.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule val close = AppDriver.close()

    /** Each run starts signed out from the cloud's starting documents, though a JVM runs it again. */
    @Before
    fun setUp() {
        FirebaseFirestore.resetForTests()
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun start() {
        AppDriver().run(System.getProperty("steps") ?: "wait 3000; print")
    }
}
