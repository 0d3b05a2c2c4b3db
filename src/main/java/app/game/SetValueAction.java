/*
 * Applies one stored int to a shared holder. Field 0 selects block tab through
 * BlockEscapeKt.selectBlock, and every other field writes tab straight into the holder with
 * setValue.
 */
package app.game;

public final class SetValueAction implements u4.a_2 {
    public final int field;
    public final I.f0_2 index;
    public final int tab;

    public SetValueAction(int tab, int i, I.f0_2 value) {
        this.field = i;
        this.tab = tab;
        this.index = value;
        super();
    }

    @Override
    public final Object invoke() {
        final h4.p_2 result = h4.p_2.a;
        switch (this.field) {
            case 0: {
                BlockEscapeKt.selectBlock(this.index, this.tab);
                return result;
            }
            case 1: {
                this.index.setValue(this.tab);
                return result;
            }
            default: {
                this.index.setValue(this.tab);
                return result;
            }
        }
    }
}
