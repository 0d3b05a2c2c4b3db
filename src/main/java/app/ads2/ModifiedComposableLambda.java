/*
 * Restartable composable body that redraws one of three widgets with a stored modifier: kind 0
 * gives LoadingSpinner, kind 1 gives ConfettiEffect, and any other kind gives EmptyRequestsState.
 */
package app.ads2;

import app.ui.main.UiHelpers;
import app.ui.util.Composables;

public final class ModifiedComposableLambda implements u4.e_2 {
   public final int kind;
   public final U.o_2 modifier;
   public final int changed;

   public ModifiedComposableLambda(U.o_2 modifier, int changed, int kind) {
      this.kind = kind;
      this.modifier = modifier;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      I.r_2 composer = (I.r_2)composerObj;
      ((Integer)changedObj).intValue();
      int flags;
      switch(this.kind) {
      case 0:
         // The incoming second argument is unboxed and discarded; the stored changed value gets
         // its lowest bit set before I.d_2.Y, so a stored 6 is passed as 7.
         flags = I.d_2.Y(this.changed | 1);
         UiHelpers.LoadingSpinner(this.modifier, composer, flags);
         break;
      case 1:
         flags = I.d_2.Y(this.changed | 1);
         Composables.ConfettiEffect(this.modifier, composer, flags);
         break;
      default:
         flags = I.d_2.Y(this.changed | 1);
         Composables.EmptyRequestsState(this.modifier, composer, flags);
      }

      return h4.p_2.a;
   }
}
