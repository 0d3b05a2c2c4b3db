/*
 * Collects secondaryFlow from the activity's vm into MainFlowCollector.SECONDARY, and passes
 * whatever ends the collection to c2.e_2.q.
 */
package app.ui

import com.renlaro.app.MainActivity
import F4.G_2
import F4.y_2

class CollectSecondaryFlowJob(@JvmField val activity: MainActivity) : suspend (G_2) -> Unit {

    override suspend fun invoke(scope: G_2) {
        // Any failure while collecting is caught and discarded
        try {
            val vm = activity.vm
            val flow = vm.secondaryFlow
            flow.a.collect(MainFlowCollector.SECONDARY)
            // If collect returns, this throw sends control into the same catch as a failure.
            throw y_2()
        } catch (e: Throwable) {
            c2.e_2.q(e)
        }
    }
}
