/*
 * Exposes ViewParent.parent as a function value, which gives null at the top of a hierarchy.
 */
package viewlifecycle

import android.view.ViewParent

/** Returns the parent of a [ViewParent]. */
object ParentGetter : (ViewParent) -> ViewParent? {
    override fun invoke(viewParent: ViewParent): ViewParent? {
        return viewParent.parent
    }
}
