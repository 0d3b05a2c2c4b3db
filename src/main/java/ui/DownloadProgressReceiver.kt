/*
 * Receives DownloadManager's completion broadcast for the activity's pending update download. A
 * successful download is handed to the package installer; any other end shows a failure message
 * through updateState. Broadcasts for other downloads are ignored.
 */
package ui

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.renlaro.app.MainActivity
import update.UpdateState

class DownloadProgressReceiver(private val activity: MainActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != DownloadManager.ACTION_DOWNLOAD_COMPLETE) return
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        if (id == -1L || id != activity.pendingDownloadId) return
        activity.progressJob?.cancel()
        activity.progressJob = null
        val file = activity.updateFile()
        if (activity.downloadSucceeded(id) && file != null) {
            activity.updateState = UpdateState.Idle
            activity.installApk(file)
        } else {
            activity.updateState = UpdateState.Failed("The download did not finish. Check your internet and try again.")
        }
    }
}
