/*
 * Restartable composable body that redraws Composables.TopBar with a title, a count, a back
 * callback and an actions block. The passed-in changed argument is dropped. The stored one, with
 * its lowest bit set, goes through I.d_2.Y, and defaults is forwarded unchanged.
 */
package app.ads2;

import app.ui.util.Composables;

public final class IconComposable implements u4.e_2 {
   public final String title;
   public final int count;
   public final u4.a_2 onBack;
   public final u4.f_2 actions;
   public final int changed;
   public final int defaults;

   public IconComposable(String title, int count, u4.a_2 onBack, u4.f_2 actions, int changed, int defaults) {
      this.title = title;
      this.count = count;
      this.onBack = onBack;
      this.actions = actions;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      I.r_2 composer = (I.r_2)composerObj;
      ((Integer)changedObj).intValue();
      int flags = I.d_2.Y(this.changed | 1);
      Composables.TopBar(this.title, this.count, this.onBack, this.actions, composer, flags, this.defaults);
      return h4.p_2.a;
   }
}
