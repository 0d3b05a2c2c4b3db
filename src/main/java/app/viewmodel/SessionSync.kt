/*
 * Session sync simply delegates to the view model's signIn.
 */
package app.viewmodel

/**
 * Runs the view model's sign-in flow.
 */
internal class SessionSync(private val viewModel: MainViewModel) {

    suspend fun sync() {
        viewModel.signIn()
    }
}
