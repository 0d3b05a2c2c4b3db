/*
 * Captures one float size and a mode, then on invoke draws exactly one of eleven size-driven
 * composables into the given composer. Modes 0 to 6 go to Composables helpers, and 7 upward go to
 * BonusScreens. Each branch computes its flags the same way and returns Unit, so the branches
 * differ only in which target receives the size.
 */
package app.ads2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.ui.util.ComposablesKt;
import app.ui.bonus.BonusScreens;

public final class MultiModeComposableLambda implements Function2 {
   /**
    * The table runs 0 fruitSlicePreview, 1 DividerBar, 2 FixedSizeBox, 3 SkeletonPlaceholder, 4
    * HorizontalSpacer, 5 FixedSpacer, 6 SmallSpacer, 7 bonusCard, 8 bonusBanner, 9 bonusHeader.
    * Everything else goes to bonusFooter.
    */
   public final int mode;
   /**
    * The same value is passed unchanged to whichever target the mode selects, so its unit is
    * whatever that target expects.
    */
   public final float size;
   public final int changed;

   public MultiModeComposableLambda(float size, int changed, int mode) {
      this.mode = mode;
      this.size = size;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      // p0 must be a Composer and p1 an Integer, or the casts throw ClassCastException.
      Object dirt = (Composer) p0;
      p1 = (Integer) p1;
      int value;
      switch (mode) {
         case 0 -> {
            // The flags are the stored changed value with bit 0 forced on. For example, changed 4
            // yields updateChangedFlags(5).
            value = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
            ComposablesKt.fruitSlicePreview(size, (Composer) dirt, value, 0);
            dirt = Unit.INSTANCE;
            return dirt;
         }
         case 1 -> {
            value = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
            ComposablesKt.DividerBar(size, (Composer) dirt, value, 0);
            dirt = Unit.INSTANCE;
            return dirt;
         }
         case 2 -> {
            value = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
            ComposablesKt.FixedSizeBox(size, (Composer) dirt, value);
            dirt = Unit.INSTANCE;
            return dirt;
         }
         case 3 -> {
            value = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
            ComposablesKt.SkeletonPlaceholder(size, (Composer) dirt, value);
            dirt = Unit.INSTANCE;
            return dirt;
         }
         case 4 -> {
            value = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
            ComposablesKt.HorizontalSpacer(size, (Composer) dirt, value);
            dirt = Unit.INSTANCE;
            return dirt;
         }
         case 5 -> {
            value = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
            ComposablesKt.FixedSpacer(size, (Composer) dirt, value);
            dirt = Unit.INSTANCE;
            return dirt;
         }
         case 6 -> {
            value = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
            ComposablesKt.SmallSpacer(size, (Composer) dirt, value);
            dirt = Unit.INSTANCE;
            return dirt;
         }
         case 7 -> {
            value = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
            BonusScreens.bonusCard(size, (Composer) dirt, value);
            dirt = Unit.INSTANCE;
            return dirt;
         }
         case 8 -> {
            value = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
            BonusScreens.bonusBanner(size, (Composer) dirt, value);
            dirt = Unit.INSTANCE;
            return dirt;
         }
         case 9 -> {
            value = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
            BonusScreens.bonusHeader(size, (Composer) dirt, value);
            dirt = Unit.INSTANCE;
            return dirt;
         }
         // Any mode outside 0 to 9, such as 10 or -1, draws bonusFooter, so a mistyped mode still
         // renders without error.
         default -> {
            value = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
            BonusScreens.bonusFooter(size, (Composer) dirt, value);
            dirt = Unit.INSTANCE;
            return dirt;
         }
      }
   }
}
