/*
 * Coroutine body that plays the win sound and then hands a new SplashDelay (the coin sound) and a new
 * DelayedCallback (the vibration) to launch
 * on the scope it captured. invoke builds a fresh copy through create and runs it at once, reusing
 * the same scope.
 */
package app.ads2;

import app.audio.SoundPlayer;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class LaunchTaskCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final CoroutineScope scope;

   public LaunchTaskCoroutine(CoroutineScope scope, Continuation continuation) {
      super(2, continuation);
      this.scope = scope;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      SoundPlayer.playWin();
      SplashDelay task = new SplashDelay();
      BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
      BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DelayedCallback());
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new LaunchTaskCoroutine(this.scope, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      LaunchTaskCoroutine coroutine = (LaunchTaskCoroutine)this.create((CoroutineScope)scope, (Continuation)continuation);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }
}
