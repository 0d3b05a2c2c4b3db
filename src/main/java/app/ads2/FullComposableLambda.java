/*
 * Replays a PaymentMethodCard call with its title, colour, click action, modifier, optional count,
 * subtitle and nested content. It passes two flag words and returns Unit after drawing into the
 * supplied composer.
 */
package app.ads2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.ui.util.ComposablesKt;

public final class FullComposableLambda implements Function2 {
   public final String title;
   public final long color;
   public final Function0 onClick;
   public final Modifier modifier;
   /**
    * May be null, since it is boxed and forwarded as is.
    */
   public final Integer count;
   public final String subtitle;
   /**
    * Stored under the wider Function2 type, but the constructor only accepts a
    * ComposableLambda, so the cast back on invoke always succeeds.
    */
   public final Function2 content;
   public final int changed;
   public final int flags;

   public FullComposableLambda(String title, long color, Function0 onClick, Modifier modifier, Integer count, String subtitle, ComposableLambda content, int changed, int flags) {
      this.title = title;
      this.color = color;
      this.onClick = onClick;
      this.modifier = modifier;
      this.count = count;
      this.subtitle = subtitle;
      this.content = content;
      this.changed = changed;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      Object dirt = (Composer) p0;
      int value = (Integer) p1;
      // Only changed is adjusted, by setting bit 0. The flags field goes through unchanged as the
      // final argument.
      value = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
      int flags = this.flags;
      ComposableLambda lambda = (ComposableLambda) content;
      ComposablesKt.PaymentMethodCard(title, color, onClick, modifier, count, subtitle, (Function2) lambda, (Composer) dirt, value, flags);
      dirt = Unit.INSTANCE;
      return dirt;
   }
}
