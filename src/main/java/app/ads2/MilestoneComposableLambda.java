/*
 * Uses one untyped data slot for two callers. Mode 0 draws a Logo, treating data as a Modifier,
 * and every other mode draws a MilestoneRow, treating data as an InviteMilestone. Both paths pass
 * the stored index and changed-derived flags to the given composer and return Unit.
 */
package app.ads2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.ui.util.Composables;
import app.ui.screens.DashboardSectionRendererKt;
import com.renlaro.app.data.InviteMilestone;

public final class MilestoneComposableLambda implements Function2 {
   public final int mode;
   /**
    * Its real type must match the mode, or the cast in invoke throws ClassCastException.
    */
   public final Object data;
   public final int index;
   public final int changed;

   public MilestoneComposableLambda(Object data, int index, int changed, int mode) {
      this.mode = mode;
      this.data = data;
      this.index = index;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      Object dirt = (Composer) p0;
      p1 = (Integer) p1;
      int value;
      switch (mode) {
         case 0 -> {
            value = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
            Composables.Logo((Modifier) data, index, (Composer) dirt, value, 0);
            dirt = Unit.INSTANCE;
            return dirt;
         }
         default -> {
            value = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
            DashboardSectionRendererKt.MilestoneRow((InviteMilestone) data, index, (Composer) dirt, value);
            dirt = Unit.INSTANCE;
            return dirt;
         }
      }
   }
}
