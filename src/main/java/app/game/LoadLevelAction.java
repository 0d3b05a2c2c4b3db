/*
 * Replaces the block-escape state in id with a new BlockEscapeState built from the blocks of the
 * given level. Both values of field run the same code.
 */
package app.game;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoadLevelAction implements Function0<Unit> {
    public final int field;
    public final BlockEscapeLevel valueOrThrow;
    public final MutableState id;

    public LoadLevelAction(BlockEscapeLevel level, MutableState state, int view) {
        super();
        this.field = view;
        this.valueOrThrow = level;
        this.id = state;
    }

    @Override
    public final Unit invoke() {
        final Unit result = Unit.INSTANCE;
        switch (this.field) {
            case 0: {
                // valueOrThrow may be null, and the state is replaced only when a level is
                // present.
                if (this.valueOrThrow != null) {
                    this.id.setValue(new BlockEscapeState(this.valueOrThrow.getBlocks()));
                }
                return result;
            }
            default: {
                if (this.valueOrThrow != null) {
                    this.id.setValue(new BlockEscapeState(this.valueOrThrow.getBlocks()));
                }
                return result;
            }
        }
    }
}
