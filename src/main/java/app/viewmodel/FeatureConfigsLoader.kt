/*
 * Fetches six named feature configs from the cloud backend one after another, parsing each raw map
 * with its own converter and writing the result into the matching view model state. fetchMap folds
 * both thrown errors and payloads that are not maps into null, so one bad config never stops the
 * rest.
 */
package app.viewmodel

import com.renlaro.app.data.FirebaseBackend
import com.renlaro.app.data.achievementsConfigFromRaw
import com.renlaro.app.data.duelConfigFromRaw
import com.renlaro.app.data.happyHourConfigFromRaw
import com.renlaro.app.data.luckyDrawConfigFromRaw
import com.renlaro.app.data.spinConfigFromRaw
import com.renlaro.app.data.tournamentConfigFromRaw

/**
 * Cloud fetch of the six feature configs; each config that loads is published, failures are skipped.
 */
internal class FeatureConfigsLoader(private val viewModel: MainViewModel) {

    suspend fun load() {
        val be = viewModel.backend
        // Returns before any fetch when cloud is off or no backend exists, so every config state
        // keeps its previous value.
        if (!viewModel.cloudEnabled || be == null) return
        fetchMap(be, "luckyDraw")?.let { viewModel.luckyDrawConfigState.value = luckyDrawConfigFromRaw(it) }
        fetchMap(be, "tournament")?.let { viewModel.tournamentConfigState.value = tournamentConfigFromRaw(it) }
        fetchMap(be, "happyHour")?.let { viewModel.happyHourConfigState.value = happyHourConfigFromRaw(it) }
        fetchMap(be, "duel")?.let { viewModel.duelConfigState.value = duelConfigFromRaw(it) }
        fetchMap(be, "spin")?.let { viewModel.spinConfigState.value = spinConfigFromRaw(it) }
        fetchMap(be, "achievements")?.let { viewModel.achievementsConfigState.value = achievementsConfigFromRaw(it) }
    }

    private suspend fun fetchMap(be: FirebaseBackend, name: String): Map<String, Any?>? = try {
        // Only the outer Map type is checked at runtime; key and value types are not, and any
        // non-map payload becomes null.
        @Suppress("UNCHECKED_CAST")
        be.loadFeatureConfigRaw(name) as? Map<String, Any?>
    } catch (e: Throwable) {
        // Any exception from the backend call becomes null, and load() then skips that config.
        null
    }
}
