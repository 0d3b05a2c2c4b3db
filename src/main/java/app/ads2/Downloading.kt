/*
 * Download state with a percentage that may be null.
 */
package app.ads2

data class Downloading(val percent: Int?) : DownloadState
