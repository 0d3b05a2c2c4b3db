/*
 * A re-entry callback that redraws one of three admin statistics composables with the arguments
 * captured when it was built. The integer variant picks the target: 0 and 1 call StatsSummary, 2
 * and 3 call StatsBreakdown, and every other value calls StatsTrends. Every branch passes the same
 * stats, list and flag, plus the stored changed flags with the low bit forced on.
 */
package app.ui.screens;

import com.renlaro.app.data.AdminStats;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class AdminStatsRecomposer implements Function2 {
    /**
     * Any value above 3, and any negative value, falls to the StatsTrends branch.
     */
    public final int $variant;
    public final AdminStats $stats;
    public final List $items;
    public final boolean $enabled;
    /**
     * The bit flags given at first composition, replayed unchanged except for the low bit on every
     * re-entry.
     */
    public final int $$changed;

    /**
     * The changed flags come before the variant, so callers pass (stats, list, enabled, changed,
     * variant).
     */
    public AdminStatsRecomposer(AdminStats stats, List list, boolean z7, int i, int i7) {
        this.$variant = i7;
        this.$stats = stats;
        this.$items = list;
        this.$enabled = z7;
        this.$$changed = i;
    }

    // Re-invokes the composable picked by $variant with the caller's changed flags.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is unboxed only to check that it is a non-null Integer. Its value is
        // never read, and the choice of composable rests on the variant alone.
        int variant = this.$variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (variant) {
            case 0:
                {
                    // OR-ing 1 sets the lowest bit before the flags go through updateChangedFlags.
                    // For example, a stored value of 6 becomes 7.
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.StatsSummary(this.$stats, this.$items, this.$enabled, composer, changed);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.StatsSummary(this.$stats, this.$items, this.$enabled, composer, changed);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.StatsBreakdown(this.$stats, this.$items, this.$enabled, composer, changed);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.StatsBreakdown(this.$stats, this.$items, this.$enabled, composer, changed);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.StatsTrends(this.$stats, this.$items, this.$enabled, composer, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.StatsTrends(this.$stats, this.$items, this.$enabled, composer, changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
