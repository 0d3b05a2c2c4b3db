/*
 * Restartable composable body that redraws Composables.ClickableTile with an icon, label, click
 * callback, color and elevation. The incoming changed argument is discarded. The stored one, with
 * its lowest bit set, goes through updateChangedFlags, while the defaults mask is passed as stored.
 */
package app.ads2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.ui.util.Composables;

public final class ElevatedComposable implements Function2 {
   public final ImageVector icon;
   public final String label;
   public final Function0 onClick;
   public final long color;
   public final float elevation;
   public final int changed;
   public final int defaults;

   public ElevatedComposable(ImageVector icon, String label, Function0 onClick, long color, float elevation, int changed, int defaults) {
      this.icon = icon;
      this.label = label;
      this.onClick = onClick;
      this.color = color;
      this.elevation = elevation;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      Composer composer = (Composer)composerObj;
      ((Integer)changedObj).intValue();
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      Composables.ClickableTile(this.icon, this.label, this.onClick, this.color, this.elevation, composer, flags, this.defaults);
      return Unit.INSTANCE;
   }
}
