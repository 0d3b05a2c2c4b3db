/*
 * Checks that the app's start leaves each named sound in the cache as a WAV file. It waits until
 * every file has bytes or 20 s pass, then reads the 44-byte header little-endian and checks the
 * samples behind it.
 */
package com.renlaro.app

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class AudioTest {
    /** RenlaRoApp's start synthesizes each named sound into a valid PCM16 mono WAV that is not silent. */
    @Test
    fun appStartWritesEverySoundAsWav() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertTrue(app is RenlaRoApp)
        val dir = File(app.cacheDir, "renlaro_sfx")
        val names = listOf("click", "pop", "tick", "coin", "win", "splash", "error", "music_loop")
        val deadline = System.currentTimeMillis() + 20_000
        // A missing file has length 0, so this loop also waits for files not yet created.
        while (names.any { File(dir, "$it.wav").length() == 0L } && System.currentTimeMillis() < deadline) Thread.sleep(50)
        for (name in names) {
            val bytes = File(dir, "$name.wav").readBytes()
            val b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            assertEquals("RIFF", String(bytes, 0, 4))
            assertEquals("WAVE", String(bytes, 8, 4))
            // The RIFF size leaves out the 8 bytes of tag and size field: a 1044-byte file must
            // hold 1036.
            assertEquals(bytes.size - 8, b.getInt(4))
            assertEquals(1, b.getShort(22).toInt())          // mono
            assertEquals(22050, b.getInt(24))
            // The data size at offset 40 counts everything past the 44-byte header.
            assertEquals(bytes.size - 44, b.getInt(40))
            assertTrue("$name has samples", bytes.size > 44 + 200)
            // The step of 2 reads each 16-bit sample.
            assertTrue("$name is not silent", (44 until bytes.size step 2).any { b.getShort(it).toInt() != 0 })
        }
    }
}
