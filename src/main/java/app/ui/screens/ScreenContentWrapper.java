/*
 * Forwards a composition call to one of two screens: variant 0 draws LevelScreenContentKt.levelMapScreen
 * and any other variant draws missionsScreen. Both receive the same controller,
 * click action, content and the composer passed in.
 */
package app.ui.screens;

import app.game.LevelScreenContentKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.viewmodel.MainViewModel;

public final class ScreenContentWrapper implements Function2<Composer, Integer, Unit> {
    public final int variant;
    public final MainViewModel controller;
    public final Function0<Unit> onClick;
    public final Function1<String, Unit> content;
    public final int changed;

    public ScreenContentWrapper(MainViewModel controller, Function0<Unit> onClick, Function1<String, Unit> content, int changed, int variant) {
        this.variant = variant;
        this.controller = controller;
        this.onClick = onClick;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Unit invoke(Composer composer, Integer flags) {
        int variant = this.variant;
        flags.intValue();
        switch (variant) {
            case 0: {
                // Bit 0 is forced on before updateChangedFlags, so a changed of 4 becomes 5 and a
                // changed of 5 stays 5.
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0<Unit> onClick = this.onClick;
                Function1<String, Unit> content = this.content;
                LevelScreenContentKt.levelMapScreen(this.controller, onClick, content, composer, updated);
                return Unit.INSTANCE;
            }
            default: {
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0<Unit> onClick = this.onClick;
                Function1<String, Unit> content = this.content;
                MissionsScreenKt.missionsScreen(this.controller, onClick, content, composer, updated);
                return Unit.INSTANCE;
            }
        }
    }
}
