/*
 * A re-entry callback that redraws OnlineNowSection from a captured list and flag. Both switch
 * branches make the same call, so the variant doesn't change the result. The stored changed flags
 * get their low bit set first.
 */
package app.ui.screens;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ItemListRecomposer implements Function2 {
    public final int $variant;
    public final List $activeDuels;
    public final boolean $canEditLevelDrop;
    public final int $$changed;

    /**
     * The parameters are (canEditLevelDrop, changed, list, variant). This differs from the field
     * order and from OnlineNowSection, which takes the list first.
     */
    public ItemListRecomposer(boolean z7, int i, List list, int i7) {
        this.$variant = i7;
        this.$activeDuels = list;
        this.$canEditLevelDrop = z7;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.$variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (variant) {
            case 0:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.OnlineNowSection(this.$activeDuels, this.$canEditLevelDrop, composer, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.OnlineNowSection(this.$activeDuels, this.$canEditLevelDrop, composer, changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
