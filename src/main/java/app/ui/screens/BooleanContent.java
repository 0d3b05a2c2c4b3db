/*
 * Draws the lock status icon for a stored unlocked flag. AchievementBadge takes the boolean, then the composer
 * and the converted dirty flags.
 */
package app.ui.screens;

import app.ui.main.UiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class BooleanContent implements Function2 {
    public final boolean $unlocked;
    public final int $$dirty;

    public BooleanContent(final int $dirty, final boolean unlocked) {
        this.$unlocked = unlocked;
        this.$$dirty = $dirty;
    }

    @Override
    public final Object invoke(final Object $composer, final Object $changed) {
        UiHelpers.AchievementBadge(this.$unlocked, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags($$dirty | 0x1));
        return Unit.INSTANCE;
    }
}
