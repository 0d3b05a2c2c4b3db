/*
 * Renders either an achievement card or the daily gift track from the same stored arguments, chosen
 * by variant. invoke forwards them with the composer and I.d_2.Y of the dirty bits with bit 0 set.
 */
package app.ui.screens;

import com.renlaro.app.data.AchievementDef;

import app.ui.main.UiHelpers;
import app.ui.components.CardsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class AchievementsContent implements Function2 {
    public final int variant;
    /**
     * Typed as Object because its meaning depends on variant: an AchievementDef for 0 and a List
     * otherwise. A value that doesn't match fails with ClassCastException in invoke.
     */
    public final Object $def;
    public final int $progress;
    public final boolean $unlocked;
    public final int $target;
    public final int $$dirty;

    public AchievementsContent(final Object def, final int progress, final boolean unlocked, final int target, final int $dirty, final int variant) {
        this.variant = variant;
        this.$def = def;
        this.$progress = progress;
        this.$unlocked = unlocked;
        this.$target = target;
        this.$$dirty = $dirty;
    }

    @Override
    public final Object invoke(final Object $composer, final Object $changed) {
        switch (this.variant) {
            case 0 -> {
                UiHelpers.AchievementCard((AchievementDef) $def, $progress, $unlocked, $target, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags($$dirty | 0x1));
                return Unit.INSTANCE;
            }
            default -> {
                CardsKt.DailyGiftTrack((List) $def, $progress, $unlocked, $target, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags($$dirty | 0x1));
                return Unit.INSTANCE;
            }
        }
    }
}
