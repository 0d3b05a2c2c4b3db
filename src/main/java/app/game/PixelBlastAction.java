/*
 * Click action for the pixel-blast game: when invoked, it sends a gift with its stored rating and
 * points under the "pixelBlast" tag, then adds one to the shared counter.
 */
package app.game;

import app.viewmodel.MainViewModel;
import java.util.List;

public final class PixelBlastAction
implements u4.a_2 {
    public final MainViewModel viewModel;
    public final I.f0_2 counter;
    public final int rating;
    public final int points;

    public PixelBlastAction(int rating, int points, I.f0_2 counter, MainViewModel viewModel) {
        this.viewModel = viewModel;
        this.counter = counter;
        this.rating = rating;
        this.points = points;
    }

    @Override
    public final Object invoke() {
        this.viewModel.sendGift(this.rating, this.points, "pixelBlast");
        List items = BlastScreen.ITEMS;
        I.f0_2 mutableState = this.counter;
        // The increment reads and then writes the holder, so the counter must hold a Number.
        mutableState.setValue(((Number)mutableState.getValue()).intValue() + 1);
        return h4.p_2.a;
    }
}
