/*
 * Holds the arguments for one board render and, when invoked with a composer, passes them
 * unchanged to BlockEscapeKt.renderBoard. On every call the stored change flags are combined with
 * 1 and passed through updateChangedFlags, and the second invoke argument is ignored.
 */
package app.game;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenContentWrapper implements Function2 {
    public final int $$changed;
    public final boolean joinResults;
    public final boolean isLoading;
    public final Modifier modifier;
    public final long columnIndex;

    public ScreenContentWrapper(long columnIndex, boolean joinResults, boolean isLoading, Modifier modifier, int columnsArg) {
        super();
        this.columnIndex = columnIndex;
        this.joinResults = joinResults;
        this.isLoading = isLoading;
        this.modifier = modifier;
        this.$$changed = columnsArg;
    }

    @Override
    public final Object invoke(Object $composer, Object p1) {
        BlockEscapeKt.renderBoard(this.columnIndex, this.joinResults, this.isLoading, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
