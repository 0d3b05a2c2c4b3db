/*
 * Three small state actions chosen by kind. Kind 0 moves to the next level and builds a fresh
 * WaterSortState for it. Kind 1 rebuilds the state for the current level. Any other kind treats
 * both holders as Boolean flags. The two holders carry different types depending on kind, so
 * callers must pass holders that match the kind.
 */
package app.game;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ValueUpdater
implements Function0<Unit> {
    public final int kind;
    public final MutableState $levelNumber;
    public final MutableState $stateHolder;

    public ValueUpdater(int kind, MutableState mutableState, MutableState mutableState2) {
        this.kind = kind;
        this.$levelNumber = mutableState;
        this.$stateHolder = mutableState2;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0: {
                MutableState mutableState = this.$levelNumber;
                // The level goes up before the board is built, so, for example, level 3 becomes 4
                // and the tile groups are built for 4.
                int n = ((Number) mutableState.getValue()).intValue() + 1;
                mutableState.setValue(n);
                WaterSortState waterSortState = new WaterSortState(BoardScreenKt.buildTileGroups(n));
                this.$stateHolder.setValue(waterSortState);
                return Unit.INSTANCE;
            }
            case 1: {
                // Kind 1 leaves the level number as it is and replaces the whole state, which also
                // drops any moves made on the current board.
                WaterSortState waterSortState = new WaterSortState(BoardScreenKt.buildTileGroups(((Number) this.$levelNumber.getValue()).intValue()));
                this.$stateHolder.setValue(waterSortState);
                return Unit.INSTANCE;
            }
            default: {
                // Here both states hold flags: the first is cleared, the second set
                Boolean object = Boolean.FALSE;
                this.$levelNumber.setValue(object);
                Boolean object2 = Boolean.TRUE;
                this.$stateHolder.setValue(object2);
                return Unit.INSTANCE;
            }
        }
    }
}
