/*
 * Click action for the pixel-blast game: when invoked, it sends a gift with its stored rating and
 * points under the "pixelBlast" tag, then adds one to the shared counter.
 */
package app.game;

import androidx.compose.runtime.MutableState;
import app.viewmodel.MainViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PixelBlastAction
implements Function0<Unit> {
    public final MainViewModel viewModel;
    public final MutableState counter;
    public final int rating;
    public final int points;

    public PixelBlastAction(int rating, int points, MutableState counter, MainViewModel viewModel) {
        this.viewModel = viewModel;
        this.counter = counter;
        this.rating = rating;
        this.points = points;
    }

    @Override
    public final Unit invoke() {
        this.viewModel.sendGift(this.rating, this.points, "pixelBlast");
        MutableState mutableState = this.counter;
        // The increment reads and then writes the holder, so the counter must hold a Number.
        mutableState.setValue(((Number)mutableState.getValue()).intValue() + 1);
        return Unit.INSTANCE;
    }
}
