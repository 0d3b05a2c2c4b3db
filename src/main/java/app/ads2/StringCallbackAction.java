/*
 * Tab click handler that plays the pop sound and then passes the tab's route to the callback. Both
 * kinds do the same, and the route is read at click time, not when the handler is built.
 */
package app.ads2;

import app.audio.SoundPlayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringCallbackAction implements Function0<Unit> {
   public final int kind;
   public final Function1 callback;
   public final NavTab tab;

   public StringCallbackAction(Function1 callback, NavTab tab, int kind) {
      this.kind = kind;
      this.callback = callback;
      this.tab = tab;
   }

   @Override
   public final Unit invoke() {
      switch(this.kind) {
      case 0:
         SoundPlayer.playPop();
         String route = this.tab.getRoute();
         this.callback.invoke(route);
         break;
      default:
         SoundPlayer.playPop();
         String otherRoute = this.tab.getRoute();
         this.callback.invoke(otherRoute);
      }

      return Unit.INSTANCE;
   }
}
