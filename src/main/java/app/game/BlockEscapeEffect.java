/*
 * Awards the stars of a finished block-escape game, as a suspendable block that create copies and
 * invoke runs straight away. It reads starsWon from the state in id and passes it to the view
 * model's sendGift, with the level read from target plus 10 and the tag "blockEscape". It then
 * writes back a BlockEscapeState.copy of the state.
 */
package app.game;

import app.viewmodel.MainViewModel;

public final class BlockEscapeEffect extends n4.i_2 implements u4.e_2 {
    public final I.f0_2 id;
    public final MainViewModel game;
    public final I.f0_2 target;

    public BlockEscapeEffect(MainViewModel inner, I.f0_2 state, I.f0_2 result, l4.d_2 continuation) {
        super(2, continuation);
        this.game = inner;
        this.id = state;
        this.target = result;
    }

    @Override
    public final l4.d_2 create(Object value, l4.d_2 continuation) {
        final BlockEscapeEffect escapeEffect = new BlockEscapeEffect(this.game, this.id, this.target, continuation);
        return escapeEffect;
    }

    @Override
    public final Object invoke(Object visibility, Object message) {
        BlockEscapeEffect escapeEffect = (BlockEscapeEffect) this.create((F4.G_2) visibility, (l4.d_2) message);
        escapeEffect.invokeSuspend(h4.p_2.a);
        return h4.p_2.a;
    }

    @Override
    public final Object invokeSuspend(Object request) {
        c2.e_2.D(request);
        // The star count is read before the copy is written, so the gift uses the value from the
        // finished game.
        int stars = ((BlockEscapeState) this.id.getValue()).starsWon;
        this.game.sendGift(stars, BlockEscapeKt.readInt(this.target) + 10, "blockEscape");
        this.id.setValue(BlockEscapeState.copy((BlockEscapeState) this.id.getValue(), null, 0, 0, 0, 0, null, false, true, 0, 383));
        return h4.p_2.a;
    }
}
