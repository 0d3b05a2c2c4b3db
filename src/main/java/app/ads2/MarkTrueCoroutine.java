/*
 * Coroutine body that rethrows a failed resume result and otherwise sets the captured state holder
 * to true. create copies only the holder into a new instance, and invoke runs that copy
 * immediately, so repeated invocations all write to the same holder.
 */
package app.ads2;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MarkTrueCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MutableState state;

   public MarkTrueCoroutine(MutableState state, Continuation continuation) {
      super(2, continuation);
      this.state = state;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      this.state.setValue(true);
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new MarkTrueCoroutine(this.state, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      MarkTrueCoroutine coroutine = (MarkTrueCoroutine)this.create((CoroutineScope)scope, (Continuation)continuation);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }
}
