/*
 * Restartable composable body that redraws Composables.gamePreview with a title, a float value and
 * a list of items. Both kinds run the same call, so kind changes nothing in what is drawn.
 */
package app.ads2;

import app.ui.util.Composables;
import java.util.List;

public final class ListComposable implements u4.e_2 {
   public final int kind;
   public final String title;
   public final float value;
   public final List items;
   public final int changed;
   public final int defaults;

   public ListComposable(String title, float value, List items, int changed, int defaults, int kind) {
      this.kind = kind;
      this.title = title;
      this.value = value;
      this.items = items;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      switch(this.kind) {
      case 0: {
         I.r_2 composer = (I.r_2)composerObj;
         ((Integer)changedObj).intValue();
         // The changed argument from the caller is ignored; the stored value with its lowest bit
         // set goes through I.d_2.Y, and defaults is passed as stored.
         int flags = I.d_2.Y(this.changed | 1);
         Composables.gamePreview(this.title, this.value, this.items, composer, flags, this.defaults);
         break;
      }
      default: {
         I.r_2 composer = (I.r_2)composerObj;
         ((Integer)changedObj).intValue();
         int flags = I.d_2.Y(this.changed | 1);
         Composables.gamePreview(this.title, this.value, this.items, composer, flags, this.defaults);
      }
      }

      return h4.p_2.a;
   }
}
