/*
 * A context element stored under its key. Fold, get, minusKey and plus all pass this element to
 * Z4.b_2 helpers and return their results.
 */
package app.coroutines.context

import app.coroutines.context.g_2
import app.coroutines.context.h_2
import app.coroutines.context.i_2

abstract class AbstractContextElement(override val key: h_2) : g_2 {

    override fun <R> fold(initial: R, operation: u4.e_2): R {
        return Z4.b_2.E(this, initial, operation) as R
    }

    override fun <E : g_2> get(key: h_2): E? {
        return Z4.b_2.G(this, key) as E?
    }

    override fun minusKey(key: h_2): i_2 {
        return Z4.b_2.P(this, key)
    }

    override fun plus(context: i_2): i_2 {
        return Z4.b_2.S(this, context)
    }
}
