/*
 * Restartable composable body that redraws Composables.ClickableTile with an icon, label, click
 * callback, color and elevation. The incoming changed argument is discarded. The stored one, with
 * its lowest bit set, goes through I.d_2.Y, while the defaults mask is passed as stored.
 */
package app.ads2;

import app.ui.util.Composables;

public final class ElevatedComposable implements u4.e_2 {
   public final h0.f_2 icon;
   public final String label;
   public final u4.a_2 onClick;
   public final long color;
   public final float elevation;
   public final int changed;
   public final int defaults;

   public ElevatedComposable(h0.f_2 icon, String label, u4.a_2 onClick, long color, float elevation, int changed, int defaults) {
      this.icon = icon;
      this.label = label;
      this.onClick = onClick;
      this.color = color;
      this.elevation = elevation;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      I.r_2 composer = (I.r_2)composerObj;
      ((Integer)changedObj).intValue();
      int flags = I.d_2.Y(this.changed | 1);
      Composables.ClickableTile(this.icon, this.label, this.onClick, this.color, this.elevation, composer, flags, this.defaults);
      return h4.p_2.a;
   }
}
