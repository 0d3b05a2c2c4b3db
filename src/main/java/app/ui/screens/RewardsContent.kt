/*
 * Composable content with two layouts, chosen by tab. Tab 0 emits one clickable card: a row
 * holding an icon badge, a column with a title and a subtitle, and a trailing icon. Any other tab
 * emits a row of a MISSIONS tile, a fixed-size box holding a PLAY button with an icon, and a SPIN
 * tile. Each click handler is an OnClickThunk built from a number and onAction (12 for the card;
 * 13, 14 and 15 for missions, play and spin), cached by the composer. Every layout node is opened,
 * given its policy, locals, key hash and modifier in that fixed order, and later closed with
 * composer.r(true).
 */
package app.ui.screens

import app.ui.theme.AppColors
import app.ui.theme.AppTypography as AppStyles
import com.renlaro.app.ui.tiles.ShortcutTiles
import com.renlaro.app.ui.widgets.GameWidgets

class RewardsContent(private val tab: Int, private val onAction: (String) -> Unit) : (I.r_2, Int) -> Unit {
    override fun invoke(composer: I.r_2, changed: Int) {
        when (tab) {
            0 -> {
                // composer.P() is called instead of emitting anything only when the low two change
                // bits equal 2 and composer.A() returns true.
                if ((changed and 3) == 2 && composer.A()) {
                    composer.P()
                } else {
                    val cardModifier = androidx.compose.foundation.layout.c_2.b(U.l_2.b, 1.0f)
                    val cornerRadius = 18f
                    // The same w.e_2.a(cornerRadius) shape goes to both the clip step and the
                    // border step. Changing cornerRadius keeps the two in step.
                    val clipped = P2.a_2.u(cardModifier, w.e_2.a(cornerRadius))
                    val gradientColors = listOf(b0.u_2(AppColors.GradientStart), b0.u_2(AppColors.GradientEnd))
                    // The gradient step is applied to clipped before the border of 3f in
                    // AppColors.Accent is added, so the border wraps the painted card.
                    val bordered = Z4.b_2.k(
                        androidx.compose.foundation.a_2.a(clipped, b0.L_2.c(gradientColors, 0.0f, 0.0f, 14)),
                        3f,
                        AppColors.Accent,
                        w.e_2.a(cornerRadius)
                    )
                    composer.V(-1762285826)
                    // A new OnClickThunk(12, onAction) is built and stored when composer.g flags
                    // onAction or when composer.K() returns the I.m_2.a marker. Otherwise the
                    // cached thunk is reused, so taps always follow the latest onAction.
                    val actionChanged = composer.g(onAction)
                    var clickAction = composer.K()
                    if (actionChanged || clickAction === I.m_2.a) {
                        clickAction = OnClickThunk(12, onAction)
                        composer.f0(clickAction)
                    }
                    composer.r(false)
                    // The click handler is attached to bordered before the 12f step wraps it, so
                    // the whole bordered card takes the tap.
                    val rowModifier = androidx.compose.foundation.layout.a_2.h(
                        androidx.compose.foundation.a_2.e(bordered, false, null, clickAction as () -> Unit, 7),
                        12f
                    )

                    // Row node: badge, texts and trailing icon
                    val rowPolicy = s.I_2.a(s.i_2.a, U.b_2.u, composer, 48)
                    // rowKeyHash is taken from composer.P before the node opens. It is compared
                    // again below so the key hash is only written on insertion or when the stored
                    // value differs.
                    val rowKeyHash = composer.P
                    val rowLocals = composer.n()
                    val rowNodeModifier = U.a_2.d(composer, rowModifier)
                    val nodeFactory = t0.g_2.b
                    // hasApplier is computed once and reused for every node in this layout. When
                    // it is false, the code calls I.d_2.I() and throws a NullPointerException
                    // before any node is opened.
                    val hasApplier = composer.a is I.e_2
                    if (!hasApplier) {
                        I.d_2.I()
                        throw NullPointerException()
                    }
                    composer.Z()
                    // When composer.O is true, a node is made from nodeFactory; otherwise
                    // composer.i0() is called instead.
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    // These setters are fetched once and reused by the nested column node. Policy,
                    // locals, key hash and modifier are always applied in that order.
                    val setMeasurePolicy = t0.g_2.e
                    I.d_2.U(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = t0.g_2.d
                    I.d_2.U(composer, rowLocals, setLocals)
                    val setKeyHash = t0.g_2.f
                    if (composer.O || composer.K() != rowKeyHash) {
                        androidx.datastore.preferences.protobuf.P_2.x(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = t0.g_2.c
                    I.d_2.U(composer, rowNodeModifier, setModifier)
                    // Children are emitted in call order, so moving these calls reorders the row's
                    // content.
                    GameWidgets.iconBadge(40f, 6f, 2, composer, null)
                    s.b_2.b(composer, androidx.compose.foundation.layout.c_2.i(U.l_2.b, 10f))

                    // Column node holding the two texts
                    val columnModifier = s.K_2.a(1.0f)
                    val columnPolicy = s.t_2.a(s.i_2.c, U.b_2.v, composer, 0)
                    val columnKeyHash = composer.P
                    val columnLocals = composer.n()
                    val columnNodeModifier = U.a_2.d(composer, columnModifier)
                    if (!hasApplier) {
                        I.d_2.I()
                        throw NullPointerException()
                    }
                    composer.Z()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    I.d_2.U(composer, columnPolicy, setMeasurePolicy)
                    I.d_2.U(composer, columnLocals, setLocals)
                    if (composer.O || composer.K() != columnKeyHash) {
                        androidx.datastore.preferences.protobuf.P_2.x(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    I.d_2.U(composer, columnNodeModifier, setModifier)
                    // The title is styled only through AppStyles.boldStyle(16, AppColors.Heading);
                    // its separate color and size arguments stay at 0L.
                    F.t0_2.b(
                        "INVITE & EARN POINTS",
                        null,
                        0L,
                        0L,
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
                        AppStyles.boldStyle(16, AppColors.Heading),
                        composer,
                        6,
                        0,
                        65534
                    )
                    // The subtitle color is kept in a local because the trailing icon uses the
                    // same tint.
                    val subtitleFontSize = c2.e_2.w(12)
                    val subtitleColor = b0.u_2.c
                    F.t0_2.b(
                        "Earn points when friends complete milestone levels",
                        null,
                        subtitleColor,
                        subtitleFontSize,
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
                    // This closes the column node, so the icon that follows becomes a child of the
                    // row.
                    composer.r(true)
                    F.E_2.a(w4.a_2.z(), null, null, subtitleColor, composer, 3120, 4)
                    // This second close ends the row node opened for the card.
                    composer.r(true)
                }
            }
            else -> {
                // The same skip test as tab 0: composer.P() runs only when the low two bits equal
                // 2 and composer.A() is true.
                if ((3 and changed) == 2 && composer.A()) {
                    composer.P()
                } else {
                    val rowModifier = androidx.compose.foundation.layout.c_2.b(U.l_2.b, 1.0f)

                    // Row node: missions tile, play box and spin tile
                    val rowPolicy = s.I_2.a(s.i_2.f, U.b_2.u, composer, 54)
                    val rowKeyHash = composer.P
                    val rowLocals = composer.n()
                    val rowNodeModifier = U.a_2.d(composer, rowModifier)
                    val nodeFactory = t0.g_2.b
                    // hasApplier is checked again before the box node below. Without it, that node
                    // throws just like the row does.
                    val hasApplier = composer.a is I.e_2
                    if (!hasApplier) {
                        I.d_2.I()
                        throw NullPointerException()
                    }
                    composer.Z()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    val setMeasurePolicy = t0.g_2.e
                    I.d_2.U(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = t0.g_2.d
                    I.d_2.U(composer, rowLocals, setLocals)
                    val setKeyHash = t0.g_2.f
                    if (composer.O || composer.K() != rowKeyHash) {
                        androidx.datastore.preferences.protobuf.P_2.x(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = t0.g_2.c
                    I.d_2.U(composer, rowNodeModifier, setModifier)
                    val missionsIcon = HomeLambdas.missionsIcon
                    composer.V(285458150)
                    // The missions thunk follows the same caching rule as the card. It is rebuilt
                    // with 13 whenever composer.g flags onAction or nothing is stored yet.
                    val missionsChanged = composer.g(onAction)
                    var missionsClick = composer.K()
                    if (missionsChanged || missionsClick === I.m_2.a) {
                        missionsClick = OnClickThunk(13, onAction)
                        composer.f0(missionsClick)
                    }
                    composer.r(false)
                    // The missions tile passes missionsIcon as its fourth argument and no drawable
                    // id. The spin tile below does the reverse.
                    ShortcutTiles.shortcutTile(null, "MISSIONS", null, missionsIcon, missionsClick as () -> Unit, composer, 3120, 5)

                    // Box node around the play button
                    val boxWidth = androidx.compose.foundation.layout.c_2.i(U.l_2.b, 190f)
                    val playHeight = 78f
                    // playHeight feeds both the box size and the play button's height argument, so
                    // changing it keeps the box and the button matched.
                    val boxModifier = androidx.compose.foundation.layout.c_2.c(boxWidth, playHeight)
                    val boxPolicy = s.n_2.e(U.b_2.a, false)
                    val boxKeyHash = composer.P
                    val boxLocals = composer.n()
                    val boxNodeModifier = U.a_2.d(composer, boxModifier)
                    if (!hasApplier) {
                        I.d_2.I()
                        throw NullPointerException()
                    }
                    composer.Z()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    I.d_2.U(composer, boxPolicy, setMeasurePolicy)
                    I.d_2.U(composer, boxLocals, setLocals)
                    if (composer.O || composer.K() != boxKeyHash) {
                        androidx.datastore.preferences.protobuf.P_2.x(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    I.d_2.U(composer, boxNodeModifier, setModifier)
                    // boxScope is used only for the icon's alignment step with U.b_2.d.
                    val boxScope = androidx.compose.foundation.layout.b_2.a
                    composer.V(-569049022)
                    val playChanged = composer.g(onAction)
                    var playClick = composer.K()
                    if (playChanged || playClick === I.m_2.a) {
                        // The play thunk is built with 14 and cached under its own key, separate
                        // from the missions and spin thunks.
                        playClick = OnClickThunk(14, onAction)
                        composer.f0(playClick)
                    }
                    composer.r(false)
                    GameWidgets.gameButton(
                        "PLAY",
                        playClick as () -> Unit,
                        androidx.compose.foundation.layout.c_2.b(U.l_2.b, 1.0f),
                        AppColors.Accent,
                        0L,
                        false,
                        playHeight,
                        false,
                        false,
                        null,
                        composer,
                        1576326,
                        944
                    )
                    val playIcon = w4.a_2.C()
                    val iconTint = b0.u_2.c
                    // The icon is emitted after the button inside the same box node, so it comes
                    // later among the box's children. It is tinted with iconTint.
                    F.E_2.a(
                        playIcon,
                        null,
                        androidx.compose.foundation.layout.c_2.f(
                            androidx.compose.foundation.layout.a_2.k(boxScope.a(U.l_2.b, U.b_2.d), 26f, 0.0f, 0.0f, 0.0f, 14),
                            30f
                        ),
                        iconTint,
                        composer,
                        3120,
                        0
                    )
                    // This closes the box node, so the spin tile that follows becomes a child of
                    // the row again.
                    composer.r(true)
                    val spinIcon: Int? = 2131165226
                    composer.V(285491234)
                    val spinChanged = composer.g(onAction)
                    var spinClickAction = composer.K()
                    if (spinChanged || spinClickAction === I.m_2.a) {
                        // The spin thunk is built with 15 and follows the same caching rule as the
                        // others.
                        spinClickAction = OnClickThunk(15, onAction)
                        composer.f0(spinClickAction)
                    }
                    composer.r(false)
                    ShortcutTiles.shortcutTile(null, "SPIN", spinIcon, null, spinClickAction as () -> Unit, composer, 48, 9)
                    // This closes the row node opened for the missions, play and spin layout.
                    composer.r(true)
                }
            }
        }
    }
}
