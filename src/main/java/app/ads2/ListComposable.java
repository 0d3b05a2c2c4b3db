/*
 * Restartable composable body that redraws Composables.gamePreview with a title, a float value and
 * a list of items. Both kinds run the same call, so kind changes nothing in what is drawn.
 */
package app.ads2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.ui.util.ComposablesKt;
import java.util.List;

public final class ListComposable implements Function2 {
   public final int kind;
   public final String title;
   public final float value;
   public final List items;
   public final int changed;
   public final int defaults;

   public ListComposable(String title, float value, List items, int changed, int defaults, int kind) {
      this.kind = kind;
      this.title = title;
      this.value = value;
      this.items = items;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      switch(this.kind) {
      case 0: {
         Composer composer = (Composer)composerObj;
         ((Integer)changedObj).intValue();
         // The changed argument from the caller is ignored; the stored value with its lowest bit
         // set goes through updateChangedFlags, and defaults is passed as stored.
         int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         ComposablesKt.gamePreview(this.title, this.value, this.items, composer, flags, this.defaults);
         break;
      }
      default: {
         Composer composer = (Composer)composerObj;
         ((Integer)changedObj).intValue();
         int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         ComposablesKt.gamePreview(this.title, this.value, this.items, composer, flags, this.defaults);
      }
      }

      return Unit.INSTANCE;
   }
}
