/*
 * Coroutine body that rethrows a failed resume result and otherwise sets the captured state holder
 * to true. create copies only the holder into a new instance, and invoke runs that copy
 * immediately, so repeated invocations all write to the same holder.
 */
package app.ads2;

import app.ui.home.HomeScreens;

public final class MarkTrueCoroutine extends n4.i_2 implements u4.e_2 {
   public final I.f0_2 state;

   public MarkTrueCoroutine(I.f0_2 state, l4.d_2 continuation) {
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
      return new MarkTrueCoroutine(this.state, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      MarkTrueCoroutine coroutine = (MarkTrueCoroutine)this.create((F4.G_2)scope, (l4.d_2)continuation);
      h4.p_2 unit = h4.p_2.a;
      coroutine.invokeSuspend(unit);
      return unit;
   }
}
