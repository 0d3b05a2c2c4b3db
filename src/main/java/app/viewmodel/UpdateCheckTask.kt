/*
 * Runs the app update check and stores its result in activeDuelState.
 */
package app.viewmodel

import com.renlaro.app.data.AppUpdateChecker

internal class UpdateCheckTask(private val owner: MainViewModel) {
    suspend fun run() {
        owner.activeDuelState.value = AppUpdateChecker.check()
    }
}
