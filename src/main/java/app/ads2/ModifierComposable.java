/*
 * Restartable composable body for four animated GameScreens widgets that each take a modifier and
 * an action: kind 0 gives fadeAnimatedBox, 1 gives floatingOrbs, 2 gives particleBackground, and
 * any other kind gives animatedFloatBox.
 */
package app.ads2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.ui.compose.GameScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ModifierComposable implements Function2 {
   public final int kind;
   public final Modifier modifier;
   public final Function0 action;
   public final int changed;

   public ModifierComposable(Modifier modifier, Function0 action, int changed, int kind) {
      this.kind = kind;
      this.modifier = modifier;
      this.action = action;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      Composer composer = (Composer)composerObj;
      ((Integer)changedObj).intValue();
      int flags;
      switch(this.kind) {
      case 0:
         // Each branch sets the lowest bit first, so a stored 0 reaches updateChangedFlags as 1.
         flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         GameScreens.fadeAnimatedBox(this.modifier, this.action, composer, flags, 0);
         break;
      case 1:
         flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         GameScreens.floatingOrbs(this.modifier, this.action, composer, flags, 0);
         break;
      case 2:
         flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         GameScreens.particleBackground(this.modifier, this.action, composer, flags, 0);
         break;
      default:
         flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         GameScreens.animatedFloatBox(this.modifier, this.action, composer, flags, 0);
      }

      return Unit.INSTANCE;
   }
}
