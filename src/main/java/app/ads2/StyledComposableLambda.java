/*
 * Replays a ScoreScreen call with a segment count and index, an integer, three click callbacks, an
 * optional count and a modifier. On invoke it draws into the supplied composer and returns Unit.
 */
package app.ads2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.ui.util.Composables;

public final class StyledComposableLambda implements Function2 {
   public final int segmentCount;
   public final int segmentIndex;
   /**
    * Passed to ScoreScreen as an ordinary argument in third position, not used to build flags.
    */
   public final int changed;
   public final Function0 onFirst;
   public final Function0 onSecond;
   public final Function0 onThird;
   public final Integer count;
   public final Modifier modifier;
   /**
    * The only value turned into flags. Unlike the sibling wrappers, the field named changed plays
    * no part in them.
    */
   public final int changed1;

   public StyledComposableLambda(int segmentCount, int segmentIndex, int changed, Function0 onFirst, Function0 onSecond, Function0 onThird, Integer count, Modifier modifier, int changed1) {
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
      value = RecomposeScopeImplKt.updateChangedFlags(changed1 | 1);
      Composables.ScoreScreen(segmentCount, segmentIndex, changed, onFirst, onSecond, onThird, count, modifier, (Composer) dirt, value, 0);
      p0 = Unit.INSTANCE;
      return (Object) p0;
   }
}
