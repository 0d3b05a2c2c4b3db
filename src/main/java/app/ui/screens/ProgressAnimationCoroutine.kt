/*
 * Shows staged progress: first polls the preloader's ready flag every 120ms for at most 6 seconds,
 * then steps progress through six fixed values 340ms apart and calls onDone.
 */
package app.ui.screens

import app.viewmodel.MainViewModel
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun animateProgress(
    viewModel: MainViewModel,
    onDone: () -> Unit,
    progress: MutableState<Float>
) {
    val start = System.currentTimeMillis()
    // Wait up to 6 seconds for the view model to report readiness
    while (!viewModel.preloader.ready.value && System.currentTimeMillis() - start < 6000L) {
        delay(120)
    }
    // The steps run even if readiness never came, so onDone fires roughly 6 + 6 × 0.34 ≈ 8 seconds
    // after start at most.
    listOf(0.12f, 0.28f, 0.52f, 0.71f, 0.88f, 1f).forEach {
        progress.value = it
        delay(340)
    }
    onDone()
}
