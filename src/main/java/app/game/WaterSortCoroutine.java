/*
 * Coroutine body that rewards a finished water-sort round. It turns the undo count in the current
 * state into a rating from one to three and sends a gift worth the count state plus ten. It then
 * stores a copy of the state made with true as the last flag given to copy. create rebuilds the
 * body from the same captured holders for each run, and invokeSuspend finishes without suspending.
 */
package app.game;

import app.ui.home.HomeScreens;
import app.ui.util.Composables;
import app.viewmodel.MainViewModel;

public final class WaterSortCoroutine
extends n4.i_2
implements u4.e_2 {
    public final I.f0_2 $countState;
    public final I.f0_2 $stateHolder;
    public final MainViewModel $viewModel;

    public WaterSortCoroutine(MainViewModel mainViewModel, I.f0_2 mutableState, I.f0_2 mutableState2, l4.d_2 completion) {
        this.$viewModel = mainViewModel;
        this.$stateHolder = mutableState;
        this.$countState = mutableState2;
        super(2, completion);
    }

    @Override
    public final l4.d_2 create(Object object, l4.d_2 continuation) {
        return new WaterSortCoroutine(this.$viewModel, this.$stateHolder, this.$countState, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((WaterSortCoroutine)this.create((F4.G_2)object, (l4.d_2)object2)).invokeSuspend(h4.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        m4.a_2 coroutineSingletons = m4.a_2.COROUTINE_SUSPENDED;
        HomeScreens.throwIfFailure(object);
        I.f0_2 stateHolder = this.$stateHolder;
        // Fewer undos used gives a higher rating
        int rating;
        // Exactly one undo gives 2 and zero undos give 3. Any other count, including two or more
        // and any negative value, falls to the default of 1.
        switch (((WaterSortState)stateHolder.getValue()).undosUsed) {
            default: {
                rating = 1;
                break;
            }
            case 1: {
                rating = 2;
                break;
            }
            case 0: {
                rating = 3;
            }
        }
        // For example, a count of 5 gives 15 points, which are sent with the rating under the
        // "waterSort" tag.
        int n = Composables.getIntValue(this.$countState) + 10;
        this.$viewModel.sendGift(rating, n, "waterSort");
        // The state is read again here instead of reused, so the copy starts from whatever the
        // holder contains after sendGift returns.
        stateHolder.setValue(WaterSortState.copy((WaterSortState)stateHolder.getValue(), null, 0, 0, 0, 0, null, null, false, true, 255));
        return h4.p_2.a;
    }
}
