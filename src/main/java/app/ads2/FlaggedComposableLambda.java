/*
 * Stores the arguments for a textButton: its text, click callback, modifier and enabled state. On
 * invoke it replays them into the given composer and returns Unit.
 */
package app.ads2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.ui.util.Composables;

public final class FlaggedComposableLambda implements Function2 {
   public final String text;
   public final Function0 callback;
   public final Modifier modifier;
   public final boolean enabled;
   public final int changed;
   /**
    * Forwarded untouched as the second flags word, unlike changed, which is adjusted before use.
    */
   public final int changed1;

   public FlaggedComposableLambda(String text, Function0 callback, Modifier modifier, boolean enabled, int changed, int changed1) {
      this.text = text;
      this.callback = callback;
      this.modifier = modifier;
      this.enabled = enabled;
      this.changed = changed;
      this.changed1 = changed1;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      Object dirt = (Composer) p0;
      int value = (Integer) p1;
      // Only the first flags word is rebuilt, as changed with its lowest bit forced on. The second
      // word, changed1, reaches textButton as stored.
      value = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
      Composables.textButton(text, callback, modifier, enabled, (Composer) dirt, value, changed1);
      dirt = Unit.INSTANCE;
      return dirt;
   }
}
