/*
 * Draws one of three size-and-modifier composables, a skeleton loader, a padded box or a gift box,
 * into the given composer. Each call carries two flag words and returns Unit.
 */
package app.ads2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.ui.util.Composables;
import app.ui.util.ComposablesKt;

public final class TripleModeComposableLambda implements Function2 {
   public final int mode;
   public final Modifier modifier;
   public final float size;
   public final int changed;
   public final int changed1;

   /**
    * Always yields mode 0, the SkeletonLoader path. Note that modifier comes last in this
    * signature.
    */
   public TripleModeComposableLambda(float size, int changed, int changed1, Modifier modifier) {
      this.mode = 0;
      this.modifier = modifier;
      this.size = size;
      this.changed = changed;
      this.changed1 = changed1;
   }

   /**
    * Mode is explicit here: 1 selects PaddedBox, and any value other than 0 or 1 selects GiftBox.
    */
   public TripleModeComposableLambda(float size, Modifier modifier, int changed, int changed1, int mode) {
      this.mode = mode;
      this.size = size;
      this.modifier = modifier;
      this.changed = changed;
      this.changed1 = changed1;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      Object dirt = (Composer) p0;
      int value = (Integer) p1;
      // The arrow cases do not fall through, so exactly one composable runs before control reaches
      // the shared Unit return.
      switch (mode) {
         case 0 -> {
            value = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
            ComposablesKt.SkeletonLoader(modifier, size, (Composer) dirt, value, changed1);
         }
         case 1 -> {
            value = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
            Composables.PaddedBox(size, value, changed1, (Composer) dirt, modifier);
         }
         default -> {
            value = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
            Composables.GiftBox(size, modifier, (Composer) dirt, value, changed1);
         }
      }
      dirt = Unit.INSTANCE;
      return dirt;
   }
}
