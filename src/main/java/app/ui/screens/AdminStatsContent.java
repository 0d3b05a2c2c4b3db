/*
 * Redraws the admin dashboard content by calling AdminScreenKt.AdminDashboardContent again with
 * every value captured at construction: the view model, the selected tab, the wide-layout flag,
 * the stats, four lists, the game controls map, the loading flag, and the refresh and tab-change
 * callbacks. The composer arrives as the first argument.
 * The second argument is unboxed only as an Integer check and is otherwise unused.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.viewmodel.MainViewModel;
import com.renlaro.app.data.AdminStats;

import java.util.List;
import java.util.Map;

public final class AdminStatsContent implements Function2 {
    public final MainViewModel viewModel;
    public final String status;
    public final boolean canEdit;
    public final AdminStats stats;
    public final List players;
    public final List transactions;
    public final List pendingItems;
    public final List recentItems;
    public final Map settings;
    public final boolean loading;
    public final Function0 onRefresh;
    public final Function1 onAction;
    /**
     * These three words are passed back to AdminScreen as its trailing int arguments.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int defaultFlags;

    public AdminStatsContent(MainViewModel mainViewModel, String str, boolean z, AdminStats adminStats, List list, List list2, List list3, List list4, Map map, boolean z2, Function0 thunk, Function1 stringCallback, int i, int i2, int i3) {
        this.viewModel = mainViewModel;
        this.status = str;
        this.canEdit = z;
        this.stats = adminStats;
        this.players = list;
        this.transactions = list2;
        this.pendingItems = list3;
        this.recentItems = list4;
        this.settings = map;
        this.loading = z2;
        this.onRefresh = thunk;
        this.onAction = stringCallback;
        this.changedFlags = i;
        this.changedFlags2 = i2;
        this.defaultFlags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Only the first flag word gets bit 0 set, so 4 becomes 5. changedFlags2 goes through
        // updateChangedFlags unchanged, and defaultFlags is passed raw.
        AdminScreenKt.AdminDashboardContent(this.viewModel, this.status, this.canEdit, this.stats, this.players, this.transactions, this.pendingItems, this.recentItems, this.settings, this.loading, this.onRefresh, this.onAction, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
