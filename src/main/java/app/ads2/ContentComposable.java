/*
 * Restartable composable body that redraws Composables.ScoreBadge with the captured score,
 * modifier and click callback. Only the stored changed value matters: its lowest bit is set before
 * I.d_2.Y, so 4 becomes 5, and defaults is forwarded as is.
 */
package app.ads2;

import app.ui.util.Composables;

public final class ContentComposable implements u4.e_2 {
   public final int score;
   public final U.o_2 modifier;
   public final u4.a_2 onClick;
   public final int changed;
   public final int defaults;

   public ContentComposable(int score, U.o_2 modifier, u4.a_2 onClick, int changed, int defaults) {
      this.score = score;
      this.modifier = modifier;
      this.onClick = onClick;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      I.r_2 composer = (I.r_2)composerObj;
      ((Integer)changedObj).intValue();
      int flags = I.d_2.Y(this.changed | 1);
      Composables.ScoreBadge(this.score, this.modifier, this.onClick, composer, flags, this.defaults);
      return h4.p_2.a;
   }
}
