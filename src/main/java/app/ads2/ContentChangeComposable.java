/*
 * Restartable composable body that redraws GameScreens.popInContainer with an index and a content
 * block.
 */
package app.ads2;

import app.ui.compose.GameScreens;

public final class ContentChangeComposable implements u4.e_2 {
   public final int index;
   /**
    * Typed as u4.e_2, but the constructor accepts only a Q.b_2, so the cast back in invoke always
    * succeeds.
    */
   public final u4.e_2 content;
   public final int changed;
   public final int defaults;

   public ContentChangeComposable(int index, Q.b_2 content, int changed, int defaults) {
      this.index = index;
      this.content = content;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      I.r_2 composer = (I.r_2)composerObj;
      ((Integer)changedObj).intValue();
      int flags = I.d_2.Y(this.changed | 1);
      int defaults = this.defaults;
      Q.b_2 content = (Q.b_2)this.content;
      GameScreens.popInContainer(this.index, content, composer, flags, defaults);
      return h4.p_2.a;
   }
}
