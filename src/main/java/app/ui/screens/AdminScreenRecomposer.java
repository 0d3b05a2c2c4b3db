/*
 * A re-entry callback shared by two composables through untyped fields. Variants 0 to 2 redraw
 * AdminListSection from a view model, a list and a flag. Variant 3, and any other value, redraws a
 * navigation tab item from a NavTab, a selected flag and a click callback. The constructor that
 * built the instance decides what the two Object fields hold, and invoke casts them to match.
 */
package app.ui.screens;

import app.ui.main.UiHelpers;
import app.ads2.NavTab;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.viewmodel.MainViewModel;

import java.util.List;

public final class AdminScreenRecomposer implements Function2 {
    public final int $variant;
    /**
     * This field holds a MainViewModel or a NavTab, depending on which constructor built the
     * instance.
     */
    public final Object $item;
    /**
     * This field holds the list for the section variants and the click Function0 for the tab variant.
     */
    public final Object $onClick;
    public final boolean $selected;
    public final int $$changed;

    /**
     * This constructor builds the list-section form. The variant must be 0, 1 or 2, because any
     * other value makes invoke cast the MainViewModel to NavTab.
     */
    public AdminScreenRecomposer(MainViewModel mainViewModel, List list, boolean z7, int i, int i7) {
        this.$variant = i7;
        this.$item = mainViewModel;
        this.$onClick = list;
        this.$selected = z7;
        this.$$changed = i;
    }

    // Variant 3 is the tab item; $item and $onClick then hold a NavTab and its click callback.
    public AdminScreenRecomposer(NavTab navTab, boolean z7, Function0 thunk, int i) {
        this.$variant = 3;
        this.$item = navTab;
        this.$selected = z7;
        this.$onClick = thunk;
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
                    AdminScreenKt.AdminListSection((MainViewModel) this.$item, (List) this.$onClick, this.$selected, composer, changed);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.AdminListSection((MainViewModel) this.$item, (List) this.$onClick, this.$selected, composer, changed);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    AdminScreenKt.AdminListSection((MainViewModel) this.$item, (List) this.$onClick, this.$selected, composer, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    // This branch is reached by the tab constructor, which always sets variant 3.
                    UiHelpers.TabItem((NavTab) this.$item, this.$selected, (Function0) this.$onClick, composer, changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
