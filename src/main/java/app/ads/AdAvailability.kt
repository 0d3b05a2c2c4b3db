/*
 * Why a rewarded ad gave no reward, passed with a message to the failure callback of
 * AdManager.showRewardedAd: NO_FILL when the ad could not be played, FREQUENCY_CAP when it was
 * not watched to the end, UNAVAILABLE when no ad is available, BUSY while another ad is showing or
 * loading.
 */
package app.ads

enum class AdAvailability { NO_FILL, FREQUENCY_CAP, UNAVAILABLE, BUSY }
