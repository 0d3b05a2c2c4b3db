package com.renlaro.app

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.media.MediaPlayer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.audio.SoundPlayer
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.renlaro.app.data.getDataStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** In-app update, push token and music, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private val db get() = FirebaseFirestore.getInstance()
    private val app get() = ApplicationProvider.getApplicationContext<Context>()
    private val apkUrl = "https://downloads.renlaro.test/renlaro-21.apk"

    @get:Rule val close = AppDriver.close()

    @Before
    fun setUp() {
        FirebaseFirestore.resetForTests()
        // The sign-in and the DataStore live as long as the JVM: each test starts signed out with no local profile.
        FirebaseAuth.getInstance().signOut()
        runBlocking { app.getDataStore().edit { it.clear() } }
        System.setProperty("renlaro.signin.email", "ann@example.com")
        System.setProperty("renlaro.signin.name", "Ann")
        // The view-model factory keeps the first Application it saw in a static; a new process has none.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun tearDown() {
        SoundPlayer.musicPlayer = null
        SoundPlayer.musicReady = false
    }

    /** The update document as the admin publishes it (adminSettings/app_update); the installed build is 18. */
    private fun publish(versionCode: Long) {
        db.collection("adminSettings").document("app_update").set(
            mapOf("latestVersionCode" to versionCode, "latestVersionName" to "1.0.$versionCode", "apkUrl" to apkUrl, "mandatory" to false, "whatsNew" to "New levels"),
        )
    }

    /** DownloadManager ends download [id] with [status] and, when it succeeded, has written this app's APK. */
    private fun finishDownload(d: AppDriver, id: Long, status: Int) {
        val a = d.activity
        val request = shadowOf(a.getSystemService(DownloadManager::class.java)).getRequest(id)
        assertEquals(apkUrl, shadowOf(request).uri.toString())
        shadowOf(request).status = status
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            val file = a.updateFile()!!
            file.parentFile!!.mkdirs()
            file.writeBytes(ByteArray(64))
            // Robolectric parses no APK: the package manager is told the file is an archive of this app.
            shadowOf(a.packageManager).setPackageArchiveInfo(file.path, PackageInfo().apply { packageName = a.packageName })
        }
        a.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(a.packageName).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        d.idle(500)
    }

    /**
     * A newer version shows the prompt; UPDATE downloads the APK; a download that fails offers TRY AGAIN,
     * and one that completes hands the file to the package installer through the FileProvider.
     */
    @Test
    fun newerVersionPromptsAndACompletedDownloadOpensTheInstaller() {
        publish(21)
        val d = AppDriver()
        d.waitFor("Update available")
        assertTrue(d.texts().toString(), "Update available: 1.0.21" in d.texts())
        assertTrue("New levels" in d.texts())

        d.tap("UPDATE")
        val first = d.activity.pendingDownloadId
        assertTrue(first >= 0)
        finishDownload(d, first, DownloadManager.STATUS_FAILED)
        d.waitFor("The download did not finish")
        assertTrue(d.texts().toString(), "The download did not finish. Check your internet and try again." in d.texts())
        assertNull(shadowOf(d.activity).nextStartedActivity)

        d.tap("TRY AGAIN")
        val second = d.activity.pendingDownloadId
        assertTrue(second != first)
        finishDownload(d, second, DownloadManager.STATUS_SUCCESSFUL)
        val install = shadowOf(d.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("content", install.data!!.scheme)
        assertEquals("com.renlaro.app.fileprovider", install.data!!.authority)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    /** The published version is the installed one or older: no prompt. */
    @Test
    fun olderVersionShowsNoPrompt() {
        publish(18)
        val d = AppDriver()
        d.waitFor("CONTINUE WITH GOOGLE")
        d.tap("CONTINUE WITH GOOGLE")
        d.waitFor("YOUR BALANCE")
        d.idle(500)
        assertTrue(d.texts().toString(), "YOUR BALANCE" in d.texts())
        assertFalse(d.texts().any { it.startsWith("Update available") })
    }

    /** After sign-in the device's messaging token (the one saved on the device) is stored for the player. */
    @Test
    fun signedInPlayersTokenIsWritten() {
        app.getSharedPreferences("renlaro_fcm", Context.MODE_PRIVATE).edit().putString("token", "fcm-token-ann").commit()
        val d = AppDriver()
        d.waitFor("CONTINUE WITH GOOGLE")
        d.tap("CONTINUE WITH GOOGLE")
        d.waitFor("YOUR BALANCE")
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val token = db.collection("deviceTokens").document(uid)
        repeat(50) { if (!token.get().result.exists()) d.idle(100) }
        assertEquals(uid, d.activity.vm.profileState.value.uid)
        assertEquals("fcm-token-ann", token.get().result.getString("token"))
    }

    /** The music plays in the foreground, stops when MUSIC is switched off in Settings and stays off on resume. */
    @Test
    fun musicStopsWhenSwitchedOff() {
        // Robolectric's MediaPlayer plays only sources it was told about, and the app builds its player at
        // process start, before a test can tell it: the test hands SoundPlayer a player of the same music file.
        val music = File(app.cacheDir, "renlaro_sfx/music_loop.wav")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.path), ShadowMediaPlayer.MediaInfo(60_000, 0))
        SoundPlayer.musicPlayer = MediaPlayer().apply { setDataSource(music.path); isLooping = true; prepare() }
        SoundPlayer.musicReady = true

        val d = AppDriver()
        d.waitFor("CONTINUE WITH GOOGLE")
        assertTrue(SoundPlayer.musicPlayer!!.isPlaying)
        d.tap("CONTINUE WITH GOOGLE")
        d.waitFor("YOUR BALANCE")
        d.tap("Settings")
        d.waitFor("MUSIC")
        tapSwitchOf(d, "MUSIC")
        // The switch is stored (DataStore) and the stored setting reaches SoundPlayer.
        repeat(50) { if (SoundPlayer.musicEnabled) d.idle(100) }
        assertFalse(SoundPlayer.musicPlayer!!.isPlaying)
        d.controller.pause().resume()
        d.idle(500)
        assertFalse(SoundPlayer.musicPlayer!!.isPlaying)
    }

    /** Taps the switch in the row that shows [label] (the switch itself shows no text). */
    private fun tapSwitchOf(d: AppDriver, label: String) {
        val nodes = AppDriver.root(d.activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        val text = nodes.first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }
        // The switch follows its label in the row, so it is the next clickable in tree order.
        val switch = nodes.drop(nodes.indexOf(text)).first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        switch.config[SemanticsActions.OnClick].action!!.invoke()
        d.idle()
    }
}

/** Idles until [done] holds for the texts the screen shows (the app's own delays run on the wall clock), at most 30 s. */
private fun AppDriver.waitFor(done: (List<String>) -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done(texts()) && System.currentTimeMillis() < end) idle(100)
}

private fun AppDriver.waitFor(text: String) = waitFor { t -> t.any { it.contains(text) } }
