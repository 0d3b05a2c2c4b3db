/*
 * Singleton callback that accepts a Context and performs no work.
 */
package app.ui.actions

import android.content.Context

internal object ContextAction : (Context) -> Unit {
    override fun invoke(context: Context) {
    }
}
