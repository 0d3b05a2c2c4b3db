/*
 * A re-entry callback that redraws one admin panel for a given view model. The variant picks the
 * panel: 0 overview, 1 to 3 users, 4 withdrawals, 5 duels, 6 to 8 settings, 9 payments, 10
 * tournament, and anything else missions. Every branch feeds the same view model, and the stored
 * changed flags with the low bit set, into the chosen panel.
 */
package app.ui.screens;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.viewmodel.MainViewModel;

public final class AdminPanelRecomposer implements Function2 {
    /**
     * Any value outside 0 to 10, negatives included, ends in AdminMissionsPanel.
     */
    public final int $variant;
    public final MainViewModel $viewModel;
    /**
     * The changed-flag bits captured when the callback was built. The field is final, so every
     * re-entry starts from the same value.
     */
    public final int $$changed;

    /**
     * The parameters are ordered (viewModel, changed, variant), the reverse of the field order
     * above.
     */
    public AdminPanelRecomposer(MainViewModel mainViewModel, int i, int i7) {
        this.$variant = i7;
        this.$viewModel = mainViewModel;
        this.$$changed = i;
    }

    // Re-invokes the admin panel picked by $variant with the caller's changed flags.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The unboxing of the second argument only checks that it is a non-null Integer. It plays
        // no part in picking the panel.
        int variant = this.$variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (variant) {
            case 0:
                {
                    // Every case repeats the same flag step: with stored flags of 0, the panel
                    // receives updateChangedFlags(1).
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.AdminOverviewPanel(this.$viewModel, composer, changed);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.AdminUsersPanel(this.$viewModel, composer, changed);
                    return Unit.INSTANCE;
                }
            // Cases 1, 2 and 3 behave the same at run time, so any of them reaches the users
            // panel.
            case 2:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.AdminUsersPanel(this.$viewModel, composer, changed);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.AdminUsersPanel(this.$viewModel, composer, changed);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.AdminWithdrawalsPanel(this.$viewModel, composer, changed);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.AdminDuelsPanel(this.$viewModel, composer, changed);
                    return Unit.INSTANCE;
                }
            // Cases 6, 7 and 8 all reach the settings panel.
            case 6:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.AdminSettingsPanel(this.$viewModel, composer, changed);
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.AdminSettingsPanel(this.$viewModel, composer, changed);
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.AdminSettingsPanel(this.$viewModel, composer, changed);
                    return Unit.INSTANCE;
                }
            // Variants 9 and 10 are the only values that reach the payments and tournament panels.
            case 9:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.AdminPaymentsPanel(this.$viewModel, composer, changed);
                    return Unit.INSTANCE;
                }
            case 10:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.AdminTournamentPanel(this.$viewModel, composer, changed);
                    return Unit.INSTANCE;
                }
            // The default branch also catches values outside the expected range, so an unexpected
            // number shows the missions panel instead of throwing.
            default:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.AdminMissionsPanel(this.$viewModel, composer, changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
