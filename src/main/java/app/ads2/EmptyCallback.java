/*
 * A no-argument callback that does nothing and returns Unit.INSTANCE.
 */
package app.ads2;

import app.util.Unit;
import functions.Thunk;

public final class EmptyCallback implements Thunk {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
