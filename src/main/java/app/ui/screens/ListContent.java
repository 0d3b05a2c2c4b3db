/*
 * Renders a game row list by forwarding the stored arguments to MathUtils.gameRowList, together
 * with the composer and I.d_2.Y of the dirty bits with bit 0 set.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ListContent implements Function2 {
    public final GameRowDef listState;
    public final int $changed;
    public final List filterFlags;
    public final Function0 playAlts;
    public final int $$dirty;

    public ListContent(final GameRowDef listState, final int $changed, final List filterFlags, final Function0 playAlts, final int $dirty) {
        this.listState = listState;
        this.$changed = $changed;
        this.filterFlags = filterFlags;
        this.playAlts = playAlts;
        this.$$dirty = $dirty;
    }

    @Override
    public final Object invoke(final Object $composer, final Object $changed) {
        // this.$changed is the value stored at construction. invoke's own $changed parameter is
        // never used.
        GamesScreenKt.gameRowList(this.listState, this.$changed, this.filterFlags, playAlts, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags($$dirty | 0x1));
        return Unit.INSTANCE;
    }
}
