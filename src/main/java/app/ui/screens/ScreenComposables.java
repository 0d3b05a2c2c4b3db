/*
 * Holds eighteen shared two-argument draw callbacks, each created once as a static instance and
 * told apart by index. invoke switches on that index. Cases 0, 1, 2 and 4 pass a fixed hint string
 * to F.t0_2.b. Cases 3 and 9 draw Composables.GiftBox, and 5 to 8 draw four BonusScreens icons.
 * Cases 10 to 13 draw an icon from HomeScreens or GameScreens with an AppColors tint. Case 14
 * draws Composables.EmptyRequestsState, and 15 and 16 draw a fixed resource through l0.c_2.o. Any
 * other index calls Composables.paddedToggleContainer. Every case returns h4.p_2.a.
 */
package app.ui.screens;

import app.ui.bonus.BonusScreens;
import app.ui.compose.GameScreens;
import app.ui.home.HomeScreens;
import app.ui.theme.AppColors;
import app.ui.util.Composables;

public final class ScreenComposables implements u4.e_2 {
    public static final ScreenComposables hintEasypaisa = new ScreenComposables(0);
    public static final ScreenComposables hintWallet = new ScreenComposables(1);
    public static final ScreenComposables hintAmount = new ScreenComposables(2);
    /**
     * Despite its name, this instance draws the same GiftBox call as rowFive at index 9.
     */
    public static final ScreenComposables sectionDivider = new ScreenComposables(3);
    public static final ScreenComposables hintFindPlayers = new ScreenComposables(4);
    public static final ScreenComposables iconOne = new ScreenComposables(5);
    public static final ScreenComposables iconTwo = new ScreenComposables(6);
    public static final ScreenComposables iconThree = new ScreenComposables(7);
    public static final ScreenComposables iconFour = new ScreenComposables(8);
    public static final ScreenComposables rowFive = new ScreenComposables(9);
    public static final ScreenComposables balanceRowSix = new ScreenComposables(10);
    public static final ScreenComposables balanceRowSeven = new ScreenComposables(11);
    public static final ScreenComposables balanceRowEight = new ScreenComposables(12);
    public static final ScreenComposables coinsRowNine = new ScreenComposables(13);
    public static final ScreenComposables logoTen = new ScreenComposables(14);
    public static final ScreenComposables logoEleven = new ScreenComposables(15);
    public static final ScreenComposables logoTwelve = new ScreenComposables(16);
    public static final ScreenComposables logoThirteen = new ScreenComposables(17);
    /**
     * The index selects the switch branch. Every value not listed, not only 17, falls to the
     * default branch.
     */
    public final int index;

    public ScreenComposables(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        I.r_2 composer = (I.r_2) obj;
        int intValue = ((Number) obj2).intValue();
        switch (this.index) {
            case 0:
                // Every case uses this test. Drawing is skipped, and composer.P() is called, only
                // when the low two bits of the flag word equal 2 and composer.A() returns true.
                // Flags 0 or 1 always draw.
                if ((intValue & 3) != 2 || !composer.A()) {
                    // Case 0 passes 0L where cases 1, 2 and 4 pass a b0.N_2.d color. It uses the
                    // flag words 6 and 131070 instead of 390 and 131066.
                    F.t0_2.b("e.g. Easypaisa", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.P();
                }
                return h4.p_2.a;
            case 1:
                if ((intValue & 3) != 2 || !composer.A()) {
                    F.t0_2.b("Easypaisa / JazzCash number or wallet address", null, b0.N_2.d(4285887861L), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066);
                } else {
                    composer.P();
                }
                return h4.p_2.a;
            case 2:
                if ((intValue & 3) != 2 || !composer.A()) {
                    F.t0_2.b("e.g. 10000", null, b0.N_2.d(4285887861L), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066);
                } else {
                    composer.P();
                }
                return h4.p_2.a;
            case 3:
                if ((intValue & 3) != 2 || !composer.A()) {
                    // Case 9 repeats this exact call, with 64, 6, 2 and a null last argument, so
                    // indices 3 and 9 render alike.
                    Composables.GiftBox(64, 6, 2, composer, null);
                } else {
                    composer.P();
                }
                return h4.p_2.a;
            case 4:
                if ((intValue & 3) != 2 || !composer.A()) {
                    F.t0_2.b("Find players by name", null, b0.N_2.d(4285887861L), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066);
                } else {
                    composer.P();
                }
                return h4.p_2.a;
            case 5:
                if ((intValue & 3) != 2 || !composer.A()) {
                    // Cases 5 to 8 each call a different BonusScreens function. This one passes
                    // 44, and the other three pass 46.
                    BonusScreens.BonusIcon(44, composer, 6);
                } else {
                    composer.P();
                }
                return h4.p_2.a;
            case 6:
                if ((intValue & 3) != 2 || !composer.A()) {
                    BonusScreens.BonusBadge(46, composer, 6);
                } else {
                    composer.P();
                }
                return h4.p_2.a;
            case 7:
                if ((intValue & 3) != 2 || !composer.A()) {
                    BonusScreens.BonusEmblem(46, composer, 6);
                } else {
                    composer.P();
                }
                return h4.p_2.a;
            case 8:
                if ((intValue & 3) != 2 || !composer.A()) {
                    BonusScreens.BonusMark(46, composer, 6);
                } else {
                    composer.P();
                }
                return h4.p_2.a;
            case 9:
                if ((intValue & 3) != 2 || !composer.A()) {
                    Composables.GiftBox(64, 6, 2, composer, null);
                } else {
                    composer.P();
                }
                return h4.p_2.a;
            case 10:
                if ((intValue & 3) != 2 || !composer.A()) {
                    h0.f_2 lockIcon = HomeScreens.getLockIcon();
                    long j = AppColors.mutedColor;
                    // Cases 10 to 13 share one call shape to F.E_2.a with flags 3504 and 0. They
                    // vary only the icon and tint: the lock icon with mutedColor, the check icon
                    // with accentColor, the play arrow with accentColor, then the play arrow with
                    // highlightColor.
                    F.E_2.a(lockIcon, null, androidx.compose.foundation.layout.c_2.f(U.l_2.b, 18), j, composer, 3504, 0);
                } else {
                    composer.P();
                }
                return h4.p_2.a;
            case 11:
                if ((intValue & 3) != 2 || !composer.A()) {
                    h0.f_2 checkIcon = GameScreens.checkIcon();
                    long j2 = AppColors.accentColor;
                    F.E_2.a(checkIcon, null, androidx.compose.foundation.layout.c_2.f(U.l_2.b, 18), j2, composer, 3504, 0);
                } else {
                    composer.P();
                }
                return h4.p_2.a;
            case 12:
                if ((intValue & 3) != 2 || !composer.A()) {
                    h0.f_2 playArrowIcon = GameScreens.playArrowIcon();
                    long j3 = AppColors.accentColor;
                    F.E_2.a(playArrowIcon, null, androidx.compose.foundation.layout.c_2.f(U.l_2.b, 18), j3, composer, 3504, 0);
                } else {
                    composer.P();
                }
                return h4.p_2.a;
            case 13:
                if ((intValue & 3) != 2 || !composer.A()) {
                    // This uses the same icon as case 12. Only the tint differs.
                    h0.f_2 playArrowIcon2 = GameScreens.playArrowIcon();
                    long j4 = AppColors.highlightColor;
                    F.E_2.a(playArrowIcon2, null, androidx.compose.foundation.layout.c_2.f(U.l_2.b, 18), j4, composer, 3504, 0);
                } else {
                    composer.P();
                }
                return h4.p_2.a;
            case 14:
                if ((intValue & 3) != 2 || !composer.A()) {
                    // Index 14 draws the empty-requests state despite the logoTen name. It passes
                    // flag 0 rather than 6.
                    Composables.EmptyRequestsState(null, composer, 0);
                } else {
                    composer.P();
                }
                return h4.p_2.a;
            case 15:
                if ((intValue & 3) != 2 || !composer.A()) {
                    // Cases 15 and 16 make identical calls with the same resource id, so
                    // logoEleven and logoTwelve render the same.
                    l0.c_2.o(t0.p_2.d(2131165226, composer, 0), null, androidx.compose.foundation.layout.c_2.f(U.l_2.b, 64), null, r0.k_2.b, 0.0f, null, composer, 25008, 104);
                } else {
                    composer.P();
                }
                return h4.p_2.a;
            case 16:
                if ((intValue & 3) != 2 || !composer.A()) {
                    l0.c_2.o(t0.p_2.d(2131165226, composer, 0), null, androidx.compose.foundation.layout.c_2.f(U.l_2.b, 64), null, r0.k_2.b, 0.0f, null, composer, 25008, 104);
                } else {
                    composer.P();
                }
                return h4.p_2.a;
            default:
                if ((intValue & 3) != 2 || !composer.A()) {
                    // This branch is reached for index 17 and for any index not listed above.
                    Composables.paddedToggleContainer(26, null, composer, 6);
                } else {
                    composer.P();
                }
                return h4.p_2.a;
        }
    }
}
