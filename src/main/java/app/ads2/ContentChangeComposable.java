/*
 * Restartable composable body that redraws GameScreens.popInContainer with an index and a content
 * block.
 */
package app.ads2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import app.ui.compose.GameScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentChangeComposable implements Function2 {
   public final int index;
   /**
    * Typed as Function2, but the constructor accepts only a ComposableLambda, so the cast back in invoke always
    * succeeds.
    */
   public final Function2 content;
   public final int changed;
   public final int defaults;

   public ContentChangeComposable(int index, ComposableLambda content, int changed, int defaults) {
      this.index = index;
      this.content = content;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      Composer composer = (Composer)composerObj;
      ((Integer)changedObj).intValue();
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      int defaults = this.defaults;
      ComposableLambda content = (ComposableLambda)this.content;
      GameScreens.popInContainer(this.index, (Function2)content, composer, flags, defaults);
      return Unit.INSTANCE;
   }
}
