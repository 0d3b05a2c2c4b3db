/*
 * Wraps a stored content lambda so it can be invoked later with a composer and a flags integer,
 * re-rendering it through one of three container composables picked by a mode fixed at
 * construction. Every call returns the shared Unit instance.
 */
package app.ads2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.ui.screens.CloseDialogContentKt;
import app.ui.util.ComposablesKt;
import kotlin.jvm.functions.Function3;

public final class ModeComposableLambda implements Function2 {
   /**
    * Selects the wrapper: 0 is ContentScaffold, 1 is CardContent, and any other value, including
    * negatives, falls to ContentBox.
    */
   public final int mode;
   public final Function2 content;
   public final int changed;

   public ModeComposableLambda(Function2 content, int changed, int mode) {
      this.mode = mode;
      this.content = content;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      Object dirt;
      int mode = this.mode;
      Composer composer = (Composer) p0;
      int value = (Integer) p1;
      switch (mode) {
         case 0 -> {
            value = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            CloseDialogContentKt.ContentScaffold((Function3) this.content, composer, value);
            Unit u = Unit.INSTANCE;
            return u;
         }
         case 1 -> {
            // Modes other than 0 cast content to ComposableLambda, so a Function2 of another
            // kind fails here rather than at construction.
            dirt = this.content;
            value = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            ComposablesKt.CardContent((Function3) (ComposableLambda) dirt, (Composer) composer, value);
            dirt = Unit.INSTANCE;
            return dirt;
         }
         default -> {
            dirt = this.content;
            value = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            ComposablesKt.ContentBox((Function3) (ComposableLambda) dirt, (Composer) composer, value);
            dirt = Unit.INSTANCE;
            return dirt;
         }
      }
   }
}
