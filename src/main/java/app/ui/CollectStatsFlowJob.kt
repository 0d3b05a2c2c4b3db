/*
 * Collects statsFlow from the activity's vm through an n_2 collector built from the activity, and
 * passes whatever ends the collection to c2.e_2.q.
 */
package app.ui

import com.renlaro.app.MainActivity
import F4.G_2
import F4.y_2
import F.n_2

class CollectStatsFlowJob(@JvmField val activity: MainActivity) : suspend (G_2) -> Unit {

    override suspend fun invoke(scope: G_2) {
        // Any failure while collecting is caught and discarded
        try {
            val vm = activity.vm
            val flow = vm.statsFlow
            val collector = n_2(activity, 1)
            flow.a.collect(collector)
            // Runs only if collect returns, so normal completion also ends in the catch below.
            throw y_2()
        } catch (e: Throwable) {
            c2.e_2.q(e)
        }
    }
}
