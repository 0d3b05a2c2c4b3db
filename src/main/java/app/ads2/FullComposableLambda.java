/*
 * Replays a PaymentMethodCard call with its title, colour, click action, modifier, optional count,
 * subtitle and nested content. It passes two flag words and returns Unit after drawing into the
 * supplied composer.
 */
package app.ads2;

import app.ui.callbacks.BinaryAction;
import app.ui.callbacks.Thunk;
import app.ui.runtime.ComposeUpdater;
import app.ui.runtime.Composer;
import app.ui.runtime.lambda.ComposableLambda;
import app.ui.modifier.Modifier;
import app.ui.util.Composables;
import app.util.Unit;

public final class FullComposableLambda implements BinaryAction {
   public final String title;
   public final long color;
   public final Thunk onClick;
   public final Modifier modifier;
   /**
    * May be null, since it is boxed and forwarded as is.
    */
   public final Integer count;
   public final String subtitle;
   /**
    * Stored under the wider BinaryAction type, but the constructor only accepts a
    * ComposableLambda, so the cast back on invoke always succeeds.
    */
   public final BinaryAction content;
   public final int changed;
   public final int flags;

   public FullComposableLambda(String title, long color, Thunk onClick, Modifier modifier, Integer count, String subtitle, ComposableLambda content, int changed, int flags) {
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
      value = ComposeUpdater.updateChangedFlags(changed | 1);
      int flags = this.flags;
      ComposableLambda lambda = (ComposableLambda) content;
      Composables.PaymentMethodCard(title, color, onClick, modifier, count, subtitle, lambda, (Composer) dirt, value, flags);
      dirt = Unit.INSTANCE;
      return dirt;
   }
}
