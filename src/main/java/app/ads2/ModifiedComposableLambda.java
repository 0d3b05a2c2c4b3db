/*
 * Restartable composable body that redraws one of three widgets with a stored modifier: kind 0
 * gives LoadingSpinner, kind 1 gives ConfettiEffect, and any other kind gives EmptyRequestsState.
 */
package app.ads2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.ui.main.UiHelpers;
import app.ui.util.Composables;

public final class ModifiedComposableLambda implements Function2 {
   public final int kind;
   public final Modifier modifier;
   public final int changed;

   public ModifiedComposableLambda(Modifier modifier, int changed, int kind) {
      this.kind = kind;
      this.modifier = modifier;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      Composer composer = (Composer)composerObj;
      ((Integer)changedObj).intValue();
      int flags;
      switch(this.kind) {
      case 0:
         // The incoming second argument is unboxed and discarded; the stored changed value gets
         // its lowest bit set before updateChangedFlags, so a stored 6 is passed as 7.
         flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         UiHelpers.LoadingSpinner(this.modifier, composer, flags);
         break;
      case 1:
         flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         Composables.ConfettiEffect(this.modifier, composer, flags);
         break;
      default:
         flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         Composables.EmptyRequestsState(this.modifier, composer, flags, 0);
      }

      return Unit.INSTANCE;
   }
}
