/*
 * Polls DownloadManager about every 500 ms for the bytes of the update download and writes the
 * percentage into the activity's updateState. It stops once the activity is no longer downloading
 * that id; the completion itself is handled by DownloadProgressReceiver.
 */
package app.ui

import android.app.DownloadManager
import android.content.Context
import com.renlaro.app.MainActivity
import kotlinx.coroutines.delay
import update.UpdateState

suspend fun DownloadProgressPoller(activity: MainActivity, downloadId: Long) {
    val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    while (activity.pendingDownloadId == downloadId && activity.updateState is UpdateState.Downloading) {
        // The percentage stays null while the total size is unknown or the query fails.
        val percent = runCatching {
            manager.query(DownloadManager.Query().setFilterById(downloadId))?.use { cursor ->
                if (!cursor.moveToFirst()) return@use null
                val total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                val done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                if (total > 0L) (done * 100L / total).toInt().coerceIn(0, 100) else null
            }
        }.getOrNull()
        activity.updateState = UpdateState.Downloading(percent)
        delay(500L)
    }
}
