/*
 * Restartable composable body for a dialog built from a title, a message and a dismiss callback.
 * Kind 0 redraws Composables.AlertDialogContent, and any other kind redraws
 * Composables.MessageDialog.
 */
package app.ads2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.ui.util.Composables;
import app.ui.util.ComposablesKt;

public final class TwoTextComposable implements Function2 {
   public final int kind;
   public final String title;
   public final String message;
   public final Function0 onDismiss;
   public final int changed;

   public TwoTextComposable(String title, String message, Function0 onDismiss, int changed, int kind) {
      this.kind = kind;
      this.title = title;
      this.message = message;
      this.onDismiss = onDismiss;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      Composer composer = (Composer)composerObj;
      ((Integer)changedObj).intValue();
      int flags;
      switch(this.kind) {
      case 0:
         // Both branches pass the stored changed value with its lowest bit set through updateChangedFlags, so
         // a stored 2 becomes 3.
         flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         ComposablesKt.AlertDialogContent(this.title, this.message, this.onDismiss, composer, flags);
         break;
      default:
         flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         Composables.MessageDialog(this.title, this.message, this.onDismiss, composer, flags);
      }

      return Unit.INSTANCE;
   }
}
