/*
 * Restartable composable body that redraws Composables.TopBar with a title, a count, a back
 * callback and an actions block. The passed-in changed argument is dropped. The stored one, with
 * its lowest bit set, goes through updateChangedFlags, and defaults is forwarded unchanged.
 */
package app.ads2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import app.ui.util.Composables;

public final class IconComposable implements Function2 {
   public final String title;
   public final int count;
   public final Function0 onBack;
   public final Function3 actions;
   public final int changed;
   public final int defaults;

   public IconComposable(String title, int count, Function0 onBack, Function3 actions, int changed, int defaults) {
      this.title = title;
      this.count = count;
      this.onBack = onBack;
      this.actions = actions;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      Composer composer = (Composer)composerObj;
      ((Integer)changedObj).intValue();
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      Composables.TopBar(this.title, this.count, this.onBack, this.actions, composer, flags, this.defaults);
      return Unit.INSTANCE;
   }
}
