/*
 * Restartable composable body that redraws Composables.StyledText with the text, size, color,
 * modifier and alignment it captured. The passed-in changed argument is ignored; the stored
 * changed value with its lowest bit set goes through I.d_2.Y, and the stored defaults mask is
 * passed on unchanged.
 */
package app.ads2;

import app.ui.util.Composables;

public final class TextComposable implements u4.e_2 {
   public final String text;
   public final int size;
   public final long color;
   public final U.o_2 modifier;
   public final int align;
   public final int changed;
   public final int defaults;

   public TextComposable(String text, int size, long color, U.o_2 modifier, int align, int changed, int defaults) {
      this.text = text;
      this.size = size;
      this.color = color;
      this.modifier = modifier;
      this.align = align;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      I.r_2 composer = (I.r_2)composerObj;
      ((Integer)changedObj).intValue();
      int flags = I.d_2.Y(this.changed | 1);
      Composables.StyledText(this.text, this.size, this.color, this.modifier, this.align, composer, flags, this.defaults);
      return h4.p_2.a;
   }
}
