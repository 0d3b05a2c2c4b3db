/*
 * Awards the stars of a finished block-escape game, as a suspendable block that create copies and
 * invoke runs straight away. It reads starsWon from the state in id and passes it to the view
 * model's sendGift, with the level read from target plus 10 and the tag "blockEscape". It then
 * writes back a BlockEscapeState.copy of the state.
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

public final class BlockEscapeEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState id;
    public final MainViewModel game;
    public final MutableState target;

    public BlockEscapeEffect(MainViewModel inner, MutableState state, MutableState result, Continuation continuation) {
        super(2, continuation);
        this.game = inner;
        this.id = state;
        this.target = result;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        final BlockEscapeEffect escapeEffect = new BlockEscapeEffect(this.game, this.id, this.target, continuation);
        return escapeEffect;
    }

    @Override
    public final Object invoke(Object visibility, Object message) {
        BlockEscapeEffect escapeEffect = (BlockEscapeEffect) this.create((CoroutineScope) visibility, (Continuation) message);
        escapeEffect.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object request) {
        ResultKt.throwOnFailure(request);
        // The star count is read before the copy is written, so the gift uses the value from the
        // finished game.
        int stars = ((BlockEscapeState) this.id.getValue()).getStarsWon();
        this.game.sendGift(stars, ((Number) this.target.getValue()).intValue() + 10, "blockEscape");
        BlockEscapeState s = (BlockEscapeState) this.id.getValue();
        this.id.setValue(s.copy(s.getBlocks(), s.getSelected(), s.getUndosLeft(), s.getUndosUsed(), s.getMoves(), s.getHistory(), s.getWon(), true, s.getStarsWon()));
        return Unit.INSTANCE;
    }
}
