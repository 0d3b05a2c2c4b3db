/*
 * Coroutine body that, when run, rethrows a failed resume result and otherwise stores true into
 * the state holder it was built with. invoke builds a fresh copy through create and runs it
 * straight away, so every copy writes to the same shared holder.
 */
package app.ads2;

import app.ui.home.HomeScreens;

public final class SetFlagTrueCoroutine extends n4.i_2 implements u4.e_2 {
   public final I.f0_2 state;

   public SetFlagTrueCoroutine(I.f0_2 state, l4.d_2 continuation) {
      super(2, continuation);
      this.state = state;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      m4.a_2 suspended = m4.a_2.COROUTINE_SUSPENDED;
      HomeScreens.throwIfFailure(result);
      this.state.setValue(true);
      return h4.p_2.a;
   }

   @Override
   public final l4.d_2 create(Object value, l4.d_2 continuation) {
      return new SetFlagTrueCoroutine(this.state, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      SetFlagTrueCoroutine coroutine = (SetFlagTrueCoroutine)this.create((F4.G_2)scope, (l4.d_2)continuation);
      h4.p_2 unit = h4.p_2.a;
      coroutine.invokeSuspend(unit);
      return unit;
   }
}
