/*
 * Tab click handler that plays the pop sound and then passes the tab's route to the callback. Both
 * kinds do the same, and the route is read at click time, not when the handler is built.
 */
package app.ads2;

import app.audio.SoundPlayer;

public final class StringCallbackAction implements u4.a_2 {
   public final int kind;
   public final u4.c_2 callback;
   public final NavTab tab;

   public StringCallbackAction(u4.c_2 callback, NavTab tab, int kind) {
      this.kind = kind;
      this.callback = callback;
      this.tab = tab;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0:
         SoundPlayer.playPop();
         String route = this.tab.route;
         this.callback.invoke(route);
         break;
      default:
         SoundPlayer.playPop();
         String otherRoute = this.tab.route;
         this.callback.invoke(otherRoute);
      }

      return h4.p_2.a;
   }
}
