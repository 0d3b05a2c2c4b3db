/*
 * Coroutine body that rewards a finished water-sort round. It turns the undo count in the current
 * state into a rating from one to three and sends a gift worth the count state plus ten. It then
 * stores a copy of the state made with true as the last flag given to copy. create rebuilds the
 * body from the same captured holders for each run, and invokeSuspend finishes without suspending.
 */
package app.game;

import androidx.compose.runtime.MutableState;
import app.viewmodel.MainViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WaterSortCoroutine
extends SuspendLambda
implements Function2<Object, Object, Object> {
    public final MutableState $countState;
    public final MutableState $stateHolder;
    public final MainViewModel $viewModel;

    public WaterSortCoroutine(MainViewModel mainViewModel, MutableState mutableState, MutableState mutableState2, Continuation completion) {
        super(2, completion);
        this.$viewModel = mainViewModel;
        this.$stateHolder = mutableState;
        this.$countState = mutableState2;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new WaterSortCoroutine(this.$viewModel, this.$stateHolder, this.$countState, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((WaterSortCoroutine)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ResultKt.throwOnFailure(object);
        MutableState stateHolder = this.$stateHolder;
        // Fewer undos used gives a higher rating
        int rating;
        // Exactly one undo gives 2 and zero undos give 3. Any other count, including two or more
        // and any negative value, falls to the default of 1.
        switch (((WaterSortState)stateHolder.getValue()).getUndosUsed()) {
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
        int n = ((Number) this.$countState.getValue()).intValue() + 10;
        this.$viewModel.sendGift(rating, n, "waterSort");
        // The state is read again here instead of reused, so the copy starts from whatever the
        // holder contains after sendGift returns.
        WaterSortState state = (WaterSortState)stateHolder.getValue();
        stateHolder.setValue(state.copy(state.getTubes(), state.getSelected(), state.getUndosLeft(), state.getUndosUsed(), state.getMoves(), state.getHistory(), state.getHint(), state.getWon(), true));
        return Unit.INSTANCE;
    }
}
