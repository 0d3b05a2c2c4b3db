/*
 * Holds the colour, text, modifier and x/y values for a ColoredLabel. On invoke it redraws that
 * label into the given composer and returns Unit.
 */
package app.ads2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.ui.util.Composables;

public final class LabeledComposableLambda implements Function2 {
   public final long color;
   public final String text;
   public final Modifier modifier;
   public final float x;
   public final float y;
   public final int changed;

   public LabeledComposableLambda(long color, String text, Modifier modifier, float x, float y, int changed) {
      this.color = color;
      this.text = text;
      this.modifier = modifier;
      this.x = x;
      this.y = y;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      Object dirt = (Composer) p0;
      int value = (Integer) p1;
      // The flags come only from the stored changed value with bit 0 set. For changed 0,
      // updateChangedFlags receives 1.
      value = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
      Composables.ColoredLabel(color, text, modifier, x, y, (Composer) dirt, value);
      dirt = Unit.INSTANCE;
      return dirt;
   }
}
