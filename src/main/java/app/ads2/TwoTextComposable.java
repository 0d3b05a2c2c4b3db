/*
 * Restartable composable body for a dialog built from a title, a message and a dismiss callback.
 * Kind 0 redraws Composables.AlertDialogContent, and any other kind redraws
 * Composables.MessageDialog.
 */
package app.ads2;

import app.ui.util.Composables;

public final class TwoTextComposable implements u4.e_2 {
   public final int kind;
   public final String title;
   public final String message;
   public final u4.a_2 onDismiss;
   public final int changed;

   public TwoTextComposable(String title, String message, u4.a_2 onDismiss, int changed, int kind) {
      this.kind = kind;
      this.title = title;
      this.message = message;
      this.onDismiss = onDismiss;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      I.r_2 composer = (I.r_2)composerObj;
      ((Integer)changedObj).intValue();
      int flags;
      switch(this.kind) {
      case 0:
         // Both branches pass the stored changed value with its lowest bit set through I.d_2.Y, so
         // a stored 2 becomes 3.
         flags = I.d_2.Y(this.changed | 1);
         Composables.AlertDialogContent(this.title, this.message, this.onDismiss, composer, flags);
         break;
      default:
         flags = I.d_2.Y(this.changed | 1);
         Composables.MessageDialog(this.title, this.message, this.onDismiss, composer, flags);
      }

      return h4.p_2.a;
   }
}
