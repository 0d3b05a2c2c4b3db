/*
 * Runs the app update check and stores its result in updateInfo.
 */
package app.viewmodel

import com.renlaro.app.data.AppUpdateChecker

internal class UpdateCheckTask(private val owner: MainViewModel) {
    suspend fun run() {
        owner.updateInfo.value = AppUpdateChecker.check()
    }
}
