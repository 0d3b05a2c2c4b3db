/*
 * Coroutine body that plays the win sound and then hands a new SplashDelay of kind 2 to F4.I_2.B
 * on the scope it captured. invoke builds a fresh copy through create and runs it at once, reusing
 * the same scope.
 */
package app.ads2;

import app.audio.SoundPlayer;
import app.ui.home.HomeScreens;

public final class LaunchTaskCoroutine extends n4.i_2 implements u4.e_2 {
   public final F4.G_2 scope;

   /**
    * The scope arrives as K4.e_2 but is stored as F4.G_2, which is why create casts it back.
    */
   public LaunchTaskCoroutine(K4.e_2 scope, l4.d_2 continuation) {
      super(2, continuation);
      this.scope = scope;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      m4.a_2 suspended = m4.a_2.COROUTINE_SUSPENDED;
      HomeScreens.throwIfFailure(result);
      SoundPlayer.playWin();
      SplashDelay task = new SplashDelay(2, null);
      F4.I_2.B(this.scope, null, 0, task, 3);
      return h4.p_2.a;
   }

   @Override
   public final l4.d_2 create(Object value, l4.d_2 continuation) {
      return new LaunchTaskCoroutine((K4.e_2)this.scope, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      LaunchTaskCoroutine coroutine = (LaunchTaskCoroutine)this.create((F4.G_2)scope, (l4.d_2)continuation);
      h4.p_2 unit = h4.p_2.a;
      coroutine.invokeSuspend(unit);
      return unit;
   }
}
