/*
 * Records today's date as the day the gift popup was shown; runCatching swallows any exception.
 */
package app.viewmodel

// Marks today's daily gift popup as shown; failures are ignored.
internal suspend fun dailyGiftPopupJob(owner: MainViewModel) {
    runCatching {
        owner.localStore.markDailyGiftPopupShown(owner.localStore.today())
    }
}
