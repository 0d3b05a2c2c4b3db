/*
 * Hosts the Compose UI and manages the in-app update flow: it enqueues an APK download with
 * DownloadManager, polls its progress, checks the result and hands the file to the package
 * installer. The progress state lives in updateState, pendingDownloadId and progressJob, which the
 * receiver and poller are given this activity to work with. Each lifecycle callback also pauses or
 * resumes the background music.
 */
package com.renlaro.app

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.audio.SoundPlayer
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.ui.AppContent
import app.ui.DownloadProgressPoller
import ui.DownloadProgressReceiver
import app.ui.FallbackContent
import ui.collectSecondaryFlow
import ui.collectStatsFlow
import ui.collectTertiaryFlow
import update.UpdateState
import app.viewmodel.MainViewModel
import app.viewmodel.UpdateCheckTask
import com.renlaro.app.notifications.liveViewModel
import java.io.File

class MainActivity : ComponentActivity() {

    val vm: MainViewModel by viewModels()

    // --- auto-update plumbing -------------------------------------------------------------
    var updateState by mutableStateOf<UpdateState>(UpdateState.Idle)
    /**
     * -1 means that no download has been enqueued yet.
     */
    var pendingDownloadId = -1L
    var progressJob: Job? = null
    /**
     * This flag is set only when registration succeeds, so onDestroy never unregisters a receiver
     * that was never registered.
     */
    private var downloadReceiverRegistered = false
    private val updateFileName = "renlaro-update.apk"

    private val downloadReceiver = DownloadProgressReceiver(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Receive DownloadManager's completion broadcasts for the auto-updater.
        runCatching {
            // RECEIVER_NOT_EXPORTED hides the receiver from other apps, while system broadcasts
            // such as download completion still reach it.
            ContextCompat.registerReceiver(
                this,
                downloadReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            downloadReceiverRegistered = true
        }

        // These collectors run in lifecycleScope and are cancelled when the activity is destroyed.
        lifecycleScope.launch { collectStatsFlow() }
        lifecycleScope.launch { collectSecondaryFlow() }
        lifecycleScope.launch { collectTertiaryFlow() }
        runCatching {
            val viewModel = vm
            liveViewModel = viewModel
            // The update check runs in the view model's scope, so it survives configuration
            // changes that recreate the activity.
            viewModel.viewModelScope.launch { UpdateCheckTask(viewModel).run() }
        }

        try {
            setContent { AppContent() }
        } catch (error: Exception) {
            // Fall back to simpler content if the main UI can't be set.
            runCatching { setContent { FallbackContent() } }
        }
    }

    override fun onDestroy() {
        // Cancels any running poll so it does not outlive the activity.
        progressJob?.cancel()
        progressJob = null
        if (downloadReceiverRegistered) {
            runCatching { unregisterReceiver(downloadReceiver) }
            downloadReceiverRegistered = false
        }
        super.onDestroy()
    }

    override fun onPause() {
        // Pause the music while the activity isn't in the foreground.
        runCatching { SoundPlayer.musicPlayer?.let { if (it.isPlaying) it.pause() } }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resume the background music.
        runCatching { SoundPlayer.playMusic() }
    }

    // === Auto-update ========================================================================
    /** Whether the [DownloadManager] download [downloadId] finished successfully. */
    fun downloadSucceeded(downloadId: Long): Boolean = runCatching {
        val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // A null cursor, an unknown id for which moveToFirst is false, any other status or a
        // thrown exception all count as failure.
        manager.query(DownloadManager.Query().setFilterById(downloadId))?.use { cursor ->
            cursor.moveToFirst() &&
                cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) ==
                DownloadManager.STATUS_SUCCESSFUL
        } ?: false
    }.getOrDefault(false)

    /**
     * Whether [file] is a package archive for this app. The installer only accepts an update of
     * an installed package when it is signed with the same certificate.
     */
    private fun isUpdateForThisApp(file: File): Boolean = runCatching {
        // getPackageArchiveInfo returns null for a file that isn't a readable archive, so the
        // comparison fails and the result is false.
        packageManager.getPackageArchiveInfo(file.path, 0)?.packageName == packageName
    }.getOrDefault(false)

    /** Hands the downloaded [file] to the system package installer. */
    fun installApk(file: File) {
        // A rejected file is deleted and the failure is shown through updateState.
        if (!isUpdateForThisApp(file)) {
            runCatching { file.delete() }
            updateState = UpdateState.Failed("The downloaded update is not valid for this app.")
            return
        }
        // The file goes out as a content URI whose authority is the package name plus
        // ".fileprovider".
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // The installer may read the content URI only because of this grant.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // If the installer can't be started, only a toast is shown and updateState keeps its
        // current value.
        val started = runCatching { startActivity(intent) }
        if (started.exceptionOrNull() != null) {
            Toast.makeText(
                this,
                "Could not open the installer. Allow install from this app and try again.",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Start downloading [url] via the system [DownloadManager] into the app's external-files
     * Downloads dir and poll its progress.
     */
    fun startApkDownload(url: String) {
        // Repeat requests are ignored while a download is in progress.
        if (updateState is UpdateState.Downloading) return

        val enqueued = runCatching {
            val target = updateFile()
            // Deletes any earlier download at the same path before the new one is enqueued.
            if (target != null && target.exists()) target.delete() // start from a clean slate

            val request = DownloadManager.Request(Uri.parse(url))
                .setTitle("RenlaRo update")
                .setDescription("Downloading the new version…")
                .setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                )
                .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, updateFileName)
                .setMimeType("application/vnd.android.package-archive")

            (getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        }.getOrNull()
        // enqueued is null when any step above threw, and a negative value is treated as failure
        // too.
        if (enqueued == null || enqueued < 0L) {
            updateState = UpdateState.Failed("Could not start the download. Check your internet and try again.")
            return
        }
        pendingDownloadId = enqueued
        // Downloading starts with null progress because no byte counts are known yet.
        updateState = UpdateState.Downloading(null)
        startProgressPolling(enqueued)
    }

    /** Poll DownloadManager for the progress of [downloadId] while the download is in flight. */
    private fun startProgressPolling(downloadId: Long) {
        // Cancelling first ensures that only one poller runs, even when a download is started
        // again.
        progressJob?.cancel()
        progressJob = lifecycleScope.launch {
            DownloadProgressPoller(this@MainActivity, downloadId)
        }
    }

    /** The location the downloaded APK is written to. */
    fun updateFile(): File? = runCatching {
        // The result is null only if building the path throws.
        File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), updateFileName)
    }.getOrNull()
}
