/*
 * Restartable composable body that redraws Composables.StyledText with the text, size, color,
 * modifier and alignment it captured. The passed-in changed argument is ignored; the stored
 * changed value with its lowest bit set goes through updateChangedFlags, and the stored defaults mask is
 * passed on unchanged.
 */
package app.ads2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.ui.util.Composables;

public final class TextComposable implements Function2 {
   public final String text;
   public final int size;
   public final long color;
   public final Modifier modifier;
   public final int align;
   public final int changed;
   public final int defaults;

   public TextComposable(String text, int size, long color, Modifier modifier, int align, int changed, int defaults) {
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
      Composer composer = (Composer)composerObj;
      ((Integer)changedObj).intValue();
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      Composables.StyledText(this.text, this.size, this.color, this.modifier, this.align, composer, flags, this.defaults);
      return Unit.INSTANCE;
   }
}
