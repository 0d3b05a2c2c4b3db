/*
 * Renders one of several screens inside a composable content slot, chosen by a fixed variant
 * number set at construction. invoke casts the composer and calls the chosen screen function. It
 * passes the view model, the content lambda, the composer, and updateChangedFlags of the dirty bits with bit
 * 0 set, then returns Unit.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui.screens.AdminScreenKt;
import app.ui.compose.GameScreens;
import app.ui.main.UiHelpers;
import app.ui.util.Composables;
import app.ui.util.ComposablesKt;
import app.viewmodel.MainViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class NavRouteContent implements Function2 {
    /**
     * Picks the screen in invoke: 0 achievements, 1 and 2 home, 3 games, 4 payout, 5 shop, 6 admin
     * root, 7 back-handled screen, 8 sign-in, 9 daily gift dialog, 10 admin settings, 11 route
     * screen, 12 loading, 13 padded screen. Any other value shows the invite screen.
     */
    public final int $$changedArg0;
    public final MainViewModel $viewModel;
    public final Function0 $content;
    /**
     * Change flags captured at construction. invoke ignores its own $changed argument and always
     * forwards these flags with bit 0 forced on.
     */
    public final int $$dirty;

    public NavRouteContent(final MainViewModel viewModel, final Function0 content, final int $dirty, final int $changedArg0) {
        this.$viewModel = viewModel;
        this.$content = content;
        this.$$dirty = $dirty;
        this.$$changedArg0 = $changedArg0;
    }

    @Override
    public final Object invoke(final Object $composer, final Object $changed) {
        Composer composer = (Composer) $composer;
        switch (this.$$changedArg0) {
            case 0 -> {
                UiHelpers.AchievementsScreen($viewModel, $content, composer, RecomposeScopeImplKt.updateChangedFlags($$dirty | 0x1));
                return Unit.INSTANCE;
            }
            case 1 -> {
                // Values 1 and 2 both lead here, so they render the same home screen.
                HomeScreenKt.HomeScreen($viewModel, $content, composer, RecomposeScopeImplKt.updateChangedFlags($$dirty | 0x1));
                return Unit.INSTANCE;
            }
            case 2 -> {
                HomeScreenKt.HomeScreen($viewModel, $content, composer, RecomposeScopeImplKt.updateChangedFlags($$dirty | 0x1));
                return Unit.INSTANCE;
            }
            case 3 -> {
                GamesScreenKt.GamesScreen($viewModel, $content, composer, RecomposeScopeImplKt.updateChangedFlags($$dirty | 0x1));
                return Unit.INSTANCE;
            }
            case 4 -> {
                ComposablesKt.PayoutScreen($viewModel, $content, composer, RecomposeScopeImplKt.updateChangedFlags($$dirty | 0x1));
                return Unit.INSTANCE;
            }
            case 5 -> {
                ComposablesKt.ShopScreen($viewModel, $content, composer, RecomposeScopeImplKt.updateChangedFlags($$dirty | 0x1));
                return Unit.INSTANCE;
            }
            case 6 -> {
                AdminScreenKt.AdminRoot($viewModel, $content, composer, RecomposeScopeImplKt.updateChangedFlags($$dirty | 0x1));
                return Unit.INSTANCE;
            }
            case 7 -> {
                UiHelpers.BackHandledScreen($viewModel, $content, composer, RecomposeScopeImplKt.updateChangedFlags($$dirty | 0x1));
                return Unit.INSTANCE;
            }
            case 8 -> {
                UiHelpers.signInScreen($viewModel, $content, composer, RecomposeScopeImplKt.updateChangedFlags($$dirty | 0x1));
                return Unit.INSTANCE;
            }
            case 9 -> {
                GameScreens.dailyGiftDialog($viewModel, $content, composer, RecomposeScopeImplKt.updateChangedFlags($$dirty | 0x1));
                return Unit.INSTANCE;
            }
            case 10 -> {
                AdminScreenKt.AdminSettingsScreen($viewModel, $content, composer, RecomposeScopeImplKt.updateChangedFlags($$dirty | 0x1));
                return Unit.INSTANCE;
            }
            case 11 -> {
                NavigationScreens.RouteScreen($viewModel, $content, composer, RecomposeScopeImplKt.updateChangedFlags($$dirty | 0x1));
                return Unit.INSTANCE;
            }
            case 12 -> {
                UiHelpers.LoadingScreen($viewModel, $content, composer, RecomposeScopeImplKt.updateChangedFlags($$dirty | 0x1));
                return Unit.INSTANCE;
            }
            case 13 -> {
                UiHelpers.paddedScreen($viewModel, $content, composer, RecomposeScopeImplKt.updateChangedFlags($$dirty | 0x1));
                return Unit.INSTANCE;
            }
            // Catches every value outside 0 to 13, including negative ones, so an unexpected
            // variant still shows the invite screen instead of failing.
            default -> {
                Composables.InviteScreen($viewModel, $content, composer, RecomposeScopeImplKt.updateChangedFlags($$dirty | 0x1));
                return Unit.INSTANCE;
            }
        }

    }
}
