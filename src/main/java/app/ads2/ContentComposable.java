/*
 * Restartable composable body that redraws Composables.ScoreBadge with the captured score,
 * modifier and click callback. Only the stored changed value matters: its lowest bit is set before
 * updateChangedFlags, so 4 becomes 5, and defaults is forwarded as is.
 */
package app.ads2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.ui.util.Composables;

public final class ContentComposable implements Function2 {
   public final int score;
   public final Modifier modifier;
   public final Function0 onClick;
   public final int changed;
   public final int defaults;

   public ContentComposable(int score, Modifier modifier, Function0 onClick, int changed, int defaults) {
      this.score = score;
      this.modifier = modifier;
      this.onClick = onClick;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      Composer composer = (Composer)composerObj;
      ((Integer)changedObj).intValue();
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      Composables.ScoreBadge(this.score, this.modifier, this.onClick, composer, flags, this.defaults);
      return Unit.INSTANCE;
   }
}
