/*
 * Draws a fallback screen shown when the app cannot start: an outer box with a background holds an
 * inner column with a bold title and a smaller body message. invoke reads the composer and a
 * changed mask from its two arguments. It then either skips all emission or builds both nodes by
 * the same steps: an applier check, Z(), create or reuse, then the measure policy, locals, hash
 * and modifier. The two texts are emitted inside the column, two r(true) calls close the nodes,
 * and both paths return p_2.a.
 */
package app.ui

import F.t0_2
import I.r_2
import androidx.datastore.preferences.protobuf.P_2
import b0.N_2
import b0.u_2
import app.util.p_2
import s.n_2
import s.t_2

/**
 * Holds no fields, so the single shared instance below can serve every call.
 */
class StartupErrorScreen : u4.e_2<Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        // p0 must be an r_2 and p1 a Number; any other type throws ClassCastException at these
        // casts.
        val composer = p0 as r_2
        // Skip when nothing changed and the composer allows skipping
        if (((p1 as Number).toInt() and 3) == 2 && composer.A()) {
            composer.P()
        } else {
            val modifier = U.l_2.b
            val background = androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.c_2.b,
                p2.a_2.a,
                N_2.a_3
            )
            val boxPolicy = n_2.e(
                U.b_2.e,
                false
            )
            val boxHash = composer.P
            val boxLocals = composer.n()
            val boxModifier = U.a_2.d(composer, background)
            val constructor = t0.g_2.b
            // Computed once and reused for both nodes, so the same check decides whether I.d_2.I()
            // runs before each Z() call.
            val hasUiApplier = composer.a is I.e_2
            if (!hasUiApplier) {
                I.d_2.I()
            }
            // Emit the box node and apply its policy, locals, hash and modifier
            composer.Z()
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.i0()
            }
            val setMeasurePolicy = t0.g_2.e
            I.d_2.U(composer, boxPolicy, setMeasurePolicy)
            val setLocals = t0.g_2.d
            I.d_2.U(composer, boxLocals, setLocals)
            val setHash = t0.g_2.f
            // The hash read before Z() is written when O is true or when K() differs from it; an
            // existing node whose hash is unchanged skips the write.
            if (composer.O || composer.K() != boxHash) {
                P_2.x(boxHash, composer, boxHash, setHash)
            }
            val setModifier = t0.g_2.c
            I.d_2.U(composer, boxModifier, setModifier)
            val columnModifier = androidx.compose.foundation.layout.c_2.b(modifier, 0.85f)
            // The column reuses the constructor, the applier flag and the setter references from
            // the box; only its policy, locals, hash and modifier are computed again.
            val columnPolicy = t_2.a(s.i_2.c, U.b_2.v, composer, 0)
            val columnHash = composer.P
            val columnLocals = composer.n()
            val columnNodeModifier = U.a_2.d(composer, columnModifier)
            if (!hasUiApplier) {
                I.d_2.I()
            }
            // Emit the column node the same way
            composer.Z()
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.i0()
            }
            I.d_2.U(composer, columnPolicy, setMeasurePolicy)
            I.d_2.U(composer, columnLocals, setLocals)
            if (composer.O || composer.K() != columnHash) {
                P_2.x(columnHash, composer, columnHash, setHash)
            }
            I.d_2.U(composer, columnNodeModifier, setModifier)
            val titleSize = c2.e_2.w(20)
            val bold = H0.k_2.f
            val titleColor = p2.a_2.k
            t0_2.b(
                "RenlaRo could not start.",
                androidx.compose.foundation.layout.c_2.b(modifier, 1.0f),
                titleColor,
                titleSize,
                null,
                bold,
                null,
                0L,
                null,
                N0.i_2(3),
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                200118,
                0,
                130512
            )
            val bodySize = P_2.j(
                modifier,
                12,
                composer,
                15
            )
            t0_2.b(
                "Please update to the latest version or reinstall the app. Your progress is saved on this phone.",
                null,
                u_2.c,
                bodySize,
                null,
                null,
                null,
                0L,
                null,
                N0.i_2(3),
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3462,
                0,
                130546
            )
            // These two calls match the two Z() calls in reverse order, column first and box
            // second; removing either leaves the calls unbalanced.
            composer.r(true)
            composer.r(true)
        }
        return p_2.a
    }

    companion object {
        @JvmField
        val instance = StartupErrorScreen()
    }
}
