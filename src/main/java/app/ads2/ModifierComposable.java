/*
 * Restartable composable body for four animated GameScreens widgets that each take a modifier and
 * an action: kind 0 gives fadeAnimatedBox, 1 gives floatingOrbs, 2 gives particleBackground, and
 * any other kind gives animatedFloatBox.
 */
package app.ads2;

import app.ui.compose.GameScreens;

public final class ModifierComposable implements u4.e_2 {
   public final int kind;
   public final U.o_2 modifier;
   public final u4.a_2 action;
   public final int changed;

   public ModifierComposable(U.o_2 modifier, u4.a_2 action, int changed, int kind) {
      this.kind = kind;
      this.modifier = modifier;
      this.action = action;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      I.r_2 composer = (I.r_2)composerObj;
      ((Integer)changedObj).intValue();
      int flags;
      switch(this.kind) {
      case 0:
         // Each branch sets the lowest bit first, so a stored 0 reaches I.d_2.Y as 1.
         flags = I.d_2.Y(this.changed | 1);
         GameScreens.fadeAnimatedBox(this.modifier, this.action, composer, flags);
         break;
      case 1:
         flags = I.d_2.Y(this.changed | 1);
         GameScreens.floatingOrbs(this.modifier, this.action, composer, flags);
         break;
      case 2:
         flags = I.d_2.Y(this.changed | 1);
         GameScreens.particleBackground(this.modifier, this.action, composer, flags);
         break;
      default:
         flags = I.d_2.Y(this.changed | 1);
         GameScreens.animatedFloatBox(this.modifier, this.action, composer, flags);
      }

      return h4.p_2.a;
   }
}
