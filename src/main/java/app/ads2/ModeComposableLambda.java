/*
 * Wraps a stored content lambda so it can be invoked later with a composer and a flags integer,
 * re-rendering it through one of three container composables picked by a mode fixed at
 * construction. Every call returns the shared Unit instance.
 */
package app.ads2;

import app.ui.callbacks.BinaryAction;
import app.ui.callbacks.ContentLambda;
import app.ui.runtime.ComposeUpdater;
import app.ui.runtime.Composer;
import app.ui.runtime.lambda.ComposableLambda;
import app.ui.util.Composables;
import app.util.Unit;

public final class ModeComposableLambda implements BinaryAction {
   /**
    * Selects the wrapper: 0 is ContentScaffold, 1 is CardContent, and any other value, including
    * negatives, falls to ContentBox.
    */
   public final int mode;
   public final ContentLambda content;
   public final int changed;

   public ModeComposableLambda(ContentLambda content, int changed, int mode) {
      this.mode = mode;
      this.content = content;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      Object dirt;
      int mode = this.mode;
      Composer composer = (Composer) p0;
      int value = (Integer) p1;
      switch (mode) {
         case 0 -> {
            value = ComposeUpdater.updateChangedFlags(this.changed | 1);
            Composables.ContentScaffold(this.content, composer, value);
            Unit u = app.util.Unit.INSTANCE;
            return u;
         }
         case 1 -> {
            // Modes other than 0 cast content to ComposableLambda, so a ContentLambda of another
            // kind fails here rather than at construction.
            dirt = this.content;
            value = ComposeUpdater.updateChangedFlags(this.changed | 1);
            Composables.CardContent((ComposableLambda) dirt, (Composer) composer, value);
            dirt = app.util.Unit.INSTANCE;
            return dirt;
         }
         default -> {
            dirt = this.content;
            value = ComposeUpdater.updateChangedFlags(this.changed | 1);
            Composables.ContentBox((ComposableLambda) dirt, (Composer) composer, value);
            dirt = app.util.Unit.INSTANCE;
            return dirt;
         }
      }
   }
}
