/*
 * Holds a text, a long timer value and change flags, and on invoke draws them with
 * UiHelpers.PulsingText. The flags are combined with 1 and passed through updateChangedFlags, and the second
 * argument is ignored.
 */
package app.game;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui.main.UiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextRenderer implements Function2 {
    public final long timer;
    public final int $$changed;
    public final String text;

    public TextRenderer(String text, long timer, int changed) {
        super();
        this.text = text;
        this.timer = timer;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object this_, Object use) {
        final Composer composer = (Composer) this_;
        UiHelpers.PulsingText(this.text, this.timer, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
