/*
 * Renders one of five admin-panel pieces, chosen by kind, from one data value whose type depends
 * on kind. The five are a String label under a d0_2.a call, a SKINS button that gets a click
 * callback, a push-notification summary from AdminStats, a notification's title and body, and a
 * report's name, reason and status. Every branch casts its second and third arguments to a
 * composer and a changed mask, applies the same skip test and returns p_2.a. Only kind 0 opens and
 * closes a column node of its own; the other branches emit straight into whatever node the caller
 * has open.
 */
package app.ui

import F.d0_2
import F.t0_2
import I.r_2
import androidx.datastore.preferences.protobuf.P_2
import b0.u_2
import com.renlaro.app.data.AdminStats
import com.renlaro.app.data.AppNotification
import com.renlaro.app.data.ReportDoc
import app.util.p_2
import s.t_2

/**
 * data and kind are fixed when the object is built. kind picks the branch, and data must have the
 * type that branch casts it to, or the cast throws. Any kind outside 0 to 3, negative values
 * included, falls through to the report branch.
 */
class AdminPanelContent(@JvmField val data: Any?, @JvmField val kind: Int) : u4.f_2<Any?, Any?, Any?, Any?> {

    /**
     * receiver is never read. Every branch tests (changed and 0x11) == 16: changed = 16 gives 16
     * and skips when A() is true, while changed = 17 gives 17 and changed = 0 gives 0, so both
     * emit again.
     */
    override operator fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (this.kind) {
            0 -> {
                val composer = composerArg as r_2
                val changed = (changedArg as Number).toInt()
                // Skip when nothing changed and the composer allows skipping
                if ((changed and 0x11) == 16 && composer.A()) {
                    composer.P()
                } else {
                    val alignment = U.b_2.w
                    val modifier = U.l_2.b
                    val modifier2 = androidx.compose.foundation.layout.c_2.b(modifier, 1.0f)
                    // The column policy gets 48 as its last argument, unlike the 0 that the
                    // startup screen passes with a different alignment.
                    val columnPolicy = t_2.a(s.i_2.c, alignment, composer, 48)
                    val columnHash = composer.P
                    val columnLocals = composer.n()
                    val columnModifier = U.a_2.d(composer, modifier2)
                    val constructor = t0.g_2.b
                    // The applier check is inline here because this branch opens only one node, so
                    // no flag is kept for reuse.
                    if (composer.a !is I.e_2) {
                        I.d_2.I()
                    }
                    // Emit the column node and apply its policy, locals, hash and modifier
                    composer.Z()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.i0()
                    }
                    I.d_2.U(composer, columnPolicy, t0.g_2.e)
                    I.d_2.U(composer, columnLocals, t0.g_2.d)
                    val setHash = t0.g_2.f
                    // As for every node here, the hash is written only when O is true or when K()
                    // differs from the hash read before Z().
                    if (composer.O || composer.K() != columnHash) {
                        P_2.x(columnHash, composer, columnHash, setHash)
                    }
                    I.d_2.U(composer, columnModifier, t0.g_2.c)
                    // Called first inside the column, before the label text, with p2.a_2.k as its
                    // second argument and 48 as its last.
                    d0_2.a(
                        null,
                        p2.a_2.k,
                        0.0f,
                        0L,
                        0,
                        composer,
                        48
                    )
                    // The size comes from P_2.j with the same arguments the startup screen uses
                    // for its body text.
                    val textSize = P_2.j(modifier, 12, composer, 15)
                    // data must be a non-null String for this branch; a null data fails the cast.
                    t0_2.b(
                        this.data as String,
                        null,
                        u_2.c,
                        textSize,
                        null,
                        H0.k_2.e,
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
                        200064,
                        0,
                        130514
                    )
                    // A single r(true) matches the single Z() this branch opened.
                    composer.r(true)
                }
                return p_2.a
            }
            1 -> {
                val composer = composerArg as r_2
                val changed = (changedArg as Number).toInt()
                // This branch emits no node of its own; its only emission is the r3.d0_2.w call
                // below.
                if ((changed and 0x11) == 16 && composer.A()) {
                    composer.P()
                } else {
                    val color = p2.a_2.f
                    val modifier4 = androidx.compose.foundation.layout.a_2.k(U.l_2.b, 0.0f, 0.0f, 8.0f, 0.0f, 11)
                    @Suppress("UNCHECKED_CAST")
                    val onClick = this.data as u4.a_2<p_2>
                    // onClick is passed through unchanged, together with the fixed SKINS label,
                    // the modifier built above and color p2.a_2.f.
                    r3.d0_2.w(
                        "SKINS",
                        onClick,
                        modifier4,
                        color,
                        0L,
                        false,
                        40,
                        false,
                        false,
                        null,
                        composer,
                        1576326,
                        944
                    )
                }
                return p_2.a
            }
            2 -> {
                val composer = composerArg as r_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.A()) {
                    composer.P()
                } else {
                    // The title and the device count share the same weight H0.k_2.f but use sizes
                    // 16 and 18 from c2.e_2.w.
                    val titleSize = c2.e_2.w(16)
                    val bold = H0.k_2.f
                    t0_2.b(
                        "PUSH NOTIFICATIONS",
                        null,
                        p2.a_2.k,
                        titleSize,
                        null,
                        bold,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        200070,
                        0,
                        131026
                    )
                    val modifier = U.l_2.b
                    // Emitted between the title and the device count, with a modifier built from
                    // 6.0f.
                    s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, 6.0f))
                    // This is the only branch whose cast allows null, so a missing AdminStats does
                    // not throw here.
                    val admin = this.data as AdminStats?
                    val regs = if (admin != null) admin.registeredDevices else 0
                    val devicesText = P_2.o(regs, "Registered devices: ")
                    val countSize = c2.e_2.w(18)
                    t0_2.b(
                        devicesText,
                        null,
                        u_2.c,
                        countSize,
                        null,
                        bold,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        200064,
                        0,
                        131026
                    )
                    val hintSize = c2.e_2.w(13)
                    // Both explanatory texts below share this color, keeping them apart from the
                    // count text, which uses u_2.c.
                    val mutedColor = p2.a_2.F
                    t0_2.b(
                        "These are signed-in players with an FCM token saved — notifications can reach them when permission is allowed.",
                        null,
                        mutedColor,
                        hintSize,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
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
                        131058
                    )
                    val body = "To send: Firebase Console > Messaging > Create your first campaign / New campaign > Firebase Notification messages. Spark free has no backend or Cloud Functions, so there is intentionally no in-app SEND button that would not work."
                    // Unlike the other texts in this branch, its size comes from P_2.j(modifier,
                    // 8, composer, 13) rather than from c2.e_2.w.
                    t0_2.b(
                        body,
                        null,
                        mutedColor,
                        P_2.j(
                            modifier,
                            8,
                            composer,
                            13
                        ),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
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
                        131058
                    )
                }
                return p_2.a
            }
            3 -> {
                val composer = composerArg as r_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.A()) {
                    composer.P()
                } else {
                    // data must be a non-null AppNotification. The title is drawn bold at size 16
                    // and the body plain at size 14, both in u_2.c.
                    val appNotification = this.data as AppNotification
                    val title = appNotification.title
                    t0_2.b(
                        title,
                        null,
                        u_2.c,
                        c2.e_2.w(16),
                        null,
                        H0.k_2.f,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        200064,
                        0,
                        131026
                    )
                    // Passing null for the weight is the body's only style difference from the
                    // title apart from size.
                    t0_2.b(
                        appNotification.body,
                        null,
                        u_2.c,
                        c2.e_2.w(14),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        3456,
                        0,
                        131058
                    )
                }
                return p_2.a
            }
            else -> {
                val composer = composerArg as r_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.A()) {
                    composer.P()
                } else {
                    // data must be a non-null ReportDoc; every other kind value reaches this
                    // branch as well.
                    val reportDoc = this.data as ReportDoc
                    val reportedName = reportDoc.reportedName
                    // Fall back to the uid when the reported name is blank
                    val displayName = if (!D4.g_2.a0(reportedName)) reportedName else reportDoc.reportedUid
                    t0_2.b(
                        displayName,
                        null,
                        u_2.c,
                        c2.e_2.w(16),
                        null,
                        H0.k_2.f,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        200064,
                        0,
                        131026
                    )
                    // The reason and status lines come from the same D1.a_2.e call with different
                    // prefixes, and only their color and size differ.
                    val reason = D1.a_2.e("Reason: ", reportDoc.reason)
                    t0_2.b(
                        reason,
                        null,
                        u_2.c,
                        c2.e_2.w(14),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        3456,
                        0,
                        131058
                    )
                    val status = D1.a_2.e("Status: ", reportDoc.status)
                    // Status uses the muted p2.a_2.F at size 13, the same color and size as the
                    // hint text in the push-notification branch.
                    t0_2.b(
                        status,
                        null,
                        p2.a_2.F,
                        c2.e_2.w(13),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        3456,
                        0,
                        131058
                    )
                }
                // As in every branch, the result is p_2.a whether or not anything was emitted.
                return p_2.a
            }
        }
    }
}
