/*
 * Holds a size, a modifier and a mode, and on each invoke draws one of five size-and-modifier
 * composables into the given composer. All branches compute flags identically and return Unit.
 */
package app.ads2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.ui.util.Composables;
import app.ui.util.ComposablesKt;

public final class SizedComposableLambda implements Function2 {
   /**
    * The mapping is 0 SpacerBox, 1 VerticalSpace, 2 paddedToggleContainer, 3 StarIcon, and any
    * other value VerticalSpacer.
    */
   public final int mode;
   public final float size;
   public final Modifier modifier;
   public final int changed;

   /**
    * The parameters arrive as size, changed, mode, modifier, which is not the field order. Callers
    * must match this signature.
    */
   public SizedComposableLambda(float size, int changed, int mode, Modifier modifier) {
      this.mode = mode;
      this.size = size;
      this.modifier = modifier;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      Object dirt;
      int mode = this.mode;
      Composer composer = (Composer) p0;
      int value = (Integer) p1;
      // The second argument is cast to Integer before the switch, so a non-Integer value fails
      // even though the flags then come from changed.
      switch (mode) {
         case 0 -> {
            value = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            Composables.SpacerBox(this.size, this.modifier, composer, value);
            dirt = Unit.INSTANCE;
            return dirt;
         }
         case 1 -> {
            value = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            Composables.VerticalSpace(this.size, this.modifier, composer, value);
            dirt = Unit.INSTANCE;
            return dirt;
         }
         case 2 -> {
            value = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            Composables.paddedToggleContainer(this.size, this.modifier, composer, value);
            dirt = Unit.INSTANCE;
            return dirt;
         }
         case 3 -> {
            value = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            ComposablesKt.StarIcon(this.size, this.modifier, composer, value, 0);
            dirt = Unit.INSTANCE;
            return dirt;
         }
         // Reached for every mode other than 0 to 3, including negatives.
         default -> {
            value = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            Composables.VerticalSpacer(this.size, this.modifier, composer, value);
            dirt = Unit.INSTANCE;
            return dirt;
         }
      }
   }
}
