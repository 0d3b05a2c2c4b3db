/*
 * State of the in-app update download shown by the update prompt: idle, downloading with a
 * percentage that may be null, or failed with the failure message as text.
 */
package update

sealed class UpdateState {
    object Idle : UpdateState()

    data class Downloading(val percent: Int?) : UpdateState()

    data class Failed(val message: String) : UpdateState()
}
