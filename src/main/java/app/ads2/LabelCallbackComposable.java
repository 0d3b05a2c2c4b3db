/*
 * Restartable composable body that redraws BottomNavBar with the label, select callback, selected
 * flag and index it captured.
 */
package app.ads2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui.main.UiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LabelCallbackComposable implements Function2 {
   public final String label;
   public final Function1 onSelect;
   public final boolean selected;
   public final int index;
   public final int changed;

   public LabelCallbackComposable(String label, Function1 onSelect, boolean selected, int index, int changed) {
      this.label = label;
      this.onSelect = onSelect;
      this.selected = selected;
      this.index = index;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      Composer composer = (Composer)composerObj;
      ((Integer)changedObj).intValue();
      // The incoming changed argument is ignored; the stored value with its lowest bit set goes
      // through updateChangedFlags, so a stored 0 becomes 1.
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      UiHelpers.BottomNavBar(this.label, this.onSelect, this.selected, this.index, composer, flags);
      return Unit.INSTANCE;
   }
}
