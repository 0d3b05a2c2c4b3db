/*
 * A re-entry callback that redraws the admin dashboard section from captured stats, two lists and
 * two permission flags. Both switch branches make the same DashboardSection call, so the variant
 * doesn't change the output. Each branch passes the stored changed flags with the low bit set.
 */
package app.ui.screens;

import com.renlaro.app.data.AdminStats;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;

import java.util.List;

public final class ListRecomposer implements Function2 {
    public final int $variant;
    public final AdminStats $stats;
    public final boolean $canEditLevelDrop;
    public final boolean $canViewUsers;
    public final List $featuredHolders;
    public final int $$changed;
    public final List $onlineUsers;

    /**
     * The parameters run (stats, featuredHolders, onlineUsers, canViewUsers, canEditLevelDrop,
     * changed, variant). Both lists are raw List, so swapping them still compiles.
     */
    public ListRecomposer(AdminStats stats, List list, List list2, boolean z7, boolean z8, int i, int i7) {
        this.$variant = i7;
        this.$stats = stats;
        this.$featuredHolders = list;
        this.$onlineUsers = list2;
        this.$canViewUsers = z7;
        this.$canEditLevelDrop = z8;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts of both arguments happen inside each branch, after the variant has been read.
        switch (this.$variant) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    // The two flags keep their order into DashboardSection: canViewUsers before
                    // canEditLevelDrop.
                    AdminScreenKt.DashboardSection(this.$stats, this.$featuredHolders, this.$onlineUsers, this.$canViewUsers, this.$canEditLevelDrop, composer, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.DashboardSection(this.$stats, this.$featuredHolders, this.$onlineUsers, this.$canViewUsers, this.$canEditLevelDrop, composer, changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
