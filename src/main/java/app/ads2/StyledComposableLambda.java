/*
 * Replays a ScoreScreen call with a segment count and index, an integer, three click callbacks, an
 * optional count and a modifier. On invoke it draws into the supplied composer and returns Unit.
 */
package app.ads2;

import app.ui.callbacks.BinaryAction;
import app.ui.callbacks.Thunk;
import app.ui.runtime.ComposeUpdater;
import app.ui.runtime.Composer;
import app.ui.modifier.Modifier;
import app.ui.util.Composables;
import app.util.Unit;

public final class StyledComposableLambda implements BinaryAction {
   public final int segmentCount;
   public final int segmentIndex;
   /**
    * Passed to ScoreScreen as an ordinary argument in third position, not used to build flags.
    */
   public final int changed;
   public final Thunk onFirst;
   public final Thunk onSecond;
   public final Thunk onThird;
   public final Integer count;
   public final Modifier modifier;
   /**
    * The only value turned into flags. Unlike the sibling wrappers, the field named changed plays
    * no part in them.
    */
   public final int changed1;

   public StyledComposableLambda(int segmentCount, int segmentIndex, int changed, Thunk onFirst, Thunk onSecond, Thunk onThird, Integer count, Modifier modifier, int changed1) {
      this.segmentCount = segmentCount;
      this.segmentIndex = segmentIndex;
      this.changed = changed;
      this.onFirst = onFirst;
      this.onSecond = onSecond;
      this.onThird = onThird;
      this.count = count;
      this.modifier = modifier;
      this.changed1 = changed1;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      Object dirt = (Composer) p0;
      int value = (Integer) p1;
      // For changed1 6, updateChangedFlags receives 7.
      value = ComposeUpdater.updateChangedFlags(changed1 | 1);
      Composables.ScoreScreen(segmentCount, segmentIndex, changed, onFirst, onSecond, onThird, count, modifier, (Composer) dirt, value);
      p0 = Unit.INSTANCE;
      return (Object) p0;
   }
}
