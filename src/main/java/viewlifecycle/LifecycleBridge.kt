/*
 * Observes a lifecycle and keeps one callback in a registry's observer list only while the
 * lifecycle is at or above a chosen state. It runs the registry's runnable after every add or
 * remove.
 */
package viewlifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Adds [myCallback] to [myRegistry] when the lifecycle reaches [myEvent], removes it when the
 * lifecycle drops below that state again and disposes it on destroy.
 */
class LifecycleBridge(
    val myRegistry: CallbackRegistry,
    val myEvent: Lifecycle.State,
    val myCallback: Observer
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val runnable = myRegistry.runnable
        val callbacks = myRegistry.observers
        // The ordinals of Lifecycle.State are 2 for CREATED, 3 for STARTED and 4 for RESUMED. For
        // DESTROYED or INITIALIZED the result is null, so the callback is never added.
        val relative: Lifecycle.Event? = when (myEvent.ordinal) {
            2 -> Lifecycle.Event.ON_CREATE
            3 -> Lifecycle.Event.ON_START
            4 -> Lifecycle.Event.ON_RESUME
            else -> null
        }
        if (event == relative) {
            callbacks.add(myCallback)
            runnable.run()
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // ON_DESTROY is checked before downFrom, so a CREATED bridge, whose down event is
            // ON_DESTROY, disposes the callback rather than merely removing it.
            myRegistry.dispose(myCallback)
        } else if (event == Lifecycle.Event.downFrom(myEvent)) {
            callbacks.remove(myCallback)
            runnable.run()
        }
    }
}
