/*
 * Replaces the block-escape state in id with a new BlockEscapeState built from the blocks of the
 * given level. Both values of field run the same code.
 */
package app.game;

public final class LoadLevelAction implements u4.a_2 {
    public final int field;
    public final BlockEscapeLevel valueOrThrow;
    public final I.f0_2 id;

    public LoadLevelAction(BlockEscapeLevel level, I.f0_2 state, int view) {
        this.field = view;
        this.valueOrThrow = level;
        this.id = state;
        super();
    }

    @Override
    public final Object invoke() {
        final h4.p_2 result = h4.p_2.a;
        switch (this.field) {
            case 0: {
                // valueOrThrow may be null, and the state is replaced only when a level is
                // present.
                if (this.valueOrThrow != null) {
                    this.id.setValue(new BlockEscapeState(this.valueOrThrow.blocks));
                }
                return result;
            }
            default: {
                if (this.valueOrThrow != null) {
                    this.id.setValue(new BlockEscapeState(this.valueOrThrow.blocks));
                }
                return result;
            }
        }
    }
}
