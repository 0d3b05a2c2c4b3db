/*
 * Applies one stored int to a shared holder. Field 0 selects block tab through
 * BlockEscapeKt.selectBlock, and every other field writes tab straight into the holder with
 * setValue.
 */
package app.game;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetValueAction implements Function0 {
    public final int field;
    public final MutableState index;
    public final int tab;

    public SetValueAction(int tab, int i, MutableState value) {
        super();
        this.field = i;
        this.tab = tab;
        this.index = value;
    }

    @Override
    public final Unit invoke() {
        final Unit result = Unit.INSTANCE;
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
