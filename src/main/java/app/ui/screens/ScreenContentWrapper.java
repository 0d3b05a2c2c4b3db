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

public final class ScreenContentWrapper implements Function2 {
    public final int variant;
    public final MainViewModel controller;
    public final Function0 onClick;
    public final Function1 content;
    public final int changed;

    public ScreenContentWrapper(MainViewModel controller, Function0 onClick, Function1 content, int changed, int variant) {
        this.variant = variant;
        this.controller = controller;
        this.onClick = onClick;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object flags) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) flags).intValue();
        switch (variant) {
            case 0: {
                // Bit 0 is forced on before updateChangedFlags, so a changed of 4 becomes 5 and a
                // changed of 5 stays 5.
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 onClick = this.onClick;
                Function1 content = this.content;
                LevelScreenContentKt.levelMapScreen(this.controller, onClick, content, composer, updated);
                return Unit.INSTANCE;
            }
            default: {
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 onClick = this.onClick;
                Function1 content = this.content;
                MissionsScreenKt.missionsScreen(this.controller, onClick, content, composer, updated);
                return Unit.INSTANCE;
            }
        }
    }
}
