/*
 * Three small state actions chosen by kind. Kind 0 moves to the next level and builds a fresh
 * WaterSortState for it. Kind 1 rebuilds the state for the current level. Any other kind treats
 * both holders as Boolean flags. The two holders carry different types depending on kind, so
 * callers must pass holders that match the kind.
 */
package app.game;

import app.ui.util.Composables;

public final class ValueUpdater
implements u4.a_2 {
    public final int kind;
    public final I.f0_2 $levelNumber;
    public final I.f0_2 $stateHolder;

    public ValueUpdater(int kind, I.f0_2 mutableState, I.f0_2 mutableState2) {
        this.kind = kind;
        this.$levelNumber = mutableState;
        this.$stateHolder = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                I.f0_2 mutableState = this.$levelNumber;
                // The level goes up before the board is built, so, for example, level 3 becomes 4
                // and the tile groups are built for 4.
                int n = Composables.getIntValue(mutableState) + 1;
                mutableState.setValue(n);
                WaterSortState waterSortState = new WaterSortState(Composables.buildTileGroups(n));
                this.$stateHolder.setValue(waterSortState);
                return h4.p_2.a;
            }
            case 1: {
                // Kind 1 leaves the level number as it is and replaces the whole state, which also
                // drops any moves made on the current board.
                WaterSortState waterSortState = new WaterSortState(Composables.buildTileGroups(Composables.getIntValue(this.$levelNumber)));
                this.$stateHolder.setValue(waterSortState);
                return h4.p_2.a;
            }
            default: {
                // Here both states hold flags: the first is cleared, the second set
                Boolean object = Boolean.FALSE;
                this.$levelNumber.setValue(object);
                Boolean object2 = Boolean.TRUE;
                this.$stateHolder.setValue(object2);
                return h4.p_2.a;
            }
        }
    }
}
