/*
 * Download state carrying the failure message as text.
 */
package app.ads2

data class Failed(val message: String) : DownloadState
